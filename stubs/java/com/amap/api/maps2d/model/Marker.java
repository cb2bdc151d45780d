// Stand-in for AMap's Marker (com.amap.api.maps2d.model), written from this project's caller
// (LocationGaodeMap): a marker placed on an AMap.
package com.amap.api.maps2d.model;

public class Marker {
	private final MarkerOptions options;

	public Marker(MarkerOptions options) {
		this.options = options;
	}

	public LatLng getPosition() {
		return options.position;
	}
}
