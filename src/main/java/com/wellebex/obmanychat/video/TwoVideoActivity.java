/*
 * Two-way version of the video page, driven by VideoManager. onCreate builds the same full-screen
 * container, binds and starts the manager, and restarts it at once when isShine reports true. On
 * pause the manager also receives the hang-up flag. On destroy the page logs its closing, starts a
 * background thread that copies a cached core log file into the log, and clears the manager.
 */
package com.wellebex.obmanychat.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.brivinix.util.LogUtil;
import com.wellebex.obmanychat.utils.LogFileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

/**
 * <p>
 * Title:视频主页面
 * </p>
 * 
 */
public class TwoVideoActivity extends Activity {

	public Context context;
	public TwoVideoActivity viewActivity;
	public RelativeLayout relativeLayout; // 界面容器
	public VideoManager videoHandle;

	private static final String TAG = "TwoVideoActivity";

	// 挂断标记，暂停时传给 videoHandle
	public boolean isGuaduan = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.info(TAG, "onCreate");
		onSetContentView(this, null);
		onInitPage();
		twoWayLog("TwoVideoActivity页面开启onCreate");
	}

	// 显示不可取消的等待提示框
	public void showWaitingDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("工作人员正在提交业务，请勿挂断");
		// The listener does nothing, so the button only dismisses the dialog.
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		AlertDialog alertDialog = builder.create();
		// Back presses and outside touches cannot close the dialog; only the button can.
		alertDialog.setCancelable(false);
		alertDialog.show();
	}

	public void onSetContentView(Context context, ViewGroup root) {
		LogUtil.info(TAG, "onSetContentView");
		// 保持屏幕唤醒状态
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		relativeLayout = new RelativeLayout(this);
		// 设置背景颜色
		relativeLayout.setBackgroundColor(Color.WHITE);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		relativeLayout.setLayoutParams(layoutParams);
		relativeLayout.setClipChildren(false); // 防止小窗口控件移动到父窗口范围之外而不绘制
		// 加载页面显示控件
		setContentView(relativeLayout);
	}

	public void onInitPage() {
		LogUtil.info(TAG, "onInitPage");
		try {
			viewActivity = this;
			videoHandle = VideoManager.getInstence();
			videoHandle.setActivity(this, viewActivity);
			LogFileUtils.obmLog(Log.INFO, TAG, "onInitPage 要开始双向视频了");
			videoHandle.start();

			relativeLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

			// Runs only after start succeeds, so the restart applies to a started manager.
			if (VideoManager.getInstence().isShine()) {
				videoHandle.onRestart();
			}
		} catch (Exception e) {
			// finish() does not leave the method, so the error message is still logged after it.
			e.printStackTrace();
			// 界面初始化异常，关闭窗体
			finish();
			LogUtil.info(TAG, "onInitPage err = " + e.getMessage());
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 屏蔽back键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onDestroy() {
		super.onDestroy();
		twoWayLog("页面关闭onDestroy");
		LogFileUtils.anychatLog("TwoVideoActivity", "双向页面销毁");
		// The dump runs on its own thread and does not touch the manager, so clear() runs without
		// waiting for it.
		addAnychatLog();
		VideoManager.getInstence().clear();

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void onPause() {
		// Passes the hang-up flag as it stands at pause time.
		videoHandle.onPause(isGuaduan);
		super.onPause();
	}

	public void onRestart() {
		videoHandle.onRestart();
		super.onRestart();
	}

	public void onResume() {
		videoHandle.onResume();
		super.onResume();
	}

	// 页面销毁，添加anychat log
	public static void addAnychatLog() {
		// Reading and logging the file off the main thread keeps onDestroy from blocking on file
		// I/O.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Class c = Class
							.forName("com.wellebex.obmbase.util.OBMResourceHolder");
					Method getMethod = c.getDeclaredMethod("currActivity");
					// The method is static, so the receiver argument is ignored; a null result
					// makes the next line throw, and the outer catch takes it.
					Activity activity = (Activity) getMethod.invoke(c);
					String path = activity.getCacheDir().getAbsolutePath()
							+ "/anychat/BRAnyChatCore.log";
					File sdc = new File(path);
					String res = "";
					// With no log file, nothing is written.
					if (sdc.exists()) {
						try {
							InputStream instream = new FileInputStream(sdc);
							InputStreamReader inputreader = new InputStreamReader(
									instream);
							BufferedReader buffreader = new BufferedReader(
									inputreader);
							String line = "";
							while ((line = buffreader.readLine()) != null) {
								// Each line gets a trailing newline, so a two-line file gives
								// "a\nb\n".
								res += line + "\n";
							}
							instream.close();
							twoWayLog("*******************************");
							twoWayLog("***********anychat开始**********");
							twoWayLog("*******************************");
							twoWayLog("*******************************");

							// The whole file goes out as one message between the banner lines.
							twoWayLog(res);
							twoWayLog("*******************************");
							twoWayLog("*******************************");
							twoWayLog("**************结束***************");
							twoWayLog("*******************************");
							twoWayLog("*******************************");
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Static, so the static dump thread can call it; the tag is always the class name.
	 */
	public static void twoWayLog(String msg) {
		LogUtil.info("TwoVideoActivity", msg);
	}
}
