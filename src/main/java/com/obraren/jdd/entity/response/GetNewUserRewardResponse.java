/*
 * Parsed by JddApi.getNewUserReward; the whole reward is the single string packet inside data,
 * which is null when the key is missing.
 */
package com.obraren.jdd.entity.response;

import com.obraren.jdd.http.JddCommonResponse;

/**
 * New-user reward answer (10105).
 */
public class GetNewUserRewardResponse extends JddCommonResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private String packet;

        public String getPacket() {
            return packet;
        }

    }
}
