// Stand-in for ConvenientBanner (com.bigkoo:convenientbanner, not served): a horizontal pager of pages made by
// the creator's holders, one page per data item; it can turn the pages by itself and wrap from the
// last page to the first.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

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

public class ConvenientBanner<T> extends FrameLayout {

    private final RecyclerView pager;
    private final LinearLayoutManager layoutManager;
    private final List<T> pages = new ArrayList<>();
    private CBViewHolderCreator creator;
    private OnItemClickListener itemClickListener;
    private OnPageChangeListener pageChangeListener;
    private boolean canLoop = true;
    private long turningTime;
    private int current;

    /**
     * Auto-turning keeps running while a finger is on the banner; the library stops it on touch
     * down and restarts it on lift.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (turningTime <= 0 || pages.size() < 2) return;
            int next = current + 1;
            if (next >= pages.size()) {
                // Wrapping scrolls back across every page to the first, and a manual swipe stops
                // at the last page, where the library's loop goes on forward past the end.
                if (!canLoop) return;
                next = 0;
            }
            pager.smoothScrollToPosition(next);
            postDelayed(this, turningTime);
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
        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int shown = layoutManager.findFirstCompletelyVisibleItemPosition();
                    if (shown != RecyclerView.NO_POSITION && shown != current) {
                        current = shown;
                        if (pageChangeListener != null) pageChangeListener.onPageSelected(shown);
                    }
                }
                if (pageChangeListener != null) pageChangeListener.onScrollStateChanged(rv, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                if (pageChangeListener != null) pageChangeListener.onScrolled(rv, dx, dy);
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ConvenientBanner<T> setPages(CBViewHolderCreator creator, List<T> data) {
        this.creator = creator;
        pages.clear();
        pages.addAll(data);
        current = 0;
        pager.setAdapter(new PageAdapter());
        return this;
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
        return this;
    }

    public ConvenientBanner<T> setOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListener = listener;
        return this;
    }

    public ConvenientBanner<T> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        return this;
    }

    public ConvenientBanner<T> startTurning(long turningTime) {
        removeCallbacks(turn);
        this.turningTime = turningTime;
        postDelayed(turn, turningTime);
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    private class PageAdapter extends RecyclerView.Adapter<Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(creator.getLayoutId(), parent, false);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return creator.createHolder(view);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            holder.updateUI(pages.get(position));
            holder.itemView.setOnClickListener(v -> {
                if (itemClickListener != null) itemClickListener.onItemClick(holder.getAdapterPosition());
            });
        }

        @Override
        public int getItemCount() {
            return pages.size();
        }
    }
}
