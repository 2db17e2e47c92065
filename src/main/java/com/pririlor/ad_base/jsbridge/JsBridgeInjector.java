/*
 * Registers every handler from JsHandlerFactory on a bridge web view under its getName() value.
 * Each message from the page is parsed as JSON, and its "data" object is passed to that handler.
 * Any exception is sent back to the page as an "error" call instead of reaching the bridge
 * callback.
 */
package com.pririlor.ad_base.jsbridge;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.pririlor.ad_base.jsbridge.callback.AdJsCallback;
import com.pririlor.ad_base.jsbridge.handler.JsHandler;
import com.pririlor.ad_base.jsbridge.handler.JsHandlerFactory;

import java.util.HashMap;
import java.util.List;

public class JsBridgeInjector {
    private static final String TAG = "JsBridgeInject";

    public void inject(final BaseJsBridgeWebView webView, AdJsCallback callback) {

        Log.v(TAG, webView.getWebViewType() + "=====inject======");
        // Each inject call builds new handler instances bound to this view and callback.
        JsHandlerFactory factory = new JsHandlerFactory(webView, callback);

        List<JsHandler> handlers = factory.createHandlers();
        for (final JsHandler handler : handlers) {
            webView.registerHandler(handler.getName(), new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    Log.i(TAG, "handler = " + handler.getName() + ", data from web = " + data);
                    try {
                        // Text that is not JSON, or a null payload, throws here or on the next
                        // line and ends up in the catch. A payload without a "data" key reaches
                        // the handler as null.
                        JSONObject json = JSONObject.parseObject(data);
                        JSONObject jsonData = json.getJSONObject("data");
                        handler.handle(jsonData, function);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, e.getMessage());

                        // The page receives code -200, an empty map and the exception message. The
                        // CallBackFunction is never invoked on this path.
                        JsBridgeInfo jsBridgeInfo = new JsBridgeInfo(-200, new HashMap<String, String>(), "js调用本地方法发生如下错误:" + e.getMessage());
                        handler.callWebView("error", JSONObject.toJSONString(jsBridgeInfo));
                    }
                }
            });
        }

    }


}
