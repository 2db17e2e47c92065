package com.obraren.sceneadsdk.boot;

import android.content.BroadcastReceiver;

/**
 * Hears the system dialogs closing (ACTION_CLOSE_SYSTEM_DIALOGS), whose "reason" extra is
 * "homekey" when Home was pressed; the page that registers it says what to do.
 */
public abstract class HomeWatcherReceiver extends BroadcastReceiver {
}
