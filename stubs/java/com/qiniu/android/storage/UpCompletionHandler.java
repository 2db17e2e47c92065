// Stand-in for the Qiniu cloud upload SDK (com.qiniu:qiniu-android-sdk 7.3.x is served, but its form
// upload needs a Qiniu-signed token and posts a multipart form to the upload host's root, so it
// cannot reach the app's local server): sends the file to "<upload url>?token=&key=".
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {
    void complete(String key, ResponseInfo info, JSONObject response);
}
