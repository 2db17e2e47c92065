// Stand-in for the Sensors Analytics SDK (not served): a plain stand-in that lets the code run.
// Events are only written to the log; nothing is sent anywhere.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SensorsDataAPI {

    public enum AutoTrackEventType {APP_START, APP_END, APP_VIEW_SCREEN, APP_CLICK}

    private static final String TAG = "SensorsDataAPI";
    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public static SensorsDataAPI sharedInstance(Context context) {
        return INSTANCE;
    }

    public void track(String eventName, JSONObject properties) {
        Log.d(TAG, "track " + eventName + " " + properties);
    }

    public void trackViewScreen(String url, JSONObject properties) {
        Log.d(TAG, "trackViewScreen " + url + " " + properties);
    }

    /**
     * The time unit is ignored and no start time is kept, so trackTimerEnd logs no duration,
     * unlike the Sensors SDK, which adds the elapsed time as $event_duration.
     */
    public void trackTimerBegin(String eventName, TimeUnit timeUnit) {
        Log.d(TAG, "trackTimerBegin " + eventName);
    }

    public void trackTimerEnd(String eventName, JSONObject properties) {
        Log.d(TAG, "trackTimerEnd " + eventName + " " + properties);
    }

    public void trackInstallation(String eventName, JSONObject properties) {
        Log.d(TAG, "trackInstallation " + eventName + " " + properties);
    }

    public void login(String loginId) {
        Log.d(TAG, "login " + loginId);
    }

    public void profileSetOnce(JSONObject properties) {
        Log.d(TAG, "profileSetOnce " + properties);
    }

    public void registerSuperProperties(JSONObject properties) {
        Log.d(TAG, "registerSuperProperties " + properties);
    }

    public void enableAutoTrack(List<AutoTrackEventType> eventTypes) {
        Log.d(TAG, "enableAutoTrack " + eventTypes);
    }
}
