/*
 * Draws a month grid of TextViews: a header row of weekday names, then 42 day cells that start on
 * the Sunday on or before the 1st, with days outside the shown month in gray. Each cell's
 * "yyyy-MM-dd" string is kept in a parallel array; click callbacks report it, and the mark and
 * background maps are keyed by it. showCalendar rewrites texts and dates and then reapplies
 * decorations. lastMonth and nextMonth go through changeMonth, which also notifies the
 * date-changed listener. Month changes do not clear marks or backgrounds, so they reappear
 * whenever their date is shown again.
 */
package gzjz.org.cardSystem.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 月历控件：星期标题一行，下面 6 行 x 7 列的日期格，本月日期黑色，上/下月日期灰色。
 * 日期格式 "yyyy-MM-dd"。
 */
public class KCalendar extends LinearLayout {

	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	private static final int ROWS = 6, COLS = 7;

	private int calendarYear;
	private int calendarMonth; // 1-12
	/**
	 * cells and dates share indexes: dates[r][c] is the full date of the day shown in cells[r][c].
	 */
	private final TextView[][] cells = new TextView[ROWS][COLS];
	private final String[][] dates = new String[ROWS][COLS];
	/**
	 * Keys must be exact zero-padded "yyyy-MM-dd" strings; a key in any other form never matches a
	 * cell.
	 */
	private final Map<String, Integer> marks = new HashMap<String, Integer>();
	private final Map<String, Integer> bgColors = new HashMap<String, Integer>();
	private OnCalendarClickListener onCalendarClickListener;
	private OnCalendarDateChangedListener onCalendarDateChangedListener;

	public KCalendar(Context context) {
		this(context, null);
	}

	public KCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// 8 density-independent pixels converted to pixels, used as top and bottom padding for
		// every cell.
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		addView(newRow(WEEK, pad));
		for (int r = 0; r < ROWS; r++) {
			LinearLayout row = newRow(new String[COLS], pad);
			for (int c = 0; c < COLS; c++) {
				// Final copies of the loop indexes for the listener; dates is read at click time,
				// so the callback reports whichever month is shown then.
				final int fr = r, fc = c;
				cells[r][c] = (TextView) row.getChildAt(c);
				cells[r][c].setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onCalendarClickListener != null) {
							onCalendarClickListener.onCalendarClick(fr, fc, dates[fr][fc]);
						}
					}
				});
			}
			addView(row);
		}
		Calendar now = Calendar.getInstance();
		showCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
	}

	private LinearLayout newRow(String[] texts, int pad) {
		LinearLayout row = new LinearLayout(getContext());
		for (String s : texts) {
			TextView tv = new TextView(getContext());
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(0, pad, 0, pad);
			tv.setText(s);
			// Width 0 with weight 1 splits the row into equal columns; day rows get null texts, so
			// those cells stay blank until showCalendar fills them.
			row.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		return row;
	}

	/** 显示某年某月（month 1-12），不触发日期改变监听 */
	public void showCalendar(int year, int month) {
		calendarYear = year;
		calendarMonth = month;
		Calendar day = Calendar.getInstance();
		// clear() drops the current time fields so only the date set next counts.
		day.clear();
		// Steps back to that week's Sunday: Calendar.SUNDAY is 1, so if the 1st is a Friday (6)
		// the offset is 1 - 6 = -5, and for March 2024 the first cell is 25 February.
		day.set(year, month - 1, 1);
		// 第一格是本月1号所在那一周的星期日
		day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
		for (int r = 0; r < ROWS; r++) {
			for (int c = 0; c < COLS; c++) {
				dates[r][c] = String.format(Locale.US, "%04d-%02d-%02d", day.get(Calendar.YEAR),
						day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
				cells[r][c].setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
				// Only the month number is compared; 42 cells never reach past the neighbouring
				// months, so in December the January days compare 1 with 12 and turn gray.
				cells[r][c].setTextColor(day.get(Calendar.MONTH) + 1 == month ? Color.BLACK : Color.GRAY);
				day.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
		refreshDecorations();
	}

	/** 按标记和背景表重画每一格 */
	private void refreshDecorations() {
		for (int r = 0; r < ROWS; r++) {
			for (int c = 0; c < COLS; c++) {
				TextView tv = cells[r][c];
				// A date with no entry gets resource 0, which clears any earlier background.
				Integer bg = bgColors.get(dates[r][c]);
				tv.setBackgroundResource(bg == null ? 0 : bg);
				// A mark of 0 underlines the day number; any other mark removes the underline and
				// puts that drawable below the number; no mark removes both.
				Integer mark = marks.get(dates[r][c]);
				// 标记：给了资源就画在日期下方，0 则给日期加下划线
				tv.setPaintFlags(mark != null && mark == 0 ? tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG
						: tv.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
				tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, mark == null ? 0 : mark);
			}
		}
	}

	public int getCalendarYear() {
		return calendarYear;
	}

	public int getCalendarMonth() {
		return calendarMonth;
	}

	public void lastMonth() {
		// January wraps to December of the previous year; nextMonth wraps December to January of
		// the next year.
		if (calendarMonth == 1) {
			changeMonth(calendarYear - 1, 12);
		} else {
			changeMonth(calendarYear, calendarMonth - 1);
		}
	}

	public void nextMonth() {
		if (calendarMonth == 12) {
			changeMonth(calendarYear + 1, 1);
		} else {
			changeMonth(calendarYear, calendarMonth + 1);
		}
	}

	private void changeMonth(int year, int month) {
		// The listener runs after the grid is redrawn and gets the month as 1-12.
		showCalendar(year, month);
		if (onCalendarDateChangedListener != null) {
			onCalendarDateChangedListener.onCalendarDateChanged(year, month);
		}
	}

	/** 给一批日期加标记，resId 为标记图片，0 表示默认下划线 */
	public void addMarks(List<String> list, int resId) {
		// A date that is already marked is overwritten with the new resId.
		for (String date : list) {
			marks.put(date, resId);
		}
		refreshDecorations();
	}

	public void setCalendarDayBgColor(String date, int resId) {
		bgColors.put(date, resId);
		refreshDecorations();
	}

	public void removeAllBgColor() {
		bgColors.clear();
		refreshDecorations();
	}

	public void setOnCalendarClickListener(OnCalendarClickListener l) {
		onCalendarClickListener = l;
	}

	public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener l) {
		onCalendarDateChangedListener = l;
	}

	public interface OnCalendarClickListener {
		void onCalendarClick(int row, int col, String dateFormat);
	}

	public interface OnCalendarDateChangedListener {
		void onCalendarDateChanged(int year, int month);
	}
}
