/*
 * Resizes an activity's root content view to the part of the window left visible when the soft
 * keyboard opens. A global layout listener on the content's first child measures the visible
 * display frame on each layout pass. When that height changes, it sets the child's height to the
 * visible area, or back to the full content height. detach removes the listener and leaves the
 * last set height in place.
 */
package com.obraren.sceneadsdk.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.obraren.sceneadsdk.util.activity.ActivityDelegate;

/**
 * 键盘弹出时resize布局的工具类
 *
 */
public class KeyboardResizeHelper {

    private View rootChild;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private FrameLayout.LayoutParams contentParams;
    /**
     * Starts at 0, so the first layout pass always enters adjustLayout's change branch.
     */
    private int lastVisibleHeight;
    private final FrameLayout contentView;

    public KeyboardResizeHelper(@NonNull Activity activity) {
        contentView = activity.findViewById(android.R.id.content);
        // The first child of android.R.id.content must exist and have FrameLayout params, because
        // the constructor casts them and adjustLayout changes their height.
        rootChild = contentView.getChildAt(0);
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustLayout();
            }
        };
        rootChild.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        contentParams = (FrameLayout.LayoutParams) rootChild.getLayoutParams();
    }

    private void adjustLayout() {
        int visibleHeight = computeVisibleHeight();
        if (visibleHeight != lastVisibleHeight) {
            int screenHeight = contentView.getMeasuredHeight();
            int keyboardHeight = screenHeight - visibleHeight;
            // A gap over a quarter of the content height is taken as the keyboard. Example:
            // content 2000 px and visible 1200 px give 800 > 500, so the height becomes 1200 plus
            // the status bar height; a 100 px gap keeps the full 2000.
            if (keyboardHeight > (screenHeight / 4)) {
                int statusBarHeight = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    statusBarHeight = ActivityDelegate.getStatusBarHeight(contentView.getResources());
                }
                // keyboard probably just became visible
                contentParams.height = screenHeight - keyboardHeight + statusBarHeight;
            } else {
                // keyboard probably just became hidden
                contentParams.height = screenHeight;
            }
            // The changed params take effect only after a new layout. The listener fires again
            // afterwards, but the stored height then matches and nothing is redone.
            rootChild.requestLayout();
            lastVisibleHeight = visibleHeight;
        }
    }

    private int computeVisibleHeight() {
        Rect r = new Rect();
        rootChild.getWindowVisibleDisplayFrame(r);
        // Height of the visible frame in window coordinates, which shrinks by the keyboard's
        // height while it is shown.
        return (r.bottom - r.top);
    }

    public void detach() {
        if (layoutListener == null || rootChild == null) {
            return;
        }

        rootChild.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        layoutListener = null;
    }
}
