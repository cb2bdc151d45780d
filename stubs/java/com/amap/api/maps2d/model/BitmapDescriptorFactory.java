// Stand-in for AMap's BitmapDescriptorFactory (com.amap.api.maps2d.model), written from this
// project's caller (LocationGaodeMap).
package com.amap.api.maps2d.model;

public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resId) {
		return new BitmapDescriptor();
	}
}
