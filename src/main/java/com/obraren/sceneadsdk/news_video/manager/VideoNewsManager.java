/*
 * Keeps one process-wide instance for the video news feature, built on the application context.
 * fetchVideoList loads a page of videos and delivers it, tagged with the page number, through a
 * DataCallback. setProgress records watch progress capped at 100; reaching 100 while no reward is
 * running calls rewardCoins. rewardCoins posts VideoNewsEvent codes on EventBus around a CoinApi
 * addCoin call and resets progress only on success. The touch-guide flag is read once from
 * SharedPreferences and then cached in memory.
 */
package com.obraren.sceneadsdk.news_video.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.coin.api.CoinApi;
import com.obraren.sceneadsdk.coin.data.AddCoinDetailBean;
import com.obraren.sceneadsdk.coin.data.UserInfoBean;
import com.obraren.sceneadsdk.net.Callbacks;
import com.obraren.sceneadsdk.net.DataCallback;
import com.obraren.sceneadsdk.net.NetConfig;
import com.obraren.sceneadsdk.net.NetErrorHandler;
import com.obraren.sceneadsdk.net.NetRequest;
import com.obraren.sceneadsdk.news_video.event.VideoNewsEvent;
import com.obraren.sceneadsdk.news_video.data.VideoItemBean;
import com.obraren.sceneadsdk.news_video.data.VideoNewsLists;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 视频新闻管理器
 */
public class VideoNewsManager {

    private static final int VIDEO_COIN_ACTION_ID = 10035;
    private static final String VIDEO_FINISH_TASK_KEY = "完成视频新闻观看";
    private final Context appContext;
    private float progress;
    /**
     * True while an addCoin call is running; it stops setProgress from starting a second reward.
     */
    private volatile boolean rewarding;
    private CoinApi coinRequest;
    /**
     * Ensures only the first of a run of failures goes to NetErrorHandler; a successful response
     * resets it.
     */
    private boolean errorReported;
    /**
     * Null means the preference has not been read yet.
     */
    private Boolean touchGuideShown;

    private static volatile VideoNewsManager instance;

    private VideoNewsManager(Context context) {
        this.appContext = context.getApplicationContext();
        this.coinRequest = new CoinApi(appContext);
    }

    /**
     * Double-checked locking on a volatile field; only the first caller's context is used, and
     * later contexts are ignored.
     */
    public static VideoNewsManager getInstance(Context context) {
        if (instance == null) {
            synchronized (VideoNewsManager.class) {
                if (instance == null) {
                    instance = new VideoNewsManager(context);
                }
            }
        }
        return instance;
    }

    public void fetchVideoList(final int pageNum, final DataCallback<VideoNewsLists> callback) {
        String address = NetConfig.getAdHost() + "scenead_news_service/api/video/getList";
        NetRequest.builder(appContext)
                .setUrl(address)
                .setListener(new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response == null) {
                            Callbacks.deliverError(callback, "没数据");
                            return;
                        }
                        String videos = response.optString("videoList");
                        List<VideoItemBean> videoLists = JSON.parseArray(videos, VideoItemBean.class);
                        VideoNewsLists videoNewsLists = new VideoNewsLists();
                        // The requested page number is echoed so the caller can tell which page a
                        // response belongs to.
                        videoNewsLists.setPageNum(pageNum);
                        videoNewsLists.setVideoList(videoLists);
                        Callbacks.deliver(callback, videoNewsLists);
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Callbacks.deliverError(callback, error.getMessage());
                    }
                })
                .setMethod(0)
                .build()
                .send();
    }


    /**
     * 设置有效观看进度
     */
    public void setProgress(float progress) {
        // Caps but does not floor the value, e.g. 120 is stored as 100 and triggers a reward;
        // negative values are kept as given.
        this.progress = Math.min(progress, 100);
        if (this.progress >= 100 && !rewarding) {
            rewardCoins();
        }
    }

    public float getProgress() {
        return progress;
    }

    /**
     * 奖励金币
     */
    public void rewardCoins() {
        // Set before the request so repeated progress updates at 100 cannot start a second reward.
        rewarding = true;
        EventBus.getDefault().post(new VideoNewsEvent(0));
        // 发放金币成功后，进度值及时回退
        coinRequest.addCoin(VIDEO_COIN_ACTION_ID, 0, VIDEO_FINISH_TASK_KEY, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                errorReported = false;
                // The response is parsed as UserInfoBean; code 1 carries the credited coins, and
                // code 2 is sent when no coin detail came back.
                AddCoinDetailBean detailBean = JSON.parseObject(response.toString(), UserInfoBean.class).getUserCoinDetail();
                if (detailBean != null) {
                    int actualCoin = detailBean.getActualCoin();
                    // Progress is reset while rewarding is still true, and 0 is below 100 anyway,
                    // so this call cannot start another reward.
                    setProgress(0);
                    rewarding = false;
                    EventBus.getDefault().post(new VideoNewsEvent(1, actualCoin));
                } else {
                    rewarding = false;
                    EventBus.getDefault().post(new VideoNewsEvent(2));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!errorReported) {
                    NetErrorHandler.handleError(appContext, error);
                    errorReported = true;
                }
                // Progress stays at 100 on failure, so the next setProgress call at 100 retries
                // the reward.
                EventBus.getDefault().post(new VideoNewsEvent(2));
                rewarding = false;
            }
        });
    }

    /**
     * 是否显示过滑动提示
     */
    public boolean isTouchGuideShown() {
        // The first call reads the stored flag; later calls use the cached value.
        if (touchGuideShown == null) {
            touchGuideShown = appContext.getSharedPreferences("scene_adk_news", Context.MODE_PRIVATE)
                    .getBoolean("key_had_show_video_touch_guide", false);
        }
        return touchGuideShown;
    }

    public void markTouchGuideShown() {
        // The cache is updated before the asynchronous apply, so isTouchGuideShown returns true at
        // once.
        touchGuideShown = true;
        SharedPreferences.Editor editor = appContext.getSharedPreferences("scene_adk_news", Context.MODE_PRIVATE)
                .edit();
        editor.putBoolean("key_had_show_video_touch_guide", true);
        editor.apply();
    }
}
