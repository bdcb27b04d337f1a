/*
 * A base UIViewBase for these hosts. It holds the current stock code, name and set code, and the
 * control registered with setHqCtrl, and routes traffic in both directions. onNotify turns three
 * notification ids into listener JSON, sent through setTdxDataListenerData, or into control
 * messages, sent through setCtrlCallBackMsg; both are empty hooks here that subclasses override.
 * SendCallBackMsg handles a fixed set of MSGTYPE values and returns SUPER_PROCESS for them, so
 * subclasses check that return value before doing their own handling.
 */
package com.syvitix.hq.flutterView;

import android.content.Context;
import android.os.Bundle;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxHqContrlView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.View.tdxNativeHqContrlBase;
import com.syvitix.hq.tdxFuncs.ProcessTdxMsg;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;

import org.json.JSONException;
import org.json.JSONObject;

public class FlutterViewBase extends UIViewBase {

	/**
	 * Returned by SendCallBackMsg when it has consumed the message; 0 means the caller may handle
	 * it.
	 */
	protected static final int SUPER_PROCESS=100;

	protected String mszZqdm = "";
	protected String mszZqmc = "";
	protected int mSetcode = 0;

	/**
	 * Null until a subclass calls setHqCtrl. The stock-info and quick-setting messages pass it on
	 * as it stands.
	 */
	protected tdxNativeHqContrlBase mHqCtrl=null;

	public FlutterViewBase(Context context) {
		super(context);
	}

	protected void setHqCtrl(tdxNativeHqContrlBase ctrl) {
		mHqCtrl = ctrl;
	}

	public void setTdxDataListenerData(JSONObject result) {
		//要在此处处理 返回结果，调用
	}

	public void setCtrlCallBackMsg(tdxParam ctrlMsg) {

	}

	/////////////////////////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////接收广播应用////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public int onNotify(int id, tdxParam msg, long param) {
		switch (id) {
			case 268496899: {
				// When ProcessTdxMsg.onProcessNotify returns 1 for the slot-1 string, nothing is
				// passed on. Otherwise the listener gets the filtered JSON, which may be null and
				// which subclass overrides then drop, and the control gets the original param. All
				// three cases still go on to super.onNotify.
				if (ProcessTdxMsg.onProcessNotify(mContext, UtilFunc.getTdxParamN1(msg)) != 1) {
					JSONObject result = getCtrlMsgForListener(msg);
					setTdxDataListenerData(result);
					//如果不改变的话，进行后续处理
					setCtrlCallBackMsg(msg);
				}
				break;
			}
			case 268488766: {
				setShowCross(msg);
				break;
			}
			case 268488767: {
				setCloseCross(msg);
				break;
			}
		}
		return super.onNotify(id, msg, param);
	}

	private void setShowCross(tdxParam msg) {
		if(msg == null) return;
		// Slot 0 becomes CtrlType, and slot 1 must be JSON text. If it does not parse, the
		// exception is printed and the listener gets nothing.
		String paramN0 = msg.getParamByNo(0);
		String paramN1 = msg.getParamByNo(1);
		try {
			JSONObject object = new JSONObject(paramN1);
			object.put("MSGTYPE", "MT_SetShowCrossData");
			object.put("CtrlType", paramN0);
			setTdxDataListenerData(object);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setCloseCross(tdxParam msg) {
		if(msg == null) return;
		try {
			// Builds a fresh object, so only MSGTYPE and CtrlType reach the listener.
			String paramN0 = msg.getParamByNo(0);
			JSONObject obj = new JSONObject();
			obj.put("MSGTYPE", "MT_SetCloseCross");
			obj.put("CtrlType", paramN0);
			setTdxDataListenerData(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Passes on only messages whose slot-1 JSON has MSGTYPE "MT_SetListenerDrawData" or
	 * "HIDEXXPK". For those, the result is UtilFunc.getTdxCallBackMsgParam0 of that JSON with
	 * MSGTYPE copied in. Bad JSON, a missing MSGTYPE (getString throws) or any other type gives
	 * null.
	 */
	private static JSONObject getCtrlMsgForListener(tdxParam msg) {
		if (msg == null) {
			return null;
		}
		String[] msgTypeArr={"MT_SetListenerDrawData","HIDEXXPK"};
		String jsString = msg.getParamByNo(1);
		try {
			JSONObject jsData = new JSONObject(jsString);
			String type = jsData.getString("MSGTYPE");
			for(String typeItem:msgTypeArr){
				if (UtilFunc.ContentEquals(type, typeItem)) {
					JSONObject callBackMsgParam0=UtilFunc.getTdxCallBackMsgParam0(jsData);
					callBackMsgParam0.put("MSGTYPE", type);
					return callBackMsgParam0;
				}
			}
		} catch (JSONException e1) {
		}
		return null;
	}

	protected void initStkInfo(Bundle bundle) {
		if (bundle != null) {
			String zqcode = bundle.getString("ZQCODE");
			// NonNull keeps the fields usable when keys are missing. A missing ZQSETCODE reads as
			// 0 by Bundle.getInt.
			mszZqdm = UtilFunc.NonNull(zqcode);

			String zqname = bundle.getString("ZQNAME");
			mszZqmc = UtilFunc.NonNull(zqname);

			mSetcode = bundle.getInt("ZQSETCODE");

		}
	}

	protected void setCtrlStkInfo(tdxHqContrlView ctrl, JSONObject info) {
		if(info!=null && ctrl!=null) {
			// Missing keys reset the fields to "" and 0 rather than keeping the old stock. Nothing
			// changes when ctrl or info is null.
			mszZqdm = info.optString("ZQCODE", "");
			mszZqmc = info.optString("ZQNAME", "");
			mSetcode = info.optInt("ZQSETCODE", 0);
			ctrl.SetHqCtrlStkInfoEx(mszZqdm, mszZqmc, mSetcode);
			// The refresh runs 30 ms later on mHandler, so mHandler must already be set, as the
			// subclasses' InitView does, before this message arrives.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					ctrl.CtrlRefresh();
				}
			}, 30);
		}
	}

	protected void checkUserSet() {
	}

	///////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////自己的实现////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////
	@Override
	public int SendCallBackMsg(JSONObject jsCallBackMsg) {
		if (jsCallBackMsg==null)
			return 0;
		String msgType=jsCallBackMsg.optString("MSGTYPE");
		// Each recognized type is handled here and reported with SUPER_PROCESS; an unknown or
		// missing MSGTYPE returns 0.
		if (UtilFunc.ContentEquals(msgType,"MT_HQ_SetCtrlStkInfo")){
			setCtrlStkInfo(mHqCtrl, jsCallBackMsg);
			return SUPER_PROCESS;
		}
		if (UtilFunc.ContentEquals(msgType,"MT_HQ_ExitView")){
			ExitView();
			return SUPER_PROCESS;
		}
		if (UtilFunc.ContentEquals(msgType,"MT_HQ_QuickSetting")){
			//快精查
			QuickSettingModule.getInstance().processQuickSetting(mHqCtrl,jsCallBackMsg);
			return SUPER_PROCESS;
		}
		if (UtilFunc.ContentEquals(msgType,"MT_HQ_TdxActivity")){
			tdxActivity();
			return SUPER_PROCESS;
		}
		if (UtilFunc.ContentEquals(msgType,"MT_HQ_TdxUnActivity")){
			tdxUnActivity();
			return SUPER_PROCESS;
		}
		if (UtilFunc.ContentEquals(msgType,"MT_HQ_CheckUserSet")){
			checkUserSet();
			return SUPER_PROCESS;
		}
		return 0;
	}

}
