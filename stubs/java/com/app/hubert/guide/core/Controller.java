/*
 * Stand-in for NewbieGuide (com.app.hubert.guide, not served): shows a guide's pages one after
 * another over the window (or the anchor); a tap goes to the next page, the last one removes it.
 */
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

public class Controller {
    private final Builder builder;
    private final SharedPreferences shown;
    private FrameLayout overlay;
    private int page;

    Controller(Builder builder) {
        this.builder = builder;
        this.shown = builder.activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
    }

    public void show() {
        if (builder.pages.isEmpty() || (!builder.alwaysShow && shown.getBoolean(builder.label, false))) {
            return;
        }
        ViewGroup parent = builder.anchor instanceof ViewGroup ? (ViewGroup) builder.anchor
                : (ViewGroup) builder.activity.getWindow().getDecorView();
        overlay = new FrameLayout(builder.activity);
        overlay.setBackgroundColor(Color.argb(0xb3, 0, 0, 0));
        overlay.setClickable(true);
        overlay.setOnClickListener(v -> showPage(page + 1));
        parent.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        shown.edit().putBoolean(builder.label, true).apply();
        showPage(0);
        if (builder.listener != null) {
            builder.listener.onShowed(this);
        }
    }

    private void showPage(int index) {
        if (index >= builder.pages.size()) {
            remove();
            return;
        }
        page = index;
        overlay.removeAllViews();
        GuidePage guidePage = builder.pages.get(index);
        View view = LayoutInflater.from(builder.activity).inflate(guidePage.getLayoutRes(), overlay, false);
        for (int id : guidePage.getClickToDismissIds()) {
            View target = view.findViewById(id);
            if (target != null) {
                target.setOnClickListener(v -> showPage(page + 1));
            }
        }
        overlay.addView(view);
        if (guidePage.getOnLayoutInflatedListener() != null) {
            guidePage.getOnLayoutInflatedListener().onLayoutInflated(view);
        }
    }

    public void remove() {
        if (overlay == null || overlay.getParent() == null) {
            return;
        }
        ((ViewGroup) overlay.getParent()).removeView(overlay);
        overlay = null;
        if (builder.listener != null) {
            builder.listener.onRemoved(this);
        }
    }
}
