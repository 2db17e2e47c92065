/*
 * Keeps one cache per process, created on first use by double-checked locking. The system
 * wallpaper is read afresh on each call and is never cached. The last blurred bitmap and the
 * drawable it came from sit in volatile fields, so a value saved on one thread is seen on others.
 * The blur and its source are saved by two separate calls, and nothing here makes the blur.
 */
package com.obraren.sceneadsdk.wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.obraren.sceneadsdk.log.Logger2;

/**
 * The system wallpaper, and the blurred copy made from it last (with the wallpaper it was made
 * from), kept for the process so the next lock screen shows it at once.
 */
public class WallpaperCache {
    /**
     * volatile so the unlocked first check in getInstance never sees a half-built object.
     */
    private static volatile WallpaperCache instance;
    private final Context context;
    private volatile Bitmap blurBitmap;
    private volatile Drawable blurSource;

    private WallpaperCache(Context context) {
        // Only the application context is kept, so the singleton never holds on to the activity
        // that first asked for it.
        this.context = context.getApplicationContext();
    }

    public static WallpaperCache getInstance(Context context) {
        if (instance == null) {
            synchronized (WallpaperCache.class) {
                if (instance == null) {
                    instance = new WallpaperCache(context);
                }
            }
        }
        return instance;
    }

    /** The system wallpaper, or null when it cannot be read. */
    public Drawable getDrawable() {
        try {
            return WallpaperManager.getInstance(context).getDrawable();
        } catch (Exception e) {
            Logger2.logWarn(null, "wallpaper not readable: " + e);
            return null;
        }
    }

    /** The blurred wallpaper saved last, or null. */
    public Bitmap getBitmap() {
        return blurBitmap;
    }

    /** The wallpaper the saved blur was made from. */
    public Drawable getBlurDrawable() {
        return blurSource;
    }

    public void saveBlurBitmap(Bitmap bitmap) {
        blurBitmap = bitmap;
    }

    public void saveDrawable(Drawable drawable) {
        blurSource = drawable;
    }
}
