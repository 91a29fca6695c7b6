/*
 * Holds four values, title, url, imageurl and the show flag, which are set and read through plain
 * accessors with no checks.
 */
package com.ms.mscalendar.database;

public class Adv {

    /**
     * No initializers, so the strings start null and show starts false, and a fresh instance
     * prints title='null'.
     */
    private String title;
    private String url;
    private String imageurl;
    private boolean show;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public String getUrl() {
        return url;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "Adv{" +
                "title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", imageurl='" + imageurl + '\'' +
                ", show=" + show +
                '}';
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isShow() {
        return show;
    }
}
