/*
 * Builds toasts from the given context's application context. show and showToast both display a
 * short toast, while makeText lets the caller pick the duration and show the toast later.
 */
package com.obraren.sceneadsdk.util.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts with the application context, so a finishing Activity is not held.
 */
public class ToastUtils {

    public static Toast makeText(Context context, String text, int duration) {
        return Toast.makeText(context.getApplicationContext(), text, duration);
    }

    public static void show(Context context, String text) {
        makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }
}
