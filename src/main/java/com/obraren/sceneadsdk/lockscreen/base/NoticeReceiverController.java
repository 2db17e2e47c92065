/*
 * Arbitrates between running lock screens over two broadcasts. On attach it registers a receiver
 * and announces its own package with a self-start broadcast. An app that receives it compares the
 * sender with itself and either closes its own lock screen or replies with a low-priority-finish
 * broadcast naming the sender, which closes when it sees its own name. detach unregisters the
 * receiver and drops the host.
 */
package com.obraren.sceneadsdk.lockscreen.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 接收广播去判定优先级法得到的监听器
 */
public class NoticeReceiverController implements LockScreenController {

    private BroadcastReceiver receiver;
    private Context context;
    private LockScreenHost callback;

    @Override
    public void attach(final LockScreenHost callback) {
        this.callback = callback;
        this.context = callback.getContext();
        // With no context nothing is registered or sent, and detach then skips unregistering.
        if(this.context == null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Inside onReceive the parameter context shadows the field: the field feeds the
                // priority store and the parameter supplies this app's package name.
                if (NoticeConstants.ACTION_SELF_START.equals(intent.getAction())) {
                    if (intent.getExtras() != null) {
                        String pkgName = intent.getStringExtra(NoticeConstants.EXTRA_START_PKGNAME);
                        // This app also receives its own self-start broadcast; comparing a package
                        // with itself gives 0, so nothing happens.
                        int result = LockScreenAppResolver.comparePriority(
                                NoticeReceiverController.this.context, pkgName, context.getPackageName());

                        // Example: if the sender has 1000 and this app 999, result is 1 and this
                        // lock screen closes; reversed, result is -1 and the sender is told to
                        // finish.
                        if (result > 0) {
                            if (NoticeReceiverController.this.callback != null) {
                                NoticeReceiverController.this.callback.closeLockScreen();
                            }
                        } else if (result < 0) {
                            sendLowPriorityFinish(pkgName);
                        }
                    }
                } else if (NoticeConstants.ACTION_LOW_PRIORITY_FINISH.equals(intent.getAction())) {
                    if (intent.getExtras() != null) {
                        String pkgName = intent.getStringExtra(NoticeConstants.EXTRA_LOW_PRIORITY_PKGNAME);
                        // Only the app named in the extra closes; every other receiver ignores the
                        // message.
                        if (context.getPackageName().equals(pkgName)) {
                            if (NoticeReceiverController.this.callback != null) {
                                NoticeReceiverController.this.callback.closeLockScreen();
                            }
                        }
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(NoticeConstants.ACTION_SELF_START);
        filter.addAction(NoticeConstants.ACTION_LOW_PRIORITY_FINISH);

        Integer priority = LockScreenAppResolver.getPriority(context, context.getPackageName());
        // An app without a known priority keeps the filter's default priority.
        if (priority != null) {
            filter.setPriority(priority);
        }

        context.registerReceiver(receiver, filter);
        // Sent after the receiver is registered, so a low-priority-finish reply that names this
        // app can be handled.
        sendSelfStartNotice(); //告诉所有锁屏,锁屏是需要开启的
    }

    private void sendLowPriorityFinish(String pkgName) {
        // The field is null after detach, so a call made afterwards sends nothing.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(NoticeConstants.ACTION_LOW_PRIORITY_FINISH);
        intent.putExtra(NoticeConstants.EXTRA_LOW_PRIORITY_PKGNAME, pkgName);
        context.sendBroadcast(intent);
    }

    private void sendSelfStartNotice() {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(NoticeConstants.ACTION_SELF_START);
        intent.putExtra(NoticeConstants.EXTRA_START_PKGNAME, context.getPackageName());
        context.sendBroadcast(intent);
    }

    @Override
    public void detach() {
        if (context != null) {
            context.unregisterReceiver(receiver);
        }
        // Clearing the host means a broadcast delivered after detach cannot close the activity.
        callback = null;
        context = null;
    }

    interface NoticeConstants {
        // App self start notice, used in LockScreen App
        String ACTION_SELF_START = "com.fafa.action_notice_self_start";
        // App finish due to low priority, used in LockScreen App
        String ACTION_LOW_PRIORITY_FINISH = "com.fafa.action_notice_low_priority_finish";

        // extra of ACTION_SELF_START
        String EXTRA_START_PKGNAME = "extra_start_pkgname";
        // extra of ACTION_LOW_PRIORITY_FINISH
        String EXTRA_LOW_PRIORITY_PKGNAME = "extra_low_priority_pkgname";
    }
}
