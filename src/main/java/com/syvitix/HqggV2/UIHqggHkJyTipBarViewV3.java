/*
 * Shows a one-line Hong Kong trading tip bar made of a padded text view inside a LinearLayout. The
 * layout's background is the line colour, and the text view's margins let that colour show as thin
 * rules. setBundleData can replace the colour and size domains. InitView reads those domains once
 * for font and colours, while ProcessBarInfo reads the colour domain again on every message.
 * Message 1342177482 carries a JSONObject. ProcessBarInfo checks that it belongs to the current
 * stock, builds HTML text from up to three name/value pairs, then ProcessTipBarSize shrinks the
 * font for long text and decides whether to show the bar.
 */
package com.syvitix.HqggV2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.javaControl.tdxTextView;

import org.json.JSONObject;

/**
 * 港股交易提示条V3.
 */
public class UIHqggHkJyTipBarViewV3 extends UIHqggChildViewBase
{
	/**
	 * 构造函数.
	 *
	 * @param ctx the ctx
	 */
	public UIHqggHkJyTipBarViewV3(Context ctx)
	{
		super(ctx);
	}
	
	private String mszSizeDomain = "GGHQ_HK_JYTIPBAR";
	private String mszColorDomain = "GGHQ_HK_JYTIPBAR";
	
