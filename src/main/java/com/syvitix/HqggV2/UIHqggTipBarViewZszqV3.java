/*
 * Shows a one-line tip bar of HTML-formatted attributes for the security most recently set through
 * SetZqInfo. setBundleData can replace the color and size domains, and it only affects styling
 * when it runs before InitView reads them. OnParentNotify sends one message id to ProcessPzxxInfo,
 * which reads a JSONObject, joins its fields with em spaces and applies the text only when the
 * message's code and setcode match the stored ones. SetTipText shows the bar for text with at
 * least 3 trimmed characters and hides it again otherwise.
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

public class  UIHqggTipBarViewZszqV3 extends UIHqggChildViewBase { 
    /**
     * Default domains. setBundleData replaces each one with the item's domain unless that value is
     * empty or "Setting".
     */
    private String mszSizeDomain = "GGHQ_TIPBAR_ZSZQ";
	private String mszColorDomain = "GGHQ_TIPBAR_ZSZQ";
	// 代码、名称
	private String mszCode = "";
	private String mszZqmc = "";
	private int mSetcode  = 0;
	private tdxTextView mTipTextView = null;
	private LinearLayout mLayout 	= null;
	public UIHqggTipBarViewZszqV3(Context context) {
		super(context);
	}

	public View InitView(Handler handler, Context context) {
		super.InitView(handler, context);
		tdxSizeSetV2.tdxFontInfo font = tdxSizeSetV2.getInstance().GetTdxFontInfo(mszSizeDomain, "Font");
		// A configured size of 1 or less is treated as unset and falls back to 35.
		if( font.m_fSize <= 1 )
			font.m_fSize = 35;
		
		mTipTextView = new tdxTextView(mContext ,1 );
		mTipTextView.SetCommboxFlag( true );
		mTipTextView.setBackgroundColor(tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain, "BackColor"));
		mTipTextView.setTextColor(tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain, "TxtColor"));
		mTipTextView.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		mTipTextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(font));
		mTipTextView.setText(tdxAppFuncs.getInstance().ConvertJT2FT( "" ));
		mTipTextView.setVisibility(View.GONE);
		mTipTextView.SetPadding(tdxAppFuncs.getInstance().GetValueByVRate(12.0f), 0, 0, 0);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// The 1-unit top margin leaves a strip of the layout's LineColor background visible above
		// the text view's own background.
		params.setMargins(0, tdxAppFuncs.getInstance().GetValueByVRate( 1.0f ),  0, 0 );

		mLayout = new LinearLayout( context );
		mLayout.setVisibility(View.GONE);
		mLayout.setBackgroundColor( tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain, "LineColor") );
		mLayout.addView(mTipTextView, params);

		SetShowView(mLayout);
		return mLayout;
	}
	
	public void setBundleData(Bundle data) {
        super.setBundleData(data);
        if(mTdxBaseItemInfo != null){

            if(!TextUtils.isEmpty(mTdxBaseItemInfo.mColorDomain) && !TextUtils.equals("Setting",mTdxBaseItemInfo.mColorDomain)){
                mszColorDomain = mTdxBaseItemInfo.mColorDomain;
            }
            if(!TextUtils.isEmpty(mTdxBaseItemInfo.mSizeDomain) && !TextUtils.equals("Setting",mTdxBaseItemInfo.mSizeDomain)){
                mszSizeDomain = mTdxBaseItemInfo.mSizeDomain;
            }
        }
	}
	protected void SetZqInfo(int setcode, final String code, String name) {
		mSetcode = setcode;
		// A null code is stored as "", and ProcessPzxxInfo then skips every message until a
		// non-empty code is set.
		mszCode = (code == null) ? "" : code;
		mszZqmc = (name == null) ? "" : name;
	}
	
	@Override
	public void tdxActivity() {
	    super.tdxActivity();
	}

	@Override
	public int onNotify(int iNotifyID, tdxParam pParam, long lParam) {
		return super.onNotify(iNotifyID, pParam, lParam);
	}


	@Override
	public int OnParentNotify(Message msg) {
		if (msg.what == 1342177477) {
			ProcessPzxxInfo(msg);
		}
		return super.OnParentNotify(msg);
	}
	private JSONObject ProcessMsg(Message msg) {
		if (msg == null)
			return null;
		if ((msg.obj != null) && (msg.obj instanceof JSONObject)) {
			return (JSONObject) msg.obj;
		}
		return null;
	}
	private void ProcessPzxxInfo(Message msg) {
		JSONObject json = ProcessMsg(msg);
		if (json == null)
			return;

		int setcode = json.optInt("Setcode", 0);
		String szNowCode = json.optString("Code", "");
		String szZcz = json.optString("ZCZ", "");
		String szVie = json.optString("VIE", "");
		String szTbZdtJJ = json.optString("TbZdtJJ", "");
		String szItem0 = json.optString("Item0", "");
		String szItem1 = json.optString("Item1", "");//盈利状态
		String szItem2 = json.optString("Item2", "");//投票权
		// Rebuilds the first part from ZCZ, Item0, VIE and TbZdtJJ in that order, skipping empty
		// values.
		szItem0 = MakeStrcat(szZcz,szItem0,szVie,szTbZdtJJ);
		// A message is applied only when both codes are non-empty and both the code and the
		// setcode match. Otherwise the current text and visibility stay as they are.
		if(TextUtils.isEmpty(mszCode) == false && TextUtils.isEmpty(szNowCode) == false){
			if (mszCode.contentEquals(szNowCode) && mSetcode == setcode) {
				int nTxtColor = tdxColorSetV2.getInstance().GetTdxColorSet( mszColorDomain, "TxtColor");
				int nTabColor = tdxColorSetV2.getInstance().GetTdxColorSet( mszColorDomain, "TabColor");
				String ss = "";
				String ss2 = "";
                // 盈利状态，投票权，存在同一行
				if( TextUtils.isEmpty( szItem1 ) == false ) {
					// The label is drawn in TabColor and the value in TxtColor. The trailing em
					// space separates this part from the voting-rights part that follows on the
					// same line.
					ss = String.format("<font color=\"%d\">%s</font> <font color=\"%d\">%s</font>", nTabColor, "盈利状态:", nTxtColor, szItem1) + "&#8195;";
				}
				if( TextUtils.isEmpty( szItem2 ) == false ) {
					ss2 = String.format("<font color=\"%d\">%s</font> <font color=\"%d\">%s</font>", nTabColor, "投票权:", nTxtColor, szItem2);
				}
				// Each non-empty part ends with an em space, so the final text also ends with one,
				// for example "X&#8195;" plus the profit part gives
				// "X&#8195;<font…>…&#8195;&#8195;".
				ss = MakeStrcat(szItem0, ss, ss2, "");
				SetTipText( ss );
			}
		}
	}
	/**
	 * Appends each non-empty part followed by an em space entity ("&#8195;"). For example, ("A",
	 * "", "B", "") gives "A&#8195;B&#8195;", and all-empty input gives "".
	 */
	private String MakeStrcat(String s1,String s2,String s3,String s4){
		String szStr = "";
		if(TextUtils.isEmpty(s1)){
		}else{
			szStr +=(s1 + "&#8195;");
		}
		if(TextUtils.isEmpty(s2)){
		}else{
			szStr +=(s2 + "&#8195;");
		}
		if(TextUtils.isEmpty(s3)){
		}else{
			szStr +=(s3 + "&#8195;");
		}
		if(TextUtils.isEmpty(s4)){
		}else{
			szStr +=(s4 + "&#8195;");
		}
		return szStr;
	}
	/**
	 * Nothing changes until both views exist, which happens in InitView. The length check counts
	 * markup and entity characters too, so any non-empty field built by MakeStrcat is long enough
	 * to show the bar.
	 */
	private void SetTipText(String szText) {
		if ((mszCode != null) && (mTipTextView != null) && (mLayout != null)) {
			//判断长度是否大于等于3
			int nRealLen = GetStrRealLen(szText);
			if(nRealLen < 3){
				szText = "";
				mTipTextView.setText(szText);
				mTipTextView.setVisibility(View.GONE);
				mLayout.setVisibility(View.GONE);
			}else{
				mTipTextView.setText(Html.fromHtml(szText));
				mTipTextView.setVisibility(View.VISIBLE);
				mLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	private boolean IsStrEmpty(String szString) {
		if (TextUtils.isEmpty(szString))
			return true;
		if (TextUtils.isEmpty(szString.trim()))
			return true;
		return false;
	}
	
	/**
	 * Returns 0 for null, empty or whitespace-only input. Otherwise it returns the trimmed length,
	 * for example "  ab " gives 2, which SetTipText treats as too short to show.
	 */
	private int GetStrRealLen(String szString) {
		if (TextUtils.isEmpty(szString))
			return 0;
		szString = szString.trim();
		if (TextUtils.isEmpty(szString))
			return 0;
		return (szString.length());
	}

    @Override
    protected void onInvalidate() {
        super.onInvalidate();
    }
}
