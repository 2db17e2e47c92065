/*
 * Shows the chart popup's options as an icon and a name, with a check mark on selectedPosition. A
 * click reports the row's position to the OnIndexSelectedListener.
 */
package com.obraren.jdd.adapter;

import android.content.Context;
import android.view.View;

import com.obraren.jdd.R;
import com.obraren.jdd.entity.ChartPopupWindow;
import com.obraren.jdd.widget.callback.OnIndexSelectedListener;

import xyz.zpayh.adapter.BaseAdapter;
import xyz.zpayh.adapter.BaseViewHolder;

public class PopupWindowTopAdapter extends BaseAdapter<ChartPopupWindow> {

    /**
     * 选中时，ItemView会显示确认框
     */
    private int selectedPosition = 0;

    private OnIndexSelectedListener callback;

    /**
     * Does not rebind rows, so the caller must refresh the list for the check mark to move.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getLayoutRes(int position) {
        return R.layout.item_top_popupwindow;
    }

    @Override
    public void bind(BaseViewHolder holder, int position) {

    }

    @Override
    public void convert(BaseViewHolder holder, final ChartPopupWindow data, final int position) {
        holder.setImage(R.id.iv_icon, getIconResId(holder.itemView.getContext(), data.getIcon()));
        holder.setText(R.id.tv_content_text, data.getName());
        if(position == selectedPosition){
            holder.setVisibility(R.id.iv_item_select, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.iv_item_select, View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is called without a null check, so setCallback must run before any
                // row can be clicked. The position is the one captured when the row was bound.
                callback.onIndexSelected(position);
            }
        });
    }

    /**
     * The icon name is used as is, with no suffix added, unlike the other adapters.
     */
    public int getIconResId(Context context, String iconName) {
        return context.getResources().getIdentifier(iconName, "mipmap", context.getPackageName());
    }

    public void setCallback(OnIndexSelectedListener callback) {
        this.callback = callback;
    }
}
