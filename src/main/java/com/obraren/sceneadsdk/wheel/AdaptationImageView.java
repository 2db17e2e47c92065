/*
 * Keeps the picture's aspect ratio by taking the height from the given width, and FIT_XY stretches
 * the drawable to fill exactly that box.
 */
package com.obraren.sceneadsdk.wheel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * An image as wide as its parent gives it and as high as the picture's proportions ask.
 */
public class AdaptationImageView extends ImageView {

    public AdaptationImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_XY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        // With no drawable or no intrinsic width, normal ImageView measuring applies, which also
        // avoids dividing by zero.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Width 1080 with a 600x400 picture gives 1080*400/600 = 720; the height spec is ignored.
        setMeasuredDimension(width, width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
    }
}
