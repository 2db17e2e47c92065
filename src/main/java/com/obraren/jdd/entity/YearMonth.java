/*
 * Mutable pair of year and month. Nothing checks the range, so setMonth(13) is kept as is, and
 * callers must roll over into the next year themselves.
 */
package com.obraren.jdd.entity;

/**
 * A year and a month (1-12).
 */
public class YearMonth {

    public YearMonth(int year, int month) {
        this.year = year;
        this.month = month;
    }

    private int year;
    private int month;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

}
