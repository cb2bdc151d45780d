// Stand-in for the CCB pay SDK's CcbPayPlatform (com.ccb.ccbnetpay), written from this project's
// caller (AccountRechargeActivity). A STAND-IN THAT NEVER TAKES PAYMENT: pay() and authorize()
// answer unpaid through the listener's onFailed.
package com.ccb.ccbnetpay.platform;

public class CcbPayPlatform extends Platform {
	private CcbPayPlatform(Builder builder) {
		super(builder);
	}

	public void authorize() {
		unpaid(listener, "未授权：建行支付替身不收款");
	}

	public static class Builder extends Platform.Builder<Builder> {
		/** Nothing is paid whatever the style, so it is not kept. */
		public Builder setPayStyle(PayStyle payStyle) {
			return this;
		}

		@Override
		public Platform build() {
			return new CcbPayPlatform(this);
		}
	}
}
