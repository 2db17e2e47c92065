/*
 * A WebChromeClient that hands the WebView's file-picker requests to a FileChooserListener, which
 * must later deliver the chosen Uri values through the callback it receives. The newer
 * onShowFileChooser path goes to showFileChooser. Both openFileChooser variants, declared by the
 * DSBridge DWebView.FileChooser interface, go to openFileChooser, and the capture argument is
 * dropped.
 */
package com.obraren.sceneadsdk.web;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import wendu.dsbridge.DWebView;

public class FileChooserChromeClient extends WebChromeClient implements DWebView.FileChooser {

    /**
     * Required: every callback below calls it without a null check, so a null listener makes each
     * file request throw NullPointerException.
     */
    private FileChooserListener fileChooserListener;

    public FileChooserChromeClient(FileChooserListener fileChooserListener){
        this.fileChooserListener = fileChooserListener;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        fileChooserListener.showFileChooser(filePathCallback);
        // Returning true tells the WebView the request is handled, so the listener now owns
        // filePathCallback and is expected to answer it.
        return true;
    }

    @Override
    public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        fileChooserListener.openFileChooser(uploadMsg, acceptType);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        fileChooserListener.openFileChooser(uploadMsg, acceptType);
    }

    public interface FileChooserListener {
        /**
         * 打开文件选择监听，使用指定数据类型的mime-type
         * @param valueCallback 文件选择结果
         * @param acceptType 文件格式类型
         */
        void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType);

        /**
         * 打开文件选择监听
         * @param filePathCallback 文件选择结果
         */
        void showFileChooser(ValueCallback<Uri[]> filePathCallback);
    }
}
