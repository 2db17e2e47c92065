// Stand-in for NewbieGuide (com.app.hubert:NewbieGuide, not served): shows the pages one after another
// over the anchor; a tap moves to the next page, and after the last one the guide is removed.
package com.app.hubert.guide.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

public class Controller {
    private final Builder builder;
    private FrameLayout overlay;
    private int index;

    Controller(Builder builder) {
        this.builder = builder;
    }

    void show() {
        if (builder.pages.isEmpty()) return;
        ViewGroup parent = builder.anchor instanceof ViewGroup ? (ViewGroup) builder.anchor
                : (ViewGroup) builder.activity.findViewById(android.R.id.content);
        // The overlay gets no dimmed background and no highlights, both of which NewbieGuide draws
        // over the screen.
        overlay = new FrameLayout(builder.activity);
        overlay.setClickable(true);
        overlay.setOnClickListener(v -> next());
        parent.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        showPage();
        if (builder.listener != null) builder.listener.onShowed(this);
    }

    private void showPage() {
        GuidePage page = builder.pages.get(index);
        overlay.removeAllViews();
        View view = LayoutInflater.from(builder.activity).inflate(page.getLayoutRes(), overlay, false);
        overlay.addView(view);
        if (page.getOnLayoutInflatedListener() != null) page.getOnLayoutInflatedListener().onLayoutInflated(view);
    }

    private void next() {
        if (++index < builder.pages.size()) showPage();
        else remove();
    }

    public void remove() {
        if (overlay == null || overlay.getParent() == null) return;
        ((ViewGroup) overlay.getParent()).removeView(overlay);
        if (builder.listener != null) builder.listener.onRemoved(this);
    }
}
