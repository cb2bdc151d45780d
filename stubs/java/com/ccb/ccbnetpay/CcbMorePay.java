// Stand-in for the CCB pay SDK's CcbMorePay (com.ccb.ccbnetpay), written from this project's caller
// (AccountRechargeActivity). A STAND-IN THAT NEVER TAKES PAYMENT: pay() answers unpaid through the
// listener's onFailed, posted to the main thread.
package com.ccb.ccbnetpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ccb.ccbnetpay.message.CcbPayResultListener;

public class CcbMorePay {
	private static final CcbMorePay INSTANCE = new CcbMorePay();

	public static CcbMorePay getInstance() {
		return INSTANCE;
	}

	public void pay(Activity activity, String params, final CcbPayResultListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onFailed("未支付：建行支付替身不收款");
			}
		});
	}
}
