/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting, not served): the horizontal axis.
 * It takes the settings the app gives; nothing reads them back.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    /** where the x labels sit relative to the chart */
    public enum XAxisPosition {
        BOTTOM
    }

    public void setPosition(XAxisPosition pos) {
    }

    public void setSpaceBetweenLabels(int spaceCharacters) {
    }
}
