/*
 * Handles JSON messages from the web layer and routes them by their type field. Some types only
 * update local check-in state or send statistics and then fall through to return false. withdraw
 * opens the wallet web page and returns true, while tally and jumpSignIn navigate through ARouter
 * and still return false. Parse errors and any other exception are printed and also yield false;
 * the withdraw and tally branches cast context to Activity, so they need an activity context.
 */
package com.obraren.jdd.launch;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obraren.jdd.R;
import com.obraren.jdd.http.JddUrls;
import com.obraren.jdd.utils.AppDialogStateUtils;
import com.obraren.jdd.utils.CalendarReminderHelper;
import com.obraren.jdd.utils.EventTracker;
import com.obraren.sceneadsdk.launch.handler.AbstractLaunchHandler;
import com.obraren.sceneadsdk.processor.annotation.SceneSdkDoLaunch2;

import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

@SceneSdkDoLaunch2
public class WebMessageHandler extends AbstractLaunchHandler {
    @Override
    public boolean canHandle(Context context, String msg) {

        try {
            // Throws on text that isn't a JSON object; the catch below turns that into false.
            JSONObject json = new JSONObject(msg);
            String type = json.optString("type");
            if (TextUtils.isEmpty(type)) {
                return false;
            }

            if (Objects.equals("componentDidMount", type)) {
                AppDialogStateUtils.onMainActivityReady();
            }

            if (Objects.equals("webMessageHandle", type)) {
                JSONObject param = json.optJSONObject("param");
                if (param != null) {
                    // -1 stands for a missing or non-numeric count.
                    int checkinTimes = param.optInt("checkinTimes", -1);
                    // Reminders are scheduled only when the count is exactly 1, but the count is
                    // stored for any value other than -1; for example, 2 is saved and schedules
                    // nothing.
                    if (checkinTimes == 1) {
                        // 首次签到，开启提醒
                        CalendarReminderHelper.scheduleReminders(context);
                    }
                    if (checkinTimes != -1) {
                        CalendarReminderHelper.setCheckinTimes(checkinTimes);
                    }
                }
            }

            if (Objects.equals("ownerJumpProtocol", type)) {
                // 签到弹窗统计数据上传
                JSONObject param = json.optJSONObject("param");
                if (param != null) {
                    JSONObject statistics = param.optJSONObject("statistics");
                    if (statistics != null) {
                        // The filler copies three string fields through optString, so absent keys
                        // are stored as empty strings.
                        EventTracker.sendEvent("novice_check_in_window", map -> fillCheckInStatistics(statistics, map));
                    }
                }
            }

            // type is non-empty by this point, so calling equals on it cannot fail.
            if (type.equals("withdraw")) {
                // 金钱明细
                ARouter.getInstance().build("/com/CommWebActivity")
                        .withString("htmlUrl", JddUrls.getWalletHomeUrl())
                        .withString("title", context.getString(R.string.text_mine_my_wallet))
                        .navigation((Activity) context, 9007);
                JSONObject param = json.optJSONObject("param");
                if (param != null && "finish3countSign".equals(param.optString("from"))) {
                    EventTracker.fetchWalletEntrance("查看我的现金红包");
                }
                // The only branch that reports the message as handled.
                return true;
            }
            // Falls through to return false after navigating.
            if (type.equals("tally")) {
                ARouter.getInstance().build("/web/TallyActivity")
                        .navigation((Activity) context, 9003);
            }
            if (type.equals("jumpSignIn")) {
                // 日常签到
                ARouter.getInstance().build("/web/MainActivity")
                        .withBoolean("KEY_TO_SDK_SIGN", true).navigation();//跳转签到页
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static void fillCheckInStatistics(JSONObject statistics, Map map) {
        map.put("check_in_window_number", statistics.optString("check_in_window_number"));
        map.put("check_in_window_event", statistics.optString("check_in_window_event"));
        map.put("click_object", statistics.optString("click_object"));
    }
}
