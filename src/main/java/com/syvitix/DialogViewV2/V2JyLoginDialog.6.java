package com.syvitix.DialogViewV2;

import android.graphics.drawable.ColorDrawable;
import android.text.method.HideReturnsTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.javaControl.TextCheckBox;
import com.syvitix.javaControlV3.BubbleLayout;
import com.syvitix.javaControlV3.V3tdxEditLabelBySys;
import com.syvitix.jyViewV2.V2JyBaseView;
import com.syvitix.tdxUtil.tdxSharedReferences;

/**
 * This is the trade login dialog body. It exposes its account, password and related fields to
 * callers by numeric control id.
 */
public class V2JyLoginDialog extends V2JyBaseView {

	
	public V3tdxEditLabelBySys mEditLabelYhm=null;//账号
	public V3tdxEditLabelBySys mEditLabelPin=null;
	public V3tdxEditLabelBySys mEditLabelMm=null;//密码
	public V3tdxEditLabelBySys mEditLabelYzfs=null;
	
	
	protected int mContentColor=0;
	
	public int mCtrlHeight=0;
	
	public boolean mbAgree=true;//记住账户是否勾上

	private V3tdxEditLabelBySys mEditLabelTxMm =null;//通信密码
	
	public View initAccountProtection(int paddingValue)
	{
		LinearLayout.LayoutParams lytParamsTop = new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.MATCH_PARENT, mCtrlHeight);
		lytParamsTop.leftMargin=paddingValue;
		lytParamsTop.rightMargin=paddingValue;

		RelativeLayout relativeLayoutTwo = new RelativeLayout(mContext);


		int nAccountRemind= tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYACCOUNTREMAIND",0);
		if(nAccountRemind==1)//是否记住账号
		{
			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams
					(RelativeLayout.LayoutParams.WRAP_CONTENT, mCtrlHeight);
			rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

			TextCheckBox checkBoxView = new TextCheckBox(mContext);
			checkBoxView.setCheckDrawable(
					tdxAppFuncs.getInstance().GetResDrawable("jylogin_checkbox_choosed"),
					tdxAppFuncs.getInstance().GetResDrawable("jylogin_checkbox_unchoosed"));
			checkBoxView.setTextProperty(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080(40)),
					mContentColor, tdxAppFuncs.getInstance().GetValueByVRate(10));
			checkBoxView.setImageSize(tdxAppFuncs.getInstance().GetValueByVRate(25));
			checkBoxView.setClickCheckListener(new TextCheckBox.ClickCheckListener() {
				@Override
				public void click(View v, boolean bCheck) {
					mbAgree=bCheck;
				}
			});
			// Reset to match the box, which is shown ticked. If JYACCOUNTREMAIND is not 1, mbAgree
			// keeps whatever value it already had.
			mbAgree=true;
			View checkBoxTextView=checkBoxView.getShowView("记住账号",true);
			// A generated id is needed so the tip icon can be laid out RIGHT_OF this view.
			checkBoxTextView.setId(View.generateViewId());
			relativeLayoutTwo.addView(checkBoxTextView,rl);

