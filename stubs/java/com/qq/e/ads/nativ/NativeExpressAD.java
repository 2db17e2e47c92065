/*
 * Stand-in for the GDT (Tencent) ads SDK 4.x, which is not served: a native express ad request. Own code,
 * written from the calls the project makes.
 */
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.StandInAds;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD {
    private final Context context;
    private final String appId;
    private final String posId;
    private final NativeExpressADListener listener;
    private VideoOption videoOption;

    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> list);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onADOpenOverlay(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);

        void onNoAD(AdError adError);
    }

    /**
     * size is ignored in this stub, so placeholders take the layout's size, unlike GDT's, which
     * renders at the given width and height.
     */
    public NativeExpressAD(Context context, ADSize size, String appId, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Stored but never read in this stub, since placeholders have no video.
     */
    public void setVideoOption(VideoOption videoOption) {
        this.videoOption = videoOption;
    }

    /** Answers count placeholder ads, or "no ad". */
    public void loadAD(final int count) {
        StandInAds.later(new Runnable() {
            @Override
            public void run() {
                if (!StandInAds.canServe(appId, posId)) {
                    listener.onNoAD(StandInAds.noAd());
                    return;
                }
                List<NativeExpressADView> views = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    views.add(new NativeExpressADView(context, posId, listener));
                }
                listener.onADLoaded(views);
            }
        });
    }
}
