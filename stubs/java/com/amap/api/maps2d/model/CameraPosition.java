// Stand-in for AMap's CameraPosition (com.amap.api.maps2d.model), written from this project's caller
// (LocationGaodeMap): where an AMap looks.
package com.amap.api.maps2d.model;

public class CameraPosition {
	public final LatLng target;
	public final float zoom;

	public CameraPosition(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
