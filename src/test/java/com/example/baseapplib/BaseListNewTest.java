/*
 * Runs the list base classes, old and new, as activities and as fragments against the test server.
 * It checks paging, search, the empty view and recovery from a failed page. A token is fetched
 * once for the class. The static zwbh decides whether the lssj lists get records or a refusal, so
 * tests set it before each load and reset it afterwards. The activities keep their loader so a
 * test can trigger a pull-up directly; fragments are shown inside Host.
 */
package com.example.baseapplib;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.example.baseapplib.activity.BaseActivity;
import com.example.baseapplib.activity.BaseListActivity;
import com.example.baseapplib.activity.BaseListNewActivity;
import com.example.baseapplib.fragment.BaseListFragment;
import com.example.baseapplib.fragment.BaseListNewFragment;
import com.example.baseapplib.widget.ListLoadingData;
import com.example.baseapplib.widget.ListLoadingDataNew;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gzjz.org.cardSystem.ListsTest;
import gzjz.org.cardSystem.TestServer;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseListNewTest {
	/**
	 * Shared by every request in the class and set once in server().
	 */
	static String token;

	@BeforeClass
	public static void server() throws Exception {
		TestServer.start();
		token = BaseActivityTest.token();
	}

	static class Rec { String zwbh; }

	/** The card whose records the lssj lists ask for; empty, the server refuses them. */
	static String zwbh = "T1001";

	/**
	 * zwbh is read at call time, so a change affects the next page request but not any request
	 * already sent.
	 */
	static Map<String, Object> lssj(String url) {
		return BaseActivityTest.req(url, "token", token, "zwbh", zwbh);
	}

	/**
	 * The new list base classes take a URL ending in "/", while OldRecords and OldLssjFragment
	 * take one ending in "?", after which their loaders add the paging values.
	 */
	public static class Records extends BaseListNewActivity<Rec> {
		OnRefreshListener2<ListView> loader;
		public ListLoadingDataNew<Rec> initLoadingHelper(PullToRefreshListView v) {
			ListLoadingDataNew<Rec> l = super.initLoadingHelper(v);
			// The loader is also the pull-refresh listener; keeping it lets the test call
			// onPullUpToRefresh without a gesture.
			loader = l;
			return l;
		}
		protected Class<Rec> getType() { return Rec.class; }
		public Map<String, Object> requestParams() { return lssj("app/teacher/lssj/list/"); }
		protected BaseAdapter initAdapter() { return new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, getList()); }
		public void onItemClick(AdapterView<?> p, View v, int i, long id) {}
	}

	public static class RecordsFragment extends BaseListNewFragment<Rec> {
		protected Class<Rec> getType() { return Rec.class; }
		/**
		 * Whatever is in the search box becomes the idcard filter on every load.
		 */
		public Map<String, Object> requestParams() {
			return BaseActivityTest.req("app/acont/studentjcqsj/yktlist/", "token", token, "idcard", getSearchDesc());
		}
		protected BaseAdapter initAdapter() { return new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, getList()); }
		public void onItemClick(AdapterView<?> p, View v, int i, long id) {}
	}

	public static class OldRecords extends BaseListActivity<Rec> {
		OnRefreshListener2<ListView> loader;
		public ListLoadingData<Rec> initLoadingHelper(PullToRefreshListView v) {
			ListLoadingData<Rec> l = super.initLoadingHelper(v);
			loader = l;
			return l;
		}
		protected Class<Rec> getType() { return Rec.class; }
		public Map<String, Object> requestParams() { return lssj("app/teacher/lssj/list?"); }
		protected BaseAdapter initAdapter() { return new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, getList()); }
		public void onItemClick(AdapterView<?> p, View v, int i, long id) {}
	}

	public static class LssjFragment extends BaseListNewFragment<Rec> {
		protected Class<Rec> getType() { return Rec.class; }
		public Map<String, Object> requestParams() { return lssj("app/teacher/lssj/list/"); }
		protected BaseAdapter initAdapter() { return new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, getList()); }
		public void onItemClick(AdapterView<?> p, View v, int i, long id) {}
	}

	public static class OldLssjFragment extends BaseListFragment<Rec> {
		protected Class<Rec> getType() { return Rec.class; }
		public Map<String, Object> requestParams() { return lssj("app/teacher/lssj/list?"); }
		protected BaseAdapter initAdapter() { return new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, getList()); }
		public void onItemClick(AdapterView<?> p, View v, int i, long id) {}
	}

	public static class Host extends BaseActivity {
		/**
		 * Static because Robolectric creates the activity itself; the test sets shows before
		 * building Host, and the field initializer copies it at construction.
		 */
		static Fragment shows;
		Fragment list = shows;

		@Override
		protected void onCreate(Bundle b) {
			super.onCreate(b);
			setContentView(R.layout.base_tab_activity);
			// Puts the chosen fragment into the tab layout under the tag "list".
			onSwitchFragment(list, "list");
		}
	}

	@Test
	public void activityPagesThroughThePath() throws Exception {
		Records r = Robolectric.buildActivity(Records.class).setup().get();
		PullToRefreshListView pull = (PullToRefreshListView) r.findViewById(R.id.pull_refresh_list);
		ListView lv = pull.getRefreshableView();
		// The first page holds 10 rows; one pull-up adds the last 3, and the loader shows the
		// all-loaded toast.
		TestServer.await(() -> lv.getCount() == 10);
		ListsTest.pull(r, true);
		TestServer.await(() -> lv.getCount() == 13);
		assertEquals("数据加载完毕", ShadowToast.getTextOfLatestToast());
		// Index 12 is the 13th record, the one that came with the second page.
		assertEquals("T1001", r.getList().get(12).zwbh);
	}

	@Test
	public void fragmentSearchesAndShowsEmpty() throws Exception {
		Host.shows = new RecordsFragment();
		Host h = Robolectric.buildActivity(Host.class).setup().get();
		View v = h.list.getView();
		ListView lv = ((PullToRefreshListView) v.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// With an empty search the fragment lists 6 records; the idcard search narrows them to 3.
		TestServer.await(() -> lv.getCount() == 6);
		((EditText) v.findViewById(R.id.search_edit)).setText("520102199801011234");
		v.findViewById(R.id.search_btn).performClick();
		TestServer.await(() -> lv.getCount() == 3);
		assertEquals(View.GONE, v.findViewById(R.id.empty).getVisibility());
		((EditText) v.findViewById(R.id.search_edit)).setText("nobody");
		v.findViewById(R.id.search_btn).performClick();
		// A search with no matches shows the empty view, hides the list and leaves it with no
		// rows.
		TestServer.await(() -> v.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, v.findViewById(R.id.pull_refresh_list).getVisibility());
		assertEquals(0, lv.getCount());
	}

	@Test
	public void aFailedPageIsAskedForAgainAndTheErrorImageGoes() throws Exception {
		// Both activity loaders go through the same steps; the class name in the last assertion
		// shows which one failed.
		for (Class<? extends Activity> c : new Class[] { Records.class, OldRecords.class }) {
			// zwbh is static and other tests change it, so each pass resets it first.
			zwbh = "T1001";
			Activity a = Robolectric.buildActivity(c).setup().get();
			OnRefreshListener2<ListView> loader = a instanceof Records ? ((Records) a).loader : ((OldRecords) a).loader;
			PullToRefreshListView pull = (PullToRefreshListView) a.findViewById(R.id.pull_refresh_list);
			View error = a.findViewById(R.id.http_load_data_error);
			TestServer.await(() -> pull.getRefreshableView().getCount() == 10);
			// An empty zwbh makes the next page request fail, which shows the error image.
			zwbh = "";
			loader.onPullUpToRefresh(pull);
			TestServer.await(() -> error.getVisibility() == View.VISIBLE);
			zwbh = "T1001";
			// The retried page succeeds, bringing the list to 13 rows and hiding the error image
			// again.
			loader.onPullUpToRefresh(pull);
			TestServer.await(() -> pull.getRefreshableView().getCount() == 13);
			assertEquals(View.VISIBLE, pull.getVisibility());
			assertEquals(c.getSimpleName(), View.GONE, error.getVisibility());
		}
	}

	@Test
	public void fragmentRetryFromTheErrorImageHidesIt() throws Exception {
		for (Fragment f : new Fragment[] { new LssjFragment(), new OldLssjFragment() }) {
			// Set before the fragment is built, so its very first load already fails.
			zwbh = "";
			Host.shows = f;
			Robolectric.buildActivity(Host.class).setup();
			View error = f.getView().findViewById(R.id.http_load_data_error);
			TestServer.await(() -> error.getVisibility() == View.VISIBLE);
			zwbh = "T1001";
			// Clicking the error image retries the load with the restored zwbh.
			error.performClick();
			TestServer.await(() -> f.getView().findViewById(R.id.pull_refresh_list).getVisibility() == View.VISIBLE);
			assertEquals(f.getClass().getSimpleName(), View.GONE, error.getVisibility());
		}
	}
}
