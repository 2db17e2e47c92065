/*
 * Builds the absolute URLs the app calls or loads. It picks test or production bases through
 * EnvironmentConfig.isDebugMode() and passes each chosen address through toLocalServer, which
 * swaps its scheme and host for the configured local server. Most builders start from
 * getApiBaseUrl() and append a fixed path, sometimes followed by a numeric function id. The
 * isWebUrl, isJddUrl and isClockInUrl checks rebuild the same bases on every call, so they match
 * whatever the builders currently produce. The int constants hold response codes and function ids
 * that callers pass in or compare against.
 */
package com.obraren.jdd.http;

import android.text.TextUtils;

import com.obraren.jdd.utils.EnvironmentConfig;

/**
 * 及时点url配置
 */

public class JddUrls {

    /**
     * Success value of a response code; NewUserGuideDialog compares getCode() against it before it
     * reads the reward data.
     */
    public static final int CODE_OK = 1;

    /**
     * 参数错误
     */
    public static final int CODE_PARAM_ERROR = 40004;

    /**
     * 禁止操作
     */
    public static final int CODE_BLOCKED = 666;

    public static final int CODE_SESSION_INVALID = 91001;

    /**
     * -------------------提示/通知--------------------
     */
    public static final int CODE_WARNING = 100;

    // ---------------------配置及时点域名--------------------

    /**
     * 正式的及时点域名
     */
    private static final String PROD_WEB_BASE = "https://www.ledger-app.example/";
    private static final String PROD_API_BASE = "https://rebate-api.example/";

    /**
     * 账户接口路径
     */
    private static final String ACCOUNT_PATH = "jdd-account/common?funid=";

    /**
     * 神策数据接收地址
     */
    private static final String SENSORS_PROD_URL = "http://sensors.adshare.example:8106/sa?project=jidiandian";
    private static final String SENSORS_TEST_URL = "http://sensors.adshare.example:8106/sa?project=maibuhuan_test";

    /**
     * 签到页面地址
     */
    private static final String SIGN_PAGE_PATH = "wap/sd/index.html";

    /**
     * 用户协议
     */
    private static final String USER_PROTOCOL_PATH = "wap/protocol/user-protocol.html";
    private static final String PRIVACY_PATH = "wap/protocol/privacy.html";

    /**
     * 广告前台接口路径
     */
    private static final String AD_FRONTEND_PATH = "scenead_frontend_service/common?funid=10&appid=1";

    /**
     * 日历地址
     */
    private static final String CALENDAR_URL = "file:///android_asset/calendar/calendar.html";

    /**
     * 勋章地址
     */
    private static final String BADGE_PATH = "wap/badge/";

    /**
     * 调查问卷地址
     */
    private static final String SURVEY_PATH = "wap/survey/";

    /**
     * 我的-打卡活动
     */
    private static final String CLOCK_IN_PATH = "wap/clockin/index.html?signLocation=";

    // 签到是否获取地址的标志
    private static final int SIGN_LOCATION_OFF = 1;
    private static final int SIGN_LOCATION_ON = 2;

    private static final String INTEGRAL_PATH = "wap/clockin/integral.html";
    private static final String INTEGRAL_MALL_PATH = "wap/clockin/integralMall.html";

    private static final String WALLET_HOME_PATH = "frontend_jdd_service/common?appid=1&funid=10101&service=wallet_home_service";

    private static final String WALLET_DETAIL_PATH = "frontend_jdd_service/common?appid=1&funid=10103&service=wallet_home_service";

    /**
     * 广告后台接口路径
     */
    private static final String AD_SERVICE_PROD_URL = "https://adshare.example/ad_service/common?funid=3";
    private static final String AD_SERVICE_TEST_URL = "http://test.adshare.example/ad_service/common?funid=3";

    /**
     * 空白页url
     */
    public static final String ABOUT_BLANK_URL = "about:blank";

    /**
     * 上报
     */
    private static final String TRACKING_URL = "https://activity.tuia.cn/log/effect/v2";

    /**
     * 测试的及时点域名
     */
    public static final String TEST_WEB_BASE = "http://test.ledger-app.example/";
    public static final String TEST_API_BASE = "http://test.rebate-api.example/";

    /**
     * 商城接口路径
     */
    public static final String MALL_PATH = "jdd-mall/common?funid=";

