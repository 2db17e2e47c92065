// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.animation.ChartAnimator (not served).
// This stand-in does not animate: both phases stay at 1, so every point is drawn at full height.
package com.github.mikephil.charting.animation;

public class ChartAnimator {

    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;

    public float getPhaseX() {
        return mPhaseX;
    }

    public float getPhaseY() {
        return mPhaseY;
    }
}
