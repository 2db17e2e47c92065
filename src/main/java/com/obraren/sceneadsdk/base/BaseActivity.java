/*
 * Screens extend this for a lazily built, reused loading dialog and for isScreenClosing, which
 * gates UI work once the activity is finishing or gone. onDestroy sets the flag and dismisses the
 * dialog before the platform tears the activity down.
 */
package com.obraren.sceneadsdk.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.obraren.sceneadsdk.view.CommonActionBar;

/**
 * Base of the SDK's screens: a loading dialog, and whether the screen is going away.
 */
public class BaseActivity extends AppCompatActivity {
    private Dialog loadingDialog;
    private boolean activityDestroyed;

    public boolean isActivityDestroyed() {
        return activityDestroyed || isDestroyed();
    }

    /** Finishing or destroyed. */
    public boolean isScreenClosing() {
        return isFinishing() || isActivityDestroyed();
    }

    public void showLoadingDialog() {
        // No dialog is shown for a closing screen, because a window cannot be added to an activity
        // that is going away.
        if (isScreenClosing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(new ProgressBar(this));
            // The dialog is not cancelable, so neither back nor an outside tap can dismiss it;
            // only hideLoadingDialog does.
            loadingDialog.setCancelable(false);
            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        // Repeated calls keep one dialog, and a single hideLoadingDialog dismisses it no matter
        // how many shows came before.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showLoading() {
        showLoadingDialog();
    }

    public void hideLoading() {
        hideLoadingDialog();
    }

    /**
     * Shows a column under a title bar whose back button closes the screen.
     *
     * @return the column, for the screen's views
     */
    protected LinearLayout setTitledContentView(String title) {
        // This replaces any earlier content view. The title bar is the first child, so the
        // screen's own views go below it.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        CommonActionBar actionBar = new CommonActionBar(this);
        actionBar.setTitle(title);
        actionBar.setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(actionBar);
        setContentView(root);
        return root;
    }

    @Override
    protected void onDestroy() {
        activityDestroyed = true;
        // The dialog is dismissed before super.onDestroy, so its window does not outlive the
        // activity.
        hideLoadingDialog();
        super.onDestroy();
    }
}
