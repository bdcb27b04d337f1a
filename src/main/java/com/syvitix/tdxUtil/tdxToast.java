/*
 * Shows a banner message at the top of the screen by adding a view directly to the WindowManager,
 * then removing it after a given number of milliseconds. The constructor builds a centred text
 * view in a layout sized to the screen width and the status-bar height given by tdxAppFuncs, and
 * takes the view back through a Toast object that is never shown. show() adds the view and starts
 * a Timer for the removal, and cancel() removes the view at once and stops the timer. showFTToast
 * is separate: it returns an ordinary Android Toast whose text is first passed through
 * ConvertJT2FT.
 */
package com.syvitix.tdxUtil;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvitix.AndroidCore.tdxAppFuncs;

import java.util.Timer;
import java.util.TimerTask;

public class tdxToast {
	/**
	 * Display time in milliseconds; the constructor always replaces this default with its duration
	 * argument.
	 */
	private long time = 1500;
	private Timer timer;
	private View mView;
	private WindowManager mWdManager;
	private WindowManager.LayoutParams mParams;

	@SuppressWarnings("deprecation")
	public tdxToast(Context context, String strMsg, long duration) {
		mWdManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		timer = new Timer();
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundColor(Color.rgb(215, 233, 247));
		// The layout and the text view get the same width and height, so the text fills a strip
		// the height of the status bar.
		layout.setLayoutParams(new LinearLayout.LayoutParams(tdxAppFuncs.getInstance().GetWidth()
				,tdxAppFuncs.getInstance().GetStatusBarHeight(context)));

		// 设置要显示的文本内容
		TextView textView = new TextView(context);
		textView.setTextColor(Color.rgb(60,155,219));
		textView.setGravity(Gravity.CENTER);
		layout.addView(textView, new LinearLayout.LayoutParams(
				tdxAppFuncs.getInstance().GetWidth(),
				tdxAppFuncs.getInstance().GetStatusBarHeight(context)
		));
		textView.setText(strMsg);

		// 像Toast那样调整view
		Toast toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		// The Toast only carries the view; the view itself is what goes into the window.
		mView = toast.getView();
		// 在window中添加view
		mParams = new WindowManager.LayoutParams();
		mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		mParams.format = PixelFormat.TRANSLUCENT;
		toast.getView().getAnimation();
		mParams.windowAnimations = -1;
		// A system-level window type, which is why the constructor suppresses deprecation
		// warnings.
		mParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		mParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
				| WindowManager.LayoutParams.FLAG_FULLSCREEN;

		mParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		// With TOP gravity this negative offset moves the banner 30 pixels up from the top edge.
		mParams.y = -30;
		time = duration;
	}
	/**
	 * 加FT支持的Toast显示
	 */
	public static Toast showFTToast(Context context, String strContent, int duration){
		// Returns the Toast without showing it, so the caller must call show(); duration takes the
		// standard Toast length constants.
		return Toast.makeText(context, tdxAppFuncs.getInstance().ConvertJT2FT(strContent), duration);
	}
	
	/**
	 * 产生Toast类
	 * @param context 上下文对象
	 * @param strMsg 文本
	 * @param duration 显示时间
	 */
	public static tdxToast makeText(Context context, String strMsg, long duration){
		// Only builds the banner; nothing appears until show() is called.
		return new tdxToast(context, strMsg, duration);
	}
	
	 /**
     * 显示
     */
	public void show(){
		 // Each instance can be shown once. After cancel() the Timer is cancelled, and scheduling
		 // on it again throws IllegalStateException. The timed removeView is posted from the
		 // Timer's thread to the view's own (UI) thread.
		 mWdManager.addView(mView, mParams);
		 timer.schedule(new TimerTask() {

				@Override
				public void run() {
					mView.post(new Runnable() {
						@Override
						public void run() {
							mWdManager.removeView(mView);
						}
					});
				}
			}, time);
	}
	
	/**
	 * 取消显示
	 */
	public void cancel() {
		// Removing the view now and then cancelling the timer stops the scheduled removal from
		// running later.
		mWdManager.removeView(mView);
		timer.cancel();
	}
}
