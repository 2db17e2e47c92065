/*
 * A circular chart marker from its layout, offset to sit bottom-centred on its drawing position.
 */
package com.obraren.jdd.widget.chart;

import android.content.Context;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.utils.MPPointF;
import com.obraren.jdd.R;

/**
 * The highlighted point's circle. LineChartTouch draws it one circle radius below the point, so
 * standing on that spot it is centred on the point.
 */
public class PointMarkerView extends MarkerView {

    public PointMarkerView(Context context) {
        super(context, R.layout.layout_chart_point_marker);
    }

    @Override
    public MPPointF getOffset() {
        // Half the width left and the full height up puts the view's bottom middle on the given
        // spot.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
