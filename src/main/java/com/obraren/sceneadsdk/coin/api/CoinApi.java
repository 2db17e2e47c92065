/*
 * Every public method funnels into send, which builds one JSON request to buildUrl(path) under the
 * service path from getPath and sends it. The raw response JSON or the Volley error goes to the
 * caller's listeners. Add and subtract share one body layout, built by change.
 */
package com.obraren.sceneadsdk.coin.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.net.BaseNetApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The coin endpoints of the SDK server. The server keeps the coins of each user (its device id)
 * and answers every call with the user's coins.
 */
public class CoinApi extends BaseNetApi {

    public CoinApi(Context context) {
        super(context);
    }

    @Override
    protected String getPath() {
        return "scenead_core_service";
    }

    /** GET /api/coin/info */
    public void getUserInfo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // This passes a null body, as claimFirstSignInCoin also does.
        send(Request.Method.GET, "/api/coin/info", null, listener, errorListener);
    }

    /** POST /api/coin/add {actionId, coin, reason}; the answer's userCoinDetail.actualCoin is what was added. */
    public void addCoin(int actionId, int coin, String reason,
                        Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // For example, actionId 3, coin 10 and reason "sign" give
        // {"actionId":3,"coin":10,"reason":"sign"}. The sign of coin is not checked.
        send(Request.Method.POST, "/api/coin/add", change(actionId, coin, reason), listener, errorListener);
    }

    /** POST /api/coin/subtract {actionId, coin, reason}; refused when the balance is too small. */
    public void subtractCoin(int actionId, int coin, String reason,
                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        send(Request.Method.POST, "/api/coin/subtract", change(actionId, coin, reason), listener, errorListener);
    }

    /** POST /api/coin/firstSign: the first sign-in reward, given once per user. */
    public void claimFirstSignInCoin(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        send(Request.Method.POST, "/api/coin/firstSign", null, listener, errorListener);
    }

    private static JSONObject change(int actionId, int coin, String reason) {
        JSONObject body = new JSONObject();
        try {
            body.put("actionId", actionId);
            body.put("coin", coin);
            // A null reason removes the "reason" key, so the body then has only actionId and coin.
            body.put("reason", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

    private void send(int method, String path, JSONObject body,
                      Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // method is a Request.Method value such as GET or POST. The url, body and listeners are
        // set before build creates the request that send dispatches.
        newRequestBuilder()
                .url(buildUrl(path)).json(body)
                .success(listener).fail(errorListener)
                .method(method)
                .build()
                .send();
    }
}
