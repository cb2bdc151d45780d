/*
 * Base fragment offering helpers for layout inflation with xUtils view injection, toasts,
 * soft-keyboard control and HTTP requests through AppProxy. onCreate caches an inflater and the
 * screen size in pixels. Subclasses then call inflate(int) to build contentView, after which
 * findViewById searches only that view. Request helpers unpack a map holding "url" and "params"
 * entries and pass them to a fresh AppProxy; the shorter overloads default to showing progress and
 * to request code 0. Work from other threads reaches the UI through runOnUiThread, which posts to
 * a Handler created when the fragment object is built.
 */
package com.example.baseapplib.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.example.baseapplib.proxy.AppProxy;
import com.example.baseapplib.widget.WinToast;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Map;

public class BaseFragment extends Fragment {

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment; runOnUiThread reaches the main thread only when the fragment is
     * created there.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler();
    /**
     * Screen width and height in pixels, taken in onCreate from the activity's default display;
     * both are zero before then.
     */
    protected int mScreenWidth;
    protected int mScreenHeight;
    /**
     * Inflater from the host activity, set in onCreate; inflate(int) depends on it, so calling
     * inflate before onCreate fails.
     */
    public LayoutInflater mInflater;
    /**
     * Root view created by inflate(int); findViewById and view injection work against it and fail
     * while it is null.
     */
    protected View contentView;

    /**
     * Starts a new plain thread on every call, with no pooling and no cancellation tied to the
     * fragment lifecycle.
     */
    public void runOnWorkThread(Runnable action) {
        new Thread(action).start();
    }

    public void runOnUiThread(Runnable action) {
        handler.post(action);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInflater = LayoutInflater.from(getActivity());
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        mScreenWidth = metric.widthPixels;
        mScreenHeight = metric.heightPixels;
    }

    protected void inflate(View view) {
        // Binds this fragment's xUtils-annotated fields and handlers to views inside contentView.
        ViewUtils.inject(this, contentView);
    }

    /**
     * 初始化布局
     *
     * @param resId
     */
    protected void inflate(int resId) {
        // Inflated with no parent, so layout parameters on the layout's root are not resolved
        // against a container here.
        contentView = mInflater.inflate(resId, null, false);
        inflate(contentView);
    }

    public void ShowLog(String msg) {
    }

    /**
     * Searches only contentView, so it requires inflate(int) to have run first.
     */
    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    /**
     * Starts the activity through the fragment; this method sets no transition.
     */
    public void startAnimActivity(Intent intent) {
        startActivity(intent);
    }

    /**
     * Builds an explicit intent for the class and starts it through the host activity.
     */
    public void startAnimActivity(Class<?> cla) {
        getActivity().startActivity(new Intent(getActivity(), cla));
    }


