/*
 * Builds ad requests from device, permission, screen and app-version data, and reports ad
 * impressions and clicks to third-party tracking URLs. requestAd reads all its inputs fresh on
 * each call and hands them to JddApi.getAdInfo. It then turns the network result into exactly one
 * AdCallback call: onAdLoaded for a response that passes isResponseValid, and onNoAd otherwise.
 * The report methods fire one tracking request for every URL in two lists, and only the click path
 * sends a landing URL and coordinates. isValidClick and replaceClickCoords work together on
 * landing URLs that carry coordinate placeholders: the first decides whether coordinates should be
 * filled in, and the second substitutes them.
 */
package com.obraren.jdd.utils;

import android.text.TextUtils;

import com.obraren.jdd.AppContext;
import com.obraren.jdd.entity.response.GetAdInfoResponse;
import com.obraren.jdd.http.JddApi;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

/**
 * 广告相关工具类
 */
public class AdHelper {

    /**
     * 广告类型-启动画面、信息流
     */
    public static final int AD_TYPE_SPLASH = 1;
    /**
     * Shares the value 1 with AD_TYPE_SPLASH, so the server receives the same type for both.
     */
    public static final int AD_TYPE_FEED = 1;
    /**
     * 广告类型-浮窗
     */
    public static final int AD_TYPE_BANNER = 2;
    /**
     * 广告类型-弹窗
     */
    public static final int AD_TYPE_POPUP = 3;
    /**
     * 广告类型-视频
     */
    public static final int AD_TYPE_VIDEO = 4;

    /**
     * 广告URL的点击位置替换标记
     */
    public static final String CLICK_DOWN_X_KEY = "IT_CLK_PNT_DOWN_X";
    /**
     * Placeholder text that replaceClickCoords swaps for coordinates; the names contain no regex
     * metacharacters, so replaceAll matches them literally.
     */
    public static final String CLICK_DOWN_Y_KEY = "IT_CLK_PNT_DOWN_Y";
    public static final String CLICK_UP_X_KEY = "IT_CLK_PNT_UP_X";
    public static final String CLICK_UP_Y_KEY = "IT_CLK_PNT_UP_Y";

    /**
     * 点击是否合法的标志
     */
    public static final String VALID_CLICK_FLAG = "1";
    public static final String INVALID_CLICK_FLAG = "4";

    /**
     * 是非有广告数据的回调接口
     */
    public interface AdCallback {
        /**
         * Receives the ads list exactly as it appears in the response body, so it may be null or
         * empty, because isResponseValid checks only the code and that data is non-null.
         */
        void onAdLoaded(List<GetAdInfoResponse.Data.Ads> ads);

        /**
         * Called both when the server answers without valid data and when the request fails, so a
         * caller cannot tell the two cases apart.
         */
        void onNoAd();
    }

