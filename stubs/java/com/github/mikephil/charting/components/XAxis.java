// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.components.XAxis (not served).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {TOP, BOTTOM}

    /** This stand-in draws the x axis at the bottom only. */
    public void setPosition(XAxisPosition position) {
    }
}
