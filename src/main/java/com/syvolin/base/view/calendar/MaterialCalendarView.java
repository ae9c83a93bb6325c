/*
 * Draws one month as a seven-column grid of TextViews that showMonth rebuilds from scratch; each
 * change, whether new alert days or a tap, calls showMonth again for the current year and month.
 * State is the shown month, the selected CalendarDay and a set of alert days, all matched by
 * CalendarDay equality. A tap selects the day, redraws, then tells the listener.
 */
package com.syvolin.base.view.calendar;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/** A month of days; days with alerts are marked, and a tapped day is selected. */
public class MaterialCalendarView extends LinearLayout {
    public interface OnDateSelectedListener {
        void onDateSelected(CalendarDay day);
    }

    private static final int COLOR_ALERT = 0xFFE53935;
    private static final int COLOR_DAY = 0xFF333333;
    private static final int COLOR_SELECTED_BG = 0xFFBBDEFB;

    private final TextView mHeader;
    private final GridLayout mGrid;
    /**
     * May hold days of any month; only those in the shown month are drawn, so the marks persist
     * while the user moves between months.
     */
    private final Set<CalendarDay> mAlertDays = new HashSet<>();
    private int mYear;
    private int mMonth;
    private CalendarDay mSelected;
    private OnDateSelectedListener mListener;

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setTextSize(16);
        addView(mHeader);
        mGrid = new GridLayout(context);
        mGrid.setColumnCount(7);
        addView(mGrid);
        Calendar now = Calendar.getInstance();
        // Today starts selected, so it is highlighted until another day is tapped.
        mSelected = CalendarDay.from(now);
        showMonth(now.get(Calendar.YEAR), now.get(Calendar.MONTH));
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        mListener = listener;
    }

    public int getYear() {
        return mYear;
    }

    public int getMonth() {
        return mMonth;
    }

    public CalendarDay getSelectedDate() {
        return mSelected;
    }

    /** Marks these days as having alerts (the marks set before are replaced). */
    public void setAlertCalendar(CalendarDay... days) {
        mAlertDays.clear();
        for (CalendarDay d : days) mAlertDays.add(d);
        showMonth(mYear, mMonth);
    }

    public boolean hasAlert(CalendarDay day) {
        return mAlertDays.contains(day);
    }

    public void showMonth(int year, int month) {
        mYear = year;
        mMonth = month;
        // month indexes the locale's month names directly, so it must be a Calendar month from 0
        // to 11.
        mHeader.setText(new DateFormatSymbols().getMonths()[month] + " " + year);
        mGrid.removeAllViews();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        // Leading blanks place day 1 under its weekday in a week that starts on the locale's first
        // day. If the 1st is a Wednesday (4) and weeks start on Sunday (1), blank is (4-1+7)%7 =
        // 3. The +7 keeps the result non-negative: a Sunday 1st with Monday-first weeks gives
        // (1-2+7)%7 = 6.
        int blank = (c.get(Calendar.DAY_OF_WEEK) - c.getFirstDayOfWeek() + 7) % 7;
        for (int i = 0; i < blank; i++) mGrid.addView(cell(""));
        // getActualMaximum yields 28 to 31 depending on the month and leap year.
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= days; d++) {
            CalendarDay day = new CalendarDay(year, month, d);
            TextView tv = cell(String.valueOf(d));
            boolean alert = mAlertDays.contains(day);
            tv.setTextColor(alert ? COLOR_ALERT : COLOR_DAY);
            tv.setTypeface(alert ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            if (day.equals(mSelected)) tv.setBackgroundColor(COLOR_SELECTED_BG);
            tv.setOnClickListener(v -> {
                mSelected = day;
                // Redraws the month on show, which is the tapped day's month because only that
                // month's cells exist.
                showMonth(mYear, mMonth);
                if (mListener != null) mListener.onDateSelected(day);
            });
            tv.setTag(day);
            mGrid.addView(tv);
        }
    }

    private TextView cell(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        int size = Math.round(40 * getResources().getDisplayMetrics().density);
        GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
        lp.width = size;
        lp.height = size;
        tv.setLayoutParams(lp);
        return tv;
    }
}
