/*
 * Gathers a chart, its markers, data sets and settings through chained setters and turns them into
 * a LineChartManager. header becomes the manager's no-data text and maxValue its fixed y-axis
 * maximum, where zero leaves the maximum automatic.
 */
package com.obraren.jdd.widget.chart;

import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One shared builder for the whole process. Setters change that single instance, so any field not
 * set again, other than the chart, markers and listener, carries over from the previous build.
 */
public class LineChartManagerBuilder {

    private LineChartManagerBuilder() {
    }

    public static LineChartManagerBuilder getInstance() {
        return LineChartManagerBuilder.InstanceHolder.INSTANCE;
    }

    private LineChartTouch chart;

    private BottomMark bottomMark;

    private DetailsMarkerView detailsMarker;

    private PointMarkerView pointMarker;

    private String header;

    private float maxValue;

    private List<ILineDataSet> dataSets;

    private OnChartValueSelectedListener valueSelectedListener;

    /**
     * Starts at 0, which is LineChartManager.X_TYPE_MONTH.
     */
    @LineChartManager.X_TYPE
    private int xType;

    public LineChartManagerBuilder setChart(LineChartTouch mChart) {
        this.chart = mChart;
        return this;
    }

    public LineChartManagerBuilder setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public LineChartManagerBuilder setDetailsMarker(DetailsMarkerView mDetailsMarker) {
        this.detailsMarker = mDetailsMarker;
        return this;
    }

    public LineChartManagerBuilder setBottomMark(BottomMark mBottomMark) {
        this.bottomMark = mBottomMark;
        return this;
    }

    public LineChartManagerBuilder setPointMarker(PointMarkerView mPointMarker) {
        this.pointMarker = mPointMarker;
        return this;
    }

    public LineChartManagerBuilder setDataSets(List<ILineDataSet> dataSets) {
        this.dataSets = dataSets;
        return this;
    }

    public LineChartManagerBuilder setDataSetPair(LineDataSet dataSet1, LineDataSet dataSet2) {
        // Always a fresh two-element list; dataSet1 is index 0, the set that showData rewrites.
        this.dataSets = new ArrayList<>();
        dataSets.add(dataSet1);
        dataSets.add(dataSet2);
        return this;
    }

    public LineChartManagerBuilder setValueSelectedListener(OnChartValueSelectedListener mValueSelectedListener) {
        this.valueSelectedListener = mValueSelectedListener;
        return this;
    }

    public LineChartManagerBuilder setXType(@LineChartManager.X_TYPE int xType) {
        this.xType = xType;
        return this;
    }

    public LineChartManagerBuilder setHeader(String header) {
        this.header = header;
        return this;
    }

    public LineChartManager build() {
        LineChartManager manager = new LineChartManager(chart,dataSets,header,maxValue,detailsMarker, pointMarker, bottomMark, valueSelectedListener, xType);
        // Clearing the view and listener references keeps the process-wide instance from holding
        // on to views once the manager is made.
        chart = null;
        detailsMarker = null;
        pointMarker = null;
        bottomMark = null;
        valueSelectedListener = null;
        return manager;
    }
    private static class InstanceHolder {
        /**
         * Created the first time InstanceHolder is touched by getInstance; class initialisation
         * makes that happen once.
         */
        private static final LineChartManagerBuilder INSTANCE = new LineChartManagerBuilder();
    }
}
