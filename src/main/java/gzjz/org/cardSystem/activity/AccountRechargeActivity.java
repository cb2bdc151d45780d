/*
 * Recharge screen. The user picks a preset amount tile or types an amount, then checks one of two
 * payment boxes. Pressing account_button posts an order request to HttpConfig.getPay with the uid,
 * role, amount, client IP and token. When the request succeeds, the order's sn becomes ORDERID.
 * The checked box then decides which CCB pay platform is built, with parameters signed by
 * CcbLefPayment from ORDERID, PAYMENT and CLIENTIP. Every pay method reports through the shared
 * listener, so PAYMENT and ORDERID must be set before any of them runs.
 */
package gzjz.org.cardSystem.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ccb.ccbnetpay.CcbMorePay;
import com.ccb.ccbnetpay.message.CcbPayResultListener;
import com.ccb.ccbnetpay.platform.CcbPayAliPlatform;
import com.ccb.ccbnetpay.platform.CcbPayPlatform;
import com.ccb.ccbnetpay.platform.CcbPayUnionPlatform;
import com.ccb.ccbnetpay.platform.CcbPayWechatPlatform;
import com.ccb.ccbnetpay.platform.Platform;
import com.ccb.ccbnetpay.util.IPUtil;
import com.example.baseapplib.activity.BaseActivity;
import com.example.baseapplib.proxy.AppProxy;
import com.example.baseapplib.widget.ClearEditText;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import gzjz.org.cardSystem.R;
import gzjz.org.cardSystem.entity.Recharge;
import gzjz.org.cardSystem.http.HttpConfig;
import gzjz.org.cardSystem.utils.CcbLefPayment;
import gzjz.org.cardSystem.utils.ConfigParam;

import java.util.HashMap;
import java.util.Map;

