/*
 * Replaces placeholder tokens in UI text with the reward unit name and the host app's name,
 * caching both in static fields after the first lookup. It also maps numeric ad slot ids onto a
 * few fixed slot ids by range.
 */
package com.obraren.sceneadsdk.text;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.obraren.sceneadsdk.adloader.SceneAd;
import com.obraren.sceneadsdk.util.app.ActionRecorder;

public class RewardTextHelper {

    //广告位id
    public static String coinTaskAdId = "15100", videoAdId = "14000", luckyAdId = "15001", defaultAdId = "1", webAdId = "17400";

    public static final String rewardUnitToken = "REWARD_UNIT";

    public static final String appNameToken = "APP_NAME";

    /**
     * Public and writable; a non-empty value set here is returned by getRewardUnitName without
     * consulting the config.
     */
    public static String rewardUnitName;

    private static String appName;

    public static void replaceRewardUnitInView(TextView view) {
        if (view == null) {
            return;
        }

        CharSequence text = view.getText();
        if (text != null) {
            String newStr = text.toString().replaceAll(rewardUnitToken, getRewardUnitName());
            view.setText(newStr);
        }
    }

    public static String replaceRewardUnit(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }

        return text.replaceAll(rewardUnitToken, getRewardUnitName());
    }

    /**
     * Checks the cached value first, then the SDK config's reward unit, then a fallback chosen by
     * app id: 15100 gives 积分 and anything else gives 现金豆. The result is cached, so later config
     * changes are not seen.
     */
    public static String getRewardUnitName() {
        if (!TextUtils.isEmpty(rewardUnitName)) {
            return rewardUnitName;
        }

        String adId = SceneAd.getAppId();
        String unitName = "";

        if (SceneAd.getConfig() != null) {
            unitName = SceneAd.getConfig().getRewardUnit();
        }

        if (!TextUtils.isEmpty(unitName)) {
            rewardUnitName = unitName;
        } else if ("15100".equals(adId)) {
            rewardUnitName = "积分";
        } else {
            rewardUnitName = "现金豆";
        }
        return rewardUnitName;
    }

    public static String replaceAppName(Context context, String text) {
        if (context != null && !TextUtils.isEmpty(text)) {
            // The app name is looked up on the first call with text and reused afterwards.
            if (TextUtils.isEmpty(appName)) {
                appName = ActionRecorder.getAppName(context, context.getPackageName());
            }

            String newStr = text.replaceAll(appNameToken, appName);
            return newStr;
        }
        return text;
    }

    /**
     * Maps an id by numeric range onto one fixed slot id: "14020" gives "14000", "15050" gives
     * "15001", and "500" gives "1". Ids that cannot be parsed or fall in no range, such as
     * "16000", are returned unchanged.
     */
    public static String normalizeAdId(String adId) {
        if (!StringUtils.isEmpty(adId)) {
            try {
                int id = Integer.parseInt(adId);
                if (14000 <= id && id <= 14499) return videoAdId;
                else if (15100 <= id && id <= 15999) return coinTaskAdId;
                else if (-1 <= id && id <= 1499) return defaultAdId;
                else if (15000 <= id && id <= 15099) return luckyAdId;
                else if (17400 <= id && id <= 17499) return webAdId;
            } catch(Exception e) {
                e.printStackTrace();
            }
        }

        return adId;
    }
}
