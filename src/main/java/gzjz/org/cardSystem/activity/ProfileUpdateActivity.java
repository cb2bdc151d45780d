/*
 * Lets the user pick images in the grid and, when the action-bar upload icon is tapped, posts the
 * first picked attachment's URL with the stored uid and token as the new profile picture. A
 * non-blank server reply is trimmed and returned to the caller as the "imgs" extra with result
 * code 100, the pair UserDetailActivity checks for.
 */
package gzjz.org.cardSystem.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.example.baseapplib.activity.BaseAccessActivity;
import com.example.baseapplib.bean.AccessEntity;
import com.example.baseapplib.proxy.AppProxy;
import com.lidroid.xutils.view.annotation.ViewInject;

import gzjz.org.cardSystem.R;
import gzjz.org.cardSystem.http.HttpConfig;
import gzjz.org.cardSystem.utils.ConfigParam;

import java.util.HashMap;

/**
 * 页面:修改头像
 */
public class ProfileUpdateActivity extends BaseAccessActivity implements AppProxy.HttpRequestResult<String> {
	@ViewInject(R.id.gridView)
	private GridView mGridView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_activity);

		setTitle(getIntent().getStringExtra("title"));

		showActionBarRightIco(R.drawable.shangchuan);

		initAttachAdapter(mGridView);

		setAttchEdit(true);

	}

	@Override
	protected void onActionBarRightClick(View v) {
		super.onActionBarRightClick(v);

		modifyHeadIcon();
	}

	private void modifyHeadIcon() {
		// Only the first attachment is sent; with none picked, a toast asks for an image and no
		// request is made.
		if (getAttchList().size() <= 0) {
			showToast("选择头像图片");
		} else {
			AccessEntity attach = getAttchList().get(0);
			if (attach != null) {
				// 请求修改头像接口
				HashMap<String, Object> reportMap = HttpConfig.getInstance().postUpdateProfile(
						ConfigParam.getUid(this), ConfigParam.getToken(this), attach.getUrl());
				// This activity is passed as the callback, so the reply arrives in its onSuccess
				// or onFailure.
				post(reportMap, String.class, this);
			} else {
				showToast("选择有效头像");
			}
		}
	}

	@Override
	public void onLoadingData(long count, long current, boolean loading, int requestCode) {

	}

	@Override
	public void onSuccess(String result, int requestCode) {
		if (result != null && result.trim().length() > 0) {
			showToast("修改头像成功！");
			Intent intent = new Intent();
			intent.putExtra("imgs", result.trim());
			setResult(100, intent);
			finish();
		} else {
			showToast("修改失败");
		}
	}

	@Override
	public void onFailure(String msg, int errorNo, int requestCode) {
		showToast(msg == null ? "修改失败" : msg);
	}
}
