/*
 * LineChart subclass that swaps in CircleLineRenderer, draws three stacked markers for each
 * highlighted point of a visible data set, and keeps horizontal drags from being taken over by a
 * parent view. LineChartManager attaches the markers; until all three are set, no markers are
 * drawn.
 */
package com.obraren.jdd.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.view.ViewConfigurationCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public class LineChartTouch extends LineChart {
    private DetailsMarkerView detailsMarker;

    private PointMarkerView pointMarker;
    private BottomMark bottomMark;

    private float offsetX;
    private float offsetY;

    private  boolean dragEnabled;

    /**
     * When true, every move asks the parent not to intercept, even a small or vertical one.
     */
    private boolean requestDisallowIntercept;

    public void setBottomMark(BottomMark bottomMark) {
        this.bottomMark = bottomMark;
    }

    public boolean isRequestDisallowInterceptTouch() {
        return requestDisallowIntercept;
    }

    public void setRequestDisallowInterceptTouch(boolean requestDisallowIntercept) {
        this.requestDisallowIntercept = requestDisallowIntercept;
    }

    public LineChartTouch(Context context) {
        super(context);
    }

    public DetailsMarkerView getDetailsMarkerView() {
        return detailsMarker;
    }

    public void setDetailsMarkerView(DetailsMarkerView view) {
        detailsMarker = view;
    }

    public PointMarkerView getPointMarkerView() {
        return pointMarker;
    }

    public void setPointMarkerView(PointMarkerView view) {
        pointMarker = view;
    }

    public LineChartTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChartTouch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void init() {
        // Called from the LineChart constructors; super.init must come first because the renderer
        // needs the mAnimator and mViewPortHandler it creates.
        super.init();
        setNoDataText("");
        setRenderer(new CircleLineRenderer(this, mAnimator, mViewPortHandler));
    }



    @Override
    protected void drawMarkers(Canvas c) {
        if (pointMarker == null || bottomMark == null || detailsMarker == null || !isDrawMarkersEnabled() || !valuesToHighlight()) {
            return;
        }
        for (int i = 0; i < mIndicesToHighlight.length; i++) {

            Highlight highlight = mIndicesToHighlight[i];
            IDataSet set = mData.getDataSetByIndex(highlight.getDataSetIndex());

            if (set == null) {
                continue;
            }

            Entry e = mData.getEntryForHighlight(mIndicesToHighlight[i]);
            int entryIndex = set.getEntryIndex(e);
            // Skips points not yet revealed by an x animation, e.g. with 30 entries at phase 0.5,
            // indices above 15 are skipped.
            if (e == null || entryIndex > set.getEntryCount() * mAnimator.getPhaseX()) continue;

            float[] pos = getMarkerPosition(highlight);

            // check bounds
            if (!mViewPortHandler.isInBounds(pos[0], pos[1])) continue;

            float rectHeight = mViewPortHandler.getChartHeight();


            //只为可见的数据集绘制标识
            LineDataSet dataset = (LineDataSet) getLineData().getDataSetByIndex(highlight.getDataSetIndex());
            // Highlights on hidden data sets stay in place but get no markers.
            if(dataset.isVisible()) {
                float radius = ((LineDataSet) dataset).getCircleRadius();
                // Each marker is refreshed with this entry before drawing, so one marker instance
                // serves every highlight.
                bottomMark.refreshContent(e, highlight);
                bottomMark.draw(c, pos[0], pos[1]);
                detailsMarker.refreshContent(e, highlight);
                // The details marker sits above the bottom mark, shifted up by its height; the
                // point marker drops by the circle radius.
                detailsMarker.draw(c, pos[0], pos[1] - bottomMark.getHeight());
                pointMarker.refreshContent(e, highlight);
                pointMarker.draw(c, pos[0], pos[1]+radius);
            }
        }
    }
    /**
     * X of the last ACTION_DOWN, the baseline for measuring horizontal drift.
     */
    float touchStartX = 0;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                int touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(getContext())) ;
                // Once the horizontal drift exceeds the paging touch slop, the parent is asked not
                // to intercept, so it cannot take over the rest of the gesture.
                if (Math.abs(touchStartX - event.getX()) > touchSlop) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }else if(requestDisallowIntercept) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }

                break;
            default:

                break;
        }
        // Every event still goes to LineChart, so its own highlighting and dragging keep working.
        return super.onTouchEvent(event);
    }
}
