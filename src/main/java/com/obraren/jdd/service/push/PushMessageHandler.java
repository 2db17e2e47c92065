/*
 * Turns push payloads into stored messages, app-drawn notifications and in-app navigation.
 * handleMessage decodes a UTF-8 JSON payload into PushMessageInfo, saves it through
 * BillRepository, reports a "view" on some ROMs, and, when the app must show the message itself,
 * posts a notification whose tap goes to NotificationClickReceiver with the message attached.
 * handleNotificationClick takes such a message, builds an ARouter navigation with extras chosen by
 * response type, saves the message again and reports a "click". uploadPushId and reportPushUpload
 * send ids and events to the server without callbacks.
 */
package com.obraren.jdd.service.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.obraren.jdd.AppContext;
import com.obraren.jdd.activity.MainActivity;
import com.obraren.jdd.data.BillRepository;
import com.obraren.jdd.entity.PushUpload;
import com.obraren.jdd.entity.request.PushUpdateRequest;
import com.obraren.jdd.entity.request.PushUploadRequest;
import com.obraren.jdd.entity.response.PushMessageInfo;
import com.obraren.jdd.http.JddApi;
import com.obraren.jdd.service.revicer.NotificationClickReceiver;
import com.obraren.jdd.utils.DateTimeUtils;
import com.obraren.jdd.utils.EventTracker;
import com.obraren.jdd.utils.LogUtils2;
import com.obraren.jdd.utils.NotificationHelper;
import com.obraren.jdd.utils.RomUtils;

import java.util.Random;
import java.util.UUID;

/**
 * Desc：推送消息处理类
 */

public class PushMessageHandler {
    /**
     * H5
     */
    public static final int TYPE_HTML = 1;
    /**
     * APP内地址跳转
     */
    public static final int TYPE_APP = 2;
    /**
     * 微信小程序
     */
    public static final int TYPE_MINI_PROGRAM = 3;
    /**
     * 除以上的
     */
    public static final int TYPE_OTHER = 4;

    public static final String TAG = "PushMessageHandler";

