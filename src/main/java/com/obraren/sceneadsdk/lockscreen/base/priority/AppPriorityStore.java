package com.obraren.sceneadsdk.lockscreen.base.priority;

import android.app.Application;

/**
 * Which app's lock screen goes first when several apps have one; init records this app.
 */
public class AppPriorityStore {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }
}
