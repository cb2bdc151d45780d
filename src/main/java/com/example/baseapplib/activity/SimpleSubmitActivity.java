package com.example.baseapplib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.baseapplib.AppContext;
import com.example.baseapplib.R;
import com.example.baseapplib.proxy.AppProxy;
import com.example.baseapplib.utils.ReflectUtils;

import java.util.Map;

/**
 * BaseActivity基础上封装了提交数据模块，无须重复写
 * 开发中可能会有很多界面需要提交数据，所以写一个简单的提交框架，减少工作
 * @param <T>
 */
public abstract class SimpleSubmitActivity<T> extends BaseAccessActivity implements AppProxy.HttpRequestResult<T>{

	private LinearLayout mContentLayout;
	boolean initAttachlayout=true;
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_submit);
		setTitle("提交数据");
		showActionBarRightText("提交");
		mContentLayout = (LinearLayout) findViewById(R.id.submit_content_layout);
		// Runs before the attachment check below. A subclass that calls removeAttachLayout from
		// addContentView skips initAttachAdapter.
		addContentView(mContentLayout);
		if(initAttachlayout){
			initAttachAdapter((GridView)findViewById(R.id.attachment_gridview));
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume, so an address set while another screen was in front shows on
		// return. An empty address keeps the current text.
		String address = AppContext.getAppContext().getAddress();
		if(!TextUtils.isEmpty(address)){
			TextView myLocation = (TextView) findViewById(R.id.location);
			myLocation.setText(address);
		}
		
	}
	
	/**
	 * Needs mContentLayout, so call it no earlier than from addContentView.
	 */
	protected void removeAttachLayout(){
		initAttachlayout = false;
		findViewById(R.id.submit_accessory).setVisibility(View.GONE);
		mContentLayout.removeView(findViewById(R.id.submit_accessory));
	}

	/**
	 * 添加用户界面，用户实现其中业务数据逻辑
	 * @param view
	 */
	public abstract void addContentView(View view);

	@Override
	protected void onActionBarRightClick(View v) {
		onSubmit();
	}

	/**
	 * 用户提交数据
	 * @param cls 等同于@param <T>
	 */
	protected void onSubmit(Class<T> cls){
		if(onDataValidation()){
			Map<String, Object> params = submitContent();// 需要提交的内容
			post(params, cls, this);
		}
	}
	/**
	 * 用户提交数据
	 */
	protected void onSubmit(){
		// The response type is resolved at run time from this object's class, type-argument index
		// 0, through ReflectUtils.
		@SuppressWarnings("unchecked")
		Class<T> cs = (Class<T>) ReflectUtils.getSuperClassGenricType(getClass(), 0);
		onSubmit(cs);
	}
	/**
	 * 不指定反回类型的的框架,用户实现其中业务数据逻辑，具体能不能提交，
	 * 需要用户根据业务判断
	 * @return
	 */
	protected abstract boolean onDataValidation();

	/**
	 * 用户获取需要提交的数据
	 * @return
	 */
	protected abstract Map<String,Object> submitContent();
	
	/**
	 * 点击获取地理位置信息
	 */
	public void onLocation(View view){
		Intent it = new Intent(this,LocationGaodeMap.class);
		startActivity(it);
	}
	
	@Override
	public void onLoadingData(long total, long current, boolean isUploading,
			int requestCode) {
	}

	@Override
	public void onSuccess(T t, int requestCode) {
		onResult(t);
	}

	@Override
	public void onFailure(String failedMsg, int errorNo, int requestCode) {
		// Null or empty messages fall back to a default. The screen stays open with the entered
		// data, so the user can submit again.
		failedMsg = TextUtils.isEmpty(failedMsg)? "提交失败" : failedMsg;
		showToast(failedMsg);
	}
	/**
	 * 提交数据后，用户根据业务需求进行自己需要的处理操作
	 * @param t
	 */
	protected void onResult(Object t){
		// Any non-null success result sets result code 110 and finishes. A null success response
		// keeps the screen open.
		if(t!=null){
			setResult(110);
			finish();
		}
	}

}
