/*
 * Forwards myPrize data from the page, tagged with the web view type, to AdJsCallback.onMyPrize
 * after a verbose log. The bridge callback function is left unanswered.
 */
package com.pririlor.ad_base.jsbridge.handler;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.pririlor.ad_base.jsbridge.BaseJsBridgeWebView;
import com.pririlor.ad_base.jsbridge.JsEvents;
import com.pririlor.ad_base.jsbridge.callback.AdJsCallback;

public class MyPrizeHandler extends JsHandler {
    public MyPrizeHandler(BaseJsBridgeWebView webView, AdJsCallback callback) {
        super(webView,callback);
    }

    @Override
    public void handle(JSONObject data, CallBackFunction function) {
        Log.v(name,"====callBack=======");

        // With a null AdJsCallback only the log line happens.
        if(callback!= null){
            callback.onMyPrize(webView.getWebViewType(),data);
        }
    }

    @Override
    public String getName() {
        return JsEvents.MY_PRIZE;
    }
}
