// Stand-in for JsBridge's CallBackFunction (com.github.lzyzsd:jsbridge, not served).
package com.github.lzyzsd.jsbridge;

/** Receives the answer to a bridge call. */
public interface CallBackFunction {
    void onCallBack(String data);
}
