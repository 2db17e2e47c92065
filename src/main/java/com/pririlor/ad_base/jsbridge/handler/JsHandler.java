/*
 * Base for bridge handlers. It holds the web view and AdJsCallback passed in by the factory and
 * exposes the bridge name through getName(). Its callWebView method pushes a named event with JSON
 * text to the page.
 */
package com.pririlor.ad_base.jsbridge.handler;

import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.pririlor.ad_base.jsbridge.BaseJsBridgeWebView;
import com.pririlor.ad_base.jsbridge.callback.AdJsCallback;

public abstract class JsHandler {
    protected BaseJsBridgeWebView webView;
    protected AdJsCallback callback;
    public String name;

    public JsHandler(BaseJsBridgeWebView webView, AdJsCallback callback) {
        this.webView = webView;
        this.callback = callback;
        // Holds the simple class name, e.g. "GetInfoHandler", which is used only as a log tag. The
        // bridge name comes from getName() instead.
        this.name = getClass().getSimpleName();
    }

    public abstract void handle(JSONObject data, CallBackFunction d);

    public void callWebView(String name, String data) {
        // throws if data is not valid JSON
        JSONObject.parseObject(data);
        // With a null web view the call does nothing after the JSON check, and any reply from the
        // page is ignored.
        if (this.webView != null) {
            webView.callHandler(name, data, new CallBackFunction() {
                @Override
                public void onCallBack(String data) {

                }
            });
        }
    }

    public abstract String getName();
}
