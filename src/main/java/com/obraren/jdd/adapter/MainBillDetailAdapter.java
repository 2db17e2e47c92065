/*
 * Renders one bill detail: icon, name and a signed-money label. The icon comes from the repository
 * category when it is found, otherwise from the detail itself. The name is the remark when one
 * exists, otherwise the category name from the same source order. The money text uses the expense
 * or the income template, depending on isExpenses.
 */
package com.obraren.jdd.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.jdd.R;
import com.obraren.jdd.data.BillRepository;
import com.obraren.jdd.entity.objectbox.BillDetail;
import com.obraren.jdd.entity.objectbox.TallyCategory;
import com.obraren.jdd.utils.DecimalUtils;

import xyz.zpayh.adapter.BaseAdapter;
import xyz.zpayh.adapter.BaseViewHolder;

public class MainBillDetailAdapter extends BaseAdapter<BillDetail> {

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_main_bill_detail;
    }

    @Override
    public void bind(BaseViewHolder holder, int position) {

    }

    @Override
    public void convert(BaseViewHolder holder, BillDetail data, int position) {
        Context context = holder.itemView.getContext();
        TallyCategory category = BillRepository.findCategory(data.getCategoryName(), data.getCategoryType());
        // A remark replaces the category name as the label, but the icon still follows the
        // category.
        if (!TextUtils.isEmpty(data.getRemark())) {
            holder.setText(R.id.tv_item_main_bill_detail_name, data.getRemark());
            if (category != null) {
                holder.setImage(R.id.iv_item_main_bill_detail_icon, getIconResId(context, category.getCategoryIcon()));
            } else {
                holder.setImage(R.id.iv_item_main_bill_detail_icon, getIconResId(context, data.getCategoryIcon()));
            }
        } else {
            if (category != null) {
                holder.setImage(R.id.iv_item_main_bill_detail_icon, getIconResId(context, category.getCategoryIcon()));
                holder.setText(R.id.tv_item_main_bill_detail_name, category.getCategoryName());
            } else {
                holder.setImage(R.id.iv_item_main_bill_detail_icon, getIconResId(context, data.getCategoryIcon()));
                holder.setText(R.id.tv_item_main_bill_detail_name, data.getCategoryName());
            }
        }

        String money = String.format(data.isExpenses() ? context.getString(R.string.text_item_bill_expenses) :
                context.getString(R.string.text_item_bill_income), DecimalUtils.formatStringTwoDecimals(data.getMoney()));
        holder.setText(R.id.tv_item_main_bill_detail_money, money);
    }

    /**
     * Uses the same "_bill" suffix rule as ChartListAdapter: "food" resolves to the mipmap
     * "food_bill".
     */
    public int getIconResId(Context context, String iconName) {
        if (iconName.contains("_bill")) {
            return context.getResources().getIdentifier(iconName, "mipmap", context.getPackageName());
        }

        return context.getResources().getIdentifier(iconName + "_bill", "mipmap", context.getPackageName());
    }
}
