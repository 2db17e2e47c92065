/*
 * Builds the app's small view animations: a horizontal shake, a scale pulse, and vertical slide-in
 * and slide-out sets. The shake and slides are returned for the caller to start, while the pulse
 * starts itself on the given view.
 */
package com.obraren.jdd.utils;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

public class AnimHelper {

    private static final int ANIM_DURATION_SHORT = 300;
    private static final int ANIM_DURATION_LONG = 500;

    /**
     * 左右颤动的动画
     */
    public static Animation createShakeAnimation() {
        // Targets 0 to 10 px on X; CycleInterpolator(3) turns this into three swings either side
        // of the start within the 500 ms, ending where the view began.
        final Animation shake = new TranslateAnimation(0, 10, 0, 0);
        Interpolator interpolator = new CycleInterpolator(3);
        shake.setInterpolator(interpolator);
        shake.setDuration(ANIM_DURATION_LONG);
        return shake;
    }

    /**
     * 脉冲动画
     */
    public static void playPulseAnimation(View view) {
        if (view == null) {
            return;
        }
        // Shapes the 300 ms pulse: shrink to 0.9 at a quarter, grow to 1.1 at half, hold 1.1 until
        // three quarters, then return to 1. X and Y share the keyframes so the view scales evenly.
        Keyframe kf0 = Keyframe.ofFloat(0f, 1f);
        Keyframe kf1 = Keyframe.ofFloat(0.25f, 0.9f);
        Keyframe kf2 = Keyframe.ofFloat(0.5f, 1.1f);
        Keyframe kf3 = Keyframe.ofFloat(0.75f, 1.1f);
        Keyframe kf4 = Keyframe.ofFloat(1f, 1f);

        PropertyValuesHolder pvhX = PropertyValuesHolder.ofKeyframe(View.SCALE_X, kf0, kf1, kf2, kf3, kf4);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, kf0, kf1, kf2, kf3, kf4);

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY);
        animator.setDuration(ANIM_DURATION_SHORT);
        animator.start();
    }

    /**
     * 向上滑动的动画
     */
    public static Animation createSlideUpAnimation(Context context, int screenPixelHeight) {
        AnimationSet set = new AnimationSet(context, null);
        // Fill-after keeps the view at the end position once the run finishes instead of snapping
        // back. These slides use a fixed 100 ms rather than the class durations.
        set.setFillAfter(true);
        // Starts screenPixelHeight pixels below the view's laid-out position and ends on it, so
        // passing the screen height brings the view in from below the bottom edge.
        TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, screenPixelHeight, 0.0F);
        animation.setDuration(100L);
        set.addAnimation(animation);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        return set;
    }

    /**
     * 向下滑动的动画
     */
    public static Animation createSlideDownAnimation(Context context, int screenPixelHeight) {
        AnimationSet set = new AnimationSet(context, null);
        set.setFillAfter(true);
        // The mirror of the slide-up: it moves from the laid-out position down by
        // screenPixelHeight, and with fill-after the view stays off screen.
        TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, screenPixelHeight);
        animation.setDuration(100L);
        set.addAnimation(animation);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        return set;
    }
}
