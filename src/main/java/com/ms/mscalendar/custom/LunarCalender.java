package com.ms.mscalendar.custom;

import java.util.Calendar;

/**
 * Festivals and the 24 solar terms of a Gregorian day, valid for 1901-2099.
 */
public class LunarCalender {
    /**
     * In calendar order from January, two per month. Month m holds terms 2(m-1) and 2m-1.
     */
    static final String[] TERMS = {"小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏", "小满",
            "芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至"};
    // The earliest day of the month each term falls on (term k lies in month k / 2 + 1).
    private static final int[] TERM_BASE = {4, 19, 3, 18, 4, 19, 4, 19, 4, 20, 4, 20, 6, 22, 6, 22, 6, 22, 7, 22, 6, 21, 6, 21};
    // One year per 12 hex digits, from 1900: 2 bits per term, 小寒 first, = days after TERM_BASE.
    // Worked out from the sun's apparent longitude in China time.
    private static final String TERM_DAYS =
            "95a59a599aa5a5a6aa9aaaa9a9aaaeaaaaaaaafaeeaeeaaaeaa59a599aa5a5a6aa9aaaa9a9aaaaaaaaaaaafaeeaeeaaa" +
            "eaa59a599aa595a6aa9aaaa9a9aaaaaaaaaaaafaaeaeeaaaaaa59a59969595a6aa9a9aa9a5a6aaaaaaaaaabaaeaaeaaa" +
            "aaa59a59969595a69a9a9aa5a5a6aaaaaaa9aabaaeaaeaaaaaa59a59969595a59a9a9aa5a5a6aaaaaaa9a9aaaeaaeaaa" +
            "aaa59a59969595a59a9a9aa5a5a6aa9aaaa9a9aaaeaaaaaaaaa59959955595a59a599aa5a5a6aa9aaaa9a9aaaeaaaaaa" +
            "aaa59959955595a59a599aa5a5a6aa9aaaa9a9aaaaaaaaaaaaa59959955595a59a599aa5a5a6aa9aaaa9a9aaaaaaaaaa" +
            "aaa59959955595a59a599aa5a5a6aa9aaaa9a9aaaaaaaaaaaaa55959955595a59a59969595a6aa9a9aa9a5a6aaaaaaaa" +
            "aa655955955555a59a59969595a59a9a9aa9a5a6aaaaaaa9aa655955955555a59a59969595a59a9a9aa5a5a6aa9aaaa9" +
            "aa555955955555a59a59969595a59a599aa5a5a6aa9aaaa9a9555955555555a59959955595a59a599aa5a5a6aa9aaaa9" +
            "a9555955555555a59959955595a59a599aa5a5a6aa9aaaa9a9555555555555a59959955595a59a599aa5a5a6aa9aaaa9" +
            "a9555555555555a55959955595a59a599aa5a5a6aa9a9aa9a9515555555555a55955955595a59a5996a595a69a9a9aa9" +
            "a9515555555555a55955955595a59a59969595a59a9a9aa9a5515545555555655955955555a59a59969595a59a5a9aa5" +
            "a5515545555455555955555555a59959969595a59a599aa5a5515545555454555955555555a59959955595a59a599aa5" +
            "a5515545555454555555555555a59959955595a59a599aa5a5515545555454555555555555a59959955595a59a599aa5" +
            "a5515545555454555555555555a55955955595a59a599aa5a5515545455454515555555555a55955955595a59a5996a5" +
            "a5514545455454515545555555a55955955595a59a59969595504545455450515545555555655955955555a599599695" +
            "95504504455450515545555455555955555555a59959969595504504455050515545555454555555555555a599599555" +
            "95504504455050515545555454555555555555a59959955595504504455050515545555454555555555555a559559555" +
            "95504504455050515545555454555555555555a55955955595504504455050514545455454515555555555a559559555" +
            "95504504415050504545455454515545555555a559559555955044044140405045044554505155455555555559555555" +
            "555044044140405045044554505155455555555555555555555044044140405045044550505155455554555555555555" +
            "555044044000405045044550505155455554545555555555555044044000405045044550505155455554545555555555" +
            "555004004000405045044550505145454554545555555555555004004000405045044150505145454554545155455555" +
            "555004004000405045044150505045054554545155455555555004004000405044044140505045044554505155455555" +
            "550004000000005044044140405045044554505155455555550000000000005044044140405045044550505155455554" +
            "550000000000005044044000405045044550505155455554540000000000005044004000405045044550505155455554" +
            "545555555555";
    private static final String[] SOLAR = {"0101元旦", "0214情人节", "0308妇女节", "0312植树节", "0401愚人节",
            "0501劳动节", "0504青年节", "0601儿童节", "0701建党节", "0801建军节", "0910教师节", "1001国庆节", "1225圣诞节"};
    private static final String[] LUNAR = {"0101春节", "0115元宵节", "0202龙抬头", "0505端午节", "0707七夕",
            "0715中元节", "0815中秋节", "0909重阳节", "1208腊八节", "1223小年"};

    /** Day of the month (month k / 2 + 1) on which term k (0 = 小寒) falls in year y. */
    static int termDay(int y, int k) {
        // Twelve hex digits give 48 bits, two per term, and fit in a long.
        int i = (y - 1900) * 12;
        long v = Long.parseLong(TERM_DAYS.substring(i, i + 12), 16);
        // Term 0 sits in the top two bits (shift 46) and term 23 in the bottom two (shift 0). The
        // offset 0-3 is added to the base. For example, a base of 4 and an offset of 1 puts 小寒 on
        // Jan 5.
        return TERM_BASE[k] + (int) ((v >> (2 * (23 - k))) & 3);
    }

    /** The festivals and solar term of y-m-d (m 1-based), space separated; "" when none. */
    public String getFestival(int y, int m, int d) {
        StringBuilder sb = new StringBuilder();
        for (String s : SOLAR) {
            // Entries start with MMDD and are matched against m * 100 + d, e.g. 1001 for Oct 1.
            // Every matching entry is appended.
            if (Integer.parseInt(s.substring(0, 4)) == m * 100 + d) sb.append(s.substring(4)).append(' ');
        }
        Calendar cal = Calendar.getInstance();
        // clear drops the current time, so only y-m-d is set.
        cal.clear();
        // Calendar months are 0-based.
        cal.set(y, m - 1, d);
        Lunar lunar = new Lunar(cal);
        for (String s : LUNAR) {
            // Leap months are skipped, so 闰五月初五 is not 端午节.
            if (!lunar.leap && Integer.parseInt(s.substring(0, 4)) == lunar.month * 100 + lunar.day) sb.append(s.substring(4)).append(' ');
        }
        // 除夕 is the day before 正月初一. It is found by looking at tomorrow, so it works whether 腊月
        // has 29 or 30 days. add rolls over month and year ends.
        cal.add(Calendar.DATE, 1);
        Lunar next = new Lunar(cal);
        if (next.month == 1 && next.day == 1 && !next.leap) sb.append("除夕 ");
        // The two terms of month m. For example, m = 1 checks 小寒 and 大寒.
        for (int k = 2 * (m - 1); k < 2 * m; k++) {
            if (termDay(y, k) == d) sb.append(TERMS[k]).append(' ');
        }
        // Drops the trailing space. An empty string means nothing matched.
        return sb.toString().trim();
    }
}
