// Stand-in for NewbieGuide (com.app.hubert:NewbieGuide, not served): collects the pages and shows them.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.view.View;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class Builder {
    final Activity activity;
    final List<GuidePage> pages = new ArrayList<>();
    OnGuideChangedListener listener;
    View anchor;

    public Builder(Activity activity) {
        this.activity = activity;
    }

    /**
     * The label is dropped here. NewbieGuide uses it to remember that a guide was shown, so this
     * stub shows the guide every time.
     */
    public Builder setLabel(String label) {
        return this;
    }

    public Builder setOnGuideChangedListener(OnGuideChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        pages.add(page);
        return this;
    }

    /**
     * Ignored, since this stub shows every guide each time.
     */
    public Builder alwaysShow(boolean alwaysShow) {
        return this;
    }

    /** The view the guide covers; the window's content by default. */
    public Builder anchor(View anchor) {
        this.anchor = anchor;
        return this;
    }

    public Controller show() {
        Controller controller = new Controller(this);
        controller.show();
        return controller;
    }
}
