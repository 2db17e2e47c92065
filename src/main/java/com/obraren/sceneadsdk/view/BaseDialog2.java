/*
 * A Dialog whose onCreate sets the layout id passed to its constructor, plus two checks for
 * callbacks that outlive the dialog. Both checks find the owning activity by unwrapping the
 * dialog's context. Both report true whenever the dialog is not showing, whatever state the
 * activity is in.
 */
package com.obraren.sceneadsdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

/**
 * A dialog showing one layout, set when it is created. isDestroyed and isFinishing tell async
 * callbacks that the dialog is no longer showing or its activity is going.
 */
public class BaseDialog2 extends Dialog {
    private final int layoutResId;

    public BaseDialog2(Context context, int themeResId, int layoutResId) {
        super(context, themeResId);
        this.layoutResId = layoutResId;
    }

    public BaseDialog2(Context context, int layoutResId) {
        // Theme 0 lets Dialog pick the context's default dialog theme.
        this(context, 0, layoutResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResId);
    }

    /** Not showing (dismissed, or not shown yet), or its activity destroyed. */
    public boolean isDestroyed() {
        Activity activity = activity();
        return !isShowing() || (activity != null && activity.isDestroyed());
    }

    /** Not showing, or its activity finishing. */
    public boolean isFinishing() {
        Activity activity = activity();
        return !isShowing() || (activity != null && activity.isFinishing());
    }

    private Activity activity() {
        Context context = getContext();
        // The dialog's own context is a theme wrapper around the one it was given, so base
        // contexts are followed until an Activity turns up; a context that is not a wrapper ends
        // the search with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
