/*
 * Contract for a bottom-bar tool: set it up from a tdxItemInfo with or without JSON config, get
 * its button view, pass it messages that return a string reply, and reset its state.
 */
package com.syvitix.tdxZdyFrameTool;

import android.view.View;

import com.syvitix.FrameCfg.tdxItemInfo;

import org.json.JSONObject;

public interface tdxZdyFrameToolInterface {
	/**
	 * 按钮初始化
	 */
     void  InitFrameTool(tdxItemInfo pItemInfo);
     
     void InitFrameTool(tdxItemInfo pItemInfo,JSONObject jsonObject);

	/**
	 * 获取按钮View
	 */
     View GetBtnView();
	
	/**
	 * 接收消息回调
	 */
     String OnToolBarMsgCallBack(String msgName, String msgParam);

	/**
	 * 复原按钮状态
	 */
     void ResetToolBtn();
}
