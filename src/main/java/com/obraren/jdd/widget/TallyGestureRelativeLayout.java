/*
 * A RelativeLayout that feeds the touches it sees to a GestureDetector and calls onFinish2 on the
 * swipe listener when a single scroll step moves upward far enough. onInterceptTouchEvent watches
 * events on their way to children without taking them, and onTouchEvent covers events the layout
 * receives itself.
 */
package com.obraren.jdd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.obraren.jdd.widget.callback.OnFinishListener;

/**
 * 记一笔中的手势操作
 */

public class TallyGestureRelativeLayout extends RelativeLayout {

    public TallyGestureRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public TallyGestureRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Being clickable makes the layout consume the down event when no child does, so the rest
        // of the gesture is delivered here.
        setClickable(true);

        // gestureListener is a field initializer, so it is already set when this line runs.
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    private OnFinishListener swipeUpListener;
    private GestureDetector gestureDetector;

    private final GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            // distanceY is the distance since the previous scroll callback, positive when the
            // finger moves up. Only a single step over 40 px fires: one 50 px step does, five 10
            // px steps do not, and a long swipe can fire more than once.
            if (distanceY > SWIPE_THRESHOLD) {
                if (swipeUpListener != null) {
                    swipeUpListener.onFinish2();
                }
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    };

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        gestureDetector.onTouchEvent(event);

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // When no child takes the touch, later events skip the intercept hook and arrive here.
        // The down event was already observed in onInterceptTouchEvent.
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            gestureDetector.onTouchEvent(event);
        }

        return super.onTouchEvent(event);
    }

    public void setOnSwipeUpListener(OnFinishListener listener) {
        swipeUpListener = listener;
    }

    /**
     * 手势 拾取高度
     */
    public static final int SWIPE_THRESHOLD = 40;
}
