/*
 * Stand-in for the GDT (Tencent) ads SDK 4.x, which is not served: an interstitial. show() opens the
 * placeholder ad in a dialog over the activity and counts an exposure; a click on it is a click
 * on the ad, and closing the dialog closes the ad. Own code, written from the calls the project
 * makes.
 */
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.qq.e.comm.StandInAds;

public class InterstitialAD {
    private final Activity activity;
    private final String appId;
    private final String posId;
    private AbstractInterstitialADListener listener;
    private boolean loaded;

    public InterstitialAD(Activity activity, String appId, String posId) {
        this.activity = activity;
        this.appId = appId;
        this.posId = posId;
    }

    public void setADListener(AbstractInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        StandInAds.later(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!StandInAds.canServe(appId, posId)) {
                    listener.onNoAD(StandInAds.noAd());
                    return;
                }
                loaded = true;
                listener.onADReceive();
            }
        });
    }

    /** Does nothing before the ad was received. */
    public void show() {
        if (!loaded || activity.isFinishing()) {
            return;
        }
        Dialog dialog = new Dialog(activity);
        TextView content = StandInAds.content(activity, posId);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
            }
        });
        dialog.setContentView(content);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onADClosed();
            }
        });
        dialog.show();
        listener.onADExposure();
    }
}
