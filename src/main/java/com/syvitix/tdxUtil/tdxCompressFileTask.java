/*
 * execute runs Compress on a new thread and posts SUCCEE or FAIL to the listener on the main
 * looper, together with the unchanged paths and nHeadLen. Compress decodes the source downsampled
 * by a power of two and writes it as JPEG.
 */
package com.syvitix.tdxUtil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;

/** Compresses a picture to a JPEG file off the main thread and reports the result on it. */
public class tdxCompressFileTask {
	public static final int SUCCEE = 1;
	public static final int FAIL = 0;
	/** Longest side of the compressed picture. */
	private static final int MAX_SIDE = 1280;

	public interface CompressFileTaskResultListener {
		void onTaskResult(int nResult, String srcFileName, String destFileName, int nHeadLen);
	}

	/**
	 * Read when the result is posted, not when execute runs, so a listener set or cleared in
	 * between is the one that is used.
	 */
	private CompressFileTaskResultListener mListener;

	public void SetCompressFileTaskResultListener(CompressFileTaskResultListener listener) {
		mListener = listener;
	}

	/** nQuality 1 keeps more detail (90) than 0 (70). */
	public void execute(final String destPath, final int nHeadLen, final String srcPath, final int nQuality) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final int result = Compress(srcPath, destPath, nQuality == 1 ? 90 : 70) ? SUCCEE : FAIL;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (mListener != null) {
							mListener.onTaskResult(result, srcPath, destPath, nHeadLen);
						}
					}
				});
			}
		}).start();
	}

	private static boolean Compress(String srcPath, String destPath, int quality) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		int side = Math.max(options.outWidth, options.outHeight);
		options.inSampleSize = 1;
		// Doubles the sample size until the longest side fits MAX_SIDE. For example, a 4000-pixel
		// side goes 4000 → 2000 → 1000, giving inSampleSize 4 and a picture 1000 pixels long.
		while (side / options.inSampleSize > MAX_SIDE) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		// An unreadable or undecodable source ends here as FAIL, with nothing written.
		if (bitmap == null) {
			return false;
		}
		try {
			FileOutputStream out = new FileOutputStream(destPath);
			boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.close();
			return ok;
		} catch (Exception e) {
			return false;
		}
	}
}
