/*
 * Decides whether the option base data held by PbHQStartQueryManager must be requested again,
 * sends the request, and polls its status on the main thread until it is complete or the polls run
 * out, then notifies the DataResponseCallback. Each check method tests request statuses against 12
 * (request 5, and for one variant also request 10) and compares the static lastRequestCode with
 * the manager's current code. When data is needed, a Handler message starts the polling. The
 * Handler re-posts itself every DELAY_MILLIS, counting polls in mCountTimes. On success it records
 * the new request code and calls onOptionDataAllReturn.
 */
package com.galrero.pbmobile;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.pbkit.network.PbNetworkManager;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.uimanager.data.PbHQStartQueryManager;
import com.galrero.uimanager.uicontroll.PbUIManager;

public class PbOptionBaseDataCheck
{
	/**
	 * Gap between status polls after the first one, which showProgressWithTimer delays by 1000 ms.
	 */
	private static final int DELAY_MILLIS = 200;

	/**
	 * Limit on re-posted polls: a request that never reaches status 12 is abandoned at about 1000
	 * + 50 × 200 = 11000 ms, and no callback is made.
	 */
	private static final int INT_COUNT = 50;

	private PbAlertDialog mTimeoutDialog;

	/**
	 * Called only when the handler sees the data complete; null is allowed and skips the call.
	 */
	private DataResponseCallback mAllResponse = null;

	// 记录上次请求基础数据的requestCode
	private static int lastRequestCode = -1;

	private PbAlertDialog mAlertDialog;

	private Dialog mProgress;

	/**
	 * Polls made in the current wait; reset to 0 by showProgressWithTimer and when the limit is
	 * reached.
	 */
	private int mCountTimes = 0;

	public PbOptionBaseDataCheck(DataResponseCallback response)
	{
		this.mAllResponse = response;
	}

	/**
	 * Returns true at once when the manager reports every query returned; otherwise it points the
	 * manager at the current top page and returns what startQuery reports.
	 */
	public boolean startDataQueryAsync()
	{
		//如果所有查询已返回则不再查询
		if(PbHQStartQueryManager.getInstance().isAllQueryReturnFlag){
			return true;
		}
		int pageID = PbUIManager.getInstance().getTopPageId();
		PbHQStartQueryManager.getInstance().setModule(PbMobileApplication.getInstance(), pageID);
		boolean bReady = PbHQStartQueryManager.getInstance().startQuery();
		
		return bReady;
	}
	
	/**
	 * 请求基础数据
	 */
	public void requestOptionBaseData()
	{
		// Resetting the statuses first makes the handler's polls track this new request rather
		// than a previous result.
		PbHQStartQueryManager queryManager = PbHQStartQueryManager.getInstance();
		queryManager.resetQueryStatus();
		queryManager.queryOptionInfo();
	}

