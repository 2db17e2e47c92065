/*
 * An immutable event carrying a what code and the close-ad Config; both are fixed at construction
 * and only read back through the getters.
 */
package com.obraren.sceneadsdk.signInDialog.event;

/** Whether an ad shows when the sign-in dialog closes: what 1 with the config read. */
public class CloseAdConfigEvent {
    private final int what;
    private final Config data;

    /** isShow 1 shows the ad. */
    public static class Config {
        /**
         * An int rather than a boolean; when nothing sets it, it stays 0, which is not the showing
         * value.
         */
        private int isShow;

        public int getIsShow() {
            return isShow;
        }

        public void setIsShow(int isShow) {
            this.isShow = isShow;
        }
    }

    public CloseAdConfigEvent(int what, Config data) {
        this.what = what;
        this.data = data;
    }

    public int getWhat() {
        return what;
    }

    public Config getData() {
        return data;
    }
}
