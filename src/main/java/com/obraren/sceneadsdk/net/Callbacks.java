/*
 * Hands a result or an error message to a DataCallback through AsyncRunner rather than calling it
 * directly; a null callback is ignored.
 */
package com.obraren.sceneadsdk.net;

import com.obraren.sceneadsdk.thread.AsyncRunner;

public class Callbacks {
    public static <T> void deliver(final DataCallback<T> callback, final T data) {
        if (callback != null) {
            AsyncRunner.execute(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(data);
                }
            });
        }
    }

    /**
     * Takes the raw DataCallback type, so any callback accepts the message whatever its data type.
     */
    public static void deliverError(final DataCallback callback, final String error) {
        if (callback != null) {
            AsyncRunner.execute(new Runnable() {
                @Override
                public void run() {
                    callback.onError(error);
                }
            });
        }
    }
}
