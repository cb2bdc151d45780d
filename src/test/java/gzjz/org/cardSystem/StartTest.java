/*
 * Checks start-up and that every screen can be built. The launcher intent must name CoverActivity,
 * which must start LoginActivity and finish. Leaving the cover early must start nothing. Each
 * activity in the manifest must survive create through destroy once LoginActivity.admin holds a
 * teacher.
 */
package gzjz.org.cardSystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;


import com.google.gson.Gson;

import gzjz.org.cardSystem.entity.Admin;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@BeforeClass
	public static void server() throws Exception {
		TestServer.start();
	}

	@Test
	public void coverLeadsToLogin() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(CoverActivity.class.getName(), launch.getComponent().getClassName());
		CoverActivity cover = Robolectric.buildActivity(CoverActivity.class, launch).setup().get();
		// The cover's next step runs only while await idles the main looper, and await returns the
		// first recorded activity start.
		Intent next = TestServer.await(() -> shadowOf(app).getNextStartedActivity());
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// isFinishing gives a Boolean; await treats false like null and keeps waiting.
		assertTrue(TestServer.await(cover::isFinishing));
	}

	@Test
	public void leavingTheCoverEarlyOpensNoScreen() throws Exception {
		ActivityController<CoverActivity> c = Robolectric.buildActivity(CoverActivity.class).setup();
		// Back is pressed and the cover torn down before its step runs. The test then waits 2.5 s
		// of real time and requires that no activity start was recorded.
		c.get().onBackPressed();
		c.pause().stop().destroy();
		Thread.sleep(2500);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void everyActivityOpens() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Gson's fromJson(String) reads leniently, so the unquoted keys and single quotes parse.
		// The static admin stays set for every screen built below.
		LoginActivity.admin = new Gson().fromJson("{id:'2001',name:'李老师',type:'2',username:'teacher'}", Admin.class);
		ActivityInfo[] activities = app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
		// Requires more than ten manifest entries, so the loop cannot pass by covering almost
		// nothing.
		assertTrue(activities.length > 10);
		for (ActivityInfo info : activities) {
			// Every screen gets the same extras: title set to its own class name and tag "my".
			Intent intent = new Intent().setClassName(app, info.name).putExtra("title", info.name).putExtra("tag", "my");
			ActivityController<?> c = Robolectric.buildActivity(Class.forName(info.name).asSubclass(android.app.Activity.class), intent);
			// setup runs create, start and resume, and the controller then pauses, stops and
			// destroys. Any exception in one screen fails the whole test.
			c.setup();
			c.pause().stop().destroy();
		}
	}
}
