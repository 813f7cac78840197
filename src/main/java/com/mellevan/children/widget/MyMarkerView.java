/*
 * Chart marker that looks up the highlighted entry's x index in the given label list and shows
 * that label above the entry's value, centred over the point.
 */
package com.mellevan.children.widget;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.mellevan.children.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Chart marker: the highlighted point's x label and value, e.g. "08-01 10:30\n120", in
 * tv_marker_content of the given layout, centred above the point.
 */
public class MyMarkerView extends MarkerView {

    private TextView tvContent;
    private List<String> xValues;
    /**
     * Drops a zero decimal and otherwise keeps one digit, so 120.0 shows as "120" and 72.56 as
     * "72.6".
     */
    private DecimalFormat format = new DecimalFormat("0.#");

    public MyMarkerView(Context context, int layoutResource, List<String> xValues) {
        super(context, layoutResource);
        this.xValues = xValues;
        tvContent = (TextView) findViewById(R.id.tv_marker_content);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        int index = e.getXIndex();
        // An index outside the label list shows the value alone instead of throwing.
        String label = index >= 0 && index < xValues.size() ? xValues.get(index) + "\n" : "";
        tvContent.setText(label + format.format(e.getVal()));
    }

    @Override
    public int getXOffset(float xpos) {
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset(float ypos) {
        // The negative height puts the marker's bottom edge at the point, so the marker sits above
        // it.
        return -getHeight();
    }
}
