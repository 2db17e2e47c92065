/*
 * Builds analytics events for push notifications, bookkeeping entries, clicks, charts and popup
 * windows, and reports them to Sensors Analytics. Each public tracker fills a property map. Most
 * do this through a filler run inside the Consumer overload of sendEvent. The private sendEvent
 * then adds shared properties (login flag, product id, activity channel, version code, channel)
 * before tracking. Version code, channel and login state are read once in the static initializer.
 * After that, the login flag changes only through setLogin, and the activity channel stays empty
 * until the response to fetchActivityChannel arrives.
 */
package com.obraren.jdd.utils;

import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.obraren.jdd.AppContext;
import com.obraren.jdd.data.BillRepository;
import com.obraren.jdd.entity.ActivityChannelData;
import com.obraren.jdd.entity.EventData;
import com.obraren.jdd.entity.objectbox.BillDetail;
import com.obraren.jdd.http.JddApi;
import com.obraren.jdd.http.JddUrls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EventTracker {
    public static final String PUSH_NOTIFY_EVENT = "push_notifycation";
    //通知展示
    public static final String PUSH_SOURCE_SHOW = "展示";
    //通知点击
    public static final String PUSH_SOURCE_CLICK = "点击";

    //常驻通知通知栏
    public static final String PUSH_SOURCE_RESIDENT_BAR = "常驻通知栏";
    //服务器推送
    public static final String PUSH_SOURCE_SERVER = "服务器推送";
    //客户端消息
    public static final String PUSH_SOURCE_CLIENT = "客户端消息";

    private static int versionCode = 0;
    private static String curChannel = "";
    /**
     * Stays empty until handleActivityChannel stores the server value, so every event sent before
     * that carries an empty activity_channel.
     */
    private static String activityChannel = "";
    private static boolean isLogin;
    static {
        // Runs on first use of the class, so AppContext must already have an instance by then;
        // these values are never refreshed afterwards.
        versionCode = DeviceUtils.getVersionCode(AppContext.getInstance());
        curChannel = String.valueOf(ChannelUtils.getChannelId(AppContext.getInstance()));
        setLogin(BillRepository.isLoggedIn());
    }

    /**
     * Builds its map directly and calls the private sendEvent, so no exception handling wraps the
     * filling step here.
     */
    public static void trackPushNotification(String eventSrc, String evnetType, String eventTitle, String eventContent) {
        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("notifycation_event", eventSrc);
        requestBody.put("notifycation_type", evnetType);
        requestBody.put("notifycation_title", eventTitle);
        requestBody.put("notifycation_content", eventContent);
        sendEvent(PUSH_NOTIFY_EVENT, requestBody);
    }

    /**
     * Runs the caller's filler on a fresh map; if the filler throws, the stack trace is printed
     * and nothing is tracked, so one bad field drops the whole event instead of sending it half
     * filled.
     */
    public static void sendEvent(String eventName, com.annimon.stream.function.Consumer<Map<String, Object>> consumer) {
        HashMap<String, Object> props = new HashMap<>();
        try {
            consumer.accept(props);
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
        sendEvent(eventName, props);
    }

    public static void trackTally(BillDetail detail) {
        if (detail == null) {
            return;
        }
        // The lambda defers reading the detail until sendEvent runs it inside its try block.
        sendEvent("tally", props -> fillTallyProps(detail, props));
    }

    private static void fillTallyProps(BillDetail detail, Map<String, Object> props) {
        props.put("income_expenditure", detail.isExpenses() ? "支出" : "收入");
        props.put("tally_type", detail.getCategoryName());
        // A money string that is not a number, such as "12,5", or a null one makes parseDouble
        // throw; the wrapper in sendEvent catches this and the tally event is dropped.
        props.put("tally_sum_ni", Double.parseDouble(detail.getMoney()));
        props.put("tally_date", detail.getDate());
        props.put("tally_remarks", detail.getRemark());
        // Only whether an image path is present is sent, as yes or no labels; the path itself is
        // never sent.
        props.put("tally_photo", TextUtils.isEmpty(detail.getImagePath()) ? "否" : "是");
    }

    public static void trackAppClick(String targetPage, String btnName) {
        sendEvent("app_click", props -> fillAppClickProps(targetPage, btnName, props));
    }

    private static void fillAppClickProps(String targetPage, String btnName, Map<String, Object> props) {
        props.put("page", targetPage);
        props.put("ck_module", btnName);
    }

    public static void trackChartExhibition(String chartClassify) {
        sendEvent("chart_exhibition", props -> fillChartProps(chartClassify, props));
    }

    private static void fillChartProps(String chartClassify, Map<String, Object> props) {
        props.put("chart_classify", chartClassify);
    }

    public static void trackPosShow(String windowName) {
        sendEvent("pos_show", props -> fillWindowProps(windowName, props));
    }

    private static void fillWindowProps(String windowName, Map<String, Object> props) {
        props.put("window_name", windowName);
    }

    /**
     * 点击钱包入口埋点
     */
    public static void fetchWalletEntrance(final String entranceName) {

        // Goes to an account URL through JddApi instead of the analytics SDK, with the entrance
        // name as the request property and handleError as the result callback.
        JddApi.post(JddUrls.getAccountUrl(99094), EventData.class, props -> fillWalletProps(entranceName, props), j -> handleError(j));
    }

    private static void fillWalletProps(String entranceName, Map<String, Object> props) {
        props.put("wallet_entrance", entranceName);
    }

    /**
     * Shared properties are written after the filler has run, so a filler that uses one of these
     * keys has its value overwritten.
     */
    private static void sendEvent(String eventName, Map<String, Object> props) {
        props.put("platformType", "Android");
        props.put("is_login", isLogin);
        props.put("prd_id","15001");
        props.put("activity_channel",activityChannel);
        props.put("version_code", versionCode);
        props.put("cur_channel", curChannel);

        // The SDK's track takes JSON properties, so the map is wrapped in a JSONObject; the Double
        // from trackTally and the int version code keep their types.
        JSONObject jsonObject = new JSONObject(props);
        SensorsDataAPI.sharedInstance().track(eventName, jsonObject);
    }

    public static void fetchActivityChannel() {
        JddApi api = JddApi.getInst();
        // Passes no request filler (null); the result handler replaces activityChannel, so only
        // events sent after the response carry the new value.
        api.post(JddUrls.getAccountUrl(99096), ActivityChannelData.class, null, data -> handleActivityChannel(data));
    }

    private static void handleActivityChannel(com.annimon.stream.Optional data) {
        // Walks from the response to its data and then to the activity channel. If any step is
        // absent, the result falls back to an empty string, which also clears a value fetched
        // earlier.
        activityChannel = (String) data.map((com.annimon.stream.function.Function<ActivityChannelData, ActivityChannelData.Data>) ActivityChannelData::getData)
                .map((com.annimon.stream.function.Function<ActivityChannelData.Data, String>) ActivityChannelData.Data::getActivityChannel)
                .orElse("");
    }

    /**
     * Must be called on login and logout; otherwise events keep the state read in the static
     * initializer.
     */
    public static void setLogin(boolean isLogin) {
        EventTracker.isLogin = isLogin;
    }

    private static void handleError(com.annimon.stream.Optional data) {

    }
}
