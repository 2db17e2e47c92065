// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.utils.ViewPortHandler (not served):
// the chart's size and the content rectangle the data is drawn in. No zoom or scroll.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {

    private final RectF contentRect = new RectF();
    private float chartHeight;

    /** Sets the chart size and the content rectangle inside the given offsets. */
    public void setChartDimens(float width, float height, float left, float top, float right, float bottom) {
        // MPAndroidChart's setChartDimens takes only the width and height, and restrainViewPort
        // sets the offsets.
        chartHeight = height;
        contentRect.set(left, top, width - right, height - bottom);
    }

    public RectF getContentRect() {
        return contentRect;
    }

    public float getChartHeight() {
        return chartHeight;
    }

    // The x tests allow one pixel of float error at the edges.
    public boolean isInBoundsLeft(float x) {
        return contentRect.left <= x + 1;
    }

    public boolean isInBoundsRight(float x) {
        return x <= contentRect.right + 1;
    }

    public boolean isInBoundsTop(float y) {
        return contentRect.top <= y;
    }

    public boolean isInBoundsBottom(float y) {
        return y <= contentRect.bottom;
    }

    public boolean isInBoundsY(float y) {
        return isInBoundsTop(y) && isInBoundsBottom(y);
    }

    public boolean isInBounds(float x, float y) {
        return isInBoundsLeft(x) && isInBoundsRight(x) && isInBoundsY(y);
    }
}
