// Stand-in for AMap's MarkerOptions (com.amap.api.maps2d.model), written from this project's caller
// (LocationGaodeMap): only the position is kept, since nothing is drawn.
package com.amap.api.maps2d.model;

public class MarkerOptions {
	LatLng position;

	public MarkerOptions anchor(float u, float v) {
		return this;
	}

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}
}
