/*
 * A serializable holder for the status code and message that every service answer carries; callers
 * read the code to tell success from failure and the message to explain it.
 */
package com.obraren.jdd.http;

import java.io.Serializable;

/**
 * What every answer of the app's services carries: code 1 is success (see JddUrls' codes).
 */
public class JddCommonResponse implements Serializable {

    /**
     * Stays 0 until it is set, so an answer that arrives without a code never reads as success.
     */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
