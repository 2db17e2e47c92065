/*
 * Only logs installs. For ACTION_PACKAGE_ADDED the data URI has the form package:<name>, so its
 * scheme-specific part is the package name; other actions and a missing URI are ignored.
 */
package com.obraren.sceneadsdk.offerwallAd.install;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obraren.sceneadsdk.log.Logger2;

/**
 * Hears that a package was installed, such as an app downloaded from the offerwall.
 */
public class AppInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && intent.getData() != null) {
            Logger2.logi(null, "installed: " + intent.getData().getSchemeSpecificPart());
        }
    }
}
