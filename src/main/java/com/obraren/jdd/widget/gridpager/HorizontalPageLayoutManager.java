/*
 * Lays items on side-by-side pages and scrolls them through a single offsetX. onMeasure measures
 * the first item once to fix itemHeight and wrap the height; layout and every scroll call fill,
 * which scraps all children and lays out only the pages overlapping the visible window. The scroll
 * computations report the same offset and page width.
 */
package com.obraren.jdd.widget.gridpager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays items out in pages of rows x columns, filled row by row; pages sit side by side and scroll
 * horizontally. A page is as wide as the RecyclerView; a row is as high as its first item, and the
 * RecyclerView wraps rows x that height.
 */
public class HorizontalPageLayoutManager extends RecyclerView.LayoutManager {

    private final int rows;
    private final int columns;
    private int offsetX;
    /**
     * 0 until onMeasure has measured the first item; fill then falls back to each item's own
     * height.
     */
    private int itemHeight;

    public HorizontalPageLayoutManager(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int pageCount() {
        // Ceiling division: 10 items at 2 rows by 4 columns gives (10+7)/8 = 2 pages.
        return (getItemCount() + rows * columns - 1) / (rows * columns);
    }

    private int itemWidth() {
        return pageWidth() / columns;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int width = View.MeasureSpec.getSize(widthSpec);
        int height = View.MeasureSpec.getSize(heightSpec);
        // An exact height from the parent is kept; otherwise the first item, measured at one
        // column's width, sets every row's height.
        if (View.MeasureSpec.getMode(heightSpec) != View.MeasureSpec.EXACTLY && state.getItemCount() > 0) {
            View first = recycler.getViewForPosition(0);
            first.measure(View.MeasureSpec.makeMeasureSpec((width - getPaddingLeft() - getPaddingRight()) / columns,
                    View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            itemHeight = first.getMeasuredHeight();
            recycler.recycleView(first);
            height = itemHeight * rows + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offsetX = 0;
            return;
        }
        // Clamping covers items removed since the last scroll; going from three pages to one
        // resets the offset to 0.
        offsetX = Math.min(offsetX, maxOffset());
        fill(recycler);
    }

    private int maxOffset() {
        return Math.max(0, (pageCount() - 1) * pageWidth());
    }

    /** Lays out the items of the visible pages only. */
    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int pageWidth = pageWidth();
        if (pageWidth <= 0) return;
        int perPage = rows * columns;
        int firstPage = offsetX / pageWidth;
        // Example: page width 1000 and offsetX 1500 show pages 1 and 2; offsetX 2000 gives first
        // and last page both 2.
        int lastPage = Math.min(pageCount() - 1, (offsetX + pageWidth - 1) / pageWidth);
        int itemWidth = itemWidth();
        for (int i = firstPage * perPage; i < Math.min(getItemCount(), (lastPage + 1) * perPage); i++) {
            int page = i / perPage;
            int row = (i % perPage) / columns;
            // Items fill a page row by row: with 4 columns and 8 per page, index 9 is page 1, row
            // 0, column 1.
            int column = i % columns;
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, getWidth() - itemWidth, 0);
            int height = itemHeight > 0 ? itemHeight : getDecoratedMeasuredHeight(view);
            int left = getPaddingLeft() + page * pageWidth + column * itemWidth - offsetX;
            int top = getPaddingTop() + row * height;
            layoutDecorated(view, left, top, left + getDecoratedMeasuredWidth(view), top + getDecoratedMeasuredHeight(view));
        }
        // Scrapped views not reused in this pass are recycled; the list is copied because
        // recycling removes them from the scrap.
        for (RecyclerView.ViewHolder holder : new java.util.ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Clamped to 0..maxOffset; returning only the consumed part lets RecyclerView stop at the
        // ends.
        int target = Math.max(0, Math.min(maxOffset(), offsetX + dx));
        int consumed = target - offsetX;
        offsetX = target;
        fill(recycler);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        // Jumps to the start of the page holding the position, e.g. position 9 with 8 per page
        // goes to one page width.
        offsetX = Math.min(maxOffset(), position / (rows * columns) * pageWidth());
        requestLayout();
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return offsetX;
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        return pageCount() * pageWidth();
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return pageWidth();
    }
}
