/*
 * Bound service that sets and clears reminder alarms through AlarmHelper. A client calls
 * ProgressCallback methods on its binder: onProgress(requestId) cancels the alarm for that id, and
 * onBytesProgress(time, requestId) schedules one at that time.
 */
package com.obraren.jdd.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.obraren.jdd.callback.ProgressCallback;
import com.obraren.jdd.utils.AlarmHelper;

public class ReminderService extends Service {

    public static final String ACTION_TIMER_BROADCAST = "com.xmlies.jdd.timerBroadcast";

    @Override
    public IBinder onBind(Intent intent) {
        return new ReminderBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    private class ReminderBinder extends Binder implements ProgressCallback {

        @Override
        public void onProgress(int requestId) {
            // startTimer cancels the alarm registered under requestId; it does not start one.
            ReminderService.this.startTimer(requestId);
        }

        @Override
        public void onBytesProgress(long time, int requestId) {
            // The time is passed unchanged as timeInMillis, and requestId identifies the alarm so
            // a later onProgress can cancel it.
            ReminderService.this.scheduleTimer(time, requestId);
        }

    }

    private void startTimer(int requestId) {
        AlarmHelper.cancelReminder(this, requestId);
    }

    public void scheduleTimer(long timeInMillis, int requestId) {
        AlarmHelper.scheduleReminder(this, timeInMillis, requestId);
    }
}
