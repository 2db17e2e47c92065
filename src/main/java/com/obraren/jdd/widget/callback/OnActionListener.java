/*
 * Single no-argument callback for reporting that an action happened.
 */
package com.obraren.jdd.widget.callback;

public interface OnActionListener {
    void onAction();
}
