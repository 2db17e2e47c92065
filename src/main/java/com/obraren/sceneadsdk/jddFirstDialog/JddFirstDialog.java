/*
 * Shows a full-screen activity with the first sign-in reward text, built from two intent extras: a
 * coin count and a duration in ms. When the duration is positive, a CountDownTimer adds the
 * remaining hh:mm:ss under the text every second and restores the plain text when it ends.
 * onDestroy cancels the timer, so it never updates the view of a closed activity.
 */
package com.obraren.sceneadsdk.jddFirstDialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.obraren.sceneadsdk.base.BaseActivity;
import com.obraren.sceneadsdk.text.RewardTextHelper;

import java.util.Locale;

/**
 * The app's first sign-in reward: the coins given and, while it runs, the countdown the app's
 * server sent with them (ms). A tap closes it.
 */
public class JddFirstDialog extends BaseActivity {
    private static final String EXTRA_COIN = "coin";
    private static final String EXTRA_END_TIME = "endTime";

    private CountDownTimer countdown;

    public static void start(Context context, int coin, long endTime) {
        Intent intent = new Intent(context, JddFirstDialog.class);
        intent.putExtra(EXTRA_COIN, coin);
        intent.putExtra(EXTRA_END_TIME, endTime);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String reward = "首次签到奖励 +" + getIntent().getIntExtra(EXTRA_COIN, 0) + RewardTextHelper.getRewardUnitName();
        final TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(reward);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(text);
        // endTime is passed to CountDownTimer as millisInFuture, so it is read as milliseconds
        // left from now, not a clock time. A value of 0 or less, including a missing extra, shows
        // no countdown.
        long endTime = getIntent().getLongExtra(EXTRA_END_TIME, 0);
        if (endTime > 0) {
            countdown = new CountDownTimer(endTime, 1000) {
                @Override
                public void onTick(long left) {
                    // Splits the seconds into hours, minutes and seconds. For example, 3,725,000
                    // ms left gives s = 3725, which shows 01:02:05. Hours are not wrapped, so 100
                    // hours or more shows three digits.
                    long s = left / 1000;
                    text.setText(String.format(Locale.CHINA, "%s\n%02d:%02d:%02d", reward, s / 3600, s / 60 % 60, s % 60));
                }

                @Override
                public void onFinish() {
                    text.setText(reward);
                }
            }.start();
        }
    }

    @Override
    protected void onDestroy() {
        // cancel stops any further onTick or onFinish calls once the activity is gone.
        if (countdown != null) {
            countdown.cancel();
        }
        super.onDestroy();
    }
}
