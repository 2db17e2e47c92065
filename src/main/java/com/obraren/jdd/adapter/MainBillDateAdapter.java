/*
 * A horizontal month picker. The selected month is a wide, styled cell showing year and month, and
 * the other months are narrow cells showing the month only. Layout and width both depend on
 * selectedIndex, so changing the selection rebinds every row.
 */
package com.obraren.jdd.adapter;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obraren.jdd.R;
import com.obraren.jdd.entity.YearMonth;
import com.obraren.jdd.utils.ScreenUtils;

import xyz.zpayh.adapter.BaseAdapter;
import xyz.zpayh.adapter.BaseViewHolder;

/**
 * 功能描述: 日期选择器
 */
public class MainBillDateAdapter extends BaseAdapter<YearMonth> {

    private int selectedIndex;

    public MainBillDateAdapter(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getLayoutRes(int position) {
        // The position doubles as the layout choice, so the selected cell and the others use
        // different layouts.
        if (selectedIndex == position) {
            return R.layout.item_main_bill_date_selected;
        } else {
            return R.layout.item_main_bill_date_unselect;
        }
    }

    @Override
    public void bind(BaseViewHolder holder, int position) {

    }

    @Override
    public void convert(BaseViewHolder holder, YearMonth data, int position) {
        int width = ScreenUtils.getScreenWidth();
        TextView textView = (TextView) holder.find(R.id.tv_item_main_bill_date);
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        if (selectedIndex == position) {
            // On a 1080px screen the selected cell is 360px and the others 180px each, so one
            // selected cell plus four others fill the width.
            layoutParams.width = width / 3;
            textView.setBackgroundResource(R.drawable.bg_bill_date_shape);
            textView.setText(String.format("%d年%d月", data.getYear(), data.getMonth()));
        } else {
            layoutParams.width = width / 6;
            // An entry with a zero year or month renders as a blank cell.
            if (data.getYear() != 0 && data.getMonth() != 0) {
                textView.setText(String.format("%d月", data.getMonth()));
            } else {
                textView.setText("");
            }
            textView.setBackgroundColor(Color.TRANSPARENT);
        }
        textView.setLayoutParams(layoutParams);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // A full rebind is needed because the old and new selected rows both change layout and
        // width.
        notifyDataSetChanged();
    }
}
