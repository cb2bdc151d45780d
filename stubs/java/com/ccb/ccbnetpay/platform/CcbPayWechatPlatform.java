// Stand-in for the CCB pay SDK's CcbPayWechatPlatform (com.ccb.ccbnetpay), written from this project's
// caller (AccountRechargeActivity). A STAND-IN THAT NEVER TAKES PAYMENT: pay() answers unpaid (Platform).
package com.ccb.ccbnetpay.platform;

public class CcbPayWechatPlatform extends Platform {

	private CcbPayWechatPlatform(Builder builder) {
		super(builder);
	}

	public static class Builder extends Platform.Builder<Builder> {
		@Override
		public Platform build() {
			return new CcbPayWechatPlatform(this);
		}
	}
}
