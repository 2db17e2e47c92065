// Stand-in for XPopup's BasePopupView (com.lxj:xpopup, not served).
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * A popup: a view holding the layout of {@link #getImplLayoutId()}, inflated when the popup is
 * made, and shown in a plain full-screen Dialog. {@link #onCreate()} runs once, on the first show.
 */
public class BasePopupView extends FrameLayout {
    private Dialog dialog;

    public BasePopupView(Context context) {
        super(context);
        if (getImplLayoutId() != 0) {
            LayoutInflater.from(context).inflate(getImplLayoutId(), this, true);
        }
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected void onCreate() {
    }

    /**
     * Shows without animation or a dimmed shadow here; XPopup animates the popup in over a shadow
     * by default.
     */
    public BasePopupView show() {
        if (dialog == null) {
            dialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
            dialog.setContentView(this);
            onCreate();
        }
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }
}
