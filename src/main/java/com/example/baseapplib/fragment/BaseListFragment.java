/*
 * Paged pull-to-refresh list screen that subclasses fill by supplying the element type, request
 * parameters and an adapter. onCreateView inflates a shared layout and wires the adapter. It also
 * builds a ListLoadingData helper with this fragment as listener, sets up a collapsible search bar
 * and requests the first page. Results come back through onResult, which decides when paging is
 * finished and passes the page to notifyDataSetChanged. That method replaces or appends to the
 * shared list and switches between the list, the empty image and the error image. The search
 * action, the search button with text and both placeholder images reload through getData, while
 * the search icon and search layout swap places with paired slide animations.
 */
package com.example.baseapplib.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.baseapplib.R;
import com.example.baseapplib.widget.ListLoadingData;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/***
 * 自动加载的列表基类
 *
 * @param <T> 对应要操作的JavaBean类型
 */
@SuppressLint("InflateParams")
public abstract class BaseListFragment<T> extends BaseFragment implements ListLoadingData.GetListDataListener<T>,
        AdapterView.OnItemClickListener, View.OnClickListener, TextWatcher, TextView.OnEditorActionListener {
    /**
     * Request code that makes onActivityResult reload through getData; other codes are ignored.
     */
    public static final int ACTIVITY_REQUEST_CODE_INSTALL = 110;

    /**
     * 返回数据类型的字节码
     *
     * @return
     */
    protected abstract Class<T> getType();

    /**
     * 请求网络附加参数，提供子类的操作机会
     *
     * @return
     */
    public abstract Map<String, Object> requestParams();

    /**
     * 父布局
     */
    protected PullToRefreshListView mParentView;
    /**
     * Supplied by initAdapter and notified after every page arrives.
     */
    protected BaseAdapter mAdapter;
    /**
     * Rows from all loaded pages; a page with the default index replaces it, and later pages are
     * appended.
     */
    private List<T> list = new ArrayList<T>();
    // 加载更多用到
    private ListLoadingData<T> loading;
    /**
     * Shown when a load leaves the list empty; clicking it reloads.
     */
    protected ImageView mEmptyView;
    /**
     * Shown by onFailure in place of the list; clicking it retries.
     */
    protected ImageView mDataErrorView;

    private LinearLayout mBottomLayout;
    private LinearLayout head_layout;
    private EditText mSearch;
    private ImageButton mSearchBtn;

    private Drawable icoSearch;
    private Drawable icoClose;
    private ImageView mSearchIco;

    private RelativeLayout mSearchLayout;

    /**
     * Two pairs: mOut1 with mIn1 collapses the search layout into the icon, and mIn2 with mOut2
     * expands it again.
     */
    private Animation mIn1, mOut1, mIn2, mOut2;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Order matters here: contentView must exist before the lookups, the adapter before the
        // loading helper, and the helper and listeners before getData sends the first request.
        inflate(R.layout.common_list_lib);
        mParentView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mEmptyView = (ImageView) contentView.findViewById(R.id.empty);
        mDataErrorView = (ImageView) contentView.findViewById(R.id.http_load_data_error);
        mBottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        head_layout = (LinearLayout) findViewById(R.id.head_layout);
        // 初始化适配器
        mAdapter = initAdapter();
        mParentView.setAdapter(mAdapter);
        mParentView.getRefreshableView().setOnItemClickListener(this);
        // 初始化加载更多
        loading = initLoadingHelper(mParentView);
        initSource();
        // The first page is requested as soon as the view is created.
        getData();
        return contentView;
    }

    private void initSource() {
        mSearchIco = (ImageView) findViewById(R.id.search_ico);
        mSearchLayout = (RelativeLayout) findViewById(R.id.search_layout);
        mSearch = (EditText) findViewById(R.id.search_edit);
        mSearchBtn = (ImageButton) findViewById(R.id.search_btn);
        icoSearch = getResources().getDrawable(android.R.drawable.ic_menu_search);
        icoClose = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        mIn1 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right_in);
        mOut1 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right_out);
        // The incoming slide waits 500 ms, so it begins after the outgoing slide has run.
        mIn1.setStartOffset(500);
        mIn2 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right_in);
        mOut2 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right_out);
        mIn2.setStartOffset(500);
        mOut1.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The layout is hidden only once its slide-out ends, so the motion stays visible;
                // clearing the animation stops it from holding the final transform.
                mSearchLayout.setVisibility(View.GONE);
                mSearchLayout.clearAnimation();
            }

        });
        mIn1.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // The icon becomes visible when the delayed slide-in actually starts, not when it
                // is scheduled.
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
        // A single onClick handles the icon, the button and both placeholder images, told apart by
        // view id.
        mSearchIco.setOnClickListener(this);
        mSearch.setOnEditorActionListener(this);
        mSearchBtn.setOnClickListener(this);
        mSearch.addTextChangedListener(this);
        mEmptyView.setOnClickListener(this);
        mDataErrorView.setOnClickListener(this);
    }


    /**
     * 初始化列表
     *
     * @return
     */
    protected abstract BaseAdapter initAdapter();

    /**
     * 设置分页加载相关配置
     *
     * @param parentView
     */
    public ListLoadingData<T> initLoadingHelper(PullToRefreshListView parentView) {
        // Builds the paging helper from the pull-to-refresh list, the host activity, the element
        // type and this fragment as the data listener; mParentView must already be assigned.
        return new ListLoadingData<T>(mParentView, getActivity(), getType(), this);
    }

    /**
     * 获取数据
     */
    protected void getData() {
        // Requests page 1 and then scrolls the list back to the top.
        loading.loadData(1);
        mParentView.getRefreshableView().setSelection(0);
    }

    /**
     * Activity结束回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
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
     * 回调:请求到数据
     */
    public void onResult(List<T> list, int pageInex, int perCount, final int totalCount) {
        // Paging ends when a page is short or lands exactly on the total: with perCount 10 and
        // totalCount 30, page 3 with 10 rows gives 3*10 == 30 and ends, while page 2 with 10 rows
        // carries on.
        if (list.size() < perCount || (pageInex) * perCount == totalCount) {
            // The toast appears only for a page past the default index while rows already exist,
            // so a load of the default page ends without it.
            if (this.list.size() > 0 && pageInex > loading.getDefultPageIndex()) {
                showToast("数据加载完毕");
            }
            // Called before the rows are added below, and the final page is still applied after
            // it.
            loading.finish();
        }
        notifyDataSetChanged(list, pageInex);
    }

    public void onResult(T t, int pageInex, int perCount) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action is consumed; other actions return false and fall through to
        // default handling.
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            closeInputMethod(mSearch.getWindowToken());
            getData();
            handled = true;
        }
        return handled;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The button shows the close icon while the box is empty and the search icon otherwise,
        // which matches what onClick does with that text.
        if (TextUtils.isEmpty(s)) {
            mSearchBtn.setImageDrawable(icoClose);
        } else {
            mSearchBtn.setImageDrawable(icoSearch);
        }
    }

    @Override
    public void onFailure(T t, int pageInex, int perCount) {
        // Hides the whole list, so earlier pages stay out of view until a later load succeeds.
        mParentView.setVisibility(View.GONE);
        mDataErrorView.setVisibility(View.VISIBLE);

    }

    /**
     * 刷新数据记录
     *
     * @param list
     * @param pageInex 页码
     */
    @SuppressLint("NewApi")
    protected void notifyDataSetChanged(List<T> list, int pageInex) {
        // A page with the default index replaces the rows and any other index appends, so pages
        // must arrive in order to keep the rows in sequence.
        if (pageInex == loading.getDefultPageIndex()) {
            this.list.clear();
        }
        this.list.addAll(list);
        mAdapter.notifyDataSetChanged();
        // With rows, only the list is shown; with none, only the empty image. Both branches hide
        // the error image left by an earlier failure.
        if (this.list.size() > 0) {
            mEmptyView.setVisibility(View.GONE);
            mParentView.setVisibility(View.VISIBLE);
            mDataErrorView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
            mParentView.setVisibility(View.GONE);
            mDataErrorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.search_btn) {
            closeInputMethod(mSearch.getWindowToken());
            String text = mSearch.getText().toString();
            // An empty box collapses the search bar on a button click; any text triggers a reload
            // through getData.
            if (TextUtils.isEmpty(text)) {
                mSearchLayout.startAnimation(mOut1);
                mSearchIco.startAnimation(mIn1);
            } else {
                getData();
            }
        } else if (viewId == R.id.search_ico) {
            // Expands the search layout while the icon slides away.
            mSearchLayout.startAnimation(mIn2);
            mSearchIco.startAnimation(mOut2);
        } else if (viewId == R.id.empty || viewId == R.id.http_load_data_error) {
            getData();
        }
    }

    /**
     * Raw text of the search box, untrimmed; empty when nothing is typed.
     */
    protected String getSearchDesc() {
        return mSearch.getText().toString();
    }

    protected void setSearchIcoImage(Drawable drawable) {
        mSearchIco.setImageDrawable(drawable);
    }

    protected void setSearchBtnImage(Drawable drawable) {
        // Only stores the drawable; the button picks it up on the next text change.
        icoSearch = drawable;
    }

    protected void setSearchCloseImage(Drawable drawable) {
        icoClose = drawable;
    }

    /**
     * Changes only the icon's visibility; an expanded search layout stays as it is.
     */
    protected void setSearchEnabled(boolean enabled) {
        if (enabled) {
            mSearchIco.setVisibility(View.VISIBLE);
        } else {
            mSearchIco.setVisibility(View.GONE);
        }
    }

    public List<T> getList() {
        // Returns the field itself, not a copy, so the caller sees rows as later pages are
        // appended.
        return list;
    }

    protected ListView getListView() {
        // The inner ListView wrapped by the pull-to-refresh view.
        return mParentView.getRefreshableView();
    }

    protected void setEmptyView(Drawable drawable) {
        mEmptyView.setImageDrawable(drawable);
    }

    protected void setDataErrorView(Drawable drawable) {
        mDataErrorView.setImageDrawable(drawable);
    }

    /**
     * 添加底部布局
     *
     * @param v
     */
    protected void addBottomView(View v) {
        // Does nothing when the layout has no bottom container.
        if (mBottomLayout != null) {
            mBottomLayout.addView(v);
        }
    }

    protected void addHeadView(View v) {
        // Makes the header container visible, then appends the view.
        head_layout.setVisibility(View.VISIBLE);
        if (head_layout != null) {
            head_layout.addView(v);
        }
    }

    protected void hideHeadView(View v) {
        if (head_layout != null) {
            // Removes only the given view; the header container stays visible.
            head_layout.removeView(v);
        }
    }

    /**
     * 添加底部布局
     *
     * @param v
     */
    protected void addBottomView(View v, int index) {
        if (mBottomLayout != null) {
            // Inserts the view at the given child position in the bottom container.
            mBottomLayout.addView(v, index);
        }
    }

    protected void setSearchHint(String hint) {
        mSearch.setHint(hint);
    }

    protected void setSearchHint(int hint) {
        mSearch.setHint(hint);
    }

    protected void setSearchHintColor(int hint) {
        // Takes a color value, not a hint string or a resource id.
        mSearch.setHintTextColor(hint);
    }

}
