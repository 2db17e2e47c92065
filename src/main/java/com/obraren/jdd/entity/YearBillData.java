/*
 * Extends YearSummary with a per-month list. The constructor passes the year, both totals and both
 * category-share lists up to the superclass and keeps only the month list here. MonthData rows
 * carry a month number with its two totals, and those totals can be replaced after construction.
 */
package com.obraren.jdd.entity;

import com.obraren.jdd.base.YearSummary;

import java.math.BigDecimal;
import java.util.List;

/**
 * A year's totals with its category shares and one entry per month.
 */
public class YearBillData extends YearSummary {

    private List<MonthData> monthBillDatas;

    public YearBillData(int year, BigDecimal totalExpenses, BigDecimal totalIncome, List<GradeData> expensesGradeDatas,
                        List<GradeData> incomeGradeDatas, List<MonthData> monthBillDatas) {
        super(year, totalExpenses, totalIncome, expensesGradeDatas, incomeGradeDatas);
        // Stored as given, not copied; the order of the list and whether every month has a row are
        // up to the caller.
        this.monthBillDatas = monthBillDatas;
    }

    public List<MonthData> getMonthBillDatas() {
        return monthBillDatas;
    }

    public static class MonthData {
        private int month;
        private BigDecimal totalExpenses;
        private BigDecimal totalIncome;

        /**
         * The totals stay null if the caller passes null, because unlike MonthStatement nothing
         * defaults them to zero.
         */
        public MonthData(int month, BigDecimal totalExpenses, BigDecimal totalIncome) {
            this.month = month;
            this.totalExpenses = totalExpenses;
            this.totalIncome = totalIncome;
        }

        public int getMonth() {
            return month;
        }

        public BigDecimal getTotalExpenses() {
            return totalExpenses;
        }

        public void setTotalExpenses(BigDecimal totalExpenses) {
            this.totalExpenses = totalExpenses;
        }

        public BigDecimal getTotalIncome() {
            return totalIncome;
        }

        public void setTotalIncome(BigDecimal totalIncome) {
            this.totalIncome = totalIncome;
        }
    }
}