    /**
     * Function ids appended after funid= by the id-taking builders; for example
     * getAccountUrl(FUN_ID_10001) yields the API base, then ACCOUNT_PATH, then 10001.
     */
    public static final int FUN_ID_10001 = 10001;
    public static final int FUN_ID_10002 = 10002;
    public static final int FUN_ID_10003 = 10003;
    public static final int FUN_ID_10004 = 10004;
    public static final int FUN_ID_10005 = 10005;
    public static final int FUN_ID_10006 = 10006;
    public static final int FUN_ID_10007 = 10007;
    public static final int FUN_ID_10008 = 10008;
    public static final int FUN_ID_10009 = 10009;
    public static final int FUN_ID_10101 = 10101;
    public static final int FUN_ID_20001 = 20001;
    public static final int FUN_ID_20002 = 20002;
    public static final int FUN_ID_20003 = 20003;
    public static final int FUN_ID_20004 = 20004;
    public static final int FUN_ID_20005 = 20005;
    public static final int FUN_ID_20006 = 20006;
    public static final int FUN_ID_90002 = 90002;
    public static final int FUN_ID_90003 = 90003;
    public static final int FUN_ID_90006 = 90006;
    public static final int FUN_ID_90009 = 90009;
    public static final int FUN_ID_10011 = 10011;
    public static final int FUN_ID_10012 = 10012;

    /**
     * Recomputed on every call, so the result follows whatever isDebugMode() and
     * getLocalServerUrl() return at that moment.
     */
    private static String getApiBaseUrl() {
        return toLocalServer(EnvironmentConfig.isDebugMode() ? TEST_API_BASE : PROD_API_BASE);
    }

    /**
     * Web counterpart of getApiBaseUrl, used only by getAdFrontendUrl and isJddUrl.
     */
    private static String getWebBaseUrl() {
        return toLocalServer(EnvironmentConfig.isDebugMode() ? TEST_WEB_BASE : PROD_WEB_BASE);
    }

    /**
     * 换成本地服务: the host of every url built here is replaced by EnvironmentConfig.getLocalServerUrl()
     */
    private static String toLocalServer(String url) {
        return url.replaceFirst("^https?://[^/]+/", EnvironmentConfig.getLocalServerUrl());
    }

    /**
     * 是否是h5地址
     */
    public static boolean isWebUrl(String url) {
        // Null, empty and about:blank are rejected first. Anything starting with http, which
        // covers https, counts, and so does the exact bundled calendar asset URL, which would
        // otherwise fail the http test.
        return !TextUtils.isEmpty(url) && !url.equals(ABOUT_BLANK_URL) && (url.startsWith("http") || url.equals(getCalendarUrl()));
    }

    /**
     * 是否是及时点自己域名下的地址
     */
    public static boolean isJddUrl(String url) {
        // A prefix test against both bases after the local-server rewrite. A URL on an original
        // test or production host matches only if getLocalServerUrl() returns that same prefix.
        return !TextUtils.isEmpty(url) && (url.startsWith(getApiBaseUrl()) || url.startsWith(getWebBaseUrl()));
    }

    public static String getAccountUrl(int functionId) {
        StringBuilder builder = new StringBuilder(getApiBaseUrl());
        builder.append(ACCOUNT_PATH);
        builder.append(functionId);
        return builder.toString();
    }

    /**
     * General form of getAccountUrl. apiPath is appended verbatim and must end where the id
     * belongs; e.g. MALL_PATH with 10001 gives the API base followed by
     * jdd-mall/common?funid=10001.
     */
    public static String getServiceUrl(String apiPath, int functionId) {
        StringBuilder builder = new StringBuilder(getApiBaseUrl());
        builder.append(apiPath);
        builder.append(functionId);
        return builder.toString();
    }

    /** The app update check (CheckUpdateRequest). */
    public static String getUpdateCheckUrl() {
        return getApiBaseUrl() + "update/check";
    }

    /**
     * Push addresses have their own hosts, picked by build mode and rewritten like the others. rd
     * carries the current time in milliseconds, so calls made in different milliseconds yield
     * different URLs; e.g. id 90002 gives the rewritten base followed by common?funid=90002&rd=
     * and the time.
     */
    public static String getPushUrl(int functionId) {
        String pushBase = EnvironmentConfig.isDebugMode() ? "http://test.push-host.example/push_service/" : "http://push-host.example/push_service/";
        StringBuilder builder = new StringBuilder(toLocalServer(pushBase));
        builder.append("common?funid=");
        builder.append(functionId);
        builder.append("&rd=");
        builder.append(System.currentTimeMillis());
        return builder.toString();
    }


