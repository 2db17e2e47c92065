/*
 * Builds its look entirely in code, with no XML: 20sp dark text centred on a GradientDrawable fill
 * with a 2-pixel border. Each cell gets its own drawable, so changing one cell's background leaves
 * the others unchanged.
 */
package com.obraren.sceneadsdk.idiom_answer.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One character cell of the subject's crossing idioms: a square with the character centred.
 */
public class TopicItem extends TextView {

    public TopicItem(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        setTextColor(Color.parseColor("#333333"));
        GradientDrawable cell = new GradientDrawable();
        cell.setColor(Color.parseColor("#FFF4D6"));
        cell.setStroke(2, Color.parseColor("#E0A800"));
        setBackground(cell);
    }
}
