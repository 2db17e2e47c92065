/*
 * Draws a drawable divider after each RecyclerView child. A vertical list gets a horizontal line
 * under each item, and a horizontal list gets a vertical line to its right. getItemOffsets
 * reserves the matching space. The drawable's intrinsic height or width sets the line thickness.
 * In vertical mode a positive padding shortens the drawable at both ends and fills the gap with a
 * white rectangle.
 */
package com.obraren.jdd.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obraren.jdd.R;

public class CustomDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private Drawable divider;
    private Paint dividerPaint;
    private int orientation;
    private int dividerPadding;

    public CustomDecoration(Context context, int orientation, int dividerRes, int dividerPadding) {
        divider = context.getResources().getDrawable(dividerRes);
        this.dividerPadding = dividerPadding;
        dividerPaint = new Paint();
        dividerPaint.setColor(context.getResources().getColor(R.color.white));
        dividerPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setAntiAlias(true);
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        // Any value other than the two constants throws IllegalArgumentException, including when
        // passed to the constructor.
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (orientation == VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        // Subtracting one skips the last attached child. With 3 children, lines are drawn under
        // children 0 and 1 only.
        final int childCount = parent.getChildCount() - 1;
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The line starts just below the child's bottom margin and is as tall as the
            // drawable's intrinsic height.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            // With padding 16, the white rectangle spans the full width and the drawable is drawn
            // 16 px in from each side on top of it, so white shows at both ends.
            if (dividerPadding > 0) {
                c.drawRect(left, top, right, bottom, dividerPaint);
                divider.setBounds(left + dividerPadding, top, right - dividerPadding, bottom);
            } else {
                divider.setBounds(left, top, right, bottom);
            }
            divider.draw(c);
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        // As in the vertical case, the last attached child gets no line, and the line spans the
        // padded height of the list.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // Every item reserves the divider thickness, below it for vertical lists or to its right
        // for horizontal ones.
        if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

}
