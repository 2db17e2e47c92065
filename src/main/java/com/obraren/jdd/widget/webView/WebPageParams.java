/*
 * Plain data holder pairing an integer mode with an optional Extras bundle of title, url, imageUrl
 * and shareText strings. Accessors only get and set fields, with no validation, so mode defaults
 * to 0 and every string and the extras object default to null.
 */
package com.obraren.jdd.widget.webView;

public class WebPageParams {
    private int mode;
    private Extras extras;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public Extras getExtras() {
        return extras;
    }

    public void setExtras(Extras extras) {
        this.extras = extras;
    }

    /**
     * Static nested type, so it can be created without an enclosing WebPageParams; every field may
     * be null.
     */
    public static class Extras {
        private String title;
        private String url;
        private String imageUrl;
        private String shareText;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getShareText() {
            return shareText;
        }

        public void setShareText(String shareText) {
            this.shareText = shareText;
        }
    }
}
