/*
 * Shows a fixed list of page views, one per pager position. The views are handed in ready-made.
 * instantiateItem adds the view at that position to the pager and returns the view itself as the
 * page's key, and destroyItem removes it again.
 */
package com.obraren.jdd.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pager over ready-made page views.
 */
public class CategoryViewPagerAdapter extends PagerAdapter {

    private final List<View> pages;

    public CategoryViewPagerAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key returned by instantiateItem is the page view itself, so identity is the whole
        // test.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = pages.get(position);
        // The same view object is added each time its position comes back, so it must have no
        // other parent at this point or addView throws.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
