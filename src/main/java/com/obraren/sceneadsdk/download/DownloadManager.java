/*
 * Wraps the Android system DownloadManager in a lazily created singleton that keeps the
 * application context. Each call turns a URL into a queued request that saves the file under the
 * app's external Downloads folder, named after the URL's last path segment. The optional listener
 * hears the download id on the calling thread right after enqueue. Any exception along the way is
 * logged and reported as -1.
 */
package com.obraren.sceneadsdk.download;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.obraren.sceneadsdk.log.Logger2;

/**
 * Downloads a web page's app through the system download manager, into the app's download
 * folder, with a notification.
 */
public class DownloadManager {
    private static volatile DownloadManager instance;
    private final Context context;

    public interface Listener {
        void onStart(long downloadId);
    }

    private DownloadManager(Context context) {
        // The singleton keeps the application context rather than the caller's, so it never holds
        // an activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * Uses double-checked locking on the volatile field. Only the first call's context is used,
     * and later contexts are ignored.
     */
    public static DownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * @param notifyOnlyWhenDone true shows the notification only once the file is there
     * @return the download id, -1 when it could not start
     */
    public long download(String appName, String url, Listener listener, boolean notifyOnlyWhenDone) {
        try {
            android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(Uri.parse(url));
            request.setTitle(appName);
            request.setNotificationVisibility(notifyOnlyWhenDone
                    ? android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_ONLY_COMPLETION
                    : android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // The file name is the URL's last path segment, so a URL ending in /a/app.apk saves as
            // app.apk in the app's external Downloads folder.
            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, Uri.parse(url).getLastPathSegment());
            android.app.DownloadManager manager = (android.app.DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // enqueue only queues the download and returns at once. The returned id is what the
            // caller uses to track the download with the system service.
            long id = manager.enqueue(request);
            if (listener != null) {
                listener.onStart(id);
            }
            return id;
        } catch (Exception e) {
            Logger2.error(null, e);
            return -1;
        }
    }
}
