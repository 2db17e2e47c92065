/*
 * Carries one username string, set by the constructor. This class neither reads it nor exposes it
 * afterwards.
 */
package com.obraren.jdd.entity.request;

import com.obraren.jdd.http.JddRequestData;

/**
 * @Description: 获取JDD用户信息请求数据
 *
 */
public class GetUserInfoRequestDataJdd extends JddRequestData{

    private String username;

    public GetUserInfoRequestDataJdd(String username) {
        this.username = username;
    }
}
