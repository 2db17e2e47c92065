// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.charts.LineChart (not served):
// a View that holds LineData and draws it plainly (limit lines, lines, circles, x axis, markers).
// No zoom, scroll or animation; a touch highlights the nearest point by x.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChart extends View implements LineDataProvider {

    protected LineData mData;
    protected Highlight[] mIndicesToHighlight;
    protected ChartAnimator mAnimator;
    protected ViewPortHandler mViewPortHandler;

    private LineChartRenderer renderer;
    private Transformer leftTransformer;
    private Transformer rightTransformer;
    private XAxis xAxis;
    private YAxis axisLeft;
    private YAxis axisRight;
    private Legend legend;
    private String noDataText = "No chart data available.";
    private OnChartValueSelectedListener selectionListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
        init();
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        mAnimator = new ChartAnimator();
        mViewPortHandler = new ViewPortHandler();
        leftTransformer = new Transformer(mViewPortHandler);
        rightTransformer = new Transformer(mViewPortHandler);
        xAxis = new XAxis();
        axisLeft = new YAxis();
        axisRight = new YAxis();
        legend = new Legend();
        renderer = new LineChartRenderer(this, mAnimator, mViewPortHandler);
    }

    public void setRenderer(LineChartRenderer renderer) {
        this.renderer = renderer;
    }

    public void setData(LineData data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public LineData getLineData() {
        return mData;
    }

    @Override
    public Transformer getTransformer(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.RIGHT ? rightTransformer : leftTransformer;
    }

    @Override
    public float getLowestVisibleX() {
        return xAxis.getAxisMinimum();
    }

    @Override
    public float getHighestVisibleX() {
        return xAxis.getAxisMaximum();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    /** No description is drawn by this stand-in. */
    public void setDescription(Description description) {
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    /** This stand-in never zooms. */
    public void setScaleEnabled(boolean enabled) {
    }

    /** This stand-in never zooms, so there is nothing to reset. */
    public void fitScreen() {
    }

    /** No animation: the data is drawn in full at once. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    /** Takes the axis ranges from the data, except where they were fixed, and sets up the transformers. */
    public void notifyDataSetChanged() {
        if (mData == null) return;
        float[] mm = mData.getMinMax();
        xAxis.calculate(mm[0], mm[1]);
        axisLeft.calculate(mm[2], mm[3]);
        axisRight.calculate(mm[2], mm[3]);
        float dx = xAxis.getAxisMaximum() - xAxis.getAxisMinimum();
        leftTransformer.prepareMatrixValuePx(xAxis.getAxisMinimum(), dx,
                axisLeft.getAxisMaximum() - axisLeft.getAxisMinimum(), axisLeft.getAxisMinimum());
        rightTransformer.prepareMatrixValuePx(xAxis.getAxisMinimum(), dx,
                axisRight.getAxisMaximum() - axisRight.getAxisMinimum(), axisRight.getAxisMinimum());
    }

    public void highlightValue(Highlight highlight) {
        highlightValues(highlight == null ? null : new Highlight[]{highlight});
    }

    public void highlightValues(Highlight[] highlights) {
        mIndicesToHighlight = highlights;
        invalidate();
    }

    public boolean valuesToHighlight() {
        return mIndicesToHighlight != null && mIndicesToHighlight.length > 0 && mIndicesToHighlight[0] != null;
    }

    /** Markers are always on here. */
    public boolean isDrawMarkersEnabled() {
        return true;
    }

    /** Pixel position of the highlighted value. */
    public float[] getMarkerPosition(Highlight highlight) {
        ILineDataSet set = mData.getDataSetByIndex(highlight.getDataSetIndex());
        float[] pos = {highlight.getX(), highlight.getY()};
        getTransformer(set != null ? set.getAxisDependency() : YAxis.AxisDependency.LEFT).pointValuesToPixel(pos);
        return pos;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Fixed 10 dp margins, whereas the library sizes its offsets to the axis labels and
        // legend.
        float side = Utils.convertDpToPixel(10f);
        float bottom = side + xAxis.getYOffset() + xAxis.getTextSize();
        mViewPortHandler.setChartDimens(w, h, side, side, side, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) {
            if (!TextUtils.isEmpty(noDataText)) {
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            }
            return;
        }
        // Axes are recomputed on every draw, so changed entries show after a plain invalidate; the
        // library needs notifyDataSetChanged first.
        notifyDataSetChanged();
        // Neither the legend nor any y-axis labels, axis lines or grid are drawn here, though the
        // library draws them by default.
        drawLimitLines(canvas, axisLeft, leftTransformer);
        drawLimitLines(canvas, axisRight, rightTransformer);
        renderer.drawData(canvas);
        renderer.drawExtras(canvas);
        drawXAxis(canvas);
        drawMarkers(canvas);
    }

    private void drawLimitLines(Canvas c, YAxis axis, Transformer trans) {
        if (!axis.isEnabled()) return;
        RectF r = mViewPortHandler.getContentRect();
        paint.setStyle(Paint.Style.STROKE);
        for (LimitLine line : axis.getLimitLines()) {
            float[] pt = {0, line.getLimit()};
            trans.pointValuesToPixel(pt);
            paint.setColor(line.getLineColor());
            paint.setStrokeWidth(line.getLineWidth());
            paint.setPathEffect(line.getDashPathEffect());
            // Only the line is drawn; a limit line's label, which the library draws, is left out.
            c.drawLine(r.left, pt[1], r.right, pt[1], paint);
        }
        paint.setPathEffect(null);
    }

    /** The axis line along the bottom and labelCount labels spread evenly from minimum to maximum. */
    private void drawXAxis(Canvas c) {
        if (!xAxis.isEnabled()) return;
        RectF r = mViewPortHandler.getContentRect();
        if (xAxis.isDrawAxisLineEnabled()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(xAxis.getAxisLineColor());
            paint.setStrokeWidth(xAxis.getAxisLineWidth());
            // The x axis is always at the bottom, while the library's default position is the top.
            c.drawLine(r.left, r.bottom, r.right, r.bottom, paint);
        }
        int count = xAxis.getLabelCount();
        if (!xAxis.isDrawLabelsEnabled() || count < 1) return;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(xAxis.getTextColor());
        paint.setTextSize(xAxis.getTextSize());
        paint.setTextAlign(Paint.Align.CENTER);
        IAxisValueFormatter formatter = xAxis.getValueFormatter();
        float min = xAxis.getAxisMinimum();
        // Labels sit exactly at the minimum, the maximum and even splits between them, not at the
        // rounded steps the library picks.
        float step = count > 1 ? (xAxis.getAxisMaximum() - min) / (count - 1) : 0;
        for (int i = 0; i < count; i++) {
            float[] pt = {min + i * step, 0};
            String label = formatter != null ? formatter.getFormattedValue(pt[0], xAxis) : String.valueOf(Math.round(pt[0]));
            leftTransformer.pointValuesToPixel(pt);
            c.drawText(label, pt[0], r.bottom + xAxis.getYOffset() + xAxis.getTextSize(), paint);
        }
    }

    /** Draws the markers of the highlighted values; this base keeps no marker of its own. */
    protected void drawMarkers(Canvas c) {
    }

    /** A touch highlights the point nearest by x and tells the selection listener. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null) return false;
        float x = leftTransformer.pixelToValueX(event.getX());
        Entry best = null;
        int bestSet = -1;
        for (int i = 0; i < mData.getDataSets().size(); i++) {
            ILineDataSet set = mData.getDataSets().get(i);
            for (int j = 0; set.isVisible() && j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                if (best == null || Math.abs(e.getX() - x) < Math.abs(best.getX() - x)) {
                    best = e;
                    bestSet = i;
                }
            }
        }
        // Touching the value already highlighted highlights it again and tells the listener again;
        // the library clears the highlight on that second tap and calls onNothingSelected.
        if (best != null) {
            Highlight h = new Highlight(best.getX(), best.getY(), bestSet);
            highlightValue(h);
            if (selectionListener != null) selectionListener.onValueSelected(best, h);
        }
        return true;
    }
}
