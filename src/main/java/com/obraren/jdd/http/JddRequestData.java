/*
 * Builds request metadata when constructed: a header from AppContext, the current millisecond
 * timestamp, and an MD5 sign of a fixed prefix joined with that same timestamp.
 */
package com.obraren.jdd.http;

import com.obraren.jdd.AppContext;
import com.obraren.jdd.utils.HashUtils;

public class JddRequestData {

    private static final String SIGN_HEAD = "SIGN_SALT_PLACEHOLDER";

    private JddRequestHeader phead;

    private long timestamp;

    private String sign;

    public JddRequestData() {
        phead = AppContext.getInstance().buildRequestHeader();
        timestamp = System.currentTimeMillis();
        sign = HashUtils.md5(SIGN_HEAD + timestamp);
    }

}
