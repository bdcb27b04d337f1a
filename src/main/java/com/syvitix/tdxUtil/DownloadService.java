/*
 * A bound service that tracks an update download reported from outside. The caller binds, calls
 * start, feeds SetProgress percentages and ends with DownloadResult. Meanwhile the binder mirrors
 * the progress to a notification and a listener. Once progress reaches 100 with a package path,
 * SetinstallApk hands the file to the system installer through FileProvider8.
 */
package com.syvitix.tdxUtil;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import java.io.File;

/**
 * Shows the progress of the app update the core downloads (in the notification and to a
 * listener) and installs the downloaded package. States: 0 idle, 1 downloading, 2 done,
 * 3 failed.
 */
public class DownloadService extends Service {
	private static final String CHANNEL_ID = "tdxDownload";
	private static final int NOTIFY_ID = 0x2301;

	public interface DownLoadListener {
		void onDownLoading(int totalRead);

		void onComplete();
	}

	private final DownloadBinder mBinder = new DownloadBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	public class DownloadBinder extends Binder {
		private DownLoadListener mListener;
		private String mUrl = "";
		private String mApkPath = "";
		private int mState = 0;
		private boolean mbShowNotify = true;

		public void setDownLoadListener(DownLoadListener listener) {
			mListener = listener;
		}

		public void SetUrl(String url) {
			mUrl = url == null ? "" : url;
		}

		/** bBackground: the update downloads without a progress notification. */
		public void start(boolean bBackground) {
			mState = 1;
			// A background start suppresses every progress notification until start is called
			// again, because Notify checks this flag.
			mbShowNotify = !bBackground;
			Notify(0);
		}

		public void SetProgress(int nPercent, String strApkPath) {
			// A progress report that arrives while idle or after a failure moves the state back to
			// downloading.
			if (mState == 0 || mState == 3) {
				mState = 1;
			}
			Notify(nPercent);
			if (mListener != null) {
				mListener.onDownLoading(nPercent);
			}
			// Completion needs both 100 percent and a non-empty path. SetProgress(100, "") leaves
			// the state at 1 and keeps the old path.
			if (nPercent >= 100 && strApkPath != null && !strApkPath.isEmpty()) {
				mApkPath = strApkPath;
				mState = 2;
				if (mListener != null) {
					mListener.onComplete();
				}
			}
		}

		/** The download ended; 0 means it failed. */
		public void DownloadResult(int nResult) {
			// Any nonzero result counts as done, and the notification is removed in both cases.
			mState = nResult == 0 ? 3 : 2;
			cancelNotification();
		}

		public int DownloadState() {
			return mState;
		}

		public void SetinstallApk() {
			// Does nothing until SetProgress has recorded a package path.
			if (mApkPath.isEmpty()) {
				return;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// A service is not an activity, so starting an activity from it needs
			// FLAG_ACTIVITY_NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			FileProvider8.setIntentDataAndType(DownloadService.this, intent, "application/vnd.android.package-archive", new File(mApkPath), true);
			startActivity(intent);
		}

		public void cancel() {
			mState = 0;
			stopSelf();
		}

		public void cancelNotification() {
			((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFY_ID);
		}

		private void Notify(int nPercent) {
			if (!mbShowNotify) {
				return;
			}
			NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			Notification.Builder builder;
			// Android 8 and later need the channel before posting. Creating a channel id that
			// already exists does not make a second channel.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Download", NotificationManager.IMPORTANCE_LOW));
				builder = new Notification.Builder(DownloadService.this, CHANNEL_ID);
			} else {
				builder = new Notification.Builder(DownloadService.this);
			}
			builder.setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle(mUrl)
					.setProgress(100, nPercent, false).setOngoing(nPercent < 100);
			nm.notify(NOTIFY_ID, builder.build());
		}
	}
}
