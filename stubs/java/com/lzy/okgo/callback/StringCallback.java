// Stand-in for OkGo's callback.StringCallback (com.lzy.net:okgo, not served).
package com.lzy.okgo.callback;

public abstract class StringCallback extends AbsCallback<String> {
    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        return response.body().string();
    }
}
