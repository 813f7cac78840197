/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting, not served): the chart's legend.
 * It only holds whether it is enabled (and the text settings of ComponentBase).
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
