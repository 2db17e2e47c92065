package com.obraren.sceneadsdk.lockscreen.manager;

import android.content.Context;

/**
 * The lock screen's switches, as SceneAd sets them: whether it may show, whether it shows the
 * welfare entrance, and whether it has been started.
 */
public class LockScreenManager {
    private static volatile LockScreenManager instance;
    private final Context context;
    private boolean canShowLockScreen;
    private boolean showLockWelfareEntrance;
    private boolean started;

    private LockScreenManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static LockScreenManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LockScreenManager.class) {
                if (instance == null) {
                    instance = new LockScreenManager(context);
                }
            }
        }
        return instance;
    }

    public void setCanShowLockScreen(boolean canShow) {
        canShowLockScreen = canShow;
    }

    public boolean isLockScreenEnabled() {
        return canShowLockScreen;
    }

    public void setShowLockWelfareEntrance(boolean show) {
        showLockWelfareEntrance = show;
    }

    public void start() {
        started = true;
    }

    public boolean isStarted() {
        return started;
    }
}
