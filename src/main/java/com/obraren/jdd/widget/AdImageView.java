/*
 * Records where the latest finger-down landed, in view-local pixels, so a click handler can read
 * it afterwards.
 */
package com.obraren.jdd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Ad image that remembers where the last touch went down, for the ad click report.
 */
public class AdImageView extends AppCompatImageView {

    private int downX;
    private int downY;

    public AdImageView(Context context) {
        super(context);
    }

    public AdImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the down is stored, so later moves don't shift it; both values stay 0 before any
        // touch.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // getX is relative to this view and is truncated to whole pixels.
            downX = (int) event.getX();
            downY = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    public int getDownX() {
        return downX;
    }

    public int getDownY() {
        return downY;
    }
}
