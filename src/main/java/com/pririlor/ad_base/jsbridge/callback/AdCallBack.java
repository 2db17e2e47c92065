package com.pririlor.ad_base.jsbridge.callback;

/**
 * 广告宿主的回调
 */
public interface AdCallBack {
    /**
     * 活动页弹窗被页面关闭
     */
    void onAdClose();
}
