package com.obraren.jdd.entity.response;

import com.obraren.jdd.http.JddCommonResponse;

/**
 * Answer of login (10001) and bind (10006).
 */
public class LoginResponse extends JddCommonResponse {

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
