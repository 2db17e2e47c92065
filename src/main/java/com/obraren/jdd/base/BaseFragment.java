/*
 * Abstract base for app screens that inflates a subclass layout, binds it with ButterKnife and
 * reports page analytics to Umeng and Sensors. onAttach stores the host activity, onCreateView
 * inflates and binds, and onLazyInitView runs initViews before sending the first page-view event
 * and starting the PageDuration timer. Until that first load, the hide/show and resume/pause
 * callbacks leave the timer alone. After it, onHiddenChanged, onResume and onPause begin and end
 * the timer so that each begin gets its matching end while the page is visible. The PageHost
 * methods mostly forward to the host when it is a BaseActivity, and otherwise do nothing or return
 * false, null or 0.
 */
package com.obraren.jdd.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.analytics.MobclickAgent;
import com.obraren.jdd.AppContext;
import com.obraren.jdd.R;
import com.obraren.jdd.data.RefreshNotifier;
import com.yanzhenjie.nohttp.rest.Response;

import io.objectbox.BoxStore;

import java.util.List;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.SupportFragment;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.OnCompressListener;

public abstract class BaseFragment extends SupportFragment implements PageHost{
    /**
     * Stays true until onLazyInitView has run initViews. Until then the hide/show and resume/pause callbacks
     * skip the page-duration timer.
     */
    private boolean isFirstLoad = true;
    /**
     * Starts false and is only updated by onHiddenChanged after the first load. Until the first
     * load, onResume and onPause leave the page timer alone.
     */
    private boolean hidden = false;
    /**
     * Root of the inflated layout. findView searches it, so findView only works once onCreateView
     * has run.
     */
    private View rootView;

    /**
     * Layout resource that onCreateView inflates; every subclass must supply one.
     */
    protected abstract int getLayoutId();

