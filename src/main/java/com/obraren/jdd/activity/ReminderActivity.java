/*
 * Lists the stored daily reminders and lets the user add one with a 24-hour time picker or delete
 * one. A new reminder is stored first and then sent to the bound ReminderService under the id the
 * store returned. A deleted one is cancelled under that same id. The service is bound in initData
 * and unbound in onDestroy. The first reminder added while logged in also reports task 2006.
 */
package com.obraren.jdd.activity;

import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obraren.jdd.AppContext;
import com.obraren.jdd.R;
import com.obraren.jdd.base.BaseActivity;
import com.obraren.jdd.callback.ProgressCallback;
import com.obraren.jdd.data.BillRepository;
import com.obraren.jdd.entity.objectbox.Reminder;
import com.obraren.jdd.http.JddApi;
import com.obraren.jdd.http.JddCommonResponse;
import com.obraren.jdd.service.ReminderService;
import com.obraren.jdd.utils.SharedPrefs;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.Calendar;
import java.util.Locale;

import xyz.zpayh.adapter.BaseAdapter;
import xyz.zpayh.adapter.BaseViewHolder;

/**
 * 记账提醒: daily reminders, stored by BillRepository and set as alarms through the bound
 * ReminderService (its binder cancels with onProgress, schedules with onBytesProgress).
 */
@Route(path = "/web/ReminderActivity")
public class ReminderActivity extends BaseActivity {

    /**
     * Null until the service connects and again after it disconnects. Adding or deleting during
     * those times still updates the store but sends nothing to the service.
     */
    private ProgressCallback reminderBinder;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            reminderBinder = (ProgressCallback) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            reminderBinder = null;
        }
    };

    private final BaseAdapter<Reminder> adapter = new BaseAdapter<Reminder>() {
        @Override
        public int getLayoutRes(int index) {
            return R.layout.item_reminder;
        }

        @Override
        public void bind(BaseViewHolder holder, int layoutRes) {
        }

        // Hour and minute are joined with a colon; addReminder stores them as two-digit strings,
        // so 8 and 5 are shown as 08:05.
        @Override
        public void convert(BaseViewHolder holder, Reminder data, int index) {
            holder.setText(R.id.tv_item_reminder_time, data.getHour() + ":" + data.getMinute());
            holder.find(R.id.iv_item_reminder_delete).setOnClickListener(v -> deleteReminder(data));
        }
    };

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.title_reminder);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reminder;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        RecyclerView list = findViewById(R.id.rv_reminder);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        adapter.setData(BillRepository.queryReminders().find());
        findViewById(R.id.btn_reminder_add).setOnClickListener(v -> {
            Calendar now = Calendar.getInstance();
            new TimePickerDialog(this, (picker, hour, minute) -> addReminder(hour, minute),
                    now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
        });
        // BIND_AUTO_CREATE creates the service if it is not running; this binding must be matched
        // by the unbindService call in onDestroy.
        bindService(new Intent(this, ReminderService.class), connection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        unbindService(connection);
        super.onDestroy();
    }

    /** Stores a reminder at hour:minute (one per time) and sets its alarm, today or tomorrow. */
    private void addReminder(int hour, int minute) {
        // A negative id means the store refused the time. For example, adding 08:05 a second time
        // shows the toast and stops before any alarm is set.
        long id = BillRepository.addReminder(String.format(Locale.CHINA, "%02d", hour), String.format(Locale.CHINA, "%02d", minute));
        if (id < 0) {
            showToastRes(R.string.toast_reminder_exists);
            return;
        }
        // The alarm time is today's date at hour:minute with seconds cleared, and that time is
        // passed with the store id so a later delete can cancel the same alarm.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        if (reminderBinder != null) {
            reminderBinder.onBytesProgress(calendar.getTimeInMillis(), (int) id);
        }
        // The list is reloaded from the store instead of inserting the row, so its order follows
        // the query.
        adapter.setData(BillRepository.queryReminders().find());
        // the one-time task of setting a reminder (KEY_TASK_ONE_SET_REMIND, task 2006)
        if (AppContext.getInstance().isLoggedIn() && !SharedPrefs.getBoolean("KEY_TASK_ONE_SET_REMIND")) {
            JddApi.getInst().setReqFinishTask(2006, new OnResponseListener<JddCommonResponse>() {
                @Override
                public void onStart(int what) {
                }

                @Override
                public void onSucceed(int what, Response<JddCommonResponse> response) {
                    // The local flag is set only after the server accepts the task, so a failed
                    // report is tried again the next time a reminder is added.
                    // needToUpdateUserInfo is raised as well.
                    if (checkResponse(response)) {
                        SharedPrefs.putBoolean("KEY_TASK_ONE_SET_REMIND", true);
                        SharedPrefs.putBoolean("needToUpdateUserInfo", true);
                    }
                }

                @Override
                public void onFailed(int what, Response<JddCommonResponse> response) {
                }

                @Override
                public void onFinish(int what) {
                }
            });
        }
    }

    /**
     * The stored row is removed first and then the service is asked to cancel the alarm under the
     * same id, cast to int as when it was scheduled.
     */
    private void deleteReminder(Reminder reminder) {
        BillRepository.deleteReminder(reminder.getId());
        if (reminderBinder != null) {
            reminderBinder.onProgress((int) reminder.getId());
        }
        adapter.setData(BillRepository.queryReminders().find());
    }
}
