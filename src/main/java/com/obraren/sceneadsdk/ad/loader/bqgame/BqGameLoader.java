/*
 * init ignores its context and options and only writes one log line, with a null tag.
 */
package com.obraren.sceneadsdk.ad.loader.bqgame;

import android.content.Context;

import com.obraren.sceneadsdk.log.Logger2;

/**
 * The BqGame mini-game network. Its SDK is not part of this build: init only logs.
 */
public class BqGameLoader {

    public static void init(Context context, Object options) {
        Logger2.logi(null, "BqGame SDK not included, init skipped");
    }
}
