/*
 * Response type for a bill advertisement: the data payload holds an ad configuration with an image
 * URL and a redirect URL, plus a new-user flag.
 */
package com.obraren.jdd.entity;

import com.obraren.jdd.http.JddCommonResponse;

public class BillAdData extends JddCommonResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * Read through getData().getAppAdConfig(); getUrl and getRedirectUrl then give the two
         * addresses.
         */
        private AppAdConfig appAdConfig;
        /**
         * A boolean here, while UserInfoBean keeps a field of the same name as an int.
         */
        private boolean isNewUser;

        public AppAdConfig getAppAdConfig() {
            return appAdConfig;
        }

        public boolean isNewUser() {
            return isNewUser;
        }
    }

    public static class AppAdConfig {

        private String url;
        private String redirectUrl;

        public String getUrl() {
            return url;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }
    }
}
