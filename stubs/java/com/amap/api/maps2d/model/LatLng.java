// Stand-in for AMap's LatLng (com.amap.api.maps2d.model), written from this project's caller
// (LocationGaodeMap).
package com.amap.api.maps2d.model;

public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
