/*
 * Hosts the lock screen. onCreate finishes at once when the manager reports the lock screen
 * disabled. Otherwise it may start priority arbitration with other lock-screen apps, forwards
 * every lifecycle callback to the manager's LockScreenLifecycle, marks the lock screen as showing
 * and records a show event. onDestroy undoes this: it detaches the controller, clears the showing
 * flag and reports how long the screen was up, timed from the latest onCreate or onNewIntent. The
 * ad style listener saves each new style under AD_STYLE_KEY so the value outlives the activity.
 */
package com.obraren.sceneadsdk.lockscreen.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obraren.sceneadsdk.base.BaseActivity;
import com.obraren.sceneadsdk.lockscreen.ToastHelper;
import com.obraren.sceneadsdk.lockscreen.base.priority.AppPriorityStore;
import com.obraren.sceneadsdk.lockscreen.lifecycle.LockScreenLifecycle;
import com.obraren.sceneadsdk.lockscreen.manager.LockScreenManager;
import com.obraren.sceneadsdk.log.Logger2;
import com.obraren.sceneadsdk.util.PreferenceStore;

public class BaseLockScreenActivity extends BaseActivity implements LockScreenHost {
    /**
     * May be null, so every forwarded callback checks it; it stays null when onCreate finishes
     * early.
     */
    private LockScreenLifecycle screenHelper;//锁屏生命周期

    /**
     * Created only when another installed app declares the lock-screen action; otherwise it stays
     * null and releaseLockScreenHelper does nothing.
     */
    private LockScreenController controller; // 控制器
    private Context appContext;//全局Context
    /**
     * Stays zero until onCreate passes the enabled check, which lets onDestroy skip the duration
     * report after an early finish.
     */
    private long startTime;//启动时间
    /**
     * 广告形态key
     */
    public static final String AD_STYLE_KEY = "adSdkLockAdStyle";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger2.debug("LockScreenManager", "BaseLockScreenActivity  onCreate ");
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();

        // The early return leaves screenHelper, controller and startTime unset; onDestroy still
        // runs and handles all three.
        if (!LockScreenManager.getInstance(getApplicationContext()).isLockScreenEnabled()) {
            finish();
            return;
        }

        // Arbitration is only needed when some other package also resolves the lock-screen intent;
        // with only this app installed, no receiver is registered.
        if(LockScreenAppResolver.hasOtherLockScreenApp(this)) {
            initLockScreenHelper();
        }

        // 设置生命周期监听类
        screenHelper = LockScreenManager.getInstance(getApplication()).getLifecycle();
        if (screenHelper != null) {
            screenHelper.onCreate();
        }

        LockScreenManager.getInstance(getApplication()).setLockScreenShowing(true);
        ToastHelper.getInstance(getApplicationContext()).recordEvent("锁屏展示");

        startTime = System.currentTimeMillis();
        registerAdStyleListener(); //注册广告形态改变监听
        AppPriorityStore.getInstance(getApplication()).refresh();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (screenHelper != null) {
            screenHelper.onStart();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance restarts the timer, so the recorded duration covers only the latest
        // showing.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (screenHelper != null) {
            screenHelper.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (screenHelper != null) {
            screenHelper.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (screenHelper != null) {
            screenHelper.onStop();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the controller's broadcast receiver while the activity context is still
        // usable.
        releaseLockScreenHelper();
        if (screenHelper != null) {
            screenHelper.onDestroy();
        }

        // Cleared even after an early finish, where it was never set to true.
        LockScreenManager.getInstance(getApplication()).setLockScreenShowing(false);

        //计算锁屏显示时长
        if(startTime > 0){
            long lockedTime = System.currentTimeMillis() - startTime;
            ToastHelper.getInstance(getApplicationContext()).recordLockDuration(System.currentTimeMillis() - startTime);
            Logger2.debug("BaseLockScreenActivity","lockerTime : " + lockedTime);
        }
    }

    /**
     * 锁屏广告形态切换监听
     */
    private void registerAdStyleListener() {
        ToastHelper.getInstance(getApplicationContext()).setStyleChangeListener(new ToastHelper.StyleChangeListener() {
            @Override
            public void onStyleChanged(int style) {
                // Each style change overwrites the value in the "scenesdkother" preference file,
                // so the last value wins.
                if (appContext != null) {
                    new PreferenceStore(appContext, "scenesdkother")
                            .putInt(AD_STYLE_KEY, style);
                }
            }
        });
    }

    @Override
    public void initLockScreenHelper() {
        // Attaching registers the receiver and right away broadcasts this app's self-start notice.
        controller = new NoticeReceiverController();
        controller.attach(this);
    }

    /**
     * 关闭锁屏
     */
    @Override
    public void closeLockScreen() {
        // Called by the controller when an app with higher priority claims the lock screen.
        finish();
    }

    @Override
    public void releaseLockScreenHelper() {
        if (controller != null) {
            controller.detach();
            controller = null;
        }
    }

    /**
     * 获取Context
     */
    @Override
    public Context getContext() {
        // Returns the activity itself, so the controller registers its receiver on this activity's
        // context.
        return this;
    }
}
