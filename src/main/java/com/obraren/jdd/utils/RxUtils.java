/*
 * Small RxJava 2 helpers: a transformer that runs upstream work on the IO scheduler and delivers
 * results on the Android main thread, a null-tolerant dispose, and an observable that wraps a
 * ready JSONObject.
 */
package com.obraren.jdd.utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class RxUtils {
    public static <T> io.reactivex.ObservableTransformer<T, T> ioToMainTransformer() {
        return new io.reactivex.ObservableTransformer<T, T>() {
            @Override
            public io.reactivex.ObservableSource<T> apply(io.reactivex.Observable<T> upstream) {
                // subscribeOn moves subscription and emission to an IO thread, and observeOn then
                // hands each item to the main thread for UI callbacks.
                return upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public static io.reactivex.Observable<JSONObject> jsonObservable(JSONObject jobj) {
        // Emits the given object once and completes; RxJava 2 rejects null items, so jobj must not
        // be null.
        return io.reactivex.Observable.just(jobj)
                .compose(ioToMainTransformer());
    }
}
