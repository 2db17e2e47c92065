/*
 * Handles Huawei push callbacks. A new token is stored in AppContext and uploaded, both under code
 * 3. When a notification is opened or one of its buttons is clicked, the shown notification is
 * cancelled and the `pushMsg` extra is parsed as a JSON array. Its first object is then routed to
 * PushFilterActivity. Pass-through payloads are returned unhandled (false), and push state changes
 * are ignored.
 */
package com.obraren.jdd.service.revicer;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.hms.support.api.push.PushReceiver;
import com.obraren.jdd.AppContext;
import com.obraren.jdd.entity.PushId;
import com.obraren.jdd.service.push.PushMessageHandler;
import com.obraren.jdd.utils.EventTracker;
import com.obraren.jdd.utils.LogUtils2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 华为消息推送接收器
 */
public class HuaweiPushRevicer extends PushReceiver {

    public static final String TAG = "HuaweiPushRevicer";

    public static final String ACTION_UPDATE_TOKEN = "action.updateToken";
    public static final String ACTION_UPDATE_UI = "action.updateUI";

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        Log.w(TAG, token);
        // The local record and the upload use the same code 3, so the stored ID and the uploaded
        // one carry the same channel code.
        AppContext.getInstance().addPushId(new PushId(3, token));
        PushMessageHandler.uploadPushId(token, 3, null);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            LogUtils2.log("PushMessageHandler", "onEvent");

            // An absent `pushNotifyId` yields 0, which the check below treats as "nothing to
            // cancel".
            int notifyId = extras.getInt("pushNotifyId", 0);
            if (0 != notifyId) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (null != manager) {
                    manager.cancel(notifyId);
                }
            }
            String title = extras.getString("pushMsg");
            try {
                // If the extra is not a JSON array, this throws a JSONException that is caught
                // below, so no navigation or tracking happens. In every case the raw string is
                // still logged afterwards.
                JSONArray jsonArray = new JSONArray(title);
                // Only the first element is used. For `[{"title":"a"},{"title":"b"}]`, only
                // `{"title":"a"}` is forwarded.
                JSONObject jsonObject = jsonArray.optJSONObject(0);
                if (jsonObject != null) {
                    // The route path must match the one used by the other push receivers, so that
                    // every channel opens the same filter screen. The notify ID is passed as text,
                    // for example "0" when the extra was absent.
                    ARouter.getInstance().build("/com/PushFilterActivity")
                            .withString("KEY_PUSH_RESPONSE", jsonObject.toString())
                            .withString("messageId", String.valueOf(notifyId))
                            .navigation();
                    // Button clicks still navigate but are not tracked. Only a plain open records
                    // a click event.
                    if (event == Event.NOTIFICATION_OPENED) {
                        EventTracker.trackPushNotification("点击", "服务器推送", jsonObject.optString("title"),
                                jsonObject.optString("content"));
                    }
                } else {
                    LogUtils2.log("PushMessageHandler", "onEvent 数据为空");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            LogUtils2.log(title);
        }
        // The superclass is called for every event, including the unhandled ones, and only after
        // the custom handling.
        super.onEvent(context, event, extras);
    }

    @Override
    public void onPushState(Context context, boolean pushState) {

    }
}
