/*
 * Process-wide holder of the ad source list. The first getInstance call builds the list from the
 * AdConfig it receives, adding most sources only when their config fields are non-empty; later
 * calls return the same instance and ignore their argument. requireInstance serves callers that
 * need an existing instance, and findSource looks a source up by name.
 */
package com.obraren.sceneadsdk.adloader;

import android.text.TextUtils;

import com.obraren.sceneadsdk.ad.source.HuDongSdkInitializer;
import com.obraren.sceneadsdk.ad.source.MobvistaSdkInitializer;
import com.obraren.sceneadsdk.log.Logger2;

import java.util.ArrayList;
import java.util.List;

public class SourceManager {
    private static SourceManager instance;
    private AdConfig config;
    private List<AdSource> sources;

    /**
     * Double-checked locking: the lock is taken only while no instance exists.
     */
    public static SourceManager getInstance(AdConfig config) {
        if (instance == null) {
            synchronized (SourceManager.class) {
                if (instance == null) {
                    instance = new SourceManager(config);
                }
            }
        }
        return instance;
    }

    public static SourceManager requireInstance() {
        if (instance == null) {
            throw new RuntimeException("SourceManager is not initialized!");
        }
        return instance;
    }

    private SourceManager(AdConfig config) {
        this.config = config;
        addSources();
    }

    public List<AdSource> getSources() {
        return sources;
    }

    public AdSource findSource(String name) {
        // A null name or list yields null rather than an exception; the first source with a
        // matching name wins.
        if (sources == null || name == null) {
            return null;
        }
        for (int i = 0; i < sources.size(); i++) {
            AdSource s = sources.get(i);
            if (name.equals(s.getSourceName())) {
                return s;
            }
        }
        return null;
    }

    private void addSources() {
        if (sources == null) {
            sources = new ArrayList<>();
        }
        // The order of these checks is the order sources appear in getSources and are attached in
        // notifyActivity.
        if (!TextUtils.isEmpty(config.getSubtitle())) {
            sources.add(new GdtProvider());
            Logger2.debug(null, "add source: GDT");
        }
        if (!TextUtils.isEmpty(config.getImageUrl())) {
            sources.add(new CsjPlatform());
            Logger2.debug(null, "add source: CSJ");
        }
        // Mobvista is added only when both fields are non-empty.
        if (!TextUtils.isEmpty(config.getExtraB()) && !TextUtils.isEmpty(config.getExtraC())) {
            sources.add(new MobvistaSdkInitializer());
            Logger2.debug(null, "add source: MobvistaSource");
        }

        // Added unconditionally, so the list is never empty.
        sources.add(new HuDongSdkInitializer());


        if (!TextUtils.isEmpty(config.getExtraD())) {
            sources.add(new TuiaSource());
        }
    }
}
