// Stand-in for the CCB pay SDK's CCBWXPayAPI (com.ccb.ccbnetpay), written from this project's caller
// (CoverActivity): init only remembers the WeChat app id. A stand-in that never takes payment.
package com.ccb.ccbnetpay.platform;

import android.content.Context;

public class CCBWXPayAPI {
	private static final CCBWXPayAPI INSTANCE = new CCBWXPayAPI();
	private String appId;

	public static CCBWXPayAPI getInstance() {
		return INSTANCE;
	}

	public void init(Context context, String appId) {
		this.appId = appId;
	}
}
