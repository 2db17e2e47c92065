// Stand-in for OkGo's callback.AbsCallback (com.lzy.net:okgo, not served).
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/** What a request reports; everything but convertResponse runs on the main thread. */
public abstract class AbsCallback<T> {
    public void onStart(Request<T, ? extends Request> request) {
    }

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
    }

    public void onFinish() {
    }

    public void downloadProgress(Progress progress) {
    }

    /** Turns the HTTP response into the body; runs on okhttp's thread. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;
}
