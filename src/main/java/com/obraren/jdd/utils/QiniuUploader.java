/*
 * Uploads a file to Qiniu storage through the app's shared UploadManager and logs its progress.
 * cancelUpload stops an upload by setting a static flag that the upload's cancellation signal
 * polls. Invalid input returns silently without calling the handler. One flag serves all uploads,
 * so cancelling affects every upload under way, and the next uploadFile call clears it.
 */
package com.obraren.jdd.utils;

import android.text.TextUtils;
import android.util.Log;

import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;
import com.obraren.jdd.AppContext;

import java.io.File;

/**
 * 主要功能: 文件上传
 */
public class QiniuUploader {

    /**
     * The SDK reads this through isCancelled while uploading; each call to uploadFile resets it.
     */
    private static boolean uploadCancelled = false;

    /**
     * 上传文件
     *
     * @param file  文件
     * @param key   文件名
     * @param token 七牛token
     */
    public static void uploadFile(File file, String key, String token, UpCompletionHandler handler) {
        // A missing file, key or token returns before the upload starts, so the handler is never
        // called and the caller gets no completion.
        if (file == null || !file.exists()) {
            return;
        }
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(token)) {
            return;
        }

        // Reset before starting, so a cancel requested for an earlier upload does not abort this
        // one.
        uploadCancelled = false;
        //开始上传，添加中间两个属性，一个是上传中的进度回调接口以及取消标志位。
        AppContext.getInstance().getUploadManager().put(file, key, token, handler, new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                Log.e("正在上传文件", key + ": " + percent);
            }
        }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return uploadCancelled;
            }
        }));
    }
    /**
     * 取消上传
     */
    public static void  cancelUpload(){
        uploadCancelled = true;
    }
}
