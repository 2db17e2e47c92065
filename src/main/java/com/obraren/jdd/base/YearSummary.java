/*
 * Mutable holder for one year's totals: expenses, income, a separate money amount, and lists of
 * GradeData for expenses and income. It does no arithmetic; callers fill and read it through the
 * setters and getters.
 */
package com.obraren.jdd.base;

import com.obraren.jdd.entity.GradeData;

import java.math.BigDecimal;
import java.util.List;

public class YearSummary {
    private int year;
    /**
     * Amounts start at zero, so the no-arg constructor gives zero totals rather than null. The
     * lists stay null until set.
     */
    private BigDecimal totalExpenses = new BigDecimal(0);
    private BigDecimal totalIncome = new BigDecimal(0);
    /**
     * Never derived from the two totals here; it only changes through setMoney.
     */
    private BigDecimal money = new BigDecimal(0);

    private List<GradeData> expensesGradeDatas;
    private List<GradeData> incomeGradeDatas;

    public YearSummary() {

    }

    /**
     * Leaves money at its initial zero. The given totals replace the zero defaults as passed, and
     * may be null.
     */
    public YearSummary(int year, BigDecimal totalExpenses, BigDecimal totalIncome, List<GradeData> expensesGradeDatas, List<GradeData> incomeGradeDatas) {
        this.year = year;
        this.totalExpenses = totalExpenses;
        this.totalIncome = totalIncome;
        this.expensesGradeDatas = expensesGradeDatas;
        this.incomeGradeDatas = incomeGradeDatas;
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

    public List<GradeData> getExpensesGradeDatas() {
        return expensesGradeDatas;
    }

    public void setExpensesGradeDatas(List<GradeData> expensesGradeDatas) {
        this.expensesGradeDatas = expensesGradeDatas;
    }

    public List<GradeData> getIncomeGradeDatas() {
        return incomeGradeDatas;
    }

    public void setIncomeGradeDatas(List<GradeData> incomeGradeDatas) {
        this.incomeGradeDatas = incomeGradeDatas;
    }

    public BigDecimal getMoney() {
        return money;
    }

    public void setMoney(BigDecimal money) {
        this.money = money;
    }
}
