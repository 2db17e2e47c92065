/*
 * Carries a phone number and a code, both set once by the constructor with no checks.
 */
package com.obraren.jdd.entity.request;

import com.obraren.jdd.http.JddRequestData;

public class BindFinancePhoneRequest extends JddRequestData {

    private String phone;
    private String code;

    public BindFinancePhoneRequest(String phone, String code) {
        this.phone = phone;
        this.code = code;
    }
}
