/*
 * Wraps the idiom quiz endpoints in one process-wide object. Each method builds a URL from
 * NetConfig.getApiHost() plus a fixed path, sends it through NetRequest and parses the JSON reply
 * with fastjson. Home data, the extra-reward list and the double reward come back through a
 * DataCallback. Answer submission also posts an AnswerResultEvent, and extra-reward claims report
 * only through ExtraRewardResultEvent on the default EventBus. Two values derived from replies
 * outlive single requests: the ad interval from the last home-data reply and a streak of rewarded
 * answers updated by each submitAnswer reply.
 */
package com.obraren.sceneadsdk.idiom_answer.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.idiom_answer.data.AnswerResultData;
import com.obraren.sceneadsdk.idiom_answer.data.ExtraRewardData;
import com.obraren.sceneadsdk.idiom_answer.data.GetExtraRewardResultBean;
import com.obraren.sceneadsdk.idiom_answer.data.HomeDataBean;
import com.obraren.sceneadsdk.idiom_answer.event.AnswerResultEvent;
import com.obraren.sceneadsdk.idiom_answer.event.ExtraRewardResultEvent;
import com.obraren.sceneadsdk.net.Callbacks;
import com.obraren.sceneadsdk.net.DataCallback;
import com.obraren.sceneadsdk.net.NetConfig;
import com.obraren.sceneadsdk.net.NetErrorHandler;
import com.obraren.sceneadsdk.net.NetRequest;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成语答题相关接口api
 */
public class IdiomAnswerApi {
    private static final String INDEX_PATH = "scenead_core_service/api/idiom/index";
    private static final String SUBMIT_ANSWER_PATH = "scenead_core_service/api/idiom/submitAnswer";
    private static final String EXT_REWARD_LIST_PATH = "scenead_core_service/api/idiom/extRewardList";
    private static final String EXT_REWARD_PATH = "scenead_core_service/api/idiom/extReward";
    private static final String REWARD_DOUBLE_PATH = "scenead_core_service/api/idiom/rewardDouble";
    /** 默认广告展示的答题次数间隔 */
    private static final int DEFAULT_AD_INTERVAL_TIMES = 3;

    /**
     * Holds the application context, so the static instance does not keep the Activity or Dialog
     * that first asked for it.
     */
    private final Context context;
    /** 广告展示的答题次数间隔 */
    private int adShowIntervalAnswerTimes = DEFAULT_AD_INTERVAL_TIMES;

