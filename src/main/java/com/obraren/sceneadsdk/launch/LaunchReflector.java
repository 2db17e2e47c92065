/*
 * Holds a process-wide list of host handlers and dispatches a launch string first to them, then to
 * a fixed switch over the SDK's own types. The CopyOnWriteArrayList lets register and unregister
 * run while launch iterates, and each launch loops over a snapshot. The param object, or an empty
 * one when it is absent, supplies the few fields some targets read.
 */
package com.obraren.sceneadsdk.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obraren.sceneadsdk.adloader.SceneAd;
import com.obraren.sceneadsdk.launch.handler.AbstractLaunchHandler;
import com.obraren.sceneadsdk.log.Logger2;
import com.obraren.sceneadsdk.news_video.VideoNewsHomeActivity;
import com.obraren.sceneadsdk.processor.annotation.SceneSdkDoLaunch2;
import com.obraren.sceneadsdk.util.ActivityLauncher;
import com.obraren.sceneadsdk.util.app.ActionRecorder;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The launch protocol: a JSON {"type": ..., "param": {...}} from a page, a dialog or an ad opens
 * what its type names. The host's registered handlers are asked first, in registration order;
 * the SDK's own types come after. Keys may be unquoted (org.json reads them leniently).
 */
public class LaunchReflector {
    /**
     * Static, so a handler stays registered for the life of the process until unregister removes
     * it. contains and remove match handlers by equals.
     */
    private static final List<AbstractLaunchHandler> handlers = new CopyOnWriteArrayList<>();

    /** Adds a handler of the host app; its class must carry @SceneSdkDoLaunch2. */
    public static void register(AbstractLaunchHandler handler) {
        // Reflection sees the annotation only if it is retained at runtime and present on the
        // handler's concrete class. An annotation on a superclass counts only if it is @Inherited.
        if (!handler.getClass().isAnnotationPresent(SceneSdkDoLaunch2.class)) {
            throw new IllegalArgumentException(handler.getClass().getName() + " is not annotated with @SceneSdkDoLaunch2");
        }
        // Duplicates by equals are dropped, so registering the same handler twice never makes it
        // run twice per launch.
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public static void unregister(AbstractLaunchHandler handler) {
        handlers.remove(handler);
    }

    /**
     * @return true when a handler or one of the SDK's types took the launch; malformed JSON and
     * unknown types return false
     */
    public static boolean launch(Context context, String json) {
        // A null context or string returns false instead of throwing.
        if (context == null || json == null) {
            return false;
        }
        // the host's handlers open screens: they get the application's top Activity when the
        // context is not one
        Activity top = SceneAd.getTopActivity();
        // An Activity context is kept as it is. Otherwise the top activity replaces the context
        // only when it belongs to the same Application. For example, a Service context with an
        // activity on top gives that activity, while with no top activity the Service context is
        // passed.
        Context host = context instanceof Activity || top == null || top.getApplication() != context.getApplicationContext() ? context : top;
        for (AbstractLaunchHandler handler : handlers) {
            // A true from canHandle counts as taken, so the first handler to return true ends the
            // launch, and neither later handlers nor the SDK's types are tried.
            if (handler.canHandle(host, json)) {
                return true;
            }
        }
        try {
            // Parsing happens only after the handlers, so a handler sees the raw string even when
            // it is not valid JSON. A parse error here goes to the catch and returns false.
            JSONObject launch = new JSONObject(json);
            JSONObject param = launch.optJSONObject("param");
            // A missing or non-object param becomes an empty object, so the opt calls below read
            // their defaults instead of failing.
            if (param == null) {
                param = new JSONObject();
            }
            // A missing type reads as empty, falls to the default branch and returns false. The
            // SDK's cases use the caller's own context, not the host chosen above.
            switch (launch.optString("type")) {
                case "signInDialog":
                    // The param object is serialised back to a string for the sign-in dialog.
                    SceneAd.openSignInDialog(param.toString());
                    return true;
                case "withdraw":
                    ActivityLauncher.startWithdraw(context);
                    return true;
                case "signFuli":
                    ActivityLauncher.startSignFuli(context, param.optString("startFrom"));
                    return true;
                case "launchAd":
                    ActivityLauncher.startLaunchAd(context, param.optString("startFrom"));
                    return true;
                case "checkAppGuide":
                    ActivityLauncher.startCheckAppGuide(context);
                    return true;
                case "externalAdSetting":
                    ActivityLauncher.startExternalAdSetting(context);
                    return true;
                case "tuia":
                    ActivityLauncher.startTuia(context, param.optString("slotId"));
                    return true;
                case "idiomAnswer":
                    ActivityLauncher.startIdiomAnswer(context);
                    return true;
                case "videoNews":
                    // Started through ActionRecorder rather than ActivityLauncher. NEW_TASK lets a
                    // non-Activity context start the activity.
                    ActionRecorder.start(context, new Intent(context, VideoNewsHomeActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    return true;
                default:
                    // The whole string is logged, so a misspelled type can be traced.
                    Logger2.logWarn(null, "no launch for " + json);
                    return false;
            }
        } catch (Exception e) {
            // Any exception, including one thrown while starting a target, is logged and reported
            // as false, even if the target had already partly run.
            Logger2.error(null, e);
            return false;
        }
    }
}
