/*
 * Forwards modalClose data from the page, tagged with the web view type, to
 * AdJsCallback.onModalClose. Nothing is sent back through the bridge callback function.
 */
package com.pririlor.ad_base.jsbridge.handler;

import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.pririlor.ad_base.jsbridge.BaseJsBridgeWebView;
import com.pririlor.ad_base.jsbridge.JsEvents;
import com.pririlor.ad_base.jsbridge.callback.AdJsCallback;

public class ModalCloseHandler extends JsHandler {
    public ModalCloseHandler(BaseJsBridgeWebView webView, AdJsCallback callback) {
        super(webView,callback);
    }

    @Override
    public void handle(JSONObject data, CallBackFunction function) {
        // With a null AdJsCallback the close event is dropped silently.
        if(callback!= null){
            callback.onModalClose(webView.getWebViewType(),data);
        }
    }

    @Override
    public String getName() {
        return JsEvents.MODAL_CLOSE;
    }
}
