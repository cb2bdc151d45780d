package gzjz.org.cardSystem;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cardserver.CardServer;

import java.io.IOException;
import java.util.function.Supplier;

/** Starts the campus card server stand-in once per JVM and points the setting cardSystem.host at it. */
public final class TestServer {

	public static void start() throws IOException {
		if (System.getProperty("cardSystem.host") == null) {
			System.setProperty("cardSystem.host", CardServer.start(0).host());
		}
	}

	/** Runs the main looper until the supplier gives a non-null, non-false value (10 s at most). */
	public static <T> T await(Supplier<T> value) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			T v = value.get();
			if (v != null && !Boolean.FALSE.equals(v)) return v;
		}
		throw new AssertionError("timed out");
	}
}
