/*
 * Stand-in for the support library class SmartRefreshLayout 2.0.5 (refresh-layout-kernel) was
 * built against: with no Jetifier in this build, the support name is mapped here onto its
 * AndroidX class, as Jetifier would map it.
 */
package android.support.v4.view;

public interface NestedScrollingChild extends androidx.core.view.NestedScrollingChild {
}
