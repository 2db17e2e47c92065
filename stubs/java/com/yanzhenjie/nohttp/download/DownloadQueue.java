/*
 * Stand-in for NoHttp 1.1.x (com.yanzhenjie.nohttp, not served): runs downloads on a worker
 * thread, writing the body to fileFolder/fileName, and reports on the main thread.
 */
package com.yanzhenjie.nohttp.download;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.Headers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadQueue {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());

    /** NoHttp starts the queue's dispatchers here; this stand-in's executor runs as soon as work is added. */
    public void start() {
    }

    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        executor.execute(() -> {
            try {
                File file = new File(request.fileFolder, request.fileName);
                if (request.isDeleteOld && file.exists()) file.delete();
                file.getParentFile().mkdirs();
                HttpURLConnection conn = (HttpURLConnection) new URL(request.url).openConnection();
                conn.setRequestMethod(request.method.name());
                int code = conn.getResponseCode();
                if (code >= 400) throw new IOException("HTTP " + code);
                Headers headers = new Headers(conn.getHeaderFields());
                long total = conn.getContentLengthLong();
                // isRange is ignored and the whole file is fetched again, so isResume is always
                // false and rangeSize 0; NoHttp resumes from the existing file's length when
                // isRange is set.
                main.post(() -> listener.onStart(what, false, 0, headers, total));
                long count = 0;
                int lastProgress = -1;
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                        count += n;
                        int progress = total > 0 ? (int) (count * 100 / total) : 0;
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            final long c = count;
                            // Speed is always 0 in this stub; NoHttp passes a measured speed.
                            main.post(() -> listener.onProgress(what, progress, c, 0));
                        }
                    }
                }
                request.finished = true;
                main.post(() -> listener.onFinish(what, file.getAbsolutePath()));
            } catch (Exception e) {
                request.finished = true;
                main.post(() -> listener.onDownloadError(what, e));
            }
        });
    }
}
