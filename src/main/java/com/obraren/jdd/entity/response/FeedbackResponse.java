/*
 * Parsed by JddApi.feedback; data is an untyped Object, so any JSON shape there parses.
 */
package com.obraren.jdd.entity.response;

import com.obraren.jdd.http.JddCommonResponse;

/**
 * Answer of feedback (10007); data is non-null on success.
 */
public class FeedbackResponse extends JddCommonResponse {

    private Object data;

    public Object getData() {
        return data;
    }

}
