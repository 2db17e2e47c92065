/*
 * Base screen that every page extends. onCreate builds the layout, binds views with ButterKnife,
 * applies the status bar colour, calls initData and reports the page view. onResume and onPause
 * bracket Umeng page timing and a Sensors "PageDuration" timer, and onDestroy closes dialogs,
 * stops RefreshNotifier observation and unbinds. Toast and loading helpers post to the main thread
 * when needed, and all list and alert dialogs go through one reused AlertDialog field. The bill
 * sync shares a static billSyncing flag across all screens. It uploads local photos, pushes
 * created, updated and deleted bills, and optionally pulls server changes, then ends in
 * SyncListener.finishSync.
 */
package com.obraren.jdd.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.ColorUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obraren.jdd.AppContext;
import com.obraren.jdd.R;
import com.obraren.jdd.data.BillRepository;
import com.obraren.jdd.data.BillSyncHelper;
import com.obraren.jdd.data.RefreshNotifier;
import com.obraren.jdd.entity.BillRequestItem;
import com.obraren.jdd.entity.objectbox.BillDetail;
import com.obraren.jdd.entity.request.PushBillRequestData;
import com.obraren.jdd.entity.response.PullBillResponse;
import com.obraren.jdd.http.JddCommonResponse;
import com.obraren.jdd.http.JddApi;
import com.obraren.jdd.http.JddUrls;
import com.obraren.jdd.utils.AppConstants;
import com.obraren.jdd.utils.DateTimeUtils;
import com.obraren.jdd.utils.EventTracker;
import com.obraren.jdd.utils.ImageCompressor;
import com.obraren.jdd.utils.LogUtils2;
import com.obraren.jdd.utils.PhotoPickHelper;
import com.obraren.jdd.utils.SharedPrefs;
import com.obraren.jdd.widget.LoadingDialog;
import com.obraren.jdd.widget.TallyLoginDialog;
import com.obraren.jdd.widget.WaitingDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import io.objectbox.BoxStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.SupportActivity;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.OnCompressListener;

/**
 * Base of the app's screens: lays out the page (with a title bar when getToolbarTitle gives a
 * title), binds views, then runs initStatusBar and initData; reports page analytics; and offers
 * toasts, loading and dialogs, response checks, navigation and the bill sync to pages and
 * fragments.
 */
public abstract class BaseActivity extends SupportActivity {

    /** One bill sync at a time, whichever screen starts it. */
    private static boolean billSyncing;

    private Unbinder unbinder;
    private LoadingDialog loadingDialog;
    private WaitingDialog progressDialog;
    /**
     * The one alert or list dialog of this screen; showBuilt dismisses the previous one before
     * replacing it.
     */
    private AlertDialog dialog;

    public abstract int getLayoutId();

    public void initData(Bundle savedInstanceState) {
    }

    /** The title of the title bar; null for a screen without one. */
    protected String getToolbarTitle() {
        return null;
    }

    /** Sensors page title and screen name; tracking is off while either is empty. */
    protected String getPageTitle() {
        return null;
    }

    protected String getScreenName() {
        return null;
    }

