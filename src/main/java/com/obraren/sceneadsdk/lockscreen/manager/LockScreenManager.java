/*
 * Per-application singleton that registers a screen-off receiver once, on start, and on each
 * screen-off starts LockScreenActivity in a new task kept out of recents. Three gates must all
 * pass: the host flag canShowLockScreen, loaded from the scenesdkother preferences at
 * construction, the user's switch in SettingStore, and LockScreenAppResolver's check that no other
 * app goes first. The lockScreenShowing flag, changed only through setLockScreenShowing, blocks
 * another start while it is set.
 */
package com.obraren.sceneadsdk.lockscreen.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.obraren.sceneadsdk.lockscreen.LockScreenActivity;
import com.obraren.sceneadsdk.lockscreen.base.LockScreenAppResolver;
import com.obraren.sceneadsdk.lockscreen.callback.LockScreenListener;
import com.obraren.sceneadsdk.lockscreen.lifecycle.LockScreenLifecycle;
import com.obraren.sceneadsdk.lockscreen.setting.data.SettingStore;
import com.obraren.sceneadsdk.log.Logger2;
import com.obraren.sceneadsdk.util.PreferenceStore;

/**
 * Shows the lock screen when the screen goes off. It shows only while the host allows it
 * (SceneAd.setLockScreenEnabled, remembered across starts), the user's switch is on, and no other
 * app's lock screen goes first.
 */
public class LockScreenManager {
    private static volatile LockScreenManager instance;
    private final Context context;
    /**
     * Loaded from preferences in the constructor; setCanShowLockScreen changes only this in-memory
     * value.
     */
    private boolean canShowLockScreen;
    private boolean showLockWelfareEntrance;
    private boolean started;
    private boolean lockScreenShowing;
    private LockScreenListener listener;

    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                showLockScreen();
            }
        }
    };

    /** Follows the page in the log. */
    private final LockScreenLifecycle lifecycle = new LockScreenLifecycle() {
        @Override
        public void onCreate() {
            Logger2.log("LockScreenManager", "lock screen created");
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onResume() {
            Logger2.log("LockScreenManager", "lock screen shown");
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onDestroy() {
            Logger2.log("LockScreenManager", "lock screen closed");
        }
    };

    private LockScreenManager(Context context) {
        // The application context is kept so the receiver and the activity starts do not depend on
        // any one activity.
        this.context = context.getApplicationContext();
        PreferenceStore prefs = new PreferenceStore(this.context, "scenesdkother");
        canShowLockScreen = prefs.getBoolean("adSdkCanShowLockScreen");
        showLockWelfareEntrance = prefs.getBoolean("adSdkShowLockWelfareEntrance");
    }

    /** One manager per application: its receiver is registered on it. */
    public static LockScreenManager getInstance(Context context) {
        // The instance is rebuilt whenever the caller's application context differs from the kept
        // one; a rebuilt instance starts with started false and no listener.
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            synchronized (LockScreenManager.class) {
                if (instance == null || instance.context != app) {
                    instance = new LockScreenManager(app);
                }
            }
        }
        return instance;
    }

    public void setCanShowLockScreen(boolean canShow) {
        canShowLockScreen = canShow;
    }

    /** The host allows it and the user's switch is on. */
    public boolean isLockScreenEnabled() {
        return canShowLockScreen && isEnabled();
    }

    public void setShowLockWelfareEntrance(boolean show) {
        showLockWelfareEntrance = show;
    }

    /** Starts listening for the screen going off; later calls do nothing. */
    public void start() {
        if (!started) {
            // ACTION_SCREEN_OFF reaches only receivers registered at run time, so this cannot be
            // declared in the manifest.
            context.registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
            started = true;
        }
    }

    private void showLockScreen() {
        // Returns silently when the host or user has turned it off, when a page is already marked
        // showing, or when another app's lock screen goes first.
        if (!isLockScreenEnabled() || lockScreenShowing || !LockScreenAppResolver.isLockScreenAllowed(context)) {
            return;
        }
        Intent intent = new Intent(context, LockScreenActivity.class);
        // NEW_TASK is needed because the start comes from the application context;
        // EXCLUDE_FROM_RECENTS keeps the page out of the recent apps list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    public LockScreenLifecycle getLifecycle() {
        return lifecycle;
    }

    /**
     * Nothing in this class clears it, so whoever marks the page showing must clear it when the
     * page closes, or later screen-offs show nothing.
     */
    public void setLockScreenShowing(boolean showing) {
        lockScreenShowing = showing;
    }

    public LockScreenListener getListener() {
        return listener;
    }

    public void setListener(LockScreenListener listener) {
        this.listener = listener;
    }

    /** The user's switch (LockScreenSettingsActivity). */
    public boolean isEnabled() {
        // Read on every call, so a change from the settings page counts at the next screen-off.
        return SettingStore.getInstance(context).isEnabled();
    }

    public void setEnabled(boolean enabled) {
        SettingStore.getInstance(context).setEnabled(enabled);
    }
}
