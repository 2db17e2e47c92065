/*
 * Shows a GIF, given by resource id, in a small dialog at the right edge over a 30% dim, and
 * closes it on its own after the animation has played twice. After closing it calls
 * onAnimationFinished, an empty method a subclass can override to react.
 */
package com.obraren.jdd.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.obraren.jdd.R;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 记账指引弹窗
 */
public class GuidanceDialog extends Dialog {

    public GuidanceDialog(@NonNull Context context, @DrawableRes int drawable) {
        super(context);
        setContentView(R.layout.dialog_guidance);

        GifImageView gifImageView = findViewById(R.id.iv_dialog_guidance);
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(lp);

            getWindow().setBackgroundDrawableResource(R.color.transparent);
            getWindow().setGravity(Gravity.RIGHT);
            getWindow().setDimAmount(0.3f);
        }
        try {
            GifDrawable drawable2 = new GifDrawable(getContext().getResources(), drawable);
            drawable2.setLoopCount(2);
            drawable2.addAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationCompleted(int loopNumber) {
                    // Loop numbers count from zero, so 1 marks the end of the second and last
                    // loop.
                    if (loopNumber == 1) {
                        dismiss();
                        onAnimationFinished();
                    }
                }
            });
            drawable2.start();
            gifImageView.setImageDrawable(drawable2);

            // Looks up the platform title divider by resource name and makes it transparent; the
            // null check covers a window without one.
            View divider = findViewById(context.getResources().getIdentifier("android:id/titleDivider", null, null));
            if (divider != null) {
                divider.setBackgroundColor(Color.TRANSPARENT);
            }
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }


    /**
     * 动画播放完毕
     */
    public void onAnimationFinished() {

    }
}
