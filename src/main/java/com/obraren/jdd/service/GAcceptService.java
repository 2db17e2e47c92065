/*
 * Receives callbacks from the Getui SDK. A new client id is stored and uploaded as push type 1,
 * each transmitted payload goes to PushMessageHandler.handleMessage, and notification clicks are
 * counted. The other callbacks do nothing.
 */
package com.obraren.jdd.service;

import android.content.Context;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.umeng.analytics.MobclickAgent;
import com.obraren.jdd.AppContext;
import com.obraren.jdd.entity.PushId;
import com.obraren.jdd.http.JddApi;
import com.obraren.jdd.service.push.PushMessageHandler;

/**
 * Desc：获取个推Push的token
 */

public class GAcceptService extends GTIntentService {
    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        // Type 1 matches GetuiChannel.getChannelType. The id is stored locally, existing aliases
        // are unbound, and the id is then uploaded with no logout token.
        Log.e("GTIntentService", "onReceiveClientId -> " + "clientid = " + clientId);
        AppContext.getInstance().addPushId(new PushId(1, clientId));
        AppContext.getInstance().unbindPushAliases();
        PushMessageHandler.uploadPushId(clientId, 1, null);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        // The raw payload bytes and message id are passed on unchanged; decoding, storing and
        // showing happen in handleMessage.
        PushMessageHandler.handleMessage(context, gtTransmitMessage.getPayload(), gtTransmitMessage.getMessageId());
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }

    /**
     * 通知被点击
     */
    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage message) {
        // A click is counted twice: as a "Push" analytics event and as a server statistic of type
        // 1.
        MobclickAgent.onEvent(context, "Push");
        //通知点击回调
        JddApi.getInst().notifyStatistic(1, null);
    }

    /**
     * 通知到达
     */
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage message) {
    }
}
