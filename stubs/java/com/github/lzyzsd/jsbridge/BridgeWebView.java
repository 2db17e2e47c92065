// Stand-in for JsBridge's BridgeWebView (com.github.lzyzsd:jsbridge, not served).
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A WebView whose page and Java call each other's handlers by name. Messages are JSON objects:
 * {handlerName, data, callbackId} for a call, {responseId, responseData} for its answer. The page
 * sends through the "JsBridgeNative" interface; Java answers through window.WebViewJavascriptBridge,
 * which {@link #JS} installs when a page finishes loading.
 */
public class BridgeWebView extends WebView {
    /**
     * The page side offers only registerHandler and callHandler; the library's script also has
     * init and send, so a page calling those throws here.
     */
    static final String JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var h={},c={},u=0;function send(m){JsBridgeNative.send(JSON.stringify(m));}"
            + "window.WebViewJavascriptBridge={registerHandler:function(n,f){h[n]=f;},"
            + "callHandler:function(n,d,f){var m={handlerName:n,data:d};"
            + "if(f){m.callbackId='cb_'+(++u);c[m.callbackId]=f;}send(m);},"
            + "_handleMessageFromNative:function(s){var m=JSON.parse(s);"
            + "if(m.responseId){var f=c[m.responseId];delete c[m.responseId];if(f)f(m.responseData);return;}"
            + "var r=function(d){if(m.callbackId)send({responseId:m.callbackId,responseData:d});};"
            + "if(h[m.handlerName])h[m.handlerName](m.data,r);}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    /** messages to the page sent before its first load finished */
    private List<String> startupMessages = new ArrayList<>();
    private long uniqueId;

    public BridgeWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Native(), "JsBridgeNative");
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /** Calls the page's handler; function (may be null) gets its answer. */
    public void callHandler(String handlerName, String data, CallBackFunction function) {
        Map<String, String> message = new HashMap<>();
        message.put("handlerName", handlerName);
        message.put("data", data);
        if (function != null) {
            String callbackId = "JAVA_CB_" + (++uniqueId);
            callbacks.put(callbackId, function);
            message.put("callbackId", callbackId);
        }
        dispatch(new JSONObject(message).toString());
    }

    void onPageLoaded() {
        evaluateJavascript(JS, null);
        List<String> messages = startupMessages;
        startupMessages = null;
        if (messages != null) {
            for (String message : messages) {
                dispatch(message);
            }
        }
    }

    private void dispatch(String message) {
        if (startupMessages != null) {
            startupMessages.add(message);
        } else {
            evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative("
                    + JSONObject.quote(message) + ");", null);
        }
    }

    private void receive(String json) throws JSONException {
        JSONObject message = new JSONObject(json);
        String responseId = message.optString("responseId", null);
        if (responseId != null) {
            CallBackFunction function = callbacks.remove(responseId);
            if (function != null) {
                function.onCallBack(message.optString("responseData", null));
            }
            return;
        }
        final String callbackId = message.optString("callbackId", null);
        BridgeHandler handler = handlers.get(message.optString("handlerName"));
        // A message with no handlerName is dropped here too, where the library hands it to its
        // default handler.
        if (handler == null) {
            return;
        }
        handler.handler(message.optString("data", null), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                if (callbackId != null) {
                    Map<String, String> response = new HashMap<>();
                    response.put("responseId", callbackId);
                    response.put("responseData", data);
                    dispatch(new JSONObject(response).toString());
                }
            }
        });
    }

    /** What the page calls; runs the message on the UI thread. */
    public class Native {
        @JavascriptInterface
        public void send(final String json) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        receive(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
