/*
 * A plain holder filled field by field through setters. It does no checking, copying or
 * defaulting, so every field keeps Java's default (null, 0 or false) until its setter runs. The
 * outer class holds the ordered list of sources and a guideReward string; each item holds one
 * source's settings.
 */
package com.obraren.sceneadsdk.wheel.data;

import java.util.ArrayList;

/**
 * An ad position's config from the server: the sources to try, in order.
 */
public class PositionConfigBean {
    /**
     * The list itself is stored and returned, not copied, so changes made through the getter reach
     * this bean.
     */
    private ArrayList<PositionConfigItem> adConfig;
    private String guideReward;

    public ArrayList<PositionConfigItem> getAdConfig() {
        return adConfig;
    }

    public void setAdConfig(ArrayList<PositionConfigItem> adConfig) {
        this.adConfig = adConfig;
    }

    public String getGuideReward() {
        return guideReward;
    }

    public void setGuideReward(String guideReward) {
        this.guideReward = guideReward;
    }

    /**
     * One source to try: adPlatform names the source (SourceManager), adType the kind of ad (GDT:
     * 1 banner, 2 interstitial, 3 native express, 4 native).
     */
    public static class PositionConfigItem {
        private int id;
        private int adType;
        private String adId;
        private String adPlatform;
        /**
         * fullScreen, adStyle and errorClickRate are plain ints, passed through unchanged; nothing
         * here limits their range.
         */
        private int fullScreen;
        private int adStyle;
        private int errorClickRate;
        /**
         * false until setIsShow(true) runs.
         */
        private boolean isShow;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getAdType() {
            return adType;
        }

        public void setAdType(int adType) {
            this.adType = adType;
        }

        public String getAdId() {
            return adId;
        }

        public void setAdId(String adId) {
            this.adId = adId;
        }

        public String getAdPlatform() {
            return adPlatform;
        }

        public void setAdPlatform(String adPlatform) {
            this.adPlatform = adPlatform;
        }

        public int getFullScreen() {
            return fullScreen;
        }

        public void setFullScreen(int fullScreen) {
            this.fullScreen = fullScreen;
        }

        public int getAdStyle() {
            return adStyle;
        }

        public void setAdStyle(int adStyle) {
            this.adStyle = adStyle;
        }

        public int getErrorClickRate() {
            return errorClickRate;
        }

        public void setErrorClickRate(int errorClickRate) {
            this.errorClickRate = errorClickRate;
        }

        /** Whether the click guide may show over this ad. */
        public boolean getIsShow() {
            return isShow;
        }

        public void setIsShow(boolean isShow) {
            this.isShow = isShow;
        }
    }
}
