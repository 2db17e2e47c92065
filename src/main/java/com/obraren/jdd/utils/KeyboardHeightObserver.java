/*
 * Reports soft-keyboard visibility for an activity by watching global layout passes of its content
 * root. On each layout it measures the window's visible display frame. When that height differs
 * from the last one seen, it compares it with the root view height and calls the listener with
 * true or false. No reference to the observer is kept outside the registered layout listener,
 * which keeps it alive as long as the view tree holds that listener.
 */
package com.obraren.jdd.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 监听键盘显示
 */

public class KeyboardHeightObserver {
    private View contentView;
    private FrameLayout.LayoutParams contentLayoutParams;
    private int lastVisibleHeight;
    private int initialHeight;
    private int rootHeight;
    private OnKeyboardListener keyboardListener;
    private boolean firstLayout = true;

    public interface OnKeyboardListener {
        void onKeyboardVisibilityChanged(boolean visible);
    }

    /**
     * Call this after setContentView, because the constructor reads the first child of
     * android.R.id.content.
     */
    public static void attach(Activity activity, OnKeyboardListener keyboardListener) {
        new KeyboardHeightObserver(activity, keyboardListener);
    }

    private KeyboardHeightObserver(Activity activity, OnKeyboardListener keyboardListener) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (firstLayout) {
                    initialHeight = contentView.getHeight();
                    firstLayout = false;
                }
                checkKeyboardVisibility();
            }
        });
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        this.keyboardListener = keyboardListener;
    }

    private void checkKeyboardVisibility() {
        int height = getVisibleHeight();
        // lastVisibleHeight starts at 0, so the first layout always reports a state; later layouts
        // with an unchanged height report nothing.
        if (height != lastVisibleHeight) {
            int rootHeight = contentView.getRootView().getHeight();
            int heightDiff = rootHeight - height;
            // The keyboard counts as shown when more than a quarter of the root is hidden: with a
            // root of 2000 and a visible height of 1400, the difference is 600, which is above
            // 500, so true; with 1900 visible, the difference is 100, so false.
            if (heightDiff > rootHeight / 4) {
                if (keyboardListener != null) {
                    keyboardListener.onKeyboardVisibilityChanged(true);
                }
            } else {
                if (keyboardListener != null) {
                    keyboardListener.onKeyboardVisibilityChanged(false);
                }
            }
            lastVisibleHeight = height;
        }
    }

    private int getVisibleHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        // Height of the window area that system bars or the keyboard do not cover.
        return rect.bottom - rect.top;
    }
}
