// Stand-in for the Qiniu cloud upload SDK (com.qiniu:qiniu-android-sdk 7.3.x is served, but its form
// upload needs a Qiniu-signed token and posts a multipart form to the upload host's root, so it
// cannot reach the app's local server): sends the file to "<upload url>?token=&key=".
package com.qiniu.android.storage;

import java.util.Map;

public final class UploadOptions {
    final String mimeType;
    final UpProgressHandler progressHandler;
    final UpCancellationSignal cancellationSignal;

    /** params and checkCrc are taken and not used here. */
    public UploadOptions(Map<String, String> params, String mimeType, boolean checkCrc,
                         UpProgressHandler progressHandler, UpCancellationSignal cancellationSignal) {
        this.mimeType = mimeType;
        this.progressHandler = progressHandler;
        this.cancellationSignal = cancellationSignal;
    }
}
