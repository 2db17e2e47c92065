/*
 * Exit-time prompt that pushes the user to set calendar check-in reminders while showing an ad.
 * initViews makes the window transparent, binds the sign and cancel buttons, fills the check-in
 * count text and starts an ad request into the ad container. A sign tap, honoured once, asks for
 * calendar permission, then adds reminders on a background thread and posts back to the UI thread
 * to update the button label. Cancel runs the caller's callback, and dismiss also cancels the ad
 * loader.
 */
package com.obraren.jdd.dialog;

import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obraren.jdd.R;
import com.obraren.jdd.base.BaseDialog;
import com.obraren.jdd.utils.AppLog;
import com.obraren.jdd.utils.CalendarReminderHelper;
import com.obraren.jdd.utils.EventTracker;
import com.obraren.jdd.utils.ToastUtils;
import com.obraren.sceneadsdk.adloader.AdListener;
import com.obraren.sceneadsdk.adloader.AdContainer;
import com.obraren.sceneadsdk.adloader.AdRequestManager;
import com.obraren.sceneadsdk.thread.AsyncRunner;

import java.util.Locale;

public class ExitCheckinReminderDialog extends BaseDialog {

    /**
     * Callback for the cancel button; the cancel branch does not dismiss the dialog itself, so
     * this callback decides what happens next.
     */
    private Runnable onCancel;

    private Button signButton;
    private FrameLayout adContainer;
    private AdRequestManager adLoader;
    private TextView tipsText;
    /**
     * Set on the first sign tap and never cleared, so the permission flow and the reminder
     * scheduling start at most once per dialog instance, even if the permission callback never
     * runs.
     */
    private boolean signClicked = false;

    public ExitCheckinReminderDialog(Runnable onCancel) {
        this.onCancel = onCancel;
    }

    public static void show(FragmentActivity activity, Runnable onCancel) {
        ExitCheckinReminderDialog dialog = new ExitCheckinReminderDialog(onCancel);
        dialog.setCancelable(true);
        dialog.show(activity.getSupportFragmentManager(), dialog.getSimpleDialogName());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_checkin_reminder;
    }

    @Override
    public void initViews(View view) {
        // 透明背景
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        bindClickListener(R.id.dialog_checkin_reminder_sign);
        bindClickListener(R.id.dialog_checkin_reminder_cancel);

        adContainer = (FrameLayout) findView(R.id.dialog_checkin_reminder_ad_container);
        signButton = (Button) findView(R.id.dialog_checkin_reminder_sign);
        tipsText = (TextView) findView(R.id.dialog_checkin_reminder_tv2);

        // With 1 check-in recorded the text reads 已签到1次，24小时内签到3次得5元; Locale.CHINA fixes how the
        // number is formatted.
        tipsText.setText(String.format(Locale.CHINA,
                "已签到%d次，24小时内签到3次得5元",
                CalendarReminderHelper.getCheckinTimes()));
        // 加载广告
        loadAd();
    }

    @Override
    public void onViewClicked(int id) {
        if (id == R.id.dialog_checkin_reminder_sign) {
            EventTracker.trackAppClick("新手退出弹框", "提醒我签到");
            if (this.signClicked) {
                return;
            }
            this.signClicked = true;
            // Scheduling happens only inside the permission helper's callback, so without calendar
            // access no loading indicator or reminder appears.
            CalendarReminderHelper.runWithCalendarPermission(getContext(), this::scheduleCalendarReminder);
        }
        if (id == R.id.dialog_checkin_reminder_cancel) {
            EventTracker.trackAppClick("新手退出弹框", "土豪，不差钱");
            if (onCancel != null) {
                onCancel.run();
            }
        }
    }

    private void scheduleCalendarReminder() {
        // The loading indicator stays up until onCalendarSet dismisses it after the background
        // work.
        showLoading("正在设置日历", false);
        AsyncRunner.runInBackground(this::setCalendarReminder);
    }

    private void setCalendarReminder() {
        // Remaining check-ins toward the 3 needed: with 1 done, 2 reminders are requested; with 3
        // or more the count passed on is 0 or below.
        int checkinRemain = 3 - CalendarReminderHelper.getCheckinTimes();
        CalendarReminderHelper.addReminders(getActivity(), checkinRemain);
        // This runs on a background thread, so the toast and the label change are posted back to
        // the main thread through the button's handler.
        signButton.post(this::onCalendarSet);
    }

    private void onCalendarSet() {
        dismissLoading();
        ToastUtils.showToast(getContext(), "日历设置成功");
        signButton.setText("签到已提醒");
    }

    private void loadAd() {
        AdContainer config = new AdContainer();
        config.setContainer(adContainer);
        // onAdLoaded shows the ad immediately; every other callback only logs.
        this.adLoader = new AdRequestManager(getActivity(), "55", config, new AdListener() {
            @Override
            public void onAdLoaded() {
                AppLog.debug("AD", "onAdLoaded");
                adLoader.show();
            }

            @Override
            public void onAdFailed(String s) {
                AppLog.debug("AD", "onAdFailed:" + s);
            }

            @Override
            public void onAdClicked() {
                AppLog.debug("AD", "onAdClicked");
            }

            @Override
            public void onAdShowed() {
                AppLog.debug("AD", "onAdShowed");
            }

            @Override
            public void onAdShowFailed() {
                AppLog.debug("AD", "onAdShowFailed");
            }

            @Override
            public void onAdClosed() {
                AppLog.debug("AD", "onAdClosed");
            }

            @Override
            public void onVideoFinish() {
                AppLog.debug("AD", "onVideoFinish");
            }

            @Override
            public void onStimulateSuccess() {
                AppLog.debug("AD", "onStimulateSuccess");
            }
        });
        // Starts the request; results arrive on the listener above.
        this.adLoader.requestConfig();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // adLoader is assigned in loadAd during initViews, so this cancel expects the views to
        // have been set up before dismiss is called.
        this.adLoader.cancel();
    }
}
