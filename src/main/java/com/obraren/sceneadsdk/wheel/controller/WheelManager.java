/*
 * Drives the big-wheel screen: loading wheel data, drawing, claiming a reward, doubling coins and
 * claiming the ad-click award. The first four post a CoinUpdateEvent start code before the
 * request. They then post a success code, carrying the parsed bean where there is one, or a
 * failure code. The UI therefore learns results through EventBus subscriptions, not callbacks. The
 * codes come in start/success/failure triples: 1/3/2 for data, 4/6/5 for the draw, 7/9/8 for
 * rewards and 10/12/11 for doubling. The ad-click award posts no events and only shows a toast
 * when coins were granted.
 */
package com.obraren.sceneadsdk.wheel.controller;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.log.Logger2;
import com.obraren.sceneadsdk.net.NetErrorHandler;
import com.obraren.sceneadsdk.text.RewardTextHelper;
import com.obraren.sceneadsdk.thread.AsyncRunner;
import com.obraren.sceneadsdk.util.toast.ToastUtils;
import com.obraren.sceneadsdk.wheel.data.WheelDataBean;
import com.obraren.sceneadsdk.wheel.data.WheelGetReward;
import com.obraren.sceneadsdk.wheel.data.WheelLotteyDarwBean;
import com.obraren.sceneadsdk.wheel.event.CoinUpdateEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 大转盘的逻辑类
 */
public class WheelManager {
    private Context context;

    private static String tag = "WheelController";

    private WheelNetApi netApi;
    private volatile static WheelManager instance;

    /**
     * Only the application context is kept. It is used for error handling and for toasts long
     * after the caller's screen may have gone.
     */
    private WheelManager(Context context) {
        this.context = context.getApplicationContext();
        netApi = new WheelNetApi(context.getApplicationContext());
    }

    /**
     * Double-checked locking creates the single instance. Only the first caller's context is used.
     */
    public static WheelManager getInstance(Context context) {
        if (instance == null) {
            synchronized (WheelManager.class) {
                if (instance == null) {
                    instance = new WheelManager(context);
                }
            }
        }
        return instance;
    }


    /**
     * 获取转盘数据
     */
    public void fetchWheelData() {
        EventBus.getDefault().post(new CoinUpdateEvent(1));
        netApi.fetchTurntableIndex(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The whole reply is parsed with fastjson into the bean, which subscribers receive
                // inside event 3.
                WheelDataBean data = JSON.parseObject(response.toString(), WheelDataBean.class);
                EventBus.getDefault().post(new CoinUpdateEvent(3, data));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure here posts only event 2; NetErrorHandler is not called.
                EventBus.getDefault().post(new CoinUpdateEvent(2));
            }
        });
    }

    /**
     * 转盘抽奖
     */
    public void fetchLotteryDraw() {
        EventBus.getDefault().post(new CoinUpdateEvent(4));
        netApi.fetchTurntable(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                WheelLotteyDarwBean lotteyDarwBean = JSON.parseObject(response.toString(), WheelLotteyDarwBean.class);
                EventBus.getDefault().post(new CoinUpdateEvent(6, lotteyDarwBean));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Event 5 is posted first, and only then does NetErrorHandler get the context and
                // the error.
                EventBus.getDefault().post(new CoinUpdateEvent(5));
                NetErrorHandler.handleError(context, error);
            }
        });
    }

    /**
     *  领取奖励
     */
    public void getReward(int id) {
        EventBus.getDefault().post(new CoinUpdateEvent(7));
        netApi.fetchExtConfig(id, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The parsed reward bean reaches subscribers inside event 9.
                WheelGetReward reward = JSON.parseObject(response.toString(), WheelGetReward.class);
                EventBus.getDefault().post(new CoinUpdateEvent(9, reward));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(new CoinUpdateEvent(8));
            }
        });
    }

    /**
     *  金币翻倍
     */
    public void doubleReward(int coinDetailId, int businessType, int coinDetailType) {
        EventBus.getDefault().post(new CoinUpdateEvent(10));
        netApi.doubleCoin(coinDetailId, businessType, coinDetailType, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Success posts event 12 without the reply body. Subscribers that need the new
                // balance must fetch it themselves.
                EventBus.getDefault().post(new CoinUpdateEvent(12));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The order is the reverse of the draw: NetErrorHandler runs first, then event 11
                // is posted.
                NetErrorHandler.handleError(context, error);
                EventBus.getDefault().post(new CoinUpdateEvent(11));
            }
        });
    }

    public void requestClickAdReward() {
        netApi.clickAdAward(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // optJSONObject returns null when the key is missing or is not an object. optInt
                // then returns 0 for a missing actualCoin, and a value of 0 or less shows no
                // toast.
                JSONObject userCoinDetail = response.optJSONObject("userCoinDetail");
                if (userCoinDetail != null) {
                    int reward = userCoinDetail.optInt("actualCoin");
                    if (reward > 0) {
                        // The toast is shown through AsyncRunner on the UI thread. Example:
                        // actualCoin 50 fills %d with 50, followed by the unit name from
                        // RewardTextHelper.
                        AsyncRunner.runInUIThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.makeText(context, String.format("恭喜点击广告获得%d%s奖励!", reward, RewardTextHelper.getRewardUnitName()), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed award is only logged; the user sees nothing.
                Logger2.logError(tag, "requestWheelClickAdReward onErrorResponse : + " + error.getMessage());
            }
        });
    }

}
