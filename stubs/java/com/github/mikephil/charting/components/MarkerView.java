// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.components.MarkerView (not served):
// a layout drawn onto the chart canvas at a highlighted point.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class MarkerView extends RelativeLayout implements IMarker {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    /** Markers are drawn at the point given, never moved back inside the chart, so no chart is kept. */
    public void setChartView(LineChart chart) {
    }

    @Override
    public MPPointF getOffset() {
        // This stub always gives (0, 0), while MPAndroidChart's MarkerView returns an offset that
        // setOffset can change.
        return new MPPointF(0, 0);
    }

    /** Lays the view out at its wanted size; subclasses set their content first. */
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        measure(unspecified, unspecified);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        MPPointF offset = getOffset();
        int saved = canvas.save();
        canvas.translate(posX + offset.x, posY + offset.y);
        draw(canvas);
        canvas.restoreToCount(saved);
    }
}
