/*
 * Stand-in for NoHttp 1.1.x (com.yanzhenjie.nohttp, not served): a file to fetch into a folder.
 */
package com.yanzhenjie.nohttp.download;

import com.yanzhenjie.nohttp.RequestMethod;

public class DownloadRequest {
    final String url;
    final RequestMethod method;
    final String fileFolder;
    final String fileName;
    final boolean isRange;
    final boolean isDeleteOld;
    volatile boolean finished;

    public DownloadRequest(String url, RequestMethod method, String fileFolder, String fileName, boolean isRange,
                           boolean isDeleteOld) {
        this.url = url;
        this.method = method;
        this.fileFolder = fileFolder;
        this.fileName = fileName;
        this.isRange = isRange;
        this.isDeleteOld = isDeleteOld;
    }

    public boolean isFinished() {
        return finished;
    }
}
