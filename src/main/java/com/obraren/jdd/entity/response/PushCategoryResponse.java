/*
 * Parsed by JddApi.pushCategory; data is an untyped Object, so any JSON shape there parses.
 */
package com.obraren.jdd.entity.response;

import com.obraren.jdd.http.JddCommonResponse;

/**
 * Answer of pushCategory (20005); data is non-null on success.
 */
public class PushCategoryResponse extends JddCommonResponse {

    private Object data;

    public Object getData() {
        return data;
    }

}
