/*
 * Drives the main bill list, which mixes ad rows (BillAdItem) with per-day rows (DayBillData). A
 * day row shows date, weekday, nonzero income and expense totals, and a nested vertical list of
 * that day's details built with a fresh MainBillDetailAdapter. Taps and long presses on the nested
 * details are forwarded to OnBillItemListener with both the day's position and the detail's
 * position. The bottom separator is hidden on the last row, and its look depends on useBottomLine.
 * Ad clicks go to the consumer set with setAdClickConsumer.
 */
package com.obraren.jdd.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.annimon.stream.function.Consumer;
import com.obraren.jdd.R;
import com.obraren.jdd.entity.BillAdItem;
import com.obraren.jdd.entity.DayBillData;
import com.obraren.jdd.utils.DecimalUtils;
import com.obraren.jdd.utils.ScreenUtils;
import com.obraren.jdd.widget.CustomDecoration;
import com.obraren.jdd.widget.listener.OnItemClickTouchListener;

import java.util.List;

import xyz.zpayh.adapter.BaseMultiAdapter;
import xyz.zpayh.adapter.BaseViewHolder;
import xyz.zpayh.adapter.IMultiItem;

public class MainBillAdapter extends BaseMultiAdapter {

    private boolean useBottomLine;
    private int horizontalMargin;
    private OnBillItemListener billItemListener;
    
    private Consumer<BillAdItem> adClickConsumer;

    public void setAdClickConsumer(Consumer<BillAdItem> adClickConsumer) {
        this.adClickConsumer = adClickConsumer;
    }

    public MainBillAdapter(Context context, boolean useBottomLine) {
        this.useBottomLine = useBottomLine;
        // Stored in pixels and used as the left and right margins of the separator line.
        horizontalMargin = ScreenUtils.dpToPx(15f);
    }



    @Override
    public void setData(@Nullable List<? extends IMultiItem> data) {
        super.setData(data);
    }

    @Nullable
    public DayBillData getDayBillData(int position) {
        // Returns null for ad rows, so callers must check before using the day data.
        IMultiItem multiItemEntity = (IMultiItem) super.getItem(position);
        if (multiItemEntity instanceof DayBillData) {
            return (DayBillData) multiItemEntity;
        }
        return null;
    }

