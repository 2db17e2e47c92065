/*
 * Each ad network subclasses this with its own SDK object as T and maps that object onto the
 * common getters. A view such as AdStyleView can then bind any network's ad without knowing its
 * type.
 */
package com.obraren.sceneadsdk.ad.data.result;

import android.view.View;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.adloader.AdListener;

import java.util.List;

/**
 * A loaded native ad, the same for every source: its texts and images, and registerView, which
 * counts the exposure and makes clickView open the ad.
 */
public abstract class AdData<T> {
    protected final T source;
    /**
     * This may be null, so subclasses check it before every callback, as GdtAdData does.
     */
    protected final AdListener listener;

    protected AdData(T source, AdListener listener) {
        this.source = source;
        this.listener = listener;
    }

    public abstract String getTitle();

    public abstract String getDescription();

    public abstract String getButtonText();

    public abstract String getIconUrl();

    public abstract List<String> getImageUrls();

    public abstract boolean isAppDownload();

    /** A ready-made view of the ad, or null when the host lays out the texts and images. */
    public View getAdView() {
        return null;
    }

    public abstract void registerView(ViewGroup container, View clickView);
}
