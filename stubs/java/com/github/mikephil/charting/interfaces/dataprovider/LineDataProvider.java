// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
// (not served): what a line renderer reads from its chart.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.utils.Transformer;

public interface LineDataProvider {

    LineData getLineData();

    Transformer getTransformer(YAxis.AxisDependency axis);

    /** The x range shown: the x axis minimum and maximum. */
    float getLowestVisibleX();

    float getHighestVisibleX();
}