    @Override
    public void convert(BaseViewHolder holder, IMultiItem multiItemEntity, int position) {
        // Runs the base class binding first; the code below only adds type-specific work.
        super.convert(holder, multiItemEntity, position);

        if (multiItemEntity instanceof BillAdItem) {
            BillAdItem info = (BillAdItem) multiItemEntity;
            View itemView = holder.find(R.id.item_main_bill_ad_buttom_line);
            if (position == getData().size() - 1) {
                itemView.setVisibility(View.GONE);
            } else {
                itemView.setVisibility(View.VISIBLE);
            }

            // The click handler is attached only when a consumer is already set at bind time. A
            // consumer set later takes effect on rows bound after that.
            if (adClickConsumer != null) {
                holder.itemView.setOnClickListener(v -> onAdClick(info, v));
            }

            return;
        }


        // Every item that is not an ad is assumed to be a DayBillData.
        DayBillData data = (DayBillData)multiItemEntity;
        Context context = holder.itemView.getContext();
        holder.setText(R.id.tv_item_bill_date, data.getDate());
        holder.setText(R.id.tv_item_bill_week, data.getWeek());

        TextView tvIncome = (TextView) holder.find(R.id.tv_item_bill_income);
        TextView tvExpenses = (TextView) holder.find(R.id.tv_item_bill_expenses);
        if (data.getTotalIncome().doubleValue() > 0) {
            String totalIncome = DecimalUtils.formatBigDecimalTwoDecimals(data.getTotalIncome());
            tvIncome.setText(String.format(context.getString(R.string.text_main_bill_income), totalIncome));
            tvIncome.setVisibility(View.VISIBLE);
            // Posted so the call runs after layout, when the line count and measured widths exist.
            tvIncome.post(() -> alignTextWidths(tvIncome, tvExpenses));
        } else {
            tvIncome.setVisibility(View.GONE);
        }

        if (data.getTotalExpenses().doubleValue() > 0) {
            String totalExpenses = DecimalUtils.formatBigDecimalTwoDecimals(data.getTotalExpenses());
            holder.setText(R.id.tv_item_bill_expenses, String.format(context.getString(R.string.text_main_bill_expenses), totalExpenses));
            holder.setVisibility(R.id.tv_item_bill_expenses, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.tv_item_bill_expenses, View.GONE);
        }

        RecyclerView rvBillDetail = (RecyclerView) holder.find(R.id.rv_bill_detail);
        MainBillDetailAdapter detailAdapter = new MainBillDetailAdapter();
        // The touch listener is attached only on a view's first bind, when no adapter is set yet.
        // A recycled view keeps its single listener instead of stacking more.
        rvBillDetail.removeOnItemTouchListener(null);
        if(rvBillDetail.getAdapter() == null) {
            rvBillDetail.addOnItemTouchListener(new OnItemClickTouchListener(rvBillDetail) {
                @Override
                public void onItemClick(RecyclerView.ViewHolder vh, boolean leftPressed, boolean rightPressed){
                    if(billItemListener != null){
                        // Positions are read at touch time rather than captured at bind time, so
                        // they stay correct after the list shifts.
                        billItemListener.onItemTouched(vh, holder.getAdapterPosition(),
                                vh.getAdapterPosition(), leftPressed, rightPressed);
                    }
                }
            });
        }
        detailAdapter.setOnItemLongClickListener((view, position1) -> handleDetailClick(holder, view, position1));
        detailAdapter.setData(data.getBillDetails());
        // A new detail adapter and layout manager are set on every bind, replacing those of the
        // previous day shown in this view.
        rvBillDetail.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rvBillDetail.setAdapter(detailAdapter);

        View line = holder.find(R.id.iv_item_bill_list_bottom);
        if (useBottomLine) {
            if (position == getData().size() - 1) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }
        } else {
            if (position == getData().size() - 1) {
                line.setVisibility(View.GONE);
            } else {
                // The divider decoration is added once per nested list; the count check stops
                // duplicates on rebinds.
                if (rvBillDetail.getItemDecorationCount() == 0) {
                    rvBillDetail.addItemDecoration(new CustomDecoration(holder.itemView.getContext(), 1, R.color.bg_common_line, 1));
                }
                line.setBackgroundResource(R.color.bg_common_line);
                LinearLayout.LayoutParams lineParams = (LinearLayout.LayoutParams) line.getLayoutParams();
                // In pixels: a 2px line inset by horizontalMargin on each side.
                lineParams.height = 2;
                lineParams.leftMargin = horizontalMargin;
                lineParams.rightMargin = horizontalMargin;
                line.setLayoutParams(lineParams);
                line.setVisibility(View.VISIBLE);
            }
        }
    }

    private void onAdClick(BillAdItem bill, View v) {
        adClickConsumer.accept(bill);
    }
    
    /**
     * Runs only when the income text's last line is cut with an ellipsis. Both views then get the
     * mean of their measured widths, so 300px and 200px become 250px each. Both views must sit in
     * a RelativeLayout for these casts to hold.
     */
    private static void alignTextWidths(TextView tvIncome, TextView tvExpenses) {
        if (tvIncome.getLayout() != null && tvIncome.getLineCount() > 0) {
            if (tvIncome.getLayout().getEllipsisCount(tvIncome.getLineCount() - 1) > 0) {
                int width = (tvIncome.getMeasuredWidth() + tvExpenses.getMeasuredWidth()) / 2;
                RelativeLayout.LayoutParams expensesParams = (RelativeLayout.LayoutParams) tvExpenses.getLayoutParams();
                expensesParams.width = width;
                tvExpenses.setLayoutParams(expensesParams);
                RelativeLayout.LayoutParams incomeParams = (RelativeLayout.LayoutParams) tvIncome.getLayoutParams();
                incomeParams.width = width;
                tvIncome.setLayoutParams(incomeParams);
            }
        }
    }

    /**
     * The long press reports the day's current adapter position and the detail position, then
     * returns false regardless of the listener.
     */
    private boolean handleDetailClick(BaseViewHolder holder, View view, int position) {
        if (billItemListener != null) {
            billItemListener.onDetailSelected(holder.getAdapterPosition(), position);
        }
        return false;
    }

    @Override
    public void bind(BaseViewHolder holder, int position) {

    }

    public void setOnBillActionListener(OnBillItemListener listener) {
        this.billItemListener = listener;
    }

    public interface OnBillItemListener {
        /**
         * item点击回调
         *
         * @param viewHolder      详情项的ViewHolder实例
         * @param parentPosition  日账单在主列表中的位置
         * @param childViewHolder 详情项在详情列表中的位置
         */
        void onItemTouched(RecyclerView.ViewHolder viewHolder,
                           int parentPosition,
                           int childViewHolder,
                           boolean leftPressed,
                           boolean hasAction);

        /**
         * item中的详情项点击回调
         *
         * @param pos     位于主列表（即包含详情列表在内的整个列表）中的位置
         * @param detPos  位于详情列表中的位置
         * @see #onItemTouched(RecyclerView.ViewHolder, int, int, boolean, boolean)
         */
        void onDetailSelected(int pos, int detPos);
    }
}
