/*
 * A ripple row built in code: a title on the start side and a checkbox on the end side, both
 * centred vertically. The checkbox is not clickable, so taps fall to the row itself and the mark
 * changes only through setChecked.
 */
package com.obraren.sceneadsdk.lockscreen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obraren.sceneadsdk.view.RippleView;

/**
 * A settings row: its title (the view's content description) and an on/off mark; a tap reaches the
 * ripple listener, which sets the mark.
 */
public class SettingItemView extends RippleView {
    private final CheckBox check;

    public SettingItemView(Context context) {
        this(context, null);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView title = new TextView(context);
        // The title is copied once here; a content description set later is not shown.
        title.setText(getContentDescription());
        title.setPadding(32, 32, 32, 32);
        addView(title, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        check = new CheckBox(context);
        check.setClickable(false);
        addView(check, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void setChecked(boolean checked) {
        check.setChecked(checked);
    }

    public boolean isChecked() {
        return check.isChecked();
    }
}
