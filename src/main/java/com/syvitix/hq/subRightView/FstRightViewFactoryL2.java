/*
 * Chooses one right-panel view for the L2 case and forwards data, listener and lifecycle calls to
 * it. A show style of 5 selects UIFstRightViewL2ZhuBiExV3. Any other style builds a bundle and
 * picks the scale view or the left/right view, based on the config mode and the big-font setting.
 * Every forwarding method is skipped while mRightView is null, and GetShowView then returns a
 * lazily created empty layout.
 */
package com.syvitix.hq.subRightView;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.ViewExV3.UIFstRightViewL2LRExV3;
import com.syvitix.ViewExV3.UIFstRightViewL2ZhuBiExV3;
import com.syvitix.hq.tdxGlobalFuncs.IniFileFunc;

import org.json.JSONObject;

public class FstRightViewFactoryL2
{
	
	private long nNativeViewPtr = 0;
	private Handler mHandler = null;
	private Context mContext = null;
	private UIViewBase mViewBase = null;
	private RightBaseView mRightView = null;
	private LinearLayout mLayout = null;
	
	public FstRightViewFactoryL2(int viewId, long nNativeViewPtr, Handler mHandler, Context mContext,
			UIViewBase mViewBase, int nShowStyle, Bundle bundle, JSONObject jsSetting)
	{
		this.nNativeViewPtr = nNativeViewPtr;
		this.mHandler = mHandler;
		this.mContext = mContext;
		this.mViewBase = mViewBase;

		if(nShowStyle == 5)
			mRightView = new UIFstRightViewL2ZhuBiExV3(viewId, nNativeViewPtr, mHandler, mContext, mViewBase);
		else
		{
			// The config mode defaults to 0, and only a value of 1 leads to FstRightViewL2UDScale.
			int nMode = tdxAppFuncs.getInstance().GetQsCfgIntHQ("HqXxpkUpDownMode", 0);
			boolean hqTXState = IniFileFunc.IsHqBigFontStyle();
			// The big-font style overrides the config. For example, mode 1 with big font on
			// becomes 0 and selects UIFstRightViewL2LRExV3.
			if(hqTXState) nMode = 0;
		  	if(nMode == 1){
				// Each branch builds a fresh bundle that carries the raw nShowStyle under
				// "FstRightStyle" and sets "L2State" to true.
				Bundle bundle2 = new Bundle(); 
				bundle2.putInt("FstRightStyle", nShowStyle); 
				bundle2.putBoolean("L2State", true);
				mRightView = new FstRightViewL2UDScale(viewId, nNativeViewPtr, mHandler, mContext, mViewBase,bundle2);
			}
			else{
				Bundle bundle2 = new Bundle(); 
				bundle2.putInt("FstRightStyle", nShowStyle); 
				bundle2.putBoolean("L2State", true);
				mRightView = new UIFstRightViewL2LRExV3(viewId, nNativeViewPtr, mHandler, mContext, mViewBase,bundle2);
			}
		}
	}
	
	public View GetShowView()
	{
		if(mRightView != null)
			return mRightView.GetShowView();
		else
		{
			// The empty layout is created once and then reused for every later call while no view
			// exists.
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
	
	/**
	 * Passes the URL straight through, and the chosen view decides how to handle it.
	 */
	public void ProcessHQDataMaintainNotify(String szUrl)
	{
		if(mRightView != null)
			mRightView.ProcessHQDataMaintainNotify(szUrl);
	}
	
	public void ProcessTdxPzxxRecHqdata(Message msg)
	{
		if(mRightView != null)
			mRightView.ProcessTdxPzxxRecHqdata(msg);
	}
	
	public void SetOnPriceListener(UIFstRightViewL2LRExV3.OnPriceListener listener)
	{
		if(mRightView != null)
			mRightView.SetOnPriceListener(listener);
	}
	
	/**
	 * tdxActivity and tdxUnActivity relay the host's activation state, so the chosen view sees the
	 * same lifecycle as its host.
	 */
	public void tdxActivity()
	{
		if(mRightView != null)
			mRightView.tdxActivity();
	}
	
	public void tdxUnActivity()
	{
		if(mRightView != null)
			mRightView.tdxUnActivity();
	}
	
	public void ExitView()
	{
		if(mRightView != null)
			mRightView.ExitView();
	}
	
	
}
