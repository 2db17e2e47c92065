/*
 * Hands each download to the system DownloadManager with a destination computed from the URL
 * alone, so callers can call getFilePath later to find the same file. The last app name requested
 * is stored under offerwallAppName in the scenesdkother PreferenceStore.
 */
package com.obraren.sceneadsdk.offerwallAd.provider.self;

import android.content.Context;
import android.net.Uri;

import com.obraren.sceneadsdk.adloader.SceneAd;
import com.obraren.sceneadsdk.util.PreferenceStore;

import java.io.File;

/**
 * Downloads an offerwall app to a path derived from its URL, so a finished download is found
 * again, and remembers the names of the apps asked for.
 */
public class OfferWallDownloader {
    /**
     * Volatile, with double-checked locking below, so only one instance is built even when threads
     * race on first use.
     */
    private static volatile OfferWallDownloader instance;
    private final Context context;

    private OfferWallDownloader(Context context) {
        // Keeps the application context, so the singleton holds on to no activity.
        this.context = context.getApplicationContext();
    }

    public static OfferWallDownloader getInstance(Context context) {
        if (instance == null) {
            synchronized (OfferWallDownloader.class) {
                if (instance == null) {
                    instance = new OfferWallDownloader(context);
                }
            }
        }
        return instance;
    }

    /** offerwall/<hash of the url>.apk in the app's files folder. */
    public static String getFilePath(String url) {
        File dir = new File(SceneAd.getApplication().getExternalFilesDir(null), "offerwall");
        // String.valueOf turns a null url into "null", so even null gets a path. Equal URLs always
        // give equal file names, so the same link requested twice maps to one file.
        return new File(dir, Integer.toHexString(String.valueOf(url).hashCode()) + ".apk").getPath();
    }

    public void download(String url, String appName) {
        android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(Uri.parse(url));
        request.setTitle(appName);
        request.setDestinationUri(Uri.fromFile(new File(getFilePath(url))));
        ((android.app.DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }

    public void recordAppName(String appName) {
        // Each call overwrites the one stored value, so only the latest app name is kept.
        new PreferenceStore(context, "scenesdkother").putString("offerwallAppName", appName);
    }
}
