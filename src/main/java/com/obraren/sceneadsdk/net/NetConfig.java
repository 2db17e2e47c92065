/*
 * Builds the common device and app parameters sent with requests and picks the server hosts.
 * buildCommonParams gathers ids, channels, the SDK version and session values from SceneAd, plus a
 * device id obtained by reflection and cached in static fields. wrapData nests a body under
 * "data", and addPhead first puts the common parameters into the body as "phead". Host selection
 * prefers a local server URL from EnvironmentConfig, then chooses between two fixed hosts by
 * SceneAd.isConfigReady.
 */
package com.obraren.sceneadsdk.net;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.jdd.utils.EnvironmentConfig;
import com.obraren.sceneadsdk.adloader.SceneAd;
import com.obraren.sceneadsdk.global.SdkConstants;
import com.obraren.sceneadsdk.util.network.NetworkUtils2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class NetConfig {
    /**
     * Set once the reflective lookup throws, so later calls skip it and return whatever is cached.
     */
    private static boolean deviceIdFetchFailed = false;

    @Deprecated
    static final int LEGACY_FLAG = 0x0;
    static final int DEFAULT_FLAG = 0x0;

    public static JSONObject buildCommonParams(Context context) {
        JSONObject headerBodyData = new JSONObject();
        // With a null context the result is an empty object.
        if (context != null) {
            try {
                String deviceId = NetworkUtils2.getDeviceId(context);
                headerBodyData.put("deviceId", deviceId);
                headerBodyData.put("platform", "android");
                headerBodyData.put("prdId", SceneAd.getAppId());
                headerBodyData.put("activityChannel", SceneAd.getDeviceId());
                headerBodyData.put("currentChannel", SceneAd.getAppChannel());
                headerBodyData.put("version", "1.10.5");
                headerBodyData.put("versionCode", SdkConstants.VERSION_CODE);

                String sessionId = SceneAd.getSessionId();
                headerBodyData.put("appVersion", sessionId);
                int userLevel = SceneAd.getUserLevel();
                headerBodyData.put("appVersionCode", userLevel);

                String startFrom = SceneAd.getConfigString();
                // Null or empty becomes "", which URLEncoder accepts; the server receives the
                // encoded form, so a space arrives as "+".
                if (TextUtils.isEmpty(startFrom)) {
                    startFrom = "";
                }

                headerBodyData.put("startFrom", URLEncoder.encode(startFrom, "UTF-8"));

                String shumeiDeviceId = getShumeiDeviceId();
                if (TextUtils.isEmpty(shumeiDeviceId)) {
                    shumeiDeviceId = "";
                }

                headerBodyData.put("shumeiDeviceId", shumeiDeviceId);

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return headerBodyData;
    }

    private static String deviceIdCache = null;

    private static String getShumeiDeviceId() {
        // 通过反射调用 com.ishumei.smantifraud.SmAntiFraud.getDeviceId()
        String deviceId = deviceIdCache;
        // A null or empty result from the reflective call is cached as such without setting the
        // flag, so the lookup runs again next time.
        if (TextUtils.isEmpty(deviceId) && !deviceIdFetchFailed) {
            try {
                // Calls a static no-argument getDeviceId on a class loaded by name; if the class
                // is absent the lookup throws and the flag is set.
                deviceId = (String) Class.forName("com.ishumei.smantifraud.SmAntiFraud").getMethod
                        ("getDeviceId").invoke(null);
                deviceIdCache = deviceId;
            } catch (Exception e) {
                deviceIdFetchFailed = true;
                e.printStackTrace();
            }
        }
        return deviceId;
    }

    public static String getApiHost() {
        // A non-empty local server URL overrides both fixed hosts; getAdHost follows the same
        // order.
        if (!TextUtils.isEmpty(EnvironmentConfig.getLocalServerUrl())) {
            return EnvironmentConfig.getLocalServerUrl();
        }
        if (SceneAd.isConfigReady()) {
            return "http://test.api-host.example/";
        } else {
            return "https://api-host.example/";
        }
    }

    public static String getAdHost() {
        if (!TextUtils.isEmpty(EnvironmentConfig.getLocalServerUrl())) {
            return EnvironmentConfig.getLocalServerUrl();
        }
        if (SceneAd.isConfigReady()) {
            return "http://test.api-host.example/";
        } else {
            return "https://ad.api-host.example/";
        }
    }

    public static String getApiUrl(String path) {
        return getApiHost() + path;
    }

    public static JSONObject wrapData(JSONObject body) {
        JSONObject result = new JSONObject();
        try {
            result.put("data", body);
        } catch (Exception e) {
            e.printStackTrace();
            // If putting fails, the unwrapped body is returned instead.
            result = body;
        }
        return result;

    }

    static JSONObject addPhead(JSONObject body, Context context) {
        try {
            // The body passed in is changed in place, then wrapped: {a:1} becomes
            // {"data":{a:1,"phead":{...}}}.
            body.put("phead", buildCommonParams(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return wrapData(body);
    }
}
