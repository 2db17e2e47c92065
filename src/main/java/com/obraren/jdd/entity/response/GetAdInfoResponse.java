/*
 * Parsed by JddApi.getAdInfo; data holds a list of Ads, each with an image, texts, link targets,
 * tracking url lists, a time window and a source. isJddAdInfo and isApiAdInfo sort every ad into
 * exactly one of two kinds, by whether dsp_ad_source is set. Field names, snake_case ones
 * included, are the answer's keys as written, so renaming any of them breaks its parsing.
 */
package com.obraren.jdd.entity.response;

import com.obraren.jdd.http.JddCommonResponse;
import java.util.List;

/**
 * Answer of the ad service: the ads for one slot.
 */
public class GetAdInfoResponse extends JddCommonResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * Null when the answer has no ads key.
         */
        private List<Ads> ads;

        public List<Ads> getAds() {
            return ads;
        }

        public static class Ads {

            private String image;
            private String url;
            private String title;
            private String sub_title;
            private String jump_url;
            private String jump_title;
            private String adtype;
            /**
             * Each tracking field is a list, so one event may be reported to several urls;
             * JddApi.checkThirdPartAd sends one url per call.
             */
            private List<String> impr_url;
            private List<String> click_url;
            private List<String> sensors_ad_show_url;
            private List<String> sensors_ad_click_url;
            private long startTime;
            private long endTime;
            private String originalId;
            private String dsp_ad_source;
            private String redirectUrl;
            private int redirectType;
            private int programType;
            private int need_login;

            public String getImage() {
                return image;
            }

            /**
             * The only setter, so the image can be swapped after parsing while every other field
             * stays as the answer gave it.
             */
            public void setImage(String image) {
                this.image = image;
            }

            public String getUrl() {
                return url;
            }

            public String getTitle() {
                return title;
            }

            public String getSub_title() {
                return sub_title;
            }

            public String getJump_url() {
                return jump_url;
            }

            public String getJump_title() {
                return jump_title;
            }

            public String getAdtype() {
                return adtype;
            }

            public List<String> getImpr_url() {
                return impr_url;
            }

            public List<String> getClick_url() {
                return click_url;
            }

            public List<String> getSensors_ad_show_url() {
                return sensors_ad_show_url;
            }

            public List<String> getSensors_ad_click_url() {
                return sensors_ad_click_url;
            }

            public long getStartTime() {
                return startTime;
            }

            public long getEndTime() {
                return endTime;
            }

            public String getOriginalId() {
                return originalId;
            }

            public String getDsp_ad_source() {
                return dsp_ad_source;
            }

            public String getRedirectUrl() {
                return redirectUrl;
            }

            public int getRedirectType() {
                return redirectType;
            }

            public int getProgramType() {
                return programType;
            }

            public int getNeed_login() {
                return need_login;
            }

            /** An ad of the app's own service (redirect by type); the others come from an ad API. */
            public boolean isJddAdInfo() {
                // A null source or one of zero length gives true; any other text gives false, even
                // a single space, because isEmpty does not trim.
                return dsp_ad_source == null || dsp_ad_source.isEmpty();
            }

            public boolean isApiAdInfo() {
                // Exact negation of isJddAdInfo, so the two kinds never overlap and every ad is
                // one of them.
                return !isJddAdInfo();
            }

        }
    }
}
