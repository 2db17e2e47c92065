/*
 * Page events that arrive over the JS bridge. Each one is passed with the sending view's type tag
 * and a fastjson object from the page, and every method returns void, so an implementer can only
 * answer through side effects.
 */
package com.pririlor.ad_base.jsbridge.callback;

import com.alibaba.fastjson.JSONObject;

/**
 * 页面通过 js 桥发来的事件, webViewType: 100 活动页, 200 激励页, 300 插屏
 */
public interface AdJsCallback {
    void onModalClose(int webViewType, JSONObject response);

    void onModalShow(int webViewType, JSONObject paramsJSON);

    void onFirstReservedEvent(int webViewType, JSONObject response);

    void onSecondReservedEvent(int webViewType, JSONObject response);

    void onThirdReservedEvent(int webViewType, JSONObject response);

    void onFourthReservedEvent(int webViewType, JSONObject response);

    void onJumpToLand(int webViewType, JSONObject response);

    void onMyPrize(int webViewType, JSONObject response);
}
