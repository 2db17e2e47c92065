/*
 * Tree of a push message. It holds title and content, server id and send time, and responseType
 * choosing the target. responseParams holds launch plus launchParams, which carry the urls, label
 * and mini program data for that target. Every class in the tree is Serializable, so the whole
 * message can be written with Java serialization; a nested type that is not Serializable would
 * fail with NotSerializableException.
 */
package com.obraren.jdd.entity.response;

import java.io.Serializable;

/**
 * A push message's payload (JSON); responseType 1 H5, 2 app page, 3 mini program, 4 other.
 */
public class PushMessageInfo implements Serializable {

    private String title;
    private String content;
    private String server_id;
    private String send_time;
    private int responseType;
    /**
     * pass_through is the only field with a setter, so it can be changed after parsing while the
     * rest stay as received.
     */
    private int pass_through;
    private ResponseParamsBean responseParams;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getServer_id() {
        return server_id;
    }

    public String getSend_time() {
        return send_time;
    }

    public int getResponseType() {
        return responseType;
    }

    public int getPass_through() {
        return pass_through;
    }

    public void setPass_through(int pass_through) {
        this.pass_through = pass_through;
    }

    public ResponseParamsBean getResponseParams() {
        return responseParams;
    }

    public static class ResponseParamsBean implements Serializable {

        private String launch;
        private LaunchParamsBean launchParams;

        public String getLaunch() {
            return launch;
        }

        public LaunchParamsBean getLaunchParams() {
            return launchParams;
        }

        public static class LaunchParamsBean implements Serializable {

            private String htmlUrl;
            private String appUrl;
            private String label;
            /** A mini program's original id and version (0 release, 1 test, 2 preview), as an ad's. */
            private String originalId;
            /**
             * Pairs with originalId above; as an int, a missing key reads as 0, the release
             * version per the note above.
             */
            private int programType;

            public String getHtmlUrl() {
                return htmlUrl;
            }

            public String getAppUrl() {
                return appUrl;
            }

            public String getLabel() {
                return label;
            }

            public String getOriginalId() {
                return originalId;
            }

            public int getProgramType() {
                return programType;
            }

        }
    }
}
