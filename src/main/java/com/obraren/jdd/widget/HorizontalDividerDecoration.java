/*
 * Reserves a fixed-height strip under every RecyclerView item and paints a line in it. The line is
 * inset from both sides and drawn for every attached child except the last.
 */
package com.obraren.jdd.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obraren.jdd.R;

public class HorizontalDividerDecoration extends RecyclerView.ItemDecoration {

    private Paint dividerPaint;

    private float inset;

    private int dividerHeight;

    public HorizontalDividerDecoration(Context context, float inset) {
        this.inset = inset;

        dividerPaint = new Paint();
        dividerPaint.setColor(context.getResources().getColor(R.color.bg_common_line));
        // Thickness comes from a dimension resource converted to whole pixels.
        dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.dist_0_3);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item, including the last, gets this bottom offset.
        outRect.bottom = dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();

        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            float top = child.getBottom();
            float bottom = child.getBottom() + dividerHeight;

            // inset is in pixels and applied to both ends. With width 1080, no padding and inset
            // 32, the line runs from 32 to 1048.
            c.drawRect(left + inset, top, right - inset, bottom, dividerPaint);
        }
    }
}
