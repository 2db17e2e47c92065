/*
 * Fetches the newcomer red packet only while a stored SharedPrefs flag is unset. The first call
 * flips the flag and posts request 10105, and the handler receives the packet string from the
 * response. Later calls pass "" straight to the handler.
 */
package com.obraren.jdd.utils;

import android.app.Activity;

import com.annimon.stream.Optional;
import com.annimon.stream.function.Consumer;
import com.obraren.jdd.entity.response.GetNewUserRewardResponse;
import com.obraren.jdd.http.JddApi;

/**
 * 主要功能: 新手上路奖励
 */


public class NewcomerRewardUtils {
    private static final String newcomerRewardKey = "key_NewcomerReward_isfirst";
    public static void showNewcomerReward(Activity activity, Consumer<String> handler) {
        if(SharedPrefs.getBooleanWithDefault(newcomerRewardKey, true)) {
            // The flag is cleared before the request is sent, so a failed or empty response is not
            // retried on a later call.
            SharedPrefs.putBoolean(newcomerRewardKey, false);

            JddApi.post(10105, GetNewUserRewardResponse.class, null, t -> dispatchRewardPacket(handler, t));
        } else {
            // asked before: no packet, as when the request fails
            handler.accept("");
        }
    }

    /**
     * 分发新手上路红包
     * @param handler 分发结果处理事件
     * @param t 返回的结果
     */
    private static void dispatchRewardPacket(Consumer handler, Optional<GetNewUserRewardResponse> t) {
        // A missing response, data object or packet all collapse to "", so the handler always gets
        // a non-null string.
        String packet = t.map(GetNewUserRewardResponse::getData)
                .map(GetNewUserRewardResponse.Data::getPacket).orElse("");
        handler.accept(packet);
    }

}
