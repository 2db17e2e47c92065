/*
 * An immutable value that Gson turns into the request header. The caller supplies the session
 * token, user and device ids, channel and build numbers. Platform, OS release and phone model are
 * filled in from the running device at the moment the object is built.
 */
package com.obraren.jdd.http;

import android.os.Build;

/**
 * The common header ("phead") sent with every request: who asks, from which device and build.
 * Only serialized with Gson.
 */
public class JddRequestHeader {

    private final String accessToken;
    private final String userId;
    private final String deviceId;
    /**
     * These fields are set by their initialisers rather than the constructor, and Gson still
     * writes them because it reads fields by reflection.
     */
    private final String platform = "android";
    private final String sysVersion = Build.VERSION.RELEASE;
    private final String phoneModel = Build.MODEL;
    private final String channel;
    private final int versionCode;
    private final String versionName;

    public JddRequestHeader(String accessToken, String userId, String deviceId, String channel, int versionCode,
                            String versionName) {
        this.accessToken = accessToken;
        this.userId = userId;
        this.deviceId = deviceId;
        this.channel = channel;
        this.versionCode = versionCode;
        this.versionName = versionName;
    }

    /**
     * This is the only getter; every other value leaves the object only through Gson reading the
     * fields.
     */
    public String getAccessToken() {
        return accessToken;
    }
}
