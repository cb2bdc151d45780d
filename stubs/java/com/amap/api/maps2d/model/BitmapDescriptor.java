// Stand-in for AMap's BitmapDescriptor (com.amap.api.maps2d.model), written from this project's
// caller (LocationGaodeMap): a marker icon; nothing is drawn, so it holds nothing.
package com.amap.api.maps2d.model;

public class BitmapDescriptor {
}
