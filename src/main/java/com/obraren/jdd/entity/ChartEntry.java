/*
 * Chart point that extends the charting library's Entry with a total amount, a line colour type
 * and an X scale type. The plain constructor passes x, y and data up and leaves the extra fields
 * at null and 0; the full constructor sets all of them.
 */
package com.obraren.jdd.entity;

import com.github.mikephil.charting.data.Entry;

import java.math.BigDecimal;

public class ChartEntry extends Entry {

    /**
     * Stays null when the three-argument constructor is used, unless setTotalValue is called
     * later.
     */
    private BigDecimal mTotalValue;
    private int lineType;
    private int xType;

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

    public ChartEntry(float x, float y, Object data) {
        super(x, y, data);
    }

    /**
     * Takes lineType before xType; LineBillData's constructor takes the same two values in the
     * opposite order.
     */
    public ChartEntry(float x, float y, Object data, BigDecimal totalValue, int lineType, int xType) {
        super(x, y, data);
        mTotalValue = totalValue;
        this.lineType = lineType;
        this.xType = xType;
    }

    public BigDecimal getTotalValue() {
        return mTotalValue;
    }

    public void setTotalValue(BigDecimal totalValue) {
        mTotalValue = totalValue;
    }
}
