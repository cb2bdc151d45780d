// Stand-in for AMap's AMapLocation (com.amap.api.location), written from this project's caller
// (LocationGaodeMap): an android.location.Location with an address and an error code (0 = a fix).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	private final int errorCode;
	private final String errorInfo;
	private final String address;

	/** A fix with its address ("" when unknown). */
	public AMapLocation(Location fix, String address) {
		super(fix);
		this.errorCode = 0;
		this.errorInfo = "success";
		this.address = address;
	}

	/** No fix: a non-zero error code and why. */
	public AMapLocation(int errorCode, String errorInfo) {
		super("");
		this.errorCode = errorCode;
		this.errorInfo = errorInfo;
		this.address = "";
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public String getLocationDetail() {
		return errorInfo;
	}

	public String getAddress() {
		return address;
	}
}
