/*
 * Answers the page's getInfo call with a JSON string holding the SDK version name, the app name,
 * and the device manufacturer, model and Android ID. The incoming data is ignored, and
 * AdJsCallback is never called.
 */
package com.pririlor.ad_base.jsbridge.handler;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.pririlor.ad_base.BuildConfig;
import com.pririlor.ad_base.jsbridge.BaseJsBridgeWebView;
import com.pririlor.ad_base.jsbridge.JsEvents;
import com.pririlor.ad_base.jsbridge.callback.AdJsCallback;

public class GetInfoHandler extends JsHandler {
    public GetInfoHandler(BaseJsBridgeWebView webView, AdJsCallback callback) {
        super(webView,callback);
    }

    @Override
    public void handle(JSONObject data, CallBackFunction function) {
        Log.v(name,"====callBack=======");
        String sdkVersion = BuildConfig.VERSION_NAME;
        // With no callback function nothing is built or sent.
        if(function != null){
            JSONObject json = new JSONObject();
            json.put("sdkVersion",sdkVersion);
            // The ""+ prefix turns a null from these utilities into the text "null", so fastjson
            // never drops the key and all five keys are always present.
            json.put("appName",""+AppUtils.getAppName());
            json.put("manufacturer",""+DeviceUtils.getManufacturer());
            json.put("model",""+DeviceUtils.getModel());
            json.put("androidId",""+DeviceUtils.getAndroidID());
            function.onCallBack(json.toJSONString());
        }
    }

    @Override
    public String getName() {
        return JsEvents.GET_INFO;
    }
}
