package com.example.baseapplib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.example.baseapplib.activity.BaseActivity;
import com.example.baseapplib.activity.BaseListNewActivity;
import com.example.baseapplib.fragment.BaseListNewFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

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
	static String token;

	@BeforeClass
	public static void server() throws Exception {
		TestServer.start();
		token = BaseActivityTest.token();
	}

	static class Rec { String zwbh; }

	public static class Records extends BaseListNewActivity<Rec> {
		protected Class<Rec> getType() { return Rec.class; }
		public Map<String, Object> requestParams() {
			return BaseActivityTest.req("app/teacher/lssj/list/", "token", token, "zwbh", "T1001");
		}
		protected BaseAdapter initAdapter() { return new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, getList()); }
		public void onItemClick(AdapterView<?> p, View v, int i, long id) {}
	}

	public static class RecordsFragment extends BaseListNewFragment<Rec> {
		protected Class<Rec> getType() { return Rec.class; }
		public Map<String, Object> requestParams() {
			return BaseActivityTest.req("app/acont/studentjcqsj/yktlist/", "token", token, "idcard", getSearchDesc());
		}
		protected BaseAdapter initAdapter() { return new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, getList()); }
		public void onItemClick(AdapterView<?> p, View v, int i, long id) {}
	}

	public static class Host extends BaseActivity {
		RecordsFragment list = new RecordsFragment();

		@Override
		protected void onCreate(Bundle b) {
			super.onCreate(b);
			setContentView(R.layout.base_tab_activity);
			onSwitchFragment(list, "list");
		}
	}

	/** Scrolls to the end and drags the list up by 300 px. */
	static void pullUp(PullToRefreshListView v) {
		ListView lv = v.getRefreshableView();
		lv.setSelection(lv.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 400 }, { MotionEvent.ACTION_MOVE, 100 }, { MotionEvent.ACTION_UP, 100 } })
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 10, e[1], 0));
	}

	@Test
	public void activityPagesThroughThePath() throws Exception {
		Records r = Robolectric.buildActivity(Records.class).setup().get();
		PullToRefreshListView pull = (PullToRefreshListView) r.findViewById(R.id.pull_refresh_list);
		ListView lv = pull.getRefreshableView();
		TestServer.await(() -> lv.getCount() == 10);
		pullUp(pull);
		TestServer.await(() -> lv.getCount() == 13);
		assertEquals("数据加载完毕", ShadowToast.getTextOfLatestToast());
		assertEquals("T1001", r.getList().get(12).zwbh);
	}

	@Test
	public void fragmentSearchesAndShowsEmpty() throws Exception {
		Host h = Robolectric.buildActivity(Host.class).setup().get();
		View v = h.list.getView();
		ListView lv = ((PullToRefreshListView) v.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		TestServer.await(() -> lv.getCount() == 6);
		((EditText) v.findViewById(R.id.search_edit)).setText("520102199801011234");
		v.findViewById(R.id.search_btn).performClick();
		TestServer.await(() -> lv.getCount() == 3);
		assertEquals(View.GONE, v.findViewById(R.id.empty).getVisibility());
		((EditText) v.findViewById(R.id.search_edit)).setText("nobody");
		v.findViewById(R.id.search_btn).performClick();
		TestServer.await(() -> v.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, v.findViewById(R.id.pull_refresh_list).getVisibility());
		assertEquals(0, lv.getCount());
	}
}
