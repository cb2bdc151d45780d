/*
 * Checks the paging list screens as a logged-in user reaches them from the main screens. next
 * waits for a started intent of a given activity class and builds that activity from it, list
 * takes the ListView out of its pull-to-refresh wrapper, row renders one adapter row and joins its
 * texts, and pull fakes a drag that loads the next page or refreshes. Pages arrive asynchronously,
 * so assertions wait on the list count through TestServer.await. settle is used where the check is
 * that no request went out at all. Each test logs in again through MainScreensTest.login.
 */
package gzjz.org.cardSystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gzjz.org.cardSystem.activity.StudentjcqsjListActivity;
import gzjz.org.cardSystem.activity.TeacherConsumeListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The list screens and their paging base, as a logged-in user sees them. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

	@BeforeClass
	public static void server() throws Exception {
		TestServer.start();
	}

	/** Opens the next activity of this class the app started. */
	private static <A extends Activity> A next(Class<A> c) throws Exception {
		// Polls the application's started intents. An intent of another class is taken off the
		// queue and skipped, so only the first matching one is kept.
		Intent i = TestServer.await(() -> {
			Intent n = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// An intent without a component also counts as no match.
			return n != null && n.getComponent() != null && n.getComponent().getClassName().equals(c.getName()) ? n : null;
		});
		return Robolectric.buildActivity(c, i).setup().get();
	}

	private static ListView list(Activity a) {
		// The wrapper holds the real ListView, and that is where count and adapter are read.
		return ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	/** The row at this position as the list draws it, its texts joined by spaces. */
	private static String row(ListView lv, int position, int... ids) {
		// A fresh view from the adapter rather than a drawn child, so positions off screen can be
		// read as well.
		View row = lv.getAdapter().getView(position, null, lv);
		// Each text is prefixed with a space and the result is trimmed: texts A and B give "A B".
		String s = "";
		for (int id : ids)
			s += " " + ((TextView) row.findViewById(id)).getText();
		return s.trim();
	}

	/** Drags the list by 200px as a user does: up at its end for the next page, down at its top to refresh. */
	public static void pull(Activity a, boolean up) {
		PullToRefreshListView pull = (PullToRefreshListView) a.findViewById(R.id.pull_refresh_list);
		// Selects the last row for a pull-up or the first for a pull-down, then idles so the drag
		// starts at that end of the list.
		pull.getRefreshableView().setSelection(up ? pull.getRefreshableView().getCount() - 1 : 0);
		shadowOf(Looper.getMainLooper()).idle();
		// A pull-up moves y from 300 to 100 and a pull-down from 100 to 300, 200px either way,
		// with x held at 50.
		int from = up ? 300 : 100;
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, from }, { MotionEvent.ACTION_MOVE, 400 - from }, { MotionEvent.ACTION_UP, 400 - from } })
			pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 50, e[1], 0));
	}

	/** Gives a request that should not have been sent time to come back. */
	private static void settle() throws InterruptedException {
		// Half a second for a stray response to arrive, then the main looper runs whatever it
		// posted.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void consumptionTenToAPageUntilTheEnd() throws Exception {
		TMainActivity main = MainScreensTest.login("teacher", "654321", TMainActivity.class);
		// On the teacher screen, tile two opens the consumption list.
		main.findViewById(R.id.two).performClick();
		TeacherConsumeListActivity a = next(TeacherConsumeListActivity.class);
		assertEquals("我的消费", MainScreensTest.text(a, R.id.actionbar_title));
		ListView lv = list(a);
		// The first page holds ten rows.
		TestServer.await(() -> lv.getCount() == 10);
		assertEquals("李老师 2016-05-20 07:00:00 刷卡消费 消费：8.50", row(lv, 0, R.id.linkman, R.id.time, R.id.yw, R.id.je));
		// The second page brings three more rows, 13 in all, together with the end-of-data toast.
		pull(a, true);
		TestServer.await(() -> lv.getCount() == 13);
		assertEquals("数据加载完毕", ShadowToast.getTextOfLatestToast());
		assertEquals("李老师 2016-05-08 07:24:00 刷卡消费 消费：18.00", row(lv, 12, R.id.linkman, R.id.time, R.id.yw, R.id.je));
		// after the last page a pull-up asks for nothing more
		int toasts = ShadowToast.shownToastCount();
		pull(a, true);
		settle();
		assertEquals(13, lv.getCount());
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	@Test
	public void dormRecordsMineAndAll() throws Exception {
		MainActivity main = MainScreensTest.login("student", "123456", MainActivity.class);
		main.findViewById(R.id.my_guiqin).performClick();
		StudentjcqsjListActivity my = next(StudentjcqsjListActivity.class);
		ListView lv = list(my);
		TestServer.await(() -> lv.getCount() == 4); // the header and the student's 3 records
		// Position 0 is a plain header text view, so records start at position 1.
		assertEquals("我的晚归寝记录（蓝圈：正常，红圈：其他）", ((TextView) lv.getAdapter().getView(0, null, lv)).getText().toString());
		assertEquals("晚归寝日期：2016-05-18 晚归寝时间：23:20:00", row(lv, 2, R.id.date, R.id.time));
		int[] circles = new int[3];
		for (int i = 0; i < 3; i++)
			circles[i] = shadowOf(lv.getAdapter().getView(i + 1, null, lv).findViewById(R.id.count).getBackground()).getCreatedFromResId();
		assertEquals(R.drawable.circle_shape_theme, circles[0]); // normal
		assertEquals(R.drawable.circle_shape_dullred, circles[1]); // late
		assertEquals(R.drawable.circle_shape_theme, circles[2]);

		// A second entry on the same main screen opens the same activity class with the
		// all-records title.
		main.findViewById(R.id.orl_guiqin).performClick();
		StudentjcqsjListActivity all = next(StudentjcqsjListActivity.class);
		assertEquals("全体归寝记录", MainScreensTest.text(all, R.id.actionbar_title));
		ListView lva = list(all);
		TestServer.await(() -> lva.getCount() == 6);
		assertEquals("学生姓名：王五 学生班级：计算机应用2班 宿舍号码：3栋305 归寝日期：2016-05-20 归寝时间：23:40:00",
				row(lva, 3, R.id.name, R.id.studentclass, R.id.number, R.id.date, R.id.time));
	}

	@Test
	public void librariesUnderTheirHeader() throws Exception {
		TMainActivity main = MainScreensTest.login("teacher", "654321", TMainActivity.class);
		ListView lv = list(main);
		// One header row plus three libraries, on the teacher main screen itself.
		TestServer.await(() -> lv.getCount() == 4);
		assertEquals("图书馆列表", ((TextView) lv.getAdapter().getView(0, null, lv)).getText().toString());
		assertEquals("图书馆二楼电子阅览室 所在楼层：2 容纳人数：120 预约人数：80",
				row(lv, 2, R.id.name, R.id.floor, R.id.number, R.id.currnum));
	}

	@Test
	public void shortFirstPageEmptyAndErrorViews() throws Exception {
		// two records: one short page; neither it nor a refresh of it is "数据加载完毕"
		MainActivity main = MainScreensTest.login("student", "123456", MainActivity.class);
		// A student reaches the same consumption list through tile two.
		main.findViewById(R.id.two).performClick();
		TeacherConsumeListActivity a = next(TeacherConsumeListActivity.class);
		TestServer.await(() -> list(a).getCount() == 2);
		// Pulls down to refresh the short page; the count must stay at 2 afterwards.
		pull(a, false);
		settle();
		assertEquals(2, list(a).getCount());
		assertNotEquals("数据加载完毕", ShadowToast.getTextOfLatestToast());

		// a new student without a card: the server refuses his consumption list, and he has no dorm records
		main = MainScreensTest.login("newstudent", "123456", MainActivity.class);
		main.findViewById(R.id.two).performClick();
		TeacherConsumeListActivity refused = next(TeacherConsumeListActivity.class);
		// A refused request shows the error view and hides the list.
		View error = refused.findViewById(R.id.http_load_data_error);
		TestServer.await(() -> error.getVisibility() == View.VISIBLE);
		assertEquals("服务器返回值：未绑定卡号", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, refused.findViewById(R.id.pull_refresh_list).getVisibility());

		main.findViewById(R.id.my_guiqin).performClick();
		StudentjcqsjListActivity none = next(StudentjcqsjListActivity.class);
		View empty = none.findViewById(R.id.empty);
		// With no records, only the empty view shows, and neither the list nor the error view.
		TestServer.await(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, none.findViewById(R.id.pull_refresh_list).getVisibility());
		assertEquals(View.GONE, none.findViewById(R.id.http_load_data_error).getVisibility());
	}
}
