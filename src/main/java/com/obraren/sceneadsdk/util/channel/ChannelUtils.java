/*
 * Reads the channel from SceneAd and returns an empty string in place of null, so callers never
 * see null.
 */
package com.obraren.sceneadsdk.util.channel;

import android.content.Context;

import com.obraren.sceneadsdk.adloader.SceneAd;

public class ChannelUtils {

    /** The channel the host app gave in its AdConfig, "" before that. */
    public static String getChannel(Context context) {
        String channel = SceneAd.getAppChannel();
        return channel != null ? channel : "";
    }
}
