/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting, not served): names one selected
 * value (its x index and the index of its data set), as handed to MarkerView.refreshContent.
 */
package com.github.mikephil.charting.highlight;

public class Highlight {

    private final int mXIndex;
    private final int mDataSetIndex;

    public Highlight(int xIndex, int dataSetIndex) {
        mXIndex = xIndex;
        mDataSetIndex = dataSetIndex;
    }

    public int getXIndex() {
        return mXIndex;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }
}
