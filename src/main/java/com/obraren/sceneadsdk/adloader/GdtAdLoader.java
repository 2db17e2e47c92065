/*
 * Loads one GDT ad of the kind chosen by adType and shows it in the host activity: 1 is a banner,
 * 2 an interstitial, 3 a native express view and 4 native data drawn through a local style view.
 * startLoad creates the matching SDK object from the GdtProvider app id and adId. Each SDK
 * listener forwards load, exposure, click and close events to the shared AdListener, while
 * failures go through onLoadFailed and reportLoadFail. A successful load sets terminal and keeps
 * the ad in interstitialAD, expressView or adResult. show reads those fields to pick what to
 * display, and before a load has succeeded it calls showOrFallback instead.
 */
package com.obraren.sceneadsdk.adloader;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.obraren.sceneadsdk.ad.data.result.GdtAdData;
import com.obraren.sceneadsdk.ad.view.style.AdStyleFactory;
import com.obraren.sceneadsdk.ad.view.style.AdStyleView;
import com.obraren.sceneadsdk.log.Logger2;
import com.obraren.sceneadsdk.util.ViewVisibility;
import com.obraren.sceneadsdk.wheel.data.PositionConfigBean;

import java.util.List;

/**
 * GDT广告加载器
 */
public class GdtAdLoader extends AdLoader {

    /**
     * Set only by case 2; show tries it before any other kind.
     */
    private InterstitialAD interstitialAD;
    /**
     * First view of a case 3 load, which show renders and attaches to the container.
     */
    private NativeExpressADView expressView;
    /**
     * Limits the interstitial to one onAdShowed call on the listener, even if the SDK reports
     * exposure again.
     */
    private boolean interstitialExposed;

    protected GdtAdLoader(Activity activity,
                          AdSource source,
                          PositionConfigBean.PositionConfigItem positionConfig,
                          AdListener listener,
                          AdContainer containerProvider,
                          String outerTrackingId) {
        super(activity, source, positionConfig, listener, containerProvider, outerTrackingId);
    }

