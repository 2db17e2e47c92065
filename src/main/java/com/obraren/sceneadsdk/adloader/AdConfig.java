/*
 * Carries the strings, flags and callbacks that ad sources read; for example, GdtProvider takes
 * its app id from getSubtitle. Instances come only from Builder.build, since the constructor is
 * private, and the builder's values are copied field by field at that moment. Many values are
 * stored under a different name from the builder method that sets them, so the comment on each
 * field names its setter; getTitle, for example, returns what Builder.placementId received. After
 * build, setClickUrl is the only way to change a value.
 */
package com.obraren.sceneadsdk.adloader;

import android.widget.RemoteViews;

import com.obraren.sceneadsdk.keeplive.KeepLiveManager;

public class AdConfig {

    /**
     * Starts as the value given to Builder.description; setClickUrl can replace it later.
     */
    private String clickUrl;

    /**
     * Value of Builder.enabled.
     */
    private boolean autoClose;

    /**
     * Value of Builder.placementId.
     */
    private String title;

    /**
     * Value of Builder.appId; GdtProvider.initialize uses it as the GDT app id.
     */
    private String subtitle;

    /**
     * Value of Builder.title.
     */
    private String iconUrl;

    /**
     * Value of Builder.subtitle.
     */
    private String description;

    /**
     * Value of Builder.iconUrl.
     */
    private String packageName;

    /**
     * Value of Builder.showClose.
     */
    private boolean downloadable;

    /**
     * Value of Builder.coverUrl.
     */
    private String imageUrl;

    /**
     * Value of Builder.buttonText, returned alike by getDescriptionExtra, getRewardUnit and
     * getCurrencyName.
     */
    private String buttonText;

    /**
     * Value of Builder.extra.
     */
    private String videoUrl;

    /**
     * Value of Builder.sourceTag.
     */
    private String landingUrl;

    /**
     * Value of Builder.adUnitId.
     */
    private String slotId;

    /**
     * Value of Builder.width.
     */
    private int widthPx;

    /**
     * Value of Builder.imageUrl.
     */
    private String deeplink;

    /**
     * Value of Builder.logoUrl.
     */
    private String deeplinkFallback;

    /**
     * Value of Builder.rawData.
     */
    private String layoutName;

    /**
     * Value of Builder.landingUrl.
     */
    private String logoUrl;

    /**
     * Value of Builder.tagA.
     */
    private String tag;

    /**
     * Value of Builder.tagB.
     */
    private String extraB;

    /**
     * Value of Builder.tagC.
     */
    private String extraC;

    /**
     * Value of Builder.tagD.
     */
    private String extraD;

    /**
     * Value of Builder.tagE.
     */
    private String extraE;

    /**
     * The constructor always overwrites this initializer with Builder.autoCloseValue, which
     * Builder.keepLive sets and which also starts as true.
     */
    private boolean closeable = true;

    /**
     * Value of Builder.keepLiveInfo.
     */
    private KeepLiveManager.NotificationCallback keepAliveInfo;

    /**
     * The same RemoteViews instance that was passed to Builder.remoteViews, not a copy.
     */
    private RemoteViews remoteViews;

    /**
     * Value of Builder.extraA.
     */
    private String extraF;

    /**
     * Value of Builder.extraB.
     */
    private String extraG;

    /**
     * Value of Builder.clickListener.
     */
    private SceneAd.LoginCallback listener;

    /**
     * Value of Builder.callback, the source of request-header JSON.
     */
    private RequestHeaderProvider callback;

    /**
     * Reads the builder's fields directly, so it sees whatever the builder held when build was
     * called; object values such as listeners and RemoteViews are shared by reference with the
     * builder.
     */
    private AdConfig(Builder builder) {
        autoClose = builder.enabledValue;
        title = builder.placementId;
        subtitle = builder.appId;
        iconUrl = builder.title;
        description = builder.subtitle;
        packageName = builder.iconUrl;
        downloadable = builder.showClose;
        clickUrl = builder.description;
        listener = builder.clickListener;
        imageUrl = builder.coverUrl;
        buttonText = builder.buttonText;
        videoUrl = builder.extra;
        landingUrl = builder.sourceTag;
        slotId = builder.adUnitId;
        widthPx = builder.width;
        deeplink = builder.imageUrl;
        deeplinkFallback = builder.logoUrl;
        layoutName = builder.rawData;
        logoUrl = builder.landingUrl;
        tag = builder.tagAValue;
        callback = builder.callback;
        extraB = builder.appIdValue;
        extraC = builder.placementIdValue;
        extraD = builder.titleValue;
        extraE = builder.buttonTextValue;
        closeable = builder.autoCloseValue;
        keepAliveInfo = builder.keepLiveValue;
        remoteViews = builder.remoteViewsValue;
        extraF = builder.extraAValue;
        extraG = builder.extraBValue;
    }

