/*
 * Sets item offsets that give a grid equal inner gaps and fixed outer margins, and paints the
 * list's background in one colour.
 */
package com.obraren.jdd.widget;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps for a grid of icons: 15dp at the left and right edges, spacing between columns and below
 * each row; the gaps are filled with the colour.
 */
public class AddCategoryItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final int color;
    private final int edge = (int) (15 * Resources.getSystem().getDisplayMetrics().density + 0.5f);

    public AddCategoryItemDecoration(int spacing, int color) {
        this.spacing = spacing;
        this.color = color;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any other layout manager counts as one column.
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        int column = parent.getChildAdapterPosition(view) % spanCount;
        // every cell gives up the same width: the two edges and the gaps shared out
        int perCell = (2 * edge + (spanCount - 1) * spacing) / spanCount;
        // Example: 4 columns, edge 45px, spacing 30px gives perCell (90+90)/4 = 45, so left insets
        // run 45, 30, 15, 0 and right insets 0, 15, 30, 45; neighbouring insets add up to 30.
        outRect.left = edge + column * (spacing - perCell);
        outRect.right = perCell - outRect.left;
        outRect.bottom = spacing;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // drawColor fills the whole canvas before the items draw, so the colour shows through the
        // offsets.
        c.drawColor(color);
    }
}
