/*
 * Floating tip panel that counts down in mm:ss, then swaps the countdown text for a sign view. It
 * can also slide off to the right and back using a Scroller. The countdown is a Runnable that
 * reposts itself on the view's queue; startCountdown replaces any running chain, and stopCountdown
 * or detaching ends it. hide and show start the Scroller, and computeScroll reads it on each draw
 * to set translationX. state stops a slide that is already under way from being restarted.
 */
package com.obraren.jdd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.obraren.jdd.R;
import com.obraren.sceneadsdk.util.ViewVisibility;

public class FloatTipView extends RelativeLayout {

    private static final int STATE_IDLE = 0;
    private static final int STATE_HIDING = 1;
    private static final int STATE_SHOWING = 2;

    private static final int SECOND_MS = 1000;

    private TextView countdownText;

    private View signView;

    private Scroller scroller;

    private int state = STATE_IDLE;

    private int remainTime;

    public FloatTipView(Context context) {
        this(context, null);
    }

    public FloatTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        scroller = new Scroller(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Both ids must be in the inflated layout for the countdown to switch between the text and
        // the sign view.
        countdownText = findViewById(R.id.countdown_tv);
        signView = findViewById(R.id.can_sign_btn);
    }

    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (remainTime > 0) {
                // Whole seconds are shown: 125500 ms becomes 125 s and displays as 02:05. Minutes
                // are not capped, so 3600000 ms shows 60:00.
                long seconds = remainTime / 1000;
                int second = (int) (seconds % 60);
                int minute = (int) (seconds / 60);
                if (countdownText != null) {
                    countdownText.setText(String.format("%02d:%02d", minute, second));
                    ViewVisibility.show(countdownText);
                } else {
                    ViewVisibility.hide(signView);
                }
                // Each tick subtracts a fixed second and reposts itself one second later. The tick
                // that finds remainTime at or below zero switches to the sign view and stops
                // reposting.
                remainTime -= SECOND_MS;
                postDelayed(this, SECOND_MS);
            } else {
                ViewVisibility.hide(countdownText);
                ViewVisibility.show(signView);
            }
        }
    };

    public void startCountdown(int milliSeconds) {
        // Removing the pending task first keeps a single chain of ticks, so repeated calls do not
        // speed the countdown up.
        removeCallbacks(countdownTask);
        this.remainTime = milliSeconds;
        // The first tick runs synchronously, so the text updates at once. Zero or negative input
        // switches straight to the sign view.
        countdownTask.run();
    }

    public void stopCountdown() {
        removeCallbacks(countdownTask);
        ViewVisibility.hide(countdownText);
        ViewVisibility.show(signView);
        remainTime = 0;
    }

    public void hide() {
        if (state == STATE_HIDING) {
            return;
        }

        scroller.abortAnimation();
        // Scrolls x from the current translation to the view's width over 500 ms, sliding the
        // panel off by its own width to the right. The y values stay 0 and are unused.
        scroller.startScroll((int) getTranslationX(), 0, (int) (getWidth() - getTranslationX()), 500);
        invalidate();
        state = STATE_HIDING;
    }

    public void show() {
        if (state == STATE_SHOWING) {
            return;
        }

        scroller.abortAnimation();
        // Scrolls x back from the current translation to 0 over 500 ms, so a half-finished hide
        // reverses from where it is.
        scroller.startScroll((int) getTranslationX(), 0, (int) (0 - getTranslationX()), 500);
        invalidate();
        state = STATE_SHOWING;
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, each frame applies the current x as translation and requests
        // another draw. Once it has finished, state returns to idle, so another hide or show can
        // start even in the same direction.
        if (scroller.computeScrollOffset()) {
            setTranslationX(scroller.getCurrX());
            invalidate();
        } else {
            state = STATE_IDLE;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (scroller != null) {
            scroller.abortAnimation();
        }

        removeCallbacks(countdownTask);
        removeCallbacks(null);
    }

    public int getRemainTime() {
        return remainTime;
    }
}
