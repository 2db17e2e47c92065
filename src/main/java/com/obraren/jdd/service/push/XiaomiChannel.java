/*
 * Registers with MiPush only in the app's main process and sends the SDK's log output to Logcat
 * under MIPUSH_TAG. Alias changes go to MiPushClient, and the channel reports type 2. Unlike the
 * other channels, it does not start the Getui SDK.
 */
package com.obraren.jdd.service.push;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.obraren.jdd.AppContext;
import com.obraren.jdd.service.PushChannel;

import java.util.List;

public class XiaomiChannel  implements PushChannel {


    public static final String MIPUSH_TAG = "com.obraren.jdd.mipush";
    private static final String APP_ID = "YOUR_MIPUSH_APP_ID";
    private static final String APP_SECRET = "YOUR_MIPUSH_APP_KEY";
    private AppContext appContext;
    @Override
    public void init(AppContext application) {
        // Stored before isMainProcess runs, because that method reads it.
        appContext = application;
        // 注册push服务
        if (isMainProcess()) {
            // Registration happens only in the main process. The logger below is set in every
            // process that calls init.
            MiPushClient.registerPush(application, APP_ID, APP_SECRET);
        }
        // 日志输出控制
        Logger.setLogger(application, new LoggerInterface() {
            // The SDK's tag is ignored, so every log line uses MIPUSH_TAG.
            @Override
            public void setTag(String tag) {
            }

            @Override
            public void log(String content, Throwable t) {
                Log.d(MIPUSH_TAG, content, t);
            }

            @Override
            public void log(String content) {
                Log.d(MIPUSH_TAG, content);
            }
        });
    }

@Override
    public boolean bindAlias2(Context context, String alias){

        try {
            Log.e(MIPUSH_TAG, "Mi_bindAlias: " + alias);
            // The null argument is the category. True means setAlias returned without throwing,
            // not that the server accepted the alias.
            MiPushClient.setAlias(context, alias, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean unbindAlias(Context context, String alias) {
        // Returns true unconditionally, and exceptions here are not caught, unlike in bindAlias2.
        MiPushClient.unsetAlias(context, alias, null);
        return true;
    }

    /**
     * 判断当前的进程是否为主进程
     */
    private boolean isMainProcess() {
        // The main process is the running process whose pid equals this one and whose name equals
        // the package name. Example: a process named "<package>:push" does not match, so the
        // method returns false. A missing ActivityManager or no match also gives false.
        ActivityManager am = ((ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE));
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
            String mainProcessName = appContext.getPackageName();
            int myPid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int getChannelType() {
        return 2;
    }

}
