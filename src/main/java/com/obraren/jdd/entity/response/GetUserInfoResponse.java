/*
 * Wraps the shared UserInfo under data; LoginResponse extends this class, so login and bind
 * answers parse into the same shape.
 */
package com.obraren.jdd.entity.response;

import com.obraren.jdd.http.JddCommonResponse;

/**
 * Answer of getUserInfo (10004), updateUserInfo (10005) and bindFinancePhone (10012).
 */
public class GetUserInfoResponse extends JddCommonResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private UserInfo userInfo;

        public UserInfo getUserInfo() {
            return userInfo;
        }

    }
}
