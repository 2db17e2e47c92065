/*
 * Base for API classes that build request URLs and send model requests. Subclasses supply the
 * module path, and buildUrl joins host, module path and endpoint path, then appends a timestamp
 * parameter. postModel and getModel hand the URL, parameter filler and result consumer to
 * NetExecutor, which builds a NetRequest from newRequestBuilder using this object's context and
 * queue until release.
 */
package com.obraren.sceneadsdk.net;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.annimon.stream.Optional;
import com.annimon.stream.function.Consumer;
import com.obraren.sceneadsdk.base.BaseModel;

import org.json.JSONObject;

public abstract class BaseNetApi {
    protected Context context;
    protected RequestQueue requestQueue;

    protected BaseNetApi(Context context) {
        // Only the application context is kept, so an Activity passed in is not retained.
        this.context = context.getApplicationContext();
        requestQueue = RequestQueues.getQueue(this.context);
    }

    public void release() {
        if (requestQueue != null) {
            // The queue comes from RequestQueues.getQueue, which returns one shared instance, so
            // this cancels every pending request in it, including those sent by other API objects.
            requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
            requestQueue = null;
        }
        // After release, newRequestBuilder hands a null context and queue to the builder, so no
        // request should be made through this object again.
        context = null;
    }

    protected String buildUrl(String path) {
        return buildFullUrl(getPath(), path);
    }

    protected String buildFullUrl(String modulePath, String path) {
        StringBuilder sb = new StringBuilder();
        sb.append(getBaseUrl());
        sb.append(modulePath);
        sb.append(path);
        // The check covers the whole URL: base "h/" + module "user/" + path "info" gives
        // "h/user/info?rd=<ms>", while path "info?id=1" gives "h/user/info?id=1&rd=<ms>"; the
        // millisecond value makes each URL differ.
        if (sb.indexOf("?") == -1) {
            sb.append("?");
        } else {
            sb.append("&");
        }
        sb.append("rd=").append(System.currentTimeMillis());
        return sb.toString();
    }

    protected String getBaseUrl() {
        return NetConfig.getApiHost();
    }

    protected NetRequest.Builder newRequestBuilder() {
        return NetRequest.Builder.create(context, requestQueue);
    }

    protected abstract String getPath();

    public String getModuleName() {
        return BaseNetApi.this.getClass().getSimpleName();
    }


    public <T extends BaseModel> void postModel(Object onResponse, String url, Class<T> cls,
                                                @Nullable Consumer<JSONObject> paramFiller,
                                                @NonNull Consumer<Optional<T>> onResult) {
        NetExecutor.request(this, onResponse, Request.Method.POST, url, cls, paramFiller, onResult);
    }

    public <T extends BaseModel> void getModel(Object onResponse, String url, Class<T> cls,
                                               @Nullable Consumer<JSONObject> paramFiller,
                                               @NonNull Consumer<Optional<T>> onResult) {
        NetExecutor.request(this, onResponse, Request.Method.GET, url, cls, paramFiller, onResult);
    }
}
