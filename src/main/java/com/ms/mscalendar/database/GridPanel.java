/*
 * Holds a title, a banner flag with icon and link strings, and a list of GridItem entries. Fields
 * start null or false, and setters store the references unchanged.
 */
package com.ms.mscalendar.database;

import java.util.ArrayList;

/**
 * Defines no toString, so logging one, as AlmanacData.toString does for its Data list, shows only
 * the default class name and hash code.
 */
public class GridPanel {
    private String Title;
    private boolean Banner_Item;
    private String Banner_Icon;
    private String Banner_Link;
    private ArrayList<GridItem> Items;

    public void setTitle(String title) {
        Title = title;
    }

    public void setBanner_Item(boolean banner_Item) {
        Banner_Item = banner_Item;
    }

    public void setBanner_Icon(String banner_Icon) {
        Banner_Icon = banner_Icon;
    }

    public void setBanner_Link(String banner_Link) {
        Banner_Link = banner_Link;
    }

    public void setItems(ArrayList<GridItem> items) {
        Items = items;
    }

    public String getTitle() {
        return Title;
    }

    public boolean isBanner_Item() {
        return Banner_Item;
    }

    public String getBanner_Icon() {
        return Banner_Icon;
    }

    public String getBanner_Link() {
        return Banner_Link;
    }

    public ArrayList<GridItem> getItems() {
        return Items;
    }
}
