package com.obraren.jdd.entity.request;

import com.obraren.jdd.http.JddRequestData;

public class LoginRequestData extends JddRequestData{

    private String code;
    private String username;
    private int type;
    private String openid;
    private String nickname;
    private int gender;
    private String headImg;

    /**
     * 登录请求数据
     *
     * @param type
     * @param code
     * @param username
     */
    public LoginRequestData(int type, String code, String username) {
        // This form leaves openid, nickname and headImg null and gender 0.
        this.type = type;
        this.username = username;
        this.code = code;
    }

    /**
     * 登录请求数据
     *
     * @param type
     * @param username
     * @param nickname
     * @param openid
     * @param gender
     * @param headImg
     */
    public LoginRequestData(int type, String username, String nickname, String openid, int gender, String headImg) {
        // This form takes no code, so code stays null; username comes before nickname and openid
        // in the argument list.
        this.type = type;
        this.username = username;
        this.openid = openid;
        this.nickname = nickname;
        this.gender = gender;
        this.headImg = headImg;
    }
}
