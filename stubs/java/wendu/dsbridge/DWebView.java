/*
 * Stand-in for DWebView of DSBridge-Android 2.x (wendu.dsbridge), which no Maven repository here
 * serves. Own code, written from the calls the project makes: a WebView whose page calls the
 * methods of one Java API object by name, with a JSON argument, through the "_dsbridge" JavaScript
 * interface. The page brings its own bridge script.
 */
package wendu.dsbridge;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * This stub has no callHandler, unlike DSBridge's DWebView, so Java cannot start a call into the
 * page; the page only hears from Java through the answers that answer posts for a
 * CompletionHandler.
 */
public class DWebView extends WebView {
    /** The name under which the page finds the bridge: window._dsbridge.call(method, argJson). */
    public static final String BRIDGE_NAME = "_dsbridge";
    /** The argument key naming the page function that receives a later answer. */
    public static final String CALLBACK_KEY = "_dscbstub";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Object javascriptInterface;

    /** A WebChromeClient that also takes the file chooser calls of old Android versions. */
    public interface FileChooser {
        void openFileChooser(ValueCallback valueCallback, String acceptType);

        void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture);
    }

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new Bridge(), BRIDGE_NAME);
    }

    /**
     * The object whose methods the page calls. A method must be public and annotated
     * {@link JavascriptInterface}, and take (JSONObject) to answer by its return value, or
     * (JSONObject, CompletionHandler) to answer through the handler.
     */
    public void setJavascriptInterface(Object object) {
        javascriptInterface = object;
    }

    /**
     * A call from the page. argJson is the call's JSON argument; its "_dscbstub" names the page
     * function that gets the handler's answer, as window[stub](answer).
     *
     * @return the method's return value as text; "" when it returns nothing, does not exist or
     * fails
     */
    public String call(String methodName, String argJson) {
        Object target = javascriptInterface;
        if (target == null || methodName == null) {
            return "";
        }
        try {
            JSONObject arg = argJson == null || argJson.isEmpty() ? new JSONObject() : new JSONObject(argJson);
            final String stub = arg.optString(CALLBACK_KEY, null);
            arg.remove(CALLBACK_KEY);
            Method async = find(target, methodName, JSONObject.class, CompletionHandler.class);
            Object result;
            if (async != null) {
                result = async.invoke(target, arg, new CompletionHandler() {
                    @Override
                    public void complete(String value) {
                        answer(stub, value);
                    }
                });
            } else {
                Method sync = find(target, methodName, JSONObject.class);
                if (sync == null) {
                    return "";
                }
                result = sync.invoke(target, arg);
            }
            return result == null ? "" : String.valueOf(result);
        } catch (InvocationTargetException e) {
            e.getCause().printStackTrace();
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static Method find(Object target, String name, Class<?>... types) {
        try {
            Method method = target.getClass().getMethod(name, types);
            return method.isAnnotationPresent(JavascriptInterface.class) ? method : null;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    private void answer(final String stub, String value) {
        if (stub == null || stub.isEmpty()) {
            return;
        }
        final String js = "window." + stub + "(" + JSONObject.quote(value) + ")";
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(js, null);
            }
        });
    }

    /** What the page reaches as window._dsbridge. */
    public final class Bridge {
        @JavascriptInterface
        public String call(String methodName, String argJson) {
            return DWebView.this.call(methodName, argJson);
        }
    }
}
