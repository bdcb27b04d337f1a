/*
 * Singleton that starts the startup market queries of PbHQStartQueryManager for a page and watches
 * them with two timeouts. If the manager is already querying, startDataQuery does not start again.
 * Otherwise it arms a 30 s Timer whose task posts TIMEOUT_MESSAGE to a main-looper Handler. The
 * Handler marks timed-out statuses and resends unfinished queries, re-arming the timer when the
 * resend succeeds. Separately, checkHQQuerying shows a progress dialog and schedules a 10 s check.
 * checkHQDataReturn closes the dialog and calls back once all start queries are ready; if they are
 * not ready when the 10 s check runs, it shows a timeout dialog.
 */
package com.galrero.pbmobile;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.uimanager.data.PbHQStartQueryManager;

import java.util.Timer;
import java.util.TimerTask;

public class PbStartupDataQuery
{
	private static final String TAG = PbStartupDataQuery.class.getName();

	// 超时时间
	private static final int QUERY_TIMEOUT = 30000;
	private static final int DIALOG_TIMEOUT = 10000;
	/**
	 * Message code the timer task posts to mHandler.
	 */
	private static final int TIMEOUT_MESSAGE = 12;

	// 所有的请求数据是否已返回的定时器
	private Timer mTimerLaunch = null;
	/**
	 * True while the progress dialog from checkHQQuerying waits for the start queries.
	 */
	boolean isQuerying = false;

	private static PbStartupDataQuery instance;

	private Dialog mProgress;
	private PbAlertDialog mTimeoutDialog;

	private int mPagerId;

	/**
	 * Synchronized so concurrent first calls build only one instance.
	 */
	public static final synchronized PbStartupDataQuery getInstance()
	{
		if (instance == null)
		{
			instance = new PbStartupDataQuery();
		}
		return instance;
	}

	private PbStartupDataQuery()
	{

	}

	public boolean startDataQuery(int pagerId)
	{
		boolean bSuccess;
		mPagerId = pagerId;

		// 如果正在查询则直接返回
		boolean bQuerying = PbHQStartQueryManager.getInstance().isQuering();
		// A query already in progress counts as success, and no new timer is armed.
		if (bQuerying)
		{
			bSuccess = true;
		}
		else
		{
			PbHQStartQueryManager.getInstance().setModule(PbMobileApplication.getInstance(), mPagerId);
			// 启动行情查询
			PbHQStartQueryManager.getInstance().setOptionMarket();

			bSuccess = PbHQStartQueryManager.getInstance().startQuery();

			if (bSuccess)
			{
				// 启动查询的定时器
				startLaunchTimer();
			}
		}

		return bSuccess;
	}

	/**
	 * 启动查询的定时器
	 */
	private void startLaunchTimer()
	{
		// Cancelling first leaves at most one armed timer.
		stopLaunchTimer();

		// 设置定时等待
		mTimerLaunch = new Timer();
		// The task runs on the Timer's own thread, so the timeout work is posted to the
		// main-looper handler and runs on the UI thread.
		mTimerLaunch.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				// 关闭定时器
				mTimerLaunch.cancel();

				// 发送超时消息
				Message msg = new Message();
				msg.what = TIMEOUT_MESSAGE;
				mHandler.sendMessage(msg);
			}
		}, QUERY_TIMEOUT);
	}

	/**
	 * 关闭查询的定时器
	 */
	private void stopLaunchTimer()
	{
		if (mTimerLaunch != null)
		{
			mTimerLaunch.cancel();
		}
		mTimerLaunch = null;
	}

	/**
	 * Query超时处理
	 */
	private void checkAllQueryStatus()
	{
		PbHQStartQueryManager.getInstance().setStatusWhenTimeout();
	}

	/**
	 * 继续发送未完成的查询请求
	 */
	private void sendTimeoutQueries()
	{
		// The timer is re-armed only when the manager reports the resend succeeded; otherwise the
		// 30 s cycle ends.
		if (PbHQStartQueryManager.getInstance().sendTimeoutQueries())
		{
			// 发送成功则重新启动定时器
			startLaunchTimer();
		}
	}

	private Handler mHandler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == TIMEOUT_MESSAGE )
			{
				checkAllQueryStatus();
				sendTimeoutQueries();
			}
		}

	};

	private void checkDelay()
	{
		// Removes every pending message and runnable of this handler, including a queued
		// TIMEOUT_MESSAGE, so only one 10 s check is pending.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new Runnable()
		{
			
			@Override
			public void run()
			{
				checkTimeout();
			}
		}, DIALOG_TIMEOUT);
	}

	private void checkTimeout()
	{
		// Does nothing if checkHQDataReturn has already ended the wait.
		if(isQuerying)
		{
			isQuerying = false;
			closeProgress();
			if(!PbHQStartQueryManager.getInstance().isAllStartQueryReady())
			{
				showTimeoutDialog();
				sendTimeoutQueries();
			}
		}
	}
	
	private void showTimeoutDialog()
	{
		Activity activity = PbActivityStack.getInstance().currentActivity();
		if (activity == null)
		{
			return;
		}
		if (mTimeoutDialog != null)
		{
			if (mTimeoutDialog.isShowing())
			{
				mTimeoutDialog.dismiss();
				mTimeoutDialog = null;
			}
		}
		mTimeoutDialog = new PbAlertDialog(activity).builder().setTitle(activity.getResources().getString(R.string.start_up_query_timeout))
				.setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton("确认", new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
					}
				});
		mTimeoutDialog.show();
	}
	
	protected void showProgress()
	{
		Activity activity = PbActivityStack.getInstance().currentActivity();
		if(activity == null || activity.isFinishing())
		{
			return;
		}
		closeProgress();
		if (mProgress == null)
		{
			mProgress = new Dialog(activity, R.style.ProgressDialogStyle);
			mProgress.setContentView(R.layout.pb_qiquan_loading);
			mProgress.setCancelable(false);
		}

		mProgress.show();
	}

	/**
	 * 关闭进度条
	 */
	protected void closeProgress()
	{
		if (mProgress != null && mProgress.isShowing())
		{
			mProgress.dismiss();
			mProgress = null;
		}
		if (mTimeoutDialog != null)
		{
			if (mTimeoutDialog.isShowing())
			{
				mTimeoutDialog.dismiss();
				mTimeoutDialog = null;
			}
		}
	}

	public boolean checkHQQuerying()
	{
		// Returns true after showing progress and scheduling the 10 s check when some start query
		// is not ready; otherwise false.
		if(!PbHQStartQueryManager.getInstance().isAllStartQueryReady())
		{
			isQuerying = true;
			showProgress();
			checkDelay();
		}
		else
		{
			isQuerying = false;
		}
		
		return isQuerying;
	}
	
	public void checkHQDataReturn(AllHQQueryReturnInterface callback)
	{
		// Acts only on a wait started by checkHQQuerying; clearing the handler's messages cancels
		// the pending 10 s check.
		if(PbHQStartQueryManager.getInstance().isAllStartQueryReady() && isQuerying)
		{
			isQuerying = false;
			closeProgress();
			if(callback != null)
			{
				callback.onAllDataReturned();
			}
			mHandler.removeCallbacksAndMessages(null);
		}
	}
	
	public interface AllHQQueryReturnInterface
	{
		public void onAllDataReturned();
	}
}
