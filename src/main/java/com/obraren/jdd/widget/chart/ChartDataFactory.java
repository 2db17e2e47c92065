/*
 * Supplies shared chart setup from one lazily created instance: x-axis tick tables keyed by period
 * length, placeholder entry lists for a year charted by month or by day, a list of one repeated
 * color, and a styled line data set. The line and point data sets each copy the single seed entry
 * built in the constructor, so createDataSets returns a one-point line that callers replace with
 * their own entries. MonthAxisFormatter reads the tick tables through getTicks.
 */
package com.obraren.jdd.widget.chart;

import android.graphics.Color;
import android.util.SparseArray;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.obraren.jdd.base.YearSummary;
import com.obraren.jdd.entity.ChartEntry;
import com.obraren.jdd.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

public class ChartDataFactory {

    public static final float LINE_WIDTH = 0.6f;
    private final SparseArray<int[]> monthDayTicks = new SparseArray<>();

    private final int lineColor;

    /**
     * Seed data for the data sets: one entry at (0, 0). Each data set built from it gets its own
     * list copy.
     */
    private final List<Entry> entries;

    private ChartDataFactory() {
        lineColor = Color.parseColor("#222222");

        entries = new ArrayList<>();

        entries.clear();
        entries.add(new Entry(0, 0, null));

        // axis labels shown for each month length (28-31 days) and for the 12 months of a year
        monthDayTicks.put(28, new int[]{1, 5, 9, 13, 16, 20, 24, 28});
        monthDayTicks.put(29, new int[]{1, 5, 9, 13, 18, 22, 26, 29});
        monthDayTicks.put(30, new int[]{1, 5, 9, 13, 18, 22, 26, 30});
        monthDayTicks.put(31, new int[]{1, 5, 10, 14, 18, 22, 27, 31});

        monthDayTicks.put(12, new int[]{1, 3, 6, 9, 12});

    }

    /**
     * SparseArray.get returns null for any key without a table, so only lengths 28 to 31 and 12
     * give ticks.
     */
    public int[] getTicks( int monthLen) {
        return monthDayTicks.get(monthLen);
    }

    public static ChartDataFactory getInstance() {
        return ChartDataFactory.InstanceHolder.INSTANCE;
    }

    /**
     * The holder class is initialized on the first getInstance call, and class initialization
     * builds the instance exactly once, even across threads.
     */
    private static class InstanceHolder {

        private final static ChartDataFactory INSTANCE = new ChartDataFactory();
    }

    /**
     * Twelve zero-valued entries at x 0 to 11, each carrying an empty YearSummary as its data.
     */
    public List<Entry> createMonthEntries() {
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            entries.add(new ChartEntry(i, 0, new YearSummary()));
        }
        return entries;
    }

    /**
     * One zero-valued entry with no data for each x index from 0 up to, but not including, the
     * day-of-year value returned for December 31.
     */
    public List<Entry> createDayEntries(int year) {
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < DateTimeUtils.getDayOfYear(year, 12, 31); i++) {
            entries.add(new ChartEntry(i, 0, null));
        }
        return entries;
    }

    public List<Integer> createColorList(int size) {
        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            colors.add(lineColor);
        }

        return colors;
    }


   private LineDataSet createLineDataSet() {
        LineDataSet xAxis = new LineDataSet(new ArrayList<>(entries), "line");
        xAxis.setDrawHighlightIndicators(false);

        xAxis.setColor(lineColor);

        xAxis.setMode(LineDataSet.Mode.LINEAR);

        xAxis.setCircleColor(lineColor);


        xAxis.setLineWidth(LINE_WIDTH);

        xAxis.setDrawCircles(true);
        xAxis.setCircleHoleRadius(1.9f);
        xAxis.setCircleRadius(2.5f);
        xAxis.setValueTextSize(12);
        return xAxis;
    }

    private LineDataSet createPointDataSet() {
        LineDataSet points = new LineDataSet(new ArrayList<>(entries), "point");
        points.setCircleColor(lineColor);
        points.setCircleColorHole(lineColor);
        points.setDrawCircleHole(true);
        points.setLineWidth(2);
        points.setColors(new int[]{lineColor});
        points.setDrawValues(false);
        points.setCircleRadius(2.5f);
        points.setDrawHighlightIndicators(false);
        return points;
    }

    public final List<ILineDataSet> createDataSets() {
        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(createLineDataSet());

        return dataSets;
    }


}
