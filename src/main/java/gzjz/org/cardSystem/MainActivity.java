/*
 * Home screen with a sliding side menu and three swipeable pages. onCreate first sends the user
 * back to login if the static LoginActivity.admin is lost. It then builds the menu holding a
 * UserFragment, inflates activity_main and injects its views. Finally it fills the header with the
 * user's name, role and a greeting from the current weekday and AM/PM. The three tab views and the
 * ViewPager's three fragments share indexes 0 to 2, and selectedTab keeps the tab highlight and
 * title in step whether the page changes by tab click or by swipe. Back must be pressed twice
 * within two seconds to finish.
 */
package gzjz.org.cardSystem;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import gzjz.org.cardSystem.Sliding.SlidingFragmentActivity;
import gzjz.org.cardSystem.Sliding.SlidingMenu;
import gzjz.org.cardSystem.fragment.CardMainFragment;
import gzjz.org.cardSystem.fragment.LibraryListFragment;
import gzjz.org.cardSystem.fragment.OutLateFragment;
import gzjz.org.cardSystem.user.UserFragment;
import gzjz.org.cardSystem.utils.ConfigParam;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends SlidingFragmentActivity implements ViewPager.OnPageChangeListener {

    @ViewInject(R.id.name)
    private TextView mname;

    @ViewInject(R.id.time)
    private TextView mtime;

    @ViewInject(R.id.pkbf)
    private LinearLayout pkbf;
    @ViewInject(R.id.gzkj)
    private LinearLayout gzkj;
    @ViewInject(R.id.tzgg)
    private LinearLayout tzgg;

    @ViewInject(R.id.title)
    private TextView title;

    private View[] tabs;

    @ViewInject(R.id.activity_main_viewpager)
    private ViewPager mViewPager;

    private ViewPagerAdapter mAdapter;

    private List<Fragment> list = new ArrayList<Fragment>();

    /**
     * Volatile because the Timer thread clears it while back presses read it on the main thread.
     */
    private volatile boolean isExit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (LoginActivity.backToLoginIfLost(this)) {
            // Returning right away keeps the code below from reading a null admin after this
            // screen has already been finished.
            return;
        }

        initSlidingMenu();

        initView();

        // "EEEE a" gives the full weekday name and the AM/PM marker in the default locale. Under a
        // Chinese locale, for example, this yields 星期一 上午, and the greeting reads 星期一 上午好!.
        SimpleDateFormat Format=new SimpleDateFormat("EEEE a");
        String time=Format.format(new Date());


        // mname is bound only inside initView, so this line must stay after that call.
        mname.setText(LoginActivity.admin.getName()+"("+ConfigParam.getRole(this)+")");
        mtime.setText(time+"好!");

    }

    /**
     * 侧滑菜单
     */
    private void initSlidingMenu() {
        setBehindContentView(R.layout.menu_frame);

        getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new UserFragment()).commit();

        SlidingMenu sm = getSlidingMenu();
        sm.setShadowWidthRes(R.dimen.shadow_width);
        sm.setShadowDrawable(R.drawable.shadow);
        sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        sm.setFadeDegree(0.35f);
        // initView sets touch mode 0 at its end, which replaces this value.
        sm.setTouchModeAbove(1);

    }

    private void initView() {
        setContentView(R.layout.activity_main);
        // Injection must follow setContentView so that the @ViewInject fields and the @OnClick
        // handler bind to views of activity_main.
        ViewUtils.inject(this);

        // This order must match the fragment order below: index 0 pairs pkbf with
        // CardMainFragment, 1 pairs gzkj with OutLateFragment, and 2 pairs tzgg with
        // LibraryListFragment.
        tabs = new View[]{pkbf, gzkj, tzgg};
        CardMainFragment main1 = new CardMainFragment();
        OutLateFragment main2 = new OutLateFragment();
        LibraryListFragment main3 = new LibraryListFragment();
        list.add(main1);
        list.add(main2);
        list.add(main3);

        mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), list, this);

        // A limit of 3 reaches every other page from any position, so ViewPager keeps all three
        // pages instantiated.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(this);
        // Puts the tab highlight and title in step with page 0, which the pager shows first.
        selectedTab(0);

        getSlidingMenu().setTouchModeAbove(0);
    }

    private void selectedTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            if (position == i) {
                tabs[i].setSelected(true);
            } else {
                tabs[i].setSelected(false);
            }
        }
        switch (position) {
            case 0:
                title.setText("首页");
                break;
            case 1:
                title.setText("晚归寝");
                break;
            case 2:
                title.setText("图书馆");
                break;
        }
    }

    public void toggleMenu(View view) {
        toggle();
    }

    /**
     * 连续点击退出应用程序
     */
    @Override
    public void onBackPressed() {
        // Subclasses skip the double-press exit and get the default back behavior.
        if ("MainActivity".equals(getClass().getSimpleName())) {
            // For example, the first press sets isExit and schedules a reset after 2000 ms. A
            // second press before then finishes; a press after it starts the cycle again.
            if (isExit) {
                finish();
            } else {
                isExit = true;
                Toast.makeText(this, "再次点击返回到桌面哦！", 1000).show();

                final Timer timer = new Timer();
                TimerTask task = new TimerTask() {
                    public void run() {
                        isExit = false;
                        timer.cancel();
                    }
                };
                timer.schedule(task, 2000); // 2秒

            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 侧滑抽屉的回调
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                toggle();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @OnClick({R.id.pkbf,R.id.gzkj,R.id.tzgg})
    public void onclick(View v) {
        int position =0;
        switch (v.getId()) {
            case R.id.pkbf:
                position=0;
                break;
            case R.id.gzkj:
                position=1;
                break;
            case R.id.tzgg:
                position=2;
                break;
        }
        mViewPager.setCurrentItem(position);
        // setCurrentItem also triggers onPageSelected when the page changes, so selectedTab can
        // run twice. It only sets state, so the repeat gives the same result.
        selectedTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        selectedTab(position);
    }


}
