// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.renderer.LineChartRenderer (not served):
// draws each visible data set as straight (or stepped) lines through its points, then its circles.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChartRenderer {

    protected LineDataProvider mChart;
    protected ChartAnimator mAnimator;
    protected ViewPortHandler mViewPortHandler;
    protected Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mCirclePaintInner = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Where dashed lines go; this stand-in has no separate layer, so it is the chart canvas. */
    protected Canvas mBitmapCanvas;
    protected XBounds mXBounds = new XBounds();

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mChart = chart;
        mAnimator = animator;
        mViewPortHandler = viewPortHandler;
        mCirclePaintInner.setStyle(Paint.Style.FILL);
    }

    public void drawData(Canvas c) {
        mBitmapCanvas = c;
        for (ILineDataSet set : mChart.getLineData().getDataSets()) {
            if (!set.isVisible() || set.getEntryCount() == 0) continue;
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setStrokeWidth(set.getLineWidth());
            drawLinear(c, set);
        }
    }

    public void drawExtras(Canvas c) {
        drawCircles(c);
    }

    /** One straight segment between each pair of neighbouring points. */
    protected void drawLinear(Canvas c, ILineDataSet dataSet) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        mXBounds.set(mChart, dataSet);
        float[] pts = new float[4];
        mRenderPaint.setColor(dataSet.getColor());
        // Stepped sets are also joined by straight segments here, unlike MPAndroidChart, whose
        // drawLinear adds a step between each pair of points when isDrawSteppedEnabled is true.
        for (int j = mXBounds.min; j < mXBounds.min + mXBounds.range; j++) {
            Entry a = dataSet.getEntryForIndex(j);
            Entry b = dataSet.getEntryForIndex(j + 1);
            pts[0] = a.getX();
            pts[1] = a.getY() * mAnimator.getPhaseY();
            pts[2] = b.getX();
            pts[3] = b.getY() * mAnimator.getPhaseY();
            trans.pointValuesToPixel(pts);
            c.drawLines(pts, mRenderPaint);
        }
    }

    /** Never reached here: no data set of this stand-in is filled (isDrawFilledEnabled is false). */
    protected void drawLinearFill(Canvas c, ILineDataSet dataSet, Transformer trans, XBounds bounds) {
    }

    /** A filled circle in the set's first circle colour at each visible point. */
    protected void drawCircles(Canvas c) {
        mRenderPaint.setStyle(Paint.Style.FILL);
        float[] pt = new float[2];
        for (ILineDataSet set : mChart.getLineData().getDataSets()) {
            if (!set.isVisible() || !set.isDrawCirclesEnabled() || set.getEntryCount() == 0) continue;
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            // This stub draws only the first circle colour and never draws a hole, while
            // MPAndroidChart colours each circle by its index and fills the hole in the hole
            // colour.
            mRenderPaint.setColor(set.getCircleColor(0));
            mXBounds.set(mChart, set);
            for (int j = mXBounds.min; j <= mXBounds.min + mXBounds.range; j++) {
                pt[0] = set.getEntryForIndex(j).getX();
                pt[1] = set.getEntryForIndex(j).getY() * mAnimator.getPhaseY();
                trans.pointValuesToPixel(pt);
                c.drawCircle(pt[0], pt[1], set.getCircleRadius(), mRenderPaint);
            }
        }
    }

    /** The indices of the entries inside the visible x range (entries sorted by x): min to max = min + range. */
    public class XBounds {
        public int min;
        public int max;
        public int range;

        public void set(LineDataProvider chart, ILineDataSet dataSet) {
            min = 0;
            max = Math.max(dataSet.getEntryCount() - 1, 0);
            while (min < max && dataSet.getEntryForIndex(min).getX() < chart.getLowestVisibleX()) min++;
            while (max > min && dataSet.getEntryForIndex(max).getX() > chart.getHighestVisibleX()) max--;
            range = (int) ((max - min) * mAnimator.getPhaseX());
        }
    }
}
