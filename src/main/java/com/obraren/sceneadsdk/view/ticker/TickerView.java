/*
 * A TextView whose setText(String) animates between integers over 800 ms with a ValueAnimator,
 * writing each step through the superclass. Each new call cancels the running animation first.
 * Anything that does not parse as an int is shown at once.
 */
package com.obraren.sceneadsdk.view.ticker;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A number that rolls from the value shown to the new one, keeping the new value's width in
 * digits ("000" to "250").
 */
public class TickerView extends TextView {
    private ValueAnimator animator;

    public TickerView(Context context) {
        super(context);
    }

    public TickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Rolls to the text when both are numbers; other text is shown at once. */
    public void setText(String text) {
        updateText(text, true);
    }

    public void updateText(final String text, boolean animate) {
        if (animator != null) {
            animator.cancel();
        }
        int from;
        final int to;
        try {
            // Both texts must parse; current text such as "1,000", or an empty view, throws here
            // and the new text is set directly.
            from = Integer.parseInt(String.valueOf(getText()));
            to = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            super.setText(text);
            return;
        }
        if (!animate || from == to) {
            super.setText(text);
            return;
        }
        // Zero-pads every step to the new text's length: going from 7 to "250" shows steps such as
        // "007" and "128" before "250".
        final String format = "%0" + text.length() + "d";
        animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                TickerView.super.setText(String.format(format, (Integer) animation.getAnimatedValue()));
            }
        });
        animator.start();
    }
}
