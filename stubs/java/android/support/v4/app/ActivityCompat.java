/*
 * Holds only two start calls, both passed to AndroidX; the support class has many more.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Build stub: arouter-api 1.5.2 starts activities through the support-library ActivityCompat
 * (androidx.core.app.ActivityCompat after Jetifier). Delegates to the androidx one.
 */
public final class ActivityCompat {
    private ActivityCompat() {
    }

    public static void startActivity(Context context, Intent intent, Bundle options) {
        androidx.core.content.ContextCompat.startActivity(context, intent, options);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, options);
    }
}
