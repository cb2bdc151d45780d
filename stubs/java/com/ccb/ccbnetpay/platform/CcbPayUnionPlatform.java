// Stand-in for the CCB pay SDK's CcbPayUnionPlatform (com.ccb.ccbnetpay), written from this project's
// caller (AccountRechargeActivity). A STAND-IN THAT NEVER TAKES PAYMENT: pay() answers unpaid (Platform).
package com.ccb.ccbnetpay.platform;

public class CcbPayUnionPlatform extends Platform {

	private CcbPayUnionPlatform(Builder builder) {
		super(builder);
	}

	public static class Builder extends Platform.Builder<Builder> {
		@Override
		public Platform build() {
			return new CcbPayUnionPlatform(this);
		}
	}
}
