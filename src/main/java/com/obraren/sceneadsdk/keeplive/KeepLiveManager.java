/*
 * Both static entry points only write an info log line and return, doing nothing else with the
 * context. NotificationCallback declares no methods, so implementing it requires nothing.
 */
package com.obraren.sceneadsdk.keeplive;

import android.content.Context;

import com.obraren.sceneadsdk.log.Logger2;

/**
 * Stands in for the keep-alive service (a resident notification and sync account) that is not
 * part of this build: its calls are only logged.
 */
public class KeepLiveManager {

    /** What the host shows in the resident notification. */
    public interface NotificationCallback {
    }

    public static void startKeepLive(Context context) {
        Logger2.logi(null, "keep-alive service not included, start skipped");
    }

    public static void initAccount(Context context) {
        Logger2.logi(null, "keep-alive service not included, account skipped");
    }
}
