package com.ms.mscalendar.custom;

import java.util.Calendar;

/**
 * The Chinese lunar date of a Gregorian day, valid for 1901-2099.
 */
public class Lunar {
    // One lunar year per 5 hex digits, from 1900: bit 16 set = the leap month has 30 days,
    // bits 15..4 set = months 1..12 have 30 days (else 29), bits 3..0 = the leap month (0: none).
    // Worked out from the new moons and major solar terms in China time; 1900's 正月初一 is 1900-01-31.
    private static final String INFO =
            "04bd804ae00a570054d50d2600d95015554056a009ad0055d204ae00a5b60a4d00d2501d2550b5400d6a00ada2095b014977" +
            "049700a4b00b4b506a5006d401ab5402b6009570052f204970065660d4a00ea5016a9505ad002b60186e3092e01c8d70c950" +
            "0d4a01d8a60b550056a01a5b4025d0092d00d2b20a9500b55706ca00b5501535504da00a5b014573052b00a9a80e95006aa0" +
            "0aea60ab5004b600aae40a570052600f2630d95005b57056a0096d004dd504ad00a4d00d4d40d2500d5580b5400b6a0195a6" +
            "095b0049b00a9740a4b00b27a06a5006d400af460ab600957004af504970064b0074a30ea5006b5805ac00ab60096d5092e0" +
            "0c9600d9540d4a00da5007552056a00abb7025d0092d00cab50a9500b4a00baa40ad50055d904ba00a5b015176052b00a930" +
            "0795406aa00ad5005b5204b600a6e60a4e00d2600ea650d53005aa0076a3096d004afb04ad00a4d01d0b60d2500d5200dd45" +
            "0b5a0056d0055b2049b00a5770a4b00aa501b25506d200ada014b6309370049f804970064b0168a60ea5006aa01a6c40aae0" +
            "092e00d2e30c9600d5570d4a00da5005d55056a00a6d0055d4052d00a9b80a9500b4a00b6a60ad50055a00aba40a5b0052b0" +
            "0b273069300733706aa00ad5014b5504b600a570054e40d1600e9680d5200daa016aa6056d004ae00a9d40a2d00d1500f252" +
            "0d520";
    static final String[] GAN = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    static final String[] ZHI = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    static final String[] ANIMALS = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] TENS = {"初", "十", "廿"};
    private static final String[] DIGITS = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    int year, month, day;
    boolean leap;
    private int week;

    public Lunar(Calendar cal) {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so week is 0-6 and indexes WEEK, which starts
        // with 星期日.
        week = cal.get(Calendar.DAY_OF_WEEK) - 1;
        // The number of days since lunar 1900 正月初一. For example, 1900-02-01 gives 1.
        int offset = dayNumber(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE))
                - dayNumber(1900, 1, 31);
        year = 1900;
        // Whole lunar years are taken off first. Once year runs past the end of INFO, info throws
        // StringIndexOutOfBoundsException.
        while (offset >= yearDays(year)) {
            offset -= yearDays(year);
            year++;
        }
        int leapMonth = info(year) & 0xf;
        month = 1;
        // Months are walked in calendar order. A leap month comes straight after the ordinary
        // month of the same number, so it is tried only once that month is used up.
        while (true) {
            int n = monthDays(year, month);
            if (offset < n) break;
            offset -= n;
            if (month == leapMonth) {
                n = leapDays(year);
                if (offset < n) {
                    leap = true;
                    break;
                }
                offset -= n;
            }
            month++;
        }
        // The day is 1-based. An offset of 0 left here is 初一.
        day = offset + 1;
    }

    /** Days since 1970-01-01 of a Gregorian date (month 1-based). */
    static int dayNumber(int y, int m, int d) {
        if (m <= 2) y--;
        int era = y / 400;
        int yoe = y - era * 400;
        int doy = (153 * (m > 2 ? m - 3 : m + 9) + 2) / 5 + d - 1;
        return era * 146097 + yoe * 365 + yoe / 4 - yoe / 100 + doy - 719468;
    }

    private static int info(int y) {
        // Five hex digits per year, so a year before 1900 gives a negative index and throws.
        int i = (y - 1900) * 5;
        return Integer.parseInt(INFO.substring(i, i + 5), 16);
    }

    private static int monthDays(int y, int m) {
        // Month 1 tests bit 15 and month 12 tests bit 4, matching the layout of INFO.
        return (info(y) & (0x10000 >> m)) != 0 ? 30 : 29;
    }

    private static int leapDays(int y) {
        if ((info(y) & 0xf) == 0) return 0;
        return (info(y) & 0x10000) != 0 ? 30 : 29;
    }

    private static int yearDays(int y) {
        int sum = leapDays(y);
        for (int m = 1; m <= 12; m++) sum += monthDays(y, m);
        return sum;
    }

    /** The stem-branch of the lunar year, e.g. 甲辰. */
    public String cyclical() {
        // 4 AD was 甲子, so the offset from 4 indexes both cycles. For example, 2024 gives n = 2020,
        // 2020 % 10 = 0 (甲) and 2020 % 12 = 4 (辰).
        int n = year - 4;
        return GAN[n % 10] + ZHI[n % 12];
    }

    public String animalsYear() {
        return ANIMALS[(year - 4) % 12];
    }

    public String getWeek() {
        return WEEK[week];
    }

    @Override
    public String toString() {
        // 10, 20 and 30 have their own names. Other days combine tens and units: 5 is 初五, 15 is
        // 十五, 21 is 廿一.
        String d = day == 10 ? "初十" : day == 20 ? "二十" : day == 30 ? "三十" : TENS[day / 10] + DIGITS[day % 10];
        // A leap month is prefixed, e.g. 闰四月初一.
        return (leap ? "闰" : "") + MONTHS[month - 1] + "月" + d;
    }
}
