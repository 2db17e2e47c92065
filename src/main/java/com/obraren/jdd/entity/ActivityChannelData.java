/*
 * Response type that adds a data payload holding one activity channel string, read through getData
 * and then getActivityChannel.
 */
package com.obraren.jdd.entity;

import com.obraren.jdd.http.JddCommonResponse;

public class ActivityChannelData extends JddCommonResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private String activity_channel;

        public String getActivityChannel() {
            return activity_channel;
        }
    }
}
