/*
 * A horizontal bar built in code: a text back arrow followed by the title, both centred
 * vertically. The title is set through setTitle and the back click through
 * setBackButtonOnClickListener; the bar attaches no action of its own to the arrow.
 */
package com.obraren.sceneadsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A screen's title bar: a back button and the title.
 */
public class CommonActionBar extends LinearLayout {
    private final TextView backButton;
    private final TextView title;

    public CommonActionBar(Context context) {
        this(context, null);
    }

    public CommonActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        backButton = new TextView(context);
        backButton.setText("‹");
        // Text sizes are in sp, so they follow the user's font scale.
        backButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        backButton.setPadding(24, 0, 24, 0);
        addView(backButton);
        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        addView(title);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setBackButtonOnClickListener(OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }
}
