package com.obraren.jdd.utils;

import io.reactivex.a.b.a;
import io.reactivex.disposables.b;

import org.json.JSONObject;

public class RxUtils {
    public static <T> io.reactivex.ab<T, T> ioToMainTransformer() {
        return new io.reactivex.ab<T, T>() {
            @Override
            public io.reactivex.aa<T> a(io.reactivex.w<T> upstream) {
                return upstream.c(io.reactivex.f.a.b())
                        .a(a.a());
            }
        };
    }

    public static void dispose(b disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public static io.reactivex.w<JSONObject> jsonObservable(JSONObject jobj) {
        return io.reactivex.w.a(jobj)
                .a(ioToMainTransformer());
    }
}
