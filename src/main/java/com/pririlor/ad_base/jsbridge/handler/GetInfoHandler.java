package com.pririlor.ad_base.jsbridge.handler;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.s;
import com.github.lzyzsd.jsbridge.d;
import com.pririlor.ad_base.BuildConfig;
import com.pririlor.ad_base.jsbridge.BaseJsBridgeWebView;
import com.pririlor.ad_base.jsbridge.JsEvents;
import com.pririlor.ad_base.jsbridge.callback.AdJsCallback;

public class GetInfoHandler extends JsHandler {
    public GetInfoHandler(BaseJsBridgeWebView webView, AdJsCallback callback) {
        super(webView,callback);
    }

    @Override
    public void handle(JSONObject data, d function) {
        Log.v(name,"====callBack=======");
        String sdkVersion = BuildConfig.VERSION_NAME;
        if(function != null){
            JSONObject json = new JSONObject();
            json.put("sdkVersion",sdkVersion);
            json.put("appName",""+com.blankj.utilcode.util.d.j());
            json.put("manufacturer",""+s.g());
            json.put("model",""+s.h());
            json.put("androidId",""+s.e());
            function.a(json.toJSONString());
        }
    }

    @Override
    public String getName() {
        return JsEvents.GET_INFO;
    }
}
