/*
 * Asks the user to confirm an image deletion. The static show skips a null activity, otherwise it
 * attaches a new instance carrying the callback to the support fragment manager; clicking confirm
 * runs the callback, then either button dismisses.
 */
package com.obraren.jdd.dialog;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.obraren.jdd.R;
import com.obraren.jdd.base.BaseDialog;

/**
 * @description: 删除图片dialog
 */
public class DeleteImageDialog extends BaseDialog {

    /**
     * Set only through the constructor; null is allowed and makes confirm behave like cancel.
     */
    private Runnable onConfirm;

    public DeleteImageDialog(Runnable onConfirm) {
        this.onConfirm = onConfirm;
    }

    public static void show(FragmentActivity activity, Runnable onConfirm) {
        if (activity == null) {
            // With no activity there is no fragment manager to attach to, so nothing is shown and
            // the callback never runs.
            return;
        }
        DeleteImageDialog dialog = new DeleteImageDialog(onConfirm);
        dialog.show(activity.getSupportFragmentManager(), dialog.getSimpleDialogName());
    }

    @Override
    public void initViews(View view) {
        bindClickListener(R.id.dialog_delete_image_comfirm);
        bindClickListener(R.id.dialog_delete_image_cancel);
    }

    @Override
    public void onViewClicked(int id) {
        if (id == R.id.dialog_delete_image_comfirm) {
            if (this.onConfirm != null) {
                this.onConfirm.run();
            }
        }
        // Reached for both bound buttons, so the dialog always closes after the optional callback.
        dismiss();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_delete_bill_image;
    }
}
