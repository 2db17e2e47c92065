/*
 * Push channel that uses only the Getui SDK. init starts its push service and registers
 * GAcceptService for callbacks, the alias calls map directly onto PushManager, and the channel
 * reports type 1.
 */
package com.obraren.jdd.service.push;

import android.content.Context;

import com.igexin.sdk.PushManager;
import com.obraren.jdd.AppContext;
import com.obraren.jdd.service.GAcceptService;
import com.obraren.jdd.service.GPushService;
import com.obraren.jdd.service.PushChannel;
import com.obraren.jdd.utils.LogUtils2;

public class GetuiChannel implements PushChannel {

    @Override
    public void init(AppContext application) {
        PushManager.getInstance().initialize(application.getApplicationContext(), GPushService.class);
        PushManager.getInstance().registerPushIntentService(application.getApplicationContext(), GAcceptService.class);
    }

    @Override
    public boolean bindAlias2(Context context, String alias) {
       // The result is whatever PushManager.bindAlias returns; no exception handling is added
       // here.
       return PushManager.getInstance().bindAlias(context, alias);
    }

    @Override
    public boolean unbindAlias(Context context, String alias) {
        LogUtils2.log("解绑别名： " + alias);
        return PushManager.getInstance().unBindAlias(context, alias, false);
    }

    @Override
    public int getChannelType() {
        return 1;
    }

}
