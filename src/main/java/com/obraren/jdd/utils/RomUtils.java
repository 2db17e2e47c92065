/*
 * Identifies the device's vendor ROM (MIUI, EMUI, Flyme, OPPO, Letv EUI) and converts between
 * string identifiers and integer type codes. From API 26 it decides by Build.MANUFACTURER. Below
 * that it reads build.prop from the system root directory, looks for vendor-specific property
 * keys, and falls back to the display id for Flyme. getPlatform recomputes on every call and
 * stores its answer in cachedPlatform, which getPlatformType reuses. Any read failure leaves the
 * result at the "other" identifier.
 */
package com.obraren.jdd.utils;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Properties;

public class RomUtils {
    public static final String TAG = "ao";

    public static final int PLATFORM_TYPE_OTHER = 0x01;
    public static final int PLATFORM_TYPE_MIUI = 0x02;
    public static final int PLATFORM_TYPE_EMUI = 0x03;
    public static final int PLATFORM_TYPE_FLYME = 0x04;
    public static final int PLATFORM_TYPE_OPPO = 0x05;
    /**
     * 系统类型标识符,其他
     */
    public static final String PLATFORM_OTHER = "sys_other";
    /**
     * 系统类型标识符,miui
     */
    public static final String PLATFORM_MIUI = "sys_miui";
    /**
     * 系统类型标识符,emui
     */
    public static final String PLATFORM_EMUI = "sys_emui";
    /**
     * 系统类型标识符,flyme
     */
    public static final String PLATFORM_FLYME = "sys_flyme";
    /**
     * 系统类型标识符,乐视
     */
    public static final String PLATFORM_EUI = "sys_eui";
    /**
     * 系统类型标识符，OPPO
     */
    public static final String PLATFORM_OPPO = "sys_oppo";
    public static boolean initialized;
    private static final String MIUI_VERSION_CODE_PROP = "ro.miui.ui.version.code";
    private static final String MIUI_VERSION_NAME_PROP = "ro.miui.ui.version.name";
    private static final String MIUI_STORAGE_PROP = "ro.miui.internal.storage";
    private static final String EMUI_API_LEVEL_PROP = "ro.build.hw_emui_api_level";
    private static final String EMUI_VERSION_PROP = "ro.build.version.emui";
    private static final String EMUI_SYSTEM_VERSION_PROP = "ro.confg.hw_systemversion";
    private static final String OPPO_ROM_VERSION_PROP = "ro.build.version.opporom";
    private static final String LETV_EUI_PROP = "ro.letv.eui";
    private static final String LETV_MODEL_PROP = "ro.product.letv_model";
    private static final String MANUFACTURER_HUAWEI = "HUAWEI";
    private static final String MANUFACTURER_XIAOMI = "Xiaomi";
    private static final String MANUFACTURER_MEIZU = "Meizu";
    private static final String MANUFACTURER_OPPO = "OPPO";

    //提供一个变量遍历存储型号
    private static String cachedPlatform;

    /**
     * Reads a system property through reflection
     */
    private static String getSystemProperty(String propName, String defaultValue) {
        try {
            // SystemProperties is reached by reflection; its get(key, default) is static, so the
            // receiver passed to invoke is ignored.
            Class<?> spClz = Class.forName("android.os.SystemProperties");
            Method get = spClz.getMethod("get", String.class, String.class);
            String ret;
            ret = (String) get.invoke(spClz, propName, defaultValue);
            return ret;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Any lookup failure returns the caller's default; for getDisplayId that is an empty
        // string, which the Flyme check then treats as no match.
        return defaultValue;
    }

    /**
     * Get current platform type
     *
     */
    public static String getPlatform() { String ret = PLATFORM_OTHER;
        // On API 26 and above, build.prop is not consulted; the manufacturer alone decides.
        if (Build.VERSION.SDK_INT >= 26) {//大于等于8.0，通过厂商判断
            ret = detectPlatformByManufacturer();
        } else {
            try {
                final Properties properties = new Properties();
                properties.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));

                // MIUI keys are checked first, so a file containing both MIUI and EMUI keys is
                // reported as MIUI.
                if (properties.getProperty(MIUI_VERSION_CODE_PROP, null) != null
                        || properties.getProperty(MIUI_VERSION_NAME_PROP, null) != null
                        || properties.getProperty(MIUI_STORAGE_PROP, null) != null) {
                    ret = PLATFORM_MIUI;
                } else if (properties.getProperty(EMUI_API_LEVEL_PROP, null) != null
                        || properties.getProperty(EMUI_VERSION_PROP, null) != null
                        || properties.getProperty(EMUI_SYSTEM_VERSION_PROP, null) != null) {
                    ret = PLATFORM_EMUI;
                } else {
                    String displayID = getDisplayId();
                    if (displayID.toLowerCase().contains("flyme")) {
                        ret = PLATFORM_FLYME;
                    }
                }

            } catch (IOException e) {
                // A missing or unreadable build.prop keeps the "other" result.
                e.printStackTrace();
            }
        }

