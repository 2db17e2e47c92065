/*
 * Stand-in for the support library class SmartRefreshLayout 2.0.5 (refresh-layout-kernel) was
 * built against (its DesignUtil checks for it): with no Jetifier in this build, the support name
 * is mapped here onto its AndroidX class, as Jetifier would map it.
 */
package android.support.design.widget;

import android.content.Context;

public class CoordinatorLayout extends androidx.coordinatorlayout.widget.CoordinatorLayout {
    /**
     * Unlike the support class, this has no AttributeSet constructors.
     */
    public CoordinatorLayout(Context context) {
        super(context);
    }
}
