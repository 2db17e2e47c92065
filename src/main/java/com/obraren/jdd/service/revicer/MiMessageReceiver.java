/*
 * Handles Xiaomi push callbacks. Pass-through content is handed as bytes, with its message ID, to
 * PushMessageHandler.handleMessage. A clicked notification routes its raw content to
 * PushFilterActivity and then tracks a click. An arriving notification is parsed into
 * PushMessageInfo, tracked as shown, reported as a "view" upload, and saved through
 * BillRepository. Command results update this receiver's instance fields. A successful register
 * result also stores the registration ID under code 2 and uploads it.
 */
package com.obraren.jdd.service.revicer;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.obraren.jdd.AppContext;
import com.obraren.jdd.data.BillRepository;
import com.obraren.jdd.entity.PushId;
import com.obraren.jdd.entity.PushUpload;
import com.obraren.jdd.entity.request.PushUploadRequest;
import com.obraren.jdd.entity.response.PushMessageInfo;
import com.obraren.jdd.service.push.PushMessageHandler;
import com.obraren.jdd.utils.EventTracker;
import com.obraren.jdd.utils.LogUtils2;

import java.util.List;
import java.util.UUID;

public class MiMessageReceiver extends PushMessageReceiver {
    private static final String TAG = "com.obraren.jdd.mipush";
    /**
     * These fields keep the latest value a callback reported on this receiver instance; each later
     * callback overwrites the previous one.
     */
    private String mRegId;
    private String mAlias;
    private String mTopic;
    private String mStartTime;
    private String mEndTime;
    private String mUserAccount;
    private String mMessage;
    private long mResultCode = -1;
    private String mReason;
    private String mCommand;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        // Only the first non-empty value is kept, in the order topic, alias, user account. A
        // message with both a topic and an alias updates only mTopic.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }

        // getBytes uses the platform default charset, which is UTF-8 on Android, so the handler
        // must decode with the same charset.
        PushMessageHandler.handleMessage(context, mMessage.getBytes(), message.getMessageId());
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
        // Navigation runs before parsing, so even content that fails to parse still opens
        // PushFilterActivity. Only the tracking call is skipped in that case.
        ARouter.getInstance().build("/com/PushFilterActivity")
                .withString("KEY_PUSH_RESPONSE", mMessage)
                .withString("messageId", message.getMessageId())
                .navigation();
        try {
            Gson gson = new Gson();
            PushMessageInfo pushMsg = gson.fromJson(mMessage, PushMessageInfo.class);
            EventTracker.trackPushNotification("点击", "服务器推送", pushMsg.getTitle(), pushMsg.getContent());
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        //展示消息第一次展示的时候
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
        // Parsing failure, a missing responseParams, a missing launchParams for type 1 or 2, or a
        // non-numeric send_time is caught below. In each case the message is not saved and may not
        // be reported.
        try {
            Gson gson = new Gson();
            PushMessageInfo pushMsg = gson.fromJson(mMessage, PushMessageInfo.class);
            EventTracker.trackPushNotification("展示", "服务器推送", pushMsg.getTitle(), pushMsg.getContent());
            PushMessageInfo.ResponseParamsBean responseParams = pushMsg.getResponseParams();
            PushMessageInfo.ResponseParamsBean.LaunchParamsBean launchParams = responseParams.getLaunchParams();
            // The view report is sent before saving. Its channel type comes from whatever push
            // service AppContext currently holds.
            PushMessageHandler.reportPushUpload(new PushUploadRequest("view",
                    AppContext.getInstance().getPushService().getChannelType(),
                    pushMsg.getTitle(), pushMsg.getServer_id(), new Gson().toJson(new PushUpload(responseParams)), ""));

            String id = pushMsg.getServer_id();
            int responseType = pushMsg.getResponseType();
            // An empty server ID is replaced by a random UUID, so every saved message has a key. A
            // repeated ID-less message is stored twice under different keys.
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
            }
            String url = "";
            // Type 1 maps to the HTML URL and type 2 to the app URL; any other type saves an empty
            // URL. For example, type 1 with htmlUrl "h" saves "h".
            if (responseType == 1) {
                url = launchParams.getHtmlUrl();
            } else if (responseType == 2) {
                url = launchParams.getAppUrl();
            }
            // The send time is parsed with Long.parseLong, so it must be a plain decimal number;
            // "1700" is accepted, while "" or null throws.
            BillRepository.saveMessage(id, pushMsg.getTitle(), pushMsg.getContent(), responseType, url, Long.parseLong(pushMsg.getSend_time()));
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        // Logged whether or not the message was saved.
        LogUtils2.log("PushMessageHandler", "onNotificationMessageArrived");
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Missing or short argument lists give null instead of throwing. Arguments
        // ["8:00","22:00"] give cmdArg1 "8:00" and cmdArg2 "22:00"; a one-element list leaves
        // cmdArg2 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Each branch updates its field only when the result code is 0. Failed commands and
        // unknown command names leave all fields unchanged.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0) {
                mRegId = cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
    }

    /**
     * Unlike onCommandResult, which only remembers the registration ID, this callback also stores
     * it in AppContext and uploads it. The ID is recorded only on a successful register result.
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0) {
                mRegId = cmdArg1;
                Log.w(TAG, "RegId: " + mRegId);
                // Stored locally and uploaded under the same code 2, so the local record and the
                // server agree on the channel.
                AppContext.getInstance().addPushId(new PushId(2, mRegId));
                PushMessageHandler.uploadPushId(mRegId, 2, null);
            }
        }
    }
}
