/*
 * Stand-in for NewbieGuide (com.app.hubert.guide, not served): the page's view, once inflated.
 */
package com.app.hubert.guide.listener;

import android.view.View;

public interface OnLayoutInflatedListener {
    void onLayoutInflated(View view);
}
