/*
 * Stand-in for SherlockAdapter (xyz.zpayh.adapter, not served): a row that knows its own layout
 * and binds itself.
 */
package xyz.zpayh.adapter;

import androidx.annotation.LayoutRes;

public interface IMultiItem {
    @LayoutRes
    int getLayoutRes();

    void convert(BaseViewHolder holder);

    /**
     * Nothing in this stub reads the span size, unlike SherlockAdapter, which gives grid rows
     * their spans from it.
     */
    int getSpanSize();
}
