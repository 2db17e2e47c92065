/*
 * Builds absolute paths under the app's external files folders and creates every folder on the
 * way. When external storage is unavailable, it falls back to internal storage. Photo and share
 * pictures use fixed names, so each new one replaces the previous file.
 */
package com.obraren.jdd.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps the files it downloads, photographs and crops. Folders are created when
 * asked for.
 */
public class FileUtils {

    private static String dir(Context context, String type, String name) {
        // getExternalFilesDir returns null when shared storage is not available; the folder then
        // goes under getFilesDir.
        File base = context.getExternalFilesDir(type);
        File dir = new File(base != null ? base : context.getFilesDir(), name);
        // The result of mkdirs is ignored: an existing folder returns false, which is fine, and a
        // real failure only shows when a file is written.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getDownloadDir(Context context) {
        return dir(context, Environment.DIRECTORY_DOWNLOADS, "jdd");
    }

    /** The last path segment of a url or path, e.g. "a/b/app.apk" gives "app.apk". */
    public static String getFileName(String path) {
        // Without a slash, lastIndexOf gives -1 and the whole string comes back; a trailing slash
        // gives "".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** Full path of a file in the download folder. */
    public static String getFilePath(Context context, String name) {
        // Only the name part of the argument is kept, so a full url can be passed directly.
        return getDownloadDir(context) + "/" + getFileName(name);
    }

    /** The one file the camera writes to; the same path every time. */
    public static String getPhotoFilePath(Context context) {
        return dir(context, Environment.DIRECTORY_PICTURES, "photo") + "/photo.jpg";
    }

    /** The folder of the pictures the app makes itself (the medal card it shares). */
    public static String getImageDirPath(Context context) {
        return dir(context, Environment.DIRECTORY_PICTURES, "image");
    }

    /** The one picture a share sends; the same path every time. */
    public static String getShareImagePath(Context context) {
        return getImageDirPath(context) + "/share.jpg";
    }

    public static String getCropDirPath(Context context) {
        return dir(context, Environment.DIRECTORY_PICTURES, "crop");
    }
}
