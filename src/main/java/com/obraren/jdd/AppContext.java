package com.obraren.jdd;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.obraren.jdd.data.BillRepository;
import com.obraren.jdd.data.BillSyncHelper;
import com.obraren.jdd.data.RefreshNotifier;
import com.obraren.jdd.entity.CategorySyncData;
import com.obraren.jdd.entity.PushId;
import com.obraren.jdd.entity.objectbox.MyObjectBox;
import com.obraren.jdd.entity.objectbox.User;
import com.obraren.jdd.entity.request.PushUpdateRequest;
import com.obraren.jdd.http.JddApi;
import com.obraren.jdd.http.JddRequestHeader;
import com.obraren.jdd.http.JddUrls;
import com.obraren.jdd.launch.WebMessageHandler;
import com.obraren.jdd.service.PushChannel;
import com.obraren.jdd.service.push.GetuiChannel;
import com.obraren.jdd.service.push.HuaweiChannel;
import com.obraren.jdd.service.push.MeizuChannel;
import com.obraren.jdd.service.push.XiaomiChannel;
import com.obraren.jdd.utils.AppConstants;
import com.obraren.jdd.utils.ChannelUtils;
import com.obraren.jdd.utils.EnvironmentConfig;
import com.obraren.jdd.utils.RomUtils;
import com.obraren.jdd.utils.SensorsTracker;
import com.obraren.jdd.utils.SharedPrefs;
import com.obraren.sceneadsdk.adloader.AdConfig;
import com.obraren.sceneadsdk.adloader.SceneAd;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.obraren.sceneadsdk.launch.LaunchReflector;
import com.umeng.socialize.PlatformConfig;

import io.objectbox.BoxStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's Application: the ledger store, the session every screen reads, the open activities,
 * the push ids, and the start-up of the libraries and SDKs.
 */
public class AppContext extends Application {

    /** WeChat share keys (placeholders: the real ones are the maker's) */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

    private static AppContext instance;

    /** The SDK's launch protocol handler of this app, registered once however often the app starts. */
    private static final WebMessageHandler WEB_MESSAGE_HANDLER = new WebMessageHandler();

    private BoxStore boxStore;

    private UploadManager uploadManager;

    /** Activities created and not yet destroyed, oldest first. */
    private final List<Activity> activities = new ArrayList<>();

    private final List<PushId> pushIds = new ArrayList<>();

    private PushChannel pushService;

    private String tag;

