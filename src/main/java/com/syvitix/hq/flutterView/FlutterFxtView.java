/*
 * A FlutterViewBase that hosts a mobileFxt in a vertical LinearLayout, along with its starting
 * period. The period mInitFxtZq defaults to "LAB_FXT" and is replaced by the bundle's "action"
 * value when UtilFunc.IsFxtZq accepts it. InitView applies it with InitZq. After that, an
 * "MT_HQ_SetFxtPeriod" callback message resets the period on the live control. Notifications and
 * the other callbacks go through the base class.
 */
package com.syvitix.hq.flutterView;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.View.mobileFxt;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.tdxUtil.tdxLogOut;

import org.json.JSONObject;

public class FlutterFxtView extends FlutterViewBase {

	private static final String LOG_FLAG="==FLUTTER-FXT==";

	private LinearLayout mlayout=null;

	/**
	 * Read only by InitView. Period changes after that arrive through setFxtPeriod instead.
	 */
	private String mInitFxtZq="LAB_FXT";

	private mobileFxt mCtrlFxt=null;

	private UIViewBase.tdxViewOemListener mTdxDataListener;

	public FlutterFxtView(Context context) {
		super(context);
	}

	@Override
	public View InitView(Handler handler,Context context){
		super.InitView(handler,context);
		mHandler=handler;
		mlayout = new LinearLayout(context);
		mlayout.setOrientation(LinearLayout.VERTICAL);
		SetShowView(mlayout);

		mCtrlFxt=new mobileFxt(context);
		mCtrlFxt.InitControl(View.generateViewId(),nNativeViewPtr,handler,context,this);
		mCtrlFxt.SetCanAutoRefresh();
		// Any nonzero value from GetFxtSubZbInfoSupState turns this on; 0 turns it off.
		mCtrlFxt.SetSupSubZbInfo(tdxProcessHq.getInstance().GetFxtSubZbInfoSupState()==0?false:true);
		mCtrlFxt.setCtrlListenerDrawMsg();
		// The period is set before the stock info and the first CtrlRefresh, so the first refresh
		// uses both.
		mCtrlFxt.InitZq(mInitFxtZq);
		mCtrlFxt.SetHqCtrlStkInfoEx(mszZqdm,mszZqmc,mSetcode);
		mCtrlFxt.CtrlRefresh();
		setHqCtrl(mCtrlFxt);
		LinearLayout.LayoutParams lpFxt=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		mlayout.addView(mCtrlFxt,lpFxt);
		return mlayout;
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////接收广播应用////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public int onNotify(int id, tdxParam msg, long param){
		return super.onNotify(id,msg,param);
	}

	@Override
	public void setCtrlCallBackMsg(tdxParam ctrlMsg) {
		if (mCtrlFxt != null) {
			// Forwards the param to the control under id 268496899; does nothing before InitView.
			mCtrlFxt.SendTdxCtrlMsg(268496899, ctrlMsg);
		}
	}

	@Override
	public void setTdxDataListenerData(JSONObject result) {
		if (mTdxDataListener !=null && result != null) {
			mTdxDataListener.onOemNotify(result);
		}
	}

	@Override
	public void SetTdxViewOemListener(UIViewBase.tdxViewOemListener l) {
		mTdxDataListener = l;
	}


	///////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////自己的实现////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////
	@Override
	public int SendCallBackMsg(JSONObject jsCallBackMsg) {
		// Only callbacks that the base class does not claim with SUPER_PROCESS reach the period
		// check. The method returns 0 in every case.
		tdxLogOut.e(LOG_FLAG,LOG_FLAG+"SendCallBackMsg:"+(jsCallBackMsg==null?"":jsCallBackMsg.toString()));
		if (jsCallBackMsg==null)
			return 0;
		int nRet=super.SendCallBackMsg(jsCallBackMsg);
		if (nRet==SUPER_PROCESS){
			return 0;
		}
		String msgType=jsCallBackMsg.optString("MSGTYPE");
		//在此处理自己的回调消息
		if (UtilFunc.ContentEquals(msgType, "MT_HQ_SetFxtPeriod")) {
			setFxtPeriod(jsCallBackMsg);
			return 0;
		}
		return 0;
	}

	private void setFxtPeriod(JSONObject info) {
		if(info!=null && mCtrlFxt != null) {
			// A message without "period" falls back to "LAB_FXT". Unlike in setBundleData, the
			// value is not checked with IsFxtZq.
			String zq = info.optString("period", "LAB_FXT");
			mCtrlFxt.ResetZq(zq);
		}
	}

	@Override
	public void setBundleData(Bundle data) {
		if (data != null) {
			String period = data.getString("action");
			// An empty or rejected action keeps the previous period; for example, a Bundle without
			// "action" leaves "LAB_FXT".
			if (!TextUtils.isEmpty(period) && UtilFunc.IsFxtZq(period)) {
				mInitFxtZq=period;
			}
			initStkInfo(data);
			tdxLogOut.e(LOG_FLAG,LOG_FLAG+"setBundleData:"+mInitFxtZq+"=code:"+mszZqdm);
		}
	}

	@Override
	public View GetShowView(){
		return mlayout;
	}

	@Override
	public void onHqRefresh() {

	}

	@Override
	public void tdxActivity(){
		super.tdxActivity();
		tdxLogOut.e(LOG_FLAG,LOG_FLAG+"tdxActivity");
	}

	@Override
	public void tdxUnActivity() {
		super.tdxUnActivity();
		tdxLogOut.e(LOG_FLAG,LOG_FLAG+"tdxUnActivity");
	}

	@Override
	public void ExitView() {
		ProcessExit();
		super.ExitView();
		tdxLogOut.e(LOG_FLAG,LOG_FLAG+"ExitView");
	}

	@Override
	protected void checkUserSet() {
		// Serves the base class's MT_HQ_CheckUserSet message; ignored before InitView.
		if (mCtrlFxt != null) {
			mCtrlFxt.CheckUserSet();
		}
	}

	private void ProcessExit(){
		//退出时用。
	}

}