    /**
     * 通用处理推送消息
     */
    public static void handleMessage(Context context, byte[] payload, String messageId) {
        // Declared outside the try so the final log line can print the decoded text; it stays null
        // if decoding fails.
        String data = null;
        try {
            // Any exception from here on, such as bad JSON, a null nested object or a non-numeric
            // send_time, is caught below. The rest of the handling is then skipped, and the
            // message is not saved or shown.
            data = new String(payload, "utf-8");
            PushMessageInfo pushMessageInfo = new Gson().fromJson(data, PushMessageInfo.class);
            int pass = pushMessageInfo.getPass_through();
            // Only messages with pass_through 1 are tracked as shown; 0 messages are not tracked
            // here.
            if (pass == 1) {
                EventTracker.trackPushNotification("展示", "服务器推送", pushMessageInfo.getTitle(), pushMessageInfo.getContent());
            }

            int type;
            String url;
            PushMessageInfo.ResponseParamsBean responseParams;
            PushMessageInfo.ResponseParamsBean.LaunchParamsBean pms;
            responseParams = pushMessageInfo.getResponseParams();
            // responseParams and its launch params are used without null checks; a missing object
            // throws and ends handling in the catch.
            pms = responseParams.getLaunchParams();
            String serverId = pushMessageInfo.getServer_id();
            int pushType = pushMessageInfo.getResponseType();
            // A missing server id becomes a random UUID so the stored message has a key. The
            // "view" report below still sends the original getServer_id().
            if (TextUtils.isEmpty(serverId)) {
                serverId = UUID.randomUUID().toString();
            }
            // url is filled only for TYPE_HTML and TYPE_APP; every other type is stored with an
            // empty url.
            url = "";
            type = pushType;
            if (type == TYPE_HTML) {
                url = pms.getHtmlUrl();
            } else if (type == TYPE_APP) {
                url = pms.getAppUrl();
            }

            // send_time is parsed as a long, so a value such as "1700000000000" is stored as that
            // number and a non-numeric value stops handling here.
            BillRepository.saveMessage(serverId, pushMessageInfo.getTitle(), pushMessageInfo.getContent(), type, url, Long.parseLong(pushMessageInfo.getSend_time()));

            // The "view" report goes out for Flyme, EMUI and other ROMs only, with an empty last
            // field; the "click" report sends "1" there.
            if (RomUtils.isFlyme() || RomUtils.isEmui() || RomUtils.isOther()) {
                reportPushUpload(new PushUploadRequest("view",
                        AppContext.getInstance().getPushService().getChannelType(), pushMessageInfo.getTitle(), pushMessageInfo.getServer_id(), new Gson().toJson(new PushUpload(responseParams)), ""));
            }

            //若为通知栏消息，直接启动
            if (pass == 0 || RomUtils.isOther() || RomUtils.initialized) {
                // Reset before serialising, so both attached copies carry pass_through 0.
                // handleNotificationClick then acts on them only when RomUtils.isOther() or
                // RomUtils.initialized is true.
                pushMessageInfo.setPass_through(0);
                Intent intent = new Intent();
                intent.putExtra("KEY_PUSH_RESPONSE", new Gson().toJson(pushMessageInfo));

                if (RomUtils.isOther()) {
                    intent.putExtra("fromNotification", true);
                    intent.putExtra("messageId", serverId);
                }
                // The launch label is stored on AppContext before the route extras are chosen.
                AppContext.getInstance().setTag(pms.getLabel());
                switch (pushType) {
                    case PushMessageHandler.TYPE_HTML:
                        // "app_browser" keeps the page inside the app through the toH5 extras. Any
                        // other launch value opens an external viewer right away, when the message
                        // arrives, not when it is tapped.
                        if ("app_browser".equals(responseParams.getLaunch())) {
                            if (!TextUtils.isEmpty(pms.getHtmlUrl())) {
                                intent.putExtra("toH5", true);
                                intent.putExtra("common_h5_url", pms.getHtmlUrl());
                            }
                        } else {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pms.getHtmlUrl())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                        break;
                    case PushMessageHandler.TYPE_APP:
                        // Example: route "BillAction" adds toTally=true. "CachSignIn" or
                        // "ReadMakesMoney" adds a true extra named after the route itself, and any
                        // other route adds nothing.
                        String route = url;
                        if ("BillAction".equals(route)) {
                            intent.putExtra("toTally", true);
                        } else if ("SetBudgetAction".equals(route)) {
                            intent.putExtra("toBudget", true);
                        } else if ("TimedReminderAction".equals(route)) {
                            intent.putExtra("TimedReminderAction", true);
                        } else if ("ChartAction".equals(route)) {
                            intent.putExtra("toChartPage", true);
                        }
                        if ("CachSignIn".equals(route) || "ReadMakesMoney".equals(route)) {
                            intent.putExtra(route, true);
                        }
                        break;
                    case PushMessageHandler.TYPE_MINI_PROGRAM:
                        intent.putExtra("KEY_TO_MINI_PROGRAM", pms);
                        break;
                    default:
                        break;
                }

                // Gives a random value from 1000 to 9999, used both as the PendingIntent request
                // code and as the notification id. FLAG_CANCEL_CURRENT replaces an earlier pending
                // intent that has the same code.
                int requestId = new Random().nextInt(9000) + 1000;
                Intent intent1 = new Intent(context, NotificationClickReceiver.class);
                // The message object is attached as well as its JSON form, and putExtras copies
                // every extra onto the broadcast intent that NotificationClickReceiver receives.
                intent.putExtra("KEY_PUSH_UPLOAD_RESPONSE", pushMessageInfo);
                intent1.putExtras(intent);
                // FLAG_IMMUTABLE is required for PendingIntents from API 31 on.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestId, intent1, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                LogUtils2.log(TAG, "redirectType: " + pushType);
                new NotificationHelper(context).showNotification(pendingIntent, requestId, pushMessageInfo.getTitle(), pushMessageInfo.getContent(), DateTimeUtils.getCurrentTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils2.log(TAG, "Exception: " + e.getMessage());
        }
        LogUtils2.log(TAG, "onReceiveMessageData -> " + data);
    }

    public static void uploadPushId(String pushId, int type, String token) {
        // An empty or null id sends nothing. A null or empty token is sent as "".
        if (TextUtils.isEmpty(pushId)) {
            return;
        }
        LogUtils2.log("pushId: " + pushId);
        PushUpdateRequest request = new PushUpdateRequest();
        request.setGtId(pushId);
        request.setType(type);
        request.setLogoutToken(TextUtils.isEmpty(token) ? "" : token);
        // Request ids 10013 here and 10014 for pushUpload are passed with a null callback, so the
        // result is not observed.
        JddApi.getInst().pushId(10013, request, null);
    }

    public static void reportPushUpload(PushUploadRequest request) {

        JddApi.getInst().pushUpload(10014, request, null);
    }


    /**
     * 通知点击处理
     */
    public static void handleNotificationClick(Context context, PushMessageInfo pushMessageInfo, String biz) {
        // A null message is ignored. Any exception later on is printed and ends handling without
        // navigation.
        if (pushMessageInfo == null) {
            return;
        }
        try {
            String serverId = pushMessageInfo.getServer_id();
            // Uses the same show-condition as handleMessage. Messages reaching here from that
            // method carry pass_through 0, so they rely on the ROM check or the initialized flag.
            if (pushMessageInfo.getPass_through() == 1 || RomUtils.isOther() || RomUtils.initialized) {
                // If MainActivity is not open the route starts the app at "/com/StartActivity";
                // otherwise it goes to "/web/MainActivity". The extras are the same either way.
                String path = !AppContext.getInstance().isActivityOpen(MainActivity.class) ? "/com/StartActivity" : "/web/MainActivity";
                Postcard postcard = ARouter.getInstance().build(path);
                int pushType = pushMessageInfo.getResponseType();
                String url = "";
                postcard.withBoolean("fromNotification", true);
                postcard.withString("messageId", serverId);
                PushMessageInfo.ResponseParamsBean responseParams = pushMessageInfo.getResponseParams();
                PushMessageInfo.ResponseParamsBean.LaunchParamsBean pms = responseParams.getLaunchParams();
                AppContext.getInstance().setTag(pms.getLabel());
                switch (pushType) {
                    case PushMessageHandler.TYPE_HTML:
                        url = pms.getHtmlUrl();
                        if ("app_browser".equals(responseParams.getLaunch())) {
                            if (!TextUtils.isEmpty(pms.getHtmlUrl())) {
                                postcard.withBoolean("toH5", true);
                                postcard.withString("common_h5_url", pms.getHtmlUrl());
                            }
                        } else {
                            // With a launch other than "app_browser" the page opens externally at
                            // tap time, and the postcard navigation below still runs.
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pms.getHtmlUrl())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                        break;
                    case PushMessageHandler.TYPE_APP:
                        url = pms.getAppUrl();
                        String route = url;
                        if ("BillAction".equals(route)) {
                            postcard.withBoolean("toTally", true);
                        } else if ("SetBudgetAction".equals(route)) {
                            postcard.withBoolean("toBudget", true);
                        } else if ("TimedReminderAction".equals(route)) {
                            postcard.withBoolean("TimedReminderAction", true);
                        } else if ("ChartAction".equals(route)) {
                            postcard.withBoolean("toChartPage", true);
                        }
                        if ("CachSignIn".equals(route) || "ReadMakesMoney".equals(route)) {
                            postcard.withBoolean(route, true);
                        }
                        break;
                    case PushMessageHandler.TYPE_MINI_PROGRAM:
                        postcard.withSerializable("KEY_TO_MINI_PROGRAM", pms);
                        break;
                    default:
                        break;
                }

                // Saved again under the message's own server_id, which is not replaced by a UUID
                // here. url is set only for HTML and APP types.
                BillRepository.saveMessage(serverId, pushMessageInfo.getTitle(), pushMessageInfo.getContent(), pushType, url, Long.parseLong(pushMessageInfo.getSend_time()));

                // Reports a "click" with "1" as the last field, whereas the "view" report in
                // handleMessage sends "".
                reportPushUpload(new PushUploadRequest("click",
                        AppContext.getInstance().getPushService().getChannelType(), pushMessageInfo.getTitle(), pushMessageInfo.getServer_id(), new Gson().toJson(new PushUpload(responseParams)), "1"));
                postcard.navigation(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
