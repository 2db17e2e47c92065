/*
 * Data for one line-chart point, built on YearSummary and adding an empty-data flag, a month
 * number, preformatted sum and average strings, and the X scale and line colour types that
 * ChartEntry also carries. Only the year, the totals, the two category lists and the two types
 * come through the constructor; the rest is set afterwards.
 */
package com.obraren.jdd.entity;

import com.obraren.jdd.base.YearSummary;

import java.math.BigDecimal;
import java.util.List;

/**
 * 折线对象
 */

public class LineBillData extends YearSummary {

    /**
     * 是否为空数据
     */
    private boolean isNull;

    /**
     * 当前是第几个月
     */
    private int month;

    /**
     * 总和
     */
    private String sum;

    /**
     * 平均数
     */
    private String average;
    /**
     * X刻度类型
     */
    private int xType;
    /**
     * 折线图颜色类型
     */
    private int lineType;

    /**
     * False unless setNull(true) is called, since the constructor leaves it at its default.
     */
    public boolean isNull() {
        return isNull;
    }

    public void setNull(boolean aNull) {
        isNull = aNull;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    /**
     * Sum and average are held as strings and are not worked out from the totals anywhere in this
     * class.
     */
    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    /**
     * 获取平均数
     */
    public String getAverage() {
        return average;
    }

    public void setAverage(String average) {
        this.average = average;
    }

    /**
     * Takes xType before lineType, the reverse of ChartEntry's full constructor, so values copied
     * between the two must be matched by name, not by position.
     */
    public LineBillData(int year, BigDecimal totalExpenses, BigDecimal totalIncome,
                        List<GradeData> expenseGradeDatas,
                        List<GradeData> incomeGradeDatas, int xType, int lineType) {
        super(year, totalExpenses, totalIncome, expenseGradeDatas, incomeGradeDatas);
        this.xType = xType;
        this.lineType = lineType;
    }

    /**
     * X刻度类型
     */
    public int getxType() {
        return xType;
    }

    public void setxType(int xType) {
        this.xType = xType;
    }

    /**
     * 折线图颜色类型
     */
    public int getLineType() {
        return lineType;
    }

    public void setLineType(int lineType) {
        this.lineType = lineType;
    }
}
