/*
 * Shows a full-width, content-height guide card centered on screen with a single button. The
 * constructor inflates the layout and wires that button; onCreate then sets up the window and
 * turns off closing by an outside touch. A tap on the button runs the caller's listener, logs an
 * event through the hosting activity and closes the dialog.
 */
package com.obraren.jdd.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.obraren.jdd.R;
import com.obraren.jdd.base.BaseActivity;

public class GuideAccountDialog extends Dialog {

    private final Context context;

    public GuideAccountDialog(@NonNull Context context, View.OnClickListener listener) {
        super(context, R.style.UpdateDialog);
        clickListener = listener;
        this.context = context;
        inflateLayout(context);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureWindow();
        setCanceledOnTouchOutside(false);
    }

    /**
     * 加载布局
     *
     * @param context
     */
    private void inflateLayout(Context context) {
        View layout = LayoutInflater.from(context).inflate(R.layout.layout_dialog_guide, null);
        setContentView(layout);
        bindViews(layout);
    }

    private void bindViews(View layout) {
        layout.findViewById(R.id.btn_to_sign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the button does nothing: no event is logged and the dialog
                // stays open, and since outside touches are disabled, only Back closes it.
                if (clickListener != null) {
                    clickListener.onClick(v);

                    ((BaseActivity) context).logEvent("GuidePopupWindowAccounts");
                    dismiss();
                }
            }
        });
    }

    /**
     * 配置Window属性
     */
    private void configureWindow() {
        Window window = this.getWindow();
        if (window != null) {
            // A transparent window background leaves only the card's own drawing visible.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
        }
    }

    private android.view.View.OnClickListener clickListener;
}
