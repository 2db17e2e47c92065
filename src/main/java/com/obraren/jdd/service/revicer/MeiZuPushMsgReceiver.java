/*
 * Handles Meizu push callbacks. A successful registration status stores the push ID in AppContext
 * and uploads it, both under code 4. Notification arrival and click are reported to EventTracker
 * as show and click events. A click also routes the message's self-defined content to
 * PushFilterActivity. handlePushMessage turns a JSON payload into PushMessageInfo, reports a
 * "view" upload, and saves the message through BillRepository. The remaining callbacks either do
 * nothing or defer to the superclass.
 */
package com.obraren.jdd.service.revicer;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.obraren.jdd.AppContext;
import com.obraren.jdd.data.BillRepository;
import com.obraren.jdd.entity.PushId;
import com.obraren.jdd.entity.PushUpload;
import com.obraren.jdd.entity.request.PushUploadRequest;
import com.obraren.jdd.entity.response.PushMessageInfo;
import com.obraren.jdd.service.push.PushMessageHandler;
import com.obraren.jdd.utils.EventTracker;
import com.obraren.jdd.utils.LogUtils2;

import java.util.UUID;

public class MeiZuPushMsgReceiver extends MzPushMessageReceiver {

    private static final String TAG = "com.obraren.jdd.push";

    @Override
    public void onRegister(Context context, String pushid) {
        // Only logs here; the ID is stored and uploaded in onRegisterStatus instead.
        Log.w(TAG, pushid);
    }

    @Override
    public void onMessage(Context context, String s) {
    }

    @Override
    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
        EventTracker.trackPushNotification("展示", "服务器推送", mzPushMessage.getTitle(), mzPushMessage.getContent());
    }

    @Override
    public void onNotifyMessageArrived(Context context, String s) {
        super.onNotifyMessageArrived(context, s);
    }

    @Override
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
        EventTracker.trackPushNotification("点击", "服务器推送", mzPushMessage.getTitle(), mzPushMessage.getContent());
        // The self-defined content string is forwarded unparsed, so PushFilterActivity must accept
        // the same payload format as the other channels send. The Meizu notify ID is converted to
        // text.
        ARouter.getInstance().build("/com/PushFilterActivity")
                .withString("KEY_PUSH_RESPONSE", mzPushMessage.getSelfDefineContentString())
                .withString("messageId", String.valueOf(mzPushMessage.getNotifyId()))
                .navigation();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {

    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        // The same push ID is logged, stored locally and uploaded, in that order.
        Log.w(TAG, "onRegisterStatus：" + registerStatus.getPushId());
        AppContext.getInstance().addPushId(new PushId(4, registerStatus.getPushId()));
        PushMessageHandler.uploadPushId(registerStatus.getPushId(), 4, null);
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {

    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
    }

    @Override
    public void onUnRegister(Context context, boolean b) {

    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {

    }

    /**
     * Parses a JSON message, reports it as viewed, then saves it. Any exception is caught and
     * printed, so nothing is saved for that message. Causes include a missing responseParams, a
     * missing launchParams needed for type 1 or 2, or a non-numeric send_time. The closing log
     * line runs whether or not saving succeeded.
     */
    public void handlePushMessage(String jsonStr) {
        try {
            Gson gson = new Gson();
            PushMessageInfo pushMsg = gson.fromJson(jsonStr, PushMessageInfo.class);
            PushMessageInfo.ResponseParamsBean responseParams = pushMsg.getResponseParams();
            PushMessageInfo.ResponseParamsBean.LaunchParamsBean launchParams = responseParams.getLaunchParams();
            // The upload report is sent before the message is saved, so a later failure still
            // leaves the report sent. The channel type comes from the push service currently held
            // by AppContext.
            PushMessageHandler.reportPushUpload(new PushUploadRequest("view",
                    AppContext.getInstance().getPushService().getChannelType(),
                    pushMsg.getTitle(), pushMsg.getServer_id(), new Gson().toJson(new PushUpload(responseParams)), ""));
            String id = pushMsg.getServer_id();
            int responseType = pushMsg.getResponseType();
            // A message without a server ID gets a random UUID, so it still has a key when saved.
            // The same ID-less message received twice is saved under two different IDs.
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
            }
            String url = "";
            // Type 1 takes the HTML URL and type 2 the app URL; any other type is saved with an
            // empty URL. For example, responseType 2 with appUrl "x" saves "x".
            if (responseType == 1) {
                url = launchParams.getHtmlUrl();
            } else if (responseType == 2) {
                url = launchParams.getAppUrl();
            }

            // The send time must be a decimal string that fits in a long. A null or non-numeric
            // value throws, and the catch below handles it.
            BillRepository.saveMessage(id, pushMsg.getTitle(), pushMsg.getContent(), responseType, url, Long.parseLong(pushMsg.getSend_time()));
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        LogUtils2.log("PushMessageHandler", "onNotificationMessageArrived");

    }
}
