/*
 * Stand-in for the GDT (Tencent) ads SDK 4.x, which is not served: a native ad request: the placeholder
 * ads have a title and a description, no images. Own code, written from the calls the project
 * makes.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;

import com.qq.e.comm.StandInAds;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeAD {
    private final String appId;
    private final String posId;
    private final NativeAdListener listener;

    public interface NativeAdListener {
        void onADLoaded(List<NativeADDataRef> list);

        void onNoAD(AdError adError);

        void onADStatusChanged(NativeADDataRef adData);

        void onADError(NativeADDataRef adData, AdError adError);
    }

    public NativeAD(Context context, String appId, String posId, NativeAdListener listener) {
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD(final int count) {
        StandInAds.later(new Runnable() {
            @Override
            public void run() {
                if (!StandInAds.canServe(appId, posId)) {
                    listener.onNoAD(StandInAds.noAd());
                    return;
                }
                List<NativeADDataRef> ads = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    ads.add(new Placeholder());
                }
                listener.onADLoaded(ads);
            }
        });
    }

    private class Placeholder implements NativeADDataRef {
        @Override
        public String getTitle() {
            return "广告 " + posId;
        }

        @Override
        public String getDesc() {
            return "placeholder ad";
        }

        @Override
        public String getIconUrl() {
            return null;
        }

        @Override
        public String getImgUrl() {
            return null;
        }

        @Override
        public boolean isAPP() {
            return false;
        }

        @Override
        public void onExposured(View view) {
        }

        @Override
        public void onClicked(View view) {
        }
    }
}
