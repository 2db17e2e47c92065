/*
 * Customizes MPAndroidChart line drawing: circles are stamped from bitmaps cached per data set,
 * and lines are drawn as lists of pixel segments. drawCircles finds or creates a CircleBitmapCache
 * for each visible data set and redraws its bitmaps. It then places one bitmap per visible entry,
 * chosen by whether the entry's y is zero. drawLinear converts entry pairs to pixel segments with
 * the chart transformer, drawing them either one colored segment at a time or all at once in a
 * single color. The point and segment buffers are reused across calls and are only ever grown.
 */
package com.obraren.jdd.widget.chart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.HashMap;
import java.util.List;

public class CircleLineRenderer extends LineChartRenderer {

    private final int defaultColor;

    /**
     * One cache per data set object, kept for the renderer's life, so a data set seen again reuses
     * its cache.
     */
    private HashMap<IDataSet, CircleBitmapCache> bitmapCaches = new HashMap<>();
    private float[] pointBuffer = new float[2];

    private float[] linePoints = new float[4];

    public CircleLineRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
        // Circle color treated as the plain style by the bitmap cache; any other circle color gets
        // a ring in this color around a hole of its own color.
        defaultColor = Color.parseColor("#222222");
    }

    @Override
    protected void drawCircles(Canvas c) {

        // Fill style makes the cache's drawCircle calls paint solid discs.
        mRenderPaint.setStyle(Paint.Style.FILL);

        float phaseY = mAnimator.getPhaseY();

        pointBuffer[0] = 0;
        pointBuffer[1] = 0;

        List<ILineDataSet> dataSets = mChart.getLineData().getDataSets();

        for (int i = 0; i < dataSets.size(); i++) {
            ILineDataSet dataSet = dataSets.get(i);

            if (!dataSet.isVisible() || !dataSet.isDrawCirclesEnabled() ||
                    dataSet.getEntryCount() == 0)
                continue;

            mCirclePaintInner.setColor(dataSet.getCircleHoleColor());

            Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());

            // Computes min, max and range of the entry indices inside the visible x range; these
            // bound the loop below.
            mXBounds.set(mChart, dataSet);

            float circleRadius = dataSet.getCircleRadius();
            float circleHoleRadius = dataSet.getCircleHoleRadius();

            // A hole is drawn only when enabled and its radius lies strictly between zero and the
            // outer radius. It is cut out of the path when the hole color is COLOR_NONE.
            boolean drawHole = dataSet.isDrawCircleHoleEnabled() &&
                    circleHoleRadius < circleRadius &&
                    circleHoleRadius > 0.f;
            boolean drawTransparentHole = drawHole &&
                    dataSet.getCircleHoleColor() == ColorTemplate.COLOR_NONE;

            CircleBitmapCache bitmapCache = null;

            if (bitmapCaches.containsKey(dataSet)) {
                bitmapCache = bitmapCaches.get(dataSet);

            } else {

                bitmapCache = new CircleBitmapCache();
                bitmapCaches.put(dataSet, bitmapCache);
            }

            // prepareBitmaps returns false, so the bitmaps are rebuilt from the current colors and
            // radii on every draw pass.
            boolean skipDraw = bitmapCache.prepareBitmaps(dataSet);
            if (!skipDraw) {
                bitmapCache.drawCircleBitmaps(dataSet, drawHole, drawTransparentHole);
            }

            // Last visible index, inclusive: with min 3 and range 5, the loop visits indices 3
            // through 8.
            int boundsRangeCount = mXBounds.range + mXBounds.min;

            for (int j = mXBounds.min; j <= boundsRangeCount; j++) {
                Entry e = dataSet.getEntryForIndex(j);
                if (e == null) break;

                pointBuffer[0] = e.getX();
                pointBuffer[1] = e.getY() * phaseY;

                trans.pointValuesToPixel(pointBuffer);

                // The loop stops at the first point past the right edge. Points left of the view
                // or outside its height are skipped but do not end the loop.
                if (!mViewPortHandler.isInBoundsRight(pointBuffer[0]))
                    break;

                if(!mViewPortHandler.isInBoundsLeft(pointBuffer[0]) ||
                        !mViewPortHandler.isInBoundsY(pointBuffer[1]))
                    continue;

                // Zero-valued entries use the bitmap for circle color 0 and any other value uses
                // color 1. Nonzero entries therefore read index 1 of an array whose length is the
                // circle color count.
                Bitmap circleBitmap = null;
                if (e.getY() != 0f) {
                    circleBitmap = bitmapCache.circleBitmaps[1];
                } else {
                    circleBitmap = bitmapCache.circleBitmaps[0];
                }

                if (circleBitmap == null)
                    continue;

                // Offsetting by the radius puts the bitmap's circle center, drawn at (radius,
                // radius), on the point.
                c.drawBitmap(circleBitmap, pointBuffer[0] - circleRadius,
                        pointBuffer[1] - circleRadius, null);
            }
        }
    }

    @Override
    protected void drawLinear(Canvas c, ILineDataSet dataSet) {

        // Stepped lines draw two segments per pair (across, then up or down), so a pair needs 4
        // points instead of 2.
        final int pointsPerEntryPair = dataSet.isDrawSteppedEnabled() ? 4 : 2;

        final int entryCount = dataSet.getEntryCount();
        final boolean isDrawSteppedEnabled = dataSet.isDrawSteppedEnabled();


        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());

        float phaseY = mAnimator.getPhaseY();

        // Dashed data sets draw into the base class's bitmap canvas rather than the canvas passed
        // in.
        Canvas canvas;
        if (dataSet.isDashedLineEnabled()) {
            canvas = mBitmapCanvas;
        } else {
            canvas = c;
        }

        mXBounds.set(mChart, dataSet);

        // if drawing filled is enabled
        if (dataSet.isDrawFilledEnabled() && entryCount > 0) {
            // Fill is drawn before the lines so the lines sit on top of it.
            drawLinearFill(c, dataSet, trans, mXBounds);
        }

        // more than 1 color
        if (dataSet.getColors().size() > 1) {

            // Each pass draws pointsPerEntryPair * 2 floats (8 when stepped, 4 otherwise). The
            // buffer is grown to twice that when it is not strictly larger.
            if (linePoints.length <= pointsPerEntryPair * 2)
                linePoints = new float[pointsPerEntryPair * 4];

            for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min; j ++) {

                Entry e = dataSet.getEntryForIndex(j);
                if (e == null) continue;

                linePoints[0] = e.getX();
                linePoints[1] = e.getY() * phaseY;

                // Every entry before the last visible one ends its segment at the next entry. The
                // last entry gets a zero-length segment from the point to itself.
                if (j < mXBounds.max) {

                    e = dataSet.getEntryForIndex(j+1);

                    if (e == null) break;

                    // Floats 0-3 form the horizontal segment at the first y; floats 4-7 form the
                    // vertical segment at the next x.
                    if (isDrawSteppedEnabled) {
                        linePoints[2] = e.getX();
                        linePoints[3] = linePoints[1];
                        linePoints[4] = linePoints[2];
                        linePoints[5] = linePoints[3];
                        linePoints[6] = e.getX();
                        linePoints[7] = e.getY() * phaseY;
                    } else {
                        linePoints[2] = e.getX();
                        linePoints[3] = e.getY() * phaseY;
                    }
                } else {
                    linePoints[2] = linePoints[0];
                    linePoints[3] = linePoints[1];
                }

                trans.pointValuesToPixel(linePoints);

                if (!mViewPortHandler.isInBoundsRight(linePoints[0]))
                    break;

                // A segment is skipped when its end x is left of the view, or when its start fails
                // the top-edge test and its end fails the bottom-edge test.
                if(!mViewPortHandler.isInBoundsLeft(linePoints[2]) ||
                        (!mViewPortHandler.isInBoundsTop(linePoints[1]) &&
                                !mViewPortHandler.isInBoundsBottom(linePoints[3])))
                    continue;

                // Color is looked up by entry index, so each segment takes the color of its
                // starting entry.
                mRenderPaint.setColor(dataSet.getColor(j));

                canvas.drawLines(linePoints, 0, pointsPerEntryPair * 2, mRenderPaint);
            }
        } else { // only one color per dataSet

            // The buffer must hold one segment per entry. When too small it is grown to twice that
            // many floats, with room for at least one pair even when the set is empty.
            if (linePoints.length < Math.max((entryCount) * pointsPerEntryPair, pointsPerEntryPair) * 2)
                linePoints = new float[Math.max((entryCount) * pointsPerEntryPair, pointsPerEntryPair) * 4];

            Entry e1 = dataSet.getEntryForIndex(mXBounds.min);

            if (e1 != null) {
                int j = 0;

                for (int x = mXBounds.min; x <= mXBounds.range + mXBounds.min; x ++) {

                    // Each segment joins the previous entry to the current one. At index 0 the
                    // previous entry is the entry itself, giving a zero-length segment.
                    e1 = dataSet.getEntryForIndex(x == 0 ? 0 : (x - 1));
                    Entry e2 = dataSet.getEntryForIndex(x);

                    if (e1 == null || e2 == null) continue;

                    linePoints[j++] = e1.getX();
                    linePoints[j++] = e1.getY() * phaseY;

                    // Stepped mode adds a corner point at (next x, previous y), written twice so
                    // that it ends one segment and starts the next.
                    if (isDrawSteppedEnabled) {
                        linePoints[j++] = e2.getX();
                        linePoints[j++] = e1.getY() * phaseY;
                        linePoints[j++] = e2.getX();
                        linePoints[j++] = e1.getY() * phaseY;
                    }

                    linePoints[j++] = e2.getX();
                    linePoints[j++] = e2.getY() * phaseY;
                }

                if (j > 0) {

                    trans.pointValuesToPixel(linePoints);

                    // Floats drawn, one group per visible entry: non-stepped with range 9 gives 10
                    // * 2 * 2 = 40 floats, which is 10 segments of 4 floats.
                    final int size = Math.max((mXBounds.range + 1) * pointsPerEntryPair, pointsPerEntryPair) * 2;

                    mRenderPaint.setColor(dataSet.getColor());

                    canvas.drawLines(linePoints, 0, size, mRenderPaint);
                }
            }
        }

        // Clears any path effect left on the shared paint so that later drawing with mRenderPaint
        // is not dashed.
        mRenderPaint.setPathEffect(null);
    }


    /**
     * Holds one circle bitmap per circle color of a data set, drawn with the renderer's own
     * paints.
     */
    private class CircleBitmapCache {

        private Bitmap[] circleBitmaps;

        private Path circlePath = new Path();

        protected boolean prepareBitmaps(ILineDataSet dataSet) {

            // setup the array
            circleBitmaps = new Bitmap[dataSet.getCircleColorCount()];
            return false;
        }

        protected void drawCircleBitmaps(ILineDataSet dataSet, boolean drawHole, boolean drawTransparentHole) {

            final int colorCount = dataSet.getCircleColorCount();
            final float circleRadius = dataSet.getCircleRadius();
            final float circleHoleRadius = dataSet.getCircleHoleRadius();

            for (int i = 0; i < colorCount; i++) {

                Bitmap.Config conf = Bitmap.Config.ARGB_4444;

                double radius = circleRadius;
                // The bitmap side is 2.1 times the radius, truncated, which leaves a margin around
                // the circle: radius 10 gives 21.
                int size = (int) (radius * 2.1);
                Bitmap circleBitmap = Bitmap.createBitmap(size, size, conf);

                Canvas canvas = new Canvas(circleBitmap);
                circleBitmaps[i] = circleBitmap;

                mRenderPaint.setColor(dataSet.getCircleColor(i));
                // A non-default circle color becomes a ring in the default color with its hole in
                // the circle's color. The default color keeps its own outer fill and gets a fixed
                // light hole color.
                if (defaultColor != dataSet.getCircleColor(i)) {

                    mCirclePaintInner.setColor(dataSet.getCircleColor(i));
                    mRenderPaint.setColor(defaultColor);
                } else {
                    mCirclePaintInner.setColor(Color.parseColor("#f5f5f5"));
                }

                if (drawTransparentHole) {

                    // Begin path for circle with hole
                    circlePath.reset();

                    // The outer circle is added clockwise and the hole counterclockwise, so the
                    // path's default nonzero fill leaves the hole empty.
                    circlePath.addCircle(circleRadius, circleRadius, circleRadius, Path.Direction.CW);

                    // Cut hole in path
                    circlePath.addCircle(circleRadius, circleRadius, circleHoleRadius, Path.Direction.CCW);

                    // Fill in-between
                    canvas.drawPath(circlePath, mRenderPaint);
                } else {

                    canvas.drawCircle(
                            circleRadius,
                            circleRadius,
                            circleRadius,
                            mRenderPaint);

                    if (drawHole) {
                        canvas.drawCircle(
                                circleRadius,
                                circleRadius,
                                circleHoleRadius,
                                mCirclePaintInner);
                    }
                }
            }
        }

        /**
         * Wraps the index modulo the array length: index 3 with two bitmaps returns the second.
         */
        protected Bitmap getBitmap(int index) {
            return circleBitmaps[index % circleBitmaps.length];
        }
    }
}
