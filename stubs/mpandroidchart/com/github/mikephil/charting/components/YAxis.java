/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting, not served): a vertical axis
 * (the chart has a left and a right one). The chart reads the left one's bounds (AxisBase).
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public void setStartAtZero(boolean startAtZero) {
    }

    /**
     * @param count number of labels
     * @param force true to draw exactly that many labels, evenly spaced from min to max
     */
    public void setLabelCount(int count, boolean force) {
    }
}
