/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting, not served): the view a chart
 * shows over a selected value. Subclasses give it a layout and fill it in refreshContent.
 */
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class MarkerView extends RelativeLayout {

    /**
     * @param layoutResource the layout inflated into this view
     */
    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * Called by the chart each time a value is selected, before the marker is drawn.
     *
     * @param e         the selected entry
     * @param highlight its x index and data set index
     */
    public abstract void refreshContent(Entry e, Highlight highlight);

    /** offset of the marker from the selected point on the x axis, in pixels */
    public abstract int getXOffset(float xpos);

    /** offset of the marker from the selected point on the y axis, in pixels */
    public abstract int getYOffset(float ypos);
}
