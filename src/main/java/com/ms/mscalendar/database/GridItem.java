package com.ms.mscalendar.database;

/**
 * One grid cell: an icon URL, a caption and the link it opens. Read from JSON by Gson, so the
 * field names are the JSON keys.
 */
public class GridItem {
    /**
     * No setters. Gson fills these fields directly, and absent keys stay null.
     */
    private String icon;
    private String text;
    private String url;

    public String getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }
}
