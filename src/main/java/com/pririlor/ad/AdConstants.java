/*
 * Holds build metadata and the reward page URL template; VERSION_NAME is reported as sdkVersion by
 * event logging and device-info injection.
 */
package com.pririlor.ad;

/**
 * 常量类
 */
public final class AdConstants {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.pririlor.ad";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 103;
    public static final String VERSION_NAME = "1.0.3";

    /**
     * 激励页面路径模板
     */
    public static final String ACTIVITY_URL_TEMPLATE = "https://engine.adsdk.example/index/activity?appKey=%s&adslotId=%s&userId=%s";

}
