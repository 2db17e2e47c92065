/*
 * Sends a JSON request through Volley and unwraps the server's envelope. parseNetworkResponse
 * turns the raw bytes into text with DataDecoder and parses it as JSON. deliverResponse then
 * routes through handleResponse, which passes only the "data" object to the listener when "code"
 * is 0; otherwise it reports a StarbabaServerError carrying the code and "msg". A non-empty
 * authorization string replaces the default headers with a single Authorization header, and every
 * instance starts with a 30 second timeout and one retry.
 */
package com.obraren.sceneadsdk.net;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obraren.sceneadsdk.util.codec.DataDecoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApiJsonRequest extends JsonObjectRequest {
    
    public static final int CODE_OK = 0;
    public static final int CODE_ERROR_1 = -1;
    public static final int CODE_ERROR_2 = -2;
    public static final int CODE_ERROR_3 = -3;
    public static final int CODE_ERROR_4 = -4;

    private String authorization;

    /**
     * Overridden so the listener never sees the envelope; success goes through handleResponse
     * first.
     */
    @Override
    protected void deliverResponse(JSONObject response) {
        handleResponse(response);
    }

    /**
     * @param body 非json请求body为null
     */
    public ApiJsonRequest(String url, JSONObject body, String authorization,
                          Response.Listener<JSONObject> listener,
                          Response.ErrorListener errorListener) {
        // A null body picks GET, and any body, even an empty object, picks POST.
        this(body == null ? Request.Method.GET : Request.Method.POST,
                url, body, authorization, listener, errorListener);
    }

    public ApiJsonRequest(int method, String url, JSONObject body, String authorization, Response.Listener<JSONObject> listener,
                          Response.ErrorListener errorListener) {
        super(method, url, body, listener, errorListener);
        this.authorization = authorization;
        applyRetryPolicy();
    }

    private void applyRetryPolicy() {
        // A 30000 ms timeout with one retry and multiplier 1.0: Volley grows the retry's timeout
        // to 30000 + 30000 × 1.0 = 60000 ms. A policy set later with setRetryPolicy replaces this
        // one.
        setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
    }

    @Override
    public byte[] getBody() {
        return super.getBody();
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Any decode or JSON failure falls to the catch and becomes a ParseError, so the error
            // listener gets it instead of the listener.
            String jsonString = DataDecoder.decodeToString(response.data);
            return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        if (!TextUtils.isEmpty(authorization)) {
            Map<String, String> headers = new HashMap<>();
            headers.put("Authorization", authorization);
            return headers;
        } else {
            return super.getHeaders();
        }
    }

    protected void handleResponse(JSONObject response) {
        try {
            // optInt yields 0 when "code" is missing or not numeric, so such a reply counts as
            // success.
            int code = response.optInt("code");
            if (code == CODE_OK) {
                // optJSONObject returns null when "data" is missing or not an object, so the
                // listener can receive null.
                super.deliverResponse(response.optJSONObject("data"));
            } else {
                String msg = response.optString("msg");
                StarbabaServerError serverError = new StarbabaServerError();
                serverError.setErrorCode(code);
                serverError.setMessage(msg);
                deliverError(serverError);
            }
        } catch (Exception e) {
            e.printStackTrace();
            deliverError(new ParseError(e));
        }
    }

    @Override
    public String getBodyContentType() {
        return "application/json;charset=UTF-8";
    }
}
