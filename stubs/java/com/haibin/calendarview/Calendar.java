// Stand-in for com.haibin.calendarview.Calendar (CalendarView library, not served by any registry):
// the day a CalendarView hands to its listener. Own code written from the app's callers.
package com.haibin.calendarview;

public class Calendar {

    private final int year;
    private final int month;
    private final int day;

    Calendar(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    /** 1-based: January is 1. */
    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
