/*
 * Renders one category row of a chart breakdown: icon, amount, name, percentage and a progress
 * bar. The constructor fixes one layout for all rows. Icons come from the category stored in
 * BillRepository when a match is found, otherwise from the row's own icon name. When the row
 * carries extra data text, that text is shown and the title switches to the remarks.
 */
package com.obraren.jdd.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.LayoutRes;

import com.obraren.jdd.R;
import com.obraren.jdd.data.BillRepository;
import com.obraren.jdd.entity.GradeData;
import com.obraren.jdd.entity.objectbox.TallyCategory;
import com.obraren.jdd.utils.DecimalUtils;

import java.math.BigDecimal;

import xyz.zpayh.adapter.BaseAdapter;
import xyz.zpayh.adapter.BaseViewHolder;

public class ChartListAdapter extends BaseAdapter<GradeData> {

    public static final int TYPE_DEFAULT = 0x0001;
    public static final int TYPE_ALTERNATE = 0x0002;

    @LayoutRes
    private int layoutRes;

    /**
     * Any type other than TYPE_DEFAULT, not just TYPE_ALTERNATE, selects the second layout.
     */
    public ChartListAdapter(int type) {
        if (type == TYPE_DEFAULT) {
            layoutRes = R.layout.item_chart_list;
        } else {
            layoutRes = R.layout.item_chart_list_2;
        }
    }

    @Override
    public int getLayoutRes(int viewType) {
        return layoutRes;
    }

    @Override
    public void bind(BaseViewHolder holder, int position) {

    }

    @Override
    public void convert(BaseViewHolder holder, GradeData data, int position) {
        Context context = holder.itemView.getContext();
        TallyCategory category = BillRepository.findCategory(data.getCategoryName(), data.getCategoryType());
        if (category != null) {
            holder.setImage(R.id.iv_item_chart_img, getIconResId(context, category.getCategoryIcon()));
        } else {
            holder.setImage(R.id.iv_item_chart_img, getIconResId(context, data.getCategoryIcon()));
        }
        holder.setText(R.id.tv_item_chart_price, DecimalUtils.formatTwoDecimals(data.getTotalMoney().doubleValue()));
        // getPercent is a fraction. It is scaled to a percentage and rounded half-up to two places
        // (mode 4 is ROUND_HALF_UP), so 0.12345 becomes 12.35.
        BigDecimal percent = data.getPercent().multiply(new BigDecimal(100)).setScale(2, 4);
        holder.setText(R.id.tv_item_chart_title, data.getCategoryName());
        holder.setText(R.id.tv_item_chart_percent, percent.toPlainString() + "%");
        ProgressBar pbProgress = (ProgressBar) holder.find(R.id.pb_item_chart_process);
        // intValue truncates, so 0.45% gives 0. The floor of 1 keeps a sliver of bar visible for
        // tiny shares.
        int percentInt = percent.intValue();
        if (percentInt <= 0) {
            percentInt = 1;
        }
        // The animated setProgress overload exists only from API 24 (N) on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            pbProgress.setProgress(percentInt, true);
        } else {
            pbProgress.setProgress(percentInt);
        }
        if (!TextUtils.isEmpty(data.getData())) {
            holder.setVisibility(R.id.tv_item_chart_data, View.VISIBLE);
            holder.setText(R.id.tv_item_chart_data, data.getData());
            // This overwrites the category name set as the title above, preferring remarks when
            // present.
            String name = TextUtils.isEmpty(data.getRemarks()) ? data.getCategoryName() : data.getRemarks();
            holder.setText(R.id.tv_item_chart_title, name);
        }
    }

    /**
     * Appends "_bill" unless the name already contains it, so "food" and "food_bill" both resolve
     * to the mipmap "food_bill".
     */
    public int getIconResId(Context context, String iconName) {
        if (iconName.contains("_bill")) {
            return context.getResources().getIdentifier(iconName, "mipmap", context.getPackageName());
        }

        return context.getResources().getIdentifier(iconName + "_bill", "mipmap", context.getPackageName());
    }
}
