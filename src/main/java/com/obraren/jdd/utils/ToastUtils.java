/*
 * Shows toasts with the app's own layout, centred on screen, in place of the default toast look.
 */
package com.obraren.jdd.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.obraren.jdd.R;

/**
 * Toast 工具类
 */

public class ToastUtils {

    public static void showToast(Context context, String msg) {
        showToastWithDuration(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToastWithDuration(Context context, String msg, int duration) {
        // The layout is inflated with no parent, so its root layout parameters are ignored; the
        // message goes into tv_message.
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.toast_mine_sync, null);
        TextView tv = (TextView) toastRoot.findViewById(R.id.tv_message);
        tv.setText(msg);
        Toast toast = new Toast(context);
        int height = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        // CENTER gravity with zero offsets puts the toast in the middle of the screen.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        toast.setView(toastRoot);
        toast.show();
    }

}
