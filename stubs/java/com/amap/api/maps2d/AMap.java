// Stand-in for AMap's AMap (com.amap.api.maps2d), a map renderer, written from this project's caller
// (LocationGaodeMap): keeps the camera position and the markers; draws nothing.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
	private CameraPosition cameraPosition;
	private final List<Marker> markers = new ArrayList<Marker>();

	public void moveCamera(CameraUpdate update) {
		cameraPosition = update.position;
	}

	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public List<Marker> getMapScreenMarkers() {
		return markers;
	}

	public void clear() {
		markers.clear();
	}
}
