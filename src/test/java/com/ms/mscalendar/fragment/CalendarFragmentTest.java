package com.ms.mscalendar.fragment;

import static com.ms.mscalendar.fragment.AlmanacFragmentTest.find;
import static com.ms.mscalendar.fragment.AlmanacFragmentTest.pick;
import static com.ms.mscalendar.fragment.AlmanacFragmentTest.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.ms.mscalendar.MainActivity;
import com.ms.mscalendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalendarFragmentTest {
    @Test
    public void pickedOrTappedDayShowsItsAlmanacAndLunarDate() {
        Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] ids = {R.id.yi_main, R.id.ji_main, R.id.hl_nongli_text_main, R.id.lunar_text_box_main};
        // The calendar tab's month button opens the same date dialog, so pick drives it too.
        pick(a, R.id.wnl_select_month_btn, 2024, 2, 10);
        assertEquals("祈福 祭祀 开市 纳财 结网|栽种 安葬 上任 求医|正月初一|甲辰(龙)年星期六  第6周  春节|", text(a, ids));

        // Day cells show bare numbers, so the first "9" under the calendar is February 9th. That
        // day is 腊月三十 of the year before.
        find(a.findViewById(R.id.calendarView), TextView.class, "9").performClick();
        assertEquals("祭祀 沐浴 扫舍 求医 解除|嫁娶 远行 开市|腊月三十|癸卯(兔)年星期五  第6周  除夕|", text(a, ids));
    }
}
