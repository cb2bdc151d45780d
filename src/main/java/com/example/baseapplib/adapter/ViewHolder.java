/*
 * Caches one row view and its child lookups. The holder is stored as the row's tag, so get()
 * recovers it when a list recycles the row. getView finds each child id once and keeps it in
 * mViews. get() casts the tag, so it only works with rows this class created from the same layout.
 */
package com.example.baseapplib.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 一行的视图缓存，随convertView复用
 */
public class ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        // Inflated with the parent but not attached, so the root gets layout params of the
        // parent's type without being added to it.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    public View getView(int viewId) {
        // A lookup costs findViewById only the first time a given id is asked for on this row.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    public ImageView getImageView(int viewId) {
        return (ImageView) getView(viewId);
    }

    public void setTextView(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
    }

    /**
     * 设置整行的高度(像素)
     */
    public void setItemHeight(int height) {
        // The params are non-null because the row was inflated with a parent.
        ViewGroup.LayoutParams params = mConvertView.getLayoutParams();
        params.height = height;
        mConvertView.setLayoutParams(params);
    }
}
