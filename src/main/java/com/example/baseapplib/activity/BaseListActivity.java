/*
 * Shows a pull-to-refresh list whose pages come from a ListLoadingData helper, with an empty
 * image, an error image and a search box that slides in and out. onCreate binds the views, builds
 * the animations, takes the adapter from the subclass, creates the helper and then calls getData
 * for page 1. The activity is the helper's GetListDataListener. onResult checks for the last page.
 * notifyDataSetChanged then merges each page into the list that getList exposes, and decides which
 * of list, empty image or error image is visible. A search, a tap on a placeholder and a result
 * with request code 110 each reload from page 1.
 */
package com.example.baseapplib.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.baseapplib.R;
import com.example.baseapplib.widget.ListLoadingData;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 当使用增量加载数据，且响应体为list时，容易实现下拉刷新，上拉加载不同容
 * 的列表，列表实现了空显示，服务器异常显示，以及搜索输入框
 * 搜索输入框、空显示以及服务器异常显示都是可以根据需求进行开闭
 */
public abstract class BaseListActivity<T> extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, ListLoadingData.GetListDataListener<T>,
		TextView.OnEditorActionListener, TextWatcher {
	
	private ListLoadingData<T> loading;
	protected BaseAdapter mAdapter;
	protected PullToRefreshListView mParentView;
	private RelativeLayout mSearchLayout;
	private EditText mSearch;
	private ImageButton mSearchBtn;
	private ImageView mSearchIco;
	private Animation mIn1;
	private Animation mOut1;
	private Animation mIn2;
	private Animation mOut2;
	/** 空数据提示图片 */
	protected ImageView mEmptyView;
	/** 服务器出错图片 */
	protected ImageView mDataErrorView;
	/**
	 * Rows of every page merged since the last load of the default page; getList hands out this
	 * same instance, so the adapter should read its rows from here.
	 */
	private List<T> list=new ArrayList<T>();

	/**
	 * Any activity result carrying this request code reloads from page 1, whatever its result
	 * code.
	 */
	public static final int ACTIVITY_REQUEST_CODE_INSTALL = 110;
	private Drawable icoSearch;
	private Drawable icoClose;

	/**
	 * The order matters: the adapter must exist before the list view receives it, animation() must
	 * run before any click can start an animation, and the helper must exist before getData
	 * dereferences it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_list_lib);
		
		mParentView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mEmptyView = (ImageView) findViewById(R.id.empty);
		mDataErrorView = (ImageView) findViewById(R.id.http_load_data_error);
		mSearchIco = (ImageView) findViewById(R.id.search_ico);
		mSearchLayout = (RelativeLayout) findViewById(R.id.search_layout);
		mSearch = (EditText) findViewById(R.id.search_edit);
		mSearchBtn = (ImageButton) findViewById(R.id.search_btn);

		icoSearch = getResources().getDrawable(
				android.R.drawable.ic_menu_search);
		icoClose = getResources().getDrawable(
				android.R.drawable.ic_menu_close_clear_cancel);

		mEmptyView.setOnClickListener(this);
		mDataErrorView.setOnClickListener(this);

		animation();

		mAdapter = initAdapter();
		mParentView.setAdapter(mAdapter);
		mParentView.getRefreshableView().setOnItemClickListener(this);

		loading = initLoadingHelper(mParentView);

		mSearchIco.setOnClickListener(this);
		mSearchBtn.setOnClickListener(this);
		mSearch.setOnEditorActionListener(this);
		mSearch.addTextChangedListener(this);

		getData();
	}

	/**
	 * 初始化加载类
	 */
	public ListLoadingData<T> initLoadingHelper(
			PullToRefreshListView parentView) {
		// Built from the mParentView field, which is the same view onCreate passes in; results
		// come back through the GetListDataListener overrides below.
		return new ListLoadingData<T>(mParentView, this, getType(), this);
	}

	/**
	 * 搜索框动画
	 */
	private void animation() {
		// Each slide animation is loaded twice because each instance carries its own listener:
		// pair 1 collapses the search box into the icon, pair 2 expands it again. The entering
		// animation of each pair has a 500 ms start offset.
		mIn1 = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
		mOut1 = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
		mIn1.setStartOffset(500);
		mIn2 = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
		mOut2 = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
		mIn2.setStartOffset(500);
		mOut1.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// 动画开始
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				// 重复动画
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mSearchLayout.setVisibility(View.GONE);
				mSearchLayout.clearAnimation();
			}

		});
		mIn1.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				mSearchIco.setVisibility(View.VISIBLE);
				mSearchIco.setFocusable(true);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mSearchIco.clearAnimation();
			}

		});
		mOut2.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mSearchIco.setVisibility(View.GONE);
				mSearchIco.clearAnimation();
			}

		});
		mIn2.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// The layout is GONE after a collapse, so it must be made visible as mIn2 starts
				// or the slide-in would not be seen.
				mSearchLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mSearchLayout.clearAnimation();
			}

		});
	}

	@Override
	public void onClick(View v) {
		// The keyboard is closed first. Empty text collapses the box and brings the icon back,
		// which matches the close icon afterTextChanged sets for empty text. Any text is run as a
		// search by reloading from page 1.
		int id = v.getId();
		if (id == R.id.search_btn) {
			closeInputMethod(mSearch.getWindowToken());
			String text = mSearch.getText().toString();
			if (TextUtils.isEmpty(text)) {
				mSearchLayout.startAnimation(mOut1);
				mSearchIco.startAnimation(mIn1);
			} else {
				getData();
			}
		} else if (id == R.id.search_ico) {
			mSearchLayout.startAnimation(mIn2);
			mSearchIco.startAnimation(mOut2);
		} else if (id == R.id.empty || id == R.id.http_load_data_error) {
			getData();
		}
	}

	/**
	 * 开始获取数据方法
	 */
	protected void getData() {
		// Always asks the helper for page 1 and scrolls the list back to its first row.
		loading.loadData(1);
		mParentView.getRefreshableView().setSelection(0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case ACTIVITY_REQUEST_CODE_INSTALL:
			getData();
			break;
		default:
			break;
		}
	}

	/**
	 * The last page is detected two ways: a short page, e.g. 4 rows with pageSize 10, or an exact
	 * fit, e.g. pageIndex 3 × pageSize 10 == totalSize 30 even though that page is full. The toast
	 * needs rows already shown and a page past the default one, so a first page that is also the
	 * last gets no toast. this.list is checked before the new page is merged.
	 */
	@Override
	public void onResult(List<T> list, int pageIndex, int pageSize, int totalSize) {
		// 数据加载完成
		if (list.size() < pageSize || pageIndex * pageSize == totalSize) {
			// 已经到最后一条了
			if (this.list.size() > 0 && pageIndex > loading.getDefultPageIndex()
					) {
				showToast("数据加载完毕");
			}
			loading.finish();
		}
		// 数据加载成功
		notifyDataSetChanged(list, pageIndex);
	}

	/**
	 * A page equal to the helper's default index clears the old rows, so a reload replaces rather
	 * than appends. The error image is hidden in both branches, so any successful load removes an
	 * earlier failure screen.
	 */
	protected void notifyDataSetChanged(List<T> list, int pageIndex) {
		if (pageIndex == loading.getDefultPageIndex()) {
			this.list.clear();
		}
		this.list.addAll(list);
		if (this.list.size() > 0) { // 服务器的集合有数据，直接显示
			mEmptyView.setVisibility(View.GONE);
			mParentView.setVisibility(View.VISIBLE);
			mDataErrorView.setVisibility(View.GONE);
		} else {
			mEmptyView.setVisibility(View.VISIBLE); // 无数据，显示空页面
			mParentView.setVisibility(View.GONE);
			mDataErrorView.setVisibility(View.GONE);
		}
		mAdapter.notifyDataSetChanged();// 通知适配器刷新
	}

	@Override
	public void onResult(T entity, int pageIndex, int pageSize) {
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the keyboard's search action is consumed (true); every other action returns false
		// and keeps its default handling.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			closeInputMethod(mSearch.getWindowToken());
			getData();
			return true;
		}
		return false;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Drawables given to setSearchBtnImage or setSearchCloseImage only replace the fields, so
		// they appear at the next text change.
		if (TextUtils.isEmpty(s)) {
			mSearchBtn.setImageDrawable(icoClose);
		} else {
			mSearchBtn.setImageDrawable(icoSearch);
		}
	}

	@Override
	public void onFailure(T t, int mIndex, int mReqCounts) {
		// 数据加载失败
		mParentView.setVisibility(View.GONE);
		mDataErrorView.setVisibility(View.VISIBLE);
	}

	/**
	 * 获取数据list
	 */
	public List<T> getList() {
		// Returns the live backing list, not a copy, so changes made through it are kept by the
		// next merge.
		return list;
	}

	/**
	 * 获取当前显示的listView
	 */
	protected ListView getListView() {
		return mParentView.getRefreshableView();
	}

	/**
	 * 获取搜索框文字描述
	 */
	protected String getSearchDesc() {
		return mSearch.getText().toString();
	}

	/**
	 * 设置搜索图标图片
	 */
	protected void setSearchIcoImage(Drawable drawable) {
		mSearchIco.setImageDrawable(drawable);
	}

	/**
	 * 设置搜索按钮图片
	 */
	protected void setSearchBtnImage(Drawable drawable) {
		this.icoSearch = drawable;
	}

	/**
	 * 设置清除图标图片
	 */
	protected void setSearchCloseImage(Drawable drawable) {
		this.icoClose = drawable;
	}

	/**
	 * 是否开启搜索功能
	 */
	protected void setSearchEnabled(boolean isEnabled) {
		if (isEnabled) {
			mSearchIco.setVisibility(View.VISIBLE);
		} else {
			mSearchIco.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置空集合默认显示图片
	 */
	protected void setEmptyView(Drawable image) {
		mEmptyView.setImageDrawable(image);
	}

	/**
	 * 设置网络出错默认显示图片
	 */
	protected void setDataErrorView(Drawable image) {
		mDataErrorView.setImageDrawable(image);
	}

	/**
	 * 设置搜索输入框hint
	 */
	protected void setSearchHint(String hint) {
		mSearch.setHint(hint);
	}

	/**
	 * 设置搜索输入框hint
	 */
	protected void setSearchHint(int hint) {
		mSearch.setHint(hint);
	}

	/**
	 * 设置搜索框hint颜色
	 */
	protected void setSearchHintColor(int color) {
		mSearch.setHintTextColor(color);
	}

	/**
	 * 网络请求集合中实际类型
	 */
	protected abstract Class<T> getType();

	/**
	 * 获取请求param
	 */
	@Override
	public abstract Map<String, Object> requestParams();

	/**
	 * 返回当前的适配器对象
	 */
	protected abstract BaseAdapter initAdapter();
}
