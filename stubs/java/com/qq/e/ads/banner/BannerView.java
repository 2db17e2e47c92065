/*
 * Stand-in for the GDT (Tencent) ads SDK 4.x, which is not served: a banner placed in the host's layout.
 * Loaded, it shows the placeholder ad and counts an exposure; a click on it is a click on the ad,
 * and its close mark removes it. Own code, written from the calls the project makes.
 */
package com.qq.e.ads.banner;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.StandInAds;

public class BannerView extends FrameLayout {
    private final String appId;
    private final String posId;
    private AbstractBannerADListener listener;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
        this.appId = appId;
        this.posId = posId;
    }

    /** Seconds between refreshes; the placeholder never changes. */
    public void setRefresh(int seconds) {
    }

    public void setADListener(AbstractBannerADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        StandInAds.later(new Runnable() {
            @Override
            public void run() {
                // With no listener set, this stub shows nothing, though GDT's banner loads and
                // shows without one.
                if (listener == null) {
                    return;
                }
                if (!StandInAds.canServe(appId, posId)) {
                    listener.onNoAD(StandInAds.noAd());
                    return;
                }
                addView(StandInAds.content(getContext(), posId));
                TextView close = new TextView(getContext());
                close.setText("×");
                close.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getParent() instanceof ViewGroup) {
                            ((ViewGroup) getParent()).removeView(BannerView.this);
                        }
                        listener.onADClosed();
                    }
                });
                addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END));
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onADClicked();
                    }
                });
                listener.onADReceiv();
                listener.onADExposure();
            }
        });
    }
}
