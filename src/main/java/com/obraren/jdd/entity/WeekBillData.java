/*
 * Weekly bill summary that adds the week number within the year to YearSummary's year, totals and
 * category lists.
 */
package com.obraren.jdd.entity;

import com.obraren.jdd.base.YearSummary;

import java.math.BigDecimal;
import java.util.List;

public class WeekBillData extends YearSummary {

    private int weekOfYear;

    /**
     * Passes the year and all totals and lists to YearSummary and keeps only weekOfYear here.
     */
    public WeekBillData(int year,int weekOfYear, BigDecimal totalExpenses, BigDecimal totalIncome, List<GradeData> expenseGradeDatas, List<GradeData> incomeGradeDatas) {
        super(year,totalExpenses, totalIncome, expenseGradeDatas, incomeGradeDatas);
        this.weekOfYear = weekOfYear;
    }

    public int getWeekOfYear() {
        return weekOfYear;
    }

    public void setWeekOfYear(int weekOfYear) {
        this.weekOfYear = weekOfYear;
    }
}
