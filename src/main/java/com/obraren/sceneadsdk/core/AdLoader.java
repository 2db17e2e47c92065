package com.obraren.sceneadsdk.core;

import android.app.Activity;

import com.obraren.sceneadsdk.ad.listener.AdListener;
import com.obraren.sceneadsdk.adloader.AdRequestManager;

/** adloader.AdRequestManager under the name the idiom quiz imports. */
public class AdLoader extends AdRequestManager {

    public AdLoader(Activity activity, String positionId, AdParams params, AdListener listener) {
        super(activity, positionId, params, listener);
    }
}
