/*
 * Runs the base activity, the bottom-tab activity and the grid fragments under Robolectric against
 * a local test server. Requests use the same url-plus-params maps the app builds. Cb records what
 * the base classes deliver, so each test waits on a field being set. The first test covers the
 * action bar, toasts, the loading dialog and the get/post error messages. The other two switch
 * tabs and check that grid cells start activities with title and tag extras.
 */
package com.example.baseapplib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.example.baseapplib.activity.BaseActivity;
import com.example.baseapplib.activity.BaseBottomTabActivity;
import com.example.baseapplib.bean.Launcher;
import com.example.baseapplib.bean.TabHelper;
import com.example.baseapplib.fragment.PullSimpleGridFragment;
import com.example.baseapplib.fragment.SimpleGridFragment;
import com.example.baseapplib.proxy.AppProxy;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import gzjz.org.cardSystem.TestServer;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	/**
	 * Runs once before any test in the class; req and token build URLs from the cardSystem.host
	 * system property, so it must be set by then.
	 */
	@BeforeClass
	public static void server() throws Exception {
		TestServer.start();
	}

	/** {"url": host + path, "params": query k1=v1&k2=v2...}, the map the base classes take. */
	static Map<String, Object> req(String path, String... kv) {
		// kv must hold an even number of strings, read as key then value.
		RequestParams p = new RequestParams();
		for (int i = 0; i < kv.length; i += 2)
			p.addQueryStringParameter(kv[i], kv[i + 1]);
		Map<String, Object> m = new HashMap<>();
		m.put("url", System.getProperty("cardSystem.host") + path);
		m.put("params", p);
		return m;
	}

	static String token() throws Exception {
		// Fetches a token over a plain URL, outside the classes under test, so BaseListNewTest can
		// get one too.
		Map<?, ?> r = new Gson().fromJson(new InputStreamReader(new URL(System.getProperty("cardSystem.host")
				+ "app/common/token?accessId=ACCESS_ID&accessKey=ACCESS_KEY").openStream()), Map.class);
		// The token sits under the "serdata" object of the JSON reply.
		return ((Map<?, ?>) r.get("serdata")).get("token").toString();
	}

	/**
	 * Only the fields the assertions read are declared.
	 */
	static class Auth { String token; }
	static class Lib { String name; }

	static class Cb<T> implements AppProxy.HttpRequestResult<T>, AppProxy.HttpRequestArrayResult<T> {
		/**
		 * data holds either one object or a list; total stays -1 unless the list callback ran, and
		 * msg stays null unless a failure was reported.
		 */
		Object data; int total = -1; String msg;
		public void onLoadingData(long t, long c, boolean u, int r) {}
		public void onSuccess(T d, int r) { data = d; }
		public void onSuccess(List<T> l, int r, int t) { data = l; total = t; }
		public void onFailure(String m, int e, int r) { msg = m; }
	}

	public static class Screen extends BaseActivity {
		View clicked;

		@Override
		protected void onCreate(Bundle b) {
			super.onCreate(b);
			setContentView(R.layout.test_activity);
			initActionBar(false, "标题");
			showActionBarRightText("保存");
			showActionBarRightIco(R.drawable.actionbar_btn_new);
			showActionBarProgress(null);
		}

		@Override
		protected void onActionBarRightClick(View v) {
			clicked = v;
		}

		<T> void call(int kind, Map<String, Object> m, Class<T> c, Cb<T> cb) {
			// Kind 0 goes through get; any other value goes through post.
			if (kind == 0) get(m, c, cb);
			else post(m, c, cb);
		}
	}

	@Test
	public void actionBarToastsAndRequests() throws Exception {
		// setup() runs the whole start-up, so onCreate has built the action bar before the lookups
		// below.
		Screen s = Robolectric.buildActivity(Screen.class).setup().get();
		assertEquals("标题", ((TextView) s.findViewById(R.id.actionbar_title)).getText().toString());
		assertEquals(View.VISIBLE, s.findViewById(R.id.right_progress).getVisibility());
		// Both right-hand buttons call onActionBarRightClick with the clicked view, which is
		// stored in clicked.
		s.findViewById(R.id.right_text_btn).performClick();
		assertSame(s.findViewById(R.id.right_text_btn), s.clicked);
		s.findViewById(R.id.right_image_btn).performClick();
		assertSame(s.findViewById(R.id.right_image_btn), s.clicked);
		s.showToast("已保存");
		// Idling the main looper runs the pending work before the latest toast is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已保存", ShadowToast.getTextOfLatestToast());

		Cb<Auth> tok = new Cb<>();
		s.call(0, req("app/common/token", "accessId", "ACCESS_ID", "accessKey", "ACCESS_KEY"), Auth.class, tok);
		// The loading dialog is open while the request is in flight and closed once the token has
		// been delivered.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		String token = TestServer.await(() -> tok.data == null ? null : ((Auth) tok.data).token);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		Cb<Auth> bad = new Cb<>();
		s.call(1, req("app/common/login", "token", token, "username", "student", "password", "x"), Auth.class, bad);
		// A wrong password is reported as a failure whose message is the server's text after a
		// fixed prefix.
		assertEquals("服务器返回值：用户名或密码错误", TestServer.await(() -> bad.msg));
		Cb<Auth> notJson = new Cb<>();
		// This path serves a file rather than JSON, so parsing fails and the parse-error message
		// is reported.
		s.call(0, req("download/cardSystem-1.1.apk"), Auth.class, notJson);
		assertEquals("数据解析异常", TestServer.await(() -> notJson.msg));

		Cb<Lib> libs = new Cb<>();
		// The list request goes through the grid fragment of a tab activity, and the callback gets
		// both the rows and a total, checked as 3.
		Robolectric.buildActivity(Tabs.class).setup().get().grid.list(req("app/library/list", "token", token), Lib.class, libs);
		List<?> list = (List<?>) TestServer.await(() -> libs.data);
		assertEquals(3, libs.total);
		assertEquals("图书馆一楼阅览室", ((Lib) list.get(0)).name);

		s.findViewById(R.id.left_back).performClick();
		assertTrue(s.isFinishing());
	}

	/**
	 * Shared by both grid fragments; the second entry launches Tabs with the title "设置" and the
	 * tag "set".
	 */
	static List<Launcher> launchers(List<Launcher> l) {
		l.add(new Launcher(Screen.class, "个人", R.drawable.empty_photo, "me"));
		l.add(new Launcher(Tabs.class, "设置", R.drawable.empty_photo, "set"));
		return l;
	}

	public static class Grid extends SimpleGridFragment {
		public GridView initGridLyout() { return (GridView) findViewById(gzjz.org.cardSystem.R.id.user_grid); }
		public List<Launcher> initLauncherList(List<Launcher> l) { return launchers(l); }
		public int layout() { return gzjz.org.cardSystem.R.layout.user_fragment; }
		<T> void list(Map<String, Object> m, Class<T> c, Cb<T> cb) { getList(m, c, cb); }
	}

	public static class PullGrid extends PullSimpleGridFragment {
		public GridView initGridLyout() { return (GridView) findViewById(gzjz.org.cardSystem.R.id.user_grid); }
		public List<Launcher> initLauncherList(List<Launcher> l) { return launchers(l); }
		public int layout() { return gzjz.org.cardSystem.R.layout.user_fragment; }
	}

	/**
	 * The first tab is passed true, which makes it the tab selected at start in
	 * bottomTabsSwitchFragmentsAndTitle.
	 */
	public static class Tabs extends BaseBottomTabActivity {
		Grid grid = new Grid();
		PullGrid pull = new PullGrid();

		@Override
		protected List<TabHelper> initTabMenuList(List<TabHelper> list) {
			list.add(new TabHelper(grid, "菜单", R.drawable.empty_photo, "grid", true));
			list.add(new TabHelper(pull, "更多", R.drawable.empty_photo, "pull"));
			return list;
		}
	}

	@Test
	public void bottomTabsSwitchFragmentsAndTitle() {
		Tabs t = Robolectric.buildActivity(Tabs.class).setup().get();
		TextView title = (TextView) t.findViewById(R.id.actionbar_title);
		ViewGroup tabs = (ViewGroup) t.findViewById(R.id.tab_layout);
		assertEquals("菜单", title.getText().toString());
		assertEquals(View.GONE, t.findViewById(R.id.left_back).getVisibility());
		// Only the selected tab's fragment is added at start; the second one is added on its first
		// click.
		assertTrue(t.grid.isAdded() && !t.pull.isAdded());
		assertTrue(tabs.getChildAt(0).findViewById(R.id.tab_item_ico).isSelected());
		assertEquals(View.GONE, tabs.getChildAt(1).findViewById(R.id.tab_item_title).getVisibility());

		tabs.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("更多", title.getText().toString());
		// Switching hides the previous fragment instead of removing it, so both stay added.
		assertTrue(t.pull.isAdded() && !t.pull.isHidden() && t.grid.isHidden());
		assertFalse(tabs.getChildAt(0).findViewById(R.id.tab_item_ico).isSelected());
		assertTrue(tabs.getChildAt(1).findViewById(R.id.tab_item_ico).isSelected());

		tabs.getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("菜单", title.getText().toString());
		assertTrue(!t.grid.isHidden() && t.pull.isHidden());
	}

	@Test
	public void gridsStartActivitiesWithTitleAndTag() {
		Tabs t = Robolectric.buildActivity(Tabs.class).setup().get();
		((ViewGroup) t.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		GridView[] grids = { (GridView) t.grid.findViewById(gzjz.org.cardSystem.R.id.user_grid),
				(GridView) t.pull.findViewById(gzjz.org.cardSystem.R.id.user_grid) };
		for (GridView g : grids) {
			View cell = g.getAdapter().getView(1, null, g);
			assertEquals("设置", ((TextView) cell.findViewById(R.id.launcher_title)).getText().toString());
			// Clicking cell 1 starts the launcher's class, passing its label and tag as the
			// "title" and "tag" extras.
			g.performItemClick(cell, 1, 1);
			Intent next = shadowOf(t).getNextStartedActivity();
			assertEquals(Tabs.class.getName(), next.getComponent().getClassName());
			assertEquals("设置", next.getStringExtra("title"));
			assertEquals("set", next.getStringExtra("tag"));
		}
	}
}
