/*
 * Single-method callback that hands the clicked View to its receiver.
 */
package com.obraren.jdd.widget.callback;

import android.view.View;

/**
 * view的点击事件
 */
public interface OnViewClickListener {
    void onViewClick(View view);
}