    /**
     * Replaces the value that came from Builder.description.
     */
    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public boolean isAutoClose() {
        return autoClose;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isDownloadable() {
        return downloadable;
    }

    public SceneAd.LoginCallback getListener() {
        return listener;
    }

    public RequestHeaderProvider getCallback() {
        return callback;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getSlotId() {
        return slotId;
    }

    public int getWidthPx() {
        return widthPx;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getDeeplinkFallback() {
        return deeplinkFallback;
    }

    public String getLayoutName() {
        return layoutName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getTag() {
        return tag;
    }

    public String getExtraB() {
        return extraB;
    }

    public String getExtraC() {
        return extraC;
    }

    public String getExtraD() {
        return extraD;
    }

    public String getExtraE() {
        return extraE;
    }

    public boolean isCloseable() {
        return closeable;
    }

    public KeepLiveManager.NotificationCallback getKeepAliveInfo() {
        return keepAliveInfo;
    }

    public String getDescriptionExtra() {
        return buttonText;
    }

    public RemoteViews getRemoteViews() {
        return remoteViews;
    }

    public String getExtraF() {
        return extraF;
    }

    public String getExtraG() {
        return extraG;
    }

    /**
     * The name of the reward currency ("现金豆", "积分"...): the value set by Builder.buttonText,
     * like getDescriptionExtra.
     */
    public String getRewardUnit() {
        return buttonText;
    }

    public String getCurrencyName() {
        return getRewardUnit();
    }

    /**
     * Collects values through chained setters that each return this. Unset strings stay null,
     * enabled and showClose stay false, width stays 0, and the close flag stays true.
     */
    public static class Builder {

        private boolean enabledValue;

        private String placementId;

        private String appId;

        private String title;

        private String subtitle;

        private String iconUrl;

        private String description;

        private boolean showClose;

        private String buttonText;

        private SceneAd.LoginCallback clickListener;

        private String extra;

        private String sourceTag;

        private String adUnitId;

        private String imageUrl;

        private String logoUrl;

        private String rawData;

        private String landingUrl;

        String tagAValue;

        String appIdValue;

        String placementIdValue;

        String titleValue;

        String buttonTextValue;

        /**
         * Public, as is extraBValue, so both can also be assigned directly instead of through
         * extraA and extraB.
         */
        public String extraAValue;

        public String extraBValue;

        boolean autoCloseValue = true;

        KeepLiveManager.NotificationCallback keepLiveValue;

        RemoteViews remoteViewsValue;

        private int width;

        private RequestHeaderProvider callback;

        private String coverUrl;

        public Builder enabled(boolean value) {
            enabledValue = value;
            return this;
        }

        public Builder placementId(String value) {
            placementId = value;
            return this;
        }

        public Builder appId(String value) {
            appId = value;
            return this;
        }

        public Builder title(String value) {
            title = value;
            return this;
        }

        public Builder subtitle(String value) {
            subtitle = value;
            return this;
        }

        public Builder iconUrl(String value) {
            iconUrl = value;
            return this;
        }

        public Builder description(String value) {
            description = value;
            return this;
        }

        public Builder showClose(boolean value) {
            showClose = value;
            return this;
        }

        public Builder buttonText(String value) {
            buttonText = value;
            return this;
        }

        public Builder clickListener(SceneAd.LoginCallback value) {
            clickListener = value;
            return this;
        }

        public Builder callback(RequestHeaderProvider value) {
            callback = value;
            return this;
        }

        public Builder coverUrl(String value) {
            coverUrl = value;
            return this;
        }

        public Builder extra(String value) {
            extra = value;
            return this;
        }

        public Builder sourceTag(String value) {
            sourceTag = value;
            return this;
        }

        public Builder adUnitId(String value) {
            adUnitId = value;
            return this;
        }


        /**
         * Sets autoCloseValue, which becomes AdConfig.isCloseable; the keep-alive callback is set
         * through keepLiveInfo instead.
         */
        public Builder keepLive(boolean value) {
            autoCloseValue = value;
            return this;
        }

        public Builder width(int value) {
            width = value;
            return this;
        }

        /**
         * Each call returns a new AdConfig from the current values, so the builder can be changed
         * and built again without altering configs built earlier.
         */
        public AdConfig build() {
            return new AdConfig(this);
        }

        public Builder imageUrl(String value) {
            imageUrl = value;
            return this;
        }

        public Builder logoUrl(String value) {
            logoUrl = value;
            return this;
        }

        public Builder rawData(String value) {
            rawData = value;
            return this;
        }

        public Builder landingUrl(String value) {
            landingUrl = value;
            return this;
        }

        public Builder tagA(String value) {
            tagAValue = value;
            return this;
        }

        public Builder tagB(String value) {
            appIdValue = value;
            return this;
        }

        public Builder tagC(String value) {
            placementIdValue = value;
            return this;
        }

        public Builder tagD(String value) {
            titleValue = value;
            return this;
        }

        public Builder tagE(String value) {
            buttonTextValue = value;
            return this;
        }

        public Builder extraA(String value) {
            extraAValue = value;
            return this;
        }

        public Builder extraB(String value) {
            extraBValue = value;
            return this;
        }

        public Builder keepLiveInfo(KeepLiveManager.NotificationCallback value) {
            keepLiveValue = value;
            return this;
        }

        public Builder remoteViews(RemoteViews value) {
            remoteViewsValue = value;
            return this;
        }
    }
}
