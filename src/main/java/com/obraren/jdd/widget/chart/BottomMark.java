/*
 * A chart marker inflated from its layout and placed so its bottom centre rests on the highlighted
 * point.
 */
package com.obraren.jdd.widget.chart;

import android.content.Context;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.utils.MPPointF;
import com.obraren.jdd.R;

/**
 * 下标贴脚: the stem drawn up from a highlighted point. LineChartTouch raises the details bubble by
 * its height, so the bubble sits on top of it.
 */
public class BottomMark extends MarkerView {

    /**
     * LineChartManager.X_TYPE_MONTH or X_TYPE_YEAR, as last shown.
     */
    private int xType;

    public BottomMark(Context context) {
        super(context, R.layout.layout_chart_bottom_mark);
    }

    public void setxType(int xType) {
        this.xType = xType;
    }

    /**
     * Centred on the point, standing on it.
     */
    @Override
    public MPPointF getOffset() {
        // The offset is added to the point, so a 40x120 marker is drawn from 20 to its left and
        // 120 above it.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