public class AccountRechargeActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener,
		AppProxy.HttpRequestResult<Recharge> {

	@ViewInject(R.id.five)
	private LinearLayout five;
	@ViewInject(R.id.four)
	private LinearLayout four;
	@ViewInject(R.id.two)
	private LinearLayout two;
	@ViewInject(R.id.three)
	private LinearLayout three;
	@ViewInject(R.id.six)
	private LinearLayout six;
	@ViewInject(R.id.one)
	private LinearLayout one;
	@ViewInject(R.id.text_account)
	private TextView text_account;
	@ViewInject(R.id.et_account)
	private ClearEditText et_account;
	@ViewInject(R.id.is_wx)
	private CheckBox is_wx;
	@ViewInject(R.id.is_zfb)
	private CheckBox is_zfb;
	/**
	 * Computed once when the class is loaded and shared by all instances. It is sent both in the
	 * order request and in the signed payment parameters.
	 */
	public static final String CLIENTIP = IPUtil.getIPAddress();
	/**
	 * Holds the amount text as it was when account_button was pressed; the pay methods sign this
	 * value, not what the field holds later.
	 */
	private String PAYMENT = "";
	public String type = "";
	public String uid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_recharge);
		String titles = getIntent().getStringExtra("title");
		setTitle(titles);
		is_wx.setOnCheckedChangeListener(this);
		is_zfb.setOnCheckedChangeListener(this);
		// type holds the user's role and uid the user id. Both are read once here and reused for
		// every order request.
		type = ConfigParam.getRole(AccountRechargeActivity.this);
		uid = ConfigParam.getUid(AccountRechargeActivity.this);

	}

	/**
	 * Each tile case writes its amount into et_account and a description into text_account. It
	 * gives the chosen tile the fangxinga background and resets the other five to ll_account_bg,
	 * so one tile is highlighted after any tile click. Example: tapping three sets the field to
	 * "150". The field can also be edited by hand, and whatever it holds is what gets sent.
	 */
	@OnClick({ R.id.five, R.id.four, R.id.two, R.id.one, R.id.three, R.id.six,
			R.id.account_button })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.one:
			text_account.setText("选择了50元，售价0.01元");
			et_account.setText("0.01");
			one.setBackground((getResources()
					.getDrawable(R.drawable.fangxinga)));
			two.setBackground(getResources().getDrawable(R.drawable.ll_account_bg));
			three.setBackground(getResources().getDrawable(R.drawable.ll_account_bg));
			four.setBackground(getResources().getDrawable(R.drawable.ll_account_bg));
			five.setBackground(getResources().getDrawable(R.drawable.ll_account_bg));
			six.setBackground(getResources().getDrawable(R.drawable.ll_account_bg));
			break;
		case R.id.two:
			text_account.setText("选择了100元，售价100元");
			et_account.setText("100");
			two.setBackground((getResources()
					.getDrawable(R.drawable.fangxinga)));
			one.setBackground(getResources().getDrawable(R.drawable.ll_account_bg));
			three.setBackground(getResources().getDrawable(R.drawable.ll_account_bg));
			four.setBackground(getResources().getDrawable(R.drawable.ll_account_bg));
			five.setBackground(getResources().getDrawable(R.drawable.ll_account_bg));
			six.setBackground(getResources().getDrawable(R.drawable.ll_account_bg));
			break;
		case R.id.three:
			text_account.setText("选择了150元，售价150元");
			et_account.setText("150");
			three.setBackground((getResources()
					.getDrawable(R.drawable.fangxinga)));
			two.setBackground(getResources().getDrawable(R.drawable.ll_account_bg));
			one.setBackground(getResources().getDrawable(R.drawable.ll_account_bg));
			four.setBackground(getResources().getDrawable(R.drawable.ll_account_bg));
			five.setBackground(getResources().getDrawable(R.drawable.ll_account_bg));
			six.setBackground(getResources().getDrawable(R.drawable.ll_account_bg));
			break;
		case R.id.four:
			text_account.setText("选择了200元，售价200元");
			et_account.setText("200");
			four.setBackground((getResources()
					.getDrawable(R.drawable.fangxinga)));
			two.setBackground(getResources().getDrawable(R.drawable.ll_account_bg));
			three.setBackground(getResources().getDrawable(R.drawable.ll_account_bg));
			one.setBackground(getResources().getDrawable(R.drawable.ll_account_bg));
			five.setBackground(getResources().getDrawable(R.drawable.ll_account_bg));
			six.setBackground(getResources().getDrawable(R.drawable.ll_account_bg));
			break;
		case R.id.five:
			text_account.setText("选择了500元，售价500元");
			et_account.setText("500");
			five.setBackground((getResources()
					.getDrawable(R.drawable.fangxinga)));
			two.setBackground(getResources().getDrawable(R.drawable.ll_account_bg));
			three.setBackground(getResources().getDrawable(R.drawable.ll_account_bg));
			four.setBackground(getResources().getDrawable(R.drawable.ll_account_bg));
			one.setBackground(getResources().getDrawable(R.drawable.ll_account_bg));
			six.setBackground(getResources().getDrawable(R.drawable.ll_account_bg));
			break;
		case R.id.six:
			text_account.setText("选择了800元，售价800元");
			et_account.setText("800");
			six.setBackground((getResources()
					.getDrawable(R.drawable.fangxinga)));
			two.setBackground(getResources().getDrawable(R.drawable.ll_account_bg));
			three.setBackground(getResources().getDrawable(R.drawable.ll_account_bg));
			four.setBackground(getResources().getDrawable(R.drawable.ll_account_bg));
			five.setBackground(getResources().getDrawable(R.drawable.ll_account_bg));
			one.setBackground(getResources().getDrawable(R.drawable.ll_account_bg));
			break;
		case R.id.account_button:
			if (et_account.getText().toString().isEmpty()) {
				showToast("请选择充值金额或者填写充值金额");
				et_account.setShakeAnimation();
				et_account.setFocusable(true);
			} else if (is_wx.isChecked() || is_zfb.isChecked()) {
				PAYMENT = et_account.getText().toString().trim();
				HashMap<String, Object> params = HttpConfig.getInstance().getPay(uid, type, PAYMENT, CLIENTIP,ConfigParam.getToken(this));
				// Recharge.class tells post how to parse the reply. The result comes back to this
				// activity's onSuccess or onFailure.
				post(params, Recharge.class, this);
			} else {
				showToast("请选择支付方式");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Stays empty until onSuccess stores the order's sn. Every pay method signs it, so they must
	 * only run after that.
	 */
	public String ORDERID = "";
	/**
	 * One listener is shared by every pay method. On success it shows a toast and logs the result
	 * map; on failure it shows a toast with the message.
	 */
	private CcbPayResultListener listener = new CcbPayResultListener() {

		@Override
		public void onSuccess(Map<String, String> payResult) {
			showToast("onSuccess:" + payResult);
			Log.e("CcbPayResultListeneronSuccess:", payResult.toString());
			for (Map.Entry<String, String> entry : payResult.entrySet()) {

			}

		}

		@Override
		public void onFailed(String message) {
			showToast("onFailed:" + message);
		}
	};

	/**
	 * 微信支付
	 */
	private void WX_CCBPay() {

		// Builds the CcbPayWechatPlatform with this activity, the shared listener and the signed
		// string, then starts payment.
		Platform platform = new CcbPayWechatPlatform.Builder()
				.setActivity(this).setListener(listener)
				.setParams(CcbLefPayment.getStringSign(ORDERID, PAYMENT,CLIENTIP))
				.build();
		platform.pay();
	}

	/**
	 * 建行融e购的支付控件，支持App、Web支付
	 */
	private void JH_CCBpay() {
		// The three CcbPayPlatform methods differ only in setPayStyle: APP_OR_H5_PAY here, APP_PAY
		// and H5_PAY below.
		Platform platform = new CcbPayPlatform.Builder().setActivity(this)
				.setListener(listener)
				.setParams(CcbLefPayment.getStringSign(ORDERID, PAYMENT,CLIENTIP))
				.setPayStyle(Platform.PayStyle.APP_OR_H5_PAY).build();
		platform.pay();
	}

	/**
	 * APP 建行融e购的支付控件，只支持App支付
	 */

	private void JHAPP_CCBPay() {
		Platform platform = new CcbPayPlatform.Builder().setActivity(this)
				.setListener(listener)
				.setParams(CcbLefPayment.getStringSign(ORDERID, PAYMENT,CLIENTIP))
				.setPayStyle(Platform.PayStyle.APP_PAY).build();
		platform.pay();
	}

	/**
	 * WEB 建行融e购的支付控件，只支持Web支付
	 */

	private void JHH5_CCBPay() {
		Platform platform = new CcbPayPlatform.Builder().setActivity(this)
				.setListener(listener)
				.setParams(CcbLefPayment.getStringSign(ORDERID, PAYMENT,CLIENTIP))
				.setPayStyle(Platform.PayStyle.H5_PAY).build();
		platform.pay();
	}

	/**
	 * 支付宝支付
	 */

	private void ZFB_CCBPay() {
		Platform platform = new CcbPayAliPlatform.Builder().setActivity(this)
				.setListener(listener)
				.setParams(CcbLefPayment.getStringSign(ORDERID, PAYMENT,CLIENTIP))
				.build();
		platform.pay();
	}
	/* 微信支付宝以及建行融e购的集合支付 */
	private void WX_ZFB_JH_CCBPay() {
		// CcbMorePay is a singleton that takes the signed string and the listener directly,
		// without a builder.
		CcbMorePay pay = CcbMorePay.getInstance();
		pay.pay(this,CcbLefPayment.getStringSign(ORDERID, PAYMENT,CLIENTIP), listener);
	}

	/* 银联支付 */
	private void Union_CCBPay() {
		Platform platform = new CcbPayUnionPlatform.Builder()
				.setActivity(this).setListener(listener)
				.setParams(CcbLefPayment.getStringSign(ORDERID, PAYMENT,CLIENTIP))
				.build();
		platform.pay();
	}

	/* 建行支付控件授权 */

	private void PW_Pay() {
		// Builds the same platform as the other CcbPayPlatform methods but sets no pay style. It
		// casts the result to call authorize() instead of pay().
		Platform ccbPlatform = new CcbPayPlatform.Builder()
				.setActivity(this).setListener(listener)
				.setParams(CcbLefPayment.getStringSign(ORDERID, PAYMENT,CLIENTIP))
				.build();
		((CcbPayPlatform) ccbPlatform).authorize();
	}

	/**
	 * 获取IP地址
	 * */
	String IP = "";

	/**
	 * IP first takes the synchronous lookup. The listener form may replace it when success is
	 * called, and failed leaves it unchanged. The method returns whatever IP holds at the return
	 * statement.
	 */
	public String getIP() {
		IP = IPUtil.getIPAddress();
		IPUtil.getIPAddress(new IPUtil.GetPhoneIPListener() {
			@Override
			public void success(String ipAddr) {
				IP = ipAddr;
			}

			@Override
			public void failed(String msg) {
			}
		});

		return IP;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Checking one box unchecks the other, which re-enters this method for that box and only
		// toasts its release, so at most one box stays checked.
		if (buttonView.equals(is_wx)) {
			// The setChecked(false) call on the other box re-enters this method for that box, and
			// that call only shows its release toast.
			if (isChecked == true) {
				is_zfb.setChecked(false);
				is_wx.setChecked(true);
				showToast("选择微信支付");
			} else {
				showToast("放弃微信支付");
			}
		} else if (buttonView.equals(is_zfb)) {
			if (isChecked == true) {
				is_wx.setChecked(false);
				is_zfb.setChecked(true);
				showToast("选择支付宝支付");
			} else {
				showToast("放弃支付宝支付");
			}
		}
	}

	/**
	 * Upload and download progress is ignored.
	 */
	@Override
	public void onLoadingData(long total, long current, boolean isUploading,
			int requestCode) {
	}

	@Override
	public void onSuccess(Recharge t, int requestCode) {
		// The order's sn must be stored before the pay method runs, because the signing reads
		// ORDERID. If neither box is checked when the reply arrives, no payment is started.
		ORDERID = t.getSn();
		if (is_wx.isChecked()) {
			Log.e("onSuccess",ORDERID+"调取微信支付");
			WX_CCBPay();
		} else if (is_zfb.isChecked()) {
			ZFB_CCBPay();
		}
	}

	@Override
	public void onFailure(String msg, int errorCode, int requestCode) {
		// The server or network message is shown as it arrives.
		showToast(msg);
	}
}
