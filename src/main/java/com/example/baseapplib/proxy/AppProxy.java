/*
 * Wraps xUtils HTTP calls so callers get a typed result instead of raw text. get, getArray and
 * post all funnel into onExecute, which sends the request, manages a loading dialog and parses the
 * reply with Gson as a JsonBean envelope whose payload has the requested type. A code of 0
 * delivers the payload, sending a JSonArrayBen payload to the list callback with its total; code
 * 10010 triggers a logout broadcast; other codes and transport errors reach onFailure with
 * errorCode 0. The HttpUtils client and the dialog are created lazily and reused by every request
 * of the same instance.
 */
package com.example.baseapplib.proxy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.example.baseapplib.R;
import com.example.baseapplib.utils.ReflectUtils;
import com.example.baseapplib.widget.WinToast;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class AppProxy {
	/**
	 * Shared by every request of this proxy, so whichever request finishes first dismisses it.
	 */
	protected Dialog waitingDialog = null;
	protected HttpUtils http;
	protected Context mContext;
	public AppProxy(Context context) {
		this.mContext = context;
	}
	/**
	 * Built once on first use with a 6000 ms timeout, a 6000 ms HTTP cache expiry and UTF-8
	 * decoding of response text.
	 */
	private HttpUtils getXHttp(){
		if (http==null) {
			http = new HttpUtils();
			http.configTimeout(1000*6);
			http.configCurrentHttpCacheExpiry(1000 * 6);
			http.configResponseTextCharset("UTF-8");
		}
		return http;
	}
	/**
	 * The dialog is built from mContext, not from the argument, and later calls return the same
	 * instance.
	 */
	private Dialog getDialog(Context context){
		if (waitingDialog==null) {
			waitingDialog= new Dialog(mContext, R.style.new_circle_progress);
			waitingDialog.setContentView(R.layout.loading_dialog);
		}
		return waitingDialog;
	}
	/**
	 * Callback for a single decoded object; requestCode is passed back unchanged so one listener
	 * can tell its requests apart.
	 */
	public interface HttpRequestResult<T> {
		public void onLoadingData(long total, long current, boolean isUploading, int requestCode);
		public void onSuccess(T data ,int requestCode);
		public void onFailure(String msg, int errorCode, int requestCode);
	}
	/**
	 * List variant whose onSuccess also receives the total count carried in the JSonArrayBen
	 * payload.
	 */
	public interface HttpRequestArrayResult<T> {
		public void onLoadingData(long total, long current, boolean isUploading, int requestCode);
		public void onSuccess(List<T> list , int requestCode,int total);
		public void onFailure(String msg, int errorCode, int requestCode);
	}
	/**
	 * Shorthand for a GET that reports to a single-object callback.
	 */
	public <T> void get(String url, RequestParams params, Type clszz, final HttpRequestResult<T> callback, boolean showProgress, final int requestCode) {
		get(HttpMethod.GET, url, params, clszz, callback, showProgress, requestCode);
	}

	public <T> void get(HttpMethod method, String url, RequestParams params, Type clszz, final HttpRequestResult<T> callback, boolean showProgress, final int requestCode) {
		onExecute(method ,url, params, clszz, callback,null,showProgress, requestCode);
	}

	/**
	 * Wraps clszz as JSonArrayBen<clszz>, and onSuccess wraps it again, so the reply is parsed as
	 * JsonBean<JSonArrayBen<clszz>>. Only the list callback is passed on.
	 */
	public <T> void getArray(HttpMethod method, String url, RequestParams params, Type clszz,  final HttpRequestArrayResult<T> callback, boolean showProgress, final int requestCode) {
		Type type=ReflectUtils.type(JSonArrayBen.class, clszz);
		onExecute(method, url, params, type, null, callback, showProgress, requestCode);
	}

	public <T> void post(String url, RequestParams params, Type clszz,  final HttpRequestResult<T> callback, boolean showProgress, final int requestCode) {
		 onExecute(HttpMethod.POST, url, params, clszz, callback,null, showProgress, requestCode);
	}

	/**
	 * params must be non-null because its query parameters are read first. Each caller sets
	 * exactly one of callback and arrayCallback, and every step below notifies whichever one is
	 * non-null.
	 */
	private <T> void onExecute(HttpMethod method, String url, RequestParams params, final Type clszz,  final HttpRequestResult<T> callback,final  HttpRequestArrayResult<T> arrayCallback,final boolean isShowProgreess, final int requestCode) {
		 List<NameValuePair> list=params.getQueryStringParams();
		 // urlAll only feeds the log line: each query pair is appended as "&name=value", so a=1
		 // and b=2 give "&a=1&b=2". The request itself receives them through params.
		 String urlAll="";
		 if (list!=null) {
			 for (NameValuePair nameValuePair : list) {
				 urlAll += "&" + nameValuePair.getName() + "=" + nameValuePair.getValue();
			 }
		 }
		Log.d("访问地址", "URL:"+url+urlAll+ "  -----    method:"+method.toString());
		getXHttp().send(method, url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				// The dialog is shown only for an Activity context when progress was requested,
				// but the failure and success paths dismiss it in every case.
				if(mContext instanceof Activity && isShowProgreess)
					getDialog(mContext).show();

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
					if (callback!=null)
						callback.onLoadingData(total, current, isUploading, requestCode);
					if (arrayCallback!=null)
						arrayCallback.onLoadingData(total, current, isUploading, requestCode);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// The timeout check must come first because SocketTimeoutException is itself an
				// IOException and would otherwise get the generic interface-error text.
				if (error.getCause() instanceof SocketTimeoutException) {// 连接超时
					msg = "连接超时，请稍后再试";
				} else if (error.getCause() instanceof IOException) {
					if (error.getMessage().contains("Target host must not be null")) {
					}
					msg="接口异常";
				} else if(TextUtils.isEmpty(msg)){
					msg="未知异常";
				}
				if (callback!=null)
					callback.onFailure(msg,0, requestCode);
				if (arrayCallback!=null)
					arrayCallback.onFailure(msg,0, requestCode);

				getDialog(mContext).dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				getDialog(mContext).dismiss();
				Log.e("lib","data:"+result.result);
				Gson gson = new Gson();
				// Wrapping clszz in JsonBean lets Gson read the envelope that getCode, getMsg and
				// getSerdata expose, with the payload typed as clszz.
				Type type = ReflectUtils.type(JsonBean.class, clszz);
				JsonBean<T> bean = null;
				// Malformed JSON is logged and leaves bean null, so it reaches the parse-failure
				// branch instead of throwing out of the callback.
				try {
					bean = gson.fromJson(result.result, type);
				} catch (Exception e) {
					Log.e("lib","JsonBean/Exception:"+e.toString());
				}
				if(bean == null){
					// 返回内容为空或不是约定的JSON格式
					if (callback!=null)
						callback.onFailure("数据解析异常",0, requestCode);
					if (arrayCallback!=null)
						arrayCallback.onFailure("数据解析异常",0, requestCode);
				} else if(bean.getCode() == 0){
					// A JSonArrayBen payload goes only to arrayCallback, together with its total,
					// so a plain callback receives nothing in that case. Any other payload goes
					// only to callback.
					if(bean.getSerdata() instanceof JSonArrayBen){
						JSonArrayBen<?> jsons= (JSonArrayBen<?>) bean.getSerdata();
						int total=jsons.getTotal();
						// This is an unchecked cast: the elements are whatever Gson built for the
						// content, and nothing checks them against T at runtime.
						List<T> list=(ArrayList<T>) jsons.getContent();
						if (arrayCallback!=null)
							arrayCallback.onSuccess(list, requestCode, total);

					}else{
						if (callback!=null)
							callback.onSuccess(bean.getSerdata(), requestCode);
					}
				} else if(bean.getCode() == 10010){
					// Code 10010 is handled as an expired login. Neither callback is told; instead
					// a toast appears, and a broadcast with action "Intent.USER-LOGIN-OUTIMER"
					// goes out for any registered receiver.
					getDialog(mContext).dismiss();
					WinToast.toast(mContext.getApplicationContext(), "登录失效，请重新登录");
					Intent i = new Intent("Intent.USER-LOGIN-OUTIMER");
					mContext.sendBroadcast(i);
				} else {
					// Every other code becomes a failure carrying the server's msg behind a fixed
					// prefix, again with errorCode 0.
					if (callback!=null)
						callback.onFailure("服务器返回值："+bean.getMsg(),0, requestCode);
					if (arrayCallback!=null)
						arrayCallback.onFailure("服务器返回值："+bean.getMsg(),0, requestCode);
				}
			}
		});
	}
	/**
	 * True only when mContext is an Activity that is finishing; any other context gives false.
	 */
	private boolean isFinish() {
		if (mContext instanceof Activity) {
            return ((Activity)mContext).isFinishing();  
        }  
        return false;  
	}
}
