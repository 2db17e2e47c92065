/*
 * Single no-argument callback interface whose one method is onFinish2.
 */
package com.obraren.jdd.widget.callback;

public interface OnFinishListener {
    void onFinish2();
}
