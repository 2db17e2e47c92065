package com.obraren.jdd.utils;

public class EnvironmentConfig {

    /**
     * 是否处于预览模式
     */
    public static boolean isPreviewMode() {
        return false;
    }

    /**
     * Always returns false in this class, whatever setEnvironmentMode saved.
     */
    public static boolean isDebugMode() {
        return false;
    }

    private static final String environmentModeKey = "key_environment_mode";
    public static void setEnvironmentMode(boolean isDebug) {
        SharedPrefs.putBoolean2(environmentModeKey, isDebug);

    }

}
