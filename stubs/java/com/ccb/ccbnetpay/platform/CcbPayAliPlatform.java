// Stand-in for the CCB pay SDK's CcbPayAliPlatform (com.ccb.ccbnetpay), written from this project's
// caller (AccountRechargeActivity). A STAND-IN THAT NEVER TAKES PAYMENT: pay() answers unpaid (Platform).
package com.ccb.ccbnetpay.platform;

public class CcbPayAliPlatform extends Platform {

	private CcbPayAliPlatform(Builder builder) {
		super(builder);
	}

	public static class Builder extends Platform.Builder<Builder> {
		@Override
		public Platform build() {
			return new CcbPayAliPlatform(this);
		}
	}
}
