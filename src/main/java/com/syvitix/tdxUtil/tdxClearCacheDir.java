/*
 * execute starts a thread that deletes everything inside the internal cache directory, and inside
 * the external one when it exists, then posts the outcome to the main looper. The directories
 * themselves stay. ret is 0 only if everything under the internal directory went; failures under
 * the external one are not reported.
 */
package com.syvitix.tdxUtil;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/** Empties the app's cache folders off the main thread; the listener hears it on the main one. */
public class tdxClearCacheDir {

	public interface tdxClearCacheCallBackListener {
		void ontdxClearCacheCallBack(int ret, String CacheDir);
	}

	private final Context mContext;
	private final tdxClearCacheCallBackListener mListener;

	public tdxClearCacheDir(Context context, tdxClearCacheCallBackListener listener) {
		mContext = context;
		mListener = listener;
	}

	public void execute() {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final File dir = mContext.getCacheDir();
				final int ret = Delete(dir, false) ? 0 : -1;
				if (mContext.getExternalCacheDir() != null) {
					Delete(mContext.getExternalCacheDir(), false);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (mListener != null) {
							mListener.ontdxClearCacheCallBack(ret, dir.getAbsolutePath());
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Works depth-first, so each directory is emptied before its own delete. listFiles gives null
	 * for a plain file, which is then simply deleted; bSelf false spares the root.
	 */
	private static boolean Delete(File file, boolean bSelf) {
		boolean ok = true;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				ok &= Delete(child, true);
			}
		}
		return bSelf ? file.delete() && ok : ok;
	}
}
