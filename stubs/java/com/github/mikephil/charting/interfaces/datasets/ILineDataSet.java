// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.interfaces.datasets.ILineDataSet (not served).
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet extends IDataSet {

    /** px */
    float getLineWidth();

    boolean isDrawSteppedEnabled();

    boolean isDashedLineEnabled();

    boolean isDrawFilledEnabled();

    boolean isDrawCirclesEnabled();

    /** px */
    float getCircleRadius();

    /** px */
    float getCircleHoleRadius();

    boolean isDrawCircleHoleEnabled();

    int getCircleHoleColor();

    int getCircleColorCount();

    int getCircleColor(int index);
}
