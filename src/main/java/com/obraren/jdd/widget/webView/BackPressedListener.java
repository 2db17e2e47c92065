/*
 * Declares one callback that receives a boolean visibility flag.
 */
package com.obraren.jdd.widget.webView;

public interface BackPressedListener {

    void onKeyboardVisibilityChanged(boolean isVisible);
}
