/*
 * Static entry point of the SDK. init2 stores the Application and AdConfig, builds the ad source
 * list, starts analytics, offerwall and lock-screen helpers, and hands slower setup to a
 * background thread. Most other methods read the shared static config, or use the stored
 * Application to open activities with FLAG_ACTIVITY_NEW_TASK. The initialized flag gates calls
 * unevenly: some throw through ensureInitialized, some return silently, and some check nothing, so
 * init2 must run first in the process. An inner lifecycle tracker keeps a weak reference to the
 * current Activity for getTopActivity.
 */
package com.obraren.sceneadsdk.adloader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.obraren.sceneadsdk.WinningDialog.GeneralWinningDialog;
import com.obraren.sceneadsdk.WinningDialog.data.GeneralWinningDialogBean;
import com.obraren.sceneadsdk.ad.loader.bqgame.BqGameLoader;
import com.obraren.sceneadsdk.analytics.AnalyticsManager;
import com.obraren.sceneadsdk.coin.api.CoinManager;
import com.obraren.sceneadsdk.externalAd.ExternalAdManager;
import com.obraren.sceneadsdk.global.GlobalConsts;
import com.obraren.sceneadsdk.image.ImageOptions;
import com.obraren.sceneadsdk.keeplive.KeepLiveManager;
import com.obraren.sceneadsdk.launch.LaunchReflector;
import com.obraren.sceneadsdk.lockscreen.ToastHelper;
import com.obraren.sceneadsdk.lockscreen.base.priority.AppPriorityStore;
import com.obraren.sceneadsdk.lockscreen.manager.LockScreenManager;
import com.obraren.sceneadsdk.log.Logger2;
import com.obraren.sceneadsdk.offerwall.manager.OfferwallManager;
import com.obraren.sceneadsdk.thread.AsyncRunner;
import com.obraren.sceneadsdk.util.PreferenceStore;
import com.obraren.sceneadsdk.offerwall.OfferwallActivity;
import com.obraren.sceneadsdk.offerwallAd.install.AppInstallReceiver;
import com.obraren.sceneadsdk.qzxSignInDialog.QzxSignInDialog;
import com.obraren.sceneadsdk.qzxSignInDialog.data.QzxSignInDialogBean;
import com.obraren.sceneadsdk.signInDialog.SignInDialog;
import com.obraren.sceneadsdk.signInDialog.data.SignInDialogBean;
import com.obraren.sceneadsdk.util.channel.ChannelUtils;
import com.obraren.sceneadsdk.util.app.ActionRecorder;
import com.obraren.sceneadsdk.web.message.WebMessage;
import com.obraren.sceneadsdk.web.message.WebMessageEvent;
import com.obraren.sceneadsdk.wheel.WheelActivity1;
import com.obraren.sceneadsdk.wheel.controller.UploadShenceManager;
import com.obraren.sceneadsdk.zjtxSignInDialog.ZjtxSignInDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SceneAd {
    /**
     * Set only after SourceManager exists, so passing ensureInitialized implies requireInstance
     * will succeed.
     */
    private static boolean initialized;
    private static AdConfig config;
    private static Application application;
    /**
     * Created on the first createRequest call; each handler stays listed until removeRequest drops
     * it.
     */
    private static List<CoinEventHandler> adRequests;
    private static WeakReference<Activity> activityRef;
    /**
     * Raw string last given to openWheel or setConfigString, read back through getConfigString.
     */
    private static String configString;
    private static boolean receiverRegistered = false;

    private SceneAd() {
    }

    public interface LoginCallback {
        void gotoLogin();
    }

    /**
     * Order matters: the process check comes first so skipped sub-processes touch nothing,
     * application and config are stored before anything reads them, and initialized turns true
     * only once SourceManager holds its source list. The tracker is registered early so activities
     * created during the rest of startup are still recorded.
     */
    public static void init2(final Application app, AdConfig config) {
        // Thread CPU time of the caller, so the logged figure excludes the work handed to
        // initInBackground.
        long startTime = SystemClock.currentThreadTimeMillis();
        if (!shouldInit(app)) {
            return;
        }
        application = app;
        application.registerActivityLifecycleCallbacks(new ActivityTracker());
        SceneAd.config = config;
        ImageOptions.init(application);

        Logger2.debug(null, "SceneAd init begin");

        // Only the first call builds the manager, so the config given here fixes the source list
        // for the process.
        SourceManager.getInstance(config);
        initialized = true;
        Logger2.debug(null, "SceneAd init finish");
        AnalyticsManager.getInstance(app).trackInitialize();
        OfferwallManager.getInstance(application).init();
        AppPriorityStore.init(application);


        // Returns at once; the three steps then run in order on the worker thread.
        initInBackground(app);
        Logger2.info(null, "\u521d\u59cb\u5316\u65f6\u95f4 \uff1a " + (SystemClock.currentThreadTimeMillis() - startTime));

    }

    private static void initInBackground(final Application context) {
        AsyncRunner.runInBackground(new Runnable() {
            @Override
            public void run() {
                ExternalAdManager.getInstance(context).init();
                KeepLiveManager.startKeepLive(context);
                BqGameLoader.init(context, null);
            }
        });
    }


    /**
     * Returns false when running in one of the sub-processes that must not initialize the SDK.
     */
    private static boolean shouldInit(Application app) {
        try {
            String processName = ActionRecorder.getProcessName(app);
            if (processName != null) {
                // keep only the part after the last ':' of the process name
                processName = processName.replaceAll(".*:(.*)", "$1");
                // Example: "com.app:push" is looked up as "push", while a name with no colon such
                // as "com.app" is looked up whole.
                if (GlobalConsts.SKIP_INIT_PROCESSES.contains(processName)) {
                    return false;
                }
            }
        } catch (Exception e) {
            // A failure to read the process name is printed and the SDK initializes anyway.
            e.printStackTrace();
        }
        return true;
    }

    public static AdConfig getConfig() {
        return config;
    }

    public static void notifyActivity(Activity activity) {
        ensureInitialized();
        // Sources are notified in the order SourceManager added them.
        List<AdSource> sources = SourceManager.requireInstance().getSources();
        for (int i = 0; i < sources.size(); i++) {
            sources.get(i).onAttach(activity);
        }
    }

    public static CoinEventHandler createRequest(Context context,
                                                 CoinCallback callback) {
        ensureInitialized();
        if (adRequests == null) {
            adRequests = new ArrayList<>();
        }
        // A new handler on every call, so the list never holds duplicates; callers must pass it to
        // removeRequest to drop it.
        CoinEventHandler rq = new CoinEventHandler(context, callback);
        adRequests.add(rq);
        return rq;
    }

    public static void removeRequest(CoinEventHandler rq) {
        ensureInitialized();
        // Removing a handler that is not listed leaves the list unchanged.
        if (adRequests.contains(rq)) {
            adRequests.remove(rq);
        }
    }

    public static void setLockScreenEnabled(boolean enabled) {
        // Returns quietly rather than throwing when init2 has not run.
        if (!initialized) {
            return;
        }
        if (application != null) {
            // The choice is persisted in the scenesdkother preferences as well as applied to the
            // running LockScreenManager.
            new PreferenceStore(application, "scenesdkother").putBoolean("adSdkCanShowLockScreen", enabled);
        }
        LockScreenManager.getInstance(application).setCanShowLockScreen(enabled);
        // Only enabling starts the manager; disabling just clears the flag.
        if (enabled) {
            LockScreenManager.getInstance(application).start();
        }
        ToastHelper.getInstance(application).show(enabled ? "\u9ed8\u8ba4\u6253\u5f00" : "\u9ed8\u8ba4\u5173\u95ed");
    }

    public static boolean isAdAllowed() {
        // With no config yet, ads are allowed; otherwise the config's isAutoClose value decides.
        if (config == null) {
            return true;
        } else {
            return config.isAutoClose();
        }
    }

    public static boolean isConfigReady() {
        // Needs both a config and its isDownloadable flag.
        return config != null && config.isDownloadable();
    }

    private static void ensureInitialized() {
        if (!initialized) {
            throw new RuntimeException("please call the init() method first!");
        }
    }

    public static void setUserId(String token) {
        ensureInitialized();
        // The token is kept in the config's click-url slot; getToken and hasToken read the same
        // value.
        config.setClickUrl(token);
    }

    public static void preloadWheel(String url) {
        ensureInitialized();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        UploadShenceManager.getInstance(application).uploadActivityChannel(url);
    }

    public static String getToken() {
        // No initialization check here; config must already be set by init2 or setConfig.
        return config.getClickUrl();
    }

    public static boolean hasToken() {
        // True only for a non-null, non-empty value.
        return !TextUtils.isEmpty(config.getClickUrl());
    }

    public static String getAppId() {
        // This getter and the two below return an empty string, not null, before any config
        // exists.
        return config != null ? config.getDescription() : "";
    }

    public static Application getApplication() {
        return application;
    }

    public static String getAppChannel() {
        return config != null ? config.getPackageName() : "";
    }

    public static String getDeviceId() {
        return config != null ? config.getVideoUrl() : "";
    }

    public static String getConfigString() {
        return configString;
    }

    public static String getSessionId() {
        ensureInitialized();
        return config.getSlotId();
    }


    public static int getUserLevel() {
        ensureInitialized();
        return config.getWidthPx();
    }


    public static String getVersionName() {
        return config.getLayoutName();
    }

    public static void openWheel(String s) {
        try {
            ensureInitialized();
            // Stored before the launch so the string is available through getConfigString once the
            // wheel screen opens.
            configString = s;
            Intent intent = new Intent();
            intent.setClass(application, WheelActivity1.class);
            // Needed because the activity is started from the Application context rather than from
            // an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            application.startActivity(intent);
        } catch (Exception e) {
            // Any exception, including the not-initialized error from ensureInitialized, is logged
            // and swallowed, so openWheel never throws.
            Logger2.error(null, e);
            e.printStackTrace();
        }
    }

    public static void gotoLogin2() {
        ensureInitialized();
        // Login handling lives in the listener supplied with the config.
        config.getListener().gotoLogin();
    }

    public static void trackEvent(String eventClassName) {
        AnalyticsManager.getInstance(application).trackLaunch(eventClassName);
    }

    public static void trackEventWithValue(String s, long startTime) {
        AnalyticsManager.getInstance(application).trackHide(s, startTime);
    }

    public static JSONObject getRequestHeader2() {
        // Falls back to an empty object when either the config or its callback is missing, so
        // callers get an empty header instead of a failure.
        if (config == null || config.getCallback() == null) {
            return new JSONObject();
        }
        return config.getCallback().getRequestHeader();
    }

    public static void openGeneralWinningDialog(String scene) {
        try {
            JSONObject rootObject = new JSONObject(scene);
            // optString yields an empty string when "config" is absent, so {"other":1} still opens
            // the dialog with an empty config; only malformed JSON skips the launch.
            String config = rootObject.optString("config");
            Intent intent = new Intent(application, GeneralWinningDialog.class);
            intent.putExtra("configString", config);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            application.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void showGeneralWinningDialog(GeneralWinningDialogBean data) {
        Intent intent = new Intent(application, GeneralWinningDialog.class);
        // The bean itself is passed under configJsonObject, whereas the string entry points pass
        // raw JSON under configString.
        intent.putExtra("configJsonObject", data);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }

    /**
     * Opens the sign-in dialog; a "type" of 1 selects the Zjtx variant.
     */
    public static void openSignInDialog(String rootObjectStr) {
        try {
            JSONObject rootObject = new JSONObject(rootObjectStr);
            // optInt defaults to 0, so input such as {"config":"x"} without a type opens the plain
            // SignInDialog, as does a type that is not numeric.
            int type = rootObject.optInt("type");
            String config = rootObject.optString("config");
            Intent intent;
            if (type == 1) {
                intent = new Intent(application, ZjtxSignInDialog.class);
                intent.putExtra("configString", config);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                application.startActivity(intent);
            } else {
                intent = new Intent(application, SignInDialog.class);
                intent.putExtra("configString", config);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                application.startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public static void showSignInDialog(SignInDialogBean data) {
        Intent intent = new Intent(application, SignInDialog.class);
        intent.putExtra("configJsonObject", data);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }

    public static void showQzxSignInDialog(QzxSignInDialogBean data) {

        Intent intent = new Intent(application, QzxSignInDialog.class);
        intent.putExtra("configJsonObject", data);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }

    public static void openCoinCenter(){
        // Opening the coin center here only claims the first sign-in coin through CoinManager.
        CoinManager.getInstance(application).claimFirstSignInCoin();
    }


    public static void openOfferwall(){
        Intent intent = new Intent(application, OfferwallActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }

    public static void startLaunch(Context context, String paramsJson) {
        LaunchReflector.launch(context, paramsJson);
    }

    public static void setConfigString(String configString) {
        SceneAd.configString = configString;
    }

    public static Activity getTopActivity() {
        // Null before any activity is recorded, or after the recorded one has been collected.
        return activityRef != null ? activityRef.get() : null;
    }

    public static String getChannelName(Context context) {
        return ChannelUtils.getChannel(context);
    }

    public static void registerInstallReceiver() {

        // The flag keeps the receiver from being registered twice within the process.
        if (!receiverRegistered) {
            new AppInstallReceiver();
            final IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            // Package broadcasts carry a package: URI, so without this scheme the filter would
            // match none of them.
            filter.addDataScheme("package");
            filter.setPriority(1000);
            AppInstallReceiver receiver = new AppInstallReceiver();
            application.registerReceiver(receiver, filter);
            receiverRegistered = true;
        }
    }

    public static void postWebEvent(String key, String data) {
        // Delivered on the default EventBus as a WebMessageEvent of type 0 wrapping the key and
        // data.
        EventBus.getDefault().post(new WebMessageEvent(0, new WebMessage(key, data)));
    }

    public static void setConfig(AdConfig config) {
        // Replaces the static config without touching SourceManager, whose source list stays built
        // from the config given to init2.
        SceneAd.config = config;
    }

    public static void setWelfareEntranceEnabled(boolean enabled) {
        // Same silent return as setLockScreenEnabled; the value is persisted under
        // adSdkShowLockWelfareEntrance and applied to LockScreenManager at once.
        if (!initialized) {
            return;
        }
        new PreferenceStore(application, "scenesdkother").putBoolean("adSdkShowLockWelfareEntrance", enabled);
        LockScreenManager.getInstance(application).setShowLockWelfareEntrance(enabled);
    }

    /**
     * Keeps a weak reference to the most recently created, started or resumed Activity.
     */
    final private static class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        public ActivityTracker() {
        }

        public void recordTopActivity(Activity activity) {
            // Example: with A recorded and B resumed, A's reference is cleared and the next check
            // creates one for B; resuming A again while A is recorded changes nothing.
            if (activityRef != null && activityRef.get() != activity) {
                activityRef.clear();
            }
            // Also replaces a reference whose Activity has already been collected.
            if (activityRef == null || activityRef.get() == null) {
                activityRef = new WeakReference<Activity>(activity);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            recordTopActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            recordTopActivity(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            recordTopActivity(activity);
        }

        /**
         * Pause, stop and destroy leave the reference alone, so getTopActivity can return a
         * finished Activity until it is collected.
         */
        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
