/*
 * Forwards two static calls straight to SceneAd and adds no logic, so each result is whatever
 * SceneAd returns at the moment of the call.
 */
package com.obraren.sceneadsdk.core;

import com.obraren.sceneadsdk.adloader.SceneAd;

import org.json.JSONObject;

/** The SceneAd calls the statistics use, under the name they import. */
public class SceneAdSdk {

    public static boolean isConfigReady() {
        return SceneAd.isConfigReady();
    }

    public static JSONObject getRequestHeader2() {
        return SceneAd.getRequestHeader2();
    }
}
