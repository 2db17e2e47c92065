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

    /**
     * 本地服务地址: every host the app builds a url for is replaced by this stand-in for the backend
     * (stubs/server/localserver), set with -Djdd.server.url=http://127.0.0.1:PORT/
     */
    public static String getLocalServerUrl() {
        return System.getProperty("jdd.server.url", "http://127.0.0.1:8080/");
    }

    private static final String environmentModeKey = "key_environment_mode";
    public static void setEnvironmentMode(boolean isDebug) {
        SharedPrefs.putBoolean(environmentModeKey, isDebug);

    }

}
