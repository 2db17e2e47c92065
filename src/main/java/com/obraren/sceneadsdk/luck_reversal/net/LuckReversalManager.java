/*
 * Singleton client on the scenead_core_service path whose three POST calls share one helper, send,
 * which wraps a single integer in a JSON body. Nothing is returned to the caller: results are
 * posted on the default EventBus, type 1 with data on success and type 2 with null on failure,
 * after NetErrorHandler has seen the error. The gold-card probability is only held in memory here,
 * 0 until set, and is neither stored nor sent by this class.
 */
package com.obraren.sceneadsdk.luck_reversal.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.luck_reversal.data.LuckReversalLotteryDataBean;
import com.obraren.sceneadsdk.luck_reversal.event.AwardEvent;
import com.obraren.sceneadsdk.luck_reversal.event.LotteryEvent;
import com.obraren.sceneadsdk.net.BaseNetApi;
import com.obraren.sceneadsdk.net.NetErrorHandler;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The luck card's server calls, answered through EventBus: the lottery of a card type
 * (LotteryEvent) and a gold card's click and finish (AwardEvent). Also keeps the chance, in
 * percent, that a card comes up gold, as the wheel's draw sent it.
 */
public class LuckReversalManager extends BaseNetApi {
    private static volatile LuckReversalManager instance;
    private double goldCardProbability;

    private LuckReversalManager(Context context) {
        super(context);
    }

    public static LuckReversalManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LuckReversalManager.class) {
                if (instance == null) {
                    instance = new LuckReversalManager(context);
                }
            }
        }
        return instance;
    }

    @Override
    protected String getPath() {
        return "scenead_core_service";
    }

    public double getGoldCardProbability() {
        return goldCardProbability;
    }

    public void setGoldCardProbability(double goldCardProbability) {
        this.goldCardProbability = goldCardProbability;
    }

    /** POST /api/luckCard/lottery {cardType}: the card's coins, credited by the server unless gold. */
    public void startLottery(int cardType) {
        send("/api/luckCard/lottery", "cardType", cardType, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // fastjson maps the response's keys onto the bean's setters; a response without
                // them still posts type 1, with zeros.
                EventBus.getDefault().post(new LotteryEvent(1, JSON.parseObject(response.toString(), LuckReversalLotteryDataBean.class)));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The shared error handling runs first, then subscribers learn of the failure
                // through type 2 with null data.
                NetErrorHandler.handleError(context, error);
                EventBus.getDefault().post(new LotteryEvent(2, null));
            }
        });
    }

    /** The gold card's app was clicked to be installed. */
    public void reportGoldCardClick(int goldCardId) {
        report("/api/luckCard/goldCard/click", goldCardId);
    }

    /** The gold card's ad was looked at long enough: its coins are given. */
    public void reportGoldCardFinish(int goldCardId) {
        report("/api/luckCard/goldCard/finish", goldCardId);
    }

    private void report(String path, int goldCardId) {
        send(path, "goldCardId", goldCardId, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // optInt gives 0 when the response has no coin, so a success can report 0 coins;
                // click and finish share this path.
                EventBus.getDefault().post(new AwardEvent(1, response.optInt("coin")));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetErrorHandler.handleError(context, error);
                EventBus.getDefault().post(new AwardEvent(2, null));
            }
        });
    }

    /**
     * Builds {key: value}, e.g. {"cardType": 2} for a silver card, and posts it as the JSON body
     * to the path under this service.
     */
    private void send(String path, String key, int value, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject body = new JSONObject();
        try {
            // The keys passed in are fixed non-null strings, so put does not throw here; the catch
            // only meets the checked exception.
            body.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        newRequestBuilder()
                .url(buildUrl(path)).json(body)
                .success(listener).fail(errorListener)
                .method(Request.Method.POST)
                .build()
                .send();
    }
}
