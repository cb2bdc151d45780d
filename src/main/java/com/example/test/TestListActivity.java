/*
 * Sample list screen built on BaseListActivity<News>. Its overrides supply the request map, the
 * element type News.class and a NewsAdapter over the list returned by the inherited getList().
 * Item clicks do nothing.
 */
package com.example.test;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.example.baseapplib.activity.BaseListActivity;
import com.lidroid.xutils.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 	示例继承BaseListActivity<News>
 */
public class TestListActivity extends BaseListActivity<News>{

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}

	@Override
	protected BaseAdapter initAdapter() {
		return new NewsAdapter(TestListActivity.this, getList());
	}

	@Override
	protected Class<News> getType() {
		return News.class;
	}

	@Override
	public Map<String, Object> requestParams() {
		// 添加你需要的表单参数
		RequestParams params = new RequestParams();
		// Adds division.id to the request's query string; getParamsMap stores these params beside
		// the URL.
		params.addQueryStringParameter("division.id", "value");
		String url="http://portal.example:808/app/admin/news/list/";
		return getParamsMap(url,params);
	}
	public HashMap<String,Object> getParamsMap(String url,RequestParams params){
		HashMap<String,Object> map=new HashMap<>();
		map.put("url", url);
		map.put("params", params);
		return map;
	}
}
