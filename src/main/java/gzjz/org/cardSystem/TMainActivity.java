/*
 * Main screen after login. It sends the user back to login when the session is gone. Otherwise it
 * puts a UserFragment in a sliding side menu and shows two pages in a ViewPager, with one tab view
 * for each page. It also writes a greeting that holds the user's name, role and weekday. Tab
 * clicks and page swipes both go through selectedTab, so the highlighted tab and the title follow
 * the current page. The back key finishes the screen only when pressed twice within two seconds.
 */
package gzjz.org.cardSystem;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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
import gzjz.org.cardSystem.user.UserFragment;
import gzjz.org.cardSystem.utils.ConfigParam;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TMainActivity extends SlidingFragmentActivity implements
		ViewPager.OnPageChangeListener {
	@ViewInject(R.id.activity_main_viewpager)
	private ViewPager mViewPager;
	@ViewInject(R.id.pkbf)
	private LinearLayout pkbf;
	@ViewInject(R.id.tzgg)
	private LinearLayout tzgg;
	@ViewInject(R.id.name)
	private TextView mname;
	@ViewInject(R.id.time)
	private TextView mtime;
	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.gzkj)
	private LinearLayout gzkj;
	private ViewPagerAdapter mAdapter;
	private List<Fragment> list = new ArrayList<Fragment>();

	private View[] tabs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When this returns true, onCreate stops before any views are set up, so the injected
		// fields stay null.
		if (LoginActivity.backToLoginIfLost(this)) {
			return;
		}
		// The menu is set up before the content view, and initSlidingMenu sets touch mode 1.
		// initView then calls setTouchModeAbove(0), which replaces that value.
		initSlidingMenu();
		initView();
	   // "EEEE a" gives the full weekday name and the AM/PM marker in the default locale. The
	   // greeting suffix is added on the next text line.
	   SimpleDateFormat mSimpleDateFormat=new SimpleDateFormat("EEEE a");
	   String mWeek = mSimpleDateFormat.format(new Date());
	   // This runs after initView because the text views are only filled by the injection there.
	   // LoginActivity.admin was checked at the top of onCreate.
	   mname.setText(LoginActivity.admin.getName()+"("+ConfigParam.getRole(this)+")");
	   mtime.setText(mWeek+"好!");
	}
  
	private void initSlidingMenu() {
		// The menu layout provides the menu_frame container that the transaction below fills with
		// a UserFragment.
		setBehindContentView(R.layout.menu_frame);
		FragmentTransaction transaction = this.getSupportFragmentManager()
				.beginTransaction();
		UserFragment frag = new UserFragment();
		
		transaction.replace(R.id.menu_frame, frag);
		// commit() is asynchronous, so the UserFragment is attached on a later pass of the main
		// loop, not right here.
		transaction.commit();
		SlidingMenu sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(1);
	}

	private void initView() {
		setContentView(R.layout.activity_main);
		// Injection must follow setContentView, because it looks up the @ViewInject ids in the
		// layout that was just set; before this, every annotated field is null.
		ViewUtils.inject(this);
		gzkj.setVisibility(View.GONE);
		
		// The order of tabs must match the order of pages in list: index 0 pairs pkbf with
		// CardMainFragment and index 1 pairs tzgg with LibraryListFragment. selectedTab and
		// onclick rely on this pairing.
		tabs = new View[] { pkbf, tzgg };
		CardMainFragment main1 = new CardMainFragment();
		LibraryListFragment main3 = new LibraryListFragment();
		list.add(main1);
		list.add(main3);
		mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), list, this);
		// There are only two pages, so a limit of 2 keeps both fragments alive while the user
		// switches between them.
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(this);
		 // The first tab and the first title are set by hand here, because setting the adapter
		 // does not report the starting page through onPageSelected.
		 selectedTab(0);
		 
		 getSlidingMenu().setTouchModeAbove(0);

	}
	
	/**
	 * Marks only the tab at position as selected and clears every other tab. Then it sets the
	 * title for page 0 or 1; any other position leaves the title as it was. Example: position 1
	 * selects tzgg, clears pkbf and sets the title to "图书馆".
	 */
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
			title.setText("卡管理");
			
			break; 
		case 1:
			title.setText("图书馆");
			break;
		 
		}  
	
	}
	
	/**
	 * Takes a View so it can act as a click handler; it opens or closes the sliding menu.
	 */
	public void toggleMenu(View v) {

		toggle();
	}


	  /**
	   * True only during the 2000 ms window after a first back press.
	   */
	  private boolean isExit;

	@Override
	public void onBackPressed() {
		
		// This is true only when the runtime class is TMainActivity itself; any other class name
		// gets the default back behavior.
		if ("TMainActivity".equals(this.getClass().getSimpleName())) {
			if (isExit) {
				finish();// 关闭程序逻辑
			} else {
				// A second back press within 2000 ms finishes the activity; the timer thread
				// clears the flag after that and ends itself.
				isExit = true;
				Toast.makeText(TMainActivity.this,
						"再次点击返回到桌面哦！", 1000)
						.show();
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

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar's home button toggles the sliding menu instead of navigating up. Other
		// items go to the superclass.
		switch (item.getItemId()) {
		case android.R.id.home:
			toggle();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}


	/**
	 * Maps the two tab ids to pages 0 and 1; an unmatched id leaves position at 0. setCurrentItem
	 * can also fire onPageSelected, so selectedTab may run twice, which gives the same result.
	 */
	@OnClick({ R.id.pkbf, R.id.tzgg})
	public void onclick(View view) {
		int position = 0;

		switch (view.getId()) {
		case R.id.pkbf:
			position = 0;
			break;
		case R.id.tzgg:
			position = 1;
			break;
		}
		mViewPager.setCurrentItem(position);
		selectedTab(position);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int position, float arg1, int arg2) {

	}

	/**
	 * Swipes reach selectedTab through this callback, so the tabs and the title stay in step with
	 * the pager.
	 */
	@Override
	public void onPageSelected(int arg0) {
		selectedTab(arg0);

	}

}
