/*
 * Confirmation dialog with cancel and confirm buttons. The static show builds a non-cancelable
 * instance, stores the callback and shows it under its simple dialog name; confirm runs the
 * callback before closing, and cancel only closes.
 */
package com.obraren.jdd.dialog;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.obraren.jdd.R;
import com.obraren.jdd.base.BaseDialog;

public class ClearNsgDialog extends BaseDialog {

    /**
     * Callback for the confirm button; it may be null, in which case confirming just dismisses.
     */
    private Runnable onConfirm;

    public ClearNsgDialog() {
    }

    public static void show(FragmentActivity activity, Runnable onConfirm) {
        ClearNsgDialog dialog = new ClearNsgDialog();
        // Not cancelable, so back presses and outside taps don't close it; only the two buttons
        // do.
        dialog.setCancelable(false);
        dialog.setOnConfirm(onConfirm);
        dialog.show(activity.getSupportFragmentManager(), dialog.getSimpleDialogName());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_msg_clear;
    }

    public void setOnConfirm(Runnable onConfirm) {
        this.onConfirm = onConfirm;
    }

    @Override
    public void initViews(View view) {
        bindClickListener(R.id.dialog_delete_image_cancel);
        bindClickListener(R.id.dialog_delete_image_comfirm);
    }

    @Override
    public void onViewClicked(int id) {
        if (id == R.id.dialog_delete_image_comfirm) {
            if (onConfirm != null) {
                onConfirm.run();
            }
        }
        // Both bound buttons reach this line, so every click closes the dialog.
        dismiss();
    }
}
