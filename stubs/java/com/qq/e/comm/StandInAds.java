/*
 * Stand-in for the GDT (Tencent) ads SDK 4.x, which is not served: what its ad classes share. There is
 * no ad server: a request with an app id and a position id gets one placeholder ad, a request
 * missing either gets "no ad" (5004). Answers come later on the main thread, as the SDK's do.
 */
package com.qq.e.comm;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public final class StandInAds {
    public static final int NO_AD = 5004;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandInAds() {
    }

    public static boolean canServe(String appId, String posId) {
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(posId);
    }

    public static AdError noAd() {
        return new AdError(NO_AD, "no ad");
    }

    public static void later(Runnable task) {
        MAIN.post(task);
    }

    /** The placeholder ad's content. */
    public static TextView content(Context context, String posId) {
        TextView view = new TextView(context);
        view.setText("广告 " + posId);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.LTGRAY);
        view.setTextColor(Color.BLACK);
        view.setMinHeight(120);
        return view;
    }
}
