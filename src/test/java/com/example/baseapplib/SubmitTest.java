/*
 * Drives a SimpleSubmitActivity subclass through its whole flow under Robolectric against the
 * local TestServer. Attachments are added by answering the ACTION_PICK intent that the add cell
 * starts, then opened and removed through AccessoryAdapter rows. A location fix goes through
 * LocationGaodeMap and comes back as the address that the Geo shadow supplies. The submit button
 * posts a login request built from the class token and the static Form.password, which the test
 * changes between taps. server() must run first, because Form.submitContent reads the token it
 * stores.
 */
package com.example.baseapplib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.example.baseapplib.activity.LocationGaodeMap;
import com.example.baseapplib.activity.SimpleSubmitActivity;
import com.example.baseapplib.adapter.AccessoryAdapter;
import com.example.baseapplib.bean.AccessEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import gzjz.org.cardSystem.TestServer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SubmitTest.Geo.class)
public class SubmitTest {
	/**
	 * Fetched once for the class and sent with every Form submission; it stays null until server()
	 * has run.
	 */
	static String token;

	@BeforeClass
	public static void server() throws Exception {
		// The server is started before the token is requested from it.
		TestServer.start();
		token = BaseActivityTest.token();
	}

	/** The phone's geocoder: one address for any fix. */
	@Implements(Geocoder.class)
	public static class Geo {
		/**
		 * Reports a geocoder as present on the device.
		 */
		@Implementation
		protected static boolean isPresent() { return true; }

		/**
		 * Ignores the coordinates and the max count and returns a single address line; the test
		 * later reads that line back from the location view.
		 */
		@Implementation
		protected List<Address> getFromLocation(double lat, double lng, int max) {
			Address a = new Address(Locale.CHINA);
			a.setAddressLine(0, "贵阳市花溪大道");
			return Collections.singletonList(a);
		}
	}

	/**
	 * Used only as the type argument of the form.
	 */
	static class User { String name; }

	/**
	 * Minimal form: it adds no content of its own, its validation passes only once password is
	 * set, and its submission is a login request carrying the class token.
	 */
	public static class Form extends SimpleSubmitActivity<User> {
		/**
		 * Static so the test can change it between taps; while it is null, onDataValidation
		 * refuses the submission.
		 */
		static String password;
		public void addContentView(View view) {}
		protected boolean onDataValidation() { return password != null; }
		protected Map<String, Object> submitContent() {
			// Keys and values alternate after the path; the password sent is whatever the test set
			// last.
			return BaseActivityTest.req("app/common/login", "token", token, "username", "student", "password", password);
		}
	}

