/*
 * Calendar screen that hides the action bar and shows a month calendar with a year-and-month label
 * above an embedded WebView. The label starts at the calendar's current month and is rewritten
 * whenever the select listener reports a date. The month button opens a date picker built once in
 * initDateSelect, and the picked date scrolls the calendar to that day. The WebView is created in
 * code, runs JavaScript and keeps every followed link inside itself.
 */
package com.ms.mscalendar.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.android.material.tabs.TabLayout;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.ms.mscalendar.R;

import java.util.Date;

public class MsCalendar extends AppCompatActivity {

    private CalendarView mCalendarView;
    private TextView mTextMonthDay;
    /**
     * Built once in initDateSelect and only shown from the month button. It must exist before that
     * button can be tapped.
     */
    private TimePickerView pvTime;

    private static String TAG = "SCROLL";
    private com.ms.mscalendar.database.ActionBar actionBarData;
    private TabLayout tabLayout;
    private TextView employedbox;
    private ViewPager viewPager;
    private int BUSINESS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The action bar is fetched and hidden before super.onCreate. The null check covers themes
        // that provide no action bar.
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar)actionBar.hide();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.ms_calendar);

        mCalendarView = findViewById(R.id.calendarView);
        mTextMonthDay = findViewById(R.id.wnl_select_month);
        // The initial label comes from the view's current year and month, the same fields the
        // select listener uses later.
        mTextMonthDay.setText(mCalendarView.getCurYear() + "年" + mCalendarView.getCurMonth() + "月");

        mCalendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) { }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                mTextMonthDay.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");
            }
        });

        // This must run after mCalendarView is assigned, because the picker's callback scrolls
        // that view.
        initDateSelect();

        LinearLayout mainWebViewBox = findViewById(R.id.main_web_view_box);
        // The WebView is built in code rather than taken from the layout, then added to the
        // container after loading has started.
        final WebView webView = new WebView(MsCalendar.this);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        //启用js
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("http://wap.eastday.com/");
        mainWebViewBox.addView(webView);
    }

    private void initDateSelect(){
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                java.util.Calendar calendar = java.util.Calendar.getInstance();
                calendar.setTime(date);
                int y = calendar.get(java.util.Calendar.YEAR);
                // java.util.Calendar counts months from 0, so one is added. January arrives as 0
                // and is passed as 1, matching the month numbers the label shows.
                int m = calendar.get(java.util.Calendar.MONTH)+1;
                int d = calendar.get(java.util.Calendar.DAY_OF_MONTH);
                mCalendarView.scrollToCalendar(y, m,d);

            }
        }).build();

        // Tapping the month row only shows the prebuilt picker. pvTime is assigned just above, so
        // it is set by the time this listener can run.
        LinearLayout selectBtn = findViewById(R.id.wnl_select_month_btn);
        selectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvTime.show();
            }
        });
    }


}
