/*
 * Registers with the Meizu push SDK using APP_ID and APP_KEY, and also starts the Getui SDK as the
 * other channels do, so payloads still arrive through GAcceptService. Alias changes go through the
 * Meizu SDK and need the push id it has issued. The channel reports type 4.
 */
package com.obraren.jdd.service.push;

import android.content.Context;
import android.text.TextUtils;

import com.meizu.cloud.pushsdk.PushManager;
import com.obraren.jdd.AppContext;
import com.obraren.jdd.service.GAcceptService;
import com.obraren.jdd.service.GPushService;
import com.obraren.jdd.service.PushChannel;

public class MeizuChannel implements PushChannel {

    private static final String APP_ID = "YOUR_MEIZU_APP_ID";
    private static final String APP_KEY = "YOUR_MEIZU_APP_KEY";

    @Override
    public void init(AppContext application) {
        PushManager.register(application, APP_ID, APP_KEY);
        // The Getui PushManager is written out in full because the Meizu PushManager is imported
        // under the same simple name.
        com.igexin.sdk.PushManager.getInstance().initialize(application.getApplicationContext(), GPushService.class);
        com.igexin.sdk.PushManager.getInstance().registerPushIntentService(application.getApplicationContext(), GAcceptService.class);
    }

    @Override
    public boolean bindAlias2(Context context, String alias) {
        // With no push id from the Meizu SDK, no subscription is attempted and false is returned.
        // True only means the request was issued.
        String pushId = PushManager.getPushId(context);
        if (!TextUtils.isEmpty(pushId)) {
            PushManager.subScribeAlias(context, APP_ID, APP_KEY, pushId, alias);
            return true;
        }
        return false;
    }

    @Override
    public boolean unbindAlias(Context context, String alias) {
        String pushId = PushManager.getPushId(context);
        if (!TextUtils.isEmpty(pushId)) {
            // The same push-id rule applies here: an empty id returns false without calling the
            // SDK.
            PushManager.unSubScribeAlias(context, APP_ID, APP_KEY, pushId, alias);
            return true;
        }
        return false;
    }

    @Override
    public int getChannelType() {
        return 4;
    }

}
