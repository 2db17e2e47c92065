/*
 * Callback that reports one selected index as an int.
 */
package com.obraren.jdd.widget.callback;

public interface OnIndexSelectedListener {
    void onIndexSelected(int index);
}