    /**
     * @return 神策地址
     */
    public static String getSensorsUrl() {
        // The full address, query included, is chosen and rewritten, so only the path and the
        // project query survive after the local server value.
        return toLocalServer(EnvironmentConfig.isDebugMode() ? SENSORS_TEST_URL : SENSORS_PROD_URL);
    }

    /**
     * @return 签到页面地址
     */
    public static String getSignPageUrl() {
        StringBuilder builder = new StringBuilder(getApiBaseUrl());
        builder.append(SIGN_PAGE_PATH);
        return builder.toString();
    }

    /**
     * @return 用户协议
     */
    public static String getUserProtocolUrl() {
        StringBuilder builder = new StringBuilder(getApiBaseUrl());
        builder.append(USER_PROTOCOL_PATH);
        return builder.toString();
    }

    public static String getPrivacyUrl() {
        StringBuilder builder = new StringBuilder(getApiBaseUrl());
        builder.append(PRIVACY_PATH);
        return builder.toString();
    }

    /**
     * @return 广告前台地址：除去获取广告代码
     */
    public static String getAdFrontendUrl() {
        // This is the only page builder on the web base rather than the API base. The path already
        // carries funid and appid, so nothing is appended.
        StringBuilder builder = new StringBuilder(getWebBaseUrl());
        builder.append(AD_FRONTEND_PATH);
        return builder.toString();
    }

    /**
     * @return 勋章地址
     */
    public static String getBadgeUrl() {
        StringBuilder builder = new StringBuilder(getApiBaseUrl());
        builder.append(BADGE_PATH);
        return builder.toString();
    }

    /**
     * @return 调查问卷地址
     */
    public static String getSurveyUrl() {
        StringBuilder builder = new StringBuilder(getApiBaseUrl());
        builder.append(SURVEY_PATH);
        return builder.toString();
    }

    /**
     * @return 获得签到的地址
     */
    public static String getClockInUrl(boolean isSignLocation) {
        // The flag is 2 when location is wanted and 1 otherwise; it becomes the signLocation query
        // value.
        int signLocationFlag = SIGN_LOCATION_OFF;
        if (isSignLocation) {
            signLocationFlag = SIGN_LOCATION_ON;
        }

        StringBuilder builder = new StringBuilder(getApiBaseUrl());
        builder.append(CLOCK_IN_PATH);
        builder.append(signLocationFlag);
        return builder.toString();
    }

    public static boolean isClockInUrl(String webUrl) {
        if (TextUtils.isEmpty(webUrl)) {
            return false;
        }

        // Rebuilds the clock-in prefix without the flag, so a page opened with either signLocation
        // value, or with more query text after it, still matches.
        StringBuilder builder = new StringBuilder(getApiBaseUrl());
        builder.append(CLOCK_IN_PATH);
        String url = builder.toString();
        return webUrl.startsWith(url);
    }

    /**
     * 我的积分
     */
    public static String getIntegralUrl() {
        StringBuilder builder = new StringBuilder(getApiBaseUrl());
        builder.append(INTEGRAL_PATH);
        return builder.toString();
    }

    /**
     * 积分商城
     */
    public static String getIntegralMallUrl() {
        StringBuilder builder = new StringBuilder(getApiBaseUrl());
        builder.append(INTEGRAL_MALL_PATH);
        return builder.toString();
    }

    public static String getWalletHomeUrl() {
        StringBuilder builder = new StringBuilder(getApiBaseUrl());
        builder.append(WALLET_HOME_PATH);
        return builder.toString();
    }

    public static String getWalletDetailUrl() {
        StringBuilder builder = new StringBuilder(getApiBaseUrl());
        builder.append(WALLET_DETAIL_PATH);
        return builder.toString();
    }

    /**
     * @return 获取广告代码的地址（前台、后台独立了）
     */
    public static String getAdServiceUrl() {
        // The whole address is chosen by mode and host-rewritten; it does not start from either
        // base.
        return toLocalServer(EnvironmentConfig.isDebugMode() ? AD_SERVICE_TEST_URL : AD_SERVICE_PROD_URL);
    }

    public static String getCalendarUrl() {
        // A local asset URL, returned without the host rewrite; isWebUrl accepts it as a web page.
        return CALENDAR_URL;
    }

    public static String getTrackingUrl() {
        // The same address is used in both modes; only the host rewrite applies.
        return toLocalServer(TRACKING_URL);
    }

}
