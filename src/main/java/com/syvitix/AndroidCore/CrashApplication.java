package com.syvitix.AndroidCore;

import android.app.Application;

import com.syvitix.tdxUtil.tdxStaticFuns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Application that, when mbOpenCrashHandler is set before onCreate, writes each uncaught
 * exception to crash/crash-<time>.log under the app's data folder (RootView uploads that folder)
 * before the default handler ends the process.
 */
public class CrashApplication extends Application {
	protected boolean mbOpenCrashHandler = false;

	@Override
	public void onCreate() {
		super.onCreate();
		if (!mbOpenCrashHandler) {
			return;
		}
		final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				SaveCrashInfo(ex);
				if (defaultHandler != null) {
					defaultHandler.uncaughtException(thread, ex);
				}
			}
		});
	}

	private void SaveCrashInfo(Throwable ex) {
		try {
			File dir = new File(tdxStaticFuns.GetSDPath(this) + "/crash");
			dir.mkdirs();
			String date = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date());
			PrintWriter writer = new PrintWriter(new FileOutputStream(new File(dir, "crash-" + date + ".log")));
			ex.printStackTrace(writer);
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
