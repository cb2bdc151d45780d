/*
 * FrameLayout holding one ViewPager, with one page per ad. Each notifyDataSetChanged stores the
 * new list and installs a fresh adapter. Each page is an ImageView that shows a default drawable
 * and then loads the ad image through the Universal Image Loader singleton. A click passes the
 * page's AdEntity to whatever listener is registered at that moment.
 */
package com.example.baseapplib.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.example.baseapplib.R;
import com.example.baseapplib.bean.AdEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告条：每条广告一页图片，左右滑动切换，点击回调给使用者
 */
public class AdView extends FrameLayout {
    private ViewPager mPager;
    private List<AdEntity> mAds = new ArrayList<AdEntity>();
    private OnAdvertisingItemClick mItemClick;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        // The pager fills this view in both dimensions.
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 显示新的广告列表
     */
    public void notifyDataSetChanged(List<AdEntity> ads) {
        // The list is kept by reference. A new adapter makes the pager drop its pages and build
        // them again for this list.
        mAds = ads;
        mPager.setAdapter(new AdPagerAdapter());
    }

    public void setOnAdvertisingItemClick(OnAdvertisingItemClick itemClick) {
        this.mItemClick = itemClick;
    }

    public interface OnAdvertisingItemClick {
        void onItemClick(AdEntity advertising);
    }

    private class AdPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mAds.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object returned by instantiateItem is the ImageView itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final AdEntity ad = mAds.get(position);
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // 图片加载完成前或没有图片地址时显示默认图
            image.setImageResource(R.drawable.ic_advertising_default);
            // A null or empty image url keeps the default drawable.
            if (!TextUtils.isEmpty(ad.getImage())) {
                ImageLoader.getInstance().displayImage(ad.getImage(), image);
            }
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after the pages exist still
                    // works.
                    if (mItemClick != null) {
                        mItemClick.onItemClick(ad);
                    }
                }
            });
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Called for pages the pager discards, such as those beyond its offscreen limit.
            container.removeView((View) object);
        }
    }
}
