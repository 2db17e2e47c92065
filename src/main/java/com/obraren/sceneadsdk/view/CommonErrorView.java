/*
 * A centred vertical column built in code: a fixed message text and a refresh button. The view
 * only hands the button's clicks to the listener given through setRefrshBtClickListner, and
 * retrying is left to that listener.
 */
package com.obraren.sceneadsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * What a page shows when it failed to load: a message and a button to try again.
 */
public class CommonErrorView extends LinearLayout {
    private final Button refreshButton;

    public CommonErrorView(Context context) {
        this(context, null);
    }

    public CommonErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TextView message = new TextView(context);
        message.setText("网络异常，请检查网络后重试");
        addView(message);
        refreshButton = new Button(context);
        refreshButton.setText("刷新");
        addView(refreshButton);
    }

    /**
     * Replaces any earlier listener; passing null leaves the button without one.
     */
    public void setRefrshBtClickListner(OnClickListener listener) {
        refreshButton.setOnClickListener(listener);
    }
}
