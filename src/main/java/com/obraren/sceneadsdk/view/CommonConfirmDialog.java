/*
 * Collects texts and a callback through setters, then builds and shows a new AlertDialog on each
 * show call. Values set after show reach only the next show. The callback, though, is read when a
 * button is clicked, so replacing it also affects the dialog already showing.
 */
package com.obraren.sceneadsdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * A confirm/cancel question. The texts are set before show().
 */
public class CommonConfirmDialog {
    private final Activity activity;
    private String title;
    private String content;
    private String cancelText;
    private String confirmText;
    private ConfirmCallback confirmCallback;
    /**
     * Holds the dialog from the latest show, and dismiss only closes that one.
     */
    private AlertDialog dialog;

    public interface ConfirmCallback {
        void onConfirm();

        void onCancel();
    }

    public CommonConfirmDialog(Activity activity) {
        this.activity = activity;
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    public void setContentText(String content) {
        this.content = content;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setConfirmCallback(ConfirmCallback confirmCallback) {
        this.confirmCallback = confirmCallback;
    }

    /**
     * Needs a live activity, because the builder uses it as the dialog's window context.
     */
    public void show() {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (confirmCallback != null) {
                            confirmCallback.onCancel();
                        }
                    }
                })
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (confirmCallback != null) {
                            confirmCallback.onConfirm();
                        }
                    }
                })
                .create();
        dialog.show();
    }

    public void dismiss() {
        // Does nothing before the first show, or when the dialog has already gone.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
