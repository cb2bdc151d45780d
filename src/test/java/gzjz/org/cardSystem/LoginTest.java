/*
 * Exercises the login screen against the test server. When created, the screen fetches an
 * interface token that ConfigParam stores and checks for a newer app version. A tap on the login
 * button validates both fields, sends the credentials and starts the main screen for the returned
 * role. open builds the screen and waits for the stored token to change, login fills the fields
 * and taps, and next waits for the next started activity and returns its class name. Two tests
 * point the default ProxySelector at a closed or silent local port and restore it in finally, so
 * later tests reach the server again.
 */
package gzjz.org.cardSystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;

import com.example.baseapplib.Update.UpdateHelper;
import com.google.gson.Gson;

import gzjz.org.cardSystem.activity.TeacherConsumeListActivity;
import gzjz.org.cardSystem.entity.Admin;
import gzjz.org.cardSystem.utils.ConfigParam;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Token and update check, login, and session expiry. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * ConfigParam values and started intents are both read from this application.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void server() throws Exception {
		TestServer.start();
	}

	/** Opens the login screen and waits until it has stored its token. */
	private LoginActivity open() throws InterruptedException {
		// The token from before creation is the baseline, so the wait ends only once the screen
		// has stored a different one.
		String old = ConfigParam.getToken(app);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		TestServer.await(() -> !ConfigParam.getToken(app).equals(old));
		return login;
	}

	private static EditText field(LoginActivity login, int id) {
		return login.findViewById(id);
	}

	/**
	 * Package-private so MainScreensTest can log in the same way.
	 */
	static void login(LoginActivity login, String name, String password) {
		field(login, R.id.view_login_member_username).setText(name);
		field(login, R.id.view_login_member_password).setText(password);
		login.findViewById(R.id.view_login_to_login).performClick();
	}

	private String next() throws InterruptedException {
		// Waits for a started intent and returns only its component class name.
		return TestServer.await(() -> shadowOf(app).getNextStartedActivity()).getComponent().getClassName();
	}

	@Test
	public void tokenThenNewerVersionIsDownloadedAndInstalled() throws Exception {
		open();
		// The version offer arrives as an AlertDialog whose title names the version.
		AlertDialog offer = TestServer.await(ShadowAlertDialog::getLatestAlertDialog);
		assertEquals("发现新版本 1.1", shadowOf(offer).getTitle());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Accepting downloads the package and starts an install intent whose file must be
		// non-empty.
		Intent install = TestServer.await(() -> shadowOf(app).getNextStartedActivity());
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new File(install.getData().getPath()).length() > 0);
	}

	@Test
	public void equalVersionIsNotOffered() throws Exception {
		// Version code 2 is set on the installed package, and the check must then find nothing
		// newer.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
		LoginActivity login = open();
		// A manual check with the new-version hint on toasts when no update is found, and shows no
		// dialog.
		new UpdateHelper.Builder(login).isHintNewVersion(true).checkUrl(Constant.GET_APP_VER).build().check();
		TestServer.await(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void tokenFailureToastsAndTheNextTapAsksAgain() throws Exception {
		// Binding port 0 takes a free port; closing the socket leaves that port closed, so
		// connections to it are refused.
		int closed;
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		// the server can't be reached: every connection goes through a closed port
		ProxySelector direct = ProxySelector.getDefault();
		// Every proxied connection goes to the closed port; finally restores the previous selector
		// even when the wait fails.
		ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress(InetAddress.getLoopbackAddress(), closed)));
		LoginActivity login;
		try {
			login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			TestServer.await(() -> "获取接口Token失败！".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			ProxySelector.setDefault(direct);
		}
		// A failed fetch leaves the stored token empty.
		assertEquals("", ConfigParam.getToken(app));
		// the server is back: a tap fetches the token instead of logging in without one, the next logs in
		login(login, "student", "123456");
		TestServer.await(() -> !ConfigParam.getToken(app).isEmpty());
		// The first tap only fetched the token and started no activity.
		assertNull(shadowOf(app).getNextStartedActivity());
		login(login, "student", "123456");
		assertEquals(MainActivity.class.getName(), next());
	}

	@Test
	public void aTapBeforeTheTokenAsksForItInsteadOfLoggingIn() throws Exception {
		// every connection goes to a server that takes requests and never answers them
		try (ServerSocket silent = new ServerSocket(0, 10, InetAddress.getLoopbackAddress())) {
			// accept calls give up after ten seconds instead of blocking the test.
			silent.setSoTimeout(10000);
			ProxySelector direct = ProxySelector.getDefault();
			ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress(InetAddress.getLoopbackAddress(), silent.getLocalPort())));
			try {
				LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
				// The first connection is the screen's token request, held open without an answer
				// so the token never arrives.
				try (Socket token = silent.accept()) { // the token request, left unanswered
					login(login, "student", "123456");
					try (Socket tap = silent.accept()) {
						// The request line names the path, and a tap made before the token must
						// ask for the token again.
						String line = new BufferedReader(new InputStreamReader(tap.getInputStream())).readLine();
						assertTrue(line, line.contains("app/common/token"));
					}
				}
			} finally {
				ProxySelector.setDefault(direct);
			}
		}
	}

	@Test
	public void loginOpensTheRolesScreenAndRemembersThePair() throws Exception {
		LoginActivity login = open();
		login(login, "student", "123456");
		assertEquals(MainActivity.class.getName(), next());
		// A successful login finishes the login screen.
		assertTrue(login.isFinishing());
		// Name, uid and role are stored through ConfigParam.
		assertEquals("张三 1001 student", ConfigParam.getName(app) + " " + ConfigParam.getUid(app) + " " + ConfigParam.getRole(app));
		// Reopening the screen prefills the last user name and password.
		login = open();
		assertEquals("student", field(login, R.id.view_login_member_username).getText().toString());
		assertEquals("123456", field(login, R.id.view_login_member_password).getText().toString());
		login(login, "teacher", "654321");
		assertEquals(TMainActivity.class.getName(), next());
		assertEquals("teacher", ConfigParam.getRole(app));
	}

	@Test
	public void emptyFieldsWrongPasswordAndNullRole() throws Exception {
		LoginActivity login = open();
		login(login, "", "123456");
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		// An empty field is also given an animation.
		assertNotNull(field(login, R.id.view_login_member_username).getAnimation());
		login(login, "student", "");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		assertNotNull(field(login, R.id.view_login_member_password).getAnimation());
		login(login, "student", "654321");
		// The latest dialog is the waiting dialog, which closes once the refusal comes back.
		Dialog waiting = ShadowDialog.getLatestDialog();
		TestServer.await(() -> !waiting.isShowing());
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(login.isFinishing());
		// A refused login leaves the stored uid empty.
		assertEquals("", ConfigParam.getUid(app));
		// onSuccess is called directly with an empty Admin, whose role is null.
		login.onSuccess(new Admin(), 0);
		assertEquals("服务器返回角色为null", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void clearIconShowsWithTextAndFocusAndEmptiesTheField() throws Exception {
		EditText name = field(open(), R.id.view_login_member_username);
		name.setText("student");
		name.requestFocus();
		assertNotNull(name.getCompoundDrawables()[2]);
		// One pixel inside the right padding, where the end compound drawable, the clear icon,
		// sits.
		float x = name.getWidth() - name.getPaddingRight() - 1;
		name.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
		name.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
		assertEquals("", name.getText().toString());
		// Once the text is empty, the icon is gone.
		assertNull(name.getCompoundDrawables()[2]);
	}

	@Test
	public void expiredTokenToastsAndBroadcasts() throws Exception {
		// The server rejects this stored token. An Admin parsed by Gson from a lenient JSON
		// literal lets the list screen be built without logging in.
		ConfigParam.configToken(app, "expired");
		LoginActivity.admin = new Gson().fromJson("{zwbh:'T1001'}", Admin.class);
		Robolectric.buildActivity(TeacherConsumeListActivity.class,
				new Intent(app, TeacherConsumeListActivity.class).putExtra("title", "我的消费")).setup();
		// The rejected request toasts and sends a broadcast with the action the test looks for.
		TestServer.await(() -> "登录失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(shadowOf(app).getBroadcastIntents().stream()
				.anyMatch(i -> "Intent.USER-LOGIN-OUTIMER".equals(i.getAction())));
	}
}
