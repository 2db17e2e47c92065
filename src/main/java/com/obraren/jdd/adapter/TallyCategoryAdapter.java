/*
 * Draws each category as an item_tally_category cell holding the category's name and icon. The
 * icon's mipmap is looked up by name, with a "_csel" suffix for the item at selectedIndex and
 * "_cnor" for every other item. When itemWidth is set, it also forces each cell to that width.
 */
package com.obraren.jdd.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.obraren.jdd.R;
import com.obraren.jdd.entity.objectbox.TallyCategory;

import xyz.zpayh.adapter.BaseAdapter;
import xyz.zpayh.adapter.BaseViewHolder;

/**
 * Category grid of the tally keypad: icon and name, the selected one in its "_csel" icon, the
 * others in "_cnor" (the plain icon name when there is no such variant).
 */
public class TallyCategoryAdapter extends BaseAdapter<TallyCategory> {

    /**
     * Zero, the default, leaves the layout's own width in place; setItemWidth must be called
     * before cells are bound to take effect.
     */
    private int itemWidth;
    private int selectedIndex = -1;

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    /** -1 selects none. */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Redraws every item so that the previously selected cell goes back to its "_cnor" icon.
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutRes(int index) {
        return R.layout.item_tally_category;
    }

    @Override
    public void bind(BaseViewHolder holder, int layoutRes) {
        // bind applies this width per holder, so cells bound before setItemWidth keep their old
        // width.
        if (itemWidth > 0) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            params.width = itemWidth;
            holder.itemView.setLayoutParams(params);
        }
    }

    @Override
    public void convert(BaseViewHolder holder, TallyCategory category, int index) {
        Context context = holder.itemView.getContext();
        holder.setText(R.id.tv_item_tally_category, category.getCategoryName());
        holder.setImage(R.id.iv_item_tally_category, iconRes(context, category.getCategoryIcon(), index == selectedIndex));
    }

    private static int iconRes(Context context, String icon, boolean selected) {
        // For example, if the icon is "x" and index equals selectedIndex, this looks for mipmap
        // "x_csel", and if that is missing it falls back to mipmap "x"; when neither exists the
        // result is 0.
        int res = context.getResources().getIdentifier(icon + (selected ? "_csel" : "_cnor"), "mipmap", context.getPackageName());
        return res != 0 ? res : context.getResources().getIdentifier(icon, "mipmap", context.getPackageName());
    }
}
