/*
 * Builds a CommonAlertDialog that the user cannot cancel and returns it unshown, leaving show to
 * the caller.
 */
package com.obraren.sceneadsdk.util;

import android.app.AlertDialog;
import android.content.Context;

import com.obraren.sceneadsdk.view.CommonAlertDialog;

/**
 * 对话框工具类
 *
 */
public class DialogUtils {

    public static AlertDialog createDialog(Context context) {
        AlertDialog dialog = new CommonAlertDialog(context);
        dialog.setCancelable(false);
        return dialog;
    }
}
