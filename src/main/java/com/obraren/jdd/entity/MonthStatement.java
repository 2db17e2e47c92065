/*
 * Mutable totals for one month. The year is fixed at construction, while the month and both totals
 * can be set again. The totals start at BigDecimal.ZERO, so callers can add to them without a null
 * check.
 */
package com.obraren.jdd.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One month's row of the year statement; totals start at zero.
 */
public class MonthStatement implements Serializable {

    private int year;
    private int month;
    /**
     * BigDecimal is immutable, so accumulate by replacing, e.g.
     * setTotalExpenses(getTotalExpenses().add(x)).
     */
    private BigDecimal totalExpenses = BigDecimal.ZERO;
    private BigDecimal totalIncome = BigDecimal.ZERO;

    public MonthStatement(int year, int month) {
        this.year = year;
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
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
