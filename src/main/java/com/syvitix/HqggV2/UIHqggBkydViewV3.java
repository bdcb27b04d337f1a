/*
 * Wraps a V3DpydCtrlArea control as a child view and passes the selected stock and activation on
 * to it. InitView has to run first: before that, the null checks make SetZqInfo and activation do
 * nothing for the control.
 */
package com.syvitix.HqggV2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.javaControlV3.V3DpydCtrlArea;

public class UIHqggBkydViewV3 extends UIHqggChildViewBase
{
	/**
	 * 构造函数.
	 *
	 * @param ctx the ctx
	 */
	public UIHqggBkydViewV3(Context ctx)
	{
		super(ctx);
	}
	
	private String mszCode = "";
	private String mszZqmc = "";
	private int mSetcode = 0;
	private V3DpydCtrlArea mDpydArea = null;
	
	@Override
	public View InitView(Handler handle,Context ctx)
	{
		super.InitView(handle,ctx);
		
		Bundle bundle = new Bundle();
		// The control is created with an empty Bundle.
		mDpydArea = new V3DpydCtrlArea(0,nNativeViewPtr ,mHandler ,mContext,this,bundle);	
		SetShowView(mDpydArea.GetAddView());
		return mDpydArea.GetAddView();
	}
	
	@Override
	protected void SetZqInfo(int nSetcode,String Code,String Zqmc)
	{
		mSetcode = nSetcode;
		mszCode = (Code == null ? "" : Code);
		mszZqmc = (Zqmc == null ? "" : Zqmc);
		
		// A stock set before InitView is stored in the fields but is not passed to the control
		// later.
		if(null != mDpydArea)
			mDpydArea.SetZqInfoEx(mszCode , mSetcode);
	}
	
	@Override
	public void tdxActivity()
	{
		super.tdxActivity();
		if(mDpydArea != null)
		{
			mDpydArea.tdxViewActivity();
		}
	}
	

	@Override
	protected void SetViewActivityFlag(boolean bActivity) 
	{
		super.SetViewActivityFlag(bActivity);
		// Only activation is forwarded; deactivation reaches the base class alone.
		if(mDpydArea != null && bActivity)
		{
			mDpydArea.tdxViewActivity();
		}
	}

	@Override
	protected void onInvalidate()//重绘
	{
		super.onInvalidate();
	}
	
	@Override
	public int onNotify(int nParam, tdxParam tTdxParam, long lParam)
	{
		return super.onNotify(nParam, tTdxParam, lParam);
	}
	
	@Override
	public int OnParentNotify(Message msg)
	{
		return super.OnParentNotify(msg);
	}
}
