/*
 * Test screen that sends the request built by getparams when the action bar's right icon is
 * tapped, and prints the outcome to standard output. onCreate sets up the layout, the action bar
 * and the text view. onActionBarRightClick calls the inherited post, naming Admin as the result
 * type and this activity as the callback, so the activity's own onSuccess and onFailure receive
 * the result. getList and get follow the same pattern with anonymous callbacks for a News list and
 * a New object. Every request map comes from getParamsMap, which holds the URL under "url" and the
 * RequestParams under "params".
 */
package com.example.test;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.baseapplib.R;
import com.example.baseapplib.activity.BaseActivity;
import com.example.baseapplib.proxy.AppProxy;
import com.lidroid.xutils.http.RequestParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostActivity extends BaseActivity implements AppProxy.HttpRequestResult<Admin>{

	private TextView data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_activity);
		initActionBar(false, R.string.app_name);
		showActionBarRightIco(R.drawable.actionbar_btn_new);
		data=(TextView) findViewById(R.id.test);
		
	}

	@Override
	protected void onActionBarRightClick(View v) {
		super.onActionBarRightClick(v);
		// Passing this as the callback routes the response to onSuccess(Admin, int) or onFailure
		// below.
		post(getparams(), Admin.class, this);
	}
	
	private void getList(){
		getList(getparams(), News.class,new AppProxy.HttpRequestArrayResult<News>(){

			@Override
			public void onLoadingData(long total, long current, boolean isUploading, int requestCode) {
				
			}

			@Override
			public void onSuccess(List<News> result, int requestCode, int pageIndexGet) {
				// Only the first item's title is shown; an empty result leaves the text view as it
				// is.
				if (result.size() > 0)
					data.setText(result.get(0).getTitle());
			}

			@Override
			public void onFailure(String msg, int errorCode, int requestCode) {
				
			}
			
		});
	}
	
	private void get(){
		get(getparams(), New.class, new AppProxy.HttpRequestResult<New>() {

			@Override
			public void onLoadingData(long total, long current, boolean isUploading, int requestCode) {
				
			}

			@Override
			public void onSuccess(New result, int requestCode) {
				// Checking the size first keeps get(0) from throwing when the content list is
				// empty.
				if (result.getContent().size() > 0)
					System.out.println("onSuccess:"+result.getContent().get(0).getTitle());
				
			}

			@Override
			public void onFailure(String msg, int errorCode, int requestCode) {
				
			}
		});
	}

	public Map<String,Object> getparams(){
		// 添加你需要的表单参数
		RequestParams params = new RequestParams();
		String url="http://192.168.1.123/app/admin/security/login.do?publicKeyId=PUBLIC_KEY_ID&username=admin&password=PASSWORD";
		return getParamsMap(url,params);
	}
    public HashMap<String,Object> getParamsMap(String url,RequestParams params){
		HashMap<String,Object> map=new HashMap<>();
		map.put("url", url);
		map.put("params", params);
		return map;
	}
	@Override
	public void onLoadingData(long total, long current, boolean isUploading, int requestCode) {
		
	}

	@Override
	public void onSuccess(Admin result, int requestCode) {
		System.out.println("成功："+result.getName());
	}

	@Override
	public void onFailure(String msg, int errorCode, int requestCode) {
		System.out.println("onFailure");
	}
}
