// Stand-in for AMap's AMapLocationClient (com.amap.api.location), a location device, written from
// this project's caller (LocationGaodeMap). startLocation delivers one result on the main thread:
// Android's last known fix (GPS, then network, then any provider) with its Geocoder address, or
// error code 12 when location permission is missing, 4 when there is no fix.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AMapLocationClient {
	private final Context context;
	private AMapLocationListener listener;

	public AMapLocationClient(Context context) {
		this.context = context;
	}

	public void setLocationOption(AMapLocationClientOption option) {
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void startLocation() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onLocationChanged(locate());
			}
		});
	}

	/** No result is delivered after this. */
	public void onDestroy() {
		listener = null;
	}

	private AMapLocation locate() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		List<String> providers = new ArrayList<String>(
				Arrays.asList(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER));
		providers.addAll(lm.getAllProviders());
		boolean denied = false;
		for (String provider : providers) {
			Location fix = null;
			try {
				fix = lm.getLastKnownLocation(provider);
			} catch (SecurityException e) {
				denied = true;
			} catch (IllegalArgumentException e) {
				// no such provider on this device
			}
			if (fix != null)
				return new AMapLocation(fix, address(fix));
		}
		return denied ? new AMapLocation(12, "缺少定位权限") : new AMapLocation(4, "没有可用的定位结果");
	}

	private String address(Location fix) {
		if (!Geocoder.isPresent())
			return "";
		try {
			List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
			if (found == null || found.isEmpty())
				return "";
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i <= found.get(0).getMaxAddressLineIndex(); i++)
				sb.append(found.get(0).getAddressLine(i));
			return sb.toString();
		} catch (IOException e) {
			return "";
		}
	}
}
