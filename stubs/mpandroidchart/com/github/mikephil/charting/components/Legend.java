/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting, not served): the chart's legend.
 * It only takes the settings of ComponentBase.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
