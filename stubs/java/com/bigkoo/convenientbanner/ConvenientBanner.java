/*
 * Stand-in for ConvenientBanner (com.bigkoo:convenientbanner, not served): a horizontal pager of
 * pages built by a CBViewHolderCreator, snapping page by page, optionally looping and turning on
 * its own.
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends RelativeLayout {

    /** Pages in a loop: the adapter repeats the data this many times. */
    private static final int LOOP_COPIES = 300;

    private final RecyclerView pager;
    private final LinearLayoutManager layoutManager;
    private final List<T> data = new ArrayList<>();
    private CBViewHolderCreator creator;
    private OnItemClickListener itemClickListener;
    private OnPageChangeListener pageChangeListener;
    private boolean canLoop = true;
    private long turningInterval;
    private int lastPage = -1;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (turningInterval > 0 && data.size() > 1) {
                pager.smoothScrollToPosition(layoutManager.findFirstVisibleItemPosition() + 1);
                postDelayed(this, turningInterval);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        pager.setLayoutManager(layoutManager);
        new PagerSnapHelper().attachToRecyclerView(pager);
        pager.setAdapter(new PageAdapter());
        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (pageChangeListener != null) {
                    pageChangeListener.onScrollStateChanged(recyclerView, newState);
                }
                int page = getCurrentItem();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && page != lastPage) {
                    lastPage = page;
                    if (pageChangeListener != null) {
                        pageChangeListener.onPageSelected(page);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (pageChangeListener != null) {
                    pageChangeListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ConvenientBanner setPages(CBViewHolderCreator creator, List<T> pages) {
        this.creator = creator;
        data.clear();
        data.addAll(pages);
        lastPage = -1;
        pager.getAdapter().notifyDataSetChanged();
        layoutManager.scrollToPosition(firstPosition());
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
        return this;
    }

    public ConvenientBanner setOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListener = listener;
        return this;
    }

    public ConvenientBanner setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        pager.getAdapter().notifyDataSetChanged();
        layoutManager.scrollToPosition(firstPosition());
        return this;
    }

    /** Turns to the next page every interval ms. */
    public ConvenientBanner startTurning(long interval) {
        removeCallbacks(turn);
        turningInterval = interval;
        postDelayed(turn, interval);
        return this;
    }

    public void stopTurning() {
        turningInterval = 0;
        removeCallbacks(turn);
    }

    /** The data index of the page shown. */
    public int getCurrentItem() {
        int position = layoutManager.findFirstVisibleItemPosition();
        return data.isEmpty() || position < 0 ? -1 : position % data.size();
    }

    private int firstPosition() {
        return canLoop && !data.isEmpty() ? data.size() * (LOOP_COPIES / 2) : 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(turn);
    }

    private class PageAdapter extends RecyclerView.Adapter<Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View page = LayoutInflater.from(parent.getContext()).inflate(creator.getLayoutId(), parent, false);
            page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return creator.createHolder(page);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            int index = position % data.size();
            holder.updateUI(data.get(index));
            holder.itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(index);
                }
            });
        }

        @Override
        public int getItemCount() {
            return canLoop ? data.size() * LOOP_COPIES : data.size();
        }
    }
}
