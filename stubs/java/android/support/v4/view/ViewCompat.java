/*
 * Stand-in for the support library class SmartRefreshLayout 2.0.5 (refresh-layout-kernel) was
 * built against: with no Jetifier in this build, the support name is mapped here onto its
 * AndroidX class, as Jetifier would map it.
 */
package android.support.v4.view;

import android.view.View;

/**
 * Only isNestedScrollingEnabled here, out of the support class's many methods.
 */
public class ViewCompat {
    public static boolean isNestedScrollingEnabled(View view) {
        return androidx.core.view.ViewCompat.isNestedScrollingEnabled(view);
    }
}