			final String szTipText= tdxAppFuncs.getInstance().GetQsCfgStringFrame("JYLOGINTIPINFO","");
			// The tip icon appears only when remembering the account is enabled and the tip text
			// is non-empty.
			if(!szTipText.isEmpty())
			{
				RelativeLayout.LayoutParams tipLP = new RelativeLayout.LayoutParams
						(tdxAppFuncs.getInstance().GetValueByVRate(25), tdxAppFuncs.getInstance().GetValueByVRate(25));
				tipLP.addRule(RelativeLayout.RIGHT_OF,checkBoxTextView.getId());
				tipLP.leftMargin=tdxAppFuncs.getInstance().GetValueByVRate(8);
				tipLP.addRule(RelativeLayout.CENTER_VERTICAL);
				ImageView tipView=new ImageView(mContext);
				tipView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						processTipClick(view,szTipText);
					}
				});
				tipView.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("jylogin_rememberzh_tip"));
				relativeLayoutTwo.addView(tipView,tipLP);
			}
		}

		int nAccountProtection=tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYACCOUNTPROTECTION",0);
		if(nAccountProtection==1)
		{
			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams
					(RelativeLayout.LayoutParams.WRAP_CONTENT, mCtrlHeight);
			rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			tdxSharedReferences pref = new tdxSharedReferences(mContext);
			// The protection choice is saved under "AccountProtection" (default false). Checked
			// masks the account text like a password, and unchecked shows it plainly.
			boolean checked=pref.getBooleanValue("AccountProtection",false);
			TextCheckBox checkBoxView = new TextCheckBox(mContext);
			checkBoxView.setCheckDrawable(
					tdxAppFuncs.getInstance().GetResDrawable("jylogin_checkbox_choosed"),
					tdxAppFuncs.getInstance().GetResDrawable("jylogin_checkbox_unchoosed"));
			checkBoxView.setTextProperty(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080(40)),
					mContentColor, tdxAppFuncs.getInstance().GetValueByVRate(10));
			checkBoxView.setImageSize(tdxAppFuncs.getInstance().GetValueByVRate(25));
			checkBoxView.setClickCheckListener(new TextCheckBox.ClickCheckListener() {
				@Override
				public void click(View v, boolean bCheck) {
					if(bCheck) {
						mEditLabelYhm.SetEditTypePassword();
					}else {
						((EditText)mEditLabelYhm.GetEditTextView())
								.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					}
					tdxSharedReferences pref = new tdxSharedReferences(mContext);
					pref.putValue("AccountProtection",bCheck);
				}
			});
			// mEditLabelYhm is used here and in the listener without a null check, so the account
			// field must exist before this method runs whenever JYACCOUNTPROTECTION is 1.
			if(checked) {
				mEditLabelYhm.SetEditTypePassword();
			}else {
				((EditText)mEditLabelYhm.GetEditTextView())
						.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}
			View checkBoxTextView=checkBoxView.getShowView("保护账号",checked);
			relativeLayoutTwo.addView(checkBoxTextView,rl);
		}

		// With neither option turned on, the row keeps zero height, so the returned view takes no
		// space but can still be added unconditionally.
		if(relativeLayoutTwo.getChildCount()==0) {
			lytParamsTop.height=0;
		}
		relativeLayoutTwo.setLayoutParams(lytParamsTop);
		return relativeLayoutTwo;
	}

	private void processTipClick(View view, String szTipText) {
		BubbleLayout bubbleLayout=new BubbleLayout(mContext);
		bubbleLayout.setOrientation(BubbleLayout.HORIZONTAL);
		bubbleLayout.setFillColor(tdxColorSetV2.getInstance().GetTradeLogin2Color("TipBackColor"));

		int ctrlHeight=tdxAppFuncs.getInstance().GetValueByVRate(85);
		int CornerSize=tdxAppFuncs.getInstance().GetValueByVRate(15);
		int TipJb=tdxAppFuncs.getInstance().GetValueByVRate(10);

		int [] location = new int[2];
		view.getLocationOnScreen(location);

		bubbleLayout.setAnglePositionRate((float)1.6,(float)0.5);
		bubbleLayout.setAngleWidth(CornerSize);
		bubbleLayout.setRoundCorner(tdxAppFuncs.getInstance().GetValueByVRate(8));// 圆角

		TextView textView=new TextView(mContext);
		textView.setTextColor(tdxColorSetV2.getInstance().GetTradeLogin2Color("TipTxtColor"));
		textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		textView.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance()
				.GetFontSize1080(tdxSizeSetV2.getInstance().GetJYLoginFontInfo("TipFont").m_fSize)));
		textView.setText(szTipText);
		textView.setPadding(TipJb,0,TipJb/2,0);
		LinearLayout.LayoutParams LP=new LinearLayout.LayoutParams
				(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		// The bottom margin reuses CornerSize, the bubble's angle width, so the text keeps clear
		// of that band.
		LP.bottomMargin=CornerSize;
		bubbleLayout.addView(textView,LP);

		PopupWindow pw=new PopupWindow(mContext);
		pw.setContentView(bubbleLayout);
		pw.setOutsideTouchable(true);
		pw.setFocusable(true);
		// A transparent background drawable lets outside touches close the popup on older Android
		// releases.
		pw.setBackgroundDrawable(new ColorDrawable(0));
		pw.setHeight(ctrlHeight);
		pw.setWidth(tdxAppFuncs.getInstance().GetValueByVRate(205));
		// The popup's top sits one popup height above the icon's screen top, so the bubble ends
		// just above it. For example, icon top 900 and ctrlHeight 120 give y = 780.
		pw.showAtLocation(view, Gravity.LEFT|Gravity.TOP,TipJb,location[1]-ctrlHeight);
	}

	@Override
	public String GetCtrlStrById(int nId) {
		String szReturnInfo="";
		switch (nId) {
			// Answers with the strings "TRUE" or "FALSE" rather than a boolean.
			case 8197:
				if (CheckYzm()) {
					szReturnInfo = "TRUE";
				} else {
					szReturnInfo = "FALSE";
				}
				break;
			case 8194://账号
				// Unlike 8199 and 8201, the account (8194) and password (8195) fields are read
				// without a null check, so they must exist.
				szReturnInfo= mEditLabelYhm.GetEditText();
				break;
			case 8199://通信密码
				// The communication password field is optional, and "" is returned when it is
				// absent.
				if (mEditLabelTxMm == null) {
					szReturnInfo="";
				}else {
					szReturnInfo = mEditLabelTxMm.GetEditText();
				}
				break;
			case 8195://密码
				szReturnInfo= mEditLabelMm.GetEditText();
				break;
			case 8201:
				if (mEditLabelPin == null) {
					szReturnInfo="";
				}else {
					szReturnInfo = mEditLabelPin.GetEditText();
				}
				break;
			default:
				szReturnInfo = super.GetCtrlStrById(nId);
				break;
		}
		return szReturnInfo;
	}
	
	@Override
	public View GetCtrlStrByView(int nId) {
		// Each known id yields null when its field was not created. Unknown ids go to the base
		// class.
		View returnView=null;
		switch (nId) {
			case 8197:
				if(mEditLabelYzfs==null) {
					returnView=null;
				}else{
					returnView=mEditLabelYzfs.GetEditTextView();
				}
				break;
			case 8194://账号
				if(mEditLabelYhm==null) {
					returnView=null;
				}else{
					returnView=mEditLabelYhm.GetEditTextView();
				}
				break;
			case 8195://密码
				if(mEditLabelMm==null) {
					returnView=null;
				}else{
					returnView=mEditLabelMm.GetEditTextView();
				}
				break;
			case 8199://通信密码
				if(mEditLabelTxMm ==null) {
					returnView=null;
				}else{
					returnView= mEditLabelTxMm.GetEditTextView();
				}
				break;
			case 8201:
				if(mEditLabelPin==null) {
					returnView=null;
				}else{
					returnView=mEditLabelPin.GetEditTextView();
				}
				break;
			default:
				returnView = super.GetCtrlStrByView(nId);
				break;
		}
		return returnView;
	}
	
	@Override
	protected void ProcessTdxEditChange(int nResId,String szText)
	{
		// Only an edit to the account field clears the password, PIN and mEditLabelYzfs fields, so
		// stale credentials never pair with a new account.
		if ((mEditLabelYhm != null)
					&& (mEditLabelYhm.getId() == nResId)) {
			if (mEditLabelMm != null) {
				mEditLabelMm.SetEditText("");
			}
			if (mEditLabelPin != null) {
				mEditLabelPin.SetEditText("");
			}
			if (mEditLabelYzfs != null) {
				mEditLabelYzfs.SetEditText("");
			}
		}


	}
}