	/**
	 * 检查所有的请求数据是否完成，如果任何一条没有完成则显示提示信息
	 */
	private void checkDataAndShowDialog(int... values)
	{
		for (int value : values)
		{
			if (PbHQStartQueryManager.getInstance().getRequestStatus(value) != 12)
			{
				Activity topActivity = PbActivityStack.getInstance().currentActivity();
				if (topActivity == null)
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
				mTimeoutDialog = new PbAlertDialog(topActivity).builder().setTitle(topActivity.getResources().getString(R.string.start_up_query_timeout))
						.setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton("确认", new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
							}
						});
				mTimeoutDialog.show();
				break;
			}
		}
	}

	/**
	 * 检查服务器是否已返回基础数据
	 * 
	 * @return true 服务器返回或者不需要服务器返回
	 *         <p>
	 *         false 服务器没有返回
	 */
	public boolean checkOptionDataReturn()
	{
		PbLog.d("==>checkOptionDataReturn()");
		// With no network, nothing is sent and the caller is told the data is not there.
		if (!PbNetworkManager.getInstance().getNetWorkStatus())
		{
			return false;
		}
		
		boolean requested = false;
		PbHQStartQueryManager.getInstance().mRequestTime = 0;
		// True when request 5 is not at status 12, or the option base data request code differs
		// from the one last recorded.
		boolean needQueryAgain = needQueryBaseDataAgain(5);
		if (needQueryAgain)
		{
			boolean duration = System.currentTimeMillis() - PbHQStartQueryManager.getInstance().mRequestTime > 10 * 1000;
			if(duration)
			{
				 requestOptionBaseData();
				 // Stores the send time that checkOptionBaseDataAndKuaiZhaoReturned and
				 // checkOptionDataReturnForTradeLogin read for their 10-second gate.
				 PbHQStartQueryManager.getInstance().mRequestTime = System.currentTimeMillis();
				 PbLog.d("==>requestOptionBaseData()");
				 requested = true;
			}
			// 定时检查基础数据是否返回
			showProgressWithTimer(WHAT_CHECK_BASEDATA);
			PbLog.d("==>showProgressWithTimer()");
		}
		// False only when a request was sent here; a poll started without a new request still
		// returns true.
		return !requested;
	}
	
	/**
	 * 检查基础数据和快照是否返回
	 */
	public boolean checkOptionBaseDataAndKuaiZhaoReturned()
	{
		PbLog.d("==>checkOptionBaseDataAndKuaiZhaoReturned()");
		if (!PbNetworkManager.getInstance().getNetWorkStatus())
		{
			return false;
		}
		// Needs both request 5 and request 10 at status 12 plus an unchanged request code;
		// otherwise polling starts and false is returned even if the 10-second gate held back the
		// request.
		if (needQueryBaseDataAgain(5, 10))
		{
			boolean duration = System.currentTimeMillis() - PbHQStartQueryManager.getInstance().mRequestTime > 10 * 1000;
			if(duration)
			{
				//如果超过10s则再次请求所有的基础数据
				requestOptionBaseData();
				PbLog.d("==>requestOptionBaseData()");
			}
			showProgressWithTimer(WHAT_CHECK_BASEDATA_KUAI_ZHAO);
			PbLog.d("==>showProgressWithTimer()");
			return false;
		}
		return true;
	}

	/**
	 * 检查服务器是否已返回基础数据,用于重连后
	 * 
	 * @return true 服务器返回或者不需要服务器返回
	 *         <p>
	 *         false 服务器没有返回
	 */
	public boolean checkOptionDataReturnWhenReconnect()
	{
		// Unlike the other checks, a needed requery is sent at once with no 10-second gate, and
		// its send time is not stored.
		boolean needQueryAgain = needQueryBaseDataAgain(5);

		// 如果需要重新请求
		if (needQueryAgain)
		{
			// 再次请求所有的基础数据
			requestOptionBaseData();
			// 定时检查基础数据是否返回
			showProgressWithTimer(WHAT_CHECK_BASEDATA);
		}

		return !needQueryAgain;
	}
	
	/**
	 * 检查服务器是否已返回基础数据,用于交易登录后
	 *
	 */
	public void checkOptionDataReturnForTradeLogin()
	{
		// Sends nothing when no activity is on the stack.
		Activity topActivity = PbActivityStack.getInstance().currentActivity();
		if (topActivity == null)
		{
			return;
		}
		boolean needQueryAgain = needQueryBaseDataAgain(5);
		if (needQueryAgain)
		{
			// Only the request is sent here; no polling or callback follows, and mRequestTime is
			// left unchanged.
			boolean bTimeOut = System.currentTimeMillis() - PbHQStartQueryManager.getInstance().mRequestTime > 10 * 1000;
			if(bTimeOut)
			{
				requestOptionBaseData();
			}
		}
	}

	/**
	 * 通过query状态和requestCode判断前后两次请求的基础数据期权代码是否相同
	 */
	private boolean needQueryBaseDataAgain(int... values)
	{
		// Any listed request not at status 12 forces a requery before the request code is
		// compared.
		for (int value : values)
		{
			if (PbHQStartQueryManager.getInstance().getRequestStatus(value) != 12)
			{
				return true;
			}
		}

		// The first complete check only records the code and returns false. Later checks return
		// true when the code differs, e.g. stored 3 and current 4, until a successful poll stores
		// the new code. The field is static, so all instances share it.
		int newRequestCode = PbHQStartQueryManager.getInstance().getOptionBaseDataRequestCode();
		if (lastRequestCode == -1)
		{
			lastRequestCode = newRequestCode;
		}
		else
		{
			if (lastRequestCode != newRequestCode)
			{
				return true;
			}
		}
		return false;
	}
	
	public static final int WHAT_CHECK_BASEDATA = 1234;
	public static final int WHAT_CHECK_BASEDATA_KUAI_ZHAO = 12345;

	/**
	 * Bound to the main looper, so dialogs are dismissed and the callback runs on the UI thread;
	 * both message kinds share mCountTimes.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case WHAT_CHECK_BASEDATA:
				{
					// At the limit, polling stops and dialogs are closed without calling back.
					if (mCountTimes == INT_COUNT)
					{
						mCountTimes = 0;
						closeProgress();
					}
					else
					{
						// Not ready yet, so the poll is counted and the check repeats after
						// DELAY_MILLIS.
						if (PbHQStartQueryManager.getInstance().getRequestStatus(5) != 12)
						{
							mCountTimes++;
							Message message = mHandler.obtainMessage();
							message.what = WHAT_CHECK_BASEDATA;
							mHandler.sendMessageDelayed(message, DELAY_MILLIS);
						}
						else
						{
							// 如果显示弹出框则隐藏
							if (mAlertDialog != null)
							{
								if (mAlertDialog.isShowing())
								{
									mAlertDialog.dismiss();
								}
							}

							// 关闭进度条
							closeProgress();

							// Storing the current code makes later needQueryBaseDataAgain calls
							// return false while the manager keeps this code.
							lastRequestCode = PbHQStartQueryManager.getInstance().getOptionBaseDataRequestCode();

							// 回调，通知数据已返回
							if (mAllResponse != null)
							{
								mAllResponse.onOptionDataAllReturn();
							}
						}
					}
					break;
				}
				case WHAT_CHECK_BASEDATA_KUAI_ZHAO:
				{
					if (mCountTimes == INT_COUNT)
					{
						mCountTimes = 0;
						closeProgress();
					}
					else
					{
						// Both request 5 and request 10 must be at status 12 before the callback
						// fires.
						if (PbHQStartQueryManager.getInstance().getRequestStatus(5) == 12
								&& PbHQStartQueryManager.getInstance().getRequestStatus(10) == 12)
						{
							if (mAlertDialog != null)
							{
								if (mAlertDialog.isShowing())
								{
									mAlertDialog.dismiss();
								}
							}

							// 关闭进度条
							closeProgress();

							lastRequestCode = PbHQStartQueryManager.getInstance().getOptionBaseDataRequestCode();

							// 回调，通知数据已返回
							if (mAllResponse != null)
							{
								PbLog.d("==>回调基础数据&快照均已返回...");
								mAllResponse.onOptionDataAllReturn();
							}
						}
						else
						{
							mCountTimes++;
							Message message = mHandler.obtainMessage();
							message.what = WHAT_CHECK_BASEDATA_KUAI_ZHAO;
							mHandler.sendMessageDelayed(message, DELAY_MILLIS);
						}
					}
					break;
				}
				default:
					break;
			}
		}
	};

	/**
	 * Starts polling for the given message kind with the count reset to 0; no dialog is shown
	 * here.
	 */
	public void showProgressWithTimer(int what){
		Message message = mHandler.obtainMessage();
		message.what = what;
		mCountTimes = 0;
		mHandler.sendMessageDelayed(message, 1000);
	}
	/**
	 * 显示进度条
	 */
	private void showProgress()
	{
		Activity activity = PbActivityStack.getInstance().currentActivity();
		if (activity == null || activity.isFinishing())
		{
			return;
		}
		closeProgress();
		if (mProgress == null)
		{
			mProgress = new Dialog(activity, R.style.ProgressDialogStyle);
			mProgress.setContentView(R.layout.pb_qiquan_loading);
			mProgress.setCancelable(true);
		}

		mProgress.show();
	}

	/**
	 * 关闭进度条
	 */
	private void closeProgress()
	{
		// Each field is cleared only if its dialog was showing, so a hidden dialog object is kept
		// for reuse.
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

	/**
	 * Implemented by the caller to continue once the polled data is complete.
	 */
	public interface DataResponseCallback
	{

		/**
		 * 基础数据和盘口数据回调
		 */
		void onOptionDataAllReturn();

	}
}
