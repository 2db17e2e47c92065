/*
 * Stand-in for Fragmentation (me.yokeyword.fragmentation, not served): the fragment hooks.
 */
package me.yokeyword.fragmentation;

import android.os.Bundle;

public interface ISupportFragment {
    /** Runs once, the first time the fragment is visible to the user. */
    void onLazyInitView(Bundle savedInstanceState);

    /** A result handed back to this fragment by one it started. */
    void onFragmentResult(int requestCode, int resultCode, Bundle data);
}
