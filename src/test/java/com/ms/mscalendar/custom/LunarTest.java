package com.ms.mscalendar.custom;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

public class LunarTest {
    /**
     * m is 1-based and is shifted to Calendar's 0-based month. clear() zeroes the time of day.
     */
    private static Lunar lunar(int y, int m, int d) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, d);
        return new Lunar(c);
    }

    /**
     * Joins the lunar date, the year's stem-branch, its animal, the weekday and the festival text.
     * On days with no festival, that text is empty and the line ends in a space.
     */
    private static String text(int y, int m, int d) {
        Lunar l = lunar(y, m, d);
        return l + " " + l.cyclical() + " " + l.animalsYear() + " " + l.getWeek() + " "
                + new LunarCalender().getFestival(y, m, d);
    }

    @Test
    public void yearChangesAtLunarNewYearWithEveOfEitherMonthLength() {
        assertEquals("正月初一 甲辰 龙 星期六 春节", text(2024, 2, 10));
        // 腊月 of 癸卯 has 30 days, 腊月 of 甲辰 has 29: 除夕 is the last day either way
        assertEquals("腊月三十 癸卯 兔 星期五 除夕", text(2024, 2, 9));
        assertEquals("腊月廿九 甲辰 龙 星期二 除夕", text(2025, 1, 28));
        assertEquals("腊月廿八 甲辰 龙 星期一 ", text(2025, 1, 27));
        // On 1901-02-19, 春节 and the term 雨水 fall on the same day; both appear, separated by a
        // space.
        assertEquals("正月初一 辛丑 牛 星期二 春节 雨水", text(1901, 2, 19));
    }

    @Test
    public void leapMonthsAreMarkedAndHaveNoLunarFestivals() {
        assertEquals("二月初二 癸卯 兔 星期二 龙抬头", text(2023, 2, 21));
        // In the leap month, the second day lacks the 龙抬头 that 二月初二 carries above.
        assertEquals("闰二月初一 癸卯 兔 星期三 ", text(2023, 3, 22));
        assertEquals("闰二月初二 癸卯 兔 星期四 ", text(2023, 3, 23));
        assertEquals("三月初一 癸卯 兔 星期四 谷雨", text(2023, 4, 20));
        // the year with two months lacking a major term: the leap follows 冬月
        assertEquals("闰冬月初一 癸丑 牛 星期四 ", text(2033, 12, 22));
    }

    @Test
    public void festivalsAndSolarTerms() {
        LunarCalender lc = new LunarCalender();
        assertEquals("端午节", lc.getFestival(2024, 6, 10));
        assertEquals("中秋节", lc.getFestival(2024, 9, 17));
        // Both the fixed-date holiday and the lunar festival are listed, the fixed-date one first.
        assertEquals("国庆节 中秋节", lc.getFestival(2020, 10, 1));
        assertEquals("劳动节", lc.getFestival(2024, 5, 1));
        assertEquals("立春", lc.getFestival(2026, 2, 4));
        // The day before 立春 has no festival and no term, which gives an empty string.
        assertEquals("", lc.getFestival(2026, 2, 3));
        assertEquals("冬至", lc.getFestival(2024, 12, 21));
        assertEquals("清明", lc.getFestival(2024, 4, 4));
        assertEquals("小寒", lc.getFestival(2099, 1, 5));
    }
}
