/*
 * Turns a request error into a short toast and reports whether it was a Volley error. Both
 * handleError overloads funnel into showErrorToast. It picks a message by error type and falls
 * back to a generic network message. It shows the toast at once on the main thread and through
 * AsyncRunner otherwise.
 */
package com.obraren.sceneadsdk.net;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.thread.AsyncRunner;
import com.obraren.sceneadsdk.util.toast.ToastUtils;

/**
 * 错误处理
 */

public class NetErrorHandler {

    public static boolean handleError(Context context, Object error) {
        Exception exception = null;
        // Anything that is not an Exception, including null, becomes null, which still shows the
        // generic toast and returns false.
        if (error != null && error instanceof Exception) {
            exception = (Exception) error;
        }
        return NetErrorHandler.showErrorToast(context, exception, null);
    }

    /**
     * 处理请求错误, 并提示错误信息
     *
     * @return 是否为网络请求错误
     */
    public static boolean handleError(Context context, Exception error) {
        return NetErrorHandler.showErrorToast(context, error, null);
    }


    public static boolean showErrorToast(final Context context, Exception error, String errorMsg) {
        if (context == null) {
            return false;
        }
        // Stays false unless error is a VolleyError; a plain exception or null still shows a toast
        // but returns false.
        boolean hasError = false;
        if (error != null) {
            if (error instanceof VolleyError) {
                hasError = true;
                // Checked before the Volley subclasses so the server's own "msg" text wins; for
                // any VolleyError the errorMsg argument is overwritten.
                if (error instanceof StarbabaServerError) {
                    //自定义错误
                    errorMsg = ((StarbabaServerError) error).getMessage();
                } else if (error instanceof TimeoutError) {
                    //超时
                    errorMsg = context.getString(R.string.sceneAdSdk_network_error_timeout_tips);
                } else if (error instanceof ServerError) {
                    //服务器出错
                    errorMsg = context.getString(R.string.sceneAdSdk_network_error_server_error_tips);
                } else if (error instanceof ParseError) {
                    //解析出错
                    errorMsg = context.getString(R.string.sceneAdSdk_network_error_parse_error_tips);
                } else if (error instanceof NetworkError) {
                    errorMsg = context.getString(R.string.sceneAdSdk_net_work_error);
                } else if (error instanceof AuthFailureError) {
                    errorMsg = context.getString(R.string.sceneAdSdk_net_work_error);
                } else {
                    errorMsg = context.getString(R.string.sceneAdSdk_net_work_error);
                }
            }
        }

        // Covers a null or blank message and the case where neither an error nor a message was
        // given; a StarbabaServerError whose message is "  " trims to empty and gets the generic
        // text.
        if (errorMsg == null || TextUtils.isEmpty(errorMsg.trim())) {
            errorMsg = context.getString(R.string.sceneAdSdk_net_work_error);
        }

        // Only the main thread shows the toast directly; other threads pass it to AsyncRunner.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ToastUtils.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
        } else {
            final String text = errorMsg;
            AsyncRunner.execute(new Runnable() {
                @Override
                public void run() {
                    if (context != null) {
                        ToastUtils.makeText(context, text, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        return hasError;
    }

}
