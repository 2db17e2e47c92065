/*
 * Downloads a file for bound clients, shows its progress in a notification, and opens the package
 * installer on the saved file when the download ends. Clients bind and call startDownload on the
 * returned binder, which forwards to the service's private startDownload. That method keeps the
 * target path in apkPath and starts a DownloadRequest unless one is still running. With no caller
 * listener, the built-in listener creates the notification and an InstallReceiver on start, and
 * broadcasts an action on finish. The receiver catches that action, checks install permission on
 * API 26+, and then opens apkPath with ACTION_VIEW.
 */
package com.obraren.jdd.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.obraren.jdd.R;
import com.obraren.jdd.activity.AndroidOPermissionActivity;
import com.obraren.jdd.callback.FileDownloader;
import com.obraren.jdd.http.JddApi;
import com.obraren.jdd.utils.AppUpdater;
import com.obraren.jdd.utils.FileUtils;
import com.obraren.jdd.utils.NotificationHelper;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadRequest;

import java.io.File;

public class DownloadService extends Service {

    /**
     * A new request is built only when this is null or finished, so a startDownload call during an
     * active download is ignored.
     */
    private DownloadRequest request;
    /**
     * Created only by the built-in listener's onStart; onProgress and install both use it.
     */
    private NotificationHelper notifier;
    /**
     * Created and registered in the built-in listener's onStart, and unregistered in onDestroy.
     */
    private InstallReceiver receiver;
    /**
     * 要安装的apk的地址
     */
    private String apkPath;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, but every binder forwards to this one service and shares
        // its request and apkPath.
        return new DownloadService.DownloadBinder();
    }


    private class DownloadBinder extends Binder implements FileDownloader {

        @Override
        public void startDownload(String url, String savePath) {
            // Passing null makes the service use its own downloadListener.
            DownloadService.this.startDownload(url, savePath, null);

        }

        @Override
        public void startDownload(String url, String savePath, DownloadListener listen) {
            DownloadService.this.startDownload(url, savePath, listen);
        }


    }

    /**
     * Default listener used when the caller passes none; it links the notification, the receiver
     * and the install step.
     */
    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
            // Each start builds a new NotificationHelper and replaces the one held before.
            notifier = new NotificationHelper(DownloadService.this);
            notifier.showDownloadNotification();
            //注册广播
            receiver = new InstallReceiver();
            IntentFilter intentFilter = new IntentFilter();
            // The same action string is sent in onFinish and checked in InstallReceiver.onReceive,
            // so all three must stay equal.
            intentFilter.addAction("com.obraren.jdd.update.app");
            registerReceiver(receiver, intentFilter);
        }

        @Override
        public void onDownloadError(int what, Exception exception) {
            // Errors are only logged; the notification and the receiver are left in place.
            Logger.e(exception);
        }

        @Override
        public void onProgress(int what, int progress, long fileCount, long speed) {
            notifier.updateDownloadProgress(progress);
        }

        @Override
        public void onFinish(int what, String filePath) {
            // Finishing sends a broadcast rather than calling install directly, so the work
            // happens in InstallReceiver through the filter registered in onStart.
            Intent intent = new Intent();
            intent.setAction("com.obraren.jdd.update.app");
            sendBroadcast(intent);
        }

        @Override
        public void onCancel(int what) {

        }
    };

    private void startDownload(String url, String saveFilePath, DownloadListener listener) {
        // apkPath is overwritten even when the check below skips the new request, and install
        // later reads whatever was stored last.
        this.apkPath = saveFilePath;
        if (request == null || request.isFinished()) {
            // The file goes into FileUtils.getDownloadDir under the name FileUtils.getFileName
            // gives for saveFilePath, not into saveFilePath itself.
            request = new DownloadRequest(url, RequestMethod.GET, FileUtils.getDownloadDir(getBaseContext()),
                    FileUtils.getFileName(saveFilePath), true, true);
            if (listener == null) {
                // Every download is queued with what = 0, the value the listener callbacks
                // receive.
                JddApi.getInst().download(0, request, downloadListener);
            } else {
                JddApi.getInst().download(0, request, listener);
            }
        }

    }

    @Override
    public void onDestroy() {
        // The null check covers the case where no download ever started with the built-in
        // listener, so no receiver was registered.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    /**
     * Handles the finish broadcast by installing the file at apkPath, first asking for install
     * permission where the system requires it.
     */
    private class InstallReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if ("com.obraren.jdd.update.app".equals(intent.getAction())) {
                // From API 26 the app needs the "install unknown apps" permission, which
                // canRequestPackageInstalls reports.
                if (Build.VERSION.SDK_INT >= 26) {
                    boolean installAllowed = context.getPackageManager().canRequestPackageInstalls();
                    if (installAllowed) {
                        install(context, intent);
                    } else {
                        // The callback goes into a static field for the permission activity
                        // started below; both outcomes reuse the context and intent captured here.
                        AndroidOPermissionActivity.permissionCallback = new AppUpdater.InstallPermissionCallback() {
                            @Override
                            public void onPermissionGranted() {
                                install(context, intent);
                            }

                            @Override
                            public void onPermissionDenied() {
                                Toast.makeText(context, R.string.toast_deny_install, Toast.LENGTH_SHORT).show();
                            }
                        };
                        // NEW_TASK is needed because the context comes from a broadcast receiver,
                        // not an activity.
                        context.startActivity(new Intent(context, AndroidOPermissionActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                } else {
                    install(context, intent);
                }
            }
        }

        private void install(Context context, Intent intent) {
            Intent intentInstall = new Intent();
            //设置intent的Action属性
            intentInstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentInstall.setAction(Intent.ACTION_VIEW);
            Uri uri;
            //判断当前Android系统版本
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {

                uri = Uri.fromFile(new File(FileUtils.getFilePath(getBaseContext(), apkPath)));
            } else {
                // The authority must equal the one of the app's declared FileProvider, or
                // getUriForFile throws IllegalArgumentException.
                uri = FileProvider.getUriForFile(context, "com.obraren.jdd.fileprovider", new File(FileUtils.getFilePath(getBaseContext(), apkPath)));
                //添加这一句表示对目标应用临时授权该Uri所代表的文件
                intentInstall.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            // Cancels the notification with id 1001 before the installer activity opens.
            notifier.cancelNotification(1001);
            //设置intent的data和Type属性。
            intentInstall.setDataAndType(
                    uri,
                    "application/vnd.android.package-archive");
            //跳转
            context.startActivity(intentInstall);
        }

    }
}
