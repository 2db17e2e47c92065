/*
 * Shows a yearly income and expense summary. initData takes the current year and calls
 * loadYearStatement, which reads that year's totals and monthly rows from BillRepository, fills
 * the remainder, income and expense views, and gives the months to the list adapter. Tapping the
 * toolbar year opens a year picker; its selection updates currentYear and calls loadYearStatement
 * again, so the screen is rebuilt from the repository. setStatementText draws the integer part of
 * each amount larger than its two decimals.
 */
package com.obraren.jdd.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.obraren.jdd.R;
import com.obraren.jdd.adapter.MonthStatementAdapter;
import com.obraren.jdd.base.BaseActivity;
import com.obraren.jdd.data.BillRepository;
import com.obraren.jdd.entity.YearStatement;
import com.obraren.jdd.utils.DateTimeUtils;
import com.obraren.jdd.utils.TimePickerUtils;
import com.obraren.jdd.widget.CustomDecoration;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

/**
 * 统计
 */

public class BillStatementActivity extends BaseActivity {

    @BindView(R.id.tb_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_toolbar_year)
    TextView tvToolbarYear;
    @BindView(R.id.tv_year_statement_remainder_text)
    TextView tvRemainderText;
    @BindView(R.id.tv_year_statement_remainder)
    TextView tvRemainder;
    @BindView(R.id.tv_year_statement_income)
    TextView tvIncome;
    @BindView(R.id.tv_year_statement_expenses)
    TextView tvExpenses;
    @BindView(R.id.rv_bill_statement)
    RecyclerView mRecyclerView;

    /**
     * The year on screen. The picker opens at this year, and each selection replaces it before the
     * reload.
     */
    private int currentYear;
    private MonthStatementAdapter monthStatementAdapter;

    {
        // The adapter is created once for each activity instance and reused across year changes;
        // each reload replaces only its data.
        monthStatementAdapter = new MonthStatementAdapter();
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.sensor_title_bill_statement);
    }

    @Override
    protected String getToolbarTitle() {
        return null;
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.sensor_event_id_bill_statement);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The title is blanked so the action bar shows no text, because the year is shown in
        // tvToolbarYear instead.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        setStatusBarColor(Color.parseColor("#fafafa"));
        currentYear = DateTimeUtils.getCurrentYear();
        loadYearStatement(currentYear);
    }

    private void loadYearStatement(int year) {
        YearStatement yearStatement = BillRepository.getYearStatement(year);
        //结余
        BigDecimal remainder = yearStatement.getTotalIncome().subtract(yearStatement.getTotalExpenses());
        tvRemainderText.setText((String.format(getString(R.string.text_statement_remainder_year), yearStatement.getYear())));
        // setScale(2, HALF_UP) always leaves exactly two decimals, so setStatementText finds the
        // dot third from the end. For example, 1234.5 becomes "1234.50" and 0.125 becomes "0.13".
        setStatementText(tvRemainder, remainder.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString(), 24, 18);
        setStatementText(tvIncome, yearStatement.getTotalIncome().setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString(), 20, 16);
        setStatementText(tvExpenses, yearStatement.getTotalExpenses().setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString(), 20, 16);
        monthStatementAdapter.setData(yearStatement.getMonthStatements());
        // This layout is shown in place of the list when the year has no month rows.
        monthStatementAdapter.setEmptyLayout(R.layout.layout_search_empty);
        mRecyclerView.setAdapter(monthStatementAdapter);
        mRecyclerView.addItemDecoration(new CustomDecoration(getContext(), LinearLayoutManager.VERTICAL, R.color.bg_common_line, 1));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The label uses the year that was passed in, so it matches the data just loaded.
        tvToolbarYear.setText(year + "年");
    }

    /**
     * When the last dot sits exactly three characters from the end, two AbsoluteSizeSpans are
     * applied, with sizes in dip because the flag is true. For example, "1234.50" has length 7 and
     * its dot at index 4, which is 7 - 3, so "1234" gets integerSize and ".50" (dot included) gets
     * decimalSize. A negative value such as "-12.30" splits the same way. Any other text is set
     * without spans.
     */
    private void setStatementText(TextView textView, String text, int integerSize, int decimalSize) {
        if (isValidText(text)) {
            if (text.contains(".")) {
                int indexOfDot = text.lastIndexOf(".");
                if (indexOfDot == text.length() - 3) {
                    SpannableString spannableString = new SpannableString(text);
                    spannableString.setSpan(new AbsoluteSizeSpan(integerSize, true), 0, text.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan(decimalSize, true), text.length() - 3, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(spannableString);
                } else {
                    textView.setText(text);
                }
            } else {
                textView.setText(text);
            }
        } else {
            textView.setText(text);
        }
    }

    @OnClick(R.id.tv_toolbar_year)
    public void onStatementYearClick(View view) {
        // The picker opens at currentYear. The chosen Date is converted through a Calendar in the
        // default time zone to get its year.
        TimePickerUtils.showDatePickerForYear(getContext(), currentYear, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                currentYear = calendar.get(Calendar.YEAR);
                loadYearStatement(currentYear);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bill_statement;
    }
}
