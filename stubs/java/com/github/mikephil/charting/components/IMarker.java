// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.components.IMarker (not served).
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * This stub lacks getOffsetForDrawingAtPoint, which the MPAndroidChart interface also declares.
 */
public interface IMarker {

    /** Where the marker's top left goes, relative to the drawing point. */
    MPPointF getOffset();

    /** Updates the content for the highlighted entry. */
    void refreshContent(Entry e, Highlight highlight);

    void draw(Canvas canvas, float posX, float posY);
}
