/*
 * Checks the cover screen, the student and teacher main screens, the user menu and the settings
 * screen, each reached through a real login against the test server. login drives LoginActivity
 * and builds whichever activity class its next intent names. tabs encodes the title and each tab's
 * selected state as one string, next takes the oldest started intent not yet read, and toggleMenu
 * taps the header's first button and lets the sliding menu settle. Intents queue up on the
 * application shadow, so each next() call must match the tap that came just before it.
 */
package gzjz.org.cardSystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.baseapplib.AppContext;
import com.example.baseapplib.widget.AdView;

import gzjz.org.cardSystem.activity.AboutActivity;
import gzjz.org.cardSystem.activity.AccountRechargeActivity;
import gzjz.org.cardSystem.activity.SettingActivity;
import gzjz.org.cardSystem.activity.TeacherConsumeListActivity;
import gzjz.org.cardSystem.activity.UserDetailActivity;
import gzjz.org.cardSystem.utils.ConfigParam;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {

	@BeforeClass
	public static void server() throws Exception {
		TestServer.start();
	}

	/** Logs in on LoginActivity as a user does and opens the main screen it starts. */
	static <T extends Activity> T login(String user, String pwd, Class<T> main) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Waits for a non-empty token first, so the tap logs in instead of fetching a token.
		TestServer.await(() -> !ConfigParam.getToken(app).isEmpty());
		LoginTest.login(login, user, pwd);
		Intent next = TestServer.await(() -> shadowOf(app).getNextStartedActivity());
		// The intent must name the expected main screen before that screen is built from it.
		assertEquals(main.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(main, next).setup().get();
	}

	/** The title, then 1/0 for each tab selected or not. */
	static String tabs(Activity a, int... ids) {
		// Title first, then one digit per id: the title 首页 with only the first of three tabs
		// selected gives 首页100.
		StringBuilder s = new StringBuilder(((TextView) a.findViewById(R.id.title)).getText());
		for (int id : ids) s.append(a.findViewById(id).isSelected() ? 1 : 0);
		return s.toString();
	}

	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps the header's 菜单 button (onClick toggleMenu) and lets the slide finish. */
	static boolean toggleMenu(Activity a) {
		((ViewGroup) a.findViewById(R.id.title).getParent()).getChildAt(0).performClick();
		// Moves the main looper clock on by 400ms so the slide ends; the grid counts as shown only
		// while the menu is open.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		return a.findViewById(R.id.user_grid).isShown();
	}

	@Test
	public void coverConfiguresAppAndShowsLoginBg() throws Exception {
		// Resets the app configuration before the cover runs; the cover must then set the host to
		// Constant.HOST.
		AppContext.getAppContext().configApp(null, null, 0, false);
		CoverActivity cover = Robolectric.buildActivity(CoverActivity.class).setup().get();
		assertEquals(Constant.HOST, AppContext.getAppContext().getHOST());
		ImageView image = cover.findViewById(R.id.base_cover_2);
		assertEquals(View.VISIBLE, image.getVisibility());
		assertEquals(R.drawable.login_bg, shadowOf(image.getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, cover.findViewById(R.id.base_cover_1).getVisibility());
		// The cover finishes on its own.
		assertTrue(TestServer.await(cover::isFinishing));
	}

	@Test
	public void restoredWithoutItsLoginTheMainScreenGoesToLogin() {
		LoginActivity.admin = null; // the process was killed; the system recreates the screen
		// Only create() runs: the screen starts the login screen and finishes itself.
		MainActivity m = Robolectric.buildActivity(MainActivity.class).create().get();
		assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
		assertTrue(m.isFinishing());
	}

	@Test
	public void studentMainHeaderTabsMenuAndDoubleBack() throws Exception {
		MainActivity main = login("student", "123456", MainActivity.class);
		assertEquals("张三(student)", text(main, R.id.name));
		// The greeting is the weekday and AM/PM marker in the default locale, followed by 好!.
		assertEquals(new SimpleDateFormat("EEEE a").format(new Date()) + "好!", text(main, R.id.time));
		ViewPager pager = main.findViewById(R.id.activity_main_viewpager);
		assertEquals(3, pager.getChildCount()); // every page's fragment view is in the pager
		assertEquals("首页100", tabs(main, R.id.pkbf, R.id.gzkj, R.id.tzgg));
		main.findViewById(R.id.gzkj).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals("晚归寝010", tabs(main, R.id.pkbf, R.id.gzkj, R.id.tzgg));
		// Moving the pager directly updates the title and the tabs as well.
		pager.setCurrentItem(2);
		assertEquals("图书馆001", tabs(main, R.id.pkbf, R.id.gzkj, R.id.tzgg));

		assertFalse(main.findViewById(R.id.user_grid).isShown());
		assertTrue(toggleMenu(main));
		assertTrue(main.getSlidingMenu().isMenuShowing());
		// The home item closes the menu too.
		main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertFalse(main.findViewById(R.id.user_grid).isShown());

		// The first back press only toasts; the second one finishes the screen.
		main.onBackPressed();
		assertEquals("再次点击返回到桌面哦！", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void teacherMainTwoTabsMenuAndDoubleBack() throws Exception {
		TMainActivity main = login("teacher", "654321", TMainActivity.class);
		assertEquals("李老师(teacher)", text(main, R.id.name));
		// The teacher screen hides the middle tab and has two pages.
		assertEquals(View.GONE, main.findViewById(R.id.gzkj).getVisibility());
		ViewPager pager = main.findViewById(R.id.activity_main_viewpager);
		assertEquals(2, pager.getChildCount());
		assertEquals("卡管理10", tabs(main, R.id.pkbf, R.id.tzgg));
		main.findViewById(R.id.tzgg).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals("图书馆01", tabs(main, R.id.pkbf, R.id.tzgg));
		pager.setCurrentItem(0);
		assertEquals("卡管理10", tabs(main, R.id.pkbf, R.id.tzgg));
		assertTrue(toggleMenu(main));
		// A second toggle closes the menu again.
		assertFalse(toggleMenu(main));
		main.onBackPressed();
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void cardPageBannerTilesAndConsumeList() throws Exception {
		MainActivity main = login("student", "123456", MainActivity.class);
		ViewPager banner = (ViewPager) ((AdView) main.findViewById(R.id.advertising)).getChildAt(0);
		// The banner has a single page.
		assertEquals(1, banner.getAdapter().getCount());
		// the assets are 48x32 pictures; the default and failure images are not 32 high
		for (ImageView image : new ImageView[] { main.findViewById(R.id.one), main.findViewById(R.id.two),
				main.findViewById(R.id.three), main.findViewById(R.id.fore), (ImageView) banner.getChildAt(0) }) {
			// Each tile and the banner picture load asynchronously, so each is awaited in turn.
			TestServer.await(() -> image.getDrawable() != null && image.getDrawable().getIntrinsicHeight() == 32);
		}
		main.findViewById(R.id.two).performClick();
		Intent list = next();
		assertEquals(TeacherConsumeListActivity.class.getName(), list.getComponent().getClassName());
		Activity consume = Robolectric.buildActivity(TeacherConsumeListActivity.class, list).setup().get();
		assertEquals("我的消费", text(consume, R.id.actionbar_title));
	}

	@Test
	public void userMenuOpensItsScreensWithTitles() throws Exception {
		MainActivity main = login("student", "123456", MainActivity.class);
		toggleMenu(main);
		GridView grid = main.findViewById(R.id.user_grid);
		Class<?>[] screens = { UserDetailActivity.class, AccountRechargeActivity.class, SettingActivity.class };
		String[] titles = { "个人信息", "账户充值", "设置" };
		assertEquals(3, grid.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			// Each item must start its screen with the matching title extra; next() reads the
			// intents in click order.
			shadowOf(grid).performItemClick(i);
			Intent intent = next();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			assertEquals(titles[i], intent.getStringExtra("title"));
		}
	}

	@Test
	public void settingsVersionUpdateAboutNotificationAndLogout() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		MainActivity main = login("student", "123456", MainActivity.class);
		toggleMenu(main);
		// Position 2 is the settings item.
		shadowOf((GridView) main.findViewById(R.id.user_grid)).performItemClick(2);
		SettingActivity set = Robolectric.buildActivity(SettingActivity.class, next()).setup().get();
		assertEquals("设置", text(set, R.id.actionbar_title));
		// The update entry shows the installed version name.
		assertEquals("检查更新( v1.0)", text(set, R.id.app_update));

		set.findViewById(R.id.app_about).performClick();
		Activity about = Robolectric.buildActivity(AboutActivity.class, next()).setup().get();

		// Remembers the last dialog so that the wait ends only on a new one.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		set.findViewById(R.id.app_update).performClick();
		AlertDialog offer = TestServer.await(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != before ? d : null;
		});
		assertEquals("发现新版本 1.1", shadowOf(offer).getTitle().toString());
		offer.dismiss();

		set.findViewById(R.id.info_update).performClick();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification id 1 is the restart notice, and sending its content intent starts the
		// cover.
		Notification n = shadowOf(nm).getNotification(1);
		assertEquals("重启APP", n.extras.getString(Notification.EXTRA_TITLE));
		n.contentIntent.send();
		assertEquals(CoverActivity.class.getName(), next().getComponent().getClassName());

		set.findViewById(R.id.app_logout).performClick();
		// Logout finishes the settings, about and main screens together.
		assertTrue(set.isFinishing() && about.isFinishing() && main.isFinishing());
	}
}
