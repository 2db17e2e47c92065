/*
 * Represents the GDT ad source. initialize stores the app id from AdConfig.getSubtitle, the value
 * given to Builder.appId, and then calls markLoaded; GdtAdLoader later reads that id through
 * getAppId. When attached to an activity on Android 6.0 or later, it asks at runtime for phone
 * state, external storage write and fine location, requesting only those not yet granted.
 */
package com.obraren.sceneadsdk.adloader;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.obraren.sceneadsdk.log.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * GDT广告资源提供者
 */
public class GdtProvider extends AdSource {

    private String appId;

    @Override
    public void initialize(Context context, AdConfig config) {
        Logger2.logd(null, getSourceName() + " init begin");

        // getAppId returns null until this runs.
        appId = config.getSubtitle();

        Logger2.logd(null, getSourceName() + " init finish");
        markLoaded();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(activity);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissions(Activity activity) {
        List<String> permissions = new ArrayList<>();
        if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (permissions.size() > 0) {
            String[] array = new String[permissions.size()];
            permissions.toArray(array);
            // Android hands 1024 back as the request code to the activity's
            // onRequestPermissionsResult; nothing in this class reads the result.
            activity.requestPermissions(array, 1024);
        }
    }

    public String getAppId() {
        return appId;
    }

    @Override
    public String getSourceName() {
        return "GDT";
    }
}
