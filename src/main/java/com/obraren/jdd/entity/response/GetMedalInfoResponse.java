/*
 * Read-only shape of the medal answer: data wraps medalShow, which carries the medal's id, name
 * and description. Each level mirrors one JSON object and is null when its key is missing, so
 * check data and medalShow before reading fields.
 */
package com.obraren.jdd.entity.response;

import com.obraren.jdd.http.JddCommonResponse;

/**
 * A newly earned medal.
 */
public class GetMedalInfoResponse extends JddCommonResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private MedalShow medalShow;

        public MedalShow getMedalShow() {
            return medalShow;
        }

        public static class MedalShow {

            private int id;
            private String name;
            private String description;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getDescription() {
                return description;
            }

        }
    }
}
