/*
 * Fills each grid cell with a Launcher's icon, loaded from its resource id, and its title. If
 * setItemHeight was given a positive value, that height is applied to each cell as it is bound.
 */
package com.example.baseapplib.bean;

import android.content.Context;
import android.widget.ImageView;

import com.example.baseapplib.R;
import com.example.baseapplib.adapter.CommonAdapter;
import com.example.baseapplib.adapter.ViewHolder;

import java.util.List;

public class LauncherAdapter extends CommonAdapter<Launcher>{

	
	protected List<Launcher> mLauncherList;
	private int itemHeight;
	
	public LauncherAdapter(Context context,List<Launcher> data) {
		super(context, R.layout.item_grid,data);
	}

	@Override
	public void convert(ViewHolder holder, Launcher l) {
		ImageView ico = holder.getImageView(R.id.launcher_ic);
		ico.setImageDrawable(mContext.getResources().getDrawable(l.getResId()));
		holder.setTextView(R.id.launcher_title, l.getTitle());
		// itemHeight stays 0 until it is set, which keeps the layout's own height.
		if(itemHeight>0){
			holder.setItemHeight(itemHeight);
		}
	}

	/**
	 * Applies to cells bound after this call. A value of zero or less leaves heights unchanged.
	 */
	public void setItemHeight(int itemHeight) {
		this.itemHeight = itemHeight;
	}

}
