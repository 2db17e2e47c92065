/*
 * Starts an asynchronous Luban compression of one local picture and reports its outcome to the
 * given listener. The output lands in the app's internal cache folder, which the system may clear.
 */
package com.obraren.jdd.utils;

import android.content.Context;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Compresses a picture before upload; the listener gets the compressed file in the cache folder.
 */
public class ImageCompressor {

    public static void compress(Context context, String path, OnCompressListener listener) {
        Luban.with(context)
                .load(path)
                .setTargetDir(context.getCacheDir().getAbsolutePath())
                .setCompressListener(listener)
                .launch();
    }
}
