/*
 * Gives web bridge handlers shared access to the hosting activity and the DSBridge web view
 * through weak references, so the bridge does not keep either alive; every helper checks the
 * reference and does nothing once it has been cleared. Helpers move work onto the UI thread, judge
 * server responses and return JSON to JavaScript callbacks. A single loading dialog is created
 * lazily and released on dismiss, and Rx subscriptions are collected for bulk disposal.
 * onLoginSuccess persists the new user's profile, reconciles locally stored bills depending on
 * whether the account changed, and only then notifies analytics, refresh listeners and the host
 * activity.
 */
package com.obraren.jdd.widget.webView;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.obraren.jdd.base.BaseActivity;
import com.obraren.jdd.data.BillRepository;
import com.obraren.jdd.data.RefreshNotifier;
import com.obraren.jdd.entity.response.UserInfo;
import com.obraren.jdd.http.JddApi;
import com.obraren.jdd.http.JddCommonResponse;
import com.obraren.jdd.utils.DecimalUtils;
import com.obraren.jdd.utils.SharedPrefs;
import com.obraren.jdd.widget.LoadingDialog;
import com.yanzhenjie.nohttp.rest.Response;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Web API基类
 */
public class BaseWebApi {
    @Nullable
    private WeakReference<AppCompatActivity> activityRef;//当前Activity
    @Nullable
    private WeakReference<DSBridgeWebView> webViewRef;//webView
    
    /**
     * clear() in disposeAll disposes every added subscription but leaves the container usable for
     * later adds.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable(); //一些rx事件
    private LoadingDialog loadingDialog;

    public BaseWebApi(AppCompatActivity activity, DSBridgeWebView webView) {
        activityRef = new WeakReference<>(activity);
        webViewRef = new WeakReference<>(webView);
    }

    @Nullable
    protected AppCompatActivity getActivity() {
        // The reference itself is always set by the constructor, so only the referent can be null
        // here.
        return activityRef.get();
    }

    @Nullable
    protected DSBridgeWebView getWebView() {
        return webViewRef.get();
    }

    public void showToast(final String text) {
        // Empty text or a vanished activity makes the call a silent no-op.
        if (getActivity() == null || TextUtils.isEmpty(text)) {
            return;
        }
        // Toasts must be shown on the UI thread, while bridge calls can arrive on another thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                android.widget.Toast.makeText(getActivity(), text, android.widget.Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Drops the runnable entirely when the activity is gone; callers must not rely on it running.
     */
    protected void runOnActivity(Runnable runnable) {
        AppCompatActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * Success requires the body to be a JddCommonResponse whose code is exactly 1; a null body,
     * another type or code 0 all yield false.
     */
    public boolean isSuccessResponse(Response response) {
        return response.get() != null && response.get() instanceof JddCommonResponse &&
                ((JddCommonResponse) response.get()).getCode() == 1;
    }

    /**
     * DSBridge callbacks take a string, so the JSON is serialized; a null callback means the page
     * expects no answer.
     */
    public void respondCallback(wendu.dsbridge.CompletionHandler callback, JSONObject object) {
        if (callback != null) {
            callback.complete(object.toString());
        }
    }

    /**
     * Empty hook that subclasses may override for teardown.
     */
    public void onDestroy() {

    }

    /**
     * Runs only when the host is a BaseActivity; otherwise the login result is ignored entirely.
     */
    public void onLoginSuccess(UserInfo userInfo) {
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            // isNew equal to 1 additionally reports a registration statistic before anything is
            // stored.
            if (userInfo.getIsNew() == 1) {
                JddApi.getInst().registerStatistic(1, null);
            }
            String newUserId = userInfo.getId();
            SharedPrefs.putString("current_user_id", newUserId);
            SharedPrefs.putString("budget", DecimalUtils.trimDecimalZeros
                    (userInfo.getBudget()));
            SharedPrefs.putInt("medalCount", userInfo.getMedalCount());
            SharedPrefs.putBoolean("medalRedDot", userInfo.getIsMedalRemind());
            SharedPrefs.putInt("currentScore", userInfo.getCurrentScore());
            SharedPrefs.putInt("newIntegralScore", userInfo
                    .getCollectScore());
            SharedPrefs.putInt("signInDay", userInfo.getSignInDay());
            // Compares the user who owns the local bills with the user who just logged in to
            // decide between a plain profile save and an account switch.
            if (BillRepository.getCurrentUserId().equals(newUserId)) {
                // 同一个用户，只保存用户信息即可
                BillRepository.saveUser(userInfo, true);
            } else {
                // 切换了账号，将账单归属设置到新用户下
                SharedPrefs.remove("bill_sync_time");
                BillRepository.saveUser(userInfo, true);
                BillRepository.reassignBillsToUser(newUserId);
                BillRepository.clearMessages();
            }
            // These steps run after local data is consistent, so refresh listeners and the
            // category sync see the new user.
            SensorsDataAPI.sharedInstance().login(newUserId);
            RefreshNotifier.getInstance().refresh();
            ((BaseActivity) getActivity()).resetBillSyncFlags();
            ((BaseActivity) getActivity()).syncCategories(true, false);
        }
    }


    /**
     * Repeated calls reuse the one dialog, updating its message and cancel flag even while it is
     * already visible.
     */
    public void showLoading(String msg, boolean allowCancel) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.setMessageText(msg);
        loadingDialog.setAllowCancel(allowCancel);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Dismissing nulls the field so the next showLoading builds a fresh dialog; a dialog that
     * exists but is hidden is kept.
     */
    public void dismissLoading() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (isLoadingShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private boolean isLoadingShowing() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    public void addDisposable(io.reactivex.disposables.Disposable disposable) {
        disposables.add(disposable);
    }

    public void disposeAll() {
        disposables.clear();
    }
}
