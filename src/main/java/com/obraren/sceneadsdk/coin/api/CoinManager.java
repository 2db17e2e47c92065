/*
 * A double-checked singleton wraps one CoinApi built from the application context. Each call turns
 * the raw JSON answer into a UserInfoBean with fastjson and posts it on the default EventBus. Add,
 * subtract and first sign-in always post their END event, with the bean on success and null on
 * failure, so subscribers can treat END as done and a null bean as failed. Errors go to
 * NetErrorHandler first.
 */
package com.obraren.sceneadsdk.coin.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.coin.data.UserInfoBean;
import com.obraren.sceneadsdk.coin.event.CoinEvent;
import com.obraren.sceneadsdk.event.SdkEvent;
import com.obraren.sceneadsdk.net.Callbacks;
import com.obraren.sceneadsdk.net.DataCallback;
import com.obraren.sceneadsdk.net.NetErrorHandler;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * The user's coins, kept by the SDK server. Each result is posted as a CoinEvent (CoinEventHandler
 * relays them to the host's CoinCallback); failures are toasted.
 */
public class CoinManager {
    private static volatile CoinManager instance;
    private final Context context;
    private final CoinApi api;

    private CoinManager(Context context) {
        // The application context is kept, so the singleton and its CoinApi keep no activity
        // alive.
        this.context = context.getApplicationContext();
        api = new CoinApi(this.context);
    }

    public static CoinManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CoinManager.class) {
                if (instance == null) {
                    instance = new CoinManager(context);
                }
            }
        }
        return instance;
    }

    /** Reads the coins; posts CoinEvent 2. */
    public void refreshUserCoin() {
        // A failure here only goes to NetErrorHandler and no CoinEvent is posted, so a subscriber
        // waiting for USER_INFO hears nothing.
        api.getUserInfo(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                EventBus.getDefault().post(new CoinEvent(CoinEvent.USER_INFO, parse(response)));
            }
        }, toastError());
    }

    /** Adds coins; posts CoinEvent 12 with the new coins on success, then 13 either way. */
    public void addCoin(int coin, int eventId, String bizId, final DataCallback<UserInfoBean> callback) {
        // The argument order changes here: eventId becomes the API's actionId, coin moves second,
        // and bizId is sent as the reason. For example, addCoin(10, 3, "task", cb) sends actionId
        // 3, coin 10, reason "task".
        api.addCoin(eventId, coin, bizId, coinTask(callback), coinTaskFailed(callback));
    }

    /** Takes coins; same events as addCoin. */
    public void subtractCoin(int coin, int eventId, String bizId) {
        // No callback is passed, so a caller learns the result only from the CoinEvents.
        api.subtractCoin(eventId, coin, bizId, coinTask(null), coinTaskFailed(null));
    }

    /**
     * The first sign-in reward: CoinEvent 22 with the new coins and SdkEvent 0 on success, then
     * CoinEvent 23 either way.
     */
    public void claimFirstSignInCoin() {
        api.claimFirstSignInCoin(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                UserInfoBean info = parse(response);
                // These are posted one after another in this order, and both CoinEvents carry the
                // same bean.
                EventBus.getDefault().post(new CoinEvent(CoinEvent.SIGN_START, info));
                EventBus.getDefault().post(new SdkEvent(0));
                EventBus.getDefault().post(new CoinEvent(CoinEvent.SIGN_END, info));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetErrorHandler.handleError(context, error);
                EventBus.getDefault().post(new CoinEvent(CoinEvent.SIGN_END, null));
            }
        });
    }

    private Response.Listener<JSONObject> coinTask(final DataCallback<UserInfoBean> callback) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                UserInfoBean info = parse(response);
                // START and END carry the same bean and are posted back to back, before the
                // callback hears of the result.
                EventBus.getDefault().post(new CoinEvent(CoinEvent.COIN_TASK_START, info));
                EventBus.getDefault().post(new CoinEvent(CoinEvent.COIN_TASK_END, info));
                Callbacks.deliver(callback, info);
            }
        };
    }

    private Response.ErrorListener coinTaskFailed(final DataCallback<UserInfoBean> callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetErrorHandler.handleError(context, error);
                EventBus.getDefault().post(new CoinEvent(CoinEvent.COIN_TASK_END, null));
                // The message can be null when the VolleyError carries none.
                Callbacks.deliverError(callback, error.getMessage());
            }
        };
    }

    private Response.ErrorListener toastError() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetErrorHandler.handleError(context, error);
            }
        };
    }

    private static UserInfoBean parse(JSONObject response) {
        // The whole answer is turned back into text and mapped onto UserInfoBean by fastjson, so
        // the bean's fields are filled from the answer's top-level keys of the same names.
        return JSON.parseObject(String.valueOf(response), UserInfoBean.class);
    }
}