	/**
	 * 提示
	 *
	 * @param text
	 */
	public void showToast(final String text) {
		// Null or empty text shows nothing; the toast is posted, so the method can be called from
		// any thread.
		if (!TextUtils.isEmpty(text)) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// getActivity() is read when the runnable runs, so the fragment must still be
					// attached at that moment.
					WinToast.toast(getActivity().getApplicationContext(), text);

				}
			});
		}
	}

	/**
	 * 提示
	 *
	 * @param resId
	 */
	public void showToast(final int resId) {
		// Unlike the text overload this one has no empty check; the string is resolved from the
		// resource id inside the posted runnable.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				WinToast.toast(getActivity().getApplicationContext(),getString(resId));
			}
		});
	}



    /**
     * 拼合url
     *
     * @param url
     * @return
     */
    @SuppressWarnings("unused")
    protected String joinUrl(String url, String img) {
        if (img == null)
            return "";
        else
            return (img.contains("upload/files/") && !img.contains("http://")) ? url + img : img;
    }

    /**
     * 获取help对象
     *
     * @return
     */
    protected AppProxy getAppProxy() {
        // Builds a new proxy bound to the current activity on every call, so no proxy state
        // carries over between requests.
        return new AppProxy(getActivity());
    }

    protected <T> void post(Map<String, Object> params, final Class<T> cls, AppProxy.HttpRequestResult<T> callback,
                            boolean showProgress, final int requestCode) {
        // The map must hold a "url" entry, turned into a string with toString, and a "params"
        // entry of type RequestParams; a missing "url" throws, and a "params" value of another
        // type fails the cast.
        String url = params.get("url").toString();// 取得地址
        RequestParams param = (RequestParams) params.get("params");// 取得参数;
        getAppProxy().post(url, param, cls, callback, showProgress, requestCode);
    }

    protected <T> void post(Map<String, Object> params, final Class<T> cls, AppProxy.HttpRequestResult<T> callback,
                            final int requestCode) {
        // Defaults to showing progress.
        post(params, cls, callback, true, requestCode);
    }

    protected <T> void post(Map<String, Object> params, final Class<T> cls, AppProxy.HttpRequestResult<T> callback) {
        // Defaults to showing progress and to request code 0.
        post(params, cls, callback, true, 0);
    }

    protected <T> void get(Map<String, Object> params, final Class<T> cls, AppProxy.HttpRequestResult<T> callback,
                           boolean showProgress, final int requestCode) {
        String url = params.get("url").toString();// 取得地址
        RequestParams param = (RequestParams) params.get("params");// 取得参数;
        // Same map contract as post, passed on to the proxy's get.
        getAppProxy().get(url, param, cls, callback, showProgress, requestCode);
    }

    protected <T> void get(Map<String, Object> params, final Class<T> cls, AppProxy.HttpRequestResult<T> callback,
                           final int requestCode) {
        get(params, cls, callback, true, requestCode);
    }

    protected <T> void get(Map<String, Object> params, final Class<T> cls, AppProxy.HttpRequestResult<T> callback) {
        get(params, cls, callback, true, 0);
    }

    /**
     * Array variant for list responses; this overload fixes the HTTP method to GET.
     */
    protected <T> void getList(Map<String, Object> params, final Class<T> cls, AppProxy.HttpRequestArrayResult<T> callback,
                               boolean showProgress, final int requestCode) {
        getList(HttpRequest.HttpMethod.GET, params, cls, callback, showProgress, requestCode);
    }

    protected <T> void getList(final HttpRequest.HttpMethod method, Map<String, Object> params, final Class<T> cls,
                               AppProxy.HttpRequestArrayResult<T> callback, boolean showProgress, final int requestCode) {
        String url = params.get("url").toString();// 取得地址
        RequestParams param = (RequestParams) params.get("params");// 取得参数
        // Passes the caller's method to getArray, so a list can also be loaded with a method other
        // than GET.
        getAppProxy().getArray(method, url, param, cls, callback, showProgress, requestCode);
    }

    protected <T> void getList(Map<String, Object> params, final Class<T> cls, AppProxy.HttpRequestArrayResult<T> callback,
                               final int requestCode) {
        getList(params, cls, callback, true, requestCode);
    }

    protected <T> void getList(Map<String, Object> params, final Class<T> cls, AppProxy.HttpRequestArrayResult<T> callback) {
        getList(params, cls, callback, true, 0);
    }

    /**
     * 切换键盘显示状态
     *
     * @param windowToken
     */
    protected void toggleInputMethod(IBinder windowToken) {
        InputMethodManager imm = getInputMethod();
        if (imm != null) {
            // Toggles with no show flags and HIDE_NOT_ALWAYS as the hide flag, so a keyboard shown
            // with SHOW_FORCED is not hidden by this toggle.
            imm.toggleSoftInputFromWindow(windowToken, 0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private InputMethodManager getInputMethod() {
        // Goes through the host activity, so it throws if the fragment is detached.
        return (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 弹出键盘
     *
     * @param windowToken
     */
    protected void openInputMethod(IBinder windowToken) {
        InputMethodManager imm = getInputMethod();
        if (imm != null) {
            // This is a toggle, not a show call: with both flags 0 it hides the keyboard if the
            // keyboard is already showing.
            imm.toggleSoftInputFromWindow(windowToken, 0, 0);
        }
    }

    protected void closeInputMethod(IBinder windowToken) {
        InputMethodManager imm = getInputMethod();
        if (imm != null) {
            // Hides the keyboard attached to the window that owns the given token.
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }

}
