/*
 * Runs one JSON request and converts the outcome into an Optional of a BaseModel subclass. request
 * builds a NetRequest from the API object's builder, with the URL from buildUrl, a body filled by
 * the optional paramFiller, and the given method. On success, Gson maps the "data" object onto the
 * model. On a StarbabaServerError, a fresh model carrying the server code is made, and other
 * failures yield Optional.empty.
 */
package com.obraren.sceneadsdk.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.annimon.stream.Optional;
import com.annimon.stream.function.Consumer;
import com.google.gson.GsonBuilder;
import com.obraren.sceneadsdk.base.BaseModel;

import org.json.JSONObject;

public class NetExecutor {

    public static <T extends BaseModel> void request(BaseNetApi baseNetApi, Object onResponse,
                                                     int method, String url,
                                                     final Class<T> cls, @Nullable Consumer<JSONObject> paramFiller,
                                                     @NonNull final Consumer<Optional<T>> onResult) {
        NetRequest.Builder builder =
                baseNetApi.newRequestBuilder()
                        .setUrl(baseNetApi.buildUrl(url))
                        .setBody(buildParams(paramFiller))
                        .setMethod(method)
                        .setListener(new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject jsonObject) {
                                try {
                                    // If the listener got null (no "data" object) or the JSON does
                                    // not fit cls, the exception is caught and onResult gets
                                    // Optional.empty.
                                    BaseModel res = new GsonBuilder()
                                            .create()
                                            .fromJson(jsonObject.toString(), cls);
                                    // Only replies with code 0 reach this listener, so the model
                                    // is marked as a success.
                                    res.setSuccess(true);
                                    onResult.accept(Optional.ofNullable(cls.cast(res)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    onResult.accept(Optional.empty());
                                }
                            }
                        })
                        .setErrorListener(new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(final VolleyError volleyError) {
                                if (volleyError instanceof StarbabaServerError) {
                                    //自定义错误
                                    try {
                                        StarbabaServerError serverError = (StarbabaServerError) volleyError;
                                        // Needs an accessible no-argument constructor on cls; if
                                        // creating it fails, control falls through to
                                        // Optional.empty.
                                        T res = cls.newInstance();
                                        res.setCode(serverError.getErrorCode());
                                        res.setSuccess(false);
                                        onResult.accept(Optional.ofNullable(cls.cast(res)));
                                        return;
                                    } catch (InstantiationException e) {
                                        e.printStackTrace();
                                    } catch (IllegalAccessException e) {
                                        e.printStackTrace();
                                    }
                                }
                                onResult.accept(Optional.empty());
                            }
                        });
        builder.build().send();
    }

    private static JSONObject buildParams(@Nullable Consumer<JSONObject> paramFiller) {
        JSONObject jsonObject = new JSONObject();
        // Without a filler the body is an empty object, which NetRequest still wraps and sends.
        if (paramFiller == null) {
            return jsonObject;
        }

        try {
            // An exception thrown by the filler is swallowed, and the keys it added before
            // throwing are still sent.
            paramFiller.accept(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static <T> void requestStub(Object onResponse, String url,
                                       final Class<T> cls, Consumer<JSONObject> paramFiller,
                                       Consumer<Optional<T>> onResult) {
    }
}
