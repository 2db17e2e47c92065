/*
 * Builds the lock screen's face in code as one vertical column: large time, date and battery
 * lines, an ad slot that takes the spare height, then the settings and unlock rows. A single
 * receiver, registered while the view is attached to a window, redraws the clock on time ticks and
 * time changes and redraws the battery line on battery broadcasts. The sticky battery intent
 * returned at registration fills the battery line at once. Size changes, showing, ad clicks and
 * settings taps go to one optional LockerViewListener, which may be null.
 */
package com.obraren.sceneadsdk.lockscreen;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The lock screen's face: the time and date, the battery, an ad slot, a settings button and a
 * tap to unlock (which closes the page). The page listens through LockerViewListener.
 */
public class LockerScreenView extends LinearLayout {
    private final TextView timeView;
    private final TextView dateView;
    private final TextView batteryView;
    private final FrameLayout adContainer;
    private LockerViewListener listener;

    /**
     * Shared by all three actions it is registered for: only battery broadcasts carry data that is
     * used, so anything that is not a battery change just redraws the clock.
     */
    private final BroadcastReceiver tickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                showBattery(intent);
            } else {
                showTime();
            }
        }
    };

    public interface LockerViewListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);

        void onScreenShown();

        /** The ad's style changed: the page makes way for the new one. */
        void registerAdStyleListener();

        void onAdClicked();

        void onSettingsClicked();
    }

    public LockerScreenView(Context context) {
        this(context, null);
    }

    public LockerScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Each text call appends its view at once, so the order of these calls fixes the column's
        // order from top to bottom.
        timeView = text(56);
        dateView = text(16);
        batteryView = text(14);
        adContainer = new FrameLayout(context);
        // Height 0 with weight 1 makes the ad slot take whatever height the text rows leave, which
        // pushes settings and unlock to the bottom.
        addView(adContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        TextView settings = text(14);
        settings.setText("设置");
        settings.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSettingsClicked();
                }
                // NEW_TASK lets the start succeed even when the view's context is not an activity.
                getContext().startActivity(new Intent(getContext(), LockScreenSettingsActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        TextView unlock = text(18);
        unlock.setText("点击解锁");
        unlock.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlocking only finishes a hosting activity; with any other context the tap does
                // nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        // The clock is filled before attach so it is never blank; the battery line stays empty
        // until the receiver is registered.
        showTime();
    }

    /**
     * Makes a white row of the given size in sp and appends it to this layout; the padding is in
     * raw pixels.
     */
    private TextView text(int sp) {
        TextView view = new TextView(getContext());
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setPadding(0, 16, 0, 16);
        addView(view);
        return view;
    }

    public void setListener(LockerViewListener listener) {
        this.listener = listener;
    }

    /** Where an ad goes. */
    public FrameLayout getAdContainer() {
        return adContainer;
    }

    public void notifyAdClicked() {
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    private void showTime() {
        Date now = new Date();
        timeView.setText(new SimpleDateFormat("HH:mm", Locale.CHINA).format(now));
        dateView.setText(new SimpleDateFormat("M月d日 EEEE", Locale.CHINA).format(now));
    }

    private void showBattery(Intent battery) {
        // A missing level gives -1 and a zero scale would divide by zero, so either leaves the old
        // battery text. Example: level 45, scale 50 gives 45*100/50 = 90, shown as 充电中 90% while
        // charging or full, else 电量 90%.
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        if (level < 0 || scale <= 0) {
            return;
        }
        int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        batteryView.setText(String.format(Locale.CHINA, "%s %d%%", charging ? "充电中" : "电量", level * 100 / scale));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is sticky, so registering returns its latest intent and the
        // battery shows without waiting for the next change.
        Intent battery = getContext().registerReceiver(tickReceiver, filter);
        if (battery != null) {
            showBattery(battery);
        }
        // The time may have gone stale while the view was detached.
        showTime();
        if (listener != null) {
            listener.onScreenShown();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        getContext().unregisterReceiver(tickReceiver);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) {
            listener.onSizeChanged(w, h, oldw, oldh);
        }
    }
}
