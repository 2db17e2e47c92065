/*
 * Opening a mini program only logs a warning naming the source id and the path, run together, and
 * returns false, so callers always see the program as not opened.
 */
package com.obraren.sceneadsdk.mini;

import android.content.Context;

import com.obraren.sceneadsdk.log.Logger2;

/**
 * Stands in for opening a WeChat mini program: WeChat's SDK is not part of this build, so
 * nothing opens.
 */
public class MiniProgramLauncher {

    /** @return false: nothing was opened */
    public static boolean launch(Context context, String sourceId, String path, boolean isRelease) {
        Logger2.logWarn(null, "WeChat SDK not included, mini program " + sourceId + path + " not opened");
        return false;
    }
}
