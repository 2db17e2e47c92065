/*
 * Generic response wrapper adding a typed data payload to JddCommonResponse.
 */
package com.obraren.jdd.http;

public class DataResponse<T> extends JddCommonResponse {
    private T data;

    public T getData() {
        return data;
    }
}
