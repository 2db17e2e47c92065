// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.components.YAxis (not served):
// gives the y range and holds limit lines; its own line and labels are not drawn.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum AxisDependency {LEFT, RIGHT}
}
