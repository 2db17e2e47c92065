/*
 * Stand-in for Fragmentation (me.yokeyword.fragmentation, not served): what a fragment host is.
 */
package me.yokeyword.fragmentation;

public interface ISupportActivity {
    /** Back was pressed and no fragment took it. */
    void onBackPressedSupport();
}
