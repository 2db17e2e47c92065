/*
 * Fetches the click-guide config for an ad position from the core service, caches it by position
 * id, and draws a bottom strip over the top activity on demand. requestGuideConfig must have
 * succeeded for a position before showGuide can show anything for it. Every read and write of the
 * cache holds the map's own lock. guideView tracks the single strip currently attached, so showing
 * a new one first removes the old one.
 */
package com.obraren.sceneadsdk.guideClickFullAd;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.adloader.SceneAd;
import com.obraren.sceneadsdk.guideClickFullAd.callback.AdGuideCallback;
import com.obraren.sceneadsdk.guideClickFullAd.data.AdGuideBean;
import com.obraren.sceneadsdk.net.BaseNetApi;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The guide that asks the user to click a full-screen ad for a reward: its config per position
 * comes from the server, and it shows as a strip at the bottom of the top activity.
 */
public class AdGuideManager extends BaseNetApi {
    private static volatile AdGuideManager instance;
    /**
     * Maps a position id to its last fetched config. A later fetch for the same id overwrites the
     * earlier entry.
     */
    private final Map<Integer, AdGuideBean> configs = new HashMap<>();
    /**
     * The strip currently attached to some activity's window, or null when none is shown.
     */
    private TextView guideView;

    private AdGuideManager(Context context) {
        super(context);
    }

    /**
     * Double-checked lazy singleton, and only the context of the first call reaches BaseNetApi.
     */
    public static AdGuideManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AdGuideManager.class) {
                if (instance == null) {
                    instance = new AdGuideManager(context);
                }
            }
        }
        return instance;
    }

    @Override
    protected String getPath() {
        return "scenead_core_service";
    }

    /** GET .../api/ad/guide/{positionId}; the answer is kept for showGuide. */
    public void requestGuideConfig(final int positionId, final AdGuideCallback callback) {
        newRequestBuilder()
                .url(buildUrl("/api/ad/guide/" + positionId))
                .method(Request.Method.GET)
                .success(new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // fastjson maps the reply's keys onto the bean by name. Missing keys leave
                        // isShow at 0 and guideReward null, and a null result is reported as a
                        // failure.
                        AdGuideBean bean = JSON.parseObject(String.valueOf(response), AdGuideBean.class);
                        if (bean == null) {
                            callback.onFail("no guide config");
                            return;
                        }
                        // The config is stored before onSuccess, so a callback that calls
                        // showGuide at once already finds it.
                        synchronized (configs) {
                            configs.put(positionId, bean);
                        }
                        callback.onSuccess(bean);
                    }
                })
                .fail(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // getMessage() comes from Throwable and may be null, so onFail must accept
                        // a null message.
                        callback.onFail(error.getMessage());
                    }
                })
                .build()
                .send();
    }

    /** Shows the position's guide over the top activity; nothing without a config or activity. */
    public void showGuide(int positionId) {
        AdGuideBean bean;
        synchronized (configs) {
            bean = configs.get(positionId);
        }
        Activity activity = SceneAd.getTopActivity();
        // A finishing activity is skipped, because a view added to it would disappear with the
        // activity.
        if (bean == null || activity == null || activity.isFinishing()) {
            return;
        }
        // Removes any earlier strip first, so repeated calls never stack strips and guideView
        // always points at the one attached.
        hideGuide();
        guideView = new TextView(activity);
        // The config's reward text is appended to a fixed prompt. When guideReward is null, a
        // fixed fallback word is used instead.
        guideView.setText("点击广告领取" + (bean.getGuideReward() != null ? bean.getGuideReward() : "奖励"));
        guideView.setTextColor(Color.WHITE);
        // #CC000000 is black at alpha 0xCC, about 80% opaque.
        guideView.setBackgroundColor(Color.parseColor("#CC000000"));
        guideView.setGravity(Gravity.CENTER);
        // setPadding takes pixels, not dp. The decor view is a FrameLayout, so the Gravity.BOTTOM
        // in the FrameLayout params on the next statement pins the strip to the window's bottom,
        // drawn over the activity's content.
        guideView.setPadding(24, 24, 24, 24);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(guideView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /**
     * Detaches the strip from its parent and forgets it. With no strip shown, this only clears the
     * field.
     */
    public void hideGuide() {
        // The parent check covers a strip that its window already dropped, in which case
        // getParent() is null and there is nothing to remove.
        if (guideView != null && guideView.getParent() instanceof ViewGroup) {
            ((ViewGroup) guideView.getParent()).removeView(guideView);
        }
        guideView = null;
    }
}
