/*
 * A bare Fragment type whose setArguments keeps nothing, unlike the support Fragment, which stores
 * the bundle.
 */
package android.support.v4.app;

import android.os.Bundle;

/**
 * Build stub. arouter-compiler 1.5.2 and arouter-api 1.5.2 name the old support-library types
 * (Jetifier rewrites them to androidx under Gradle; Maven has no Jetifier). The processor needs
 * this type to exist; arouter-api only tests "instanceof" against it.
 */
public class Fragment {
    public void setArguments(Bundle args) {
    }
}
