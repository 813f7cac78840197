/*
 * Holds one row's menu items in insertion order; SwipeMenuListView reads this same list to build
 * the row's buttons and to add up the menu's width.
 */
package com.mellevan.children.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one row's swipe menu, in the order they were added.
 */
public class SwipeMenu {

    private List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
