/*
 * Non-cancelable first-reward dialog that shows a cash amount and a tip about checking in 3 times
 * within 24 hours. The static show attaches it and records a show event. initViews makes the
 * window transparent, binds confirm, close and switch, and sets the amount text. Confirm, accepted
 * once, tracks a click and requests calendar permission, and onRewardDone then dismisses and runs
 * the finish callback. The switch only flips its image between on and off.
 */
package com.obraren.jdd.dialog;

import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obraren.jdd.R;
import com.obraren.jdd.base.BaseDialog;
import com.obraren.jdd.utils.CalendarReminderHelper;
import com.obraren.jdd.utils.EventTracker;

public class NewcomerRewardDialog extends BaseDialog {

    private Runnable onFinish;
    private ImageView switchButton;
    private ImageView rewardIcon;
    /**
     * Starts true; each switch tap flips it and picks the matching on or off image.
     */
    private boolean switchOn = true;
    /**
     * Set on the first confirm tap and never cleared, so later taps return early while the
     * permission request is pending.
     */
    private boolean confirmClicked = false;
    ScaleAnimation pulseAnimation;
    String amount;

    public NewcomerRewardDialog() {
    }

    /**
     * The amount is shown as given in the amount view; a null amount leaves that view empty.
     */
    public NewcomerRewardDialog(String amount) {
        this.amount = amount;
    }

    public void setOnFinish(Runnable onFinish) {
        this.onFinish = onFinish;
    }

    public static void show(FragmentActivity activity, String amount, Runnable onFinish) {
        if (activity == null) {
            return;
        }

        NewcomerRewardDialog dialog = new NewcomerRewardDialog(amount);
        dialog.setOnFinish(onFinish);
        dialog.setCancelable(false);
        dialog.show(activity.getSupportFragmentManager(), dialog.getSimpleDialogName());

        // Recorded right after show is requested, so a null activity returns earlier and tracks
        // nothing.
        EventTracker.trackPosShow("新手现金弹框");
    }


    @Override
    public int getLayoutResId() {
        return R.layout.dialog_sign_first;
    }

    @Override
    public void initViews(View view) {
        // 透明背景
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        bindClickListener(R.id.dialog_sign_first_comfirm);
        bindClickListener(R.id.dialog_sign_first_close);
        bindClickListener(R.id.dialog_sign_first_switch);

        switchButton = (ImageView) findView(R.id.dialog_sign_first_switch);
        TextView amountText = (TextView) findView(R.id.dialog_sign_first_amount);
        amountText.setText(amount);

        TextView tipsText1 = (TextView) findView(R.id.dialog_sign_first_tips1);
        tipsText1.setText(Html.fromHtml("24小时内签到3次再得<font color=\"#F44837\">5元</font>现金红包<br/>每半小时签到一次"));

        startPulseAnimation();
    }

    @Override
    public void onViewClicked(int id) {
        if (id == R.id.dialog_sign_first_comfirm) {
            if (confirmClicked) {
                return;
            }
            confirmClicked = true;
            EventTracker.trackAppClick("新手现金弹框", "更多赚钱任务");
            // The callback receives the permission result, but onRewardDone ignores it, so the
            // flow ends the same way whether access is granted or not.
            CalendarReminderHelper.requestCalendarPermission(getContext(), this::onRewardDone);
        }
        if (id == R.id.dialog_sign_first_switch) {
            switchOn = !switchOn;
            switchButton.setImageResource(switchOn ? R.mipmap.ic_dialog_sign_first_switch_on : R.mipmap.ic_dialog_sign_first_switch_off);
        }
    }

    /**
     * Dismisses first, then hands control back to the caller through onFinish.
     */
    private void onRewardDone(boolean granted) {
        dismiss();
        if (onFinish != null) {
            onFinish.run();
        }
    }

    private void startPulseAnimation() {
        // With no icon view there is nothing to animate, so no animation is created and onDismiss
        // skips the cancel.
        if (this.rewardIcon == null) {
            return;
        }
        // Scales from 90% to 120% around the icon's centre, 300 ms each way, reversing without
        // end, which is why onDismiss has to cancel it.
        this.pulseAnimation = new ScaleAnimation(0.9F, 1.2F, 0.9F, 1.2F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        this.pulseAnimation.setDuration(300);
        this.pulseAnimation.setRepeatCount(Animation.INFINITE);
        this.pulseAnimation.setRepeatMode(Animation.REVERSE);
        this.rewardIcon.startAnimation(this.pulseAnimation);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // pulseAnimation stays null when startPulseAnimation returned early.
        if (this.pulseAnimation != null) {
            pulseAnimation.cancel();
        }
    }
}
