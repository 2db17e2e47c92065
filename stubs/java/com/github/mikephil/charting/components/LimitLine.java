// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.components.LimitLine (not served):
// a horizontal reference line at one axis value.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.utils.Utils;

public class LimitLine {

    private final float limit;
    private float lineWidth = 2f;
    private int lineColor = Color.RED;
    private DashPathEffect dashPathEffect;

    public LimitLine(float limit) {
        this.limit = limit;
    }

    public float getLimit() {
        return limit;
    }

    /** dp */
    public void setLineWidth(float width) {
        // Unlike MPAndroidChart, which first limits the width to 0.2–12 dp, this stub converts any
        // width.
        lineWidth = Utils.convertDpToPixel(width);
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineColor(int color) {
        lineColor = color;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        dashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    /** null for a solid line */
    public DashPathEffect getDashPathEffect() {
        return dashPathEffect;
    }
}
