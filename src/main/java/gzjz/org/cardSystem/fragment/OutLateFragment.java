/*
 * Drives the attendance screen: a label showing the chosen month or day, a KCalendar inside a
 * popup opened from my_guiqin_date, and two entries that open StudentjcqsjListActivity in my or
 * all mode. The popup view and calendar are built once in onCreateView, and each tap on
 * my_guiqin_date wraps that same view in a new PopupWindow. Tapping a day of the shown month
 * stores it in date. Pressing done dismisses the popup and, if a day was stored, rewrites the
 * label and refocuses the calendar on that day.
 */
package gzjz.org.cardSystem.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.baseapplib.fragment.BaseFragment;
import com.lidroid.xutils.view.annotation.event.OnClick;

import gzjz.org.cardSystem.R;
import gzjz.org.cardSystem.activity.StudentjcqsjListActivity;
import gzjz.org.cardSystem.calendar.KCalendar;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤
 */
public class OutLateFragment extends BaseFragment {
    private KCalendar calendar;

    private View popupView;
    /**
     * This stays null until my_guiqin_date is first tapped. The done button can still dismiss it,
     * because done only becomes reachable once the popup is shown.
     */
    PopupWindow popupWindow;
    private TextView popupwindow_calendar_month;


    /**
     * This stays null until the user taps a day in the shown month. onCalendarClick sets it, and
     * the done button reads it.
     */
    private String date = null;// 设置默认选中的日期  格式为 “2014-04-05” 标准DATE格式
    private List<String> list = new ArrayList<String>();// 设置标记列表


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflate(R.layout.out_late_fragment);

        popupwindow_calendar_month = (TextView) findViewById(R.id.popupwindow_calendar_month);
        popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_calendar, null);
        calendar = (KCalendar) popupView.findViewById(R.id.popupwindow_calendar);

        TextView done = (TextView) popupView.findViewById(R.id.done);

        done.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();

                if (date != null) {
                    // The value is split at its first and last hyphen: for a value shaped
                    // yyyy-MM-dd, the text before the first hyphen is the year, the text between
                    // is the month, and the text after is the day. parseInt drops leading zeros,
                    // so a month written 04 shows as 4.
                    int years = Integer.parseInt(date.substring(0, date.indexOf("-")));
                    int month = Integer.parseInt(date.substring(
                            date.indexOf("-") + 1, date.lastIndexOf("-")));
                    int day = Integer.parseInt(date.substring(date.lastIndexOf("-") + 1));

                    popupwindow_calendar_month.setText(years + "年" + month + "月" + day + "日");
                    // The calendar is moved back to the stored month before the day is
                    // highlighted, because the user may have paged to another month after choosing
                    // a day.
                    calendar.showCalendar(years, month);
                    calendar.setCalendarDayBgColor(date, R.drawable.calendar_date_focused);
                }
            }
        });

        // The label starts with the calendar's own current year and month; the block below
        // replaces it only when date is already set.
        popupwindow_calendar_month.setText(calendar.getCalendarYear() + "年"
                + calendar.getCalendarMonth() + "月");

        if (date != null) {

            int years = Integer.parseInt(date.substring(0, date.indexOf("-")));
            int month = Integer.parseInt(date.substring(
                    date.indexOf("-") + 1, date.lastIndexOf("-")));

            popupwindow_calendar_month.setText(years + "年" + month + "月");

            calendar.showCalendar(years, month);
            calendar.setCalendarDayBgColor(date, R.drawable.calendar_date_focused);
        }

        // 设置标记日期
        list.add("2016-05-01");
        list.add("2016-05-02");
        calendar.addMarks(list, 0);
        // 监听所选中的日期
        calendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {

            public void onCalendarClick(int row, int col, String dateFormat) {
                int month = Integer.parseInt(dateFormat.substring(
                        dateFormat.indexOf("-") + 1, dateFormat.lastIndexOf("-")));

                // Taps on days outside the shown month page the calendar instead of selecting a
                // day. A shown month one after the tapped one pages back: shown 5 and tapped 4
                // gives 5-4=1, and shown 1 and tapped 12 gives 1-12=-11 across the year boundary.
                if (calendar.getCalendarMonth() - month == 1//跨年跳转
                        || calendar.getCalendarMonth() - month == -11) {
                    calendar.lastMonth();

                } else if (month - calendar.getCalendarMonth() == 1 //跨年跳转
                        || month - calendar.getCalendarMonth() == -11) {
                    // Mirror case, paging forward: shown 4 and tapped 5 gives 5-4=1, and shown 12
                    // and tapped 1 gives 1-12=-11.
                    calendar.nextMonth();

                } else {
                    // Only a day of the shown month reaches here. Earlier highlights are cleared
                    // so one day stays focused, and the label shows the raw date string instead of
                    // the year and month form.
                    calendar.removeAllBgColor();
                    calendar.setCalendarDayBgColor(dateFormat, R.drawable.calendar_date_focused);
                    date = dateFormat;//最后返回给全局 date
                    popupwindow_calendar_month.setText(dateFormat);
                }

            }
        });

        calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {

            public void onCalendarDateChanged(int year, int month) {
                // This fires when the calendar changes month, including the paging above, so the
                // label follows the visible month and replaces any day shown there.
                popupwindow_calendar_month.setText(year + "年" + month + "月");
            }
        });

        return contentView;
    }

    /**
     * Builds a fresh PopupWindow on every tap around the shared popupView, full width and
     * wrap-content height, and shows it under the tapped view.
     */
    @OnClick({R.id.my_guiqin_date})
    public void onClik(View v){
        //自定义的单击事件
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setContentView(popupView);//设置包含视图
        // 设置背景，点击外部时才能关闭
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //1 点击window外的区域 是否消失
        popupWindow.setOutsideTouchable(true);
        //2 限制在屏幕范围内显示
        popupWindow.setClippingEnabled(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });

        // 在控件正左下方显示，无偏移
        popupWindow.showAsDropDown(v);

    }

    /**
     * Both entries open the same list activity. The tag extra carries my or all, the same two
     * values StudentjcqsjAdapter tells apart.
     */
    @OnClick({R.id.my_guiqin, R.id.orl_guiqin})
    public void MyonClick(View v){
        switch (v.getId()){
            case R.id.my_guiqin:
                startActivity((new Intent(getActivity(), StudentjcqsjListActivity.class)).putExtra("tag", "my"));
                break;
            case R.id.orl_guiqin:
                startActivity((new Intent(getActivity(), StudentjcqsjListActivity.class)).putExtra("tag","all"));
                break;
        }
    }
}
