/*
 * Image view that ignores its parent's size and always measures itself as a square whose side is
 * the screen's diagonal.
 */
package com.obraren.jdd.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.obraren.jdd.utils.ScreenUtils;

public class MyUImageView extends AppCompatImageView {
    public MyUImageView(Context context) {
        super(context);
    }

    public MyUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyUImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The result of the super call is overwritten just below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int height = ScreenUtils.getScreenHeight();
        int width = ScreenUtils.getScreenWidth();
        // Example: 1080×1920 gives sqrt(4852800) ≈ 2202.9, truncated to 2202.
        int diagonal = (int) Math.sqrt(height * height + width * width);
        setMeasuredDimension(diagonal, diagonal);

    }
}
