/*
 * Serializable record of one year's totals: total expenses, total income and a list of
 * MonthStatement entries, each read and replaced through plain getters and setters.
 */
package com.obraren.jdd.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class YearStatement implements Serializable {

    private int year;

    /**
     * These initial zero values and the empty list are always overwritten by the only constructor,
     * so passing null there leaves the field null.
     */
    private BigDecimal totalExpenses = new BigDecimal(0);

    private BigDecimal totalIncome = new BigDecimal(0);

    private List<MonthStatement> monthStatements = new ArrayList<>();

    /**
     * Stores the month list as given, without copying it.
     */
    public YearStatement(int year,BigDecimal totalExpenses, BigDecimal totalIncome, List<MonthStatement> monthStatements) {
        this.year = year;
        this.totalExpenses = totalExpenses;
        this.totalIncome = totalIncome;
        this.monthStatements = monthStatements;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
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

    public List<MonthStatement> getMonthStatements() {
        return monthStatements;
    }

    public void setMonthStatements(List<MonthStatement> monthStatements) {
        this.monthStatements = monthStatements;
    }
}
