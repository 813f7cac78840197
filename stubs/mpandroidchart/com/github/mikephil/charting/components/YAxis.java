/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting, not served): a vertical axis
 * (the chart has a left and a right one). It holds what the app sets, so a test can read it back.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    private boolean mStartAtZero = true;
    private int mLabelCount = 6;
    private boolean mForceLabels = false;

    public void setStartAtZero(boolean startAtZero) {
        mStartAtZero = startAtZero;
    }

    public boolean isStartAtZeroEnabled() {
        return mStartAtZero;
    }

    /**
     * @param count number of labels
     * @param force true to draw exactly that many labels, evenly spaced from min to max
     */
    public void setLabelCount(int count, boolean force) {
        mLabelCount = count;
        mForceLabels = force;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public boolean isForceLabelsEnabled() {
        return mForceLabels;
    }
}
