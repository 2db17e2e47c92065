// Stand-in for JsBridge's BridgeHandler (com.github.lzyzsd:jsbridge, not served).
package com.github.lzyzsd.jsbridge;

/** Java side of a handler the page calls by name; the answer goes back through the function. */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
