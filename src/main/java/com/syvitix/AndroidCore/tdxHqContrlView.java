/*
 * Base control view for quote controls that gives subclasses empty refresh and property hooks.
 * CallHqContrlFuncs returns a failure marker by default. Messages can be relayed to a creator
 * through an optional listener, and a helper extracts PARAM0 from a callback message as JSON.
 */
package com.syvitix.AndroidCore;

import android.content.Context;
import android.text.TextUtils;

import com.syvitix.FrameCfg.tdxItemInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class tdxHqContrlView extends baseContrlView
{
	private TdxSendCreatorMsgListner tdxSendCreatorMsgListner;
	public tdxHqContrlView( Context context )
	{
		super(context);
	}
	
	/**
	 * Returned when no function handles the name, so callers can tell it apart from a real result.
	 */
	public static final String CALLFUNCS_FAILED = "#!!NOFUNCS";
	//处理函数列表
	public String CallHqContrlFuncs(String sFuncName,Object AttachObj)
	{
		return CALLFUNCS_FAILED;
	}
	
	//操作tdxcreator
	public String sendCreatorMsg(String msg,Object attachment){
		// Without a listener the result is an empty string, not CALLFUNCS_FAILED.
		if(tdxSendCreatorMsgListner == null){
			return "";
		}
		return tdxSendCreatorMsgListner.sendMsgToCreator(msg, attachment);
	}
	
	public void setTdxSendCreatorMsgListner(TdxSendCreatorMsgListner tdxSendCreatorMsgListner){
		this.tdxSendCreatorMsgListner = tdxSendCreatorMsgListner;
	}
	
	public void refreshData()
	{
		//这个函数供控件进行刷新
	}
	
	public void CtrlRefresh()
	{
		//这个函数供控件进行刷新
	}
	
	public void SetTdxItemInfo(tdxItemInfo aItemInfo)
	{
		//属性传递
	}
	
	//解析消息并将Param0转化为Json
	public JSONObject GetCtrlJsonInfoParam0(String Object)
	{
		// Each step (empty input, no control JSON, empty PARAM0, invalid JSON) returns null. For
		// example, PARAM0 holding {"a":1} yields an object with a = 1.
		if(TextUtils.isEmpty(Object))
			return null;
		
		tdxCallBackMsg aCbMsg = new tdxCallBackMsg(Object);
		JSONObject tmpInfo = GetCtrlJsonInfo(aCbMsg.GetMsgObj());
		if(tmpInfo == null)
			return null;
		
		// optString gives an empty string when PARAM0 is absent, which the check below treats as
		// failure.
		String aParam0 = tmpInfo.optString("PARAM0");
		JSONObject aJsonInfo = null;
		if(TextUtils.isEmpty(aParam0))
			return null;
		
		try
		{
			aJsonInfo = new JSONObject(aParam0);
		}
		catch (JSONException e)
		{
			return null;
		}
		
		return aJsonInfo;
	}

	/**
	 * 通讯延伸类
	 */
	public interface TdxSendCreatorMsgListner{
		public String sendMsgToCreator(String msg,Object attachment);
	}
}
