/*
 * Feeds every touch event the RecyclerView sees into a GestureDetector; on a single tap it finds
 * the row under the finger and tells the subclass which half of it was tapped.
 */
package com.obraren.jdd.widget.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns a tap on a row of the RecyclerView into onItemClick, saying whether the tap landed on the
 * left or on the right half of the row (the right half holds the amount). The touch is not
 * consumed, so the row's own click handling still runs.
 */
public abstract class OnItemClickTouchListener implements RecyclerView.OnItemTouchListener {

    private final GestureDetector gestureDetector;

    public OnItemClickTouchListener(final RecyclerView recyclerView) {
        gestureDetector = new GestureDetector(recyclerView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                        // Taps between rows, where no child is found, give no callback.
                        if (child != null) {
                            // The midpoint splits the row: with left 0 and width 1080, right is
                            // set for x from 540 on; exactly one of the two flags is true.
                            boolean right = e.getX() >= child.getLeft() + child.getWidth() / 2f;
                            onItemClick(recyclerView.getChildViewHolder(child), !right, right);
                        }
                        return true;
                    }
                });
    }

    public abstract void onItemClick(RecyclerView.ViewHolder vh, boolean leftPressed, boolean rightPressed);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Returning false never claims the gesture, so onTouchEvent here stays empty and children
        // keep their touches.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
