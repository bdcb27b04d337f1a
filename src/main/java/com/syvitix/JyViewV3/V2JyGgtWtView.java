/*
 * Builds and drives an order-entry screen for buying or selling a security whose code must be five
 * characters, and turns server replies into field updates. InitView lays out the form and sets the
 * side from mViewType, while setBundleData sets the side and mViewFunid. Entering a code clears
 * the form and requests a quote ("sccx_102"). That reply asks for trading info ("ggt_info"), which
 * fills the price, the price step, the lot size and the available amount. Pressing the button
 * validates the fields and shows a confirmation box with id 8194. Confirming it reaches OnWtjy,
 * which locks trading and sends the order; "FLAG_RECEWT" unlocks it.
 */
package com.syvitix.JyViewV3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxGuideView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.AndroidCore.tdxT2EEReuslt;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControl.tdxAdjustEdit;
import com.syvitix.javaControl.tdxButton;
import com.syvitix.javaControl.tdxJywtGgInfo2;
import com.syvitix.javaControl.tdxLabel;
import com.syvitix.jyViewV2.CfgDefine.tdxBjfsMan;
import com.syvitix.jyViewV2.tdxV2JyUserInfo;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxJyInfo.tdxJyInfo;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class V2JyGgtWtView extends V2JyWtBaseViewPt
{
	/***************************
	 * 委托界面触摸标志按钮ID
	 *****************************/
	private static final int V2JYVIEW_EDITWTSL    	    =  11;
	/**
	 * View id for the guide area; it is not assigned to any view created in this class.
	 */
	private final static int ID_LAYOUTGUIDE=12;
	/**
	 * Id of the price edit; changeWtslPopupWindow treats a notification parameter of 1 as a change
	 * to this edit and 11 as a change to the quantity edit.
	 */
	private static final int ID_EDITWTJG = 1;

	/**************************************************************************************
	 * 控件变量
	 ***************************************************************************************/
	private tdxZdyTextView mCommBjfs  			    = null;	//报价方式
	/**
	 * Price edit; its adjust-button step is replaced by a price-step lookup whenever a price
	 * arrives.
	 */
	private tdxAdjustEdit  mEditWtJg				= null;	//委托价格

	/**
	 * Quantity edit; its step becomes the lot size once "ggt_info" arrives.
	 */
	private tdxAdjustEdit  mEditAWtSl			= null;	//委托数量

	private GgtClickXzgpListener mGgtClickXzgpListener = null;
	private UIViewBase mShzqWtView = null;
	/**************************************************************************************
	 * 自定义变量
	 ***************************************************************************************/
	private int   					 mGgtWtFlag          = 0;	   //买卖标志0=买入,1=卖出
	/**
	 * Kept equal to mGgtWtFlag by InitView and setBundleData; this copy is the side value sent in
	 * every server request, while mGgtWtFlag drives the labels and buy/sell drawables.
	 */
	private int   					 mTdxMmbz      		  = 0;	   //买卖标志(0买入、1卖出)
	/**
	 * Selected quote method; its mBjfsNo goes into each request and its mstrBjfsDes is shown in
	 * mCommBjfs and in the confirmation text.
	 */
	private tdxBjfsMan.tdxBjfs 		 mWtTdxBjfs         = null;	//委托报价方式
	/**
	 * True from the moment an order is sent until "FLAG_RECEWT" arrives; while true, OnWtjy
	 * returns at once and the button shows an error toast.
	 */
	private boolean					 mbLockJy			  = false;
	/**
	 * Empty means no security is chosen; several notification cases return early on an empty code.
	 */
	private String   				 mstrZqdm		      = "";	//证券代码
	private String   				 mstrZqmc              = "";//证券名称
	private String                   mszZtjg             =  "0.0";//涨停价格
	private String                   mszDtjg             =  "0.0";//跌停价格
	/**
	 * Assigned only here and never read by this class.
	 */
	private int						 mMrsl				  =  100; //每日委托数量
	/**
	 * Non-null only when the registered controller is a V2JyGgtWtViewCtroller; every quote and
	 * order request goes through it.
	 */
	private V2JyGgtWtViewCtroller mJyGgtWtViewCtroller = null;
	/**************************************************************************************
	 * 自定义布局
	 ***************************************************************************************/
	private tdxZdyTextView           mTxtKy			    = null;

	private tdxZdyTextView           mTxtKm			    = null;//可买
	private tdxZdyTextView           mLabelKm			= null;//可买

	private tdxZdyTextView 		 mLabelKy;
	private tdxZdyTextView 		 mLabelMsgs;

	private tdxZdyTextView 		     mTxtMsgs;
	/**
	 * Available funds from reply item 301, shown with a currency suffix.
	 */
	private String                   mszKyzj			    = "0.0";
	/**
	 * Lot size, 100 until "ggt_info" supplies item 187; the fraction-of-maximum cases divide by
	 * it, so it must not be zero.
	 */
	private int                      mZxjygs            = 100;
	/**
	 * Last price from reply item 145; it prefills the price edit and is the fallback input to
	 * CalcGgWtjg.
	 */
	private String                   mWtjg			    = "0.0";

	private tdxZdyTextView 	         mEditGpdm		    = null;
	private tdxZdyTextView 	         mTextGpmc		    = null;

	/**
	 * Small info line under the price edit that shows values from items 949, 946 and 278.
	 */
	private tdxJywtGgInfo2 mJyWtGgInfo2 = null;

	protected tdxGuideView mGuideBottomView        = null;

	protected ArrayList<UIViewBase> mListView           = null;
	protected tdxGuideView.MyAdpterListener mGuideAdpter = null;

	/**
	 * Holds the running price highlight so that a new one can cancel it first.
	 */
	private AnimatorSet mAnimSet = null;

	/**
	 * Read from the PROHIBITGGTWT trade setting; 1 makes the button require shareholder info for
	 * category 40 before confirming.
	 */
	private int mProhibitGgtWtjy = 0;
	/**
	 * Maximum quantity as text from reply item 201; an empty value counts as 0 in the quick-fill
	 * cases.
	 */
	private String mKmsl         = "";
	/**
	 * Empty until setBundleData matches one of four known Funid values; the button refuses to go
	 * on while it is empty.
	 */
	private String mViewFunid    = "";

	/**
	 * Account category sent with each request: 40 for the TM_GGT ids and 41 for the TM_ASGT ids,
	 * chosen in InitView.
	 */
	private int mCurZhlb	     = 40;//当前主账户类别
	/**
	 * Read from the JYGGTSDX trade setting; 1 adds a second authentication step to buy orders and
	 * stops the quote refresh in tdxActivity.
	 */
	private int mJywtCheckUpSdx  = 0; //二次认证
	/**
	 * Price-step table from item 1227, in the form "start,end,step@start,end,step";
	 * GetJgAdjustButtonData reads it.
	 */
	private String mJcTable	     = "";   //价格档位对应台阶表

	/**
	 * Registers the controller by name and takes the first entry of the quote-method list as the
	 * default; get(0) throws if that list is empty.
	 */
	public V2JyGgtWtView(Context context) {
		super(context);
		/*************************************************************
		 * 注册视图控制器
		 *************************************************************/
		SetJyViewV3Ctroller("V2JyGgtWtViewCtroller");
		// Any code change in onNotify resets the quote method to this same first entry.
		mWtTdxBjfs = (tdxBjfsMan.tdxBjfs) tdxJyInfo.mTdxJyInfoMan.GetBjfsMan().GetGgtWtfs().get(0);
		mCurFlag = "GGT";
		mbV2JyGgtWtViewFlag = true;
	}

	public void SetShzqWtView(UIViewBase shzqWtView){
		mShzqWtView = shzqWtView;
	}

	/**
	 * Builds the form: a left column two thirds of the screen wide, the panel from InitXxpkView to
	 * its right, and the guide view below. It then replaces the base layout's children, sets the
	 * account category and fills in the side-specific texts.
	 */
	@Override
	public View InitView(Handler handler, Context context)
	{
		int mBackColor  = tdxColorSetV2.getInstance().GetDefaultColor("BackColor");

		final RelativeLayout mLayoutBase = (RelativeLayout) super.InitView(handler, context);

		// Both trade settings are read per broker id and default to 0, so the checks they control
		// stay off unless configured.
		mProhibitGgtWtjy = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "PROHIBITGGTWT" ,0);//0为正常，1为禁止港股委托
		mJywtCheckUpSdx = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "JYGGTSDX", 0);

		// A controller of any other type leaves mJyGgtWtViewCtroller null, and later direct calls
		// on it would then fail.
		if (mV2JyViewCtroller instanceof V2JyGgtWtViewCtroller)
		{
			mJyGgtWtViewCtroller = (V2JyGgtWtViewCtroller) mV2JyViewCtroller;
		}

		mHandler = handler;

		// These two view-type values fix the side; any other value keeps the side from
		// setBundleData, or 0 (buy).
		if (mViewType == 1376976896)
		{
			mGgtWtFlag = 0;
			mTdxMmbz   = 0;
		}
		else if(mViewType == 1377042432)
		{
			mGgtWtFlag = 1;
			mTdxMmbz   = 1;
		}

		final int mTipsColor        = Color.rgb(80, 80, 80);
		JD_MARGIN_L = 0;
		JD_MARGIN_R = 0;
		tdxColorSetV2.getInstance().GetMiscColor("Up");

		/**************************************************************
		 * 窗口总框架
		 ****************************************************************/
		final float baseTextSize = tdxAppFuncs.getInstance().GetNormalSize()*0.8f;
		final LinearLayout   mLayout0   = new LinearLayout(context);

		mLayout0.setOrientation(LinearLayout.VERTICAL);

		// Total height is the base layout height plus the scaled scroll edge; the form uses the
		// top half of it.
		int h = GetLayoutheight() + (int)(tdxSizeSetV2.getInstance().GetScScrollEdge("Height")*tdxAppFuncs.getInstance().GetVRate());
		int mJdMarginBottom = (int)(JD_MARGIN_B*0.75);

		// The top half is split into six rows after taking out seven bottom margins and the top
		// margin. For example, h=1000, JD_MARGIN_B=20 (so 15 per gap) and JD_MARGIN_T=10 give
		// (500-105-10)/6, which truncates to 64 px per row.
		int mRowHeight = (int)((h*0.5-mJdMarginBottom*7 - JD_MARGIN_T)/6.0);
		/****************************************
		 * 公共布局参数
		 **************************************/
		int mJdMarginLeft = (int)(tdxAppFuncs.getInstance().GetMarginLeft()*0.8);//左边距
		int mMarginValue  = (tdxAppFuncs.getInstance().GetWidth()/2)-mJdMarginLeft-mJdMarginLeft/2;

		LinearLayout.LayoutParams layoutParams = null;

		final LinearLayout mLayout2 = new LinearLayout(context);
		mLayout2.setOrientation(LinearLayout.HORIZONTAL);

		final LinearLayout mLayout3 = new LinearLayout(context);
		mLayout3.setOrientation(LinearLayout.HORIZONTAL);

		layoutParams  = new LinearLayout.LayoutParams(mMarginValue,LinearLayout.LayoutParams.MATCH_PARENT);//设置边距
		layoutParams.setMargins(0, 0,  JD_MARGIN_L, 0);

		layoutParams  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);//设置边距
		layoutParams.setMargins(0, 0,0, 0);

		final LinearLayout mScrollLayout = new LinearLayout(context);
		mScrollLayout.setOrientation(LinearLayout.VERTICAL);
		mJyScrollView = mScrollLayout;

		final LinearLayout.LayoutParams mRowParams  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				mRowHeight);
		new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (mRowHeight*0.85));
		mRowParams.setMargins(mJdMarginLeft, 0,mJdMarginLeft, mJdMarginBottom);

		/********************************************************************
		 * 代码、证券名称
		 ************************************************************************/

		Context lcontext = null;
		// The code row shows the security code and name side by side with equal weight; tapping
		// anywhere on it opens the code-selection dialog for the current side and business id.
		LinearLayout mWgt = null;
		if (true)
		{
			lcontext = mContext;
			mWgt = new LinearLayout(lcontext);
			layoutParams  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,mRowHeight);
			layoutParams.setMargins(mJdMarginLeft, 0,mJdMarginLeft, mJdMarginBottom);
			mWgt.setOrientation(LinearLayout.HORIZONTAL);
			mWgt.setLayoutParams(layoutParams);//设置边距

			final LinearLayout.LayoutParams lpW1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,1.0f);

			mEditGpdm = new tdxZdyTextView(lcontext);
			mEditGpdm.setText(mstrZqdm);
			mEditGpdm.SetPadding((int) (15 * tdxAppFuncs.getInstance().GetHRate()),0);
			mEditGpdm.setTextAlign(255 + 2);
			mEditGpdm.SetCommboxFlag(true);
			mEditGpdm.setTextSize(baseTextSize);
			mEditGpdm.setHint("请输入代码");
			mEditGpdm.setHintTextColor(tdxColorSetV2.getInstance().GetTradeBarColor("SubTxtColor"));
			mEditGpdm.setTextColor(tdxColorSetV2.getInstance().GetTradeBarColor("CodeColor"));

			mWgt.addView(mEditGpdm, lpW1);

			mTextGpmc = new tdxZdyTextView(lcontext);
			mTextGpmc.setText(mstrZqdm);
			mTextGpmc.SetPadding((int) (15 * tdxAppFuncs.getInstance().GetHRate()),0);
			mTextGpmc.setTextAlign(272);
			mTextGpmc.setTextSize(baseTextSize);
			mTextGpmc.setTextColor(tdxColorSetV2.getInstance().GetTradeBarColor("NameColor"));
			mWgt.addView(mTextGpmc, lpW1);

			mWgt.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {
					ShowViewDialog(mGgtWtFlag,mViewFunid);
				}

			});

			mWgt.setBackgroundColor(mBackColor);
			// The buy and sell variants use different drawables here and on the edits, the
			// quote-method box and the button.
			if(mGgtWtFlag == 0) {
				mWgt.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("adjusteditbox_buy"));
			}
			else{
				mWgt.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("adjusteditbox_sell"));
			}

			mLayout0.addView(mWgt,layoutParams);
		}

		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mRowHeight);
		layoutParams.setMargins((int)(tdxAppFuncs.getInstance().GetHRate() * 1.5), 0, 0, 0);

		final tdxLabel mEditLabelWtplt = new tdxLabel(context, this);
		mEditLabelWtplt.SetLabelText("报价方式");
		mEditLabelWtplt.setLabelWidth(0);
		mEditLabelWtplt.SetLabelStyle(1, "下单", -1, -1, -1);

		mCommBjfs = new tdxZdyTextView(context);
		// The quote-method box hands its clicks to the controller, which can change the method
		// through SetTdxBjfs.
		mCommBjfs.setId(2);
		mCommBjfs.setTextSize(baseTextSize);
		mCommBjfs.setTextColor(tdxColorSetV2.getInstance().GetTradeBarColor("QuotationsColor"));
		mCommBjfs.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("editbox_normal"));
		mCommBjfs.setText(mWtTdxBjfs.mstrBjfsDes);
		if (mGgtWtFlag == 0) {
			mCommBjfs.SetCommBoxBkg("commbox_buy", "commbox_buy");
		}
		else
		{
			mCommBjfs.SetCommBoxBkg("commbox_sell", "commbox_sell");
		}
		mCommBjfs.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mJyGgtWtViewCtroller != null) {
					mJyGgtWtViewCtroller.onViewClick(v);
				}
			}
		});
		mCommBjfs.setTextAlign(4352);
		mLayout0.addView(mCommBjfs, mRowParams);

		/********************************************************************
		 * 委托价格
		 ************************************************************************/
		mEditWtJg = new tdxAdjustEdit(context, this, mHandler,4);
		// Type and keyboard settings set the price edit up for decimal input in the board's mode;
		// 0.001 is only the step used until a price arrives.
		mEditWtJg.setId(ID_EDITWTJG);
		mEditWtJg.setTextSize(baseTextSize);
		mEditWtJg.SetTdxType(3);
		mEditWtJg.SetUseGgMode(true);
		mEditWtJg.SetAdjustType(2);
		mEditWtJg.SetCurShowKeyBoardType(4);
		mEditWtJg.setGravity(Gravity.CENTER);

		// When the quantity popup is on, both edits show a message; changeWtslPopupWindow writes
		// the order amount into the quantity edit's popup.
		if(mWtslPopupWindow>=1) {
			mEditWtJg.setTextMessageFlag(true);
		}
		mEditWtJg.SetEditTextColor(tdxColorSetV2.getInstance().GetTradeBarColor("TxtColor"));
		mEditWtJg.setHighlightColor(Color.rgb(100, 100, 100));
		mEditWtJg.GetLayoutView().setBackgroundColor(mBackColor);
		mEditWtJg.setHighlightColor(Color.rgb(100, 100, 100));
		mEditWtJg.SetAdjustButtonData("0.001");
		if (mGgtWtFlag == 0){
			mEditWtJg.ResetUpPic("btn_spin_up_buy", "btn_spin_up_buy_p");
			mEditWtJg.ResetDownPic("btn_spin_down_buy","btn_spin_down_buy_p");
			mEditWtJg.ResetEditPic("adjusteditbox_buy","adjusteditbox_buy");
		} else {
			mEditWtJg.ResetUpPic("btn_spin_up_sell","btn_spin_up_sell_p");
			mEditWtJg.ResetDownPic("btn_spin_down_sell","btn_spin_down_sell_p");
			mEditWtJg.ResetEditPic("adjusteditbox_sell","adjusteditbox_sell");
		}
		mLayout0.addView(mEditWtJg.GetLayoutView(),mRowParams);

		// The info line is two thirds of the screen wide and half a row high; SetViewInfo fills
		// it.
		mJyWtGgInfo2 = new tdxJywtGgInfo2(context, this, 1,false);
		final int k1 = tdxAppFuncs.getInstance().GetWidth()*2/3;
		LinearLayout.LayoutParams lpInfo2 = new LinearLayout.LayoutParams(k1,mRowHeight/2);
		lpInfo2.setMargins(mJdMarginLeft,0 ,mJdMarginLeft, mJdMarginBottom);
		mLayout0.addView(mJyWtGgInfo2.GetShowView(), lpInfo2);


		/**********************************************************************************************
		 * 数量
		 **********************************************************************************************/
		mEditAWtSl = new tdxAdjustEdit(context, this, mHandler,4);
		// The quantity edit steps by whole lots: 100 at first, then by mZxjygs after SetIntStep.
		mEditAWtSl.setTextSize(baseTextSize);
		mEditAWtSl.setId(V2JYVIEW_EDITWTSL);
		mEditAWtSl.SetTdxType(3);
		mEditAWtSl.SetAdjustType(1);
		mEditAWtSl.SetCurShowKeyBoardType(5);
		mEditAWtSl.setGravity(Gravity.CENTER);
		mEditAWtSl.SetEditTextColor(tdxColorSetV2.getInstance().GetTradeBarColor("TxtColor"));
		if(mWtslPopupWindow>=1) {
			mEditAWtSl.SetShowErrorPadding((int)(tdxAppFuncs.getInstance().GetHRate()*20),(int)(tdxAppFuncs.getInstance().GetVRate()*5),(int)(tdxAppFuncs.getInstance().GetVRate()*15));
			mEditAWtSl.setTextMessageFlag(true);
			mEditAWtSl.SetErrorBackgroundAbove(tdxAppFuncs.getInstance().GetResDrawable("jy_sl_popup"));
			mEditAWtSl.SetErrorBackground(tdxAppFuncs.getInstance().GetResDrawable("jy_sl_popup"));
			mEditAWtSl.SetFocusShowErrorFlag(true);

		}
		mEditAWtSl.setHighlightColor(Color.rgb(100, 100, 100));
		mEditAWtSl.GetLayoutView().setBackgroundColor(mBackColor);

		// Replaced by the lot size from "ggt_info".
		mEditAWtSl.SetAdjustButtonData("100");
		if (mGgtWtFlag == 0){
			mEditAWtSl.ResetUpPic("btn_spin_up_buy", "btn_spin_up_buy_p");
			mEditAWtSl.ResetDownPic("btn_spin_down_buy","btn_spin_down_buy_p");
			mEditAWtSl.ResetEditPic("adjusteditbox_buy","adjusteditbox_buy");
		} else {
			mEditAWtSl.ResetUpPic("btn_spin_up_sell","btn_spin_up_sell_p");
			mEditAWtSl.ResetDownPic("btn_spin_down_sell","btn_spin_down_sell_p");
			mEditAWtSl.ResetEditPic("adjusteditbox_sell","adjusteditbox_sell");
		}
		mLayout0.addView(mEditAWtSl.GetLayoutView(),mRowParams);

		// Each cell of the info row takes half of the two-thirds column width, so two cells fill
		// it.
		final int Width = tdxAppFuncs.getInstance().GetWidth()*2/3/2;
		final LinearLayout.LayoutParams mLLPW1 = new LinearLayout.LayoutParams(Width, LinearLayout.LayoutParams.MATCH_PARENT);
		final LinearLayout.LayoutParams mLLPW2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);


		/**********************************************************************************************
		 * 可用、每手、可买
		 **********************************************************************************************/
		int p = (int)(40*tdxAppFuncs.getInstance().GetHRate());
		// Labels have a fixed scaled width of 40 units so that the values line up after them.
		LinearLayout.LayoutParams lpw = new LinearLayout.LayoutParams(p, LinearLayout.LayoutParams.MATCH_PARENT);
		mLabelKy = new tdxZdyTextView(context);
		mLabelKy.setTextColor(mTipsColor);
		mLabelKy.setText("可用");
		mLabelKy.setTextSize(tdxAppFuncs.getInstance().GetNormalSize()*0.63f);
		mLabelKy.setLayoutParams(lpw);
		mLabelKy.setPadding(0, 0, 0, 0);

		mTxtKy = new tdxZdyTextView(context);
		mTxtKy.setLayoutParams(mLLPW2);
		mTxtKy.setTextColor(Color.rgb(64, 118, 184));
		mTxtKy.setTextSize(tdxAppFuncs.getInstance().GetNormalSize()*0.6f);
		mTxtKy.setPadding(0, 0, 0, 0);

		final LinearLayout mLayoutB1 = new LinearLayout(context);
		mLayoutB1.setLayoutParams(mLLPW1);
		mLayoutB1.addView(mLabelKy);
		mLayoutB1.addView(mTxtKy);

		mLabelMsgs = new tdxZdyTextView(context);
		mLabelMsgs.setTextColor(mTipsColor);
		mLabelMsgs.setText("每手");
		mLabelMsgs.setTextSize(tdxAppFuncs.getInstance().GetNormalSize()*0.63f);
		mLabelMsgs.setLayoutParams(lpw);
		mLabelMsgs.setPadding(0, 0, 0, 0);

		mTxtMsgs = new tdxZdyTextView(context);
		mTxtMsgs.setLayoutParams(mLLPW2);
		mTxtMsgs.setTextColor(Color.rgb(64, 118, 184));
		mTxtMsgs.setTextSize(tdxAppFuncs.getInstance().GetNormalSize()*0.6f);
		mTxtMsgs.setPadding(0, 0, 0, 0);

		final LinearLayout mLayoutB2 = new LinearLayout(context);
		mLayoutB2.setLayoutParams(mLLPW1);
		mLayoutB2.addView(mLabelMsgs);
		mLayoutB2.addView(mTxtMsgs);


		mLabelKm = new tdxZdyTextView(context);
		mLabelKm.setTextColor(mTipsColor);
		mLabelKm.setTextSize(tdxAppFuncs.getInstance().GetNormalSize()*0.63f);
		mLabelKm.setLayoutParams(lpw);
		mLabelKm.setText("可买");
		mLabelKm.setPadding(0, 0, 0, 0);

		mTxtKm = new tdxZdyTextView(context);
		mTxtKm.setLayoutParams(mLLPW2);
		mTxtKm.setTextSize(tdxAppFuncs.getInstance().GetNormalSize()*0.6f);
		mTxtKm.setTextColor(Color.rgb(64, 118, 184));
		mTxtKm.setPadding(0, 0, 0, 0);

		final LinearLayout mLayoutB6 = new LinearLayout(context);
		mLayoutB6.setLayoutParams(mLLPW1);
		mLayoutB6.addView(mLabelKm);
		mLayoutB6.addView(mTxtKm);

		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mRowHeight/2);
		layoutParams.setMargins(0, 0,0, (int) (JD_MARGIN_B*0.4));
		final LinearLayout mLayoutB = new LinearLayout(context);
		mLayoutB.setOrientation(LinearLayout.HORIZONTAL);
		mLayoutB.setLayoutParams(layoutParams);

		// The buy/sell amount cell always comes first. The second cell shows available funds only
		// for buy orders when GGTKYORMORE is 0; otherwise it shows the lot size.
		mLayoutB.addView(mLayoutB6);//可买显示
		if(mGgtWtFlag == 0 && tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "GGTKYORMORE" ,0) == 0 ){
			mLayoutB.addView(mLayoutB1);
		}else{
			mLayoutB.addView(mLayoutB2);
		}

		mLayout0.addView(mLayoutB);

		/****************************************************************************************
		 * 委托按钮
		 ****************************************************************************************/
		LinearLayout.LayoutParams mWGjParams1 = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT,mRowHeight);
		mWGjParams1.setMargins(mJdMarginLeft, 0,mJdMarginLeft, 0);

		// Button checks run in order: a business id must be set, trading must not be locked, and
		// with the prohibit setting on the user must hold category-40 shareholder info. A null
		// user info skips that last check.
		this.mBtnOkBig = new tdxButton(mContext);
		this.mBtnOkBig.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mViewFunid == null || mViewFunid.isEmpty()){
					tdxMessageBox("业务类型初始化错误!");
					return;
				}
				if (mbLockJy == false )  //未锁定交易时
				{
					if(mProhibitGgtWtjy == 1){
						final tdxV2JyUserInfo mJyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
						if(mJyUserInfo != null){
							if(mJyUserInfo.GetQueryGdInfoByZhlb40(40) == null){//没有港股通
								tdxMessageBox("不具有沪港通（深港通）买卖权限，请先开通沪港通（深港通）权限!");
								return;
							}
						}
					}
					// Only validates the fields and shows the confirmation; the order is sent
					// after the user confirms, through onNotify.
					ClickEnter();
				}
				else
				{
					ToastTs("出现未知错误!");
				}
			}
		});
		this.mBtnOkBig.setTextColor(Color.WHITE);
		this.mBtnOkBig.SetFakeBoldText(true);
		this.mBtnOkBig.setTextSize((float)(tdxAppFuncs.getInstance().GetNormalSize()*0.8));

		if (mGgtWtFlag == 0) {
			this.mBtnOkBig.SetResName("textbutton","textbutton");
		}
		else
		{
			this.mBtnOkBig.SetResName("textbutton_p","textbutton_p");
		}
		mLayout0.addView(mBtnOkBig, mWGjParams1);

		// Sets the left column to two thirds of the screen width with the JD margins; the left and
		// right margins were set to 0 above.
		int k = tdxAppFuncs.getInstance().GetWidth()*2/3;

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(k, LinearLayout.LayoutParams.MATCH_PARENT);
		lp.setMargins(JD_MARGIN_L, JD_MARGIN_T, JD_MARGIN_R, JD_MARGIN_B);
		mLayout0.setLayoutParams(lp);

		// Top half: the form column and the InitXxpkView panel side by side, with a scaled right
		// margin on the panel.
		final LinearLayout mLayoutAll = new LinearLayout(context);
		mLayoutAll.setOrientation(LinearLayout.HORIZONTAL);
		mLayoutAll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)(h*0.5)));
		mLayoutAll.addView(mLayout0);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		lp1.rightMargin = (int)(10*tdxAppFuncs.getInstance().GetHRate());
		mLayoutAll.addView(InitXxpkView(), lp1);

		/**************************************************************************************
		 * 加入引导界面
		 **************************************************************************************/
		RelativeLayout layoutGuide = new RelativeLayout(context);
		layoutGuide.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
		// The guide view is built after the business id is passed on, so setBundleData must run
		// before InitView for it to use the right id.
		setFuncAndName(mViewFunid);
		View guideView = InitGuideView();
		if(guideView!=null){
			layoutGuide.addView(guideView ,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
		}
		Log.d("XXF", "买入界面装载完成GuideView" + this);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,h));
		layout.addView(mLayoutAll);
		layout.addView(layoutGuide);
		// The new layout replaces all earlier children of the base layout, and mLayoutBottom is
		// removed as well.
		mLayoutBase.removeAllViews();
		mLayoutBase.addView(layout);

		mLayoutBase.removeView(mLayoutBottom);

		// Ids outside the four known ones keep category 40.
		if(mViewFunid.equals("TM_GGTMR") || mViewFunid.equals("TM_GGTMC")){
			mCurZhlb = 40; // 沪港通
		}else if(mViewFunid.equals("TM_ASGTMR") || mViewFunid.equals("TM_ASGTMC")){
			mCurZhlb = 41; // 深港通
		}

		// Must run after the edits and the button exist, since it sets their texts.
		InitCtrlInfo();

		return mLayoutBase;
	}

	/**
	 * Shows the order amount (price times quantity) in the quantity edit's popup when a price or
	 * quantity changes. It does nothing when the popup is off or the parameter is neither 1 nor
	 * 11.
	 */
	private void changeWtslPopupWindow(String paramname, String paramvalue) {
		if(mWtslPopupWindow<=0){
			return;
		}
		int iParam = tdxTransfersDataTypeUtil.GetParseInt(paramname);
		double wtscValue = tdxTransfersDataTypeUtil.GetParseDouble(paramvalue);
		// 11为委托数量变化，1为委托价格变化
		if(iParam != 11 && iParam != 1){
			return;
		}
		// An empty, unparsable or non-positive new value hides the popup.
		if(paramvalue==null || paramvalue.isEmpty()||wtscValue<=0){
			if(mEditAWtSl!=null){
				mEditAWtSl.SetErrorEditText(null, -1);
			}
			return;
		}
		// With a new price (1) the other factor comes from the quantity edit; with a new quantity
		// (11) it comes from the price edit. The product is the same either way.
		tdxAdjustEdit edit = null;
		if(iParam == 1){
			edit = mEditAWtSl;
		}else if(iParam == 11){
			edit = mEditWtJg;
		}
		String wtslValue = edit.getText().toString();
		double wtslnum = tdxTransfersDataTypeUtil.GetParseDouble(wtslValue);
		double wtprice = tdxTransfersDataTypeUtil.GetParseDouble(paramvalue);
		// For example, a price of 2.5 and a quantity of 400 give 1000.0, which
		// TransfersNumberFormat formats before it is shown.
		double totalPrice = wtprice * wtslnum;
		String totalwtje= TransfersNumberFormat(totalPrice);
		// A formatted amount that is empty or not positive hides the popup instead of showing it.
		if(totalwtje!=null && !totalwtje.isEmpty()){
			double wtje = tdxTransfersDataTypeUtil.GetParseDouble(totalwtje);
			if(wtje<=0){
				mEditAWtSl.SetErrorEditText(null, -1);
				return;
			}
			mEditAWtSl.SetErrorEditText(totalwtje, -1);
		}else{
			mEditAWtSl.SetErrorEditText(null, -1);
		}
	}

	/**
	 * Sets the labels, edit hints and button text for the current side and business id; an unknown
	 * id gets a plain buy or sell button label.
	 */
	public void InitCtrlInfo()
	{
		if (mGgtWtFlag == 0)
		{
			tdxColorSetV2.getInstance().GetMiscColor("Up");
			mLabelKm.setText("可买");
			mEditWtJg.setHint("买入价");
			if (mViewFunid.equals("TM_GGTMR"))
			{
				mBtnOkBig.setText("沪港通买入");
			}else if (mViewFunid.equals("TM_ASGTMR")){
				mBtnOkBig.setText("深港通买入");
			}else{
				mBtnOkBig.setText("买入");
			}
			mEditAWtSl.setHint("买入量");
		}
		else
		{
			mLabelKm.setText("可卖");
			mEditWtJg.setHint("卖出价");
			if(mViewFunid.equals("TM_GGTMC"))
			{
				mBtnOkBig.setText("沪港通卖出");
			}else if(mViewFunid.equals("TM_ASGTMC")) {
				mBtnOkBig.setText("深港通卖出");
			}else{
				mBtnOkBig.setText("卖出");
			}
			mEditAWtSl.setHint("卖出量");
		}
	}

	/**
	 * Handles notifications from the edits, dialogs and quick-fill buttons. Cases that break fall
	 * through to the base class; cases that return 0 skip it.
	 */
	@Override
	public int onNotify(int id, tdxParam pParam, long lparam)
	{
		switch(id)
		{
			// The result of the confirmation box from ClickEnter: handle 8194 with flag 1 means
			// the user confirmed, so the order is sent.
			case 1342177283:
			{
				if(pParam != null)
				{
					// Integer.valueOf throws NumberFormatException if either parameter is not a
					// number.
					final int iHandle = Integer.valueOf(pParam.getParamByNo(0));
					final int iFlag = Integer.valueOf(pParam.getParamByNo(1));
					if(iFlag==1 && iHandle==8194){
						OnWtjy();
					}
				}
				break;
			}

			// An edit's text changed. With a code chosen it updates the amount popup; when the
			// price changed to a value above 0.01 it also updates the price step and asks for a
			// new maximum amount at that price.
			case 1342177419:
			{
				if (pParam != null) {
					if(mJyGgtWtViewCtroller != null){
						// No code chosen: returns 0 without calling the base class.
						if (mstrZqdm == null || mstrZqdm.length() <= 0) {
							return 0;
						}
						String paramname = pParam.getParamByNo(0);
						String paramvalue = pParam.getParamByNo(1);
						if(paramname == null || paramvalue == null || paramname.length()==0 || paramvalue.length()==0){
							break;
						}
						changeWtslPopupWindow(paramname, paramvalue);
						// If parsing fails, Param stays -1, so the price branch below is skipped.
						int Param = -1;
						float wtjg=0;
						try {
							Param = Integer.valueOf(paramname);
							wtjg = Float.parseFloat(paramvalue);
						} catch (Exception e) {

						}
						if (Param == 1) {
							if (mstrZqdm != null && mstrZqdm.length() > 0 && wtjg > 0.01f) {
								if (mEditWtJg != null) {
									// The step is looked up in the table for the new price. If
									// that gives nothing, it falls back to CalcGgWtjg on the last
									// price, and if that is also empty it stops before the
									// request.
									String jgStep = GetJgAdjustButtonData(mJcTable, paramvalue);
									if(TextUtils.isEmpty(jgStep)){
										jgStep = CalcGgWtjg(mWtjg);
									}
									if( jgStep == null || jgStep.isEmpty()){
										break;
									}
									try {
										// Exceptions from setting the step or from the request are
										// swallowed, so the step may change without a new maximum
										// amount.
										mEditWtJg.SetAdjustButtonData(jgStep);     //修改步骤
										mJyGgtWtViewCtroller.ReqKmInfo(mstrZqdm,mTdxMmbz,mWtTdxBjfs.mBjfsNo,paramvalue, mCurZhlb);
									} catch (Exception e) {
									}
								}
							}
						}
					}
				}
				break;
			}

			// A price-type notification: only type 1 is used, and it sets the given value as the
			// price edit's adjust step when a code is chosen.
			case 1342177425:
			{
				if(pParam != null)
				{
					final String szPriceType = pParam.getParamByNo(0);
					final String szPrice     = pParam.getParamByNo(1);
					int prType;
					try
					{
						prType = Integer.valueOf(szPriceType);
					}
					catch(Exception e)
					{
						break;
					}
					// A non-numeric type also breaks, through the catch above.
					if(prType != 1)
					{
						break;
					}
					if(mstrZqdm != null && mstrZqdm.length() > 0)
					{
						if (mEditWtJg != null)
						{
							mEditWtJg.SetAdjustButtonData(""+szPrice);
						}
					}
				}
				break;
			}

			/**********************************************************************
			 * 根据输入的代码，向服务器请求数据
			 *************************************************************************/
			case 1342177429:
			{
				// A new code was entered: the form is cleared first and the quote method reset, so
				// no values from the old security remain.
				CleanCtrl();
				mstrZqdm = pParam.getParamByNo(0);
				// A code whose length is not 5 is rejected with a toast, converted by
				// ConvertJT2FT, before any request is made.
				if (mstrZqdm != null && mstrZqdm.length() != 5)
				{
					final String szErr = "业务类型错误";
					ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT(szErr));
					return 0;
				}

				// The quote request is sent only with a controller; its "sccx_102" reply goes
				// through SetViewInfo.
				if (mJyGgtWtViewCtroller != null) {
					mWtTdxBjfs = (tdxBjfsMan.tdxBjfs) tdxJyInfo.mTdxJyInfoMan.GetBjfsMan().GetGgtWtfs().get(0);
					mCommBjfs.setText(mWtTdxBjfs.mstrBjfsDes);
					mJyGgtWtViewCtroller.ReqGghq102(mstrZqdm);
				}

				InitCtrlInfo();
				break;
			}

			// Fills the quantity with the maximum amount truncated to an int, not rounded to whole
			// lots; "1550.0" gives 1550.
			case 1342177433:  //最大值
			{
				// The maximum comes from the last "ggt_info" or "ggtmk_info" reply; an empty value
				// gives 0.
				String szKM = mKmsl;
				if(szKM==null||szKM.length()<=0){
					szKM = "0";
				}
				try
				{
					// A non-numeric value throws here and the catch below leaves the quantity
					// unchanged.
					double dblKym = Double.valueOf(szKM);
					if(mEditAWtSl != null){
						int lValue = (int)(dblKym);
						mEditAWtSl.setText(""+lValue );
					}
				}
				catch(Exception ex)
				{
				}
				break;
			}

			// Whole lots first, then halved and shown as shares: a maximum of 1500 with a lot of
			// 100 gives 15 lots, 7 lots and 700.
			case 1342177434: //最大一半
			{
				String szKM = mKmsl;
				if(szKM==null||szKM.length()<=0){
					szKM = "0";
				}
				try
				{
					double dblKym = Double.valueOf(szKM);
					// Lot counts are truncated, so a maximum under one lot gives 0.
					int zxjygs = (int)(dblKym/mZxjygs);
					int lValue = 0;
					if(mEditAWtSl != null){
						lValue = zxjygs/2;
						if(lValue <1 && lValue>0){
							lValue =  1;
						}
						mEditAWtSl.setText(""+lValue*mZxjygs);
					}
				}
				catch(Exception ex)
				{
				}
				break;
			}

			// Same as the half case with three parts: 1500/100 gives 15 lots, 5 lots and 500.
			case 1342177435: //最大三分一
			{
				String szKM = mKmsl;
				if(szKM==null||szKM.length()<=0){
					szKM = "0";
				}
				try
				{
					double dblKym = Double.valueOf(szKM);
					int zxjygs = (int)(dblKym/mZxjygs);
					int lValue = 0;
					if(mEditAWtSl != null){
						lValue = zxjygs/3;
						if(lValue <1 && lValue>0){
							lValue =  1;
						}
						mEditAWtSl.setText(""+lValue*mZxjygs);
					}
				}
				catch(Exception ex)
				{
				}
				break;
			}

			// Same with four parts: 1500/100 gives 15 lots, 3 lots (integer division) and 300.
			case 1342177436: //最大四分一
			{
				String szKM = mKmsl;
				if(szKM==null||szKM.length()<=0){
					szKM = "0";
				}
				try
				{
					double dblKym = Double.valueOf(szKM);
					int zxjygs = (int)(dblKym/mZxjygs);
					int lValue = 0;
					if(mEditAWtSl != null){
						lValue = zxjygs/4;
						if(lValue <1 && lValue>0){
							lValue =  1;
						}
						mEditAWtSl.setText(""+lValue*mZxjygs);
					}
				}
				catch(Exception ex)
				{
				}
				break;
			}

			// A popup-update notification. With a code chosen and both values present it refreshes
			// the popup and falls through to the base class; otherwise it returns 0 without
			// calling the base class.
			case 1342177458:
			{
				if (pParam != null) {
					if (mstrZqdm != null && mstrZqdm.length() > 0) {
						String resultValue = pParam.getParamByNo(0);
						String paramvalue = pParam.getParamByNo(1);
						if (resultValue != null && paramvalue != null && resultValue.length() != 0) {
							changeWtslPopupWindow(resultValue, paramvalue);
							break;
						}
					}
					return 0;
				}
				break;
			}

			default:
				break;
		}
		return super.onNotify(id, pParam, lparam);
	}

	@Override
	public String GetJavaViewInfo(int uId)
	{
		return super.GetJavaViewInfo(uId);
	}

	/**
	 * Switching the code from outside clears the form and asks for the new quote before the base
	 * class records the code; a negative kind argument is replaced by 71, the same value
	 * SendCallBackMsg uses.
	 */
	@Override
	protected void SetCodeInfo( String strCode,int iCodeType ,int dwKjLocal)
	{
		CleanCtrl();
		mstrZqdm = strCode;
		// The controller is not null-checked here, unlike in onNotify.
		mJyGgtWtViewCtroller.ReqGghq102(strCode);
		if (dwKjLocal < 0)
		{
			dwKjLocal = 71;
		}
		super.SetCodeInfo(strCode, iCodeType, dwKjLocal);
	}



	/**
	 * Refreshes the quote each time the screen becomes active, but only when a code is chosen, and
	 * hides the custom keyboard if it is showing.
	 */
	@Override
	public void tdxActivity()
	{
		Log.d("XXF","==tdxActivity==");
		if (mJyGgtWtViewCtroller != null) {
			if (mstrZqdm != null && mstrZqdm.length() > 0) {
				if (mJywtCheckUpSdx != 1)//未开启二次认证时，页面显示时重新请求行情
				{
					mJyGgtWtViewCtroller.ReqGghq102(mstrZqdm);
				}
			}
		}

		if (tdxAppFuncs.getInstance().GetTdxKeyBoard() != null
				&& tdxAppFuncs.getInstance().GetTdxKeyBoard().IsKeyBoardShow()) {
			tdxAppFuncs.getInstance().GetTdxKeyBoard().HideKey();
		}

		super.tdxActivity();
	}



	/**
	 * Clears the price, quantity and name; the code field and the amount labels keep their text
	 * until new replies arrive.
	 */
	protected void CleanCtrl(){
		//价格数量
		if(null != mEditWtJg){
			mEditWtJg.setText("");
		}
		if(null != mEditAWtSl){
			mEditAWtSl.setText("");
		}
		if(mTextGpmc!=null){
			mTextGpmc.setText("");
		}
	}

	protected void DisableCtrl(){
	}

	protected void EnableCtrl(){
	}

	/**
	 * Reads the side and the business id. Called before InitView, it decides the labels, the
	 * drawables and the account category.
	 */
	@Override
	public void setBundleData(Bundle args)
	{
		super.setBundleData(args);
		/*************************************************************************************
		 * 默认类型为买入
		 */
		if(args != null)
		{
			// Bundle.getInt returns 0 when the key is missing, so a missing flag means buy; any
			// nonzero value means sell.
			mGgtWtFlag       = args.getInt("ggtwtflag");

			if(mGgtWtFlag == 0)
			{
				mTdxMmbz = 0;
			}
			else
			{
				mTdxMmbz = 1;
			}
		}

		// Only the four known Funid values are copied; any other value leaves mViewFunid as it
		// was.
		if (mTdxBaseItemInfo != null)
		{
			String funid = mTdxBaseItemInfo.getRunParamValue("Funid");
			if (funid != null && !funid.isEmpty())
			{
				if (funid.equals("TM_GGTMR"))
				{
					mViewFunid = "TM_GGTMR";
				}
				else if (funid.equals("TM_GGTMC"))
				{
					mViewFunid = "TM_GGTMC";
				}
				else if (funid.equals("TM_ASGTMR"))
				{
					mViewFunid = "TM_ASGTMR";
				}
				else if (funid.equals("TM_ASGTMC"))
				{
					mViewFunid = "TM_ASGTMC";
				}
			}
		}

	}

	//设置委托价格
	@Override
	protected void SetFromXxpkPrice(String szPrice)
	{
		// A price picked from the panel is shown with a short scale highlight before being placed
		// in the price edit; null or empty prices are ignored.
		if(mEditWtJg != null)
		{
			if(szPrice != null && szPrice.length() > 0)
			{
				SetPriceAnimation();
				mEditWtJg.setText(szPrice);
			}
		}
		super.SetFromXxpkPrice(szPrice);
	}



	@Override
	protected void ProcessTdxEditChange(int iid,String strText)
	{
		super.ProcessTdxEditChange(iid,strText);
	}

	public void SetGgtClickXzgpListener(GgtClickXzgpListener listener){
		mGgtClickXzgpListener = listener;
	}

	public  interface GgtClickXzgpListener{
		public void onXzgpBtn();
	}

	private void setButtonData(String data){
	}

	/**
	 * Handles the server replies in the order they arrive. Each reply id updates its own fields,
	 * and several of them start the next request, so the chain runs quote, then trading info, then
	 * the order result.
	 */
	@Override
	public int SetViewInfo(String szID, JIXCommon pIXCommon)
	{
		if(szID == null)
		{
			return 0;
		}
		// The quote reply fills the name and code, passes them on through SendCallBackMsg, updates
		// the info line and selects the shareholder info for the current category. It then asks
		// for trading info with an empty price.
		if(szID.equals("sccx_102"))
		{
			pIXCommon.MoveToFirst();
			String szZfParam1   = pIXCommon.GetItemValueFromID(949);
			String szZfParam2   = pIXCommon.GetItemValueFromID(946);

			mstrZqmc  = pIXCommon.GetItemValueFromID(141);
			pIXCommon.GetItemLongValueFromID(100);
			pIXCommon.GetItemLongValueFromID(125);

			mTextGpmc.setText(mstrZqmc);
			mEditGpdm.setText(mstrZqdm);
			SendCallBackMsg(mstrZqdm, mstrZqmc, "71");//港股

			mJyWtGgInfo2.SetZf(szZfParam1,szZfParam2, 3);

			// If there is no matching shareholder info, the current selection stays as it was.
			final tdxV2JyUserInfo mUserInfo  = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
			if(mUserInfo != null)
			{
				tdxV2JyUserInfo.JyGdInfo  gdInfo = mUserInfo.GetHsgtInfoByZhlb(mCurZhlb);
				if(gdInfo != null)
				{
					mUserInfo.SetCurGdInfo(gdInfo);
				}
			}
			SetCurPange(1);
			mJyGgtWtViewCtroller.ReqGgtInfo1452(
					mstrZqdm,mTdxMmbz, mWtTdxBjfs.mBjfsNo,"",mCurZhlb);
		}

		// The trading-info reply sets the last price, the price step, the lot size, the available
		// funds and the maximum amount, and fills the price edit.
		if(szID.equals("ggt_info")){
			// With no last price, the step is looked up at price 0 and mWtjg keeps its old value.
			String szzxjg = pIXCommon.GetItemValueFromID(145);
			if(szzxjg!=null && szzxjg.length()!=0){
				mWtjg = szzxjg;
			}else{
				szzxjg = "0";
			}
			mJcTable = pIXCommon.GetItemValueFromID(1227); // 港股通价格台阶表
			String adjust = GetJgAdjustButtonData(mJcTable, szzxjg);
			if(TextUtils.isEmpty(adjust)){
				adjust = CalcGgWtjg(mWtjg);
			}
			// The float step always takes the looked-up value, while the adjust-button data is
			// only replaced when the step is above 0.01.
			mEditWtJg.SetFloatStep(tdxTransfersDataTypeUtil.GetParseFloat(adjust));
			if (mEditWtJg != null) {
				double value = tdxTransfersDataTypeUtil.GetParseFloat(adjust);
				if (value > 0.01) {
					mEditWtJg.SetAdjustButtonData(adjust);
				}
			}
			// Item 187 is the lot size; it is both shown and used as the quantity step.
			String szKzsl = pIXCommon.GetItemValueFromID(187);
			String szZqmc = pIXCommon.GetItemValueFromID(141);
			if(szZqmc.isEmpty() == false)
			{
				mstrZqmc = szZqmc;
				if(mTextGpmc != null)
				{
					mTextGpmc.setText(szZqmc);
				}
			}

			mEditWtJg.setText(mWtjg);
			// The available funds fall back to empty, but the currency suffix is still shown.
			mszKyzj = pIXCommon.GetItemValueFromID(301);
			String KyNum = pIXCommon.GetItemValueFromID(201);
			String szXYTxt = pIXCommon.GetItemValueFromID(278);
			if(mszKyzj==null||mszKyzj.length()==0)
			{
				mszKyzj = "";
			}
			mTxtKy.setText(mszKyzj+" 元");
			mTxtMsgs.setText(szKzsl+ " 股");
			if(mEditAWtSl != null)
			{
				if(szKzsl != null && szKzsl.length() > 0){
					// Integer.parseInt throws NumberFormatException on a non-integer lot size; the
					// lot size then stays unchanged.
					mZxjygs = Integer.parseInt(szKzsl);//委托数量步距
					mEditAWtSl.SetAdjustButtonData(szKzsl);
				}
			}

			if(KyNum==null || KyNum.length()==0)
			{
				KyNum = "";
			}
			// Stored for the quick-fill cases in onNotify.
			mKmsl = KyNum;
		    mTxtKm.setText(KyNum+" 股");
			mJyWtGgInfo2.SetHl(szXYTxt);
			mEditAWtSl.SetIntStep(mZxjygs);

		}

		// A reply with only the new maximum amount, asked for after a price change.
		if(szID.equals("ggtmk_info")){
			String KyNum = pIXCommon.GetItemValueFromID(201);

			if(KyNum==null || KyNum.length()==0)
			{
				KyNum = "";
			}
			mKmsl = KyNum;
			mTxtKm.setText(KyNum+" 股");
		}

		// The order result clears the quantity, asks for trading info again at the last price so
		// that the amounts are current, and shows either the contract number (item 146) or the
		// error text (item 149).
		if(szID.equals("ggt_wtjy")){
			pIXCommon.MoveToFirst();
			String errSummary = pIXCommon.GetItemValueFromID(149);
			mEditAWtSl.setText("");
			mJyGgtWtViewCtroller.ReqGgtInfo1452(
					mstrZqdm,mTdxMmbz,mWtTdxBjfs.mBjfsNo,mWtjg,mCurZhlb);
			if(errSummary.length() == 0){
				String szHth = pIXCommon.GetItemValueFromID(146);
				String txt = "您的申请已提交，合同号是:" + szHth;
				tdxMessageBox(txt);
			}else{
				tdxMessageBox(errSummary);
			}
		}

		// Within this class, this reply is the only place that unlocks trading after an order; it
		// also closes the waiting dialog.
		if(szID.equals("FLAG_RECEWT")) {
			mbLockJy = false;
			DismissJywtDialog();
		}

		return super.SetViewInfo(szID, pIXCommon);
	}

	/**
	 * 根据价格台阶表取价格调整步长
	 */
	private String GetJgAdjustButtonData(String jcTable, String price){
		// Finds the price step for a price in a table of "start,end,step" rows split by "@". A
		// missing table or one without "@" falls back to CalcGgWtjg on the last price, not on the
		// given price.
		if(TextUtils.isEmpty(jcTable) || !jcTable.contains("@")){
			return CalcGgWtjg(mWtjg);
		}
		String adjust = "";
		// The -1 limit keeps empty trailing parts; empty rows, rows without a comma and rows with
		// fewer than three fields are skipped.
		String[] rows = jcTable.split("@",-1);
		if (rows == null || rows.length < 1){
			return adjust;
		}
		String[] datas;
		for(int i=0; i<rows.length ; i++) {
			String row = rows[i];
			if (!TextUtils.isEmpty(row) && row.contains(",")) {
				datas = row.split(",",-1);
				if (datas == null || datas.length < 3) {
					continue;
				}
				String sj = datas[0];
				String zj = datas[1];
				String jgStep = datas[2];
				if(tdxTransfersDataTypeUtil.GetParseFloat(price) >= tdxTransfersDataTypeUtil.GetParseFloat(sj)
						&& tdxTransfersDataTypeUtil.GetParseFloat(price) < tdxTransfersDataTypeUtil.GetParseFloat(zj)){
					// The step is rounded half-up to three decimals, so "0.0050" becomes "0.005".
					// A step that is not a number throws NumberFormatException here, and a price
					// matching no row returns "".
					BigDecimal bd  = new BigDecimal(jgStep);
					bd = bd.setScale(3, BigDecimal.ROUND_HALF_UP);
					adjust = bd.toString();
					break;
				}
			}
		}
		return adjust;
	}

	/**
	 * Builds the confirmation text and shows a two-button box whose id 8194 onNotify checks;
	 * nothing is sent from here.
	 */
	private void ClickEnter() {
		String sWtJg = mEditWtJg.getText().toString().trim();
		String sAWtSl = mEditAWtSl.getText().toString().trim();

		// Both fields are checked only for being empty; the values are not parsed here.
		if (sWtJg.length() == 0) {
			String sWarn = "请输入委托价格";
			ToastTs(sWarn);
			return;
		}

		if (sAWtSl.length() == 0) {
			String sWarn = "请输入委托数量";
			ToastTs(sWarn);
			return;
		}

		// The TM_GGT ids get the first market label and every other id gets the second one.
		String buy_or_sell = "买入";
		if (mGgtWtFlag == 0){
			buy_or_sell = mViewFunid.equals("TM_GGTMC")||mViewFunid.equals("TM_GGTMR")?"沪港通买入":"深港通买入";
		}else{
			buy_or_sell = mViewFunid.equals("TM_GGTMC")||mViewFunid.equals("TM_GGTMR")?"沪港通卖出":"深港通卖出";
		}
		String mCode = mstrZqmc;
		String mWtjs = sWtJg;
		String mWtsl = sAWtSl;

		// The shareholder text comes from the current user's selected shareholder info, which the
		// quote reply may have switched to the current category.
		final tdxV2JyUserInfo mGdInfo  = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
		String zhstr = "";
		if(mGdInfo != null){
			zhstr = mGdInfo.mGdInfo.GetGdxx();
		}
		String sWarn = "请确认以下信息";

		// Field pairs are separated by "\r\r" and rows by blank lines; the quantity has a share
		// suffix.
		String message = "操作类别:\r\r" + buy_or_sell + "\r\n\r\n证券代码:\r\r" + mCode + "  " + mstrZqdm
				+ "\r\n\r\n委托价格:\r\r" + mWtjs + "\r\n\r\n委托数量:\r\r"
				+ mWtsl + "股\r\n\r\n报价方式:\r\r" + mWtTdxBjfs.mstrBjfsDes
				+ "\r\n\r\n股东代码:\r\r" + zhstr;
		tdxMessageBox(8194,sWarn,message, "确认", "取消");
	}

	/**
	 * Sends the order as a first step with no authentication data.
	 */
	@Override
	public void OnWtjy()
	{
		OnWtjy(0, null);
	}

	@Override
	public void OnWtjy(int nextStep, tdxT2EEReuslt CollarData)
	{
		// The price and quantity are read again from the edits, so changes made after the
		// confirmation box appeared are what gets sent.
		String sWtJg = mEditWtJg.getText().toString().trim();
		String sAWtSl = mEditAWtSl.getText().toString().trim();

		// Ignores repeated calls while an order is in flight.
		if(mbLockJy == true )
		{
			return;
		}

		// 二次认证增加参数
		if(mJywtCheckUpSdx == 1 && (mViewFunid.equals("TM_GGTMR") || mViewFunid.equals("TM_ASGTMR")) && nextStep == 0)
		{
			// For buy ids with the second authentication on, a first-step call only starts the
			// authentication check with the page id and SdxParam, then returns without locking
			// trading; a later call with a nonzero step sends the order.
			String pageId = "";
			if(mTdxBaseItemInfo != null){
				pageId = mTdxBaseItemInfo.GetSDXPageID();
			}
			JyCheckUpSdx(pageId, SdxParam(pageId));
			return;
		}

		// Trading is locked before the request. The waiting dialog is shown, and message 16 is
		// scheduled on mJywtHandler to fire after 30 seconds.
		mbLockJy = true;
		if(mTdxJywtDialog != null && !mTdxJywtDialog.isShowing()){
			mTdxJywtDialog.show();
		}

		// 委托超时处理
		mJywtHandler.sendEmptyMessageDelayed(16, 30000L);

		// The extra JSON is "{}" when the second authentication is off. When it is on, it holds
		// the page id and auth type from CollarData, or empty strings when CollarData is null.
		JSONObject jsonObject = new JSONObject();
		if(mJywtCheckUpSdx == 1)
		{
			String pageId = "";
			String auth_type = "";
			if(CollarData != null){
				pageId = CollarData.GetReturnItem("F1217");
				auth_type = CollarData.GetReturnItem("F1284");
			}
			try{
				jsonObject.put("1217", pageId);
				jsonObject.put("1284", auth_type); // 第一次认证方式
			}catch (Exception e){
				e.printStackTrace();
			}
		}

		// The order goes out with the code, side, price, quantity, quote method number and account
		// category; the reply comes back as "ggt_wtjy".
		mJyGgtWtViewCtroller.ReqGgtWtjy1450(mstrZqdm,mTdxMmbz,sWtJg,sAWtSl,
				mWtTdxBjfs.mBjfsNo,mCurZhlb,jsonObject.toString());
	}

	//二次认证参数组装
	private String SdxParam(String pageId){
		// Builds the authentication-check request as JSON: the side, the code under two keys, the
		// quote method, a fixed check name and the page id. A JSON error is only printed, and the
		// JSON built so far is returned.
		JSONObject jsonObject = new JSONObject();
		try
		{
			jsonObject.put("130", mTdxMmbz);
			jsonObject.put("140", mstrZqdm);
			jsonObject.put("391", mstrZqdm);
			jsonObject.put("166", mWtTdxBjfs.mBjfsNo);
			jsonObject.put("1217", "SDX.CHECK_RISK_PRODUCTCODE,");
			jsonObject.put("362", pageId);
		} catch (JSONException e){
			e.printStackTrace();

		}
		return jsonObject.toString();
	}

	@Override
	public void SetTdxBjfs(tdxBjfsMan.tdxBjfs pTdxBjfs)
	{
		// A null method is ignored, so the current selection and its label stay.
		if(pTdxBjfs!=null){
			mWtTdxBjfs         = pTdxBjfs;
			mCommBjfs.setText(pTdxBjfs.mstrBjfsDes);
		}
	}

	@Override
	public void ExitView()
	{
		super.ExitView();

	}

	/**
	 * Sets the price edit without the highlight animation, then passes the price to the base
	 * class.
	 */
	@Override
	public void setWtjg(String price){
		if(mEditWtJg!=null){
			mEditWtJg.setText(price);
		}

		super.setWtjg(price);
	}

	/**
	 * Highlights a price set from the panel by scaling the edit's text field from 1.2 down to 1.0
	 * over 500 ms with a transparent background, then restores the default background.
	 */
	private void SetPriceAnimation() {
		if (mEditWtJg == null) {
			return;
		}

		// Cancelling ends the earlier animation and runs its end listener, which restores the
		// background before the new animation clears it again.
		if (mAnimSet != null) {
			mAnimSet.cancel();
		}
		mAnimSet = new AnimatorSet();
		mEditWtJg.GetEditText().setBackgroundColor(Color.TRANSPARENT);
		ObjectAnimator anim1 = ObjectAnimator.ofFloat(mEditWtJg.GetEditText(), "scaleX", new float[] { 1.2f, 1.0f });
		ObjectAnimator anim2 = ObjectAnimator.ofFloat(mEditWtJg.GetEditText(), "scaleY", new float[] { 1.2f, 1.0f });
		mAnimSet.setDuration(500);
		mAnimSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			// Restoring here means the background comes back whether the animation finishes or is
			// cancelled.
			@Override
			public void onAnimationEnd(Animator animation) {
				mEditWtJg.SetEditDefaultBackground();
			}

		});
		mAnimSet.playTogether(anim1, anim2);
		mAnimSet.start();
	}
}
