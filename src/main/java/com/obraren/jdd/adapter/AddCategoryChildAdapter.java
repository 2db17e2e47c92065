/*
 * Shows one grid of icon names. The icon equal to selectedIconName is drawn with its selected
 * image, and every other icon with its normal image. A click only reports the icon name to the
 * listener. The highlight moves only when the caller passes the new name back through
 * setSelectedIconName.
 */
package com.obraren.jdd.adapter;

import android.content.Context;
import android.view.View;

import com.obraren.jdd.R;
import com.obraren.jdd.utils.LogUtils2;

import xyz.zpayh.adapter.BaseAdapter;
import xyz.zpayh.adapter.BaseViewHolder;

public class AddCategoryChildAdapter extends BaseAdapter<String> {

    private String selectedIconName;

    private OnIconSelectListener listener;

    public AddCategoryChildAdapter() {
    }

    @Override
    public int getLayoutRes(int position) {
        return R.layout.item_add_category_child;
    }

    @Override
    public void bind(BaseViewHolder holder, int position) {

    }

    @Override
    public void convert(BaseViewHolder holder, final String iconName, final int position) {
        // Compares exact strings, so "food" and "food_csel" do not match.
        boolean selected = iconName.equals(selectedIconName);

        LogUtils2.log("***** data = " + iconName + "    mSelectedIconName = " + selectedIconName);

        holder.setImage(R.id.iv_item_add_category, getIconResId(holder.itemView.getContext(), iconName, selected));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onIconSelected(iconName);
                }
            }
        });
    }

    /**
     * Derives the mipmap name from the selection state. A selected "food" looks up "food_csel" and
     * an unselected one looks up "food_cnor". A name that already contains the right suffix is
     * used as is. getIdentifier returns 0 when no such resource exists.
     */
    private int getIconResId(Context context, String iconName, boolean selected) {
        if (selected) {
            if (iconName.contains("_csel")) {
                return context.getResources().getIdentifier(iconName, "mipmap", context.getPackageName());
            }
            return context.getResources().getIdentifier(iconName + "_csel", "mipmap", context.getPackageName());
        }

        if (iconName.contains("_cnor")) {
            return context.getResources().getIdentifier(iconName, "mipmap", context.getPackageName());
        }
        return context.getResources().getIdentifier(iconName + "_cnor", "mipmap", context.getPackageName());
    }

    public void setSelectedIconName(String selectedIconName) {
        this.selectedIconName = selectedIconName;
        // Rebinds every row, because the old and the new selected icon both need their images
        // swapped.
        notifyDataSetChanged();
    }

    public void setOnIconSelectedListener(OnIconSelectListener listener) {
        this.listener = listener;
    }

    public interface OnIconSelectListener {
        void onIconSelected(String iconName);
    }
}
