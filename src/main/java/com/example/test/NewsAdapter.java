/*
 * Binds each News item to one list row. The constructor hands the row layout and the data list to
 * CommonAdapter. convert writes the item's title, summary, publish time, column and content into
 * five text views of that row, each behind a fixed Chinese label.
 */
package com.example.test;

import android.content.Context;
import android.view.View;

import com.example.baseapplib.R;
import com.example.baseapplib.adapter.CommonAdapter;
import com.example.baseapplib.adapter.ViewHolder;

import java.util.List;

public class NewsAdapter extends CommonAdapter<News>{
	Context xcontext;
	public NewsAdapter(Context context,List<News> mDatas) {
		super(context,R.layout.list_adapter_item,mDatas);
		this.xcontext=context;
	}

	@Override
	public void convert(ViewHolder holder, News t) {
		
		// String concatenation turns a null value into the text "null" instead of throwing, and
		// the same holds for the four lines below.
		holder.setTextView(R.id.name,"文章标题："+t.getTitle());
		holder.setTextView(R.id.text1,"文章摘要："+t.getDiscription());
		holder.setTextView(R.id.text2,"发布时间："+t.getAddtime());
		holder.setTextView(R.id.text3,"栏        目："+t.getColumname());
		holder.setTextView(R.id.text4,"政策内容："+t.getContent());
		 holder.getView(R.id.button).setOnClickListener(new View.OnClickListener() {
		 	
             @Override
             public void onClick(View v) {
             }
         });

	}

}
