/*
 * FragmentActivity whose whole window content is one SlidingMenu, created in onCreate. Every
 * setContentView overload routes into the menu's content layer, and every setBehindContentView
 * overload into its menu layer, with match_parent by default. These calls must follow
 * super.onCreate here, since mSlidingMenu is null before. The activity also registers itself with
 * AppManager so AppExit can finish it.
 */
package gzjz.org.cardSystem.Sliding;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import com.example.baseapplib.utils.AppManager;

/**
 * 带侧滑菜单的FragmentActivity：窗口内容是SlidingMenu，setContentView放上层内容，
 * setBehindContentView放下层菜单。和BaseActivity一样登记到AppManager，退出时一起关闭。
 */
public class SlidingFragmentActivity extends FragmentActivity implements SlidingActivityBase {

	private SlidingMenu mSlidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		mSlidingMenu = new SlidingMenu(this);
		// Goes to the framework method directly; the overridden overloads below would instead
		// place the SlidingMenu inside itself.
		super.setContentView(mSlidingMenu);
	}

	@Override
	public void setContentView(int id) {
		// Inflated with the menu as parent but not attached, then placed through the single-view
		// overload with match_parent params.
		setContentView(getLayoutInflater().inflate(id, mSlidingMenu, false));
	}

	@Override
	public void setContentView(View v) {
		setContentView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View v, LayoutParams params) {
		mSlidingMenu.setContent(v, params);
	}

	@Override
	public void setBehindContentView(int id) {
		// Same path as setContentView(int), ending in SlidingMenu.setMenu instead of setContent.
		setBehindContentView(getLayoutInflater().inflate(id, mSlidingMenu, false));
	}

	@Override
	public void setBehindContentView(View v) {
		setBehindContentView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setBehindContentView(View v, ViewGroup.LayoutParams params) {
		mSlidingMenu.setMenu(v, params);
	}

	@Override
	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	@Override
	public void toggle() {
		mSlidingMenu.toggle();
	}

	@Override
	public void showContent() {
		mSlidingMenu.showContent();
	}

	@Override
	public void showMenu() {
		mSlidingMenu.showMenu();
	}

	@Override
	public void showSecondaryMenu() {
		// 只有左侧一个菜单
		mSlidingMenu.showMenu();
	}

	@Override
	public void setSlidingActionBarEnabled(boolean b) {
		// 界面没有ActionBar，无需处理
	}
}
