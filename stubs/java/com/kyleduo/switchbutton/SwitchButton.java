// Stand-in for SwitchButton (com.kyleduo.switchbutton, not served): an on/off switch whose
// thumb animation time can be set (0 switches without animating).
package com.kyleduo.switchbutton;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

public class SwitchButton extends SwitchCompat {

    private long animationDuration = 250;

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only zero changes anything here; other durations keep SwitchCompat's own animation time.
     */
    public void setAnimationDuration(long duration) {
        animationDuration = duration;
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        if (animationDuration == 0) {
            jumpDrawablesToCurrentState(); // ends the thumb animation at once
        }
    }
}
