/*
 * Abstract base for a paged, pull-to-refresh list screen with a collapsible search bar.
 * onCreateView inflates the shared list layout, takes the adapter from the subclass, builds a
 * ListLoadingDataNew helper with this fragment as its listener, wires the search widgets and
 * requests the first page. The helper answers through onResult or onFailure. onResult decides
 * whether paging has ended and passes each page to notifyDataSetChanged, which replaces or extends
 * the list exposed by getList() and switches between the list, empty and error views. Search,
 * retry taps and a matching activity result all go back through getData, which always restarts
 * from page 1.
 */
package com.example.baseapplib.fragment;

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
import com.example.baseapplib.widget.ListLoadingDataNew;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseListNewFragment<T> extends BaseFragment implements ListLoadingDataNew.GetListDataListener<T>, AdapterView.OnItemClickListener, View.OnClickListener, TextWatcher, TextView.OnEditorActionListener {
    /**
     * When onActivityResult sees this request code, it reloads page 1 whatever the resultCode is.
     */
    public static final int ACTIVITY_REQUEST_CODE_INSTALL = 110;
    protected PullToRefreshListView mParentView;
    protected BaseAdapter mAdapter;
    protected ImageView mEmptyView,mDataErrorView;
    /**
     * Created once in onCreateView; every page request goes through it, and it reports back to
     * this fragment's onResult and onFailure.
     */
    private ListLoadingDataNew<T> loading;
    /**
     * Rows from all pages loaded so far; the default page index clears it, any later page appends
     * to it.
     */
    private List<T> list = new ArrayList<T>();
    private ImageView mSearchIco;
    private ImageButton mSearchBtn;
    private RelativeLayout mSearchLayout;
    private EditText mSearch;
    /**
     * afterTextChanged puts one of these on mSearchBtn; the setters below replace them, and the
     * change shows only on the next text change.
     */
    private Drawable icoSearch, icoClose;
    /**
     * mOut and mIn close the search bar and bring the icon back, while mIn2 and mOut2 open the bar
     * and hide the icon; both "in" animations start 500 ms late.
     */
    private Animation mIn, mIn2, mOut, mOut2;
    private LinearLayout mBottomLayout,head_layout;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters here: the adapter must exist before setAdapter, and the loading helper
        // must exist before getData.
        inflate(R.layout.common_list_lib);
        mParentView = (PullToRefreshListView) this.findViewById(R.id.pull_refresh_list);
        mEmptyView = (ImageView) contentView.findViewById(R.id.empty);
        mDataErrorView = (ImageView) contentView.findViewById(R.id.http_load_data_error);
        mBottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        head_layout = (LinearLayout) findViewById(R.id.head_layout);
        mAdapter = initAdapter();
        mParentView.setAdapter(mAdapter);
        mParentView.getRefreshableView().setOnItemClickListener(this);
        // The default initLoadingHelper reads mParentView, not its argument, so mParentView must
        // already be assigned.
        loading = initLoadingHelper(mParentView);
        initSource();
        // Loads the first page as soon as the view is built.
        getData();
        return contentView;
    }

    private void initSource() {
        mSearchIco = (ImageView) findViewById(R.id.search_ico);
        mSearchLayout = (RelativeLayout) findViewById(R.id.search_layout);
        mSearch = (EditText) findViewById(R.id.search_edit);
        mSearchBtn = (ImageButton) findViewById(R.id.search_btn);
        icoSearch = this.getResources().getDrawable(android.R.drawable.ic_menu_search);
        icoClose = this.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        mIn = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right_in);
        mOut = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right_out);
        mIn.setStartOffset(500L);
        mIn2 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right_in);
        mOut2 = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right_out);
        mIn2.setStartOffset(500L);
        mOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the bar only when the slide-out ends, so the animation stays visible;
                // clearAnimation detaches the finished animation from the view.
                mSearchLayout.setVisibility(View.GONE);
                mSearchLayout.clearAnimation();
            }
        });
        mIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The icon must be made visible here because mOut2 left it GONE.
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
                // Shown at the start so the slide-in is visible; mOut had set it GONE.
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
        mSearchIco.setOnClickListener(this);
        mSearch.setOnEditorActionListener(this);
        mSearchBtn.setOnClickListener(this);
        mSearch.addTextChangedListener(this);
        mEmptyView.setOnClickListener(this);
        mDataErrorView.setOnClickListener(this);
    }


    /**
     * Called once in onCreateView, before the loading helper exists.
     */
    protected abstract BaseAdapter initAdapter();


    /**
     * Passed to the loading helper so it knows the row class to produce.
     */
    protected abstract Class<T> getType();

    /**
     * 需要重写的地方
     *
     * @param parentView
     * @return ListLoadingDataNew<T>
     */
    public ListLoadingDataNew<T> initLoadingHelper(PullToRefreshListView parentView) {
        // Uses mParentView rather than parentView; both are the same view when called from
        // onCreateView.
        return new ListLoadingDataNew<>(mParentView, getActivity(), getType(), this);
    }


    /**
     * 发送信息的地方
     */
    protected void getData() {
        // Always restarts from page 1 and scrolls to the top, so search, retry and activity
        // results all reset paging.
        loading.loadData(1);
        mParentView.getRefreshableView().setSelection(0);
    }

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

    @Override
    public void onResult(List<T> list, int pageIndex, int pageSize, int total) {
        // Paging ends when a page is short or the page count reaches total. With pageSize 10 and
        // total 25, page 3 returns 5 rows, and 5 < 10 ends it. With total 20, page 2 returns 10
        // rows, and 2*10 == 20 ends it.
        if (list.size() < pageSize || pageIndex * pageSize == total) {
            // this.list still holds the earlier pages, so a short first page ends paging without
            // the "all loaded" toast.
            if (this.list.size() > 0 && pageIndex > loading.getDefultPageIndex()) {
                showToast("数据加载完毕");
            }
            loading.finish();
        }
        // Runs even after finish, so the last page is still added.
        notifyDataSetChanged(list, pageIndex);
    }

    /**
     * Single-object results are ignored by this list screen.
     */
    @Override
    public void onResult(T t, int pageIndex, int pageSize) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The keyboard closes in both branches. Empty text makes the button act as close, sliding
        // the bar out and the icon back in; any other text reloads page 1.
        if (id == R.id.search_btn) {
            closeInputMethod(mSearch.getWindowToken());
            String search = mSearch.getText().toString();
            if (TextUtils.isEmpty(search)) {
                mSearchLayout.startAnimation(mOut);
                mSearchIco.startAnimation(mIn);
            } else {
                getData();
            }
        } else if (id == R.id.search_ico) {
            // Opens search: the bar slides in after its 500 ms offset while the icon slides out.
            mSearchLayout.startAnimation(mIn2);
            mSearchIco.startAnimation(mOut2);
        } else if (id == R.id.empty || id == R.id.http_load_data_error) {
            // Tapping the empty or error image retries from page 1.
            getData();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action is consumed (true); other actions return false and get the
        // default handling.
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
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Keeps the icon in step with onClick: with empty text the button shows close and closes
        // the bar, otherwise it shows search.
        if (TextUtils.isEmpty(s)) {
            mSearchBtn.setImageDrawable(icoClose);// 改变图标
        } else {
            mSearchBtn.setImageDrawable(icoSearch);// 改变图标
        }
    }


    @Override
    public void onFailure(T t, int pageIndex, int pageSize) {
        // Hides the list and shows the clickable error image; the next notifyDataSetChanged hides
        // it again.
        mParentView.setVisibility(View.GONE);
        mDataErrorView.setVisibility(View.VISIBLE);
    }


    protected void notifyDataSetChanged(List<T> list, int pageIndex) {
        // A page at the default index replaces the rows and any other page appends. Pages 1 and 2
        // of 10 rows give 20; a new page 1 brings it back to 10.
        if (pageIndex == loading.getDefultPageIndex()) {
            this.list.clear();

        }
        this.list.addAll(list);
        mAdapter.notifyDataSetChanged();
        // Exactly one of the list and the empty image is shown, and the error image is always
        // hidden after data arrives.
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

    /**
     * 传参数
     *
     * @ return Map<String, Object>
     */
    @Override
    public abstract Map<String, Object> requestParams();

    /**
     * Current search text, empty string when nothing is typed.
     */
    protected String getSearchDesc() {
        return mSearch.getText().toString();
    }

    protected void setSearchIcoImage(Drawable drawable) {
        mSearchIco.setImageDrawable(drawable);
    }

    /**
     * Only stores the drawable; the button shows it after the next text change that leaves text in
     * the field.
     */
    protected void setSearchBtnImage(Drawable drawable) {
        this.icoSearch = drawable;
    }

    protected void setSearchCloseImage(Drawable drawable) {
        this.icoClose = drawable;
    }

    /**
     * Toggles only the search icon; a search bar that is already open stays as it is.
     */
    protected void setSearchEnabled(boolean enable) {
        if (enable) {
            mSearchIco.setVisibility(View.VISIBLE);
        } else {
            mSearchIco.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the live list itself, which later pages change in place.
     */
    public List<T> getList() {
        return list;
    }

    protected ListView getListView() {
        return mParentView.getRefreshableView();
    }

    protected void setEmptyView(Drawable emptyView) {
        this.mEmptyView.setImageDrawable(emptyView);
    }

    protected void setDataErrorView(Drawable drawable) {
        this.mDataErrorView.setImageDrawable(drawable);
    }

    /**
     * The null checks skip the call when the layout was not found in the inflated view.
     */
    protected void addBottomView(View view) {
        if (mBottomLayout != null)
            mBottomLayout.addView(view);
    }
    protected void addHeadView(View view) {
        // The header container is made visible on first use; hideHeadView removes a view but
        // leaves the container visible.
        if (head_layout != null) {
            head_layout.setVisibility(View.VISIBLE);
            head_layout.addView(view);
        }
    }
    protected void hideHeadView(View view) {
        if (head_layout != null)
            head_layout.removeView(view);
    }

    /**
     * index follows LinearLayout.addView positioning among the existing bottom views.
     */
    protected void addBottomView(View view, int index) {
        if (mBottomLayout != null)
            mBottomLayout.addView(view, index);
    }

    protected void setSearchHint(String hint) {
        mSearch.setHint(hint);
    }

    protected void setSearchHint(int hint) {
        mSearch.setHint(hint);
    }

    protected void setSearchHintColor(int hint) {
        mSearch.setHintTextColor(hint);
    }
}
