package com.obraren.sceneadsdk.lockscreen;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts of the lock-screen part.
 */
public class ToastHelper {
    private static volatile ToastHelper instance;
    private final Context context;

    private ToastHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ToastHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (ToastHelper.class) {
                if (instance == null) {
                    instance = new ToastHelper(context);
                }
            }
        }
        return instance;
    }

    public void show(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
