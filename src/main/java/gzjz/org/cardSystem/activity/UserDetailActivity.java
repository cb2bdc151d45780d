/*
 * Shows the logged-in admin's profile and leads to the avatar and account editors. Fields are
 * redrawn from LoginActivity.admin on every onResume, so changes made elsewhere show up on return.
 * The avatar editor is started for a result with request code 100, and its reply with result code
 * 100 carries the new image path in the "imgs" extra.
 */
package gzjz.org.cardSystem.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.baseapplib.activity.BaseActivity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import gzjz.org.cardSystem.LoginActivity;
import gzjz.org.cardSystem.R;
import gzjz.org.cardSystem.entity.Admin;
import gzjz.org.cardSystem.utils.ConfigParam;

/**
 * 个人信息查看页面
 */
public class UserDetailActivity extends BaseActivity {
	/**
	 * Refreshed from LoginActivity.admin in onResume; when it is null, every field is left
	 * untouched.
	 */
	Admin entity;

	@ViewInject(R.id.user_profile_photo_iv)
	private ImageView mProfileIco;

	@ViewInject(R.id.user_nick_name_tv)
	private TextView mNickName;
	@ViewInject(R.id.user_login_name_tv)
	private TextView mLoginName;
	@ViewInject(R.id.user_sex_tv)
	private TextView mSex;
	@ViewInject(R.id.user_department_tv)
	private TextView mDepartment;
	@ViewInject(R.id.user_duty_tv)
	private TextView mDuty;
	@ViewInject(R.id.user_intro_tv)
	private TextView mIntro;
	@ViewInject(R.id.user_signature_tv)
	private TextView mSignature;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info_detail_activity);
		setTitle(getIntent().getStringExtra("title"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		entity = LoginActivity.admin;
		redisplay();
	}

	private void redisplay() {
		if (entity != null) {
			// The stored image path goes through joinUrl before ImageLoader loads it into the
			// avatar view.
			ImageLoader.getInstance().displayImage(joinUrl(entity.getImgUrl()), mProfileIco);
			mLoginName.setText(entity.getUsername());
			mNickName.setText(entity.getName());
			mSex.setText(entity.getGender());
			// Department, intro and signature show fixed text, while duty shows the role from
			// ConfigParam.
			mDepartment.setText("部门");
			mDuty.setText(ConfigParam.getRole(this));
			mIntro.setText("简介");
			mSignature.setText("个性签名");
		}
	}

	// 点击信息项
	@OnClick({ R.id.user_profile_photo, R.id.user_profile_photo_iv, R.id.user_login_name, R.id.user_nick_name,
			R.id.user_sex, R.id.user_duty, R.id.user_department, R.id.user_intro, R.id.user_signature })
	public void onItemClick(View v) {
		String title;
		switch (v.getId()) {
		case R.id.user_profile_photo:
		case R.id.user_profile_photo_iv:
			title = "头像";
			startActivityForResult(new Intent(this, ProfileUpdateActivity.class).putExtra("title", title), 100);
			break;
		case R.id.user_login_name:
			title = "账号";
			startActivity(new Intent(this, PasswordUpdateActivity.class).putExtra("title", title));
			break;
		// Sex, duty, department, intro and signature are wired to this handler but open nothing.
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must be 100: the request code this screen used and the result code
		// ProfileUpdateActivity sets on success. The new path is stored on the shared admin
		// object, so the onResume that follows redraws the same image.
		if (requestCode == 100 && resultCode == 100) {
			String imgs=data.getStringExtra("imgs");
			LoginActivity.admin.setImgUrl(imgs);
			ImageLoader.getInstance().displayImage(joinUrl(imgs), mProfileIco);
		}
	}
}
