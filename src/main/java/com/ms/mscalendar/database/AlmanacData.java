/*
 * Holds a web URL, a show flag with a list of GridItem entries, a second boolean flag and a list
 * of GridPanel groups. All of them are stored and returned by plain accessors, without copying or
 * checks.
 */
package com.ms.mscalendar.database;

import java.util.ArrayList;

public class AlmanacData {
    /**
     * The only field with a starting value; the two lists start null and both flags start false.
     */
    private String WebUrl = "";
    private boolean First_Show;
    private ArrayList<GridItem> First_Items;
    private boolean Other_Items;
    private ArrayList<GridPanel> Data;

    public void setWebUrl(String webUrl) {
        WebUrl = webUrl;
    }

    public String getWebUrl() {
        return WebUrl;
    }

    public void setFirst_Show(boolean first_Show) {
        First_Show = first_Show;
    }

    public void setFirst_Items(ArrayList<GridItem> first_Items) {
        First_Items = first_Items;
    }

    public void setOther_Items(boolean other_Items) {
        Other_Items = other_Items;
    }

    public boolean isFirst_Show() {
        return First_Show;
    }

    public ArrayList<GridItem> getFirst_Items() {
        return First_Items;
    }

    public boolean isOther_Items() {
        return Other_Items;
    }

    public void setData(ArrayList<GridPanel> data) {
        Data = data;
    }

    public ArrayList<GridPanel> getData() {
        return Data;
    }

    /**
     * GridPanel defines no toString, so each Data element prints as its class name followed by a
     * hash code.
     */
    @Override
    public String toString() {
        return "AlmanacData{" +
                "WebUrl='" + WebUrl + '\'' +
                ", First_Show=" + First_Show +
                ", First_Items=" + First_Items +
                ", Other_Items=" + Other_Items +
                ", Data=" + Data +
                '}';
    }
}