    private boolean enabled;

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityTracker());
        ARouter.init(this);
        SensorsTracker.trackInstall(this);
        SensorsTracker.registerChannelProperties(this);
        SensorsTracker.enableAutoTrack2();
        PlatformConfig.setWeixin(WX_APP_ID, WX_APP_SECRET);
        SceneAd.init2(this, buildSceneAdsConfig(null));
        LaunchReflector.register(WEB_MESSAGE_HANDLER);
        pushService = RomUtils.isMiui() ? new XiaomiChannel() : RomUtils.isEmui() ? new HuaweiChannel()
                : RomUtils.isFlyme() ? new MeizuChannel() : new GetuiChannel();
        pushService.init(this);
    }

    /**
     * The reward SDK's settings: its app ids, this install's channel and build, the request
     * header, and the sign-in it sends signed-out users to (the token is set at sign-in);
     * remoteViews is the resident notification's view, or null. Opens no store.
     */
    public AdConfig buildSceneAdsConfig(RemoteViews remoteViews) {
        PackageInfo info;
        try {
            info = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            info = new PackageInfo();
        }
        // the builder's names are the SDK's own: appId is GDT's app id, subtitle the product
        // (prdId, 15001 as on every request of this app), iconUrl the channel, adUnitId and width
        // the app's version name and code
        return new AdConfig.Builder()
                .enabled(true)
                .appId(AppConstants.sdkIdOne)
                .subtitle("15001")
                .iconUrl(ChannelUtils.getChannelName(this))
                .adUnitId(info.versionName)
                .width(info.versionCode)
                // the Tuia app key, which switches the SDK's Tuia source on
                .tagD(AppConstants.sdkIdTwo)
                .callback(() -> {
                    try {
                        return new JSONObject(new Gson().toJson(buildRequestHeader()));
                    } catch (JSONException e) {
                        return new JSONObject();
                    }
                })
                .clickListener(() -> ARouter.getInstance().build("/web/LoginPhoneActivity").navigation(this))
                .remoteViews(remoteViews)
                .build();
    }

    /** The ObjectBox store, opened on first use. */
    public synchronized BoxStore getBoxStore() {
        if (boxStore == null) {
            boxStore = MyObjectBox.builder().androidContext(this).build();
        }
        return boxStore;
    }

    /** The cloud upload client (avatars, bill photos), made on first use: it sends to the server's upload endpoint. */
    public synchronized UploadManager getUploadManager() {
        if (uploadManager == null) {
            // The upload host is the local server (its host and port), over plain HTTP.
            String upHost = Uri.parse(EnvironmentConfig.getLocalServerUrl()).getEncodedAuthority();
            uploadManager = new UploadManager(new Configuration.Builder()
                    .zone(new FixedZone(new String[]{upHost})).useHttps(false).build());
        }
        return uploadManager;
    }

    public boolean isLoggedIn() {
        return BillRepository.isLoggedIn();
    }

    /** Set once the launch screen has run: from then on the app is in use, not only started. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isActivityOpen(Class<? extends Activity> clazz) {
        for (Activity activity : activities) {
            if (activity.getClass() == clazz) {
                return true;
            }
        }
        return false;
    }

    public void finishAllActivities() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    /** Pulls the categories changed on the server since the last pull and stores them. */
    public void syncCategories() {
        String since = SharedPrefs.getString(AppConstants.categorySyncTimeKey);
        JddApi.post(JddUrls.FUN_ID_20003, CategoryPull.class,
                params -> params.put("categorySyncTime", since == null ? "" : since),
                answer -> answer.filter(a -> a.getCode() == 1).ifPresent(a -> {
                    BillSyncHelper.syncCategories(a.data.syncData, a.data.categorySyncTime);
                    RefreshNotifier.getInstance().refresh();
                }));
    }

    /** The answer of 20003: the categories, or null when none changed, and the new sync time. */
    static class CategoryPull extends com.obraren.jdd.http.JddCommonResponse {
        Data data;

        static class Data {
            CategorySyncData syncData;
            String categorySyncTime;
        }
    }

    /** Ends the session on this device; the bills stay. */
    public void logout() {
        unbindPushAliases();
        BillRepository.logout();
    }

    /** A push provider's client id (its receiver uploads it), kept to be sent again whenever the session changes. */
    public void addPushId(PushId pushId) {
        for (PushId known : pushIds) {
            if (known.getChannelType() == pushId.getChannelType() && TextUtils.equals(known.getId(), pushId.getId())) {
                return;
            }
        }
        pushIds.add(pushId);
    }

    /** Sends every known push id again, under the session now in the request header. */
    public void rebindPushIds() {
        for (PushId pushId : pushIds) {
            uploadPushId(pushId);
        }
    }

    private void uploadPushId(PushId pushId) {
        PushUpdateRequest request = new PushUpdateRequest();
        request.setGtId(pushId.getId());
        request.setType(pushId.getChannelType());
        request.setLogoutToken("");
        JddApi.getInst().pushId(10013, request, null);
    }

    /** Drops the device and user aliases bound on the push channel, if one is running. */
    public void unbindPushAliases() {
        if (pushService == null) {
            return;
        }
        for (String key : new String[]{AppConstants.bindAndroidIdAliasKey, AppConstants.bindUserIdAliasKey}) {
            String alias = SharedPrefs.getString(key);
            if (!TextUtils.isEmpty(alias) && pushService.unbindAlias(this, alias)) {
                SharedPrefs.remove(key);
            }
        }
    }

    /** The push channel chosen at start; null until one is running. */
    public PushChannel getPushService() {
        return pushService;
    }

    /** The label of the last push opened. */
    public void setTag(String tag) {
        this.tag = tag;
    }

    /** The request header, as a bean web pages get as JSON. */
    public JddRequestHeader getRequestHeader() {
        return buildRequestHeader();
    }

    /** The common header of every request: the session's token and this build. */
    public JddRequestHeader buildRequestHeader() {
        User user = BillRepository.getCurrentUser();
        PackageInfo info;
        try {
            info = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            info = new PackageInfo();
        }
        return new JddRequestHeader(user.getAccessToken(), user.getUserId(),
                Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID),
                String.valueOf(ChannelUtils.getChannelId(this)), info.versionCode, info.versionName);
    }

    /** Keeps the list of live activities. */
    private class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
