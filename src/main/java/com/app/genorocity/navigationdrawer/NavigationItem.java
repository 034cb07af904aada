package com.app.genorocity.navigationdrawer;

import java.util.ArrayList;

/**
 * One group of the navigation drawer: icon, title and, for expandable groups, the child titles.
 */
public class NavigationItem {
    private int icon;
    private String title;
    /**
     * Null for a group without children, which the drawer treats as a plain entry.
     */
    private ArrayList<String> subItems;

    public NavigationItem(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<String> getSubItems() {
        return subItems;
    }

    public void setSubItems(ArrayList<String> subItems) {
        this.subItems = subItems;
    }
}
