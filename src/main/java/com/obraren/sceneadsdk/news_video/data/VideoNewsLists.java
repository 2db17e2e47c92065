/*
 * One page of the list response. The list fragment replaces its rows when pageNum is 1 and appends
 * them otherwise, so the pageNum the server sends decides, not the page that was asked for.
 */
package com.obraren.sceneadsdk.news_video.data;

import java.util.List;

/** A page of the video list: which page, and its rows. */
public class VideoNewsLists {
    private int pageNum;
    private List<VideoItemBean> videoList;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public List<VideoItemBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<VideoItemBean> videoList) {
        this.videoList = videoList;
    }
}
