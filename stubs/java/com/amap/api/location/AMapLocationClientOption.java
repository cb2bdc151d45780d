// Stand-in for AMap's AMapLocationClientOption (com.amap.api.location), written from this project's
// caller (LocationGaodeMap). The stand-in client always makes one low-cost lookup (the last known
// fix), which is what the caller asks for, so the settings need not be kept.
package com.amap.api.location;

public class AMapLocationClientOption {

	public enum AMapLocationMode {
		Battery_Saving
	}

	public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
		return this;
	}

	public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
		return this;
	}
}
