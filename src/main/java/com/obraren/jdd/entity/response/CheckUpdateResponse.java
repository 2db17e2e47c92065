/*
 * Read-only shape that JddApi.checkUpdate parses the update-check answer into. The caller reads
 * the four fields through data, which mirrors the answer's nested JSON object, so the field names
 * must match its keys.
 */
package com.obraren.jdd.entity.response;

import com.obraren.jdd.http.JddCommonResponse;

/**
 * The answer of the update check: the newest version, what changed, where its apk is, and whether
 * the update is forced (isCloseHide 1: the dialog has no close). No url: no update.
 */
public class CheckUpdateResponse extends JddCommonResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String version;
        private String detail;
        private String url;
        /**
         * An int flag, not a boolean; an absent key leaves it 0.
         */
        private int isCloseHide;

        public String getVersion() {
            return version;
        }

        public String getDetail() {
            return detail;
        }

        public String getUrl() {
            return url;
        }

        public int getIsCloseHide() {
            return isCloseHide;
        }
    }
}
