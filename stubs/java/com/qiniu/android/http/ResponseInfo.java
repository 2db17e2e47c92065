// Stand-in for the Qiniu cloud upload SDK (com.qiniu:qiniu-android-sdk 7.3.x is served, but its form
// upload needs a Qiniu-signed token and posts a multipart form to the upload host's root, so it
// cannot reach the app's local server): sends the file to "<upload url>?token=&key=".
package com.qiniu.android.http;

/** The outcome of an upload: the HTTP status (or a negative code of its own) and the error text. */
public final class ResponseInfo {
    public static final int NetworkError = -1;
    public static final int Cancelled = -2;

    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }
}
