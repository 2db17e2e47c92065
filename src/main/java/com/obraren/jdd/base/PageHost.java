/*
 * Package-private contract for the UI and helper operations a page offers: toasts, loading and
 * progress indicators, a family of dialogs, activity launches, text and list checks, and nohttp
 * response handling. BaseFragment implements it, mostly by forwarding each call to a BaseActivity
 * host and falling back to no-ops or false/null/0 without one. getContext needs no code in
 * BaseFragment, because Fragment already provides it.
 */
package com.obraren.jdd.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.yanzhenjie.nohttp.rest.Response;

import io.objectbox.BoxStore;

import java.util.List;

import top.zibin.luban.OnCompressListener;

interface PageHost {
    /**
     * BaseFragment meets this with Fragment's own getContext, which is null while detached.
     */
    public Context getContext();

    /**
     * BaseFragment returns the application-wide store.
     */
    public BoxStore getBoxStore();

    /**
     * In BaseFragment, the listener is never called when there is no BaseActivity host.
     */
    public void compressImage(String filePath, OnCompressListener listener);

    /**
     * 显示Toast信息
     * @param msg 需要显示的字符串
     */
    public void showToast(String msg);

    /**
     * resId is a string resource shown as a toast.
     */
    public void showToastRes(int resId);

    public void logMessage(String msg);

    /**
     * 显示错误信息
     * @param msg 需要显示的字符串
     */
    public void showErrorToast(String msg);

    /**
     * 需要显示加载进度提示
     */
    public void showLoading();

    /**
     * 停止显示加载进度提示
     */
    public void hideLoading();

    /**
     * BaseFragment names the second flag cancelable and passes it to the host unchanged.
     */
    public void showProgress(String msg, boolean stopWeb);

    public boolean isDialogShowing();

    /**
     * Single-button dialog whose button text comes from R.string.confirm.
     */
    public void showConfirmDialog(String msg, DialogInterface.OnClickListener listener);

    /**
     * Single-button dialog with no title and a caller-chosen button label.
     */
    public void showDialog(String msg, String positiveTxt, DialogInterface.OnClickListener operateListener);

    public void showDialogWithCancel(String msg,
                                     String positiveTxt,
                                     DialogInterface.OnClickListener operateListener,
                                     DialogInterface.OnClickListener cancelListener);

    public void showDialogWithCancelText(String msg,
                                         String positiveTxt,
                                         DialogInterface.OnClickListener operateListener,
                                         String negativeTxt,
                                         DialogInterface.OnClickListener cancelListener);

    public void showTitledDialog(String title, String msg, DialogInterface.OnClickListener operateListener);

    public void showTitledDialogWithCancel(String title,
                                           String msg,
                                           DialogInterface.OnClickListener operateListener,
                                           DialogInterface.OnClickListener cancelListener);

    public void showThreeButtonDialog(String title,
                                      String msg,
                                      String neutralTxt,
                                      DialogInterface.OnClickListener neutralListener);

    /**
     * In BaseFragment, all the dialog variants above funnel into this method, filling any missing
     * title, label or listener with null or a string resource.
     */
    public void showFullDialog(String title,
                               String msg,
                               String positiveTxt,
                               DialogInterface.OnClickListener operateListener,
                               String negativeText,
                               DialogInterface.OnClickListener cancelListener);

    /**
     * BaseFragment routes this through showListDialogAt with a null title.
     */
    public void showDialogByRes(int messageResId, DialogInterface.OnClickListener listener);

    public void showListDialog(String[] items, DialogInterface.OnClickListener listener);

    public void showListDialogAt(String title, int messageResId, DialogInterface.OnClickListener listener);

    public void showTitledListDialog(String title, String[] items, DialogInterface.OnClickListener listener);

    public void startIntent(Intent intent);

    public void startActivityClass(Class<?> clazz);

    public void startIntentWithFlag(Intent intent, boolean animation);

    public void startActivityClassWithFlag(Class<?> clazz, boolean animation);

    /**
     * In BaseFragment, the result returns to the fragment, not to the activity.
     */
    public void startIntentForResult(Intent intent, int requestCode);

    /**
     * The Class is wrapped in an explicit intent and sent through startIntentForResult.
     */
    public void startActivityClassForResult(Class<?> clazz, int requestCode);

    /**
     * Counts null, "" and the text "null" as invalid.
     */
    public boolean isValidText(String content);

    /**
     * Exact inverse of isValidText.
     */
    public boolean isEmptyText(String content);

    public boolean isListEmpty(List<?> list);

    /**
     * Inverse of isListEmpty: true only for a non-null list with at least one element.
     */
    public boolean isListNotEmpty(List<?> list);

    public String getTextString(TextView text);

    public void setTextString(TextView text, String value);

    /**
     * BaseFragment returns 0 when there is no BaseActivity host.
     */
    public int getIntValue(String valueStr, boolean showError, boolean showToast);

    /**
     * 关闭对话框
     */
    public void dismissDialog();

    /**
     * 检测返回信息是否正确
     * @param response nohttp返回
     * @return 是否正确（true：正确，false：错误）
     */
    public boolean checkResponse(Response response);

    /**
     * 检测错误信息
     * @param response nohttp返回
     */
    public boolean checkResponseError(Response response);

    /**
     * 处理返回信息
     * @param response nohttp返回
     * @param isShowError 是否显示错误信息
     * @param isShowToast 是否显示错误信息
     */
    public void handleResponse(Response response, boolean isShowError, boolean isShowToast);
}
