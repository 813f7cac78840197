/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting, not served): one value of a data
 * set at an x index (the index into LineData's x labels).
 */
package com.github.mikephil.charting.data;

public class Entry {

    private float mVal;
    private int mXIndex;

    public Entry(float val, int xIndex) {
        mVal = val;
        mXIndex = xIndex;
    }

    public float getVal() {
        return mVal;
    }

    public int getXIndex() {
        return mXIndex;
    }
}
