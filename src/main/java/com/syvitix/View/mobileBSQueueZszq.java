/*
 * Sets the inherited type and native class fields, then turns refresh, small-mode and depth calls
 * into notifications. Each notification goes through the inherited OnCtrlNotify with a fresh
 * tdxParam.
 */
package com.syvitix.View;

import android.content.Context;

import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxParam;

public class mobileBSQueueZszq extends baseContrlView
{

	public mobileBSQueueZszq(Context context)
	{
		super(context);
		mType = 16901;
		mszNativeCtrlClass = "CMobileBSQueueZszq";
	}

	//请求刷新key
	public final static int JAMSG_REFRESH = 1;
	//修改盘口档数 参数1:买点位档数 参数2:卖点位档数
	public final static int JAMSG_SETHLNUM = 2;
	//设置模式， 参数1：小盘口"1"
	public final static int JAMSG_SETMODE = 3;

	//请求刷新
	public void FocusRefresh()
	{
		tdxParam soParam = new tdxParam();
		OnCtrlNotify(JAMSG_REFRESH, soParam);
	}


	//设置为小盘口模式
	public void SetSmallMode()
	{
		tdxParam soParam = new tdxParam();
		soParam.setTdxParam(0, 0, "1");
		OnCtrlNotify(JAMSG_SETMODE, soParam);
	}

	//修改盘口档数
	// nBuyNum      买盘口档数
	// nSellNum        卖盘口档数
	public void SetHLNum(int nBuyNum, int nSellNum)
	{
		tdxParam soParam = new tdxParam();
		// Both counts go as decimal strings, buy in slot 0 and sell in slot 1, so 5 and 10 become
		// "5" and "10".
		soParam.setTdxParam(0, 0, nBuyNum + "");
		soParam.setTdxParam(1, 0, nSellNum + "");
		OnCtrlNotify(JAMSG_SETHLNUM, soParam);
	}

}
