/*
 * Receives either the requested data or an error message for one request.
 */
package com.obraren.sceneadsdk.net;

public interface DataCallback<T> {

    void onSuccess(T data);

    void onError(String message);
}
