/*
 * Checks the calendar popup on the student main screen's late-return page. openPopup logs in,
 * switches to that page, taps the date button and returns the KCalendar held by the latest popup
 * window. Cells are addressed by row and column; the header text view shows either the month or
 * the picked date, and focused compares a cell's background with the focused drawable. Both tests
 * reopen the popup through the same helper, which sets main and header on its first call and
 * reuses them afterwards.
 */
package gzjz.org.cardSystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Paint;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import gzjz.org.cardSystem.calendar.KCalendar;

import java.util.Calendar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The late-return page's calendar popup (OutLateFragment with KCalendar) on the student main screen. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

	/**
	 * Null until the first openPopup call in a test. JUnit makes a new instance for each test, so
	 * each test logs in again.
	 */
	private MainActivity main;
	/**
	 * The popup's month header, kept across reopenings.
	 */
	private TextView header;

	@BeforeClass
	public static void server() throws Exception {
		TestServer.start();
	}

	/** Opens the 晚归寝 page, taps the date button and returns the calendar in the popup. */
	private KCalendar openPopup() throws Exception {
		if (main == null) {
			main = MainScreensTest.login("student", "123456", MainActivity.class);
			main.findViewById(R.id.gzkj).performClick();
			header = main.findViewById(R.id.popupwindow_calendar_month);
		}
		// Tapped on every call, so a second call in the same test shows the popup again after done
		// has closed it.
		main.findViewById(R.id.my_guiqin_date).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup.getContentView().findViewById(R.id.popupwindow_calendar);
	}

	private static TextView cell(KCalendar calendar, int row, int col) {
		// The calendar's child 0 is skipped, so row 0 is child 1; six rows of seven give the 42
		// cells that day scans.
		return (TextView) ((ViewGroup) calendar.getChildAt(row + 1)).getChildAt(col);
	}

	/** The 15th and 16th occur once in the grid: grey days are 23 and up or 14 and below. */
	private static TextView day(KCalendar calendar, String text) {
		// Walks positions 0 to 41 row by row and returns the first cell whose text matches, or
		// null when none does; for example i = 15 is row 2, column 1.
		for (int i = 0; i < 42; i++)
			if (cell(calendar, i / 7, i % 7).getText().toString().equals(text)) return cell(calendar, i / 7, i % 7);
		return null;
	}

	private static boolean focused(TextView cell) {
		// A cell with no background counts as not focused.
		return cell.getBackground() != null
				&& shadowOf(cell.getBackground()).getCreatedFromResId() == R.drawable.calendar_date_focused;
	}

	@Test
	public void pickDayTurnGreyDayAndDone() throws Exception {
		KCalendar calendar = openPopup();
		Calendar now = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so one is added to match the header's 1 to 12.
		int year = now.get(Calendar.YEAR), month = now.get(Calendar.MONTH) + 1;
		assertEquals(year + "年" + month + "月", header.getText().toString());
		TextView d15 = day(calendar, "15"), d16 = day(calendar, "16");
		d15.performClick();
		// A picked day shows in the header as a date with a zero-padded month.
		assertEquals(String.format("%d-%02d-15", year, month), header.getText().toString());
		assertTrue(focused(d15));
		d16.performClick();
		// Picking another day moves the focus to it.
		assertFalse(focused(d15));
		assertTrue(focused(d16));

		calendar.getRootView().findViewById(R.id.done).performClick();
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		// done closes the popup and writes the picked day into the header.
		assertEquals(year + "年" + month + "月16日", header.getText().toString());

		// the last cell is always a grey day of the next month
		calendar = openPopup();
		// Row 5, column 6 is the 42nd and last cell.
		cell(calendar, 5, 6).performClick();
		// Wraps December to January: month 12 gives 1 and the year gains one, while month 5 gives
		// 6 in the same year.
		int next = month % 12 + 1;
		assertEquals((month == 12 ? year + 1 : year) + "年" + next + "月", header.getText().toString());
		assertEquals(next, calendar.getCalendarMonth());
	}

	@Test
	public void greyDaysTurnAcrossTheYearAndMarksShow() throws Exception {
		KCalendar calendar = openPopup();
		calendar.showCalendar(2016, 1); // 1 Jan 2016 is a Friday: the first row starts with 27-31 Dec
		// Tapping a grey December cell turns the calendar back across the year boundary.
		cell(calendar, 0, 0).performClick();
		assertEquals("2015年12月", header.getText().toString());
		assertEquals(2015, calendar.getCalendarYear());
		cell(calendar, 5, 6).performClick();
		assertEquals("2016年1月", header.getText().toString());
		// Four more taps on the last cell step the calendar from January to May.
		for (int i = 0; i < 4; i++) cell(calendar, 5, 6).performClick();
		assertEquals("2016年5月", header.getText().toString());
		// the page marks 2016-05-01 and 2016-05-02, a Sunday and a Monday
		assertEquals("1", cell(calendar, 0, 0).getText().toString());
		for (int c = 0; c < 3; c++) {
			boolean marked = (cell(calendar, 0, c).getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0;
			assertEquals(c < 2, marked);
		}
		// A marked day is underlined but gets no focused background.
		assertNull(cell(calendar, 0, 0).getBackground());
	}
}
