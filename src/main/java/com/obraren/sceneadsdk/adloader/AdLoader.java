/*
 * Runs one step of a fallback chain of ad loaders for a position. create picks a subclass from the
 * source's type. requestAd readies the source, then either starts the subclass load or, when the
 * same ad id loaded within TIMEOUT_MS, falls through to the next loader. Failures move down the
 * chain through onLoadFailed until the last loader posts a failure to the listener. The caller's
 * listener is wrapped so each callback also records load time, sends click and display statistics
 * once each, and drives the click guide shown after display or at video end.
 */
package com.obraren.sceneadsdk.adloader;

import android.app.Activity;
import android.app.Application;

import com.obraren.sceneadsdk.ad.data.result.AdData;
import com.obraren.sceneadsdk.ad.loader.HuDongLoader;
import com.obraren.sceneadsdk.ad.loader.MobvistaLoader;
import com.obraren.sceneadsdk.ad.record.AdShowRecord;
import com.obraren.sceneadsdk.ad.source.HuDongSdkInitializer;
import com.obraren.sceneadsdk.ad.source.MobvistaSdkInitializer;
import com.obraren.sceneadsdk.ad.util.AdCompatibility;
import com.obraren.sceneadsdk.analytics.AnalyticsManager;
import com.obraren.sceneadsdk.guideClickFullAd.AdGuideManager;
import com.obraren.sceneadsdk.guideClickFullAd.callback.AdGuideCallback;
import com.obraren.sceneadsdk.guideClickFullAd.data.AdGuideBean;
import com.obraren.sceneadsdk.log.Logger2;
import com.obraren.sceneadsdk.thread.AsyncRunner;
import com.obraren.sceneadsdk.wheel.data.PositionConfigBean;

public abstract class AdLoader {

    protected Activity activity;
    protected Application application;
    protected AdContainer container;
    protected String adId;
    protected int adType;
    protected String adPosition;
    protected boolean fullScreen;
    protected int adStyle;
    protected int errorClickRate;
    protected AdListener listener;
    private boolean isShow;
    protected boolean terminal;
    protected AdData<?> adResult;
    private AdLoader nextLoader;
    private AdSource source;
    private int positionId;
    private String guideReward;

    /**
     * Copies the position config into fields, and a nonzero full-screen value becomes true. The
     * caller's listener is wrapped so every event passes through the bookkeeping in
     * ForwardingListener.
     */
    protected AdLoader(Activity activity, AdSource source, PositionConfigBean.PositionConfigItem config, AdListener listener, AdContainer container, String position) {
        this.application = activity.getApplication();
        this.activity = activity;
        this.positionId = config.getId();
        this.source = source;
        this.adType = config.getAdType();
        this.listener = new ForwardingListener(listener);
        this.container = container;
        this.adId = config.getAdId();
        this.adPosition = position;
        this.fullScreen = config.getFullScreen() != 0;
        this.adStyle = config.getAdStyle();
        this.errorClickRate = config.getErrorClickRate();
        this.isShow = config.getIsShow();
    }

    /**
     * Chooses the subclass by the source's runtime type; a null source or any other type matches
     * no branch and yields an EmptyAdLoader.
     */
    public static AdLoader create(Activity activity, AdSource source, PositionConfigBean.PositionConfigItem config, AdListener listener, AdContainer container, String position) {
        if (source instanceof GdtProvider) {
            return new GdtAdLoader(activity, source, config, listener, container, position);
        } else if (source instanceof CsjPlatform) {
            return new CsjAdLoader(activity, source, config, listener, container, position);
        } else if (source instanceof MobvistaSdkInitializer) {
            return new MobvistaLoader(activity, source, config, listener, container, position);
        } else if (source instanceof HuDongSdkInitializer) {
            return new HuDongLoader(activity, source, config, listener, container, position);
        } else if (source instanceof TuiaSource) {
            return new ActivityAdView(activity, source, config, listener, container, position);
        }
        return new EmptyAdLoader(activity, source, config, listener, container, position);
    }

