/*
 * A plain bean filled by fastjson from the list response. The list fragment hands rows to the
 * player screen by Java serialization, and the ad object is kept out of both routes.
 */
package com.obraren.sceneadsdk.news_video.data;

import com.alibaba.fastjson.annotation.JSONField;
import com.obraren.sceneadsdk.ad.data.result.AdData;

import java.io.Serializable;

/**
 * One row of the video list: a video ("VIDEO": title, cover, length in seconds, URL, summary) or
 * an ad ("ad": the ad position to load), with the ad once loaded.
 */
public class VideoItemBean implements Serializable {
    /**
     * Decides which fields below apply: the video fields for a video row, position for an ad row.
     */
    private String messageType;
    private String title;
    private String videoImage;
    /**
     * Whole seconds, and 0 when the JSON gives none.
     */
    private int videoDuration;
    private String video;
    private String summary;
    private String position;
    /**
     * Transient, so an Intent extra or other Java serialization drops it: a row passed to the
     * player arrives with no ad. It is set only once the ad has loaded and is never read from
     * JSON.
     */
    private transient AdData<?> nativeAd;

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoImage() {
        return videoImage;
    }

    public void setVideoImage(String videoImage) {
        this.videoImage = videoImage;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * Excluded from fastjson in both directions, so a loaded ad is never written to or read from
     * JSON.
     */
    @JSONField(serialize = false, deserialize = false)
    public AdData<?> getNativeAd() {
        return nativeAd;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setNativeAd(AdData<?> nativeAd) {
        this.nativeAd = nativeAd;
    }
}
