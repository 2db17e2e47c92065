/*
 * One month of bills: builds on YearSummary's year, totals and category lists, and adds the month
 * number, a date string and the list of DayBillData for the days in that month.
 */
package com.obraren.jdd.entity;

import com.obraren.jdd.base.YearSummary;

import java.math.BigDecimal;
import java.util.List;

/**
 * Shares YearSummary with DayBillData and WeekBillData, so month, week and day summaries expose
 * the same totals and category lists.
 */
public class MonthBillData extends YearSummary {

    private int month;
    private String date;
    private List<DayBillData> dayBillDatas;

    /**
     * Stores the day list reference as given; no copy is made and null is not replaced.
     */
    public MonthBillData(int year,int month, String date,BigDecimal totalExpenses, BigDecimal totalIncome, List<GradeData> expenseGradeDatas, List<GradeData> incomeGradeDatas, List<DayBillData> dayBillDatas) {
        super(year,totalExpenses, totalIncome, expenseGradeDatas, incomeGradeDatas);
        this.month = month;
        this.date = date;
        this.dayBillDatas = dayBillDatas;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<DayBillData> getDayBillDatas() {
        return dayBillDatas;
    }

    public void setDayBillDatas(List<DayBillData> dayBillDatas) {
        this.dayBillDatas = dayBillDatas;
    }
}
