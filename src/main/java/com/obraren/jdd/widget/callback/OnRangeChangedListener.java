/*
 * Callback reporting a range change as a type and a year-or-quarter value.
 */
package com.obraren.jdd.widget.callback;

public interface OnRangeChangedListener {
    void onRangeChanged(int type, int yearOrQuarter);
}
