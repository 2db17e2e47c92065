/*
 * Shows a full-screen page over the keyguard that hosts one of two fragments, chosen by a stored
 * ad-style value, on top of the wallpaper. The wallpaper is later swapped for a blurred copy.
 * onCreate sets the window flags, inflates the layout, adds the fragment and starts the blur, then
 * registers a home-key receiver and builds a relaunch task. The blur runs on a worker executor and
 * posts its result to the UI thread. It stores the blurred bitmap and its source drawable in
 * WallpaperCache so later launches can show it at once. onDestroy releases the receiver, the
 * relaunch task and the background view.
 */
package com.obraren.sceneadsdk.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentTransaction;

import com.blur.image.FastBlur;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adloader.SceneAd;
import com.obraren.sceneadsdk.boot.HomeWatcherReceiver;
import com.obraren.sceneadsdk.log.Logger2;
import com.obraren.sceneadsdk.lockscreen.manager.LockScreenManager;
import com.obraren.sceneadsdk.lockscreen.base.BaseLockScreenActivity;
import com.obraren.sceneadsdk.lockscreen.callback.LockScreenListener;
import com.obraren.sceneadsdk.lockscreen.charelockscreen.ChargeLockScreenFragment;
import com.obraren.sceneadsdk.lockscreen.charelockscreen.OpenLockScreenAdFragment;
import com.obraren.sceneadsdk.wallpaper.WallpaperCache;
import com.obraren.sceneadsdk.thread.AsyncRunner;
import com.obraren.sceneadsdk.thread.WorkThreadManager;
import com.obraren.sceneadsdk.util.PreferenceStore;
import com.obraren.sceneadsdk.util.app.ActionRecorder;
import com.obraren.sceneadsdk.util.image.BlurUtil;

public class LockScreenActivity extends BaseLockScreenActivity implements LockerScreenView.LockerViewListener {

    private Runnable restartRunnable;

    private final String TAG = getClass().getSimpleName();

    private boolean enabled;

    private HomeWatcherReceiver homeWatcher;

    private ViewGroup backgroundView;

    public LockScreenActivity() {
        // Read once, when the activity object is constructed, from SceneAd.isAdAllowed().
        enabled = SceneAd.isAdAllowed();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger2.log("LockScreenManager", "LockScreenActivity  onCreate ");
        super.onCreate(savedInstanceState);

        // 设置Window属性
        setupWindow();
        // 设置布局文件
        setContentView(R.layout.lockersdk_activity_lock_screen);
        // 设置Fragment
        setupFragment();
        // 注册系统home键监听
        registerHomeReceiver();

        prepareRestart();
    }

