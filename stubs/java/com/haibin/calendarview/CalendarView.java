// Stand-in for com.haibin.calendarview.CalendarView (CalendarView library, not served by any registry):
// a month view of 7-column rows of day cells. A tap on a day selects it; scrollToCalendar moves to a
// month and selects a day. Own code written from the app's callers (CalendarFragment, MsCalendar).
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Unlike the library, which draws its months on a canvas, this stub builds each day as a clickable
 * TextView. Tests find days by their text.
 */
public class CalendarView extends LinearLayout {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    private final java.util.Calendar today = java.util.Calendar.getInstance();
    private OnCalendarSelectListener listener;
    private int year;
    private int month;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        showMonth(getCurYear(), getCurMonth(), today.get(java.util.Calendar.DAY_OF_MONTH));
    }

    public int getCurYear() {
        return today.get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return today.get(java.util.Calendar.MONTH) + 1;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.listener = listener;
    }

    /** Shows the month of {@code month} (1-based) and selects {@code day} in it. */
    public void scrollToCalendar(int year, int month, int day) {
        select(year, month, day, false);
    }

    private void select(int y, int m, int day, boolean isClick) {
        showMonth(y, m, day);
        if (listener != null) {
            listener.onCalendarSelect(new Calendar(year, month, day), isClick);
        }
    }

    private void showMonth(int y, int m, int day) {
        year = y;
        month = m;
        removeAllViews();
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, 1);
        int blanks = c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int days = c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        LinearLayout row = addRow();
        for (String w : WEEK) {
            cell(row, w).setTextColor(Color.GRAY);
        }
        for (int i = 0; i < blanks + days; i++) {
            if (i % 7 == 0) {
                row = addRow();
            }
            if (i < blanks) {
                cell(row, "");
                continue;
            }
            final int d = i - blanks + 1;
            TextView cell = cell(row, String.valueOf(d));
            boolean isToday = y == getCurYear() && m == getCurMonth()
                    && d == today.get(java.util.Calendar.DAY_OF_MONTH);
            cell.setTextColor(isToday ? Color.RED : Color.BLACK);
            if (d == day) {
                cell.setBackgroundColor(0x33C62828);
                cell.setSelected(true);
            }
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(year, month, d, true);
                }
            });
        }
        while (row.getChildCount() < 7) {
            cell(row, "");
        }
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(getContext());
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView cell(LinearLayout row, String text) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        cell.setPadding(0, pad, 0, pad);
        row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return cell;
    }
}
