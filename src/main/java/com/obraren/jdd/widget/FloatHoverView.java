/*
 * Lets a container be dragged around inside its parent. onInterceptTouchEvent watches each gesture
 * and takes it only once the finger passes the touch slop; onTouchEvent then moves the view by the
 * raw-coordinate delta and clamps it to the parent's bounds. lastX and lastY are shared by both
 * methods, so the drag continues from the point where interception began.
 */
package com.obraren.jdd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * Floating container for the hover ad on the bill page. It can be dragged inside its parent; a
 * touch that does not move past the touch slop still reaches the children as a click.
 */
public class FloatHoverView extends RelativeLayout {

    private final int touchSlop;
    private float lastX, lastY;
    private boolean dragging;

    public FloatHoverView(Context context) {
        this(context, null);
    }

    public FloatHoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Distance is measured from the down point, so the total travel must exceed the
                // slop; once this returns true, later events of the gesture go to onTouchEvent.
                dragging = Math.abs(event.getRawX() - lastX) > touchSlop
                        || Math.abs(event.getRawY() - lastY) > touchSlop;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getRawX();
            lastY = event.getRawY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            View parent = (View) getParent();
            // Raw coordinates are used because the view itself moves; view-local coordinates would
            // shift under the finger.
            float x = getX() + event.getRawX() - lastX;
            float y = getY() + event.getRawY() - lastY;
            // kept inside the parent
            setX(Math.max(0, Math.min(x, parent.getWidth() - getWidth())));
            setY(Math.max(0, Math.min(y, parent.getHeight() - getHeight())));
            lastX = event.getRawX();
            lastY = event.getRawY();
        }
        return true;
    }
}
