package com.obraren.jdd;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.obraren.jdd.data.BillRepository;
import com.obraren.jdd.entity.objectbox.MyObjectBox;
import com.obraren.jdd.entity.objectbox.User;
import com.obraren.jdd.http.JddRequestHeader;

import io.objectbox.BoxStore;

/**
 * The app's Application: the ledger store and the session every screen reads.
 */
public class AppContext extends Application {

    private static AppContext instance;

    private BoxStore boxStore;

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /** The ObjectBox store, opened on first use. */
    public synchronized BoxStore getBoxStore() {
        if (boxStore == null) {
            boxStore = MyObjectBox.builder().androidContext(this).build();
        }
        return boxStore;
    }

    public boolean isLoggedIn() {
        return BillRepository.isLoggedIn();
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
                "official", info.versionCode, info.versionName);
    }
}
