/*
 * Single no-argument callback used to report a confirmation.
 */
package com.obraren.jdd.widget.callback;

public interface OnConfirmListener {
    void onConfirm();
}