    /**
     * 请求获取广告
     */
    public static void requestAd(int adType, final int browserChoice, int placementCount, final AdCallback callback) {

        //当前用户的设备唯一标志
        String deviceId = DeviceUtils.getDeviceId(AppContext.getInstance());
        String iemi = DeviceUtils.getImei(AppContext.getInstance());

        //当前用户APP权限情况
        int appPermissionInfoIndex = PermissionUtils2.getAppPermissionIndex(AppContext.getInstance());
        String appPermissionInfo = PermissionUtils2.getAppPermissionInfo(AppContext.getInstance());

        //当前系统时间，单位为毫秒
        long now = System.currentTimeMillis();

        //手机设备信息
        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();
        String os = DeviceUtils.getOsType();
        String manufacturer = DeviceUtils.getManufacturer();

        String channelId = String.valueOf(ChannelUtils.getChannelId(AppContext.getInstance()));
        int versionCode = DeviceUtils.getVersionCode(AppContext.getInstance());
        String versionName = DeviceUtils.getVersionName();

        String osVersion = DeviceUtils.getOsVersion();

        // The second argument is always null here. The callback is captured by the anonymous
        // listener, so the result arrives after requestAd has already returned.
        JddApi.getInst().getAdInfo(adType, null, deviceId, iemi, appPermissionInfoIndex, appPermissionInfo,
                now, browserChoice, placementCount, screenWidth, screenHeight, os, manufacturer, channelId, versionCode, versionName, osVersion, new OnResponseListener<GetAdInfoResponse>() {
                    @Override
                    public void onStart(int what) {

                    }

                    @Override
                    public void onSucceed(int what, Response<GetAdInfoResponse> response) {
                        // A null callback still sends the request, but the result is dropped.
                        if (callback == null) {
                            return;
                        }

                        if (isResponseValid(response)) {
                            callback.onAdLoaded(response.get().getData().getAds());
                        } else {
                            callback.onNoAd();
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<GetAdInfoResponse> response) {
                        if (callback != null) {
                            callback.onNoAd();
                        }
                    }

                    @Override
                    public void onFinish(int what) {

                    }
                });
    }

    /**
     * 上报第三方广告API，不包括点击
     * 参数不包括x和y
     */
    public static void reportExposure(List<String> adImpressionTrackerUrls, List<String> trackUrls,
                                          String openCount, String downloadDCount,
                                          String downloadCount, String installCount, String idea, String startUpTime, String appName) {
        // If either list is null, nothing is reported, not even the URLs in the other list.
        if (adImpressionTrackerUrls == null || trackUrls == null) {
            return;
        }
        LogUtils2.log("*** 调用广告曝光接口");
        for (String url : adImpressionTrackerUrls) {
            JddApi.getInst().checkThirdPartAd(url);
        }
        for (String trackUrl : trackUrls) {
            // Exposure passes a null landing URL and zero coordinates, so the trackers receive no
            // click position.
            JddApi.getInst().checkThirdPartAd(trackUrl, null, 0, 0, openCount, downloadDCount, downloadCount, installCount, idea, startUpTime, appName);
        }
    }

    /**
     * 上报第三方广告API，点击相关，x和y为点击的位置
     */
    public static void reportClick(String landingUrl, int x, int y, List<String> adImpressionTrackerUrls, List<String> trackUrls,
                                               String openCount, String downloadDCount,
                                               String downloadCount, String installCount, String idea, String startUpTime, String appName) {
        if (adImpressionTrackerUrls == null || trackUrls == null) {
            return;
        }
        LogUtils2.log("*** 点击第三方广告后的API调用");
        // Impression URLs are requested again on a click, so a single click also reports an
        // impression.
        for (String url : adImpressionTrackerUrls) {
            JddApi.getInst().checkThirdPartAd(url);
        }
        for (String trackUrl : trackUrls) {
            JddApi.getInst().checkThirdPartAd(trackUrl, landingUrl, x, y, openCount, downloadDCount, downloadCount, installCount, idea, startUpTime, appName);
        }
    }

    /**
     * 调用曝光接口
     */
    public static void reportExposure(List<String> adImpressionTrackerUrls, List<String> trackUrls) {
        // Delegates to reportClick with a null landing URL, zero coordinates and all counters
        // null. It therefore sends the same requests as the longer reportExposure, except that the
        // counters are null.
        reportClick(null, 0, 0, adImpressionTrackerUrls, trackUrls, null, null, null, null, null, null, null);
    }

    /**
     * 判断点点击是否合法
     *
     * @param clickFlag      API中的点击标志
     * @param fallbackString 结果广告URL
     * @return true-合法 false-非法
     */
    public static boolean isValidClick(String clickFlag, String fallbackString) {
        // Returns false unless both strings are non-empty and the URL contains at least one of the
        // four placeholders; only then is the flag compared. For example, flag "1" with a URL
        // holding IT_CLK_PNT_UP_X gives true, while flag "4", or a URL with no placeholder, gives
        // false.
        if (TextUtils.isEmpty(clickFlag) || TextUtils.isEmpty(fallbackString) ||
                !(fallbackString.contains(CLICK_DOWN_X_KEY) ||
                        fallbackString.contains(CLICK_DOWN_Y_KEY) ||
                        fallbackString.contains(CLICK_UP_X_KEY) ||
                        fallbackString.contains(CLICK_UP_Y_KEY))) {
            return false;
        }
        return clickFlag.equals(VALID_CLICK_FLAG);
    }

    /**
     * 替换合法的点击位置
     *
     * @param url 需要替换的url
     * @param x   x
     * @param y   y
     */
    public static String replaceClickCoords(String url, int x, int y) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        String xString = String.valueOf(x);
        String yString = String.valueOf(y);

        // Down and up positions get the same values, because only one point is passed in. Example:
        // x=120, y=45 turns "dx=IT_CLK_PNT_DOWN_X&uy=IT_CLK_PNT_UP_Y" into "dx=120&uy=45". An
        // empty or null url returns null rather than the input.
        return url.replaceAll(CLICK_DOWN_X_KEY, xString)
                .replaceAll(CLICK_UP_X_KEY, xString)
                .replaceAll(CLICK_DOWN_Y_KEY, yString)
                .replaceAll(CLICK_UP_Y_KEY, yString);
    }

    /**
     * A response counts as valid only with a non-null body, non-null data and code 1. Any other
     * code leads to onNoAd, even when ads are present.
     */
    private static boolean isResponseValid(Response<GetAdInfoResponse> response) {
        return response.get() != null
                && response.get().getData() != null
                && response.get().getCode() == 1;
    }
}
