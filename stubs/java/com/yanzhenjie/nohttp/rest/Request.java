/*
 * Stand-in for NoHttp 1.1.x (com.yanzhenjie.nohttp, not served): a request whose subclass turns
 * the response body into T. A JSON body set with setDefineRequestBodyForJson is sent as is.
 */
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.RequestMethod;

public abstract class Request<T> {
    private final String url;
    private final RequestMethod method;
    private String jsonBody;
    private volatile boolean canceled;

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public abstract T parseResponse(Headers headers, byte[] body) throws Exception;

    public void setDefineRequestBodyForJson(String json) {
        this.jsonBody = json;
    }

    public String url() {
        return url;
    }

    public RequestMethod getRequestMethod() {
        return method;
    }

    public String getJsonBody() {
        return jsonBody;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
