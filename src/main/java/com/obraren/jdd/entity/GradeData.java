/*
 * Holds one row of a ranked breakdown, with money as BigDecimal. The short constructor suits
 * category totals. The long one chains to it and adds the bill id, date text and remark for a
 * single bill. Only percent and totalMoney have setters, so totals can be computed first and
 * shares filled in later.
 */
package com.obraren.jdd.entity;

import java.math.BigDecimal;

/**
 * A category's share of a period's total; the chart detail also uses it for one ranked bill.
 */
public class GradeData {

    private long billId;
    private String categoryIcon;
    private String categoryName;
    private int categoryType;
    private BigDecimal percent;
    private BigDecimal totalMoney;
    private String data;
    private String remarks;

    /**
     * Here categoryType comes last, but in the long constructor it comes fourth, before percent;
     * check the order when switching between them.
     */
    public GradeData(String categoryIcon, String categoryName, BigDecimal percent, BigDecimal totalMoney,
                     int categoryType) {
        this.categoryIcon = categoryIcon;
        this.categoryName = categoryName;
        this.percent = percent;
        this.totalMoney = totalMoney;
        this.categoryType = categoryType;
    }

    /**
     * Delegates first so both forms set the shared fields the same way; with the short form billId
     * stays 0 and data and remarks stay null.
     */
    public GradeData(long billId, String categoryIcon, String categoryName, int categoryType, BigDecimal percent,
                     BigDecimal totalMoney, String data, String remarks) {
        this(categoryIcon, categoryName, percent, totalMoney, categoryType);
        this.billId = billId;
        this.data = data;
        this.remarks = remarks;
    }

    public long getBillId() {
        return billId;
    }

    public String getCategoryIcon() {
        return categoryIcon;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public BigDecimal getPercent() {
        return percent;
    }

    public void setPercent(BigDecimal percent) {
        this.percent = percent;
    }

    public BigDecimal getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(BigDecimal totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getData() {
        return data;
    }

    public String getRemarks() {
        return remarks;
    }
}
