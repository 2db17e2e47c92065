/*
 * Drives an in-app update: it shows an UpdateDialog, starts and binds DownloadService, and hands
 * the URL and apkPath to the binder once it connects. When the dialog's close button is hidden,
 * downloadListener follows the download with a notification and a progress dialog. On finish it
 * sends a private broadcast, which InstallReceiver turns into an install request, asking for
 * install permission first on Android O and later. The base context must be a BaseActivity, and
 * releaseService undoes the binding and the receiver registration.
 */
package com.obraren.jdd.utils;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.obraren.jdd.R;
import com.obraren.jdd.activity.AndroidOPermissionActivity;
import com.obraren.jdd.base.BaseActivity;
import com.obraren.jdd.callback.FileDownloader;
import com.obraren.jdd.service.DownloadService;
import com.obraren.jdd.widget.UpdateDialog;
import com.obraren.jdd.widget.callback.OnViewClickListener;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.download.DownloadListener;

import java.io.File;

public class AppUpdater extends ContextWrapper {

	private String apkPath;
	private NotificationHelper progressNotifier;
	private ProgressDialog progressDialog;
	private InstallReceiver installReceiver;
	private ServiceConnection serviceConnection;
	private FileDownloader downloadBinder;
	/**
	 * Callbacks arrive as onStart, then onProgress, then onFinish; the later ones use the notifier
	 * and dialog that onStart creates, and installApk relies on the same notifier.
	 */
	private DownloadListener downloadListener = new DownloadListener() {
		@Override
		public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
			progressNotifier = new NotificationHelper(getBaseContext());
			progressNotifier.showDownloadNotification();

			// 注册
			installReceiver = new InstallReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.obraren.jdd.update.app");
			// The receiver is registered only here, so installation is only triggered for
			// downloads run with this listener; releaseService unregisters it.
			registerReceiver(installReceiver, filter);

			// The dialog cannot be cancelled by the back key or by an outside touch, so the user
			// waits out the download; a max of 100 treats progress as a percentage.
			progressDialog = new ProgressDialog(getBaseContext());
			progressDialog.setTitle(getString(R.string.title_progress_updating));
			progressDialog.setCancelable(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMax(100);
			progressDialog.setProgress(0);
			progressDialog.show();
		}

		@Override
		public void onDownloadError(int what, Exception exception) {
			Logger.e(exception);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			Toast.makeText(getBaseContext(), "下载失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onProgress(int what, int progress, long fileCount, long speed) {
			progressNotifier.updateDownloadProgress(progress);
			progressDialog.setProgress(progress);
		}

		@Override
		public void onFinish(int what, String filePath) {
			Intent intent = new Intent();
			intent.setAction("com.obraren.jdd.update.app");
			// The broadcast carries no data; InstallReceiver finds the file through apkPath, not
			// filePath.
			sendBroadcast(intent);

			progressDialog.dismiss();
		}

		@Override
		public void onCancel(int what) {

		}
	};

	public AppUpdater(Context base) {
		super(base);
	}

	/**
	 * 显示更新信息的 Dialog
	 */
	public void showUpdateDialog(String version, String detail, String url, int isCloseHide) {
		// The version string is stored as apkPath and is later given to the download and to
		// FileUtils.getFilePath to find the file, so download and install must see the same value.
		this.apkPath = version;
		boolean isCloseHidden = isCloseHide == 1;
		final UpdateDialog dialog = new UpdateDialog(getBaseContext());
		dialog.setTitle(getString(R.string.title_update_dialog));
		dialog.setVersion(version);
		dialog.setDescription(detail);
		dialog.setCloseHidden(isCloseHidden);
		dialog.setCallback(new OnViewClickListener() {
			@Override
			public void onViewClick(View v) {
				// With the close button hidden, the download gets downloadListener for progress UI
				// and installation; otherwise this class attaches no listener.
				if (isCloseHidden) {
					dialog.setFinishOnDismiss(false);
					dialog.dismiss();
					startDownloadService(url, downloadListener);
				} else {
					dialog.dismiss();
					startDownloadService(url, null);
				}

				Toast.makeText(getBaseContext(), getString(R.string.text_main_jdd_updating), Toast.LENGTH_SHORT).show();

				((BaseActivity) getBaseContext()).logEvent("ClickUpdate");
			}
		});
		dialog.show();
	}

	/**
	 * 检查权限, 通过之后开始下载
	 */
	public void checkAndStartDownload(String url) {
		// Downloads only when the permission check passes, with no listener, using whatever
		// apkPath the last showUpdateDialog stored.
		if (PermissionUtils2.checkPermission(this)) {
			startDownloadService(url, null);
		}
	}

	private void startDownloadService(String url, DownloadListener downloadListener) {
		Intent intent = new Intent(this, DownloadService.class);
		// Starting the service before binding keeps it running after releaseService unbinds, so
		// the download is not ended by the unbind.
		startService(intent); // 启动服务
		serviceConnection = new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName name) {

			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// The binder must implement FileDownloader; the two-argument startDownload is used
				// when no listener was given.
				downloadBinder = (FileDownloader) service;
				if (downloadBinder != null) {
					if (downloadListener == null)
						downloadBinder.startDownload(url, apkPath);
					else
						downloadBinder.startDownload(url, apkPath, downloadListener);
				}
			}
		};
		// The download itself begins later, in onServiceConnected, once the bind completes.
		bindService(intent, serviceConnection, BIND_AUTO_CREATE); // 绑定服务
	}

	public void releaseService() {
		// Both fields are cleared after release, so a second call does nothing instead of
		// unbinding or unregistering twice.
		if (serviceConnection != null) {
			unbindService(serviceConnection);
			serviceConnection = null;
		}

		if (installReceiver != null) {
			unregisterReceiver(installReceiver);
			installReceiver = null;
		}
	}

	public interface InstallPermissionCallback {

		void onPermissionGranted();

		void onPermissionDenied();
	}

	private class InstallReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.obraren.jdd.update.app".equals(intent.getAction())) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					if (!context.getPackageManager().canRequestPackageInstalls()) {
						// The callback is handed over through a static field on
						// AndroidOPermissionActivity, so it must be set before that activity
						// starts.
						AndroidOPermissionActivity.permissionCallback = new InstallPermissionCallback() {

							@Override
							public void onPermissionGranted() {
								installApk(context);
							}

							@Override
							public void onPermissionDenied() {
								Toast.makeText(context, "授权失败，无法安装应用", Toast.LENGTH_SHORT).show();
							}
						};
						Intent sender = new Intent(context, AndroidOPermissionActivity.class);
						context.startActivity(sender);
					} else {
						installApk(context);
					}
				} else {
					installApk(context);
				}

			}
		}

		/**
		 * 安装更新包
		 */
		private void installApk(Context context) {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			Uri uri;
			// Before Android N a plain file Uri works. From N on, giving another app a file Uri
			// throws FileUriExposedException, so a FileProvider content Uri with grant flags is
			// used instead; the authority must match the app's declared provider.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
				File apkFile = new File(FileUtils.getFilePath(getBaseContext(), apkPath));
				uri = Uri.fromFile(apkFile);
			} else {
				File apkFile = new File(FileUtils.getFilePath(getBaseContext(), apkPath));
				uri = FileProvider.getUriForFile(context, "com.obraren.jdd.fileprovider", apkFile);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			}
			// Id 1001 has to match the id NotificationHelper uses for the download notification
			// for it to be removed.
			progressNotifier.cancelNotification(1001);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			context.startActivity(intent);
		}
	}
}