	private String mszCode = "";
	private String mszZqmc = "";
	private int mSetcode = 0;
	/**
	 * The default of 15 keeps the bar hidden until a message reports a DelayMin of 0 or less.
	 */
	private int mDelayMin = 15;
	private tdxTextView mTipTextView = null;
	private LinearLayout mLayout = null;
	private float mfTipFSize = 35;
	@Override
	public View InitView(Handler handle,Context ctx)
	{	
		super.InitView(handle,ctx);
		
		tdxSizeSetV2.tdxFontInfo TipFontInfo = tdxSizeSetV2.getInstance().GetTdxFontInfo(mszSizeDomain , "Font");
		// A configured font size is used only when it is above 10; otherwise the size stays at 35.
		if(10.0f < TipFontInfo.m_fSize)
		{
			mfTipFSize = TipFontInfo.m_fSize;
		}
		
		mTipTextView = new tdxTextView(mContext,1);
		mTipTextView.SetCommboxFlag(true);
		int colorback = tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain , "BackColor");
		int colortext = tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain , "TxtColor");
		mTipTextView.setBackgroundColor(colorback);
		mTipTextView.setTextColor(colortext);
		mTipTextView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		mTipTextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(mfTipFSize));
		mTipTextView.setText(tdxAppFuncs.getInstance().ConvertJT2FT(""));
		mTipTextView.setVisibility(View.GONE);
		mTipTextView.SetPadding(tdxAppFuncs.getInstance().GetValueByVRate(8), 0, 0, 0);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.MATCH_PARENT);
		// The 2-pixel top margin and 1-pixel bottom margin leave the layout's LineColor background
		// visible above and below the text.
		params.setMargins(0, 2, 0, 1);
		
		mLayout = new LinearLayout(ctx);
		mLayout.setVisibility(View.GONE);
		int LineColor = tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain , "LineColor"); 
		mLayout.setBackgroundColor(LineColor);
		mLayout.addView(mTipTextView, params);

		
		SetShowView(mLayout);
		return mLayout;
	}
	
	@Override
	public void setBundleData(Bundle bundle) 
	{
		super.setBundleData(bundle);
		if(mTdxBaseItemInfo != null)
		{
			// An empty domain or the value "Setting" keeps the default domain.
			if(!TextUtils.isEmpty(mTdxBaseItemInfo.mColorDomain) && !TextUtils.equals("Setting", mTdxBaseItemInfo.mColorDomain))
				mszColorDomain = mTdxBaseItemInfo.mColorDomain;
			
			if(!TextUtils.isEmpty(mTdxBaseItemInfo.mSizeDomain) && !TextUtils.equals("Setting", mTdxBaseItemInfo.mSizeDomain))
				mszSizeDomain = mTdxBaseItemInfo.mSizeDomain;
		}
	}
	
	@Override
	protected void SetZqInfo(int nSetcode,String Code,String Zqmc)
	{
		mSetcode = nSetcode;
		mszCode = (Code == null ? "" : Code);
		mszZqmc = (Zqmc == null ? "" : Zqmc);
	}
	
	@Override
	public void tdxActivity()
	{
		super.tdxActivity();
	}
	
	@Override
	public int onNotify(int nParam, tdxParam tTdxParam, long lParam)
	{
		return super.onNotify(nParam, tTdxParam, lParam);
	}
	
	@Override
	public int OnParentNotify(Message msg)
	{
		switch(msg.what)
		{
			case 1342177482:
			{
				ProcessBarInfo(msg);
				break;
			}

			default:
				break;
		}
		return super.OnParentNotify(msg);
	}
	
	private JSONObject ProcessMsg(Message msg)
	{
		if(msg == null)
			return null;
			
		if(msg.obj != null && msg.obj instanceof JSONObject)
			return (JSONObject)msg.obj;
			
		return null;
	}
	
	private void ProcessBarInfo(Message msg)
	{		
		JSONObject jsObj = ProcessMsg(msg);
		if(jsObj == null)
			return;

				
		int Setcode = jsObj.optInt("Setcode",0);
		String Code = jsObj.optString("Code","");
		// A message without DelayMin resets the delay to 15, which hides the bar.
		mDelayMin = jsObj.optInt("DelayMin",15);
		jsObj.optString("Flag","");
		String Name0 = jsObj.optString("Name0","");
		String Name1 = jsObj.optString("Name1","");
		String Name2 = jsObj.optString("Name2","");
		
		String Value0 = jsObj.optString("Value0","");
		String Value1 = jsObj.optString("Value1","");
		String Value2 = jsObj.optString("Value2","");
		
		// The first pair is plain text, so it uses the view's own text colour. If both parts are
		// empty this is still " ", which is not empty, so MakeStrcat keeps it.
		String strcat = Name0+" "+Value0;
		// The code must match exactly and the setcode must be equal; otherwise the message is
		// ignored.
		if( TextUtils.isEmpty(mszCode) ||
			TextUtils.isEmpty(Code) ||
			!mszCode.contentEquals(Code) ||
			mSetcode != Setcode ) 
		{
			return ;
		}
		
		int TxtColor = tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain, "TxtColor");
		int TabColor = tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain, "TabColor");
		
		String strHtml12 = "";
		if(!TextUtils.isEmpty(Value1))
		{
			// The name is drawn in TabColor and the value in TxtColor. The pair is left out
			// whenever its value is empty, even if the name is set.
			strHtml12 = String.format("<font color=\"%d\">%s</font>" + " " + "<font color=\"%d\">%s</font>", TabColor , Name1 ,TxtColor ,Value1);
		}
		
		String strHtml22 = "";
		if(!TextUtils.isEmpty(Value2))
		{
			strHtml22 = String.format("<font color=\"%d\">%s</font>" + " " + "<font color=\"%d\">%s</font>", TabColor , Name2 ,TxtColor ,Value2);
		}			
		SetTipText(MakeStrcat(strcat,strHtml12,strHtml22,""));
		
		// Length is measured on the raw names and values, with no spaces, separators or markup.
		// For example, "A", "12", "B", "345", "", "" gives 7.
		String strLen = Name0+Value0 + Name1+Value1 + Name2+Value2;
		ProcessTipBarSize(strLen);
	}
	
	/**
	 * Joins the non-empty parts, each followed by an em-space entity, including after the last.
	 * For example, ("A 1", "", "C", "") gives "A 1&#8195;C&#8195;".
	 */
	private String MakeStrcat(String qjc,String djc,String fc,String rz)
	{
		if(qjc == null)
			qjc = "";
		
		if(djc == null)
			djc = "";
		
		if(fc == null)
			fc = "";
		
		if(rz == null)
			rz = "";
		
		String strOr = "";
		if(!TextUtils.isEmpty(qjc))
			strOr += qjc + "&#8195;";
		if(!TextUtils.isEmpty(djc))
			strOr += djc + "&#8195;";
		if(!TextUtils.isEmpty(fc))
			strOr += fc + "&#8195;";
		if(!TextUtils.isEmpty(rz))
			strOr += rz + "&#8195;";
		
		return strOr;
	}
	
	private void SetTipText(String csStr)
	{	
		if(mszCode == null)
			return ;
		if(mTipTextView == null)
			return;
		mTipTextView.setText(Html.fromHtml(csStr));
	}
	
	private void ProcessTipBarSize(String strLen)
	{
		if(mTipTextView == null)
			return ;
		// The base size is restored first so that repeated messages do not shrink the font again
		// and again. With a base of 35, a length of 46 gives 29.75 and a length of 42 gives 31.5.
		mTipTextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(mfTipFSize));
		int nLen = GetStrRealLen(strLen);
		if(45 < nLen)
		{
			mTipTextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(mfTipFSize*0.85f));
		}
		else if(40 < nLen)
		{
			mTipTextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(mfTipFSize*0.90f));
		}
		
		// The bar shows only when the delay is 0 or less, the text length is at least 5, and a
		// stock code is set.
		if(0 < mDelayMin || nLen < 5 || TextUtils.isEmpty(mszCode))
		{
			mTipTextView.setVisibility(View.GONE);
			mLayout.setVisibility(View.GONE);
		}
		else
		{
			mTipTextView.setVisibility(View.VISIBLE);
			mLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private int GetStrRealLen(String strInfo)
	{
		if(TextUtils.isEmpty(strInfo))
			return 0;
		
		// trim removes only leading and trailing whitespace, so spaces inside the text still count
		// toward the length.
		strInfo = strInfo.trim();
		
		if(!TextUtils.isEmpty(strInfo))
			return strInfo.length();
		else
			return 0;
	}
	
	@Override
	protected void onInvalidate()//重绘
	{
		super.onInvalidate();
	}
}
