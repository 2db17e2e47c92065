/*
 * Loads the ad configuration for one position, turns its item list into an AdLoader chain, then
 * starts the first loader. show and the result getters delegate to that chain. Config callbacks
 * are ignored after cancel until requestConfig clears the flag. Each failure reaches the caller's
 * listener through AsyncRunner.
 */
package com.obraren.sceneadsdk.adloader;

import android.app.Activity;
import android.content.Context;

import com.obraren.sceneadsdk.ad.data.result.AdData;
import com.obraren.sceneadsdk.ad.listener.PositionConfigListener;
import com.obraren.sceneadsdk.analytics.AnalyticsManager;
import com.obraren.sceneadsdk.log.Logger2;
import com.obraren.sceneadsdk.thread.AsyncRunner;
import com.obraren.sceneadsdk.wheel.controller.AdConfigManager;
import com.obraren.sceneadsdk.wheel.data.PositionConfigBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广告请求管理类
 */
public class AdRequestManager {

    private AdListener listener;
    private Context appContext;
    private Activity activity;
    private AdLoader primaryLoader;
    private AdLoader backupLoader;
    private String positionId;
    private AdContainer container;
    /**
     * Set by cancel and cleared by requestConfig; read only in the config callbacks.
     */
    private volatile AtomicBoolean cancelled = new AtomicBoolean();
    private String guideReward;

    public AdRequestManager(Activity activity, String positionId, AdContainer container, AdListener listener) {
        appContext = activity.getApplicationContext();
        this.activity = activity;
        this.positionId = positionId;
        this.container = container;
        this.listener = listener;
    }

    /**
     * An empty or missing item list, a chain with no head, or a config failure each post one
     * failure to the caller; otherwise the chain is built and its head is requested.
     */
    private PositionConfigListener configListener = new PositionConfigListener() {
        @Override
        public void onConfigLoaded(PositionConfigBean bean) {

            if (cancelled.get()) {
                return;
            }
            Logger2.logInfo(null, "广告配置 请求成功");
            if (bean != null && bean.getAdConfig() != null
                    && !bean.getAdConfig().isEmpty()) {
                guideReward = bean.getGuideReward();
                buildLoaders(bean.getAdConfig());
                if(primaryLoader == null) {
                    Logger2.logError(null, "广告配置解析获取loader为空");
                    AsyncRunner.post(new Runnable() {
                        @Override
                        public void run() {
                            if (AdRequestManager.this.listener != null) {
                                AdRequestManager.this.listener.onAdFailed("广告配置解析获取loader为空");
                            }
                        }
                    });
                }else{
                    primaryLoader.requestAd();
                }
            } else {
                Logger2.logError(null, "广告配置下发数据为空");
                AsyncRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        if (AdRequestManager.this.listener != null) {
                            AdRequestManager.this.listener.onAdFailed("广告配置下发数据为空");
                        }
                    }
                });
            }
        }

        @Override
        public void onConfigFailed(String errorCode) {
            if (cancelled.get()) {
                return;
            }
            Logger2.logError("", "广告配置解析获取loader为空");
            // The statistic carries an empty source name and ad id, since no loader exists at this
            // stage.
            AnalyticsManager.getInstance(appContext).requestAdWithSource(3, positionId, "","",errorCode);
            AsyncRunner.post(new Runnable() {
                @Override
                public void run() {
                    if (AdRequestManager.this.listener != null) {
                        AdRequestManager.this.listener.onAdFailed("广告配置解析获取loader为空");
                    }
                }
            });
        }
    };

    /**
     * Builds one loader per config item in list order and links each to the next, so three items
     * give the chain 0 -> 1 -> 2 and a failure in item 0 moves on to item 1. An item whose
     * platform finds no source still gets a loader, because create falls back to an EmptyAdLoader.
     * An empty list leaves primaryLoader as it was.
     */
    private void buildLoaders(ArrayList<PositionConfigBean.PositionConfigItem> adItem) {
        if (adItem == null) {
            return;
        }

        List<AdSource> sources = new ArrayList<>();
        for (int i = 0; i < adItem.size(); i++) {
            PositionConfigBean.PositionConfigItem config = adItem.get(i);
            // sources stays index-aligned with adItem, which the loop below relies on when pairing
            // sources.get(i) with adItem.get(i).
            sources.add(SourceManager.requireInstance().findSource(config.getAdPlatform()));
        }

        if (sources.size() > 0) {
            primaryLoader = AdLoader.create(activity, sources.get(0), adItem.get(0), listener, container, positionId);
            AdLoader loader = primaryLoader;
            int i = 1;
            while (i < sources.size()) {
                AdLoader next = AdLoader.create(activity, sources.get(i), adItem.get(i), listener, container, positionId);
                loader.setNextLoader(next);
                i++;
                loader = next;
            }
        }
    }

    public void requestConfig() {
        Logger2.logInfo(null, "广告配置 开始请求数据");
        // Clearing the flag lets a manager reused after cancel accept its new config callback.
        cancelled.set(false);
        AdConfigManager.getInstance(appContext).loadConfig(positionId, configListener);
    }

    /**
     * Does nothing until a config has built the chain.
     */
    public void show() {
        if (primaryLoader != null) {
            primaryLoader.show();
        }
    }

    /**
     * Expects a built chain, since primaryLoader is read without a check here; returns null when
     * no loader in the chain is terminal.
     */
    public AdSource getCurrentSource() {
        AdLoader loader = this.primaryLoader.findActive();
        return loader != null ? loader.getSource() : null;
    }

    public String getPositionId() {
        return this.positionId;
    }

    /**
     * Null before a config has built the chain (a list row rebound to a new request hears its old
     * request's callback then) and when no loader in the chain is terminal.
     */
    public AdData<?> getCurrentResult() {
        AdLoader loader = primaryLoader == null ? null : primaryLoader.findActive();
        return loader != null ? loader.getAdResult() : null;
    }

    /**
     * Only the config callbacks honour this flag; loaders already requesting keep running.
     */
    public void cancel() {
        cancelled.set(true);
    }


}
