/*
 * Base screen for the app's activities. On creation it configures the shared image loader and
 * registers the activity with AppManager. Its setContentView wraps the layout with an inflated
 * title bar, and the title, back, right-icon, right-text and progress helpers act on that bar. It
 * also sends HTTP calls through a new AppProxy, switches fragments inside R.id.fg_container and
 * shows toasts from any thread. On a screen whose simple class name is MainActivity, two back
 * presses within 2000 ms exit the app.
 */
package com.example.baseapplib.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.example.baseapplib.AppContext;
import com.example.baseapplib.R;
import com.example.baseapplib.proxy.AppProxy;
import com.example.baseapplib.utils.AppManager;
import com.example.baseapplib.widget.WinToast;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("InflateParams")
public class BaseActivity extends FragmentActivity implements OnSharedPreferenceChangeListener {
    /* --------------------------actionbar--------------------------- */
    protected RelativeLayout rlactionBar;
    private TextView mTitleTv;
    private ImageButton mBackBtn;
    private ImageButton mRightImage;
    private TextView mRightText;
    private ProgressBar mRightProgress;

    /**
     * This field is static, so every instance shares it. It is refreshed on each setContentView
     * call and read by the static pxToDIp and dipToPx.
     */
    protected static DisplayMetrics metric;
    protected int mScreenWidth;// 当前屏幕的宽
    protected int mScreenHeight;// 当前屏幕的高
    /**
     * Holds the root view passed to setContentView, which getView returns.
     */
    protected View mContent;

    /**
     * It is read only inside setContentView, so setAddActionBar must be called before that. When
     * false, the bar's view fields stay null and the title-bar helpers have nothing to act on.
     */
    private boolean addActionBar = true; //是否添加actionbar
    /**
     * Volatile because onBackPressed sets it on the UI thread while a Timer thread clears it.
     */
    private volatile boolean isExit; // 退出标志

