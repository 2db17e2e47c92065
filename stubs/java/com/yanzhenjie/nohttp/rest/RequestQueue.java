/*
 * Stand-in for NoHttp 1.1.x (com.yanzhenjie.nohttp, not served): runs requests over
 * HttpURLConnection on worker threads and calls the listener back on the main thread.
 */
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.RequestMethod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private final ExecutorService executor;
    private final Handler main = new Handler(Looper.getMainLooper());

    public RequestQueue(int threadPoolSize) {
        executor = Executors.newFixedThreadPool(threadPoolSize);
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        post(() -> {
            if (listener != null) listener.onStart(what);
        });
        executor.execute(() -> {
            Response<T> response = execute(request);
            post(() -> {
                if (listener == null || request.isCanceled()) return;
                if (response.isSucceed()) {
                    listener.onSucceed(what, response);
                } else {
                    listener.onFailed(what, response);
                }
                listener.onFinish(what);
            });
        });
    }

    /** NoHttp starts the queue's dispatchers here; this stand-in's pool runs as soon as work is added. */
    public void start() {
    }

    private void post(Runnable r) {
        main.post(r);
    }

    /** Runs the request on this thread. */
    public static <T> Response<T> execute(Request<T> request) {
        int code = -1;
        Headers headers = new Headers();
        try {
            HttpURLConnection conn = open(request.url(), request.getRequestMethod());
            String json = request.getJsonBody();
            if (json != null && request.getRequestMethod() == RequestMethod.POST) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            code = conn.getResponseCode();
            headers = new Headers(conn.getHeaderFields());
            byte[] body = readAll(code >= 400 ? conn.getErrorStream() : conn.getInputStream());
            conn.disconnect();
            // A status of 400 or more becomes a failure here without parsing the body; NoHttp
            // still parses it and calls onSucceed, leaving the status code for the caller to
            // check.
            if (code >= 400) {
                return new Response<>(code, headers, null, new IOException("HTTP " + code));
            }
            return new Response<>(code, headers, request.parseResponse(headers, body), null);
        } catch (Exception e) {
            return new Response<>(code, headers, null, e);
        }
    }

    static HttpURLConnection open(String url, RequestMethod method) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method.name());
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        return conn;
    }

    static byte[] readAll(InputStream in) throws IOException {
        if (in == null) return new byte[0];
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = is.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
