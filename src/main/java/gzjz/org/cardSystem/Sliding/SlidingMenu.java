/*
 * FrameLayout with two children: the menu at index 0, drawn underneath, and the content above it.
 * Opening animates the content's translationX to openOffset() over 250 ms, and closing animates it
 * back to 0. The menu becomes INVISIBLE when a close animation ends. mMenuShowing is the single
 * open or closed flag, and toggle, the fling detector and layout all read it. drawChild darkens
 * the menu and draws a shadow at the content's moving left edge, using the content's current
 * translation.
 */
package gzjz.org.cardSystem.Sliding;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：菜单(behind)在下层，内容(above)在上层；打开时内容向右滑开 (宽度 - behindOffset)。
 */
public class SlidingMenu extends FrameLayout {

	private View mMenu;
	private View mContent;
	private boolean mMenuShowing;
	/**
	 * Pixels of content still visible at the right edge while the menu is open.
	 */
	private int mBehindOffset;
	private int mShadowWidth;
	private Drawable mShadow;
	private float mFadeDegree;
	private int mTouchModeAbove;

	// 横向快速滑动开关菜单；触摸模式 1 全屏可滑开，0 只在左边缘滑开
	private final GestureDetector mDetector;

	public SlidingMenu(Context context) {
		super(context);
		mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// Mostly vertical flings are ignored. Returning false leaves the event for the
				// children as well.
				if (e1 == null || Math.abs(vx) < Math.abs(vy)) return false;
				if (vx < 0 && mMenuShowing) {
					showContent();
				} else if (vx > 0 && !mMenuShowing && (mTouchModeAbove == 1 || e1.getX() < getWidth() / 10)) {
					showMenu();
				}
				return false;
			}
		});
	}

	void setMenu(View v, ViewGroup.LayoutParams params) {
		// Replacing a menu removes the previous view first, so there is only ever one.
		if (mMenu != null) removeView(mMenu);
		mMenu = v;
		mMenu.setVisibility(mMenuShowing ? VISIBLE : INVISIBLE);
		// Index 0 keeps the menu under the content and draws it first.
		addView(v, 0, params);
	}

	void setContent(View v, ViewGroup.LayoutParams params) {
		if (mContent != null) removeView(mContent);
		mContent = v;
		addView(v, params);
		// If the menu is already open, new content jumps straight to the open position without
		// animating.
		if (mMenuShowing) v.setTranslationX(openOffset());
	}

	public void setShadowWidthRes(int resId) {
		mShadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		mShadow = getResources().getDrawable(resId);
		invalidate();
	}

	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	public void setFadeDegree(float f) {
		mFadeDegree = f;
	}

	public void setTouchModeAbove(int i) {
		mTouchModeAbove = i;
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	public void toggle() {
		if (mMenuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	public void showMenu() {
		mMenuShowing = true;
		if (mMenu != null) mMenu.setVisibility(VISIBLE);
		slideTo(openOffset());
	}

	public void showContent() {
		mMenuShowing = false;
		slideTo(0);
	}

	private int openOffset() {
		// Before the first layout the width is 0, so the screen width stands in. Example: 1080
		// with behindOffset 200 gives 880.
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		return width - mBehindOffset;
	}

	private void slideTo(int x) {
		if (mContent == null) return;
		// Cancelling lets a toggle during an animation start from the current position.
		mContent.animate().cancel();
		// Each frame invalidates this layout so the dimming and shadow in drawChild follow the
		// content.
		mContent.animate().translationX(x).setDuration(250)
				.setUpdateListener(a -> invalidate())
				.withEndAction(() -> {
					// The flag is checked when the animation ends, so a menu reopened meanwhile
					// stays visible.
					if (!mMenuShowing && mMenu != null) mMenu.setVisibility(INVISIBLE);
				});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 菜单只占 宽度 - behindOffset
		if (mMenu != null) {
			// The menu is measured again at exactly width minus behindOffset (1080 - 200 = 880);
			// Math.max keeps that from going negative.
			mMenu.measure(MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredWidth() - mBehindOffset), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// After a size change such as rotation, an open menu's content snaps to the new offset.
		if (changed && mMenuShowing && mContent != null) {
			mContent.animate().cancel();
			mContent.setTranslationX(openOffset());
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every event before the children, including events they consume.
		mDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean more = super.drawChild(canvas, child, drawingTime);
		float x = mContent == null ? 0 : mContent.getTranslationX();
		if (child == mMenu && x > 0) {
			// 菜单未完全打开时按 fadeDegree 变暗
			int alpha = (int) (mFadeDegree * 255 * (1 - x / openOffset()));
			if (alpha > 0) canvas.drawARGB(alpha, 0, 0, 0);
		} else if (child == mContent && mShadow != null && x > 0) {
			// The shadow spans mShadowWidth pixels just left of the content's translated left
			// edge.
			mShadow.setBounds((int) x - mShadowWidth, 0, (int) x, getHeight());
			mShadow.draw(canvas);
		}
		return more;
	}
}