    @Override
    public void startLoad() {
        Logger2.logd(null, "GDT广告开始加载" + " adType: " + adType);
        // The cast throws ClassCastException unless this loader's source is a GdtProvider;
        // getAppId is null until that provider has been initialized.
        String appId = ((GdtProvider) getSource()).getAppId();
        switch (adType) {
            case 1: {
                // The banner is added to the container here, before loadAD, and show has no branch
                // for it, so this is the only place it is attached.
                BannerView bannerView = new BannerView(activity, ADSize.BANNER, appId, adId);

                bannerView.setRefresh(30);

                bannerView.setADListener(new AbstractBannerADListener() {
                    @Override
                    public void onNoAD(AdError adError) {
                        Logger2.logd(null, "GDTLoader onNoAD: " + adError.getErrorCode());
                        // The failure text joins code and message with a dash, so code 40 and
                        // message "x" give "40-x"; every SDK error callback in this class uses
                        // that format.
                        onLoadFailed();
                        reportLoadFail(adError.getErrorCode() + "-" + adError.getErrorMsg());
                    }

                    @Override
                    public void onADReceiv() {
                        Logger2.logd(null, "GDTLoader onADReceiv");
                        // terminal is what show checks before displaying anything, and it is set
                        // before the listener hears of the load.
                        terminal = true;
                        listener.onAdLoaded();
                    }

                    @Override
                    public void onADExposure() {
                        Logger2.logd(null, "GDTLoader onADExposure");
                        listener.onAdShowed();
                    }

                    @Override
                    public void onADClosed() {
                        Logger2.logd(null, "GDTLoader onADClosed");
                        listener.onAdClosed();
                    }

                    @Override
                    public void onADClicked() {
                        Logger2.logd(null, "GDTLoader onADClicked");
                        listener.onAdClicked();
                    }
                });

                container.getContainer().addView(bannerView);
                bannerView.loadAD();
                break;
            }
            case 2: {
                // Kept in a field because the interstitial is displayed only later, when show
                // calls interstitialAD.show.
                interstitialAD = new InterstitialAD(activity, appId,
                        adId);
                interstitialAD.setADListener(new AbstractInterstitialADListener() {
                    @Override
                    public void onNoAD(AdError adError) {
                        Logger2.logd(null, "GDTLoader onNoAD: " + adError.getErrorCode());
                        onLoadFailed();
                        reportLoadFail(adError.getErrorCode() + "-" + adError.getErrorMsg());
                    }

                    @Override
                    public void onADReceive() {
                        Logger2.logd(null, "GDTLoader onADReceiv");
                        terminal = true;
                        listener.onAdLoaded();
                    }

                    @Override
                    public void onADExposure() {
                        Logger2.logd(null, "GDTLoader onADExposure");
                        if (!interstitialExposed) {
                            listener.onAdShowed();
                            interstitialExposed = true;
                        }
                    }

                    @Override
                    public void onADClicked() {
                        Logger2.logd(null, "GDTLoader onADClicked");
                        listener.onAdClicked();
                    }

                    @Override
                    public void onADClosed() {
                        Logger2.logd(null, "GDTLoader onADClosed");
                        listener.onAdClosed();
                    }
                });

                interstitialAD.loadAD();
                break;
            }
            case 3: {
                // MATCH_PARENT and WRAP_CONTENT ask for an ad as wide as its parent, with its
                // height decided by its content.
                NativeExpressAD expressAD = new NativeExpressAD(activity, new com.qq.e.ads.nativ.ADSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT), appId, adId, new NativeExpressAD.NativeExpressADListener() {
                    @Override
                    public void onADLoaded(List<NativeExpressADView> list) {
                        Logger2.logd(null, "GDTLoader onADLoaded");
                        // A null or empty list fails the load but, unlike onNoAD, sends no failure
                        // report.
                        if (list == null || list.isEmpty()) {
                            onLoadFailed();
                        } else {
                            // Only the first view is kept, matching loadAD(1), and it is not
                            // rendered until show.
                            expressView = list.get(0);
                            terminal = true;
                            listener.onAdLoaded();
                        }
                    }

                    @Override
                    public void onRenderFail(NativeExpressADView nativeExpressADView) {
                        Logger2.logd(null, "GDTLoader onRenderFail");
                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                        Logger2.logd(null, "GDTLoader onRenderSuccess");
                    }

                    // For this kind, exposure is only logged, so the listener gets no onAdShowed;
                    // clicks and closes are still forwarded.
                    @Override
                    public void onADExposure(NativeExpressADView nativeExpressADView) {
                        Logger2.logd(null, "GDTLoader onADExposure");
                    }

                    @Override
                    public void onADClicked(NativeExpressADView nativeExpressADView) {
                        Logger2.logd(null, "GDTLoader onADClicked");
                        listener.onAdClicked();
                    }

                    @Override
                    public void onADClosed(NativeExpressADView nativeExpressADView) {
                        Logger2.logd(null, "GDTLoader onADClosed");
                        listener.onAdClosed();
                    }

                    @Override
                    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                        Logger2.logd(null, "GDTLoader onADLeftApplication");
                    }

                    @Override
                    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
                        Logger2.logd(null, "GDTLoader onADOpenOverlay");
                    }

                    @Override
                    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
                        Logger2.logd(null, "GDTLoader onADCloseOverlay");

                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        Logger2.logd(null, "GDTLoader onNoAD");
                        onLoadFailed();
                        reportLoadFail(adError.getErrorCode() + "-" + adError.getErrorMsg());
                    }
                });
                //视频自动播放设置
                expressAD.setVideoOption(new VideoOption.Builder()
                        .setAutoPlayPolicy(0)
                        .setAutoPlayMuted(true)
                        .build());

                expressAD.loadAD(1);
                break;
            }
            case 4:
                NativeAD nativeAD = new NativeAD(activity.getApplicationContext(),
                        appId, adId,
                        new NativeAD.NativeAdListener() {

                            @Override
                            public void onADLoaded(List<NativeADDataRef> list) {
                                //只取第一条
                                if (list == null || list.isEmpty()) {
                                    Logger2.logd(null, "GDTLoader onADLoaded: 数据空");
                                    onLoadFailed();
                                } else {
                                    // Only the first item is used. It is wrapped with the listener
                                    // in GdtAdData and stored in adResult, which show later draws
                                    // through ensureSourceReady.
                                    NativeADDataRef adDataRef = list.get(0);
                                    GdtAdData gdtAdData = new GdtAdData(adDataRef, listener);
                                    adResult = gdtAdData;
                                    terminal = true;
                                    listener.onAdLoaded();
                                }
                            }

                            @Override
                            public void onNoAD(AdError adError) {
                                Logger2.logd(null, "GDTLoader onADError: " + adError.getErrorMsg());
                                onLoadFailed();
                                reportLoadFail(adError.getErrorCode() + "-" + adError.getErrorMsg());
                            }

                            @Override
                            public void onADStatusChanged(NativeADDataRef adDataRef) {
                            }

                            // An error on a loaded item is handled like a load failure:
                            // onLoadFailed, then a report.
                            @Override
                            public void onADError(NativeADDataRef adDataRef, AdError adError) {
                                Logger2.logd(null, "GDTLoader onADError: " + adError.getErrorMsg());
                                onLoadFailed();
                                reportLoadFail(adError.getErrorCode() + "-" + adError.getErrorMsg());
                            }
                        });
                nativeAD.loadAD(1);

                break;
            // Any other adType fails at once and is reported as unsupported, without calling the
            // SDK.
            default:
                reportUnsupported();
                onLoadFailed();
                break;
        }
    }

    @Override
    public void show() {
        // After a load, the first non-null of interstitialAD, expressView and adResult decides
        // what is shown; express and native data also need a container.
        if (terminal) {
            if (interstitialAD != null) {
                interstitialAD.show();
            } else if (expressView != null && container != null) {
                ViewGroup parent = container.getContainer();
                if (parent == null) {
                    return;
                }
                // Android's addView throws IllegalStateException if the child still has a parent,
                // so the view goes through ViewVisibility.removeFromParent before it is added.
                expressView.render();
                ViewVisibility.removeFromParent(expressView);
                parent.addView(expressView);
            } else if (adResult != null && container != null) {
                ensureSourceReady();
            }

        } else {
            showOrFallback();
        }
    }

    /**
     * Creates a style view for adStyle over adResult and appends it to the container, returning
     * silently when there is no container or ViewGroup. Each call appends a new view.
     */
    private void ensureSourceReady() {
        if (container == null) {
            return;
        }
        ViewGroup parent = container.getContainer();
        if (parent == null) {
            return;
        }
        AdStyleView view = AdStyleFactory.create(adStyle, application, parent, adResult);
        view.setEnabled(false);
        view.bindData(adResult);
        parent.addView(view.getView());
    }
}
