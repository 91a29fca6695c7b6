package com.ms.mscalendar.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.TextView;

import com.haibin.calendarview.CalendarView;
import com.ms.mscalendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MsCalendarTest {

    @Test
    public void showsTheMonthPicksAnotherAndLoadsThePage() {
        MsCalendar a = Robolectric.buildActivity(MsCalendar.class).setup().get();
        CalendarView calendar = a.findViewById(R.id.calendarView);
        TextView month = a.findViewById(R.id.wnl_select_month);
        assertEquals(calendar.getCurYear() + "年" + calendar.getCurMonth() + "月", month.getText().toString());

        a.findViewById(R.id.wnl_select_month_btn).performClick();
        // The month button opens a dialog whose view is a DatePicker. Its months are 0-based, so
        // updateDate(2020, 2, 5) picks March.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) shadowOf(dialog).getView()).updateDate(2020, 2, 5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any work the OK button queued on the main thread, so the header is read only after
        // it has changed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2020年3月", month.getText().toString());

        // The page's WebView is the second child (index 1) of main_web_view_box, not the first.
        WebView page = (WebView) ((ViewGroup) a.findViewById(R.id.main_web_view_box)).getChildAt(1);
        assertEquals("http://wap.eastday.com/", shadowOf(page).getLastLoadedUrl());
    }
}
