/*
 * Builds an ad-related request whose seven string values live in a nested Properties holder,
 * turning each null or empty argument into an empty string before it is stored. Only the
 * constructor fills that holder. The field is private and has no getter, so the instance built
 * here cannot be reached from outside the class, although Properties itself accepts any value,
 * null included, through its public setters.
 */
package com.obraren.jdd.entity.request;

import android.text.TextUtils;

import com.obraren.jdd.http.JddRequestData;

public class AdSensorRequest extends JddRequestData {

    /**
     * Created when the field is declared, so the holder already exists when the constructor calls
     * its setters; without this those calls would throw a NullPointerException.
     */
    private Properties properties = new Properties();

    /**
     * Each argument passes through getString first. For example, a null ad_url is stored as "" and
     * "https" is stored unchanged.
     */
    public AdSensorRequest(String app_title, String title, String url, String distinct_id, String ad_headline
            , String ad_subheading, String ad_url) {
        properties.setApp_title(getString(app_title));
        properties.set$title(getString(title));
        properties.setUrl(getString(url));
        properties.setDistinct_id(getString(distinct_id));
        properties.setAd_headline(getString(ad_headline));
        properties.setAd_subheading(getString(ad_subheading));
        properties.setAd_url(getString(ad_url));
    }

    /**
     * TextUtils.isEmpty is true for both null and a zero-length string. So null gives "", "" gives
     * "", and "abc" gives "abc". A string of spaces counts as non-empty and is kept as it is.
     */
    private String getString(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    public static class Properties {
        private String app_title;
        /**
         * The field name starts with a dollar sign, and its accessors are named get$title and
         * set$title to match.
         */
        private String $title;
        private String url;
        private String distinct_id;
        private String ad_headline;
        private String ad_subheading;
        private String ad_url;

        public String getApp_title() {
            return app_title;
        }

        public void setApp_title(String app_title) {
            this.app_title = app_title;
        }

        public String get$title() {
            return $title;
        }

        public void set$title(String title) {
            this.$title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getDistinct_id() {
            return distinct_id;
        }

        public void setDistinct_id(String distinct_id) {
            this.distinct_id = distinct_id;
        }

        public String getAd_headline() {
            return ad_headline;
        }

        public void setAd_headline(String ad_headline) {
            this.ad_headline = ad_headline;
        }

        public String getAd_subheading() {
            return ad_subheading;
        }

        public void setAd_subheading(String ad_subheading) {
            this.ad_subheading = ad_subheading;
        }

        public String getAd_url() {
            return ad_url;
        }

        public void setAd_url(String ad_url) {
            this.ad_url = ad_url;
        }
    }
}
