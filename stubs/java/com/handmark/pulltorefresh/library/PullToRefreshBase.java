// Stand-in for Android-PullToRefresh's PullToRefreshBase (com.handmark.pulltorefresh.library),
// written from this project's callers (ListLoadingData, ListLoadingDataNew, the list activities and
// fragments): a vertical LinearLayout holding the refreshable view. A drag released after moving
// more than 48dp down while the view is at its start, or up while it is at its end, starts a
// refresh in that direction if the mode allows it; onRefreshComplete ends it. No header is drawn.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T mRefreshableView;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> mListener;
	private boolean mRefreshing;
	private float mDownY;
	/** 1 pulling from the start, -1 from the end, 0 not pulling. */
	private int mPull;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mListener = listener;
	}

	public void onRefreshComplete() {
		mRefreshing = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPull = 0;
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			float dy = ev.getY() - mDownY;
			float threshold = 48 * getResources().getDisplayMetrics().density;
			if (mPull == 0 && !mRefreshing) {
				if (dy > threshold && mMode != Mode.PULL_FROM_END && isReadyForPullStart())
					mPull = 1;
				else if (dy < -threshold && mMode != Mode.PULL_FROM_START && isReadyForPullEnd())
					mPull = -1;
			}
			if (ev.getActionMasked() == MotionEvent.ACTION_UP && mPull != 0) {
				int pull = mPull;
				mPull = 0;
				mRefreshing = true;
				if (mListener != null) {
					if (pull > 0)
						mListener.onPullDownToRefresh(this);
					else
						mListener.onPullUpToRefresh(this);
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mPull = 0;
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
