// Stand-in for AMap's CameraUpdate (com.amap.api.maps2d), written from this project's caller
// (LocationGaodeMap): the camera position a move goes to.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;

public class CameraUpdate {
	final CameraPosition position;

	CameraUpdate(CameraPosition position) {
		this.position = position;
	}
}
