/*
 * Posts a first sign-in reward request with fixed business parameters. When the parsed
 * UserInfoBean response carries data, it shows a reward dialog with the coin amount and time from
 * that data.
 */
package com.obraren.jdd.utils;

import android.content.Context;

import com.annimon.stream.Optional;
import com.annimon.stream.function.Function;
import com.obraren.jdd.entity.UserInfoBean;
import com.obraren.jdd.http.JddApi;
import com.obraren.jdd.http.JddUrls;
import com.obraren.sceneadsdk.jddFirstDialog.JddFirstDialog;

import java.util.Map;

public class SignInRewardUtils {
    //首次签到获得奖励，弹窗提示
    public static void grantFirstSignInReward(final Context context) {
        if (context == null) {
            return;
        }

        // The callback gets the parsed response as an Optional, so an empty result passes through
        // without showing anything.
        JddApi.getInst().post(
                JddUrls.getAccountUrl(99099),
                UserInfoBean.class,
                SignInRewardUtils::addFirstSignInParams,
                optResponse -> showRewardFromResponse(context, optResponse));
    }

    private static void addFirstSignInParams(Map params) {
        params.put("businessType", "10036");
        params.put("reason", "记点点首次签到");
    }

    private static void showRewardFromResponse(Context context, Optional<UserInfoBean> optResponse) {
        optResponse.map((Function<UserInfoBean, UserInfoBean.Data>) UserInfoBean::getData)
                .ifPresent(data -> {
                    showRewardFromData(context, data);
                });
    }

    private static void showRewardFromData(Context context, UserInfoBean.Data data) {
        showRewardDialog(context, data.getAwardCoin(), data.getAwarDtime());
    }

    private static void showRewardDialog(Context context, int rewardCoin, long rewardEndDate) {
        // A zero or negative coin amount shows no dialog. For example, awardCoin 0 stops here.
        if (rewardCoin <= 0) {
            return;
        }

        // A negative time is clamped to 0, so -5 becomes 0 before the dialog starts.
        if (rewardEndDate < 0) {
            rewardEndDate = 0;
        }

        JddFirstDialog.start(context, rewardCoin, rewardEndDate);
    }

}
