/*
 * Stand-in for the support library class SmartRefreshLayout 2.0.5 (refresh-layout-kernel) was
 * built against: with no Jetifier in this build, the support name is mapped here onto its
 * AndroidX class, as Jetifier would map it.
 */
package android.support.v7.widget;

import android.content.Context;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {
    /**
     * Unlike the support class, this has no AttributeSet constructors.
     */
    public RecyclerView(Context context) {
        super(context);
    }
}
