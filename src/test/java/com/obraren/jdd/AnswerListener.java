/*
 * Adapts NoHttp's four-step callback to a test that polls for the result. Success and failure both
 * store the Response in the shared AtomicReference, so a waiting thread sees whichever arrived;
 * start and finish do nothing.
 */
package com.obraren.jdd;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.concurrent.atomic.AtomicReference;

/** Keeps a JddApi call's answer, whether it succeeded or failed (a null holder keeps nothing). */
public class AnswerListener<T> implements OnResponseListener<T> {
    private final AtomicReference<Response<T>> answer;

    public AnswerListener(AtomicReference<Response<T>> answer) {
        this.answer = answer;
    }

    @Override
    public void onStart(int what) {
    }

    @Override
    public void onSucceed(int what, Response<T> response) {
        // A later answer replaces an earlier one, and the what code is ignored.
        if (answer != null) answer.set(response);
    }

    @Override
    public void onFailed(int what, Response<T> response) {
        if (answer != null) answer.set(response);
    }

    @Override
    public void onFinish(int what) {
    }
}
