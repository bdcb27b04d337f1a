package com.syvitix.tdxoemjymodule.xcjyview;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.tdxoemjymodule.jyview.tdxJyLoginDialogBase;

/**
 * This is the trade login dialog. It stacks its title, account, password, pin and verify rows in
 * one vertical layout.
 */
public class V2JyLoginDialogV2 extends tdxJyLoginDialogBase implements IRegWebInterface
{

	private int mTitleHeight;
	private int mBottomHeight;

	private tdxTextLabel mTextLabelYyb = null;
	private tdxTextLabel mTextLabelZhlx = null;
	private tdxTextLabel mTextLabelVerifyMode = null;

	private V3tdxEditLabelBySys mEditLabelYhm = null;
	private V3tdxEditLabelBySys mEditLabelMm = null;
	private V3tdxEditLabelBySys mEditLabelYzfs = null;

	private int mDialogHeight = 0;

	private LinearLayout.LayoutParams mYzfslayout = null;
	private int mHostType = 0; // 交易类型

	private int mContentColor = 0;
	private int mCtrlHeight = 0;
	private int mLREdge = 0;
	private boolean mbFullScreenMode = true;
	private int mUseTxmmFlag = 0;
	private int mQsCfgVerifyMode = 0;
	private tdxTextView mszQsPicName = null;		//券商名称
	private int mJyLoginMMWjmm = 0;

	private View mYzmBorderView = null;
	private boolean mbUseGuomiFlag = false;	//是否使用国密
	private tdxTextView mForgetPinTs = null;
	private V3tdxEditLabelBySys mEditLabelPin = null;
	private tdxTextLabel mTextLabelXzGuomi = null;	//勾选国密标签
	private View mJyPinBorderView = null;

	/**
	 * This builds the whole dialog top to bottom. The order of the addView calls is the on-screen
	 * order. mDialogHeight adds up the title, bottom and most row heights as they are added.
	 */
	private View AddView()
	{
		int ctrlheight = 0;
		ctrlheight = (int) tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("Space2"));
		// The control height is 1.2 times the scaled Space2 edge. For example, a scaled value of
		// 50 gives 60.
		mCtrlHeight = (int) (1.2 * ctrlheight);
		int nTolNum  = GetTolTradeNum();
		// The flag is true only when more than one trade is configured.
		tdxAppFuncs.getInstance().setJyMushQsVersionFlag(nTolNum > 1);

