/*
 * A FlutterViewBase that hosts a single mobileDrFst filling a vertical LinearLayout. InitView
 * builds the layout and the control from the stock code, name and set code already stored by
 * setBundleData, so setBundleData has to run first for the control to start on that stock.
 * Notifications pass through the base class. Control messages are forwarded to the control, and
 * listener data goes to the registered OEM listener. Callback messages are handled only by the
 * base class.
 */
package com.syvitix.hq.flutterView;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.View.mobileDrFst;
import com.syvitix.tdxUtil.tdxLogOut;

import org.json.JSONObject;

public class FlutterDrZstView extends FlutterViewBase {

	private static final String LOG_FLAG="==FLUTTER-DRZST==";

	private LinearLayout mlayout=null;

	private mobileDrFst mCtrlDrFst=null;

	/**
	 * Set by SetTdxViewOemListener. While it is null, setTdxDataListenerData drops every result.
	 */
	private UIViewBase.tdxViewOemListener mTdxDataListener;


	public FlutterDrZstView(Context context) {
		super(context);
	}

	@Override
	public View InitView(Handler handler,Context context){
		super.InitView(handler,context);
		mHandler=handler;
		mlayout=new LinearLayout(context);
		mlayout.setOrientation(LinearLayout.VERTICAL);
		SetShowView(mlayout);

		mCtrlDrFst=new mobileDrFst(context);
		// The control receives this view as its owner and the native pointer held by the base
		// class. Its stock info is set and refreshed before it is added to the layout.
		mCtrlDrFst.InitControl(View.generateViewId(),nNativeViewPtr,handler,context,this);
		mCtrlDrFst.SetHqCtrlStkInfoEx(mszZqdm,mszZqmc,mSetcode);
		mCtrlDrFst.CtrlRefresh();
		// Registering the control as mHqCtrl lets the base class's MT_HQ_SetCtrlStkInfo and
		// MT_HQ_QuickSetting messages act on it.
		setHqCtrl(mCtrlDrFst);
		LinearLayout.LayoutParams lpFst=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		mlayout.addView(mCtrlDrFst,lpFst);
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
		if (mCtrlDrFst != null) {
			// Forwards the whole param to the control under the same id, 268496899, that the base
			// onNotify handles. Before InitView creates the control this does nothing.
			mCtrlDrFst.SendTdxCtrlMsg(268496899, ctrlMsg);
		}
	}

	@Override
	public void setTdxDataListenerData(JSONObject result) {
		if (mTdxDataListener !=null && result != null) {
			mTdxDataListener.onOemNotify(result);
		}
	}

	@Override
	public void SetTdxViewOemListener(UIViewBase.tdxViewOemListener listener) {
		mTdxDataListener = listener;
	}


	///////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////自己的实现////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////
	@Override
	public int SendCallBackMsg(JSONObject jsCallBackMsg) {
		// Logs every callback, then returns 0 whether or not the base class handled it.
		tdxLogOut.e(LOG_FLAG,LOG_FLAG+"SendCallBackMsg:"+(jsCallBackMsg==null?"":jsCallBackMsg.toString()));
		if (jsCallBackMsg==null)
			return 0;
		int nRet=super.SendCallBackMsg(jsCallBackMsg);
		if (nRet==SUPER_PROCESS){
			return 0;
		}
		String msgType=jsCallBackMsg.optString("MSGTYPE");
		//在此处理自己的回调消息

		return 0;
	}

	@Override
	public void setBundleData(Bundle data) {
		if (data != null) {
			// initStkInfo updates only the fields. A control that already exists keeps its stock,
			// so the new values take effect in InitView.
			initStkInfo(data);
			tdxLogOut.e(LOG_FLAG,LOG_FLAG+"setBundleData:"+mszZqdm);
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
		// Serves the base class's MT_HQ_CheckUserSet message; ignored before InitView creates the
		// control.
		if (mCtrlDrFst != null) {
			mCtrlDrFst.CheckUserSet();
		}
	}

	private void ProcessExit(){
		//退出时用。
	}

}
