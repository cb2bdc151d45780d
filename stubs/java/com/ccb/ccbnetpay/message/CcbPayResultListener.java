// Stand-in for the CCB pay SDK's CcbPayResultListener (com.ccb.ccbnetpay), written from this
// project's caller (AccountRechargeActivity). The stand-in never takes payment: only onFailed is called.
package com.ccb.ccbnetpay.message;

import java.util.Map;

public interface CcbPayResultListener {
	void onSuccess(Map<String, String> payResult);

	void onFailed(String message);
}