    /** Umeng page name; null leaves the page out. */
    protected String getPageName() {
        // By default every screen reports under its class name; a subclass returns null to be left
        // out of the Umeng page calls in onResume and onPause.
        return getClass().getName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getToolbarTitle();
        // With no title the subclass layout is the whole content. Otherwise it is inflated inside
        // activity_base's fl_base_content, under a title bar whose back icon acts like the back
        // key.
        if (title == null) {
            setContentView(getLayoutId());
        } else {
            setContentView(R.layout.activity_base);
            ViewGroup content = findViewById(R.id.fl_base_content);
            getLayoutInflater().inflate(getLayoutId(), content);
            ((TextView) findViewById(R.id.tv_base_title)).setText(title);
            findViewById(R.id.iv_base_back).setOnClickListener(v -> onBackPressed());
        }
        // Binding comes after setContentView in both branches, so the bound views exist when
        // initStatusBar and initData run next.
        unbinder = ButterKnife.bind(this);
        initStatusBar();
        initData(savedInstanceState);
        trackPageView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getPageName() != null) {
            MobclickAgent.onPageStart(getPageName());
        }
        if (isTracked()) {
            // Begun here and ended in onPause, so each visible stretch of the page is timed
            // separately, in seconds.
            SensorsDataAPI.sharedInstance().trackTimerBegin("PageDuration", TimeUnit.SECONDS);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (getPageName() != null) {
            MobclickAgent.onPageEnd(getPageName());
        }
        if (isTracked()) {
            try {
                JSONObject properties = pageProperties();
                // The $url is built by filling sensor_url_format with the screen name first and
                // the page title second.
                properties.put("$url", String.format(getString(R.string.sensor_url_format), getScreenName(), getPageTitle()));
                SensorsDataAPI.sharedInstance().trackTimerEnd("PageDuration", properties);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dialogs still showing would outlive the destroyed window, so all three kinds are closed
        // here first.
        hideLoading();
        dismissProgressDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // As in BaseFragment: a screen that watches RefreshNotifier (a singleton) stops watching
        // before its views are unbound, so a later refresh does not reach them.
        if (this instanceof Observer) {
            RefreshNotifier.getInstance().deleteObserver((Observer) this);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    /**
     * Both getPageTitle and getScreenName must be valid texts; the defaults return null, so a
     * screen is untracked unless it overrides both.
     */
    private boolean isTracked() {
        return isValidText(getPageTitle()) && isValidText(getScreenName());
    }

    private JSONObject pageProperties() throws JSONException {
        JSONObject properties = new JSONObject();
        properties.put("$title", getPageTitle());
        properties.put("$screen_name", getScreenName());
        return properties;
    }

    private void trackPageView() {
        if (!isTracked()) {
            return;
        }
        try {
            SensorsDataAPI.sharedInstance().trackViewScreen(null, pageProperties());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public Context getContext() {
        return this;
    }

    public BoxStore getBoxStore() {
        return AppContext.getInstance().getBoxStore();
    }

    // ---------------------------------- status bar ----------------------------------

    public void initStatusBar() {
        setStatusBarColor(getStatusBarColor());
    }

    public int getStatusBarColor() {
        return Color.WHITE;
    }

    /** Colours the status bar; a light colour gets dark icons. */
    public void setStatusBarColor(int color) {
        getWindow().setStatusBarColor(color);
        View decor = getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // The colour's relative luminance decides the icon colour. White has luminance 1.0, so it
        // sets the light-bar flag and dark icons appear; black has 0, so the flag is cleared and
        // the icons stay light. Other system UI flags are kept as they were.
        if (ColorUtils.calculateLuminance(color) > 0.5) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    // ---------------------------------- analytics ----------------------------------

    /** An Umeng event. */
    public void logEvent(String eventId) {
        MobclickAgent.onEvent(this, eventId);
    }

    public void logMessage(String msg) {
        LogUtils2.log(msg);
    }

    /** A tap on a button of this page. */
    public void trackAppClick(String buttonName) {
        EventTracker.trackAppClick(getPageTitle(), buttonName);
    }

    public void trackEvent(String eventName, JSONObject properties) {
        SensorsDataAPI.sharedInstance().track(eventName, properties);
        logMessage(eventName + " " + properties);
    }

    public void trackTimerStart(String eventName) {
        SensorsDataAPI.sharedInstance().trackTimerBegin(eventName, TimeUnit.SECONDS);
    }

    public void trackTimerEnd2(String eventName, JSONObject properties) {
        SensorsDataAPI.sharedInstance().trackTimerEnd(eventName, properties);
    }

    // ---------------------------------- toasts, loading ----------------------------------

    /** Runs on the main thread: these helpers are also called from worker threads. */
    private void onMain(Runnable action) {
        // Runs the action at once on the main thread; from any other thread it is posted with
        // runOnUiThread, so it happens later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            runOnUiThread(action);
        }
    }

    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            onMain(() -> Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show());
        }
    }

    public void showToastRes(int resId) {
        showToast(getString(resId));
    }

    public void showErrorToast(String error) {
        showToast(error);
    }

    /** A message to the user; stopLoading also takes the loading dialog down. */
    public void showMessageWithFlag(String msg, boolean stopLoading) {
        if (stopLoading) {
            hideLoading();
        }
        showToast(msg);
    }

    public void showLoading() {
        showCancelableLoadingDialog(null, false, false);
    }

    public void showLoading(String msg) {
        showCancelableLoadingDialog(msg, false, false);
    }

    public void showCancelableLoadingDialog(String msg, boolean cancelable, boolean touchOutsideCancel) {
        onMain(() -> {
            // The check runs inside the posted action, so a screen that started finishing
            // meanwhile shows nothing.
            if (isFinishing()) {
                return;
            }
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            // The message and cancel settings are applied even when the dialog is already up, so a
            // second call updates the dialog that is showing instead of opening another.
            loadingDialog.setMessageText(msg);
            loadingDialog.setAllowCancel(cancelable);
            loadingDialog.setTouchOutsideCancel(touchOutsideCancel);
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        });
    }

    public void hideLoading() {
        onMain(() -> {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        });
    }

    public void showProgress(String msg, boolean cancelable) {
        onMain(() -> {
            if (isFinishing()) {
                return;
            }
            if (progressDialog == null) {
                progressDialog = new WaitingDialog(this);
            }
            progressDialog.setLoadingText(msg);
            progressDialog.setCancelFlag(cancelable);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        });
    }

    public void dismissProgressDialog() {
        onMain(() -> {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        });
    }

    public boolean isDialogShowing() {
        // True while any of the three dialogs of this screen is up.
        return (loadingDialog != null && loadingDialog.isShowing())
                || (progressDialog != null && progressDialog.isShowing())
                || (dialog != null && dialog.isShowing());
    }

    // ---------------------------------- dialogs ----------------------------------

    public void showDialog(String msg, String positiveText, DialogInterface.OnClickListener listener) {
        showFullDialog(null, msg, positiveText, listener, null, null);
    }

    public void showDialogWithCancel(String msg, String positiveText, DialogInterface.OnClickListener positiveListener,
                                     DialogInterface.OnClickListener cancelListener) {
        showFullDialog(null, msg, positiveText, positiveListener, getString(R.string.cancel), cancelListener);
    }

    public void showNonCancelableDialog(String title, String msg, String positiveText,
                                        DialogInterface.OnClickListener listener) {
        showFullDialog(title, msg, positiveText, listener, null, null);
        // This works even on a finishing screen, because showBuilt always stores the created
        // dialog in the field, whether or not it shows it.
        dialog.setCancelable(false);
    }

    /** A dialog; a null title, message or button is left out. */
    public void showFullDialog(String title, String msg, String positiveText, DialogInterface.OnClickListener positiveListener,
                               String negativeText, DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(msg);
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        showBuilt(builder);
    }

    /** A list dialog of a string-array resource. */
    public void showDialogByRes(int arrayResId, DialogInterface.OnClickListener listener) {
        showListDialogAt(null, arrayResId, listener);
    }

    public void showListDialogAt(String title, int arrayResId, DialogInterface.OnClickListener listener) {
        showTitledListDialog(title, getResources().getStringArray(arrayResId), listener);
    }

    public void showTitledListDialog(String title, String[] items, DialogInterface.OnClickListener listener) {
        showBuilt(new AlertDialog.Builder(this).setTitle(title).setItems(items, listener));
    }

    private void showBuilt(AlertDialog.Builder builder) {
        // Only one alert or list dialog is kept; opening a new one first closes the old one, so at
        // most one is ever on screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = builder.create();
        // On a finishing screen the dialog is created and stored but never shown.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /** What a signed-out user gets when a feature needs an account: the prompt to sign in. */
    public void dismissDialog() {
        TallyLoginDialog loginDialog = new TallyLoginDialog(this);
        // The prompt's callback opens the phone sign-in route through ARouter, with the login
        // enter animation.
        loginDialog.setCallback(v -> {
            ARouter.getInstance().build("/web/LoginPhoneActivity").navigation(this);
            overridePendingTransition(R.anim.activity_login_enter_anim, R.anim.activity_login_stay_anim);
        });
        loginDialog.show();
    }

    // ---------------------------------- responses ----------------------------------

    /** The answer came and says success. */
    public boolean checkResponse(Response response) {
        // A null response, a null body or a body of another type is neither a success nor a
        // failure here and in checkResponseError, so the two checks can both be false.
        Object body = response == null ? null : response.get();
        return body instanceof JddCommonResponse && ((JddCommonResponse) body).getCode() == JddUrls.CODE_OK;
    }

    /** The answer came and says failure. */
    public boolean checkResponseError(Response response) {
        Object body = response == null ? null : response.get();
        return body instanceof JddCommonResponse && ((JddCommonResponse) body).getCode() != JddUrls.CODE_OK;
    }

    /**
     * A failed answer: an ended session signs out and asks to sign in again (nothing when no one
     * is signed in); otherwise its message is shown when showError (as an error toast) or
     * showToast.
     */
    public void handleResponse(Response response, boolean showError, boolean showToast) {
        if (!checkResponseError(response)) {
            return;
        }
        JddCommonResponse body = (JddCommonResponse) response.get();
        // The session code is checked before the message flags, so an ended session never produces
        // a toast.
        if (body.getCode() == JddUrls.CODE_SESSION_INVALID) {
            // A session error while no one is signed in is dropped without any message.
            if (!AppContext.getInstance().isLoggedIn()) {
                return;
            }
            AppContext.getInstance().logout();
            // Observers refresh after logout so that screens drop account data, and then the
            // sign-in prompt appears.
            RefreshNotifier.getInstance().refresh();
            dismissDialog();
        } else if (showError) {
            showErrorToast(body.getMsg());
        } else if (showToast) {
            showToast(body.getMsg());
        }
    }

    // ---------------------------------- text and lists ----------------------------------

    /** Null, empty and the text "null" are not valid. */
    public boolean isValidText(String text) {
        return !isEmptyText(text);
    }

    public boolean isEmptyText(String text) {
        // The literal text "null" counts as empty just like null and "".
        return TextUtils.isEmpty(text) || "null".equals(text);
    }

    public boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public boolean isListNotEmpty(List<?> list) {
        return !isListEmpty(list);
    }

    /** The trimmed text of a view; never null. */
    public String getTextString(TextView view) {
        // Returns "" for a missing view or text; for example, a view showing "  12.5 " gives
        // "12.5".
        return view == null || view.getText() == null ? "" : view.getText().toString().trim();
    }

    public void setTextString(TextView view, String text) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            // Always shows the view, and an invalid text such as "null" clears it rather than
            // hiding it.
            view.setText(isValidText(text) ? text : "");
        }
    }

    /** The mipmap of a category icon name: its list form (_bill), or its grid form (_csel/_cnor). */
    public int getIconResId(String iconName, boolean bill, boolean selected) {
        if (TextUtils.isEmpty(iconName)) {
            return 0;
        }
        // bill takes precedence over selected: a list icon is "_bill" whatever the selection.
        String suffix = bill ? "_bill" : selected ? "_csel" : "_cnor";
        // A name that already ends in the suffix is not doubled. For example, "x" with selected
        // gives "x_csel", and "x_csel" stays "x_csel".
        String name = iconName.endsWith(suffix) ? iconName : iconName + suffix;
        int id = getResources().getIdentifier(name, "mipmap", getPackageName());
        // Falls back to the name exactly as passed in, and gives 0 when that is missing too; an
        // empty name gives 0 without any lookup.
        return id != 0 ? id : getResources().getIdentifier(iconName, "mipmap", getPackageName());
    }

    public void compressImage(String filePath, OnCompressListener listener) {
        ImageCompressor.compress(this, filePath, listener);
    }

    // ---------------------------------- navigation ----------------------------------

    public void startIntent(Intent intent) {
        startActivity(intent);
    }

    public void startActivityClass(Class<?> clazz) {
        startIntent(new Intent(this, clazz));
    }

    /** Starts a screen; without animation when animation is false. */
    public void startIntentWithFlag(Intent intent, boolean animation) {
        startActivity(intent);
        if (!animation) {
            // Passing 0 for both animations cancels the transition, so the new screen appears at
            // once.
            overridePendingTransition(0, 0);
        }
    }

    public void startActivityClassWithFlag(Class<?> clazz, boolean animation) {
        startIntentWithFlag(new Intent(this, clazz), animation);
    }

    public void startIntentForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public void startActivityClassForResult(Class<?> clazz, int requestCode) {
        startIntentForResult(new Intent(this, clazz), requestCode);
    }

    // ---------------------------------- account and sync ----------------------------------

    /** Forgets a third-party sign-in on this device. */
    public void removeShareAuth(SHARE_MEDIA platform) {
        UMShareAPI.get(this).deleteOauth(this, platform, null);
    }

    /** Notes now as the time of the last sync, shown on the Mine tab. */
    public void saveMineSyncTime() {
        SharedPrefs.putString(AppConstants.mineSyncTimeKey, DateTimeUtils.formatTime(System.currentTimeMillis(),
                DateTimeUtils.FormatTimeType.yyyyMMddHHmm_en));
    }

    /** Lets the next sync start, even if one was left unfinished (after a change of account). */
    public void resetBillSyncFlags() {
        // billSyncing is static, so this frees the sync for every screen, not only this one.
        billSyncing = false;
    }

    /** Categories, then bills, both ways. */
    public void syncAll(boolean showProgress, boolean showResult) {
        // Categories are synced without a dialog or result toast; only the bill part uses the
        // caller's flags.
        syncCategories(false, false);
        syncData(showProgress, showResult, true);
    }

    public void syncCategories(boolean showProgress, boolean showResult) {
        if (AppContext.getInstance().isLoggedIn()) {
            AppContext.getInstance().syncCategories();
        }
    }

    public void syncData(boolean showProgress, boolean showResult) {
        syncData(showProgress, showResult, true);
    }

    /**
     * Sends the bills added, changed and deleted here, then, when pull is set, fetches what changed
     * on the server. showProgress shows a progress dialog meanwhile, showResult a toast at the end.
     */
    public void syncData(boolean showProgress, boolean showResult, boolean pull) {
        // A sync already running anywhere in the app, or a signed-out user, makes this return at
        // once, with no dialog or toast.
        if (!AppContext.getInstance().isLoggedIn() || billSyncing) {
            return;
        }
        // Set before any work starts and cleared only in finishSync, or in onFinish when a
        // listener ended without finishing.
        billSyncing = true;
        if (showProgress) {
            showProgress(getString(R.string.text_syncing), false);
        }
        List<BillDetail> created = BillRepository.getBillsToSync();
        List<BillDetail> updated = BillRepository.findUnsyncedBills();
        // Created and updated bills go to the photo upload as one list, but are pushed as two
        // separate lists.
        List<BillDetail> bills = new ArrayList<>(created);
        bills.addAll(updated);
        // a bill's local photo goes up first; its URL (host + key) is stored and pushed with it
        PhotoPickHelper.uploadBillImages(bills, uploaded -> {
            // Bills given new image URLs are saved before the push, so the URLs appear in the
            // request items.
            BillRepository.updateBills(uploaded);
            pushBills(created, updated, showResult, pull);
        });
    }

    private void pushBills(List<BillDetail> created, List<BillDetail> updated, boolean showResult, boolean pull) {
        // The deleted ids are read when the push starts; the same list is used after success to
        // drop those bills locally.
        List<String> deleted = BillRepository.getDeletedBillIds();
        JddApi.getInst().pushBills(JddUrls.FUN_ID_20002,
                new PushBillRequestData(toRequestItems(created), deleted, toRequestItems(updated)),
                new SyncListener(showResult) {
                    @Override
                    public void onSucceed(int what, Response<PullBillResponse> response) {
                        // An answer that arrives but reports failure ends the sync as failed, with
                        // no local changes made.
                        if (!checkResponse(response)) {
                            finishSync(false);
                            return;
                        }
                        PullBillResponse.Data data = response.get().getData();
                        if (data != null && data.getCreateList() != null) {
                            for (BillRequestItem item : data.getCreateList()) {
                                // Each created bill is matched by its local client id and receives
                                // the server's id.
                                BillRepository.attachBillIdAndSync(item.getClientId(), item.getId());
                            }
                        }
                        for (BillDetail bill : updated) {
                            // Updated bills count as synced only after the server accepted the
                            // push.
                            bill.setSyncToServer(true);
                        }
                        BillRepository.updateBills(updated);
                        for (BillDetail bill : BillRepository.findBillsNotSynced()) {
                            BillRepository.removeDeletedBill(bill.getId());
                        }
                        for (String billId : deleted) {
                            // Only deleted bills of the current user that still exist locally are
                            // removed.
                            BillDetail bill = BillRepository.findBill(BillRepository.getCurrentUserId(), billId);
                            if (bill != null) {
                                BillRepository.removeDeletedBill(bill.getId());
                            }
                        }
                        if (pull) {
                            // Marking this listener finished keeps its onFinish from clearing
                            // billSyncing while the pull it hands off to is still running; the
                            // pull's own listener ends the sync.
                            finished = true;
                            pullBills(showResult);
                        } else {
                            finishSync(true);
                        }
                    }
                });
    }

    private void pullBills(boolean showResult) {
        // The pull asks for changes since the stored bill sync time.
        JddApi.getInst().pullBills(JddUrls.FUN_ID_20001, SharedPrefs.getString(AppConstants.billSyncTimeKey),
                new SyncListener(showResult) {
                    @Override
                    public void onSucceed(int what, Response<PullBillResponse> response) {
                        // BillSyncHelper gets the raw response whatever its code, and the sync's
                        // result is then decided by checkResponse alone.
                        BillSyncHelper.syncBills(BaseActivity.this, response);
                        finishSync(checkResponse(response));
                    }
                });
    }

    private static List<BillRequestItem> toRequestItems(List<BillDetail> bills) {
        // A new format each call, so no SimpleDateFormat instance is shared between calls.
        // Timestamps are sent as "yyyy-MM-dd HH:mm:ss" text, and the items keep the order of the
        // bills.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        List<BillRequestItem> items = new ArrayList<>();
        for (BillDetail bill : bills) {
            items.add(new BillRequestItem(bill.getBillId(), bill.getId(), bill.getMoney(), bill.getCategoryName(),
                    bill.getCategoryType(), bill.getCategoryIcon(), bill.getRemark(), format.format(bill.getTimestamp()),
                    bill.getImageUrl(), bill.getUpdateTimestamp()));
        }
        return items;
    }

    /** The end of a bill sync, by success or failure. */
    private abstract class SyncListener implements OnResponseListener<PullBillResponse> {
        private final boolean showResult;
        /**
         * Set by finishSync and by a push that hands off to the pull; onFinish reads it to see
         * whether the listener ended the sync.
         */
        boolean finished;

        SyncListener(boolean showResult) {
            this.showResult = showResult;
        }

        void finishSync(boolean ok) {
            finished = true;
            // Clearing the static flag here lets the next syncData on any screen go ahead.
            billSyncing = false;
            dismissProgressDialog();
            if (ok) {
                // Only a successful sync updates the Mine tab's time and refreshes observers; a
                // failure leaves both as they were.
                saveMineSyncTime();
                RefreshNotifier.getInstance().refresh();
            }
            if (showResult) {
                showToastRes(ok ? R.string.toast_sync_succeeded : R.string.toast_sync_failed);
            }
        }

        @Override
        public void onStart(int what) {
        }

        @Override
        public void onFailed(int what, Response<PullBillResponse> response) {
            finishSync(false);
        }

        @Override
        public void onFinish(int what) {
            // onFinish comes after the success or failure callback. If neither called finishSync
            // nor handed off to the pull, the sync is released and its dialog closed, with no
            // result toast.
            if (!finished && billSyncing) {
                // an answer that threw on the way: let the next sync start
                billSyncing = false;
                dismissProgressDialog();
            }
        }
    }
}