    public void setNextLoader(AdLoader nextLoader) {
        this.nextLoader = nextLoader;
    }

    /**
     * The source is readied first so startLoad runs against an initialized SDK. The last time for
     * this ad id is recorded in onAdLoaded, so a load that succeeded 3,000 ms ago gives 3,000 <
     * 8,000 and this loader is skipped in favour of the next one; after 8,000 ms it loads again.
     */
    public void requestAd() {
        ensureSourceReady();
        long lastTime = AdShowRecord.getInstance().getLastRequestTime(adId);
        if (System.currentTimeMillis() - lastTime < TIMEOUT_MS) {
            Logger2.logWarn(null, "两个相同的广告id请求的时间间隔没有超出10秒，跳过，请求下一个，"
                    + " adtype:" + adType
                    + ", 广告位： " + adPosition
                    + ", source: " + source.getSourceName());
            onLoadFailed();
        } else {
            startLoad();
            if(source != null){
                AnalyticsManager.getInstance(application).trackAdRequest(adType,adPosition,source.getSourceName());
            }
        }
    }

    protected abstract void startLoad();

    /**
     * Hands the request to the next loader. Only the last loader in the chain posts the failure
     * through AsyncRunner and sends the load-error statistic, so the caller hears a single failure
     * for the whole chain.
     */
    protected void onLoadFailed() {
        if (nextLoader != null) {
            nextLoader.requestAd();
        } else {
            AsyncRunner.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdFailed("all ad load failed");
                }
            });
            AnalyticsManager.getInstance(application).trackAdLoadError(adType,adPosition,getSource() != null ? getSource().getSourceName() : null);
        }
    }

    /**
     * Same fallback rule for showing: the next loader is asked to show, and the end of the chain
     * reports a show failure.
     */
    protected void showOrFallback() {
        if (nextLoader != null) {
            nextLoader.show();
        } else {
            listener.onAdShowFailed();
        }
    }

    protected void reportUnsupported() {
        Logger2.logError(null, "unsupported ad type, adtype: " + adType
                + ", source: " + source.getSourceName());
    }

    /**
     * Every failure code is logged, but the statistic is not sent for one particular source name
     * paired with the no-ad error code.
     */
    protected void reportLoadFail(String errorCode) {

        Logger2.logError(null, "loadFailStat: " + errorCode);
        if ("xiaomi".equals(getSource().getSourceName()) && "ERROR_NO_AD".equals(errorCode)) {
            return;
        }
        AnalyticsManager.getInstance(application).requestAdWithSource(1, adPosition, getSource().getSourceName(),adId,errorCode);
    }

    /**
     * adPosition must hold a decimal integer, since Integer.parseInt throws NumberFormatException
     * otherwise; the same holds in reportDisplayed.
     */
    protected void reportClicked() {
        AnalyticsManager.getInstance(application).showAd(Integer.parseInt(adPosition), getSource().getSourceName(),adId);
    }

    protected void reportDisplayed() {
        AnalyticsManager.getInstance(application).requestAd(Integer.parseInt(adPosition), getSource().getSourceName(),adId);
    }

    public abstract void show();

    public void onDismiss() {
    }

    /**
     * Walks the chain from this loader and returns the first one whose terminal flag is set, or
     * null when none is.
     */
    public AdLoader findActive() {
        if (terminal) {
            return this;
        }
        return nextLoader != null ? nextLoader.findActive() : null;
    }

    public AdSource getSource() {
        return source;
    }

    /**
     * Passes each callback on to the caller's listener when there is one, and updates the outer
     * loader's flags and statistics around it.
     */
    private class ForwardingListener implements AdListener {
        private AdListener delegate;

        public ForwardingListener(AdListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onAdLoaded() {
            if (delegate != null) {
                delegate.onAdLoaded();
            }

            // Recording here feeds the throttle in requestAd, so only successful loads start the
            // TIMEOUT_MS window.
            AdShowRecord.getInstance().recordRequestTime(adId);
        }

        @Override
        public void onAdFailed(String reason) {
            if (delegate != null) {
                delegate.onAdFailed(reason);
            }
        }

        @Override
        public void onAdClicked() {
            if (delegate != null) {
                delegate.onAdClicked();
            }

            // reported becomes true on the first click, so the click statistic is sent once per
            // loader even if the SDK reports several clicks; it also makes the guide ineligible.
            if (reported == false) {
                reportClicked();
            }

            reported = true;
        }

        @Override
        public void onAdShowed() {
            // requested guards the whole method, so a repeated show event neither reaches the
            // delegate nor sends a second display statistic.
            if (requested) {
                return;
            }

            if (delegate != null) {
                delegate.onAdShowed();
            }

            // The guide config is only asked for while no guide has been shown and the ad has been
            // neither clicked nor closed.
            if (!guideShown && !reported && !dismissed) {
                AdGuideManager.getInstance(application).requestGuideConfig(positionId,new AdGuideCallback() {
                    @Override
                    public void onSuccess(AdGuideBean guideBean) {
                        // The server value replaces the isShow taken from the position config, and
                        // only 1 enables the guide.
                        isShow = (guideBean.getIsShow() == 1);
                        guideReward = guideBean.getGuideReward();
                        // When AdCompatibility does not support this source and ad type, the guide
                        // appears right away; when it does, the guide waits for onVideoFinish
                        // instead.
                        if (isGuideEligible()) {
                            if (!AdCompatibility.isSupported(source.getSourceName(), adType)) {
                                showGuide();
                            }
                        }
                    }

                    @Override
                    public void onFail(String msg) {

                    }
                });
            }

            reportDisplayed();
            requested = true;
        }

        @Override
        public void onAdShowFailed() {
            if (delegate != null) {
                delegate.onAdShowFailed();
            }
        }

        @Override
        public void onAdClosed() {
            // Marking dismissed before the delegate runs stops a guide config response that
            // arrives later from showing the guide, because isGuideEligible checks it.
            dismissed = true;
            if (delegate != null) {
                delegate.onAdClosed();
            }
            dismissGuide();
        }

        @Override
        public void onVideoFinish() {
            if (delegate != null) {
                delegate.onVideoFinish();
            }
            // The second place the guide can appear, for the supported case. It uses isShow as
            // last set by the guide config, or the position config value if no response arrived.
            if (isGuideEligible() && AdCompatibility.isSupported(source.getSourceName(), adType)) {
                showGuide();
            }
        }

        @Override
        public void onRewardFinish() {
            if (delegate != null) {
                delegate.onRewardFinish();
            }
        }
    }

    public AdData<?> getAdResult() {
        return adResult;
    }

    /**
     * Double-checked initialization: the volatile loaded flag is tested outside and inside a lock
     * on the source name string, so concurrent requests for one source initialize it once,
     * provided initialize marks it loaded.
     */
    private void ensureSourceReady() {
        if (source != null && !source.isLoaded()) {
            synchronized (source.getSourceName()) {
                if (!source.isLoaded()) {
                    source.initialize(activity.getApplicationContext(), SceneAd.getConfig());
                }
            }
        }
    }

    /**
     * Per-loader guide and reporting state, written from the listener callbacks: guideShown after
     * showGuide, reported after the first click, dismissed on close, requested after the first
     * show event.
     */
    private boolean guideShown;
    private boolean reported;
    private boolean dismissed;
    private boolean requested;

    private boolean isGuideEligible() {
        return isShow && !reported && !dismissed;
    }

    private void showGuide() {
        AdGuideManager.getInstance(application).showGuide(positionId);
        guideShown = true;
    }

    /**
     * Hides the guide on close only when the guide is enabled; this runs whether or not a guide
     * was actually shown.
     */
    private void dismissGuide() {
        if (isShow) {
            AdGuideManager.getInstance(application).hideGuide();
        }
    }

    /**
     * Minimum gap in milliseconds between loads of one ad id, checked in requestAd.
     */
    public static final int TIMEOUT_MS = 8_000; // 8s
    private boolean pendingFlag;
}
