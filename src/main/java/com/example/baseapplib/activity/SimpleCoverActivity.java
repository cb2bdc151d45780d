package com.example.baseapplib.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.baseapplib.R;

import java.util.Timer;
import java.util.TimerTask;

public abstract class SimpleCoverActivity extends Activity{

	/**
	 * 简单的一幅图形启动界面
	 */
	protected static final int COVER_MODEL_IMAGE = 1;
	/**
	 * 三幅图形封面界面
	 */
	protected static final int COVER_MODEL_SUBSECTION = 2;
	
	private ImageView mCover;//启动界面背景
	private ImageView mSlogan;//启动界面标语
	private TextView mCopyright;//启动界面版权信息
	
	private ImageView mCoverImage;//封面图片
	private RelativeLayout mCoverSubsection;//分三段的封面(一个为默认背景，另外两个为动画背景)
	/**
	 * Delay in milliseconds before the task fires. It is read only at the schedule call in
	 * onCreate, so a change made after that has no effect.
	 */
	private long duration = 2000;
	private Timer timer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so that it applies to the layout being inflated.
		setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
		setContentView(R.layout.activity_base_cover);
		mCover = (ImageView)findViewById(R.id.base_cover);
		mSlogan = (ImageView) findViewById(R.id.base_slogan_image);
		mCopyright = (TextView) findViewById(R.id.base_copyright_text);
		
		mCoverImage = (ImageView) findViewById(R.id.base_cover_2);
		mCoverSubsection = (RelativeLayout) findViewById(R.id.base_cover_1);
		
		// Runs after every view lookup, so the setters find their views. It runs before
		// scheduling, so a setDuration call made here is the one used.
		onCoverConfig();
		
		// One-shot delay. When it fires, the Timer's own thread runs toActivity and finish;
		// onDestroy cancels it, also when the user leaves before it fires.
		timer = new Timer();
		timer.schedule(task, duration);

	}
	

	/**
	 * This takes effect only if called from onCoverConfig or earlier, since the delay is read once
	 * in onCreate.
	 */
	protected void setDuration(long duration) {
		this.duration = duration;
	}


    /**
     * 封面及界面设置方法，方法如下：<p>
     * 1.设置版权信息 2.设置封面图片 3.设置封面类型 <p>
     * 若无过多特殊需求，以上工作通过以下三个基本方法即可完成
     * @see setCopyright 
     * @see setCover
     * @see setCoverMode
     */
    protected abstract void onCoverConfig();
    
    /**
     * 跳转到业务界面       
     */
    protected abstract void toActivity();   
    
	/**
	 * Built when the instance is constructed, so each activity has its own task. A TimerTask can
	 * be scheduled only once.
	 */
	private TimerTask task = new TimerTask() {
		 
		@Override
		public void run() {
			// The next screen is started first, and only then is this one closed.
			toActivity();
			finish();
		}
	};
	/**
	 * 设置封面图片
	 * @param cover
	 */
	public void setCover(Drawable cover){
		// The same image goes to both the single-image cover and the background view, so it shows
		// in either mode.
		mCoverImage.setImageDrawable(cover);
        mCover.setImageDrawable(cover);
	}
	
	/**
	 * 设置封面图片
	 * @param resId
	 */
	public void setCover(int resId){
        mCoverImage.setImageResource(resId);
        mCover.setImageResource(resId);
	}
	
	/**
	 * 设置封面图片
	 * @param bm
	 */
	public void setCover(Bitmap bm){
        mCoverImage.setImageBitmap(bm);
        mCover.setImageBitmap(bm);
	}
	
	public void setSlogan(Drawable cover){
        mSlogan.setImageDrawable(cover);
	}
	
	/**
	 * 设置启动界面标语图片
	 * @param resId
	 */
	public void setSlogan(int resId){
        mSlogan.setImageResource(resId);
	}
	
	/**
	 * 设置启动界面标语图片
	 * @param bm
	 */
	public void setSlogan(Bitmap bm){
        mSlogan.setImageBitmap(bm);
	}
	
	/**
	 * 设置封面界面的版权信息
	 * @param copyright
	 */
	public void setCopyright(String copyright){
	    mCopyright.setText(copyright);
	}
	
	/**
	 * 设置封面界面的版权信息
	 * @param resId
	 */
	public void setCopyright(int resId){
	    // Resolves the string resource, then uses the String overload.
	    setCopyright(getString(resId));
	}
	
	/**
	 * 设置封面图片展示类型
	 * @param coverModel
	 */
	public void setCoverMode(int coverModel){
	    // Mode 1 shows the single image and removes the subsection layout from layout. Mode 2 does
	    // the reverse. Any other value leaves both views as the layout defines them.
	    switch (coverModel) {
            case COVER_MODEL_IMAGE:
                mCoverImage.setVisibility(View.VISIBLE);
                mCoverSubsection.setVisibility(View.GONE);
                break;
            case COVER_MODEL_SUBSECTION:
                mCoverImage.setVisibility(View.GONE);
                mCoverSubsection.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
	}

	@Override
	protected void onDestroy() {
		// Also safe after the task has already run, because calling cancel again on a Timer has no
		// further effect.
		timer.cancel();
		super.onDestroy();
	}
}
