/*
 * Logs a user in after first obtaining an access token. onCreate fills the fields with the stored
 * name and password, then calls authentication. On success, that call stores the token in
 * PublicKeyId and ConfigParam, sets issucceed and checks for updates. The login button calls
 * login() only once issucceed is true, and otherwise requests the token again. onSuccess keeps the
 * user in the static admin, saves the profile and any remembered credentials, and opens the
 * student or teacher home screen according to the user's type.
 */
package gzjz.org.cardSystem;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.example.baseapplib.Update.UpdateHelper;
import com.example.baseapplib.activity.BaseActivity;
import com.example.baseapplib.proxy.AppProxy;
import com.example.baseapplib.widget.ClearEditText;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import gzjz.org.cardSystem.entity.Admin;
import gzjz.org.cardSystem.entity.Authentication;
import gzjz.org.cardSystem.http.HttpConfig;
import gzjz.org.cardSystem.utils.ConfigParam;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户登录
 */
public class LoginActivity extends BaseActivity implements
		AppProxy.HttpRequestResult<Admin> {
	@ViewInject(R.id.view_login_member_username)
	private ClearEditText mUsernameTv;

	@ViewInject(R.id.view_login_member_password)
	private ClearEditText mPasswordTv;

	/**
	 * Static, so it lasts only as long as the process; MainActivity reads it, and
	 * backToLoginIfLost treats null as a lost login.
	 */
	public static Admin admin;

	/**
	 * Values loaded in onCreate; onSuccess compares the submitted values against them.
	 */
	private String oldLoginName , oldLoginPwd;

	private String loginName , loginPwd ;

	private  boolean isRememberPwd ; // 是否记住密码

	private boolean isAutoLogin ; // 是否自动登陆

	/**
	 * Written only by authentication's success and failure callbacks.
	 */
	private boolean issucceed=false; // 拿到接口Token后才可登录

	private String PublicKeyId;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setAddActionBar(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_login_activity);

		oldLoginName = ConfigParam.getParamLoginName(this);
		oldLoginPwd = ConfigParam.getParamLoginPassword(this);

		mUsernameTv.setText(oldLoginName);
		mPasswordTv.setText(oldLoginPwd);

		isRememberPwd = ConfigParam.getParamIsPwdRememb(this);

		if (isRememberPwd) {
			mUsernameTv.setText(oldLoginName);
			mPasswordTv.setText(oldLoginPwd);
			isAutoLogin = ConfigParam.getParamIsAutoLogin(LoginActivity.this);
		}
		//获取接口Token值
		authentication();
		
	}
	private void authentication(){
		get(getparams(),Authentication.class,new AppProxy.HttpRequestResult<Authentication>(){
			@Override
			public void onLoadingData(long total, long current,
					boolean isUploading, int requestCode) {

			}
			@Override
			public void onSuccess(Authentication auth, int requestCode) {
				PublicKeyId=auth.getToken();
				ConfigParam.configToken(LoginActivity.this,auth.getToken());
				// checkUpdate runs only after a token arrives, so a failed token request skips the
				// version check.
				issucceed=true;
				// 版本更新检测
				checkUpdate();
			}
			@Override
			public void onFailure(String msg, int errorCode, int requestCode) {
				showToast("获取接口Token失败！");
				issucceed=false;
			}	
		});
	}
    /**
     *  检测版本更新
     */
	public void checkUpdate() {
		UpdateHelper helper = new UpdateHelper.Builder(this)
				.isHintNewVersion(false).checkUrl(Constant.GET_APP_VER) // 设置检查更新地址
				.isAutoInstall(true)// 设置自动安装
				.build();
		helper.check();
	}

	@OnClick({ R.id.view_login_to_login })
	public void clickBtnInvoked(View view) {
		switch (view.getId()) {
		case R.id.view_login_to_login:
			// For example, if the first token request failed, the first tap only retries
			// authentication, and the user must tap again once it succeeds.
			if(issucceed){
				login();//登录接口			
			}else{
				authentication();//Token未取到，重新获取
			}
			break;
		}
	}


	/**
	 * 用户登录
	 */
	private void login() {

		// Trimming means input of only spaces counts as empty and is rejected below.
		loginName = mUsernameTv.getText().toString().trim();
		loginPwd = mPasswordTv.getText().toString().trim();

		// The username is checked first, so when both are empty only the username field shakes and
		// only its message shows.
		if (TextUtils.isEmpty(loginName)) {
			mUsernameTv.setShakeAnimation();
			mUsernameTv.setFocusable(true);
			showToast("用户名不能为空");
		} else if (TextUtils.isEmpty(loginPwd)) {
			mPasswordTv.setShakeAnimation();
			mPasswordTv.setFocusable(true);
			showToast("密码不能为空");
		} else {
		// 登录接口
			HashMap<String, Object> map = HttpConfig.getInstance().getLogin(loginName,loginPwd, PublicKeyId);
			post(map, Admin.class, this);
		}
	}

	@Override
	public void onLoadingData(long total, long current, boolean isUploading, int requestCode) {

	}

	@Override
	public void onSuccess(Admin user, int requestCode) {
		if(user!=null){
			admin=user;
			ConfigParam.configName(LoginActivity.this,user.getName());
			ConfigParam.configUid(LoginActivity.this,user.getId());
			// Credentials are saved only when remembering is on, and each one is written only if
			// it differs from the value loaded at start.
			if (isRememberPwd) {

				if (!oldLoginName.equals(loginName)) {
					ConfigParam.configParamLoginName(LoginActivity.this, loginName);
				}
				if(isRememberPwd&&!oldLoginPwd.equals(loginPwd)){
					ConfigParam.configParamLoginPassword(LoginActivity.this, loginPwd);
				}
			}
			// Type "1" opens the student home and "2" the teacher home. Any other non-null type
			// opens neither, and finish below closes this screen in every case.
			if(user.getType()!=null&&user.getType().equals("1")){
				ConfigParam.configRole(LoginActivity.this,"student");
				startActivity(new Intent(this,MainActivity.class));
			}
			if(user.getType()!=null&&user.getType().equals("2")){
				ConfigParam.configRole(LoginActivity.this,"teacher");
                  startActivity(new Intent(this,TMainActivity.class));
			}
			if(user.getType()==null){
				showToast("服务器返回角色为null");
			}
			finish();

		}else{
			showToast("登录异常失败");
		}
	}

	@Override
	public void onFailure(String msg, int errorCode, int requestCode) {
		// A null message falls back to the login error string. The server text "callback" is shown
		// as a wrong username or password message.
		if (msg == null) msg = getString(R.string.msg_login_error);
		if(msg.equals("callback")){
			showToast("用户名或密码不正确！");
		}else{
			showToast(msg);
		}

	}
	/**
	 * 进程被回收后由系统恢复时登录信息已丢失：打开登录页并关闭该界面，返回true
	 */
	public static boolean backToLoginIfLost(Activity activity) {
		// A non-null admin means the login is still in memory and the caller carries on. Otherwise
		// the caller is replaced by this screen and should return at once, as
		// MainActivity.onCreate does.
		if (admin != null) {
			return false;
		}
		activity.startActivity(new Intent(activity, LoginActivity.class));
		activity.finish();
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	public Map<String,Object> getparams(){
		// 添加你需要的表单参数
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("accessId", "ACCESS_ID");
        params.addQueryStringParameter("accessKey", "ACCESS_KEY");
		return getParamsMap(Constant.HOST+Constant.GET_TOKEN,params);
	}
	public HashMap<String,Object> getParamsMap(String url,RequestParams params){
		HashMap<String,Object> map=new HashMap<>();
		map.put("url", url);
		map.put("params", params);
		return map;
	}

}
