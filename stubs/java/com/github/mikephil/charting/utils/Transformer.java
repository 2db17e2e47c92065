// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.utils.Transformer (not served):
// maps values of one axis range onto the content rectangle (y grows upwards).
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class Transformer {

    private final ViewPortHandler viewPortHandler;
    private float xMin;
    private float xRange = 1;
    private float yMin;
    private float yRange = 1;

    public Transformer(ViewPortHandler viewPortHandler) {
        this.viewPortHandler = viewPortHandler;
    }

    /** Sets the value ranges; an empty range counts as 1 so that nothing divides by 0. */
    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        xMin = xChartMin;
        // For a range of 0, MPAndroidChart instead sets the scale to 0 when it would be infinite.
        xRange = deltaX > 0 ? deltaX : 1;
        yMin = yChartMin;
        yRange = deltaY > 0 ? deltaY : 1;
    }

    /** Turns the (x, y) value pairs of pts into pixel positions, in place. */
    public void pointValuesToPixel(float[] pts) {
        RectF r = viewPortHandler.getContentRect();
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = r.left + (pts[i] - xMin) / xRange * r.width();
            pts[i + 1] = r.bottom - (pts[i + 1] - yMin) / yRange * r.height();
        }
    }

    /** The x value at a pixel column. */
    public float pixelToValueX(float px) {
        RectF r = viewPortHandler.getContentRect();
        return r.width() > 0 ? xMin + (px - r.left) / r.width() * xRange : xMin;
    }
}