        // Overwritten on every call, so getPlatformType sees the latest detection.
        cachedPlatform = ret;
        return ret;
    }

    private static String getDisplayId() {
        return getSystemProperty("ro.build.display.id", "");
    }

    /**
     * isFlyme, isEmui, isMiui and isOther all rerun getPlatform, which below API 26 rereads
     * build.prop on each call.
     */
    public static boolean isFlyme(){
        return getPlatform().equals(PLATFORM_FLYME);
    }

    /**
     * Is letv platform
     */
    public static boolean isLetv() {
        // Reads build.prop at every API level, and returns false when the file cannot be read.
        final Properties properties = new Properties();
        try {
            properties.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));
            return properties.getProperty(LETV_MODEL_PROP, null) != null
                    || properties.getProperty(LETV_EUI_PROP) != null;

        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Is EMUI platform
     *
     */
    public static boolean isEmui() {
        return getPlatform().equals(PLATFORM_EMUI);
    }

    /**
     * Is miui platform
     *
     */
    public static boolean isMiui() {

        return getPlatform().equals(PLATFORM_MIUI);
    }

    /**
     * Is OPPO platform
     *
     */
    public static boolean isOppo() {
        // Works separately from getPlatform, whose branches never yield the OPPO identifier; here
        // OPPO is recognised by manufacturer from API 26, or by the opporom property below it.
        if (Build.VERSION.SDK_INT >= 26) {//大于等于8.0，通过厂商判断
            if (Build.MANUFACTURER.equalsIgnoreCase(MANUFACTURER_OPPO)){
                return true;
            }
        } else {
            final Properties properties = new Properties();
            try {
                properties.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));

                if (properties.getProperty(OPPO_ROM_VERSION_PROP, null) != null) {
                    return true;
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 获取当前平台型号
     *
     */
    public static int getPlatformType(){
        // Detects only when nothing is cached yet; afterwards it reuses whatever the last
        // getPlatform call stored.
        if (TextUtils.isEmpty(cachedPlatform)) {
            cachedPlatform = getPlatform();
        }
        String type = cachedPlatform;
        switch (type) {
            case PLATFORM_EMUI:
                return PLATFORM_TYPE_EMUI;
            case PLATFORM_MIUI:
                return PLATFORM_TYPE_MIUI;
            case PLATFORM_FLYME:
                return PLATFORM_TYPE_FLYME;
            case PLATFORM_OPPO: {
                return PLATFORM_TYPE_OPPO;
            }
            default:
                return PLATFORM_TYPE_OTHER;
        }
    }

    /**
     * 根据当前平台型号前获取对应的平台型号标识符
     *
     */
    public static String getPlatformName(int platformType) {
        // Codes 1 to 5 (PLATFORM_TYPE_OTHER through PLATFORM_TYPE_OPPO) map to their identifiers;
        // 0 or anything above 5 throws.
        if (platformType != 0 && platformType <= PLATFORM_TYPE_OPPO) {
            String name = "";
            switch (platformType) {
                case PLATFORM_TYPE_OTHER:
                    name = PLATFORM_OTHER;
                    break;
                case PLATFORM_TYPE_MIUI:
                    name = PLATFORM_MIUI;
                    break;
                case PLATFORM_TYPE_EMUI:
                    name = PLATFORM_EMUI;
                    break;
                case PLATFORM_TYPE_FLYME:
                    name = PLATFORM_FLYME;
                    break;
                case PLATFORM_TYPE_OPPO:
                    name = PLATFORM_OPPO;
                    break;
            }
            return name;
        } else {
            throw new IllegalArgumentException("platformtype is illegal,pleas check");
        }
    }

    /**
     * Is other platform
     *
     */
    public static boolean isOther() {
        return getPlatform().equals(PLATFORM_OTHER);
    }


    /**
     * Matching ignores case, so "huawei" or "XIAOMI" both count; an empty manufacturer, or any
     * vendor not listed, including OPPO, gives "other".
     */
    public static String detectPlatformByManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        if (TextUtils.isEmpty(manufacturer)) {
            return PLATFORM_OTHER;
        }

        if (manufacturer.equalsIgnoreCase(MANUFACTURER_HUAWEI)) {
            return PLATFORM_EMUI;
        }
        if (manufacturer.equalsIgnoreCase(MANUFACTURER_XIAOMI)) {
            return PLATFORM_MIUI;
        }
        if (manufacturer.equalsIgnoreCase(MANUFACTURER_MEIZU)) {
            return PLATFORM_FLYME;
        }

        return PLATFORM_OTHER;
    }
}
