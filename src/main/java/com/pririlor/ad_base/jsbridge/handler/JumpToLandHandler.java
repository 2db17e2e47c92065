/*
 * Forwards jumpToLand data from the page, tagged with the web view type, to
 * AdJsCallback.onJumpToLand. The bridge callback function is never answered.
 */
package com.pririlor.ad_base.jsbridge.handler;

import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.pririlor.ad_base.jsbridge.BaseJsBridgeWebView;
import com.pririlor.ad_base.jsbridge.JsEvents;
import com.pririlor.ad_base.jsbridge.callback.AdJsCallback;

public class JumpToLandHandler extends JsHandler {
    public JumpToLandHandler(BaseJsBridgeWebView webView, AdJsCallback callback) {
        super(webView,callback);
    }

    @Override
    public void handle(JSONObject data, CallBackFunction function) {
        // With no AdJsCallback the event is dropped without a log.
        if(callback!= null){
            callback.onJumpToLand(webView.getWebViewType(),data);
        }
    }

    @Override
    public String getName() {
        return JsEvents.JUMP_TO_LAND;
    }
}
