/*
 * Toolbar whose visible title is a child TextView: setMainTitle blanks the built-in title and
 * writes the text into that child.
 */
package com.mellevan.children.widget;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mellevan.children.R;

/**
 * The screens' toolbar. Its title is the child TextView lt_main_title (include_toolbar.xml), so
 * the Toolbar's own title is kept empty.
 */
public class CompatToolbar extends Toolbar {

    public CompatToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMainTitle(String title) {
        // Blanks the built-in title so that it is not drawn beside the custom one.
        setTitle("");
        TextView mainTitle = (TextView) findViewById(R.id.lt_main_title);
        if (mainTitle != null) {
            mainTitle.setText(title);
        }
    }
}
