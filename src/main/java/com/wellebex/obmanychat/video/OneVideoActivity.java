/*
 * Builds a full-screen white container as the video screen, then hands this activity to
 * OneVideoManager and starts it during onCreate. Pause, restart and resume go to the manager
 * before the superclass call. Destroy stops its timer and the music player, and the back key is
 * consumed.
 */
package com.wellebex.obmanychat.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.brivinix.util.MusicPlayer;
import com.wellebex.obmanychat.utils.LogFileUtils;

/**
 * <p>
 * Title:视频主页面
 * </p>
 * 
 */
public class OneVideoActivity extends Activity {

	public Context context;
	public OneVideoActivity viewActivity;
	public RelativeLayout relativeLayout; // 界面容器
	public OneVideoManager videoHandle;

	private static final String TAG = "OneVideoActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is built first because onInitPage sets its system UI flags after starting the
		// manager.
		onSetContentView(this, null);
		onInitPage();
	}

	public void onSetContentView(Context context, ViewGroup root) {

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

		try {
			viewActivity = this;
			// Kept in videoHandle so every lifecycle callback below reaches the same manager.
			videoHandle = OneVideoManager.getInstence();
			// Both arguments are this activity.
			videoHandle.setActivity(this, viewActivity);
			LogFileUtils.obmLog(Log.INFO, TAG, "要开始双向视频了");
			videoHandle.start();

			relativeLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		} catch (Exception e) {
			// 界面初始化异常，关闭窗体
			finish();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 屏蔽back键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the back key, so the activity is not finished by it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onDestroy() {
		super.onDestroy();
		MusicPlayer.destoryMusic();
		videoHandle.stopTimer();

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void onPause() {
		// The manager is told before the superclass runs its own pause handling.
		videoHandle.onPause();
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
}
