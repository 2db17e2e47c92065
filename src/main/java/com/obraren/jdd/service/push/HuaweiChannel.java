/*
 * Starts HMSAgent, then starts the Getui SDK with the same services as GetuiChannel, so payloads
 * still reach GAcceptService. Both alias methods do nothing and return false. The channel reports
 * type 3.
 */
package com.obraren.jdd.service.push;

import android.content.Context;

import com.huawei.android.hms.agent.HMSAgent;
import com.igexin.sdk.PushManager;
import com.obraren.jdd.AppContext;
import com.obraren.jdd.service.GAcceptService;
import com.obraren.jdd.service.GPushService;
import com.obraren.jdd.service.PushChannel;
import com.obraren.jdd.utils.RomUtils;

public class HuaweiChannel  implements PushChannel {
    @Override
    public void init(AppContext application) {
        boolean result = HMSAgent.init(application);
        // RomUtils.initialized is set to the inverse of HMSAgent.init's result. PushMessageHandler
        // reads this flag to decide whether it shows its own notification and handles its clicks.
        RomUtils.initialized = !result;
        PushManager.getInstance().initialize(application.getApplicationContext(), GPushService.class);
        PushManager.getInstance().registerPushIntentService(application.getApplicationContext(), GAcceptService.class);
    }

    @Override
    public boolean bindAlias2(Context context, String alias) {
        return false;
    }

    @Override
    public boolean unbindAlias(Context context, String alias) {
        return false;
    }

    @Override
    public int getChannelType() {
        return 3;
    }

}
