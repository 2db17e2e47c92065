/*
 * Runs a 5-second Android CountDownTimer that starts as soon as start is called and calls the
 * callback about every 500 ms. cancel stops further ticks, and nothing happens when the countdown
 * ends.
 */
package com.obraren.sceneadsdk.util;

import android.os.CountDownTimer;

import com.annimon.stream.function.IntConsumer;

import java.util.concurrent.TimeUnit;

/**
 * 5秒内每500毫秒回调一次
 */
public class TickTimer {
    private static final long DURATION_MS = TimeUnit.SECONDS.toMillis(5);
    private CountDownTimer timer;

    private TickTimer(final IntConsumer callback) {
        timer = new CountDownTimer(DURATION_MS, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The argument is always 0, so callers learn only that a tick happened, not the
                // time left.
                callback.accept(0);
            }

            @Override
            public void onFinish() {

            }
        };
        timer.start();
    }

    public static TickTimer start(IntConsumer callback) {
        return new TickTimer(callback);
    }

    public void cancel() {
        if (timer == null) {
            return;
        }
        timer.cancel();
    }
}
