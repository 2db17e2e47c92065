/*
 * Delegates to the utility library's NetworkUtils, named in full because this class has the same
 * simple name.
 */
package com.obraren.jdd.utils;

/**
 * Network state of the app.
 */
public class NetworkUtils {

    /**
     * True when the active network is connected.
     */
    public static boolean isNetworkAvailable() {
        return com.blankj.utilcode.util.NetworkUtils.isConnected();
    }
}
