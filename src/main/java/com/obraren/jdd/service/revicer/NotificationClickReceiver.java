/*
 * Handles the broadcast sent when a notification is tapped. It reads a serialized PushMessageInfo
 * from the `KEY_PUSH_UPLOAD_RESPONSE` extra, reports a "click" upload with flag "1", and then
 * opens PushFilterActivity. If the extra is absent, nothing happens.
 */
package com.obraren.jdd.service.revicer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.obraren.jdd.AppContext;
import com.obraren.jdd.entity.PushUpload;
import com.obraren.jdd.entity.request.PushUploadRequest;
import com.obraren.jdd.entity.response.PushMessageInfo;
import com.obraren.jdd.service.push.PushMessageHandler;

/**
 * 打开通知
 */

public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A cast failure or an error while building the report is caught, in which case no
        // navigation occurs.
        try {
            PushMessageInfo pushMsg = (PushMessageInfo) intent.getSerializableExtra("KEY_PUSH_UPLOAD_RESPONSE");
            if (pushMsg != null) {
                PushMessageInfo.ResponseParamsBean responseParams = pushMsg.getResponseParams();
                PushMessageHandler.reportPushUpload(new PushUploadRequest("click",
                        AppContext.getInstance().getPushService().getChannelType(),
                        pushMsg.getTitle(), pushMsg.getServer_id(), new Gson().toJson(new PushUpload(responseParams)), "1"));
                // The whole extras bundle is forwarded, so PushFilterActivity receives exactly the
                // keys the sender put, including the serialized message.
                ARouter.getInstance().build("/com/PushFilterActivity")
                        .with(intent.getExtras())
                        .navigation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
