/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting, not served): what LineData and
 * the chart read from a line data set, so a test can read back what the app gave it.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {

    String getLabel();

    int getEntryCount();

    Entry getEntryForIndex(int index);

    /** the entry at that x index, or null */
    Entry getEntryForXIndex(int xIndex);

    int getColor();

    float getLineWidth();
}
