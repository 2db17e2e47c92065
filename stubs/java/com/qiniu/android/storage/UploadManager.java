// Stand-in for the Qiniu cloud upload SDK (com.qiniu:qiniu-android-sdk 7.3.x is served, but its form
// upload needs a Qiniu-signed token and posts a multipart form to the upload host's root, so it
// cannot reach the app's local server): sends the file to "<upload url>?token=&key=".
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class UploadManager {

    private final String uploadUrl;

    /** uploadUrl stands in for the Configuration that names Qiniu's upload host. */
    public UploadManager(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    /** Uploads on a worker thread; the handler gets the key, the status and the answer on the main thread. */
    public void put(File file, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        new Thread(() -> {
            ResponseInfo info;
            JSONObject answer = null;
            if (options != null && options.cancellationSignal != null && options.cancellationSignal.isCancelled()) {
                info = new ResponseInfo(ResponseInfo.Cancelled, "cancelled by user");
            } else {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(uploadUrl + "?token="
                            + URLEncoder.encode(token, "UTF-8") + "&key=" + URLEncoder.encode(key, "UTF-8")).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", options != null && options.mimeType != null
                            ? options.mimeType : "application/octet-stream");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(Files.readAllBytes(file.toPath()));
                    }
                    if (options != null && options.progressHandler != null) {
                        options.progressHandler.progress(key, 1.0);
                    }
                    int code = connection.getResponseCode();
                    String body = read(code < 400 ? connection.getInputStream() : connection.getErrorStream());
                    answer = code == 200 ? new JSONObject(body) : null;
                    info = new ResponseInfo(code, code == 200 ? null : body);
                } catch (Exception e) {
                    info = new ResponseInfo(ResponseInfo.NetworkError, e.toString());
                }
            }
            ResponseInfo result = info;
            JSONObject response = answer;
            new Handler(Looper.getMainLooper()).post(() -> handler.complete(key, result, response));
        }).start();
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream input = in) {
                byte[] buffer = new byte[4096];
                for (int n; (n = input.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
            }
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
