/*
 * A clickable FrameLayout that calls its listener from performClick, right after the normal click
 * handling, and returns that handling's result unchanged.
 */
package com.obraren.sceneadsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A clickable row that tells its listener when the click's ripple has finished (it uses the
 * system's pressed ripple, so the listener hears of it right after the click).
 */
public class RippleView extends FrameLayout {
    private RippleCompleteListener rippleCompleteListener;

    public interface RippleCompleteListener {
        void onRippleComplete(RippleView rippleView);
    }

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Made clickable so that taps reach performClick even when no OnClickListener is set.
        setClickable(true);
    }

    public void setOnRippleCompleteListener(RippleCompleteListener listener) {
        this.rippleCompleteListener = listener;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        // Runs on every performClick, including ones made by code or accessibility services, and
        // even when super found no click listener.
        if (rippleCompleteListener != null) {
            rippleCompleteListener.onRippleComplete(this);
        }
        return handled;
    }
}
