/*
 * Carries an integer type and a phone number for an SMS code request. The constructor takes the
 * type first and the phone second.
 */
package com.obraren.jdd.entity.request;

import com.obraren.jdd.http.JddRequestData;

/**
 * @Description: 获取验证码请求Json
 */
public class GetSmsCodeRequestData extends JddRequestData{

    /**
     * phone : string
     * type : 0
     */

    private int type;
    private String phone;

    public GetSmsCodeRequestData(int type, String phone) {
        this.type = type;
        this.phone = phone;
    }
}
