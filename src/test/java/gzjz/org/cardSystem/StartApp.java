package gzjz.org.cardSystem;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import gzjz.org.cardSystem.utils.ConfigParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (see README): starts the server stand-in, launches CoverActivity as a launcher
 * would and prints each screen it reaches until LoginActivity shows with its token.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		TestServer.start();
		System.out.println("server: " + System.getProperty("cardSystem.host"));
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		while (true) {
			Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
			System.out.println("screen: " + screen.getClass().getSimpleName());
			if (screen instanceof LoginActivity) break;
			intent = TestServer.await(() -> shadowOf(app).getNextStartedActivity());
		}
		System.out.println("token: " + TestServer.await(() -> ConfigParam.getToken(app).isEmpty() ? null : ConfigParam.getToken(app)));
	}
}
