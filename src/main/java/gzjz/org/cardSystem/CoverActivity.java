/*
 * Launch cover screen. It configures AppContext with the server base and the preference prefix,
 * registers the payment API with the app ID, shows login_bg as an image cover and then opens
 * LoginActivity.
 */
package gzjz.org.cardSystem;

import android.content.Intent;
import android.os.Bundle;

import com.ccb.ccbnetpay.platform.CCBWXPayAPI;
import com.example.baseapplib.AppContext;
import com.example.baseapplib.activity.SimpleCoverActivity;

public class CoverActivity extends SimpleCoverActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both setup calls run before super.onCreate, so they finish before any of the base
		// class's creation code runs.
		AppContext.getAppContext().configApp(Constant.HOST,
				Constant.PRE_NAME, 30000, true);

		// 将该 APP 注册到微信
		CCBWXPayAPI.getInstance().init(this, Constant.WX_CONSTANT.APP_ID);
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void toActivity() {
		startActivity(new Intent(this,LoginActivity.class));
	}

	@Override
	protected void onCoverConfig() {
		setCoverMode(COVER_MODEL_IMAGE);
		setCover(R.drawable.login_bg);
	}

}
