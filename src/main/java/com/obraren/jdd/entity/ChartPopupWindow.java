/*
 * Immutable pair of display name and icon string for one popup row, both set once in the
 * constructor.
 */
package com.obraren.jdd.entity;

/**
 * A row of the chart-type popup.
 */
public class ChartPopupWindow {

    public ChartPopupWindow(String name, String icon) {
        this.name = name;
        this.icon = icon;
    }

    private String name;
    private String icon;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

}
