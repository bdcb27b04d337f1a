/*
 * Shows the options trading day's order list and lets the user cancel an order from it. Each time
 * the page becomes visible or resumes, it registers its handler with the shared PbJYDataManager
 * and calls Request_DRWT. A type 6019 reply loads the list into OptionEntrustAdapter. A what
 * 100011 message carries a row index. That row becomes a cancel request, sent either at once or
 * after a confirmation dialog. showProgress and dissmissProgress share mProgress, mWTtimer and
 * mIsWTBack. A type 6022 reply sets the flag, hides the progress dialog, shows a toast and asks
 * for the list again.
 */
package com.galrero.pbmobile.trade.optionandstockpages.options;

import android.app.Activity;
import android.app.Dialog;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.trade.optionandstockpages.options.adapters.OptionEntrustAdapter;
import com.galrero.pbmobile.trade.optionandstockpages.options.views.OptionEntrustViewHolder;
import com.galrero.pbmobile.trade.reconnect.PbTradeReconnectManager;
import com.galrero.pbmobile.trade.tradedetailpages.PbTradeBaseFragment;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTradeLocalRecord;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbQQTradeWTFragment extends PbTradeBaseFragment<OptionEntrustViewHolder<Activity>> {
	private OptionEntrustAdapter mAdapter;
	private PbAlertDialog mWTConfirmDialog;

	private int requestCancel;
	private Dialog mProgress;
	private Timer mWTtimer = null;
	private boolean mIsWTBack;

	@Override
	protected OptionEntrustViewHolder getViewHolder() {
		return new OptionEntrustViewHolder<>(getActivity());
	}

	@Override
	protected int getPagerId() {
		// The same 902203 is returned by getReceiver and getOwner. Requests pass mOwner and
		// mReceiver, so this page's own replies come back tagged with it.
		return 902203;
	}

	@Override
	public void initData() {
		super.initData();
		 // The adapter gets this page's handler so that row buttons can post messages back to it.
		 mAdapter = new OptionEntrustAdapter(getContext(), this.mBaseHandler);
		 viewHolder.setAdapter(mAdapter);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		 if (!hidden)
		 {
			 // Registers the handler again each time the page is shown, so replies from the shared
			 // data manager reach this page, then asks for a fresh list.
			 PbJYDataManager.getInstance().setHandler(this.mBaseHandler);
			 requestDRWT = requestDRWT();
		 }
	}
	
	@Override
	public void onResume() {
		super.onResume();
		 // Resume does the same only while the fragment is not hidden, so a hidden page resumed
		 // with its activity neither takes the handler nor sends a request.
		 if (isHidden()==false)
		 {
			 PbJYDataManager.getInstance().setHandler(this.mBaseHandler);
			 requestDRWT = requestDRWT();
		 }
	}

	@Override
	protected int getReceiver() {
		return 902203;
	}

	@Override
	public void onDestroy() {
		// Cancelling here stops a pending timeout task from running after the fragment is gone.
		if (mWTtimer != null) {
			mWTtimer.cancel();
			mWTtimer = null;
		}
		super.onDestroy();
	}

	@Override
	protected int getOwner() {
		return 902203;
	}

	/**
	 * Holds the id of the most recent list request and is overwritten on every refresh.
	 */
	int requestDRWT;
	private int requestDRWT() {
		int requestId = -1;
		// Passes -1 as the incoming id and returns whatever id Request_DRWT hands back.
		requestId = PbJYDataManager.getInstance().Request_DRWT(requestId, this.mOwner, this.mReceiver);
		return requestId;
	}

	public void selfUpdate() {
		requestDRWT = requestDRWT();
	}

	@Override
	public void onDataAllReturn(JSONObject pbJsonObject, int reqId, int option, int type, int window, int requestId,
			int errorNo) {

		// The list is read from the current trade data, not from pbJsonObject, and its "data"
		// array is given to the adapter.
		if (type == 6019) {
			JSONObject result = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT();
			if (result != null) {
				JSONArray array = (JSONArray) result.get("data");
				mAdapter.setResultData(array);
			}
		} else if (requestId == requestCancel) {
			if (mWTConfirmDialog != null && mWTConfirmDialog.isShowing())
				mWTConfirmDialog.dismiss();
		}
		// This check is separate from the chain above, so a 6022 reply whose id equals
		// requestCancel runs both blocks.
		if (type == 6022) {
			// Setting the flag before anything else stops the pending timer task from dispatching
			// a timeout. A negative errorNo shows the server text under key "2". Any other value
			// shows a fixed success text. The list is then requested again.
			mIsWTBack = true;
			dissmissProgress();
			String str = pbJsonObject.getAsString("2");
			if (errorNo < 0) {
				Toast.makeText(mActivity, str, Toast.LENGTH_SHORT).show();
			} else {
				str = "撤单请求已发送成功";
				Toast.makeText(mActivity, str, Toast.LENGTH_SHORT).show();
			}
			post(this::requestDRWT);
		}
	}

	@Override
	public void onOtherMsgReceived(Message message, JSONObject pbJsonObject, int reqId,
			int option, int type, int window, int requestId, int errorNo){
		// For this message, arg1 is taken as the row index in the current order list.
		if (message.what == 100011)
		{
			int index = message.arg1;
			proc_MSG_ADAPTER_KC_CD_CLICK(index);
		}
	}

	@Override
	public void onDataTimeOut(JSONObject pbJsonObject, int reqId, int option, int type, int window, int requestId,
			int errorNo) {
		String msg ="发送数据超时";
		// The fixed timeout text is used when there is no JSON, or when it has no value under "2".
		if(pbJsonObject!=null){
			msg = pbJsonObject.getAsString("2");
		}
		if(null == msg){
			msg ="发送数据超时";
		}
		PbAlertDialog notificationDialog = new PbAlertDialog(mActivity).builder();
		notificationDialog.setTitle("提示").setMsg(msg)
				.setCancelable(false).setCanceledOnTouchOutside(false)
				.setPositiveButton("确认", new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				}).show();
	}

	/**
	 * Builds a cancel request from the row at index in the current list. An index past the end,
	 * or no list at all, returns without doing anything.
	 */
	private void proc_MSG_ADAPTER_KC_CD_CLICK(int index) {
		PbTradeLocalRecord stockWTLocalInfo = new PbTradeLocalRecord();
		JSONArray array = (JSONArray) PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT().get("data");
		if (array == null || index >= array.size())
			return;

		final JSONObject item = (JSONObject) array.get(index);
		if (item == null)
			return;

		item.getAsString("65");
		stockWTLocalInfo.mStockCode = item.getAsString("63");
		stockWTLocalInfo.mMarketCode = item.getAsString("54");

		StringBuffer hqMarketOut = new StringBuffer();
		StringBuffer hqStockcode = new StringBuffer();

		// Converts the trade market and code into quote market and code. The name falls back to
		// field "64", then to "", when the quote code comes back empty.
		PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(stockWTLocalInfo.mMarketCode,
				stockWTLocalInfo.mStockCode, hqMarketOut, hqStockcode);
		String hqcode = hqStockcode.toString();
		if (!hqcode.isEmpty()){
			stockWTLocalInfo.mStockMC = hqcode;
		} else {
			hqcode = item.getAsString("64");
			stockWTLocalInfo.mStockMC = TextUtils.isEmpty(hqcode)?"":hqcode;
		}
		stockWTLocalInfo.mWTBH = item.getAsString("65");
		stockWTLocalInfo.mWTSHJ = item.getAsString("160");
		stockWTLocalInfo.mGDZH = item.getAsString("52");
		stockWTLocalInfo.mXWH = item.getAsString("161");
		stockWTLocalInfo.mXDXW = item.getAsString("162");
		stockWTLocalInfo.mWTZT = item.getAsString("156");
		stockWTLocalInfo.mWTZTMC = item.getAsString("157");
		stockWTLocalInfo.mBiaodiCode = item.getAsString("121");
		stockWTLocalInfo.mBiaodiMC = item.getAsString("122");
		stockWTLocalInfo.mWTPrice = item.getAsString("129");
		stockWTLocalInfo.mKZZD = item.getAsString("44");

		String stockWTSL = item.getAsString("130");// 委托数量
		String stockCJSL = item.getAsString("113");// 成交数量

		// A null quantity counts as 0. An empty string is parsed as "0". The int cast drops any
		// fractional part.
		int iWTSL = 0;
		if (null != stockWTSL) {
			iWTSL = (int) PbSTD.StringToValue(stockWTSL.length() == 0 ? "0" : stockWTSL);
		}

		int iCJSL = 0;
		if (null != stockCJSL) {
			iCJSL = (int) PbSTD.StringToValue(stockCJSL.length() == 0 ? "0" : stockCJSL);
		}

		// Remaining quantity is ordered minus filled. For example, 10 ordered with 3 filled gives
		// "7", which the dialog shows as the cancel quantity.
		stockWTLocalInfo.mWTSL = String.valueOf(iWTSL - iCJSL);

		// A single dialog is reused. An open one is dismissed, and clear() empties it before it is
		// filled again.
		if (mWTConfirmDialog != null) {
			mWTConfirmDialog.dismiss();
		} else {
			mWTConfirmDialog = new PbAlertDialog(getActivity()).builder();
		}
		mWTConfirmDialog.clear();
		// 设置为不需确认时直接撤单，否则先弹出撤单确认框
		boolean is_xdcdfs_set = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is_XDCDFS_Set_QQ", true);
		if (!is_xdcdfs_set) {
			requestCancel = PbJYDataManager.getInstance().Request_WTCD(-1, this.mOwner, this.mReceiver,
					stockWTLocalInfo.mWTBH, stockWTLocalInfo.mWTSHJ, stockWTLocalInfo.mGDZH, stockWTLocalInfo.mMarketCode,
					stockWTLocalInfo.mStockCode, stockWTLocalInfo.mXWH, stockWTLocalInfo.mXDXW, stockWTLocalInfo.mKZZD);
			showProgress();
		} else {
			// The entries alternate label then value, six pairs in all, for setSelfDefinedTenTxt.
			ArrayList<String> list = new ArrayList<>();
			list.add("委托编号:");
			list.add(stockWTLocalInfo.mWTBH);
			list.add("委托日期:");
			list.add(stockWTLocalInfo.mWTSHJ);
			list.add("委托状态:");
			list.add(stockWTLocalInfo.mWTZTMC);
			list.add("合约名称:");
			list.add(stockWTLocalInfo.mStockMC);
			list.add("委托价格:");
			list.add(stockWTLocalInfo.mWTPrice);
			list.add("撤单数量:");
			list.add(stockWTLocalInfo.mWTSL);

			mWTConfirmDialog.setTitle("撤单确认").setSelfDefinedTenTxt(list).setCancelable(false)
					.setCanceledOnTouchOutside(false)
					.setPositiveButton("确认", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// If the trade connection check fails, no request is sent and no
							// progress dialog appears.
							if (!wtPrehandleTradeConnected()) {
								return;
							}

							requestCancel = PbJYDataManager.getInstance().Request_WTCD(-1, mOwner, mReceiver,
									stockWTLocalInfo.mWTBH, stockWTLocalInfo.mWTSHJ, stockWTLocalInfo.mGDZH, stockWTLocalInfo.mMarketCode,
									stockWTLocalInfo.mStockCode, stockWTLocalInfo.mXWH, stockWTLocalInfo.mXDXW, stockWTLocalInfo.mKZZD);
							mWTConfirmDialog.reSetSelfDefinedTenTxt();
							showProgress();
						}
					}).setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {

						}
					}).show();
		}
	}


	protected void showProgress() {
		// Any earlier dialog and timer are torn down first. mIsWTBack is reset so only a reply to
		// this request can stop the timeout.
		dissmissProgress();
		mIsWTBack = false;

		if (null == mProgress) {
			// The dialog is built on the activity at the top of the activity stack.
			Activity currentActivity = PbActivityStack.getInstance().currentActivity();
			mProgress = new Dialog(currentActivity, R.style.AlertDialogStyle);
			mProgress.setContentView(R.layout.pb_send_loading);
			mProgress.setCancelable(false);
		}

		mProgress.show();

		if (mWTtimer != null)
			mWTtimer.cancel();
		mWTtimer = null;

		// getWtTimeout is in seconds and is multiplied by 1000 for Timer's milliseconds. For
		// example, 10 schedules the task after 10000 ms. The task runs on the Timer thread, so it
		// hands its work to the UI thread.
		mWTtimer = new Timer();
		mWTtimer.schedule(new TimerTask() {
			@Override
			public void run() {

				runOnUiThread(()->{
					// The UI work is skipped once the activity is finishing or destroyed. If no
					// 6022 reply has set mIsWTBack by then, -2000 is dispatched through the
					// handler as a network message.
					if(getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
						dissmissProgress();
						if (!mIsWTBack) {
							((PbHandler) mBaseHandler).dispatchNetMsg(-2000, mOwner, mReceiver, PbJYDataManager.getInstance().getCurrentTradeData().cid);
						}
					}
				},500);
			}
		}, PbTradeConfigJson.getInstance().getWtTimeout()*1000);
	}

	protected void dissmissProgress() {
		// Cancelling the timer here keeps the timeout from firing after a reply arrives.
		if (mWTtimer != null)
			mWTtimer.cancel();
		
		if (mProgress!=null && mProgress.isShowing() == true)
		{
			mProgress.cancel();
			mProgress.dismiss();
			// Clearing the field makes the next showProgress build a new dialog on whichever
			// activity is current then.
			mProgress = null;
		}
	}

	/**
	 * The confirm button sends a cancel only when this returns true for the current cid.
	 */
	public boolean wtPrehandleTradeConnected(){
		return PbTradeReconnectManager.getInstance().wtPrehandleTradeConnected(PbJYDataManager.getInstance().getCurrentCid());
	}
}
