/*
 * Shows the bookkeeping image layout in a wrap-content popup built on RelativePopupWindow, and
 * closes it on an outside touch or a tap on its own content.
 */
package com.obraren.jdd.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.labo.kaji.relativepopupwindow.RelativePopupWindow;
import com.obraren.jdd.R;

public class BookkeepingImagePopup extends RelativePopupWindow {

    public BookkeepingImagePopup(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_bookkeeping_image, null);
        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable together with outside-touchable lets a touch outside the popup dismiss it
        // instead of reaching the views underneath.
        this.setFocusable(true);
        this.setOutsideTouchable(true);

        getContentView().setOnClickListener(this::onContentClick);
    }

    private void onContentClick(View view) {
        this.dismiss();
    }
}
