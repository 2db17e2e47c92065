/*
 * Builds one instance of each of five handlers, all sharing the same web view and callback. The
 * injector registers whatever this list holds, so a new handler becomes reachable only once it is
 * added here.
 */
package com.pririlor.ad_base.jsbridge.handler;

import com.pririlor.ad_base.jsbridge.BaseJsBridgeWebView;
import com.pririlor.ad_base.jsbridge.callback.AdJsCallback;

import java.util.ArrayList;
import java.util.List;

public class JsHandlerFactory {
    private BaseJsBridgeWebView webView;
    private AdJsCallback callback;

    public JsHandlerFactory(BaseJsBridgeWebView webView, AdJsCallback callback) {
        this.webView = webView;
        this.callback = callback;
    }

    /**
     * Returns a new list of new handlers on every call; nothing is cached.
     */
    public List<JsHandler> createHandlers(){
        List<JsHandler> jsHandlers = new ArrayList<>();
        jsHandlers.add(new ModalCloseHandler(webView,callback));
        jsHandlers.add(new ModalShowHandler(webView,callback));
        jsHandlers.add(new JumpToLandHandler(webView,callback));

        jsHandlers.add(new GetInfoHandler(webView,callback));
        jsHandlers.add(new MyPrizeHandler(webView,callback));
            return jsHandlers;
    }


}