    /**
     * 设置Window的属性
     */
    private void setupWindow() {
        Window window = getWindow();

        // FLAG_SHOW_WHEN_LOCKED lets this activity appear above the keyguard, and FLAG_FULLSCREEN
        // hides the status bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        // On API 21 and later, content is laid out behind the system bars, and the window draws
        // their backgrounds so the transparent navigation bar color takes effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setNavigationBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 设置Fragment
     */
    private void setupFragment() {
        // Must be looked up here, after setContentView, because applyBlurBackground at the end of
        // this method dereferences backgroundView.
        backgroundView = findViewById(R.id.charge_screen_bgs);

        PreferenceStore preferenceStore = new PreferenceStore(this, "scenesdkother");

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // A stored style of 2 selects the open-screen ad fragment; any other value selects the
        // charge fragment.
        if (preferenceStore.getInt("adSdkLockAdStyle") == 2) {
            OpenLockScreenAdFragment mOpenLockScreenAdFragment = new OpenLockScreenAdFragment();
            ft.add(R.id.locker_page_container, mOpenLockScreenAdFragment);
        } else {
            ChargeLockScreenFragment chargeLockScreenFragment = new ChargeLockScreenFragment();
            ft.add(R.id.locker_page_container, chargeLockScreenFragment);
        }
        // Allowing state loss means the commit does not throw if the activity state has already
        // been saved.
        ft.commitAllowingStateLoss();
        applyBlurBackground();
    }

    /**
     * 注册Home键监听
     */
    private void registerHomeReceiver() {
        homeWatcher = new HomeWatcherReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A null or empty action returns early, before equals is called on it.
                if (TextUtils.isEmpty(intent.getAction())) {
                    return;
                }

                if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {

                    // The "reason" extra tells a home press ("homekey") apart from other causes of
                    // ACTION_CLOSE_SYSTEM_DIALOGS; any other reason is ignored.
                    String reason = intent.getStringExtra("reason");
                    boolean isHomekey = "homekey".equals(reason);

                    if (isHomekey) {
                        finish();

                        //当点击home键结束锁屏Activity的时候，回调onHomeKey
                        LockScreenListener listener = LockScreenManager.getInstance(getApplicationContext()).getListener();
                        if (listener != null) {
                            listener.onHomeKey();
                        }
                    }
                }
            }
        };
        // The receiver registered here is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeWatcher, filter);
    }

    // 准备重新拉起锁屏界面的任务，销毁时取消
    private void prepareRestart() {
        // Built only once. It uses the application context, which needs FLAG_ACTIVITY_NEW_TASK to
        // start an activity. onDestroy cancels it through AsyncRunner.
        if (restartRunnable == null) {
            restartRunnable = new Runnable() {
                @Override
                public void run() {
                    Intent launcher = new Intent(getApplicationContext(), LockScreenActivity.class);
                    launcher.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(launcher);
                }
            };
        }
    }

    /**
     * Works in two stages: it shows a cached blur or the raw wallpaper at once, then, if needed,
     * computes a new blur off the UI thread. Any failure is only logged.
     */
    private void applyBlurBackground() {
        try {
            final WallpaperCache wallpaperCache = WallpaperCache.getInstance(this);

            final Drawable drawable = wallpaperCache.getDrawable();

            // 有缓存图片
            boolean hasBlurCache = hasBlurCache();
            // A usable cached blur is shown immediately; otherwise the unblurred wallpaper
            // drawable fills in until a blur is ready.
            if (hasBlurCache) {
                backgroundView.setBackground(new BitmapDrawable(getResources(), wallpaperCache.getBitmap()));
            } else {
                backgroundView.setBackground(drawable);
            }

            boolean sameBitmap = isSameBitmap(drawable);
            // The blur is recomputed unless both checks pass. For example, a cache present but
            // isSameBitmap false still starts a new blur.
            if (!hasBlurCache || !sameBitmap) {
                WorkThreadManager.getInstance().getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Only BitmapDrawable wallpapers are blurred; any other drawable type
                            // leaves the unblurred background in place.
                            if ((drawable instanceof BitmapDrawable)) {
                                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                                if (bitmap == null || bitmap.isRecycled()) {
                                    return;
                                }
                                // The bitmap is shrunk by BlurUtil with factor 0.2 before
                                // FastBlur.blur receives 10, and each stage returns early on a
                                // null or recycled result.
                                bitmap = BlurUtil.scale(bitmap, 0.2f);
                                if (bitmap == null || bitmap.isRecycled()) {
                                    return;
                                }
                                final Bitmap blurred = FastBlur.blur(bitmap, 10);
                                if (blurred == null || blurred.isRecycled()) {
                                    return;
                                }

                                LockScreenActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The worker may finish after the screen closed or
                                        // onDestroy nulled backgroundView, so both are checked
                                        // before the background is set.
                                        if (!blurred.isRecycled() && backgroundView != null && !isScreenClosing()) {
                                            backgroundView.setBackground(new BitmapDrawable(getResources(), blurred));
                                        }
                                    }
                                });

                                // The cache is written on the worker thread after the UI update is
                                // posted, so the next launch can take the hasBlurCache branch.
                                wallpaperCache.saveBlurBitmap(blurred);
                                wallpaperCache.saveDrawable(drawable);
                            }
                        } catch (Throwable e) {
                            Logger2.log(TAG, "锁屏设置高斯模糊失败： " + e.getMessage());
                        }
                    }
                });
            }
        } catch (Throwable e) {
            Logger2.log(TAG, "锁屏设置高斯模糊失败： " + e.getMessage());
        }
    }

    private boolean hasBlurCache() {
        Bitmap bitmap = WallpaperCache.getInstance(this).getBitmap();
        // True only when WallpaperCache holds a bitmap that has not been recycled.
        return bitmap != null && !bitmap.isRecycled();
    }

    private boolean isSameBitmap(Drawable drawable) {
        // Returns false whenever either the current wallpaper or the cached blur drawable is not a
        // BitmapDrawable. Otherwise it compares their bitmaps with equals.
        if (!(drawable instanceof BitmapDrawable)) {
            return false;
        }

        WallpaperCache wallpaperCache = WallpaperCache.getInstance(this);

        Drawable cacheDrawable = wallpaperCache.getBlurDrawable();
        if (!(cacheDrawable instanceof BitmapDrawable)) {
            return false;
        }

        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        Bitmap cacheBitmap = ((BitmapDrawable) cacheDrawable).getBitmap();

        return bitmap != null && bitmap.equals(cacheBitmap);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
    }

    @Override
    public void onScreenShown() {

    }

    @Override
    public void registerAdStyleListener() {
        // This callback closes the lock screen.
        finish();
    }

    @Override
    public void onAdClicked() {
        ActionRecorder.recordAdClick(getApplicationContext());
    }

    @Override
    public void onSettingsClicked() {
        ActionRecorder.recordSettingsClick(this);
    }

    @Override
    public void onBackPressed() {
        try {
            // Any exception from the default back handling is printed instead of propagating.
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The fade transition applies on every finish path, including the home-key receiver and
        // registerAdStyleListener.
        overridePendingTransition(R.anim.lockersdk_alpha_in, R.anim.lockersdk_alpha_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (restartRunnable != null) {
            // Cancels any pending run of the relaunch task so a destroyed screen does not start a
            // new one through it.
            AsyncRunner.cancel(restartRunnable);
            restartRunnable = null;
        }
        if (homeWatcher != null) {
            unregisterReceiver(homeWatcher);
            homeWatcher = null;
        }

        // Nulling backgroundView also makes a late blur callback skip setting the background.
        if (backgroundView != null) {
            backgroundView.clearAnimation();
            backgroundView = null;
        }
    }
}
