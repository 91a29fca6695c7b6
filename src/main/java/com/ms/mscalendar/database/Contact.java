/*
 * Pairs an updatetime string with a list of ContactItem entries; both start null and are set and
 * read exactly as given.
 */
package com.ms.mscalendar.database;

import java.util.ArrayList;

public class Contact {
    private String updatetime;
    private ArrayList<ContactItem> items;

    public String getUpdatetime() {
        return updatetime;
    }

    public ArrayList<ContactItem> getItems() {
        return items;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public void setItems(ArrayList<ContactItem> items) {
        this.items = items;
    }

    /**
     * Prints items through ArrayList's own text, which uses each ContactItem's toString.
     */
    @Override
    public String toString() {
        return "Contact{" +
                "updatetime='" + updatetime + '\'' +
                ", items=" + items +
                '}';
    }
}
