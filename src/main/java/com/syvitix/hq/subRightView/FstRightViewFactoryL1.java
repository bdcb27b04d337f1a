/*
 * Picks one right-panel view implementation from a show style and a quote-config mode, then
 * forwards each call to it. The constructor maps nShowStyle to one of three styles. In the up/down
 * style it reads "HqXxpkUpDownMode" to choose between two views. Every forwarding method does
 * nothing while mRightView is null, and GetShowView then returns a bare LinearLayout.
 */
package com.syvitix.hq.subRightView;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.ViewExV3.UIFstRightViewL1LRExV3;
import com.syvitix.ViewExV3.UIFstRightViewL1TickExV3;
import com.syvitix.ViewExV3.UIFstRightViewL1UDExV3;
import com.syvitix.ViewExV3.UIFstRightViewL2LRExV3;

import org.json.JSONObject;

public class FstRightViewFactoryL1
{
	/**
	 * Styles are kept as internal codes, and ProcessStyle maps the caller's number onto them.
	 */
	public final static int STYLE_LR = 0;
	public final static int STYLE_UD = 1;
	public final static int STYLE_TICK = 2;

	
	private long nNativeViewPtr = 0;
	private Handler mHandler = null;
	private Context mContext = null;
	private UIViewBase mViewBase = null;
	private int mStyle = STYLE_LR;
	private RightBaseView mRightView = null;
	private LinearLayout mLayout = null;
	
	public FstRightViewFactoryL1(int viewId, long nNativeViewPtr, Handler mHandler, Context mContext,
			UIViewBase mViewBase, int nShowStyle, Bundle bundle, JSONObject jsSetting)
	{
		this.nNativeViewPtr = nNativeViewPtr;
		this.mHandler = mHandler;
		this.mContext = mContext;
		this.mViewBase = mViewBase;

		// The style is fixed at construction. Every later call goes to the single view chosen
		// here.
		mStyle = ProcessStyle(nShowStyle);
		if(mStyle == STYLE_LR)
		{
			mRightView = new UIFstRightViewL1LRExV3(viewId, nNativeViewPtr, mHandler, mContext, mViewBase, bundle);
		}
		else if(mStyle == STYLE_UD)
		{
			// The mode defaults to 0. Only a value of 1 selects FstRightViewL1UDScale, and any
			// other value, such as 0 or 2, selects UIFstRightViewL1UDExV3.
			int nMode = tdxAppFuncs.getInstance().GetQsCfgIntHQ("HqXxpkUpDownMode", 0);
			if(nMode == 1)
			{
				mRightView = new FstRightViewL1UDScale(viewId, nNativeViewPtr, mHandler, mContext, mViewBase);
			}else
			{
				mRightView = new UIFstRightViewL1UDExV3(viewId, nNativeViewPtr, mHandler, mContext, mViewBase);
			}
		}
		else if(mStyle == STYLE_TICK)
		{
			mRightView = new UIFstRightViewL1TickExV3(viewId, nNativeViewPtr, mHandler, mContext, mViewBase);
		}
	}
	
	public View GetShowView()
	{
		if(mRightView != null)
			return mRightView.GetShowView();
		else
		{
			// The fallback layout is created on the first call and then reused, so repeated calls
			// return the same empty view.
			if(mLayout == null)
				mLayout = new LinearLayout(mContext);
			
			return mLayout;
		}
	}
	
	public void SetZqInfo(int nMarket, String sCode, String sName)
	{
		if(mRightView != null)
			mRightView.SetZqInfo(nMarket, sCode, sName);
	}
	
	public void GetTickUpdate()
	{
		if(mRightView != null)
			mRightView.GetTickUpdate();
	}
	
	public void GetXxpkUpdate()
	{
		if(mRightView != null)
			mRightView.GetXxpkUpdate();
	}
	
	public void SetOnPriceListener(UIFstRightViewL2LRExV3.OnPriceListener listener)
	{
		if(mRightView != null)
			mRightView.SetOnPriceListener(listener);
	}
	
	public void ExitView()
	{
		if(mRightView != null)
			mRightView.ExitView();
	}
	
	/**
	 * Values 1 and 2 map to STYLE_UD and STYLE_TICK. Every other value, including negatives such
	 * as -1 or unknown ones such as 7, falls back to STYLE_LR.
	 */
	private int ProcessStyle(int nStyle)
	{
		int nRet = STYLE_LR;
		if(nStyle == 0)
			nRet = STYLE_LR;
		else if(nStyle == 1)
			nRet = STYLE_UD;
		else if(nStyle == 2)
			nRet = STYLE_TICK;
			
		return nRet;
	}
	
}
