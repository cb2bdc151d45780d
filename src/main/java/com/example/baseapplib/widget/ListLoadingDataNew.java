/*
 * Pages data into a PullToRefreshListView the way ListLoadingData does, except that page number
 * and size are appended to the listener's URL as path segments instead of query parameters.
 * Pulling down reloads the first page and pulling up asks AppProxy for the next one. This object
 * receives either the single-object or the list result, ends the refresh and passes the page or
 * the failure on to its listener. pageIndex and isLoadFinish carry the paging state between pulls.
 */
package com.example.baseapplib.widget;

import android.content.Context;
import android.widget.ListView;

import com.example.baseapplib.proxy.AppProxy;
import com.example.baseapplib.proxy.AppProxy.HttpRequestArrayResult;
import com.example.baseapplib.proxy.AppProxy.HttpRequestResult;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ListLoadingDataNew<T> implements OnRefreshListener2<ListView>, HttpRequestResult<T> , HttpRequestArrayResult<T>{
	
	
	/**
	 * Set once the last page has arrived; only a pull-down clears it.
	 */
	private boolean isLoadFinish;
	/**
	 * 每页数据量
	 */
	private int pageSize = 10; 
	
	/**
	 * Page number that a pull-down reloads; setDefultPageIndex can change it.
	 */
	private int defultPageIndex = 1;
	/**
	 * 当前所请求的页码
	 */
	private int pageIndex = defultPageIndex; 
	private HttpMethod method=HttpMethod.GET;
	/**
	 * 加载控件
	 */
	protected PullToRefreshListView mPullView;
	protected ListView mListView;
	/**
	 * 实体类
	 */
	private Class<T> cls; 
	private AppProxy proxy;
	private GetListDataListener<T> listener;
	private Context context;
	/**
	 * When true, requests go through AppProxy.get with the single-object callback; when false,
	 * through getArray with the list callback.
	 */
	private boolean complex;
	

	public ListLoadingDataNew(HttpMethod method,PullToRefreshListView mPullRefreshListView,Context context,Class<T> cls,
			boolean complex, GetListDataListener<T> listener) {
		this.method=method;	
		mPullView = mPullRefreshListView;
		mListView = mPullView.getRefreshableView();
		mPullView.setOnRefreshListener(this);
		this.cls = cls;
		this.listener = listener;
		this.complex = complex;
		this.context = context;
		// Both pull directions stay allowed until a pull narrows the mode.
		mPullView.setMode(Mode.BOTH);
		proxy = new AppProxy(context);
	}
	public ListLoadingDataNew(PullToRefreshListView mPullRefreshListView,Context context,Class<T> cls,GetListDataListener<T> listener) {
		this(HttpMethod.GET,mPullRefreshListView, context, cls, listener);
		
	}
	
	public ListLoadingDataNew(HttpMethod method,PullToRefreshListView mPullRefreshListView,Context context,Class<T> cls,GetListDataListener<T> listener) {
		this(method,mPullRefreshListView, context, cls,false,listener);
	}
	protected String getCurrentTime(){
		SimpleDateFormat   formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
		return formatter.format(new   Date(System.currentTimeMillis()));
	}
	/**
	 * Allows only pull-down, until the next refreshComplete sets BOTH again.
	 */
	public void finish() {
		mPullView.setMode(Mode.PULL_FROM_START);		
	}
	
	
	public int getDefultPageIndex() {
		return defultPageIndex;
	}
	/**
	 * Also moves the current page, so the next pull-up continues from the new first page.
	 */
	public void setDefultPageIndex(int defultPageIndex) {
		this.defultPageIndex = defultPageIndex;
		this.pageIndex = defultPageIndex;
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Allows only pull-down while the first page loads; refreshComplete restores BOTH.
		mPullView.setMode(Mode.PULL_FROM_START);
		loadData(defultPageIndex);
		isLoadFinish=false;
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Nothing is left to fetch, so the pull ends without a request.
		if(isLoadFinish){
			refreshComplete();
		}else{
			mPullView.setMode(Mode.PULL_FROM_END);
			// The field is incremented before loadData runs, even if the listener returns a null
			// map and nothing is sent.
			loadData(++pageIndex);
		}
	}
	
	public void loadData(int pageIndex){
		// The listener supplies "url" and "params". A null map sends nothing and ends the refresh.
		Map<String, Object>	params=listener.requestParams();
		if (params!=null) {
			this.pageIndex=pageIndex;
			RequestParams param=(RequestParams) params.get("params");
			// The page goes only into the path: for page 2, a URL ending in "list/" becomes
			// "list/2/10". The RequestParams are sent as the listener gave them, with no page
			// fields added.
			String url=params.get("url").toString()+pageIndex+"/"+pageSize;
			if(complex)
				proxy.get(method,url, param, cls, this, true, 0);
			else 
				proxy.getArray(method,url, param, cls, this, true, 0);
		}else{
			refreshComplete();
		}
	}
	@Override
	public void onSuccess(List<T> list, int requestCode,int total) {
		refreshComplete();
		if (list==null) {
			// A null list is reported with requestCode in the errorCode slot.
			listener.onFailure(null, requestCode, requestCode);
		}else {
			// Paging ends on a short page or when pageIndex*pageSize equals total. For example,
			// page 4 of size 10 against a total of 40 sets the flag.
			if(list.size()<pageSize||pageIndex*pageSize==total)
				isLoadFinish=true;
			listener.onResult(list, pageIndex, pageSize,total);
		}
	}

	@Override
	public void onLoadingData(long total, long current, boolean isUploading,
			int requestCode) {
		
		
	}

	@Override
	public void onSuccess(T data, int requestCode) {	
		refreshComplete();
		if (data==null) {
			listener.onFailure(data, requestCode, requestCode);
		}else {
			// Single-object replies never set isLoadFinish, so in complex mode pull-up keeps
			// requesting further pages.
			listener.onResult(data, pageIndex, pageSize);
		}	
	}

	@Override
	public void onFailure(String msg, int errorCode, int requestCode) {	
		refreshComplete();
		// 失败的那一页下次上拉再取
		if (pageIndex > defultPageIndex) pageIndex--;
		listener.onFailure(null, errorCode, requestCode);
		// The listener has already been told by this point; an exception from the toast is only
		// printed.
		try {
			WinToast.toast(context,msg);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	private void refreshComplete() {
		mPullView.onRefreshComplete();
		mPullView.setMode(Mode.BOTH);
	}
	public interface GetListDataListener<T>{
		public void onResult(T data, int pageIndex, int pageSize);
		public void onResult(List<T> list, int pageIndex, int pageSize, int total);
		public void onFailure(T data, int errorCode, int requestCode);
		public Map<String, Object>  requestParams();
	}
	
	
}
