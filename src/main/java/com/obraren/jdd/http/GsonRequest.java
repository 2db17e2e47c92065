/*
 * NoHttp request that decodes the response body to a string, logs it, and parses it with Gson into
 * the class given at construction. Any parse exception is logged with the raw text and gives a
 * null result, so listeners must treat null like a bad response.
 */
package com.obraren.jdd.http;

import com.google.gson.Gson;
import com.obraren.jdd.utils.LogUtils2;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.StringRequest;

public class GsonRequest<T> extends Request<T> {

    private Class<T> responseType;
    private boolean lenient;

    public GsonRequest(String url, RequestMethod requestMethod, Class<T> responseType, boolean lenient) {
        super(url, requestMethod);
        this.responseType = responseType;
        this.lenient = lenient;
    }

    public GsonRequest(String url, Class<T> responseType) {
        // Defaults the method to POST.
        this(url, RequestMethod.POST, responseType);
    }

    public GsonRequest(String url, RequestMethod requestMethod, Class<T> responseType) {
        // Defaults lenient to false.
        this(url, requestMethod, responseType, false);
    }

    @Override
    public T parseResponse(Headers headers, byte[] bytes) {
        String result = StringRequest.parseResponseString(headers, bytes);
        String showStr = String.format("\n返回结果：%s\n", result);
        LogUtils2.log(showStr);
        T data = null;
        try {
            Gson gson = new Gson();
            // A new Gson is built for each response; an empty body also yields null here rather
            // than an exception.
            data = gson.fromJson(result, responseType);
        } catch (Exception e) {
            LogUtils2.log("*** Gson解析数据出错：" + result);
        }
        return data;
    }

}
