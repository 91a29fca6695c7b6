package com.ms.mscalendar.custom;

import java.io.Serializable;

/**
 * A title and a link, handed to Webs as the intent extra "btn".
 */
public class ButtonItem implements Serializable {
    /**
     * Serializable so the item can travel as an intent extra. Both fields stay null until set.
     */
    private String title;
    private String url;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
