package android.support.v4.app;

/**
 * Build stub: Glide 3.7.0 names the support-library FragmentActivity in its with(..) overloads
 * (Jetifier rewrites it under Gradle), so javac needs the type to resolve Glide.with(Context).
 * Glide only tests "instanceof" against it at run time; nothing creates one.
 */
public class FragmentActivity extends android.app.Activity {
}
