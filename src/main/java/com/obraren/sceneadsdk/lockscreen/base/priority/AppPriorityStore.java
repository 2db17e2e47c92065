/*
 * Process-wide cache of lock screen priorities per package, filled by refresh from the server and
 * read by getPriority. The map is concurrent because the response callback writes it while other
 * code reads it. Entries are only added or overwritten, never removed, so a package the server
 * stops naming keeps its last number. A null result from getPriority, for an unknown or null
 * package, is what tells callers to use their fallback.
 */
package com.obraren.sceneadsdk.lockscreen.base.priority;

import android.app.Application;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.log.Logger2;
import com.obraren.sceneadsdk.net.BaseNetApi;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Which app's lock screen goes first when several apps have one: the priorities the server sends
 * (GET /api/lockScreen/priority, package to number, the larger first), refreshed when a lock
 * screen shows. Packages it does not name fall back to LockScreenAppResolver's own list.
 */
public class AppPriorityStore extends BaseNetApi {
    private static Application application;
    private static volatile AppPriorityStore instance;
    private final Map<String, Integer> priorities = new ConcurrentHashMap<>();

    private AppPriorityStore(Context context) {
        super(context);
    }

    /**
     * Must run before the first getInstance for the singleton to hold the application rather than
     * the first caller's context.
     */
    public static void init(Application app) {
        application = app;
    }

    public static AppPriorityStore getInstance(Context context) {
        if (instance == null) {
            synchronized (AppPriorityStore.class) {
                if (instance == null) {
                    // Only the first call's context matters; later contexts are ignored.
                    instance = new AppPriorityStore(application != null ? application : context);
                }
            }
        }
        return instance;
    }

    @Override
    protected String getPath() {
        return "scenead_core_service";
    }

    public Integer getPriority(String packageName) {
        return packageName != null ? priorities.get(packageName) : null;
    }

    public void refresh() {
        newRequestBuilder()
                .url(buildUrl("/api/lockScreen/priority"))
                .success(new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        JSONObject list = response.optJSONObject("priorities");
                        if (list == null) {
                            return;
                        }
                        for (Iterator<String> it = list.keys(); it.hasNext(); ) {
                            String pkg = it.next();
                            // optInt gives 0 for a value that is not a number, so such a package
                            // gets priority 0 instead of being skipped.
                            priorities.put(pkg, list.optInt(pkg));
                        }
                    }
                })
                .fail(error -> Logger2.logWarn(null, "lock screen config: " + error))
                .method(Request.Method.GET)
                .build()
                .send();
    }
}
