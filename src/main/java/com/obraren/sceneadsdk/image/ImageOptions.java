/*
 * Sets up the shared Universal Image Loader once and hands out a single DisplayImageOptions, built
 * lazily. The loader's default display options and every caller of getDefault share that same
 * object.
 */
package com.obraren.sceneadsdk.image;

import android.app.Application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Universal Image Loader set-up for the SDK's images.
 */
public class ImageOptions {
    /**
     * Built on first use and reused afterwards. Every access goes through the synchronized
     * defaultOptions, so two threads never build it twice.
     */
    private static DisplayImageOptions defaults;

    /** Configures the shared ImageLoader once; later calls leave it as it is. */
    public static void init(Application app) {
        // The isInited check means only the first Application passed configures the loader, and
        // later calls change nothing.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(app)
                    .defaultDisplayImageOptions(defaultOptions())
                    .build());
        }
    }

    /** Memory and disk cached. */
    public static synchronized DisplayImageOptions defaultOptions() {
        if (defaults == null) {
            defaults = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }
        return defaults;
    }

    public static DisplayImageOptions getDefault() {
        return defaultOptions();
    }
}
