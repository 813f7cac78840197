/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting, not served): the horizontal axis.
 * It holds what the app sets, so a test can read it back.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    /** where the x labels sit relative to the chart */
    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    private XAxisPosition mPosition = XAxisPosition.TOP;
    // space between the labels, in characters
    private int mSpaceBetweenLabels = 4;

    public void setPosition(XAxisPosition pos) {
        mPosition = pos;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }

    public void setSpaceBetweenLabels(int spaceCharacters) {
        mSpaceBetweenLabels = spaceCharacters;
    }

    public int getSpaceBetweenLabels() {
        return mSpaceBetweenLabels;
    }
}
