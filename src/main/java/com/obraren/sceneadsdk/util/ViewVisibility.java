/*
 * Static helpers that change a view's visibility or detach it, and each does nothing when the view
 * is null; showView and hideView only forward to show and hide.
 */
package com.obraren.sceneadsdk.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Null-safe visibility helpers; hiding is GONE.
 */
public class ViewVisibility {

    public static void show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static void showView(View view) {
        show(view);
    }

    public static void hideView(View view) {
        hide(view);
    }

    public static void removeFromParent(View view) {
        // Only a ViewGroup parent can remove a child, so a view with no parent, or one whose
        // parent is not a ViewGroup, is left as it is.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
