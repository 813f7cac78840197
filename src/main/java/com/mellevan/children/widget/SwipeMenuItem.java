/*
 * Describes one swipe-menu button and builds its ImageView when asked; the list view calls
 * createView once per new row and adds getWidth over all items to get the menu width.
 */
package com.mellevan.children.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * One button of a row's swipe menu: a background, an icon and a width in pixels.
 */
public class SwipeMenuItem {

    private Context context;
    private Drawable background;
    private int icon;
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    int getWidth() {
        return width;
    }

    ImageView createView() {
        ImageView view = new ImageView(context);
        // Width is a fixed pixel count; the height matches the menu strip, which the row measures
        // to its content's height.
        view.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setScaleType(ImageView.ScaleType.CENTER);
        if (background != null) {
            view.setBackground(background);
        }
        // An icon of 0 counts as no icon, since an int field that was never set stays 0; likewise
        // a null background leaves the view's default.
        if (icon != 0) {
            view.setImageResource(icon);
        }
        return view;
    }
}
