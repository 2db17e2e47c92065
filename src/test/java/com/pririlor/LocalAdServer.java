/*
 * Runs an HTTP server on a free loopback port and then swaps OkGo's shared OkHttp client for one
 * that sends every request there, so tests can check what the code under test sent without
 * reaching real hosts. The server's handler thread adds lines to a blocking queue, and the test
 * thread drains that queue through await. The OkGo client is global, so close must run after each
 * test to replace it.
 */
package com.pririlor;

import com.lzy.okgo.OkGo;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Local stand-in for the ad server hosts: every OkGo request, whatever host it names, goes to
 * 127.0.0.1. Records "METHOD path body" per request and answers body "ok" (bytes of the path for
 * a path ending in .apk).
 */
public final class LocalAdServer implements AutoCloseable {
    private final HttpServer server;
    private final BlockingQueue<String> requests = new LinkedBlockingQueue<>();

    public LocalAdServer() throws IOException {
        // Port 0 makes the system choose a free port, which is read back once the server has
        // started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // getPath leaves out the query, so a bodiless GET to /a?x=1 is logged as "GET /a "
            // with a trailing space.
            requests.add(exchange.getRequestMethod() + " " + path + " " + read(exchange.getRequestBody()));
            // For /files/game.apk the reply is those 15 path bytes; any other path gets the 2
            // bytes of ok.
            byte[] body = (path.endsWith(".apk") ? path : "ok").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        final int port = server.getAddress().getPort();
        OkGo.getInstance().setOkHttpClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            HttpUrl local = chain.request().url().newBuilder().scheme("http").host("127.0.0.1").port(port).build();
            return chain.proceed(chain.request().newBuilder().url(local).build());
        }).build());
    }

    /** The next request whose line contains text, skipping others; fails after 5 s. */
    public String await(String text) throws InterruptedException {
        // Lines that don't match are taken off the queue and lost to later calls, and the 5 s
        // limit applies to each poll, so a steady flow of other requests can keep this waiting
        // longer.
        for (String r; (r = requests.poll(5, TimeUnit.SECONDS)) != null; ) {
            if (r.contains(text)) {
                return r;
            }
        }
        throw new AssertionError("no request with " + text);
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Override
    public void close() {
        server.stop(0);
        // later calls fail at once rather than reach the named hosts
        OkGo.getInstance().setOkHttpClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            throw new IOException("no ad server");
        }).build());
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) != -1; ) {
            out.write(b, 0, n);
        }
        return out.toString("UTF-8");
    }
}
