/*
 * Builds a LineChartManager around a LineChartTouch measured to 620 by 300, with detail, point and
 * bottom markers, then feeds it series through showData and inspects the chart. setUp must lay out
 * the chart and run setup, which reports readiness through its callback, before any data is shown.
 * Each test passes entries carrying BigDecimal amounts together with a LineBillData that fixes the
 * period kind, month and average. It then checks the slots, axis ranges and labels, reference
 * lines, circle colours and, after a tap, the detail marker's texts.
 */
package com.obraren.jdd.widget.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.obraren.jdd.AppTestRunner;
import com.obraren.jdd.R;
import com.obraren.jdd.entity.ChartEntry;
import com.obraren.jdd.entity.LineBillData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * LineChartManager putting a loaded series on its chart: the day or month slots, the y range,
 * the average and maximum lines, the axis labels and the markers of a tapped point.
 */
@RunWith(AppTestRunner.class)
public class LineChartManagerTest {

    private Context context;
    private LineChartTouch chart;
    private DetailsMarkerView details;
    private LineChartManager manager;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        chart = new LineChartTouch(context);
        new FrameLayout(context).addView(chart);
        chart.measure(View.MeasureSpec.makeMeasureSpec(620, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 620, 300);
        details = new DetailsMarkerView(context);
        final boolean[] ready = {false};
        manager = LineChartManagerBuilder.getInstance()
                .setChart(chart)
                .setDetailsMarker(details)
                .setPointMarker(new PointMarkerView(context))
                .setBottomMark(new BottomMark(context))
                .setDataSets(ChartDataFactory.getInstance().createDataSets())
                .setXType(LineChartManager.X_TYPE_MONTH)
                .build()
                .setup(() -> ready[0] = true, 2024, 2);
        // The flag is already set when setup returns, so its callback runs synchronously here.
        assertTrue(ready[0]);
    }

    @Test
    public void monthSeriesFillsItsDaySlotsAndTappingAPointShowsItsDetails() {
        manager.showData(Arrays.asList(point(4, "30.50"), point(28, "10")), data(LineChartManager.X_TYPE_MONTH, 2, "1.40"));

        LineDataSet set = (LineDataSet) chart.getLineData().getDataSetByIndex(0);
        assertEquals(30.5f, set.getEntriesForXValue(4).get(0).getY(), 0f);
        assertEquals(10f, set.getEntriesForXValue(28).get(0).getY(), 0f);
        // A day with no bill still gets a slot, at y 0.
        assertEquals(0f, set.getEntriesForXValue(5).get(0).getY(), 0f);
        // February 2024 has 29 days: x 0 to 28, labelled from the 29-day tick table
        XAxis xAxis = chart.getXAxis();
        // x is the zero-based day, so day 5 sits at x 4 and a 29-day month ends at x 28.
        assertEquals(28f, xAxis.getAxisMaximum(), 0f);
        assertEquals("5", xAxis.getValueFormatter().getFormattedValue(4, xAxis));
        assertEquals("", xAxis.getValueFormatter().getFormattedValue(5, xAxis));
        // 61 is exactly twice the largest point, 30.5.
        assertEquals(61f, chart.getAxisLeft().getAxisMaximum(), 0f);
        // The limit lines come in this order: the average from the bill data, then the series
        // maximum.
        assertEquals(Arrays.asList(1.4f, 30.5f), limits());
        // With data, the second circle colour is the common yellow. For an empty series, the last
        // test expects both colours to be equal.
        assertEquals(ContextCompat.getColor(context, R.color.bg_common_yellow), set.getCircleColor(1));

        // Screen position of the 30.5 point. The tap lands 3px to its right at half the height, so
        // the hit test must still pick that point.
        float[] pos = chart.getMarkerPosition(new Highlight(4, 30.5f, 0));
        long t = SystemClock.uptimeMillis();
        chart.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pos[0] + 3, 150, 0));
        assertTrue(chart.valuesToHighlight());
        // MPAndroidChart refreshes a marker's content while drawing, so the detail texts are read
        // only after a draw.
        chart.draw(new Canvas(Bitmap.createBitmap(620, 300, Bitmap.Config.ARGB_8888)));
        // Label for x 4 is month 2, day 5. The amount shows the two decimals of its BigDecimal,
        // not of the float.
        assertEquals("2月5日", text(R.id.tv_chart_month));
        assertEquals("支出：30.50", text(R.id.tv_chart_1));
    }

    @Test
    public void yearSeriesHasTwelveMonthSlots() {
        manager.showData(Arrays.asList(point(1, "150.25"), point(10, "300")), data(LineChartManager.X_TYPE_YEAR, 2024, "37.52"));

        LineDataSet set = (LineDataSet) chart.getLineData().getDataSetByIndex(0);
        assertEquals(12, set.getEntryCount());
        assertEquals(300f, set.getEntriesForXValue(10).get(0).getY(), 0f);
        XAxis xAxis = chart.getXAxis();
        // A year has 12 slots, x 0 to 11, and x 2 is labelled as the third month.
        assertEquals(11f, xAxis.getAxisMaximum(), 0f);
        assertEquals("3月", xAxis.getValueFormatter().getFormattedValue(2, xAxis));
        assertEquals("", xAxis.getValueFormatter().getFormattedValue(1, xAxis));
    }

    @Test
    public void emptySeriesKeepsZeroSlotsWithoutReferenceLines() {
        manager.showData(Arrays.asList(point(3, "8")), data(LineChartManager.X_TYPE_MONTH, 1, "0.26"));
        // Follows a non-empty series, to show that a second call replaces the earlier points,
        // limit lines and highlight instead of adding to them.
        manager.showData(new ArrayList<>(), data(LineChartManager.X_TYPE_MONTH, 1, null));

        LineDataSet set = (LineDataSet) chart.getLineData().getDataSetByIndex(0);
        assertEquals(0f, set.getEntriesForXValue(3).get(0).getY(), 0f);
        assertTrue(limits().isEmpty());
        assertEquals(set.getCircleColor(0), set.getCircleColor(1));
        assertFalse(chart.valuesToHighlight());
        // January has 31 days, so x runs to 30 even with no data.
        assertEquals(30f, chart.getXAxis().getAxisMaximum(), 0f);
    }

    private static Entry point(int x, String money) {
        BigDecimal value = new BigDecimal(money);
        // ChartEntry keeps the exact BigDecimal beside the float y used for plotting.
        return new ChartEntry(x, value.floatValue(), value);
    }

    private static LineBillData data(int xType, int month, String average) {
        // The year is fixed at 2024, a leap year, so month 2 has 29 days.
        LineBillData data = new LineBillData(2024, BigDecimal.ZERO, BigDecimal.ZERO, new ArrayList<>(),
                new ArrayList<>(), xType, LineChartManager.LINETYPE_EXPENSES);
        data.setMonth(month);
        data.setAverage(average);
        return data;
    }

    private List<Float> limits() {
        List<Float> limits = new ArrayList<>();
        chart.getAxisLeft().getLimitLines().forEach(line -> limits.add(line.getLimit()));
        return limits;
    }

    private String text(int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }
}