    /**
     * Volatile so the double-checked locking in getInstance sees a fully constructed object on
     * every thread.
     */
    private volatile static IdiomAnswerApi instance;
    private IdiomAnswerApi(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used; later calls return the same instance and ignore their
     * argument.
     */
    public static IdiomAnswerApi getInstance(Context context) {
        if (instance == null) {
            synchronized (IdiomAnswerApi.class) {
                if (instance == null) {
                    instance = new IdiomAnswerApi(context);
                }
            }
        }
        return instance;
    }

    /**
     * 获取成语答题首页数据
     */
    public void loadHomeData(final DataCallback<HomeDataBean> callback) {
        String url = NetConfig.getApiHost() + INDEX_PATH;
        NetRequest.builder(context)
                .setUrl(url)
                .setListener(new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        HomeDataBean homeData = JSON.parseObject(jsonObject.toString(), HomeDataBean.class);
                        // Overwrites the stored interval with whatever the server sent, including
                        // zero; the getter maps non-positive values back to the default.
                        adShowIntervalAnswerTimes = homeData.getAdShowIntervalAnswerTimes();
                        Callbacks.deliver(callback, homeData);
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Only the message text of the VolleyError reaches the callback; unlike
                        // submitAnswer, no NetErrorHandler call is made here.
                        Callbacks.deliverError(callback, volleyError.getMessage());
                    }
                })
                .setMethod(0)
                .build()
                .send();
    }

    /** 连续答对题目数量，答错时重置 */
    private int consecutiveRightCount;

    /**
     * 提交答题
     * @param idiomSubjectId 问题的id
     * @param answer 提交的答案
     * @param callback 请求结果回调
     */
    public void submitAnswer(int idiomSubjectId, String answer, final DataCallback<AnswerResultData> callback) {
        // Both request fields travel as a JSON body. org.json's put throws only for a null key, so
        // with these literal keys the catch is not reached, and a null answer leaves the answer
        // key out.
        String url = NetConfig.getApiHost() + SUBMIT_ANSWER_PATH;
        JSONObject body = new JSONObject();
        try {
            body.put("answer", answer);
            body.put("idiomSubjectId", idiomSubjectId);
        } catch (JSONException ignored) {
        }
        NetRequest.builder(context)
                .setUrl(url)
                .setBody(body)
                .setListener(new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        AnswerResultData result = JSON.parseObject(jsonObject.toString(), AnswerResultData.class);
                        // A reply with awardCoin above zero counts as a right answer and extends
                        // the streak; anything else resets it, so rewards of 10, 10, 0 take the
                        // count to 1, 2, 0.
                        if (result.getAwardCoin() > 0) {
                            consecutiveRightCount++;
                        } else {
                            consecutiveRightCount = 0;
                        }
                        // The event is posted before the callback, and AnswerPresenter passes no
                        // callback, so the event is how its results reach subscribers.
                        EventBus.getDefault().post(new AnswerResultEvent(AnswerResultEvent.TYPE_LOADED, result));
                        Callbacks.deliver(callback, result);
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Failures post a TYPE_FAILED event without data and leave the streak
                        // untouched.
                        EventBus.getDefault().post(new AnswerResultEvent(AnswerResultEvent.TYPE_FAILED));

                        Callbacks.deliverError(callback, volleyError.getMessage());
                        NetErrorHandler.handleError(context, volleyError);
                    }
                })
                .setMethod(1)
                .build()
                .send();
    }

    /**
     * Counts rewarded replies in a row since the last unrewarded one; it lives only in memory and
     * starts at zero with the instance.
     */
    public int getConsecutiveRightCount() {
        return consecutiveRightCount;
    }

    /**
     * 获取额外奖励列表
     */
    public void loadExtraRewardList(final DataCallback<ExtraRewardData> callback) {
        String url = NetConfig.getApiHost() + EXT_REWARD_LIST_PATH;
        NetRequest.builder(context)
                .setUrl(url)
                .setListener(new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        ExtraRewardData data = JSON.parseObject(jsonObject.toString(), ExtraRewardData.class);
                        Callbacks.deliver(callback, data);
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Callbacks.deliverError(callback, volleyError.getMessage());
                    }
                })
                .setMethod(0)
                .build()
                .send();
    }

    /**
     * 领取答题额外奖励
     * @param level 额外奖励等级
     */
    public void receiveExtraReward(final int level) {
        // Has no callback: the outcome is reported only through ExtraRewardResultEvent, which the
        // extra-reward dialog subscribes to.
        String url = NetConfig.getApiHost() + EXT_REWARD_PATH;
        JSONObject body = new JSONObject();
        try {
            body.put("extRewardLevel", level);
        } catch (JSONException ignored) {
        }
        NetRequest.builder(context)
                .setUrl(url)
                .setBody(body)
                .setListener(new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        GetExtraRewardResultBean result = JSON.parseObject(jsonObject.toString(), GetExtraRewardResultBean.class);
                        // Stamps the requested level onto the parsed bean, overriding any level
                        // parsed from the reply, so the dialog can remove the matching row.
                        result.setLevel(level);
                        EventBus.getDefault().post(new ExtraRewardResultEvent(ExtraRewardResultEvent.TYPE_LOADED, result));
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // The failure event carries no data, so a subscriber cannot tell which
                        // level failed.
                        EventBus.getDefault().post(new ExtraRewardResultEvent(ExtraRewardResultEvent.TYPE_FAILED));
                        NetErrorHandler.handleError(context, volleyError);
                    }
                })
                .setMethod(1)
                .build()
                .send();
    }

    /**
     * 领取双倍奖励
     */
    public void rewardDouble(final DataCallback<Integer> callback) {
        String url = NetConfig.getApiHost() + REWARD_DOUBLE_PATH;
        NetRequest.builder(context)
                .setUrl(url)
                .setListener(new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // optInt yields 0 when doubleAwardCoin is missing or not numeric, so a
                        // reply without it is delivered as a success of 0.
                        Callbacks.deliver(callback, jsonObject.optInt("doubleAwardCoin"));
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Callbacks.deliverError(callback, volleyError.getMessage());
                    }
                })
                .setMethod(1)
                .build()
                .send();
    }

    /**
     * 广告展示的答题次数间隔
     */
    public int getAdShowIntervalAnswerTimes() {
        // A non-positive stored value falls back to the default, so a server value of 0 returns 3
        // and a value of 5 returns 5.
        if (adShowIntervalAnswerTimes <= 0) {
            return DEFAULT_AD_INTERVAL_TIMES;
        }
        return adShowIntervalAnswerTimes;
    }
}
