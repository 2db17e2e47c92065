/*
 * Records where the latest finger-down landed on the row, in layout-local pixels, for reading
 * after a click.
 */
package com.obraren.jdd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * Ad row that remembers where the last touch went down (also when a child takes the touch), for
 * the ad click report.
 */
public class AdLinearLayout extends LinearLayout {

    private int downX;
    private int downY;

    public AdLinearLayout(Context context) {
        super(context);
    }

    public AdLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Capturing in dispatchTouchEvent, before children are offered the event, records the down
        // even when a child consumes it.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = (int) event.getX();
            downY = (int) event.getY();
        }
        // Handing the event on unchanged leaves normal touch handling as it was.
        return super.dispatchTouchEvent(event);
    }

    public int getDownX() {
        return downX;
    }

    public int getDownY() {
        return downY;
    }
}
