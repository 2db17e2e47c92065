/*
 * Snaps a RecyclerView to whole pages by keeping its total scroll offset from onScrolled deltas. A
 * drag records its starting offset; a fling moves one page from that start, and a drag ending
 * between pages is rounded to the nearest one. Each settle on a page boundary notifies the
 * listener when the page changed.
 */
package com.obraren.jdd.widget.gridpager;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes a RecyclerView scroll by whole pages (a page is the RecyclerView's width, or its height
 * for a vertical layout) and reports the page shown. The layout manager may be set after
 * setUpRecyclerView; it is read when scrolling.
 */
public class PagingScrollHelper {

    public interface OnPageChangeListener {
        void onPageChange(int index);
    }

    private RecyclerView recyclerView;
    private OnPageChangeListener listener;
    /**
     * Sum of all scroll deltas; it is never read back from the RecyclerView, so the helper must be
     * attached before any scrolling.
     */
    private int offset;
    private int startOffset;
    private int currentPage;

    public void setUpRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                int velocity = horizontal() ? velocityX : velocityY;
                // Example: width 1080 and a drag started at 2160 is page 2; positive velocity goes
                // to page 3, negative to page 1.
                int page = startOffset / pageSize();
                // a fling goes one page on in its direction
                scrollToPage(velocity > 0 ? page + 1 : velocity < 0 ? page - 1 : Math.round((float) offset / pageSize()));
                // Returning true stops RecyclerView's own fling, so only the page scroll runs.
                return true;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    startOffset = offset;
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE && pageSize() > 0) {
                    // Idle off a boundary, e.g. offset 1700 with width 1080, rounds to page 2 and
                    // scrolls there; the next idle at 2160 then notifies.
                    if (offset % pageSize() != 0) {
                        scrollToPage(Math.round((float) offset / pageSize()));
                    } else {
                        notifyPage(offset / pageSize());
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                offset += horizontal() ? dx : dy;
            }
        });
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    /** Pages below 0 go to page 0; the layout manager stops at the last page. */
    public void scrollToPage(int page) {
        if (recyclerView == null || pageSize() <= 0) return;
        int target = Math.max(0, page) * pageSize();
        // Already on the target nothing scrolls, so the page is reported directly.
        if (target == offset) {
            notifyPage(Math.max(0, page));
        } else if (horizontal()) {
            recyclerView.smoothScrollBy(target - offset, 0);
        } else {
            recyclerView.smoothScrollBy(0, target - offset);
        }
    }

    private void notifyPage(int page) {
        // currentPage starts at 0, so a first settle on page 0 reports nothing.
        if (page != currentPage) {
            currentPage = page;
            if (listener != null) listener.onPageChange(page);
        }
    }

    private boolean horizontal() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        return layoutManager == null || layoutManager.canScrollHorizontally();
    }

    private int pageSize() {
        return horizontal() ? recyclerView.getWidth() : recyclerView.getHeight();
    }
}
