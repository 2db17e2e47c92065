/*
 * Static helpers for the status bar. The window is set up before a screen's layout is set, and a
 * spacer view is sized to the bar's height so that content placed below the spacer starts under
 * the bar.
 */
package com.obraren.sceneadsdk.util.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar helpers for the SDK's screens.
 */
public class ActivityDelegate {

    /** Before setContentView: the layout draws under a transparent status bar. */
    public static void setup(Activity activity) {
        setupStatusBar(activity, true, -1, Color.TRANSPARENT);
    }

    /**
     * Before setContentView.
     *
     * @param fullScreenLayout the layout draws under the status bar
     * @param darkIcons 1 dark status bar icons, 0 light ones, -1 left as they are
     * @param color the status bar color
     */
    public static void setupStatusBar(Activity activity, boolean fullScreenLayout, int darkIcons, int color) {
        Window window = activity.getWindow();
        // Translucent status is cleared and the window is made to draw the bar backgrounds;
        // without both, setStatusBarColor has no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        // This starts from the decor view's current flags, so flags set earlier are kept and only
        // the ones below change.
        int flags = window.getDecorView().getSystemUiVisibility();
        if (fullScreenLayout) {
            // LAYOUT_STABLE keeps the insets the same whether the bar is showing or not.
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        if (darkIcons == 1) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else if (darkIcons == 0) {
            // Clearing LIGHT_STATUS_BAR gives light icons; for -1 neither branch runs, so the
            // current setting stays.
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    public static int getStatusBarHeight(Resources resources) {
        // Looks up the platform's dimension by name, and gives 0 when no id is found.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** Gives the view the status bar's height, so content below it clears the bar. */
    public static void fitStatusBarHeight(Context context, View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            lp.height = getStatusBarHeight(context.getResources());
            view.setLayoutParams(lp);
        }
    }
}
