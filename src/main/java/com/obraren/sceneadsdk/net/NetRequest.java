/*
 * Holds one configured request and sends it through Volley. Builder collects the URL, body,
 * listeners, method (POST by default), optional retry policy and queue; build checks the URL and
 * defaults the body. send runs on RequestQueues.serialExecutor. There it builds the common
 * parameters, adds a timestamp and a HeaderSigner signature, and sends that JSON as the
 * Authorization header. The body goes under "data" in an ApiJsonRequest added to the queue.
 */
package com.obraren.sceneadsdk.net;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.obraren.sceneadsdk.log.Logger2;
import com.obraren.sceneadsdk.sign.HeaderSigner;

import org.json.JSONException;
import org.json.JSONObject;

public class NetRequest {
    private static final String TAG = "NetRequest";

    private int method;
    private JSONObject body;
    @NonNull private String url;
    @NonNull private Response.Listener<JSONObject> listener;
    @NonNull private Response.ErrorListener errorListener;
    private Context context;
    private DefaultRetryPolicy retryPolicy;
    private RequestQueue requestQueue;

    private NetRequest(Builder builder) {
        body = builder.body;
        url = builder.url;
        listener = builder.listener;
        errorListener = builder.errorListener;
        context = builder.context;
        retryPolicy = builder.retryPolicy;
        requestQueue = builder.requestQueue;
        method = builder.method;
    }

    public void send() {
        RequestQueues.serialExecutor.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject headerBodyData;
                try {
                    headerBodyData = NetConfig.buildCommonParams(context);
                    // The timestamp is put before signing, so the signature covers it along with
                    // the common parameters; the signature itself is added afterwards and is not
                    // part of what was signed.
                    headerBodyData.put("timestamp", System.currentTimeMillis());
                    String signature = HeaderSigner.buildSignature(headerBodyData);
                    headerBodyData.put("signature", signature);
                    // The whole JSON text of common parameters, timestamp and signature becomes
                    // the Authorization header value.
                    String authorizationHeader = headerBodyData.toString();

                    final ApiJsonRequest request
                            = new ApiJsonRequest(method, url, NetConfig.wrapData(body), authorizationHeader, listener, errorListener);

                    // Only a builder-supplied policy replaces the 30 second, one-retry default set
                    // in ApiJsonRequest.
                    if (retryPolicy != null) {
                        request.setRetryPolicy(retryPolicy);
                    }

                    Logger2.e(TAG, "============================");
                    Logger2.e(TAG, "Method:" + method);
                    Logger2.e(TAG, "RequestUrl:" + url);
                    // The body is logged before wrapping and without the common parameters.
                    Logger2.e(TAG, "RequestData:" + (body != null ? body.toString() : ""));
                    Logger2.e(TAG, "============================");

                    requestQueue.add(request);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static Builder builder(Context context) {
        // Uses the shared queue from RequestQueues instead of one held by a BaseNetApi.
        return Builder.create(context, RequestQueues.getQueue(context));
    }

    public static class Builder {
        private Context context;

        private String url;
        private JSONObject body;
        private Response.Listener<JSONObject> listener;
        private Response.ErrorListener errorListener;
        private DefaultRetryPolicy retryPolicy;
        private RequestQueue requestQueue;
        /**
         * Stays POST unless setMethod or method changes it.
         */
        private int method = Request.Method.POST;

        private Builder(Context context) {
            this.context = context;
        }

        /**
         * Package-private, so callers outside the package get a builder through NetRequest.builder
         * or BaseNetApi.newRequestBuilder.
         */
        static Builder create(Context context, RequestQueue requestQueue) {
            Builder builder = new Builder(context);
            builder.requestQueue = requestQueue;
            return builder;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setBody(JSONObject body) {
            this.body = body;
            return this;
        }

        public Builder setListener(Response.Listener<JSONObject> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setErrorListener(Response.ErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public Builder setRetryPolicy(DefaultRetryPolicy retryPolicy) {
            this.retryPolicy = retryPolicy;
            return this;
        }

        public Builder setMethod(int method) {
            this.method = method;
            return this;
        }

        /** The same as setUrl, the name the SDK's net APIs use; json, success, fail and method likewise. */
        public Builder url(String url) {
            return setUrl(url);
        }

        public Builder json(JSONObject body) {
            return setBody(body);
        }

        public Builder success(Response.Listener<JSONObject> listener) {
            return setListener(listener);
        }

        public Builder fail(Response.ErrorListener errorListener) {
            return setErrorListener(errorListener);
        }

        public Builder method(int method) {
            return setMethod(method);
        }

        public NetRequest build() {
            // A missing body becomes an empty object, so send always has something to wrap.
            if (body == null) {
                body = new JSONObject();
            }

            // Only the URL is checked; listeners, context and queue are passed on as given.
            if (url == null) {
                throw new IllegalArgumentException("Net request argument is null");
            }

            return new NetRequest(this);
        }
    }

}