    /**
     * The fragment onSwitchFragment last showed; it is null until the first switch.
     */
    private Fragment currFg;

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs in every subclass's onCreate, so the ImageLoader singleton is configured
        // before any screen displays an image.
        initImageLoader();
        AppManager.getAppManager().addActivity(this);
    }

    /**
     * 初始化ImageLoder图片缓存框架
     */
    public void initImageLoader() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.empty_photo)
                        //图片为空时显示的图片
                .showImageOnFail(R.drawable.empty_photo)
                        //图片加载失败时显示的图片
                .cacheInMemory(true)
                        //是否在内存中加载缓存
                .cacheOnDisc(true)
                        // 是否在sd卡中加载缓存
                .build();

        // The disk cache is capped both by size (50 * 1024 * 1024 = 52,428,800 bytes) and by a
        // count of 100 files. The options built above become the defaults for display calls that
        // pass none.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(options)
                .discCacheSize(50 * 1024 * 1024)    //为UIL的沙盒缓存空间大小为50M
                .discCacheFileCount(100)  //最多缓存100个文件
                .writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(config);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout is inflated with no parent, and its root element must be a LinearLayout or
        // the cast throws. It then goes through setContentView(View) so the title bar is added.
        LinearLayout view = (LinearLayout) getLayoutInflater().inflate(layoutResID, null);
        setContentView(view);
    }

    @Override
    public void setContentView(View view) {
        // Screen metrics are captured here, before the view is attached. They fill mScreenWidth,
        // mScreenHeight and the static metric.
        metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        mScreenWidth = metric.widthPixels;
        mScreenHeight = metric.heightPixels;
        mContent = view;
        //添加actionbar标题
        if (addActionBar) {
            // The bar is inserted at child index 0, so it sits above the layout's own children;
            // this requires view to be a ViewGroup.
            RelativeLayout actionBar = (RelativeLayout) getLayoutInflater().inflate(R.layout.base_actionbar, null);
            rlactionBar = (RelativeLayout) actionBar.findViewById(R.id.actionbar);
            mBackBtn = (ImageButton) actionBar.findViewById(R.id.left_back);
            mTitleTv = (TextView) actionBar.findViewById(R.id.actionbar_title);
            mRightImage = (ImageButton) actionBar.findViewById(R.id.right_image_btn);
            mRightText = (TextView) actionBar.findViewById(R.id.right_text_btn);
            mRightProgress = (ProgressBar) actionBar.findViewById(R.id.right_progress);

            mBackBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackClick();
                }
            });

            LayoutParams mparams = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    dipToPx((int) getResources().getDimension(R.dimen.actionbar_height)));
            ((ViewGroup) view).addView(actionBar, 0, mparams);
        }
        super.setContentView(view);
        // Injection runs after super.setContentView, so the annotated view fields resolve against
        // the attached hierarchy, including the title bar.
        ViewUtils.inject(this);
    }

    /**
     * 是否添加actionbar
     *
     * @param addActionBar
     */
    public void setAddActionBar(boolean addActionBar) {
        this.addActionBar = addActionBar;
    }

    /**
     * 获取view
     *
     * @return
     */
    protected View getView() {
        return mContent;
    }


    /**
     * 设置标题背景颜色
     */
    protected void actionBarbackground(int resid) {
        // This needs the bar to exist: rlactionBar is null when setAddActionBar(false) came before
        // setContentView.
        rlactionBar.setBackgroundResource(resid);
    }

    /****
     * 初始化actionbar
     * <p/>
     * hideBack:是否隐藏返回按钮
     * title:标题
     */
    protected void initActionBar(boolean hideBack, int title) {
        // Here title is a string resource id, not text. hideBack = true hides the back button.
        initActionBar(hideBack, getString(title));
    }

    /****
     * 初始化actionbar
     * <p/>
     * hideBack:是否隐藏返回按钮
     * title:标题
     */
    protected void initActionBar(boolean hideBack, String title) {
        // hideBack set to true hides the back button and false shows it, so each call resets its
        // visibility.
        mTitleTv.setText(title);
        if (hideBack) {
            hideActionBarBack();
        } else {
            showActionBarBack();
        }
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(CharSequence title) {
        mTitleTv.setText(title);
    }

    /**
     * 设置标题
     *
     * @param titleId
     */
    public void setTitle(int titleId) {
        mTitleTv.setText(getString(titleId));
    }

    /**
     * 设置文本颜色
     *
     * @param textColor
     */
    public void setTitleColor(int textColor) {
        // One color is applied to both the title and the right-hand text button.
        mTitleTv.setTextColor(textColor);
        mRightText.setTextColor(textColor);
    }

    /**
     * 设置标题显示位置
     *
     * @param gravity
     */
    protected void setTitleGravity(int gravity) {
        mTitleTv.setGravity(gravity);
    }

    /**
     * 标题栏返回方法
     */
    protected void onBackClick() {
        // This is the back button's default action; subclasses override it to intercept the press.
        this.finish();
    }

    /**
     * 标题栏右边图片显示方法
     */
    protected void showActionBarRightIco(int res) {
        // Each call replaces the click listener. The right icon and the right text both report to
        // onActionBarRightClick, which receives the clicked view so an override can tell them
        // apart.
        mRightImage.setVisibility(View.VISIBLE);
        mRightImage.setImageDrawable(getResources().getDrawable(res));
        mRightImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onActionBarRightClick(view);
            }
        });
    }

    /**
     * 标题栏右边文字显示方法
     *
     * @param resId
     */
    protected void showActionBarRightText(int resId) {
        showActionBarRightText(getString(resId));
    }

    /**
     * 标题栏右边文字显示方法
     *
     * @param res
     */
    protected void showActionBarRightText(String res) {
        mRightText.setVisibility(View.VISIBLE);
        mRightText.setText(res);
        mRightText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onActionBarRightClick(view);
            }
        });
    }

    /**
     * 显示标题栏右边文字
     *
     * @param res        文字
     * @param fontsColor 右边文字颜色
     */
    protected void showActionBarRightText(String res, int fontsColor) {
        // Works like the one-argument form but also sets the text color; unlike setTitleColor, it
        // leaves the title untouched.
        mRightText.setText(res);
        mRightText.setTextColor(fontsColor);
        mRightText.setVisibility(View.VISIBLE);

        mRightText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onActionBarRightClick(arg0);
            }
        });
    }

    /**
     * 标题栏右边图片或文字点击事件
     *
     * @param v
     */
    protected void onActionBarRightClick(View v) {
    }

    /**
     * 标题栏右边进度条显示出来
     *
     * @param drawable 进度条显示drawable，为null则为原来样子
     */
    protected void showActionBarProgress(Drawable drawable) {
        // A null drawable keeps the progress bar's current drawable.
        mRightProgress.setVisibility(View.VISIBLE);
        if (null != drawable)
            mRightProgress.setProgressDrawable(drawable);
    }

    /**
     * 标题栏右边文字隐藏
     */
    protected void hideActionBarRightText() {
        mRightText.setVisibility(View.GONE);
    }

    /**
     * 标题栏右边图片隐藏
     */
    protected void hideActionBarRightIco() {
        mRightImage.setVisibility(View.GONE);

    }

    /**
     * 标题栏右边进度条隐藏
     */
    protected void hideActionBarProgress() {
        mRightProgress.setVisibility(View.GONE);
    }

    /**
     * 隐藏actionbar返回
     */
    protected void hideActionBarBack() {
        mBackBtn.setVisibility(View.GONE);
    }

    /**
     * 显示标题栏返回
     */
    protected void showActionBarBack() {
        mBackBtn.setVisibility(View.VISIBLE);
    }

    /*******************
     * 分辨率米转各DP
     *********************/
    public static int pxToDIp(int px) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                px, metric);
    }

    public static int dipToPx(int px) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                px, metric);
    }

    /*******************/

    @Override
    public void onSharedPreferenceChanged(SharedPreferences arg0, String arg1) {

    }

    /**
     * 界面跳转
     *
     * @param context
     * @param targetActivity
     */
    public void jump(Context context, Class<?> targetActivity) {
        jump(context, targetActivity, null);
    }

    /**
     * 界面跳转
     *
     * @param context
     * @param targetActivity
     * @param bundle
     */
    public void jump(Context context, Class<?> targetActivity, Bundle bundle) {
        // The intent is built from the given context, but this activity starts it. A null bundle
        // adds no extras.
        Intent intent = new Intent(context, targetActivity);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 封装Toast吐司信息
     *
     * @param resId
     */
    public void showToast(int resId) {
        showToast(getString(resId));
    }

    /**
     * 封装Toast吐司信息
     *
     * @param text
     */
    public void showToast(final String text) {
        // Null or empty text shows nothing. runOnUiThread lets background threads call this.
        if (!TextUtils.isEmpty(text)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WinToast.toast(getApplicationContext(), text);
                }
            });
        }
    }

    /**
     * 针对网络URL强化
     *
     * @param url
     * @return
     */
    protected String joinUrl(String url) {
        if (url == null)
            return "";
        return url.contains("upload/files/") && !url.contains("http://") && !url.contains("https://") ? AppContext.getAppContext().getHOST()+ url : url;
    }

    /**
     * 切换键盘
     */
    protected void toggleInputMethod(IBinder token) {
        // This toggles the keyboard with HIDE_NOT_ALWAYS as the hide flag. openInputMethod toggles
        // with no flags, and closeInputMethod hides the keyboard for the window token outright.
        InputMethodManager imm = getInputMethod();
        if (null != imm) {
            imm.toggleSoftInputFromWindow(token, 0,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private InputMethodManager getInputMethod() {
        return (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 打开键盘
     */
    protected void openInputMethod(IBinder token) {

        InputMethodManager imm = getInputMethod();
        if (null != imm) {
            imm.toggleSoftInputFromWindow(token, 0, 0);
        }

    }

    /**
     * 关闭键盘
     */
    protected void closeInputMethod(IBinder token) {

        InputMethodManager imm = getInputMethod();
        if (null != imm) {
            imm.hideSoftInputFromWindow(token, 0);
        }
    }

    /**
     * A new proxy is returned on every call, so each request below gets its own AppProxy bound to
     * this activity.
     */
    protected AppProxy getAppProxy() {
        return new AppProxy(this);
    }

    /**
     * The map must hold a "url" entry; its toString is used, so a missing key throws. A "params"
     * RequestParams entry is optional. The shorter overloads default showProgress to true and tag
     * to 0.
     */
    protected <T> void get(
            Map<String, Object> parameter, Class<T> cls,
            final AppProxy.HttpRequestResult<T> callback, boolean showProgress, int tag) {
        String url = parameter.get("url").toString();
        RequestParams params = (RequestParams) parameter.get("params");
        getAppProxy().get(url, params, cls, callback, showProgress, tag);
    }

    protected <T> void get(
            Map<String, Object> parameter, Class<T> cls,
            final AppProxy.HttpRequestResult<T> callback, int tag) {
        get(parameter, cls, callback, true, tag);
    }

    protected <T> void get(
            Map<String, Object> parameter, Class<T> cls,
            final AppProxy.HttpRequestResult<T> callback) {
        get(parameter, cls, callback, true, 0);
    }

    protected <T> void getList(
            Map<String, Object> parameter, Class<T> cls,
            final AppProxy.HttpRequestArrayResult<T> callback, int tag) {
        getList(parameter, cls, callback, true, tag);
    }

    protected <T> void getList(
            Map<String, Object> parameter, Class<T> cls,
            final AppProxy.HttpRequestArrayResult<T> callback) {
        getList(parameter, cls, callback, true, 0);
    }

    /**
     * List requests default to GET; the HttpMethod overload lets callers choose another method for
     * an array result.
     */
    protected <T> void getList(
            Map<String, Object> parameter, Class<T> cls,
            final AppProxy.HttpRequestArrayResult<T> callback, boolean showProgress, int tag) {
        getList(HttpMethod.GET, parameter, cls, callback, showProgress, tag);
    }

    protected <T> void getList(HttpMethod method, Map<String, Object> parameter, Class<T> cls,
                               final AppProxy.HttpRequestArrayResult<T> callback, boolean showProgress, int tag) {
        String url = parameter.get("url").toString();
        RequestParams params = (RequestParams) parameter.get("params");
        getAppProxy().getArray(method, url, params, cls, callback, showProgress, tag);
    }

    /**
     * Uses the same map layout as get and sends it through AppProxy.post, with the same defaults
     * in the shorter overloads.
     */
    protected <T> void post(
            Map<String, Object> parameter, Class<T> cls,
            final AppProxy.HttpRequestResult<T> callback, boolean showProgress, int tag) {
        String url = parameter.get("url").toString();
        RequestParams params = (RequestParams) parameter.get("params");
        getAppProxy().post(url, params, cls, callback, showProgress, tag);
    }

    protected <T> void post(
            Map<String, Object> parameter, Class<T> cls,
            final AppProxy.HttpRequestResult<T> callback, int tag) {
        post(parameter, cls, callback, true, tag);
    }

    protected <T> void post(
            Map<String, Object> parameter, Class<T> cls,
            final AppProxy.HttpRequestResult<T> callback) {
        post(parameter, cls, callback, true, 0);
    }

    @Override
    public void onBackPressed() {
        // The match is on the simple class name, so any activity class named MainActivity gets the
        // double-press exit, while every other screen uses the normal back behaviour.
        if ("MainActivity".equals(this.getClass().getSimpleName())) {
            if (isExit) {
                AppManager.getAppManager().AppExit(this, false);
            } else {
                isExit = true;
                showToast("再次点击返回到桌面");
                // A second press within 2000 ms exits through AppManager. After that, the Timer
                // clears isExit on its own background thread and then cancels itself.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        isExit = false;
                        timer.cancel();
                    }
                }, 2000);
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 菜单切换时的动作
     *
     * @param fg
     * @param tag
     */
    protected void onSwitchFragment(Fragment fg, String tag) {
        // A null fragment is ignored, and selecting the fragment that is already current does
        // nothing.
        if (fg == null)
            return;

        if (currFg == null || currFg != fg) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction t = fm.beginTransaction();
            // On first use a fragment is added to R.id.fg_container under its tag; after that it
            // is only shown or hidden, so its view and state persist across switches.
            if (fg.isAdded()) {
                t.show(fg);
            } else {
                t.add(R.id.fg_container, fg, tag);
            }
            if (currFg != null)
                t.hide(currFg);
            t.commit();
            currFg = fg;
        }
    }

    @Override
    public Resources getResources() {//禁止app字体大小跟随系统字体大小调节
        // This runs on every resource lookup. Every configuration field, including font scale, is
        // reset to its default before the resources are returned.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

}
