/*
 * Stand-in for the support library class SmartRefreshLayout 2.0.5 (refresh-layout-kernel) was
 * built against (its DesignUtil listens to it): with no Jetifier in this build, the support name
 * is mapped here onto Material's class, as Jetifier would map it.
 */
package android.support.design.widget;

import android.content.Context;

public class AppBarLayout extends com.google.android.material.appbar.AppBarLayout {

    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    /**
     * Only this constructor exists, unlike the support class, which also has (Context,
     * AttributeSet).
     */
    public AppBarLayout(Context context) {
        super(context);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        addOnOffsetChangedListener((com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener)
                (layout, offset) -> listener.onOffsetChanged(this, offset));
    }
}
