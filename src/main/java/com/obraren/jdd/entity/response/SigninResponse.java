/*
 * Adds sign-in data to the common response: a show flag, a first flag, a sign count and a new-user
 * flag, all exposed through getters only.
 */
package com.obraren.jdd.entity.response;

import com.obraren.jdd.http.JddCommonResponse;

public class SigninResponse extends JddCommonResponse {

    private SigninResponseData data;

    /**
     * Nothing in this class assigns data, so it stays null unless something outside the class
     * fills it.
     */
    public SigninResponseData getData() {
        return data;
    }

    public static class SigninResponseData {

        /**
         * The fields are package-private and have no setters, so only code in this package or
         * reflection can set them, and unset values read as false or 0.
         */
        boolean show;
        boolean first;
        int signCount;
        boolean isNewUser;

        public boolean isShow() {
            return show;
        }

        public boolean isFirst() {
            return first;
        }

        public int getSignCount() {
            return signCount;
        }

        public boolean isNewUser() {
            return isNewUser;
        }
    }
}
