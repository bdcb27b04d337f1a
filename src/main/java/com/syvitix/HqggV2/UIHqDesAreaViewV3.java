/*
 * Shows one centred line of text whose content is either a configured title tip or a note about
 * the quote source and its delay. onSetTdxBreedLabel reads the title and the LevelTip switch from
 * the item configuration. SetZqInfo stores the current stock and works out levelL2Flag. When
 * message 268488773 arrives, OnParentNotify chooses between the title tip and the delay note. The
 * delay note path goes through PzxxRechqData, which checks that the data is for the current stock,
 * and then HqyDelaySm, which builds the text and sets visibility.
 */
package com.syvitix.HqggV2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.tdxUtil.tdxStaticFuns;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 行情公告V3.
 */
public class UIHqDesAreaViewV3 extends UIHqggChildViewBase
{
	/**
	 * 构造函数.
	 *
	 * @param ctx the ctx
	 */
	public UIHqDesAreaViewV3(Context ctx)
	{
		super(ctx);

		// The quote-source note comes from the "HQYSM" configuration key, with a built-in default
		// text. HqyDelaySm appends it to the delay text or shows it on its own.
		mszHqySm = tdxAppFuncs.getInstance().GetQsCfgStringHQ("HQYSM","行情由示例公司提供");
	}
	
	private String mszCode = "";
	private String mszZqmc = "";
	private int mSetcode = 0;
	private tdxTextView mHkYsTextView = null;
	private String mszHqySm = "";
	private tdxItemInfo itemInfo = null;
	private String titleStr = "";
	private boolean levelTip = false;
	private boolean levelL2Flag = false;
	@Override
	public View InitView(Handler handle,Context ctx)
	{
		super.InitView(handle,ctx);
		
		mHkYsTextView = new tdxTextView(mContext,1);
		mHkYsTextView.SetCommboxFlag(true);
		int colorback = tdxColorSetV2.getInstance().GetGGKColor("BackColor");
		int colortext = tdxColorSetV2.getInstance().GetGGKColor("TxtColor");
		mHkYsTextView.setBackgroundColor(colorback);
		mHkYsTextView.setTextColor(colortext);
		mHkYsTextView.setGravity(Gravity.CENTER);
		mHkYsTextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(33));
		mHkYsTextView.setText(tdxAppFuncs.getInstance().ConvertJT2FT(""));
		// The view stays hidden until a 268488773 notification decides what to display.
		mHkYsTextView.setVisibility(View.GONE);
		SetShowView(mHkYsTextView);
		return mHkYsTextView;
	}
	
	@Override
	protected void onSetTdxBreedLabel() 
	{
		super.onSetTdxBreedLabel();
		itemInfo = mTdxBaseItemInfo;
		if (itemInfo != null) 
		{
			titleStr = itemInfo.mstrTitle;
			String LevelTipStr = itemInfo.getRunParamValue("LevelTip");
			// Only the exact value "1" turns the tip on; any other value, including empty, leaves
			// it off.
			levelTip = (LevelTipStr.equals("1") ? true : false);
		}
	}
	
	@Override
	public void setBundleData(Bundle bundle) 
	{
		super.setBundleData(bundle);
	}
	
	@Override
	protected void SetZqInfo(int nSetcode,String Code,String Zqmc)
	{
		mSetcode = nSetcode;
		mszCode = (Code == null ? "" : Code);
		mszZqmc = (Zqmc == null ? "" : Zqmc);
		// levelL2Flag is recomputed for each stock. The level tip is suppressed only while a
		// logged-in Hong Kong stock with L2 support is set.
		levelL2Flag = false;
		boolean subl2 = tdxProcessHq.getInstance().GetHqggSupL2Flag(mszZqmc,mszCode,mSetcode);
		if(tdxStaticFuns.IsHKStockDomain(mSetcode) && tdxAppFuncs.getInstance().IsSSGGLogin() && subl2){
			// 港股已登录且支持L2时不显示级别提示
			levelL2Flag = true;
		}
	}
	
	@Override
	public void tdxActivity()
	{
		super.tdxActivity();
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
		if (msg.what == 268488773)
		{
			// The title tip takes priority when it is enabled, the title is non-empty, and the
			// stock is not an L2 Hong Kong stock. In every other case the quote data in the
			// message decides the text. This branch only shows the view and never hides it.
			if(levelTip && !TextUtils.isEmpty(titleStr) && !levelL2Flag) {
				mHkYsTextView.setText(tdxAppFuncs.getInstance().ConvertJT2FT(titleStr));
				mHkYsTextView.setVisibility(View.VISIBLE);
			}else {
				tdxParam pmParam = GetMsgTdxParam(msg);
				PzxxRechqData(pmParam);
			}
		}
		return super.OnParentNotify(msg);
	}
	
	private void PzxxRechqData(tdxParam pmParam)
	{
		if(pmParam == null)
			return;
		
		// Parameter 1 holds a JSON array: index 0 is the setcode, index 1 the code, and index 12
		// the delay in minutes. optInt gives 0 when an entry is missing, so a missing delay shows
		// only the source note.
		String strHqData = pmParam.getParamByNo(1);
		try 
		{
			JSONArray jsHqData = new JSONArray(strHqData);
			int Setcode = jsHqData.optInt(0);
			String Code = jsHqData.optString(1);
			int delayMin = jsHqData.optInt(12);
			if( TextUtils.isEmpty(mszCode) ||
				 TextUtils.isEmpty(Code) )
			{
				return ;
			}
			// Data for any other stock is dropped, so a late reply for a previously selected stock
			// cannot overwrite the line for the current one.
			if(!tdxStaticFuns.IsSameStk(mSetcode, mszCode, Setcode, Code))
			{
				return ;
			}
			
			HqyDelaySm(delayMin);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	private void HqyDelaySm(int delayMin)
	{
		if( mszCode == null ||
			 mHkYsTextView == null )
		{
			return ;
		}
		
		// A and B shares always hide the line, whatever the delay is.
		if(tdxStaticFuns.IsABStock(mSetcode))
		{
			mHkYsTextView.setText("");
			mHkYsTextView.setVisibility( View.GONE );
		}
		else
		{
			String strSs = "";
			// Only a delay strictly between 0 and 1440 minutes is reported. For example, delayMin
			// 15 with note N gives "行情数据延时15分钟 (N)". A delay of 0, a negative delay, or 1440 or
			// more gives just N, and the view is hidden if N is empty too.
			if( delayMin > 0 && delayMin < 24*60 )
			{
				strSs = "行情数据延时"+delayMin+"分钟 ";
				if(!TextUtils.isEmpty(mszHqySm))
					strSs += "(" + mszHqySm + ")";
			}
			else
			{
				if(!TextUtils.isEmpty(mszHqySm))
					strSs = mszHqySm;
			}
			
			if(!TextUtils.isEmpty(strSs))
			{
				mHkYsTextView.setText(tdxAppFuncs.getInstance().ConvertJT2FT(strSs));
				mHkYsTextView.setVisibility( View.VISIBLE );
			}
			else
			{
				mHkYsTextView.setVisibility( View.GONE );
			}
		}
	}
}
