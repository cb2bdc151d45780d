/*
 * Tests the user detail, avatar upload and password change screens against the test server, always
 * after a login through the same start flow a launcher uses. login chains CoverActivity,
 * LoginActivity and the login submit, and returns the screen that opened. type and submitPwd fill
 * forms. changePwd returns the content of the dialog that follows the waiting dialog. The password
 * test puts "123456" back at its end, because the other tests log in with it.
 */
package gzjz.org.cardSystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static gzjz.org.cardSystem.MainScreensTest.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import gzjz.org.cardSystem.activity.PasswordUpdateActivity;
import gzjz.org.cardSystem.activity.ProfileUpdateActivity;
import gzjz.org.cardSystem.activity.UserDetailActivity;
import gzjz.org.cardSystem.utils.ConfigParam;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** User detail, avatar change and password change, through the screens. */
@RunWith(RobolectricTestRunner.class)
public class UserTest {

	@BeforeClass
	public static void server() throws Exception {
		TestServer.start();
	}

	/** Starts at CoverActivity, logs in on LoginActivity once it has its token; the screen it opens, or null. */
	static Intent login(String name, String pwd) throws Exception {
		// Building the cover records its start of LoginActivity, and await picks that intent up to
		// build the login screen from it.
		Robolectric.buildActivity(CoverActivity.class).setup();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				TestServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())).setup().get();
		// The login is submitted only once ConfigParam holds a non-empty token.
		TestServer.await(() -> !ConfigParam.getToken(login).isEmpty());
		LoginTest.login(login, name, pwd);
		// The latest dialog after submitting is the waiting one, and its closing marks the answer.
		// The result is null when no screen was started, as after a wrong password.
		Dialog waiting = ShadowDialog.getLatestDialog();
		TestServer.await(() -> !waiting.isShowing());
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Fills the old, new and repeat fields, then submits. The same form can be submitted again
	 * with new values, as the checks test does.
	 */
	private static void submitPwd(Activity form, String old, String pwd, String repeat) {
		type(form, R.id.view_member_password, old);
		type(form, R.id.newpwsd, pwd);
		type(form, R.id.view_member_repeat_password, repeat);
		form.findViewById(R.id.modify_pwd).performClick();
	}

	/** Changes the password on PasswordUpdateActivity; returns the sheet that shows. */
	private static ViewGroup changePwd(String old, String pwd) throws Exception {
		submitPwd(Robolectric.buildActivity(PasswordUpdateActivity.class).setup().get(), old, pwd, pwd);
		Dialog waiting = ShadowDialog.getLatestDialog();
		// Waits until some dialog other than the waiting one is the latest.
		Dialog sheet = TestServer.await(() -> ShadowDialog.getLatestDialog() != waiting ? ShadowDialog.getLatestDialog() : null);
		// The first child of the dialog's content view is the sheet. Child 0 of the sheet holds
		// the message and child 1 the restart button.
		return (ViewGroup) ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void detailShowsUserAndOpensEditors() throws Exception {
		login("student", "123456");
		UserDetailActivity detail = Robolectric.buildActivity(UserDetailActivity.class,
				new Intent().putExtra("title", "个人信息")).setup().get();
		// All five fields are joined with spaces into one string, so a single assert shows every
		// value at once.
		assertEquals("个人信息 student 张三 男 student", text(detail, R.id.actionbar_title) + " "
				+ text(detail, R.id.user_login_name_tv) + " " + text(detail, R.id.user_nick_name_tv) + " "
				+ text(detail, R.id.user_sex_tv) + " " + text(detail, R.id.user_duty_tv));
		detail.findViewById(R.id.user_profile_photo).performClick();
		IntentForResult photo = shadowOf(detail).getNextStartedActivityForResult();
		// Appending request code 100 to the class name checks the target and the code in one
		// assert.
		assertEquals(ProfileUpdateActivity.class.getName() + 100, photo.intent.getComponent().getClassName() + photo.requestCode);
		detail.findViewById(R.id.user_login_name).performClick();
		assertEquals(PasswordUpdateActivity.class.getName(),
				shadowOf(detail).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void pickedAvatarUploadsAndShowsOnDetail() throws Exception {
		login("student", "123456");
		ActivityController<UserDetailActivity> c = Robolectric.buildActivity(UserDetailActivity.class).setup();
		c.get().findViewById(R.id.user_profile_photo_iv).performClick();
		IntentForResult open = shadowOf(c.get()).getNextStartedActivityForResult();
		ProfileUpdateActivity profile = Robolectric.buildActivity(ProfileUpdateActivity.class, open.intent).setup().get();
		View upload = profile.findViewById(R.id.right_image_btn);
		// Uploading before any image is picked must only toast, asking for an avatar image.
		upload.performClick();
		assertEquals("选择头像图片", ShadowToast.getTextOfLatestToast());
		GridView grid = profile.findViewById(R.id.gridView);
		// The add button on grid item 0 starts a picker. Its result is fed back as the uri of a
		// 7×5 PNG written to a temp file.
		grid.getChildAt(0).findViewById(R.id.add_att_btn).performClick();
		File png = File.createTempFile("head", ".png");
		png.deleteOnExit();
		ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
		shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(png)));
		assertEquals(2, grid.getAdapter().getCount());
		upload.performClick();
		TestServer.await(profile::isFinishing);
		// The profile screen's result, code 100 and its intent, is handed to the detail between
		// pause and resume, as a returning activity would get it.
		assertEquals(100, shadowOf(profile).getResultCode());
		c.pause();
		shadowOf(c.get()).receiveResult(open.intent, 100, shadowOf(profile).getResultIntent());
		c.resume();
		ImageView iv = c.get().findViewById(R.id.user_profile_photo_iv);
		// A bitmap width of 7 tells the uploaded image apart from any other drawable on the view.
		TestServer.await(() -> iv.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth() == 7);
	}

	@Test
	public void passwordChangeRestartsAndOnlyNewPasswordLogsIn() throws Exception {
		login("student", "123456");
		Activity detail = Robolectric.buildActivity(UserDetailActivity.class).setup().get();
		ViewGroup sheet = changePwd("123456", "abc789");
		assertEquals("修改密码成功！", ((TextView) sheet.getChildAt(0)).getText().toString());
		assertEquals("重新启动", ((TextView) sheet.getChildAt(1)).getText().toString());
		// Pressing restart must finish the detail screen and start CoverActivity.
		sheet.getChildAt(1).performClick();
		assertTrue(detail.isFinishing());
		assertEquals(CoverActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		// With the password changed, the old one must open no screen, so login returns null.
		assertNull(login("student", "123456"));
		assertEquals(MainActivity.class.getName(), login("student", "abc789").getComponent().getClassName());
		// Puts "123456" back so later logins in this class still work.
		changePwd("abc789", "123456");
	}

	@Test
	public void passwordFormChecksAndWrongOldPassword() throws Exception {
		login("student", "123456");
		Activity form = Robolectric.buildActivity(PasswordUpdateActivity.class).setup().get();
		// Each row holds old, new, repeat and the expected toast. A blank new password " " must
		// give the input_password toast, and differing new and repeat values give the mismatch
		// toast.
		String[][] cases = { { "", "a", "a", form.getString(R.string.input_curr_password) },
				{ "123456", " ", "a", form.getString(R.string.input_password) },
				{ "123456", "a", "", "请从新输入新密码" }, { "123456", "a", "b", "两次密码不一致" } };
		for (String[] c : cases) {
			submitPwd(form, c[0], c[1], c[2]);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// These values pass every local check, so the request reaches the server. await then waits
		// for the toast carrying the server's wrong-old-password reply.
		submitPwd(form, "654321", "a", "a");
		TestServer.await(() -> "服务器返回值：原密码错误".equals(ShadowToast.getTextOfLatestToast()));
	}
}