	/** Picks file name through the add cell and answers the picker. */
	static void add(Form f, GridView g, String name) throws Exception {
		// The add cell is the last position. It is rendered fresh from the adapter instead of
		// being taken from the drawn grid, and its add button is clicked.
		g.getAdapter().getView(g.getCount() - 1, null, g).findViewById(R.id.add_att_btn).performClick();
		// The click must have started a picker, and receiveResult answers that intent as if the
		// user had chosen the file.
		Intent pick = shadowOf(f).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// An empty file is created in the cache directory, so the returned URI points at a file
		// that exists.
		File file = new File(f.getCacheDir(), name);
		file.createNewFile();
		shadowOf(f).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	@Test
	public void formWithAttachmentsLocationAndResult() throws Exception {
		// setup() takes the activity through create, start and resume, so its views exist.
		ActivityController<Form> c = Robolectric.buildActivity(Form.class).setup();
		Form f = c.get();
		assertEquals("提交数据", ((TextView) f.findViewById(R.id.actionbar_title)).getText().toString());
		GridView g = (GridView) f.findViewById(R.id.attachment_gridview);
		AccessoryAdapter a = (AccessoryAdapter) g.getAdapter();
		// An empty list still has one cell: the add cell.
		assertEquals(1, a.getCount());
		a.setEdit(false); // the add cell follows the flag while the list is still empty
		// Idles the main looper so the grid redraws after the flag change before its first child
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, g.getChildAt(0).getVisibility());
		a.setEdit(true);
		add(f, g, "a.png");
		add(f, g, "b.png");
		// Two files plus the add cell.
		assertEquals(3, a.getCount());
		View first = a.getView(0, null, g);
		assertEquals("a.png", ((TextView) first.findViewById(R.id.textFileName)).getText().toString());
		// Tapping a row opens its file with an ACTION_VIEW intent.
		first.performClick();
		Intent open = shadowOf(f).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertTrue(open.getData().getPath().endsWith("/a.png"));
		// Removing the first attachment moves b.png to position 0.
		first.findViewById(R.id.btnFileRemove).performClick();
		assertEquals(2, a.getCount());
		View left = a.getView(0, null, g);
		assertEquals("b.png", ((TextView) left.findViewById(R.id.textFileName)).getText().toString());
		// With editing off, the remove button is hidden and the add cell at position 1 is gone.
		a.setEdit(false);
		assertEquals(View.GONE, a.getView(0, null, g).findViewById(R.id.btnFileRemove).getVisibility());
		assertEquals(View.GONE, a.getView(1, null, g).getVisibility());

		// an address on the secure web scheme is loaded as it is
		String web = System.getProperty("cardSystem.host").replace("http://", "https://") + "upload/files/c.png";
		AccessEntity secure = new AccessEntity("c.png", web);
		// A separate adapter over a one-item list, with editing off, used only to render this row.
		View row = new AccessoryAdapter(f, new ArrayList<>(Collections.singletonList(secure)), false).getView(0, null, g);
		assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) row.findViewById(R.id.imageFileIcon))
				.startsWith(web + "_")); // key: url_size
		// Opening the entity directly must start an activity whose data is the address unchanged.
		f.onOpenAttach(row, secure);
		assertEquals(web, shadowOf(f).getNextStartedActivity().getDataString());

		// without a fix the map pins nothing
		LocationGaodeMap none = Robolectric.buildActivity(LocationGaodeMap.class).setup().get();
		// Lets the map finish its setup before its markers are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((MapView) none.findViewById(R.id.map)).getMap().getMapScreenMarkers().isEmpty());
		none.finish();

		// The location permission is granted and a last known GPS fix is set on the shadow
		// LocationManager before the location tap.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(26.43);
		fix.setLongitude(106.67);
		shadowOf((LocationManager) f.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		// The tap starts the map activity, and building that activity from the same intent carries
		// the fix over.
		f.findViewById(R.id.location).performClick();
		Intent map = shadowOf(f).getNextStartedActivity();
		LocationGaodeMap m = Robolectric.buildActivity(LocationGaodeMap.class, map).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		LatLng pin = ((MapView) m.findViewById(R.id.map)).getMap().getMapScreenMarkers().get(0).getPosition();
		// The pin must match the fix to within 1e-9 degrees.
		assertEquals(26.43, pin.latitude, 1e-9);
		assertEquals(106.67, pin.longitude, 1e-9);
		m.finish();
		// The form goes through pause and resume, as it would on returning from the map, before
		// its location view is read.
		c.pause().resume();
		assertEquals("贵阳市花溪大道", ((TextView) f.findViewById(R.id.location)).getText().toString());

		// While password is null, validation fails: nothing is sent and the screen stays open.
		f.findViewById(R.id.right_text_btn).performClick();
		assertFalse(f.isFinishing());
		Form.password = "654321"; // refused: the screen stays with what was entered
		f.findViewById(R.id.right_text_btn).performClick();
		// The refusal comes back as a toast only after the request completes, so the test waits
		// for that exact text.
		TestServer.await(() -> "服务器返回值：用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(f.isFinishing());
		Form.password = "123456";
		f.findViewById(R.id.right_text_btn).performClick();
		// With the accepted password, the form finishes and leaves result code 110.
		TestServer.await(f::isFinishing);
		assertEquals(110, shadowOf(f).getResultCode());
	}
}
