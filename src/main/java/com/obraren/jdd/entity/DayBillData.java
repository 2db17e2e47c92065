/*
 * Summary of one day's bills, built on YearSummary's year, totals and category lists, and adding
 * the day's position, date text, weekday text and the bill details. It also serves as a list item:
 * once setAd has been called, getLayoutRes switches it to the advertisement layout.
 */
package com.obraren.jdd.entity;

import com.obraren.jdd.R;
import com.obraren.jdd.base.YearSummary;
import com.obraren.jdd.entity.objectbox.BillDetail;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import xyz.zpayh.adapter.BaseViewHolder;
import xyz.zpayh.adapter.IMultiItem;

/**
 * Implements IMultiItem so a day can sit in the same adapter list as other item types.
 */
public class DayBillData extends YearSummary implements IMultiItem {

    private int dayOfMonth;
    private int dayOfYear;
    private String date;
    private String week;
    /**
     * Starts as an empty list in the short constructor; the long constructor stores whatever list
     * it is given, which may be null.
     */
    private List<BillDetail> billDetails;

    /**
     * Can only be switched on, through setAd; nothing in this class turns it off.
     */
    private boolean isAd = false;


    public void setAd() {
        isAd = true;
    }

    /**
     * Parameter order is year, dayOfYear, dayOfMonth; passing the two day numbers the other way
     * round still compiles.
     */
    public DayBillData(int year,int dayOfYear, int dayOfMonth, String date, String week) {
        // Starts the day with zero expense and income totals and empty expense and income category
        // lists.
        super(year,new BigDecimal(0), new BigDecimal(0), new ArrayList<GradeData>(), new ArrayList<GradeData>());
        this.dayOfYear = dayOfYear;
        this.dayOfMonth = dayOfMonth;
        this.date = date;
        this.week = week;
        this.billDetails = new ArrayList<>();
    }

    public DayBillData(int year,int dayOfYear, int dayOfMonth, String date, String week, BigDecimal totalExpenses, BigDecimal totalIncome, List<GradeData> expenseGradeDatas, List<GradeData> incomeGradeDatas,List<BillDetail> billDetails) {
        super(year,totalExpenses, totalIncome, expenseGradeDatas, incomeGradeDatas);
        this.dayOfYear = dayOfYear;
        this.dayOfMonth = dayOfMonth;
        this.date = date;
        this.week = week;
        this.billDetails = billDetails;
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }

    public void setDayOfMonth(int dayOfMonth) {
        this.dayOfMonth = dayOfMonth;
    }

    public int getDayOfYear() {
        return dayOfYear;
    }

    public void setDayOfYear(int dayOfYear) {
        this.dayOfYear = dayOfYear;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public List<BillDetail> getBillDetails() {
        return billDetails;
    }

    public void setBillDetails(List<BillDetail> billDetails) {
        this.billDetails = billDetails;
    }

    /**
     * When the list is null the detail is dropped without an error, so callers cannot rely on it
     * being stored.
     */
    public void addBillDetail(BillDetail billDetail){
        if (this.billDetails != null) {
            this.billDetails.add(billDetail);
        }
    }

    @Override
    public int getLayoutRes() {
        // Chooses item_main_bill_ad, the layout BillAdItem uses, for an ad day and item_bill_list
        // for every other day.
        return isAd ? R.layout.item_main_bill_ad : R.layout.item_bill_list;
    }

    @Override
    public void convert(BaseViewHolder holder) {
    }

    @Override
    public int getSpanSize() {
        return 0;
    }
}
