// Stand-in for the CCB pay SDK's Platform (com.ccb.ccbnetpay), written from this project's caller
// (AccountRechargeActivity). A STAND-IN THAT NEVER TAKES PAYMENT: pay() answers unpaid through the
// listener's onFailed, posted to the main thread.
package com.ccb.ccbnetpay.platform;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ccb.ccbnetpay.message.CcbPayResultListener;

public abstract class Platform {

	public enum PayStyle {
		APP_OR_H5_PAY, APP_PAY, H5_PAY
	}

	protected final CcbPayResultListener listener;

	protected Platform(Builder<?> builder) {
		listener = builder.listener;
	}

	public void pay() {
		unpaid(listener, "未支付：建行支付替身不收款");
	}

	static void unpaid(final CcbPayResultListener listener, final String message) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onFailed(message);
			}
		});
	}

	/** The activity and the signed params are taken but not used: nothing is paid. */
	@SuppressWarnings("unchecked")
	public abstract static class Builder<B extends Builder<B>> {
		CcbPayResultListener listener;

		public B setActivity(Activity activity) {
			return (B) this;
		}

		public B setListener(CcbPayResultListener listener) {
			this.listener = listener;
			return (B) this;
		}

		public B setParams(String params) {
			return (B) this;
		}

		public abstract Platform build();
	}
}
