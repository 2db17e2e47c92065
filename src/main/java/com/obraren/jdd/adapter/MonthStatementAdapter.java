/*
 * Lists monthly statements with income, expenses and their difference, each rounded half-up to two
 * decimals. The month label is enabled only for the month current when the adapter was built.
 */
package com.obraren.jdd.adapter;

import android.widget.TextView;

import com.obraren.jdd.R;
import com.obraren.jdd.entity.MonthStatement;
import com.obraren.jdd.entity.YearMonth;
import com.obraren.jdd.utils.DateTimeUtils;

import java.math.BigDecimal;

import xyz.zpayh.adapter.BaseAdapter;
import xyz.zpayh.adapter.BaseViewHolder;

public class MonthStatementAdapter extends BaseAdapter<MonthStatement> {

    private YearMonth currentMonth;

    public MonthStatementAdapter() {
        // Captured once, so the highlighted month stays fixed for the adapter's lifetime.
        currentMonth = DateTimeUtils.getCurrentYearMonth();
    }

    @Override
    public int getLayoutRes(int position) {
        return R.layout.item_statement_month;
    }

    @Override
    public void bind(BaseViewHolder holder, int position) {

    }

    @Override
    public void convert(BaseViewHolder holder, MonthStatement data, int position) {
        // Taken from the unrounded values before scaling: 1200.500 - 800.255 = 400.245, which
        // prints as 400.25.
        BigDecimal remainder = data.getTotalIncome().subtract(data.getTotalExpenses());
        TextView tvMonth = (TextView) holder.find(R.id.tv_item_statement_month);
        // The enabled state lets the label's styling mark only the current month.
        tvMonth.setEnabled(currentMonth.getYear() == data.getYear() && currentMonth.getMonth() == data.getMonth());
        tvMonth.setText(data.getMonth() + "月");
        holder.setText(R.id.tv_item_statement_income, data.getTotalIncome().setScale(2, 4).toPlainString());
        holder.setText(R.id.tv_item_statement_expenses, data.getTotalExpenses().setScale(2, 4).toPlainString());
        holder.setText(R.id.tv_item_statement_remainder, remainder.setScale(2, 4).toPlainString());
    }
}