		mDialogHeight = 0;
		int nedge = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("Edge"));
		mYzfslayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mCtrlHeight);
		// When DLXSYZM is 0, the verify row is still added but with height 0, so it adds nothing
		// to mDialogHeight.
		int nDlxsYzm = tdxAppFuncs.getInstance().GetQsCfgIntFrame("DLXSYZM",0);
		if(nDlxsYzm == 0)
		{
			mYzfslayout.height = 0;
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mCtrlHeight);
		// Outside full-screen mode, rows get side margins of nedge and no vertical margin. In
		// full-screen mode, they get only a 1-unit bottom margin.
		if (!mbFullScreenMode)
		{
			params.setMargins(nedge, (int) (tdxAppFuncs.getInstance().GetVRate() * 0), nedge,
					(int) (tdxAppFuncs.getInstance().GetVRate() * 0));
			mYzfslayout.setMargins(nedge, tdxAppFuncs.getInstance().GetValueByVRate(0), nedge,
					tdxAppFuncs.getInstance().GetValueByVRate(0));
		}
		else
		{
			params.bottomMargin = tdxAppFuncs.getInstance().GetValueByVRate(1);
			mYzfslayout.bottomMargin = tdxAppFuncs.getInstance().GetValueByVRate(1);
		}

		LinearLayout linearlayout = new LinearLayout(mContext);
		linearlayout.setOrientation(LinearLayout.VERTICAL);
		linearlayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		//头部
		if(mbFullScreenMode)
		{
			linearlayout.addView(GetSpaceView(12,true));
		}
		else
		{
			linearlayout.addView(GetSpaceView(3, true));
		}
		// Only 3 scaled units are counted here, even though full-screen mode inserts a 12-unit
		// spacer.
		mDialogHeight += tdxAppFuncs.getInstance().GetValueByVRate(3);

		LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutparams.setMargins(0, 0, 0, 0);

		if(mbFullScreenMode)
		{
			linearlayout.addView(initFullScreenTopView(), layoutparams); //顶部视图
		}
		else
		{
			linearlayout.addView(InitTopView(), layoutparams);
		}

		mDialogHeight += mTitleHeight;

		layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The percentage is taken after integer division, so the height is truncated first. For
		// example, 1920 / 100 * 8 gives 19 * 8 = 152, not 153.6.
		layoutparams.setMargins(0, tdxAppFuncs.getInstance().GetHeight() / 100 * 8, 0, 0);
		linearlayout.addView(initJyTitleExpView(),layoutparams); //标题

		//选择国密
		LinearLayout.LayoutParams xzgmlayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mCtrlHeight);
		xzgmlayout.setMargins(nedge, (int) (tdxAppFuncs.getInstance().GetVRate() * 0), nedge,
				(int) (tdxAppFuncs.getInstance().GetVRate() * 0));
		linearlayout.addView(mTextLabelXzGuomi.GetShowView(),xzgmlayout);
		mTextLabelXzGuomi.setLRMargin(mLREdge, 0);
		mTextLabelXzGuomi.setGoneLayoutLabel(View.GONE);
		// This row's height is counted in mDialogHeight even when the label is hidden below.
		mDialogHeight += params.height;
		// The guomi label is always added and then hidden when guomi is off, which keeps later
		// rows at fixed positions.
		if(!mbUseGuomiFlag)
		{
			mTextLabelXzGuomi.GetShowView().setVisibility(View.GONE);
		}

		//账号类型
		if (!IsDlzhUseful())
		{
			LinearLayout.LayoutParams zhlxlayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mCtrlHeight);
			zhlxlayout.setMargins(nedge, (int) (tdxAppFuncs.getInstance().GetVRate() * 0), nedge,
					(int) (tdxAppFuncs.getInstance().GetVRate() * 0));
			linearlayout.addView(mTextLabelZhlx.GetShowView(), zhlxlayout);
			mTextLabelZhlx.setLRMargin(mLREdge, 0);
			mTextLabelZhlx.setGoneLayoutLabel(View.GONE);
			mDialogHeight += zhlxlayout.height;

		}

		//验证方式
		if(mQsCfgVerifyMode >= 1)
		{
			linearlayout.addView(mTextLabelVerifyMode.GetShowView(), params);
			mTextLabelVerifyMode.setLRMargin(mLREdge, mLREdge);

			mDialogHeight += params.height;
		}

		//营业部
		if (!IsDlzhUseful())
		{
			LinearLayout.LayoutParams ybLayoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mCtrlHeight);
			ybLayoutparams.setMargins(nedge, (int) (tdxAppFuncs.getInstance().GetVRate() * 0), nedge,
					(int) (tdxAppFuncs.getInstance().GetVRate() * 0));
			linearlayout.addView(mTextLabelYyb.GetShowView(), ybLayoutparams);
			mTextLabelYyb.setLRMargin(mLREdge, mLREdge);
			mTextLabelYyb.setGoneLayoutLabel(View.GONE);
			mDialogHeight += ybLayoutparams.height;
		}

		LinearLayout.LayoutParams layoutparams0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mCtrlHeight);

		layoutparams0.setMargins(nedge, (int) (tdxAppFuncs.getInstance().GetVRate() * 0), nedge,
				(int) (tdxAppFuncs.getInstance().GetVRate() * 0));
		linearlayout.addView(mEditLabelYhm.GetShowView(), layoutparams0);
		mEditLabelYhm.setLRMargin(mLREdge, 0);
		mEditLabelYhm.setGoneLayoutLabel(View.GONE);

		linearlayout.addView(GetBorderView(mLREdge, mLREdge));
		mDialogHeight += params.height;

		LinearLayout.LayoutParams layoutparams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mCtrlHeight);
		layoutparams1.setMargins(nedge, (int) (tdxAppFuncs.getInstance().GetVRate() * 0), nedge,
				(int) (tdxAppFuncs.getInstance().GetVRate() * 0));
		// When mJyLoginMMWjmm is 1, the password row is built with the variant view.
		linearlayout.addView(mJyLoginMMWjmm == 1 ? mEditLabelMm.GetShowView(1) : mEditLabelMm.GetShowView(), layoutparams1);
		mEditLabelMm.setLRMargin(mLREdge, 0);
		mEditLabelMm.setGoneLayoutLabel(View.GONE);
		mEditLabelMm.setGoneWjmmLabel();
		mDialogHeight += params.height;

		linearlayout.addView(GetBorderView(mLREdge, mLREdge));

		LinearLayout.LayoutParams layoutparams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mCtrlHeight);
		layoutparams2.setMargins(nedge, (int) (tdxAppFuncs.getInstance().GetVRate() * 0), nedge,
				(int) (tdxAppFuncs.getInstance().GetVRate() * 0));
		linearlayout.addView(mEditLabelPin.GetShowView(), layoutparams2);
		mEditLabelPin.setLRMargin(mLREdge, 0);
		mEditLabelPin.setGoneLayoutLabel(View.GONE);
		mDialogHeight += params.height;
		mJyPinBorderView = GetBorderView(mLREdge, mLREdge);
		// The border is added in both branches so the child order stays the same. Only its
		// visibility depends on the guomi flag.
		if(!mbUseGuomiFlag)
		{
			mEditLabelPin.GetShowView().setVisibility(View.GONE);
			linearlayout.addView(mJyPinBorderView);
			mJyPinBorderView.setVisibility(View.GONE);
		}
		else
		{
			linearlayout.addView(mJyPinBorderView);
		}

		if (mUseTxmmFlag > 0)
		{
			linearlayout.addView(CreateTxmmItem(), params);
		}

		// This sets all four margins, so it replaces the margins and full-screen bottom margin
		// given to mYzfslayout earlier.
		mYzfslayout.setMargins(nedge, (int) (tdxAppFuncs.getInstance().GetVRate() * 0), nedge,
				(int) (tdxAppFuncs.getInstance().GetVRate() * 0));
		linearlayout.addView(mEditLabelYzfs.GetShowView(), mYzfslayout);
		mEditLabelYzfs.setLRMargin(mLREdge, 0);
		mEditLabelYzfs.setGoneLayoutLabel(View.GONE);
		linearlayout.addView(mYzmBorderView = GetBorderView(mLREdge,mLREdge));
		// The verify-code border starts hidden whatever DLXSYZM says.
		mYzmBorderView.setVisibility(View.GONE);

		mDialogHeight += mYzfslayout.height;

		//底部
		LinearLayout.LayoutParams layoutparams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		if(mbFullScreenMode)
		{
			layoutparams3.topMargin = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("Space3"));
		}

		String jyzhbdPhone = "";
		int yhtOpenFlag = tdxAppFuncs.getInstance().GetQsCfgIntFrame("YHT",1);
		// YHT defaults to 1. Every branch that cannot show the phone-binding row clears mbAgree,
		// so agreement never carries over without a bound phone.
		if(yhtOpenFlag == 1 && tdxAppFuncs.getInstance().GetMsgServiceManager()!=null && tdxAppFuncs.getInstance().GetMsgServiceManager().GetSendDataManager() != null)
		{
			if(tdxAppFuncs.getInstance().GetMsgServiceManager().IsLoginOk()) {
				int jyzhbdFlag = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYZHBDPHONE", 0);
				if (jyzhbdFlag == 0) {
					jyzhbdPhone = tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo().mszYhtPhone;
					if (jyzhbdPhone != null && !jyzhbdPhone.isEmpty()) {
						linearlayout.addView(InitJyzhBdView(jyzhbdPhone),params);
						mDialogHeight += params.height;
						// With the binding row shown, the bottom view drops the Space3 gap set
						// above.
						layoutparams3.topMargin = 0;
					} else {
						//不满足绑定条件时取消同意
						mbAgree = false;
					}
				} else {
					//不满足绑定条件时取消同意
					mbAgree = false;
				}
			}
			else
			{
				//不满足绑定条件时取消同意
				mbAgree = false;
			}
		}
		else
		{
			//不满足绑定条件时取消同意
			mbAgree = false;
		}

		// The separator and its 1-unit height exist only outside full-screen mode.
		if(!mbFullScreenMode)
		{
			linearlayout.addView(GetBorderView());
			mDialogHeight += tdxAppFuncs.getInstance().GetValueByVRate(1);
		}

		linearlayout.addView(InitBottomView(), layoutparams3);
		mDialogHeight += mBottomHeight;

		// The extra button and web view are added only in full-screen mode, each skipped when it
		// is null. Neither is counted in mDialogHeight.
		if(mbFullScreenMode)
		{
			View exbtnView = initExBtn();
			if(exbtnView != null)
			{
				LinearLayout.LayoutParams exbtnParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				exbtnParam.topMargin = 	tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("Space4"));
				exbtnParam.rightMargin = nedge;
				exbtnParam.leftMargin = nedge;
				linearlayout.addView(exbtnView,exbtnParam);
			}

			View osview = initOemWebView();
			if(osview != null)
			{
				LinearLayout.LayoutParams osviewtparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				osviewtparam.gravity = Gravity.CENTER_HORIZONTAL;

				linearlayout.addView(osview,osviewtparam);
			}
		}

		linearlayout.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("login_background")); //背景

		// This is added last, so the forget-pin hint sits below every other row.
		addForgetPinTs(linearlayout);

		return linearlayout;
	}

	private void addForgetPinTs(LinearLayout linearlayout)
	{
		// A null container leaves mForgetPinTs unassigned.
		if(linearlayout == null)
		{
			return;
		}

		mForgetPinTs = new tdxTextView(mContext,1);
		mForgetPinTs.setText("忘记pin码");
		mForgetPinTs.setTextColor(Color.rgb(142,191,248));
		mForgetPinTs.setTextSize(tdxAppFuncs.getInstance().GetNormalSize() * 0.85f);
		mForgetPinTs.setGravity( Gravity.CENTER_VERTICAL | Gravity.RIGHT);

		RelativeLayout relativeLayout = new RelativeLayout(mContext);
		linearlayout.addView(relativeLayout,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));

		int idValuex = tdxAppFuncs.getInstance().GetValueByVRate(150);
		RelativeLayout.LayoutParams tslayout = new RelativeLayout.LayoutParams( idValuex,mCtrlHeight);
		// -1 is RelativeLayout.TRUE, which turns each rule on.
		tslayout.addRule(RelativeLayout.CENTER_VERTICAL,-1);
		tslayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
		relativeLayout.addView(mForgetPinTs,tslayout);

		// This runs only after the hint view has been created and attached.
		opGuomiCtrlState();
	}

	private View initJyTitleExpView()
	{
		tdxAppFuncs.getInstance().GetValueByVRate(100);
		RelativeLayout relativeLayout = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams layoutParam2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParam2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParam2.leftMargin = mLREdge;

		tdxTextView tipInfoTv = new tdxTextView(mContext,1);
		String szTdx = "账号登录";
		// mHostType values 0 to 4 each map to a title. Value 0 shows the HK title in XG mode, and
		// any other value shows the unrecognized-type text.
		if(mHostType == 0)
		{
			szTdx = "普通交易账号登录";
			if(tdxAppFuncs.getInstance().IsXGMode())
			{
				szTdx = "港股交易账号登录";
			}
		}
		else if(mHostType == 1)
		{
			szTdx = "信用交易账号登录";
		}
		else if(mHostType == 2)
		{
			szTdx = "期货交易账号登录";
		}
		else if(mHostType == 3)
		{
			szTdx = "账号登录";
		}
		else if(mHostType == 4)
		{
			szTdx = "期权交易账号登录";
		}
		else
		{
			szTdx = "账号类型无法识别";
		}
		tipInfoTv.setText(tdxAppFuncs.getInstance().ConvertJT2FT(szTdx));
		tipInfoTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		tipInfoTv.setTextColor(Color.rgb(47,49,60));
		tipInfoTv.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(70));
		tipInfoTv.setGravity(Gravity.LEFT);
		// The id is needed so that the hint below can be placed with the BELOW rule.
		tipInfoTv.setId(View.generateViewId());
		relativeLayout.addView(tipInfoTv, layoutParam2);

		RelativeLayout.LayoutParams layoutParam3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParam3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParam3.addRule(RelativeLayout.BELOW,tipInfoTv.getId());
		layoutParam3.leftMargin = mLREdge;
		int nEdgeY = (int)tdxAppFuncs.getInstance().GetValueByVRate(UtilFunc.Px2dip(mContext, 16));
		layoutParam3.topMargin = nEdgeY;
		// Integer division truncates before multiplying. For example, 1920 / 100 * 3 gives 57.
		layoutParam3.bottomMargin = tdxAppFuncs.getInstance().GetHeight() / 100 * 3;

		tdxTextView tvTishi = new tdxTextView(mContext,1);
		tvTishi.setText(tdxAppFuncs.getInstance().ConvertJT2FT("您的操作涉及个人账户信息,请先登录"));
		tvTishi.setTextColor(tdxColorSetV2.getInstance().GetTradeLoginColor("TxtExptColor"));
		tvTishi.setGravity(Gravity.LEFT);
		tvTishi.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(35));
		relativeLayout.addView(tvTishi,layoutParam3);

		tdxParam otdxParam = new tdxParam();
		otdxParam.setTdxParam(0, 0, "" + mHostType);
		// mHostType is sent as a decimal string in the third slot of the parameter.
		onNotify(0x1000C020, otdxParam, 0);

		return relativeLayout;
	}

	private View initDqsTopView()
	{
		int valueX = tdxAppFuncs.getInstance().GetValueByVRate(300);
		RelativeLayout relativeLayout = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(valueX,mTitleHeight);
		layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);

		mszQsPicName = new tdxTextView(mContext,1);
		mszQsPicName.setGravity(Gravity.CENTER);
		mszQsPicName.SetCommboxFlag(true);
		// setCompoundDrawables draws using the drawable's own bounds, so setBounds must run first
		// or the icon has no size.
		Drawable leftDraw = tdxAppFuncs.getInstance().GetResDrawable("img_switchacc_add");
		leftDraw.setBounds(0, 0,tdxAppFuncs.getInstance().GetValueByVRate(30),
				tdxAppFuncs.getInstance().GetValueByVRate(30));

		mszQsPicName.SetPadding(tdxAppFuncs.getInstance().GetValueByVRate(35),0, tdxAppFuncs.getInstance().GetValueByVRate(35),0);
		mszQsPicName.setCompoundDrawables(leftDraw,null, null, null);
		mszQsPicName.setText("选择券商");
		mszQsPicName.setTextColor(mContentColor);
		mszQsPicName.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(45));
		mszQsPicName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks are ignored while no controller is set.
				if(mV2JyViewCtroller != null)
				{
					mV2JyViewCtroller.onViewClick(v);
				}
			}
		});
		relativeLayout.addView(mszQsPicName,layoutParam);

		tdxParam otdxParam = new tdxParam();
		otdxParam.setTdxParam(0, 0, "" + mHostType);
		onNotify(0x1000C020, otdxParam, 0);

		return relativeLayout;
	}

}