    /**
     * Holds the ButterKnife binding made in onCreateView for this fragment's annotated fields.
     */
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself. Passing the container still lets the layout root's layout params
        // resolve against it.
        rootView = inflater.inflate(getLayoutId(), container, false);
        // Binds this fragment's ButterKnife-annotated fields and listeners to views under
        // rootView, so they are ready before initViews runs.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        // initViews runs before isFirstLoad is cleared. Clearing the flag opens the timer paths in
        // onHiddenChanged, onResume and onPause, and the timer started here is the first begin
        // that those callbacks will later end.
        super.onLazyInitView(savedInstanceState);
        initViews(savedInstanceState);
        isFirstLoad = false;
        trackPageView();
        beginPageTimer();
    }

    /**
     * Runs once, from onLazyInitView, after the ButterKnife fields are bound. The page-view event
     * and the first PageDuration begin follow right after it.
     */
    protected abstract void initViews(@Nullable Bundle savedInstanceState);

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A hide/show before the first load is dropped, and hidden keeps its initial false.
        if (isFirstLoad) {
            return;
        }

        this.hidden = hidden;
        // Becoming visible calls onPageShown and restarts the page timer; becoming hidden ends
        // it. Begin and end therefore alternate with visibility.
        if (!hidden) {
            onPageShown();
            beginPageTimer();
        } else {
            endPageTimer();
        }
    }

    /**
     * Called on each hidden-to-shown change after the first load. onLazyInitView does not call it,
     * so the first display only goes through initViews.
     */
    protected abstract void onPageShown();

    /**
     * 友盟页面统计使用的页面名
     */
    protected String getPageName() {
        // Defaults to the fully qualified class name, so each subclass gets a distinct name unless
        // it overrides this. The name is used for Umeng page start/end and the timer log lines.
        return getClass().getName();
    }

    /**
     * Only defers to the superclass; visibility tracking here is driven by onHiddenChanged and
     * onResume/onPause instead.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page start runs on every resume, even before the first load, while the Sensors
        // timer below waits for the first load.
        MobclickAgent.onPageStart(getPageName());
        if (isFirstLoad) {
            return;
        }
        // A hidden fragment that resumes, for example when its activity comes back to the front,
        // does not begin the timer. It begins later, when onHiddenChanged shows it.
        if (!hidden) {
            beginPageTimer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Umeng page end pairs with the onPageStart in onResume, using the same page name.
        MobclickAgent.onPageEnd(getPageName());
        if (isFirstLoad) {
            return;
        }
        // The timer is ended only for a visible page, mirroring the begin in onResume. Example:
        // fragment A is shown and fragment B is hidden in the same activity; a pause ends only A's
        // timer, and a resume begins only A's timer again.
        if (!hidden) {
            endPageTimer();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A page that watches RefreshNotifier (a singleton) stops with its host: a later refresh
        // must not reach the views of a destroyed screen.
        if (this instanceof Observer) {
            RefreshNotifier.getInstance().deleteObserver((Observer) this);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The attaching context is cast to Activity. Every forwarding method below reads the
        // stored host.
        hostActivity = (Activity) context;
    }

    /**
     * Null until onAttach. The instanceof BaseActivity checks below are false for null, so the
     * forwarding calls do nothing before attach.
     */
    private Activity hostActivity;

    public Activity getHostActivity() {
        return hostActivity;
    }

    /**
     * The return type is inferred from the caller's assignment. rootView must already be set by
     * onCreateView.
     */
    protected <T extends View> T findView(@IdRes int id) {
        return rootView.findViewById(id);
    }

    @Override
    public BoxStore getBoxStore() {
        // Returns the single store held by the application object, so all pages share it.
        return AppContext.getInstance().getBoxStore();
    }

    @Override
    public void compressImage(String filePath, OnCompressListener listener) {
        // This is the pattern for the forwarding methods: when the host is not a BaseActivity,
        // including a null host before attach, the call is dropped and here the listener is never
        // invoked.
        if (this.getHostActivity() instanceof BaseActivity) {
            ((BaseActivity) this.getHostActivity()).compressImage(filePath, listener);
        }
    }

    @Override
    public void showToast(String msg) {
        if (this.getHostActivity() instanceof BaseActivity) {
            ((BaseActivity) this.getHostActivity()).showToast(msg);
        }
    }

    @Override
    public void showToastRes(int resId) {
        if (this.getHostActivity() instanceof BaseActivity) {
            ((BaseActivity) this.getHostActivity()).showToastRes(resId);
        }
    }

    @Override
    public void logMessage(String msg) {
        if (this.getHostActivity() instanceof BaseActivity) {
            ((BaseActivity) this.getHostActivity()).logMessage(msg);
        }
    }

    public void showMessageWithFlag(String msg, boolean stopWeb) {
        if (this.getHostActivity() instanceof BaseActivity) {
            ((BaseActivity) this.getHostActivity()).showMessageWithFlag(msg, stopWeb);
        }
    }

    public void closeHostActivity() {
        if (this.getHostActivity() instanceof BaseActivity) {
            ((BaseActivity) this.getHostActivity()).dismissProgressDialog();
        }
    }

    @Override
    public void showLoading() {
        if (this.getHostActivity() instanceof BaseActivity) {
            ((BaseActivity) this.getHostActivity()).showLoading();
        }
    }

    @Override
    public void showErrorToast(String error) {
        if (this.getHostActivity() instanceof BaseActivity) {
            ((BaseActivity) this.getHostActivity()).showErrorToast(error);
        }
    }

    @Override
    public void showProgress(String msg, boolean cancelable) {
        if (this.getHostActivity() instanceof BaseActivity) {
            ((BaseActivity) this.getHostActivity()).showProgress(msg, cancelable);
        }
    }

    @Override
    public void hideLoading() {
        if (this.getHostActivity() instanceof BaseActivity) {
            ((BaseActivity) this.getHostActivity()).hideLoading();
        }
    }

    @Override
    public boolean isDialogShowing() {
        if (this.getHostActivity() instanceof BaseActivity) {
            // The answer comes from the host's own dialog state.
            return ((BaseActivity) this.getHostActivity()).isDialogShowing();
        }
        // With no BaseActivity host, this reports that no dialog is showing.
        return false;
    }

    @Override
    public void showConfirmDialog(String msg, DialogInterface.OnClickListener listener) {
        // This and the variants below all go through showFullDialog. Here the title is null, the
        // positive label comes from R.string.confirm, and there is no negative text or listener.
        showFullDialog(null, msg, getStringRes(R.string.confirm), listener, null, null);
    }

    @Override
    public void showDialog(String msg, String positiveTxt, DialogInterface.OnClickListener listener) {
        showFullDialog(null, msg, positiveTxt, listener, null, null);
    }

    @Override
    public void showDialogWithCancel(String msg,
                                     String positiveTxt,
                                     DialogInterface.OnClickListener operateListener,
                                     final DialogInterface.OnClickListener cancelListener) {
        // The negative label is taken from R.string.cancel, and cancelListener is bound to it.
        showFullDialog(null, msg, positiveTxt, operateListener, getStringRes(R.string.cancel), cancelListener);
    }

    @Override
    public void showDialogWithCancelText(String msg, String positiveTxt,
                                         DialogInterface.OnClickListener positiveListener,
                                         String negativeTxt, final DialogInterface.OnClickListener operateListener) {
        // Passes an empty title, while the other untitled variants pass null.
        showFullDialog("", msg, positiveTxt, positiveListener, negativeTxt, operateListener);
    }

    @Override
    public void showTitledDialog(String title, String msg, DialogInterface.OnClickListener positiveListener) {
        showFullDialog(title, msg, getStringRes(R.string.confirm), positiveListener, null, null);
    }

    @Override
    public void showTitledDialogWithCancel(String title, String msg, DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener operateListener) {
        showFullDialog(title, msg, getStringRes(R.string.confirm), positiveListener, getStringRes(R.string.cancel), operateListener);
    }

    @Override
    public void showThreeButtonDialog(String title, String msg, String neutralText, DialogInterface.OnClickListener neutralListener) {
        // The neutral text and listener fill the positive-button arguments, and both negative
        // arguments are null.
        showFullDialog(title, msg, neutralText, neutralListener, null, null);
    }

    @Override
    public void showFullDialog(String title, String msg, final String positiveText, final DialogInterface.OnClickListener positiveListener,
                               final String negativeText, final DialogInterface.OnClickListener operateListener) {
        if (this.getHostActivity() instanceof BaseActivity) {
            ((BaseActivity) this.getHostActivity()).showFullDialog(title, msg, positiveText, positiveListener, negativeText, operateListener);
        }
    }

    @Override
    public void showDialogByRes(int messageResId, DialogInterface.OnClickListener listener) {
        // Same as showListDialogAt with a null title.
        showListDialogAt(null, messageResId, listener);
    }

    @Override
    public void showListDialog(String[] items, DialogInterface.OnClickListener listener) {
        // Same as showTitledListDialog with a null title.
        showTitledListDialog(null, items, listener);
    }

    @Override
    public void showListDialogAt(String title, int messageResId, DialogInterface.OnClickListener listener) {
        if (this.getHostActivity() instanceof BaseActivity) {
            ((BaseActivity) this.getHostActivity()).showListDialogAt(title, messageResId, listener);
        }
    }

    @Override
    public void showTitledListDialog(String title, String[] items, DialogInterface.OnClickListener listener) {
        if (this.getHostActivity() instanceof BaseActivity) {
            ((BaseActivity) this.getHostActivity()).showTitledListDialog(title, items, listener);
        }
    }

    @Override
    public void startIntent(Intent intent) {
        if (this.getHostActivity() instanceof BaseActivity) {
            ((BaseActivity) this.getHostActivity()).startIntent(intent);
        }
    }

    @Override
    public void startActivityClass(Class<?> clazz) {
        if (this.getHostActivity() instanceof BaseActivity) {
            ((BaseActivity) this.getHostActivity()).startActivityClass(clazz);
        }
    }

    @Override
    public void startIntentWithFlag(Intent intent, boolean animation) {
        if (this.getHostActivity() instanceof BaseActivity) {
            ((BaseActivity) this.getHostActivity()).startIntentWithFlag(intent, animation);
        }
    }

    @Override
    public void startActivityClassWithFlag(Class<?> clazz, boolean animation) {
        if (this.getHostActivity() instanceof BaseActivity) {
            ((BaseActivity) this.getHostActivity()).startActivityClassWithFlag(clazz, animation);
        }
    }

    @Override
    public void startIntentForResult(Intent intent, int requestCode) {
        if (this.getHostActivity() instanceof BaseActivity) {
            // Launched through this fragment's own startActivityForResult, so the result is
            // delivered to this fragment's onActivityResult. The host type is only checked, not
            // used for the launch.
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void startActivityClassForResult(Class<?> clazz, int requestCode) {
        // Builds an explicit intent with the host activity as the context, so it needs the
        // fragment to be attached.
        startIntentForResult(new Intent(this.getHostActivity(), clazz), requestCode);
    }

    @Override
    public boolean isValidText(String text) {
        if (this.getHostActivity() instanceof BaseActivity) {
            ((BaseActivity) this.getHostActivity()).isValidText(text);
        }
        // The result is computed here: null, "" and the literal "null" give false, and "0" gives
        // true. TextUtils.isEmpty handles null, so equals is never reached with a null text.
        return !TextUtils.isEmpty(text) && !text.equals("null");
    }

    @Override
    public boolean isEmptyText(String text) {
        if (this.getHostActivity() instanceof BaseActivity) {
            ((BaseActivity) this.getHostActivity()).isEmptyText(text);
        }
        // Exact inverse of isValidText: null, "" and "null" give true.
        return TextUtils.isEmpty(text) || text.equals("null");
    }

    @Override
    public boolean isListEmpty(List<?> list) {
        if (this.getHostActivity() instanceof BaseActivity) {
            ((BaseActivity) this.getHostActivity()).isListEmpty(list);
        }
        // A null list and an empty list both count as empty.
        return list == null || list.size() == 0;
    }

    @Override
    public boolean isListNotEmpty(List<?> list) {
        if (this.getHostActivity() instanceof BaseActivity) {
            ((BaseActivity) this.getHostActivity()).isListNotEmpty(list);
        }
        return list != null && list.size() > 0;
    }

    @Override
    public String getTextString(TextView view) {
        if (this.getHostActivity() instanceof BaseActivity) {
            return ((BaseActivity) this.getHostActivity()).getTextString(view);
        }
        // Without a BaseActivity host, callers get null rather than an empty string.
        return null;
    }

    @Override
    public void setTextString(TextView view, String text) {
        if (this.getHostActivity() instanceof BaseActivity) {
            ((BaseActivity) this.getHostActivity()).setTextString(view, text);
        }
    }

    @Override
    public int getIntValue(String valueStr, boolean showError, boolean showToast) {
        if (this.getHostActivity() instanceof BaseActivity) {
            return ((BaseActivity) this.getHostActivity()).getIconResId(valueStr, showError, showToast);
        }
        // Without a BaseActivity host, this returns 0.
        return 0;
    }

    protected String getStringRes(@StringRes int resId) {
        // Resolves through the application object, so it works even while the fragment is
        // detached, unlike the fragment's own getString.
        return AppContext.getInstance().getString(resId);
    }

    @Override
    public void dismissDialog() {
        if (this.getHostActivity() instanceof BaseActivity) {
            ((BaseActivity) this.getHostActivity()).dismissDialog();
        }
    }

    @Override
    public boolean checkResponse(Response response) {
        if (this.getHostActivity() instanceof BaseActivity) {
            return ((BaseActivity) this.getHostActivity()).checkResponse(response);
        }
        // Without a BaseActivity host, a response is never reported as correct.
        return false;
    }

    @Override
    public boolean checkResponseError(Response response) {
        if (this.getHostActivity() instanceof BaseActivity) {
            return ((BaseActivity) this.getHostActivity()).checkResponseError(response);
        }
        // Without a BaseActivity host, this returns false.
        return false;
    }

    @Override
    public void handleResponse(Response response, boolean showError, boolean showToast) {
        if (this.getHostActivity() instanceof BaseActivity) {
            ((BaseActivity) this.getHostActivity()).handleResponse(response, showError, showToast);
        }
    }


    /**
     * Together with getScreenName, this gates all Sensors page tracking: both must be valid text
     * (not null, "" or "null"). Returning null or "" turns off the page view and both timers for
     * that page.
     */
    protected abstract String getPageTitle();

    private void trackPageView() {
        // The page view is skipped when either key is empty or the text "null". This is the same
        // condition as the timer guards, written with isEmptyText.
        if (isEmptyText(getScreenName()) || isEmptyText(getPageTitle())) {
            return;
        }
        try {
            JSONObject properties = new JSONObject();
            properties.put("$title", getPageTitle());
            properties.put("$screen_name", getScreenName());
            // A null URL is passed, so only $title and $screen_name identify the screen. Any
            // exception is caught and printed, so an analytics failure cannot break
            // onLazyInitView.
            SensorsDataAPI.sharedInstance().trackViewScreen(null, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 功能，事件开始统计
     */
    private void beginPageTimer() {
        if (!(isValidText(getPageTitle()) && isValidText(getScreenName()))) {
            return;
        }
        // The event name must match the one in endPageTimer so that Sensors can pair begin and end
        // into one duration, measured in seconds.
        SensorsDataAPI.sharedInstance().trackTimerBegin("PageDuration", TimeUnit.SECONDS);
        this.logMessage("****** 开始统计：" + getPageName());
    }

    /**
     * Starts a named timer for a custom event, under the same page-validity guard as the page
     * timer. It must be ended with endTimer using the same eventName.
     */
    protected void startTimer(String eventName) {
        if (!(isValidText(getPageTitle()) && isValidText(getScreenName()))) {
            return;
        }
        SensorsDataAPI.sharedInstance().trackTimerBegin(eventName, TimeUnit.SECONDS);
        this.logMessage("****** 开始统计：" + eventName);
    }

    private void endPageTimer() {
        if (!(isValidText(getPageTitle()) && isValidText(getScreenName()))) {
            return;
        }
        try {
            JSONObject properties = new JSONObject();
            // The sensor_url_format resource must take two string arguments, filled with the
            // screen name first and the title second.
            properties.put("$url", String.format(getStringRes(R.string.sensor_url_format), getScreenName(), getPageTitle()));
            properties.put("$title", getPageTitle());
            properties.put("$screen_name", getScreenName());
            SensorsDataAPI.sharedInstance().trackTimerEnd("PageDuration", properties);
        } catch (JSONException e) {
            // A JSONException skips the trackTimerEnd call, but the end log line below is still
            // written.
            e.printStackTrace();
        }
        this.logMessage("****** 结束统计：" + getPageName());
    }

    /**
     * properties must not be null, because it is logged below. Pass the same eventName that was
     * given to startTimer.
     */
    protected void endTimer(String eventName, JSONObject properties) {
        if (!(isValidText(getPageTitle()) && isValidText(getScreenName()))) {
            return;
        }
        SensorsDataAPI.sharedInstance().trackTimerEnd(eventName, properties);
        this.logMessage("****** 结束统计：" + properties.toString());
    }

    public void showMessage(String msg) {
        ((BaseActivity) getHostActivity()).trackAppClick(msg);
    }

    public void showErrorMessage(String msg) {
        ((BaseActivity) getHostActivity()).logEvent(msg);
    }

    protected abstract String getScreenName();


    /**
     * Sends the event right away, with no page-validity guard, unlike the timers. properties must
     * not be null because it is logged.
     */
    public void trackEvent(String eventName, JSONObject properties) {
        SensorsDataAPI.sharedInstance().track(eventName, properties);
        this.logMessage(properties.toString());
    }
}
