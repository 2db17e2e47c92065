/*
 * Drives long-press drag reordering of a category list held inside a NestedScrollView. Only rows
 * whose adapter item is a TallyCategorySelected can move, and only up or down. Each move passes
 * the from and to adapter positions to an OnItemMoveListener, while every drag frame nudges the
 * outer scroll view and keeps the dragged row inside the RecyclerView.
 */
package com.obraren.jdd.widget.callback;

import android.graphics.Canvas;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.obraren.jdd.adapter.CategoryHandlerAdapter;
import com.obraren.jdd.entity.TallyCategorySelected;

public class CategoryTouchSortCallback extends ItemTouchHelper.Callback {

    private OnItemMoveListener moveListener;
    /**
     * Outer scroller nudged on every drag frame; it must be non-null because onChildDraw calls it
     * without a check.
     */
    private NestedScrollView scrollView;

    public CategoryTouchSortCallback(OnItemMoveListener moveListener, NestedScrollView scrollView) {
        this.moveListener = moveListener;
        this.scrollView = scrollView;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Scrolls the outer view 5 px per frame in the drag direction; a dY of zero counts as
        // downward.
        if (dY < 0) {
            scrollView.scrollBy(0, -5);
        } else {
            scrollView.scrollBy(0, 5);
        }
        float top = viewHolder.itemView.getTop() + dY;
        float bottom = top + viewHolder.itemView.getHeight();
        // Clamps the drawn offset: above the top the offset is dropped, and past the bottom it is
        // cut so the row's bottom meets the list's bottom, e.g. list height 800, row 100, top 600,
        // dY 150 gives dY 100.
        if (top < 0) {
            dY = 0;
        } else if (bottom > recyclerView.getHeight()) {
            dY = recyclerView.getHeight() - viewHolder.itemView.getHeight() - viewHolder.itemView.getTop();
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (recyclerView.getAdapter() != null &&
                recyclerView.getAdapter() instanceof CategoryHandlerAdapter &&
                ((CategoryHandlerAdapter) recyclerView.getAdapter()).getItem(viewHolder.getAdapterPosition()) instanceof TallyCategorySelected) {
            // Up and down drag only; the swipe flags are zero, so no swipe starts and onSwiped is
            // not reached.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }
        return 0;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        moveListener.onItemMoved(fromPosition, toPosition);
        // Returning true tells ItemTouchHelper the move took place; reordering the data is left to
        // the listener.
        return true;
    }
}
