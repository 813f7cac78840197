/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting, not served): the part shared by
 * the axes and the legend. It takes the settings the app gives; nothing reads them back.
 */
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    public void setEnabled(boolean enabled) {
    }

    public void setTextSize(float size) {
    }

    public void setTextColor(int color) {
    }
}
