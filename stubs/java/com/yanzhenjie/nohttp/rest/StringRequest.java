/*
 * Stand-in for NoHttp 1.1.x (com.yanzhenjie.nohttp, not served): a request answered as text.
 */
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.RequestMethod;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringRequest extends Request<String> {
    private static final Pattern CHARSET = Pattern.compile("charset=([\\w-]+)", Pattern.CASE_INSENSITIVE);

    public StringRequest(String url, RequestMethod method) {
        super(url, method);
    }

    @Override
    public String parseResponse(Headers headers, byte[] body) {
        return parseResponseString(headers, body);
    }

    /** The body decoded with the charset the Content-Type names, UTF-8 otherwise. */
    public static String parseResponseString(Headers headers, byte[] body) {
        if (body == null) return "";
        Charset charset = StandardCharsets.UTF_8;
        String type = headers == null ? null : headers.getContentType();
        if (type != null) {
            Matcher m = CHARSET.matcher(type);
            if (m.find() && Charset.isSupported(m.group(1))) charset = Charset.forName(m.group(1));
        }
        return new String(body, charset);
    }
}
