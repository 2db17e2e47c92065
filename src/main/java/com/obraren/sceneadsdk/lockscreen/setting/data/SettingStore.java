/*
 * Singleton over the scenesdkother preferences for one boolean, the user's switch, read with a
 * default of true so it is on until first turned off. The package overload lets priority checks
 * treat every app alike.
 */
package com.obraren.sceneadsdk.lockscreen.setting.data;

import android.content.Context;

import com.obraren.sceneadsdk.util.PreferenceStore;

/**
 * The user's lock screen switch (on until turned off), kept in the SDK's preferences.
 */
public class SettingStore {
    private static final String KEY_ENABLED = "lockScreenSettingEnabled";
    private static volatile SettingStore instance;
    private final Context context;
    private final PreferenceStore store;

    private SettingStore(Context context) {
        this.context = context.getApplicationContext();
        store = new PreferenceStore(this.context, "scenesdkother");
    }

    public static SettingStore getInstance(Context context) {
        if (instance == null) {
            synchronized (SettingStore.class) {
                if (instance == null) {
                    instance = new SettingStore(context);
                }
            }
        }
        return instance;
    }

    public boolean isEnabled() {
        return store.getBooleanWithDefault(KEY_ENABLED, true);
    }

    /**
     * Another app's switch cannot be read from here: its lock screen counts as on, so only its
     * priority decides.
     */
    public boolean isEnabled(String packageName) {
        // For another app's package, or a null one, the first clause is true and so is the result;
        // for this app's own package the stored switch decides.
        return !context.getPackageName().equals(packageName) || isEnabled();
    }

    public void setEnabled(boolean enabled) {
        store.putBoolean(KEY_ENABLED, enabled);
    }
}
