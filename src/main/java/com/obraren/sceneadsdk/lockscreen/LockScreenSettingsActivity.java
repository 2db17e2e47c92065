/*
 * Toggles the lock screen feature from a settings page. The switch starts from LockScreenManager's
 * state, and each completed ripple inverts the state, updates the switch and shows a toast.
 */
package com.obraren.sceneadsdk.lockscreen;

import android.os.Bundle;
import android.view.View;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adloader.SceneAd;
import com.obraren.sceneadsdk.base.BaseActivity;
import com.obraren.sceneadsdk.lockscreen.manager.LockScreenManager;
import com.obraren.sceneadsdk.lockscreen.setting.data.SettingStore;
import com.obraren.sceneadsdk.lockscreen.view.SettingItemView;
import com.obraren.sceneadsdk.view.CommonActionBar;
import com.obraren.sceneadsdk.view.RippleView;

public class LockScreenSettingsActivity extends BaseActivity {

    private final boolean enabled;

    public LockScreenSettingsActivity() {
        enabled = SceneAd.isAdAllowed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lockersdk_activity_lock_screen_settings);

        CommonActionBar actionBar = findViewById(R.id.actionbar);
        actionBar.setTitle("设置");

        actionBar.setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final SettingItemView settingItem = findViewById(R.id.setting_lock_screen);
        // The initial checked state comes from LockScreenManager.
        settingItem.setChecked(LockScreenManager.getInstance(getApplicationContext()).isEnabled());
        settingItem.setOnRippleCompleteListener(new RippleView.RippleCompleteListener() {
            @Override
            public void onRippleComplete(RippleView rippleView) {
                // Reads the current state from SettingStore and writes its inverse through
                // LockScreenManager. For example, stored true leads to setEnabled(false), an
                // unchecked item and the closing toast.
                boolean enabled = SettingStore.getInstance(getApplicationContext()).isEnabled();
                LockScreenManager.getInstance(getApplicationContext()).setEnabled(!enabled);
                settingItem.setChecked(!enabled);

                ToastHelper.getInstance(getApplicationContext()).showToast(enabled ? "关闭锁屏开关" : "打开锁屏开关");
            }
        });

        // Shown on every onCreate, including recreation after a configuration change.
        ToastHelper.getInstance(getApplicationContext()).showToast("进入锁屏设置");
    }
}
