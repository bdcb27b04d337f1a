/*
 * Shows a one-line clickable bar with a security's name, price, change rate and expiry date, built
 * from JSON that the parent pushes in a message. OnParentNotify routes one message id to
 * SetBarInfo, which parses the nested PARAM0 JSON, stores code, name and market code, and fills
 * the text as HTML. The layout stays hidden until both a code and a name arrive. ProcessClick
 * reads the same stored fields to open the quote detail view, and SetZqInfo is empty, so the bar's
 * content comes only from pushed messages.
 */
package com.syvitix.HqggV2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.tdxFuncsV4.tdxStaticHqFuns;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class UIHKQZBarAreaViewV3 extends UIHqggChildViewBase {
	private tdxTextView mTextInfoBar;
	private LinearLayout mLayout;

	private int mBackColor = 0;
	private int mLineColor = 0;
	private int mNameColor = 0;
	private int mTxtColor = 0;

	private String mszCode = "";
	private String mszZqmc = "";
	private int mSetcode = 0;
	
	public UIHKQZBarAreaViewV3(Context context) {
		super(context);
		Init();
	}

	/**
	 * Reads this bar's colors once, at construction, from the "HQGGHKQZBAR" color section, so
	 * InitView can apply them.
	 */
	private void Init(){
		mBackColor = tdxColorSetV2.getInstance().GetTdxColorSet(
				"HQGGHKQZBAR", "BackColor");
		mLineColor = tdxColorSetV2.getInstance().GetTdxColorSet(
				"HQGGHKQZBAR", "LineColor");
		mNameColor = tdxColorSetV2.getInstance().GetTdxColorSet(
				"HQGGHKQZBAR", "NameColor");
		mTxtColor = tdxColorSetV2.getInstance().GetTdxColorSet(
				"HQGGHKQZBAR", "TxtColor");
		int iUp = tdxColorSetV2.getInstance().GetTdxColorSet(
				"HQGGHKQZBAR", "Up");
		int iDown = tdxColorSetV2.getInstance().GetTdxColorSet(
				"HQGGHKQZBAR", "Down");
		int iLevel = tdxColorSetV2.getInstance().GetTdxColorSet(
				"HQGGHKQZBAR", "Level");
	}

	@Override
	public View InitView(Handler hand, Context Mainv) {
		super.InitView(hand, Mainv);

		mLayout = new LinearLayout(Mainv);
		mLayout.setOrientation(LinearLayout.HORIZONTAL);
		mLayout.setBackgroundColor(mBackColor);
		// Starts hidden; SetBarInfo shows it only after a message that carries both a code and a
		// name.
		mLayout.setVisibility(View.GONE);
		mLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProcessClick();
			}
		});
		
		SetShowView(mLayout);

		mTextInfoBar = new tdxTextView(Mainv, 1);
		mTextInfoBar.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		mTextInfoBar.SetPadding(tdxAppFuncs.getInstance().GetValueByVRate(18),
				0, 0, 0);
		mTextInfoBar.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(36));
		mTextInfoBar.setBackgroundColor(mBackColor);
		// The drawable built from the line color replaces the plain background color set on the
		// line above.
		mTextInfoBar.setBackgroundDrawable(tdxAppFuncs.getInstance()
				.GetShapeDrawableEx(mLineColor, 1.75f, 0));

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		params.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(3), tdxAppFuncs
				.getInstance().GetValueByVRate(0),
				tdxAppFuncs.getInstance().GetValueByVRate(3), tdxAppFuncs
						.getInstance().GetValueByVRate(0));
		mLayout.addView(mTextInfoBar, params);

		return mLayout;
	}
	

	@Override
	public void tdxActivity() {
		super.tdxActivity();
	}

	@Override
	public int onNotify(int iid, tdxParam tdxData, long wParam) {
		return super.onNotify(iid, tdxData, wParam);
	}
	
	@Override
	public int OnParentNotify(Message msg)
	{
		switch(msg.what)
		{
		case 1342177478:
			// Returning 1 marks the message as handled, so the base handler never sees this id.
			this.SetBarInfo(msg) ;
			return 1;
		}

		return super.OnParentNotify(msg);
	}

	private void SetBarInfo(Message msg)
	{
		if( msg==null ) return;
		// Only a JSONObject payload is read; anything else leaves the bar unchanged.
		if( msg.obj==null || !(msg.obj instanceof JSONObject) ) return;
		String szParam = "";
		try{
			JSONObject hqJson = (JSONObject)msg.obj;
			// PARAM0 holds the quote as a JSON string that is parsed a second time; a missing or
			// malformed value throws, the catch swallows it, and the bar keeps its old state.
			szParam = hqJson.optString("PARAM0");
			JSONObject hqDataJson = new JSONObject(szParam);
			
			String szCode = hqDataJson.optString("ZQCODE", "");
			int iSetcode = hqDataJson.optInt("ZQSETCODE", 0);
			long lExDate = hqDataJson.optLong("EXDATE", 0);
			int iHqDate = hqDataJson.optInt("HQDATE", 0);
			
			String szZqmc = hqDataJson.optString("NAME", "");
			String szNow = hqDataJson.optString("NOW", "");
			String szZd = hqDataJson.optString("ZD", "");
			String szZf = hqDataJson.optString("ZAF", "");
			String szClose = hqDataJson.optString("CLOSE", "");
			
			// The fields are updated before the view checks, so ProcessClick targets the newest
			// security even if the bar is then hidden.
			mszCode = szCode;
			mszZqmc = szZqmc;
			mSetcode = iSetcode;
			
			int iNowColor = tdxStaticHqFuns.GetCmpColor(szClose, szNow, true);
			// Colors go into the font tags as decimal ints: the name in the name color, price and
			// change rate in the comparison color, then the expiry text.
			String szHtml = String.format("<font color=\"%d\">%s</font> <font color=\"%d\">%s\t%s</font> <font color=\"%d\">%s</font>",
					mNameColor, szZqmc, iNowColor, "\t"+szNow, "\t"+szZf, mTxtColor, "\t\t"+GetDateStr(lExDate, iHqDate));
			
			if( mLayout==null || mTextInfoBar==null ) return;
			// An empty code or name hides the bar instead of showing partial text.
			if( TextUtils.isEmpty(szCode) || TextUtils.isEmpty(szZqmc) ) {
				mLayout.setVisibility(View.GONE);
				return;
			}
			
			mLayout.setVisibility(View.VISIBLE);
			mTextInfoBar.setText(Html.fromHtml(szHtml));
			
			UIAHAreaViewV3.ProcessShowSpecialBar(mSetcode, mszCode, "HKQZBAR");
		}catch(Exception e){
		}
	}
	
	/**
	 * The yyyyMMdd value is split arithmetically: /10000 gives the year, /100%100 the month and
	 * %100 the day, so a value ending in 0615 gives month 06 and day 15.
	 */
	private String GetDateStr(long iExdate, int iHqdate){
		String szResult = "";
		long lRemainDay = GetResDays(iExdate, iHqdate);
		// A missing expiry date yields an empty string, so the HTML ends with only the tabs.
		if( iExdate<=0 ) return szResult;
		String szDate = String.format("%d-%02d-%02d %s", iExdate/10000, (iExdate/100)%100, iExdate%100, "到期");
		
		// GetResDays returns -1 when a date is missing or cannot be parsed, and a past expiry
		// gives a negative count; in both cases only the date is shown, without the remaining-days
		// part.
		if( 0<=lRemainDay )
		{
			String szDay = "";
			szDay = String.format("%s"+"%d"+"%s", "(剩余", lRemainDay,"天)" );
			szResult = String.format("%s%s", szDate, szDay);
		}
		else
		{
			szResult = szDate;
		}
		return szResult;
	}
	
	@SuppressLint("SimpleDateFormat")
	private long GetResDays(long lExdate, int iHqdate)
	{
		long lResultDay = -1;
		// If either date is zero or negative the result is -1, which GetDateStr treats as having
		// no day count.
		if( lExdate<=0 || iHqdate<=0 ) return lResultDay;
		
		try{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			Date date1 = sdf.parse(iHqdate+"");
			Date date2 = sdf.parse(lExdate+"");
			long seconds = date2.getTime() - date1.getTime();
			long days = seconds/1000/86400;
			lResultDay = days;
		}catch(Exception e){
		}
		return lResultDay;
	}
	
	@Override
	protected void SetZqInfo(int setcode, String szZqcode, String szZqmc) {
		
	}

	private void ProcessClick()
	{
		// Does nothing until a pushed message has stored a code.
		if( TextUtils.isEmpty(mszCode) ) return;
		
		tdxProcessHq.getInstance().OpenHqGgView(mszCode, mszZqmc, mSetcode, "");
	}
	
	@Override
	protected void onInvalidate() {
		super.onInvalidate();
	}
}
