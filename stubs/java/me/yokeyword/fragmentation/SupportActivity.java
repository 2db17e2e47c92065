/*
 * Stand-in for Fragmentation (me.yokeyword.fragmentation, not served): an AppCompatActivity
 * that hosts SupportFragments and routes Back to onBackPressedSupport.
 */
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

public class SupportActivity extends AppCompatActivity implements ISupportActivity {

    @Override
    public void onBackPressed() {
        // Back skips the fragments here, unlike Fragmentation, which offers it to the top fragment
        // first.
        onBackPressedSupport();
    }

    /** Pops the fragment back stack, or closes the activity when it is empty. */
    @Override
    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }
}
