/*
 * Download contract with two overloads: one leaves progress handling to the implementer, the other
 * reports through the given NoHttp DownloadListener.
 */
package com.obraren.jdd.callback;

import com.yanzhenjie.nohttp.download.DownloadListener;

/**
 * A bound service that downloads files: to savePath, with its own progress handling, or reporting
 * to the given listener instead.
 */
public interface FileDownloader {
    void startDownload(String url, String savePath);

    void startDownload(String url, String savePath, DownloadListener listener);
}
