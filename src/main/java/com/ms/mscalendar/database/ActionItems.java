package com.ms.mscalendar.database;

/**
 * One action bar button: an icon URL, a title and the link it opens. Read from JSON by Gson, so
 * the field names are the JSON keys.
 */
public class ActionItems {
    /**
     * No setters. Gson fills these fields directly, and absent keys stay null.
     */
    private String icon;
    private String title;
    private String url;

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
