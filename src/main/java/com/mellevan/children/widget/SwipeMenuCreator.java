/*
 * Callback the list view runs once for each new row, to fill that row's menu.
 */
package com.mellevan.children.widget;

/**
 * Fills the swipe menu of each row of a SwipeMenuListView.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
