package com.syvitix.DialogViewV2;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxFWRootView;
import com.syvitix.AndroidCore.tdxIntentProcess;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.javaControlV2.tdxHorizontalListViewV2;
import com.syvitix.javaControlV3.JyLx;
import com.syvitix.javaControlV3.V3JylxAdapter;
import com.syvitix.jyViewV2.CfgDefine.tdxV2QsTradeInfo;
import com.syvitix.jyViewV2.V2JyBaseView;
import com.syvitix.tdxUtil.tdxKEY;
import java.util.ArrayList;

//交易登录对话框

public class V2JyLoginDialog extends V2JyBaseView
{
	public V3JylxAdapter mJyAdapter = null;
	protected V3JylxAdapter mQsDqsModeJyAdapter = null;
	public Dialog mDialog = null;//通用对话框

	protected tdxZdyTextView mOkBtn = null;//交易登录
	private boolean mbLockLog = false;//登录锁定

	protected int mHostType = 0;//系统当前操作的交易系统类型
	private int mBackColor = 0;//底部背景色
	private int mConfirmTxtColor = 0;//底部文字颜色
	protected int mContentColor = 0;//内容文字颜色
	protected float mTitleSize = 0;//标题文字大小
	private float mBottomTxtSize = 0;//底部文字大小
	public boolean mbFullScreenMode = true;//全屏显示模式

	public int mBottomHeight;
	public int mTitleHeight;
	private int mSwitchFlag = -1;//交易类型切换模式

	public int mCfgTopViewMode;//标题栏模式

	/*
	 * 初始化全屏标题栏
	 * */
	public View initFullScreenTopView()
	{
		// 取消, 交易登录
		int dwTitleStringWidth = tdxAppFuncs.getInstance().GetValueByVRate(150);
		RelativeLayout titleView = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams lParamsTitlePanel = new RelativeLayout.LayoutParams(dwTitleStringWidth, mTitleHeight);
		lParamsTitlePanel.addRule(RelativeLayout.CENTER_IN_PARENT);
		tdxTextView mTitleTxt = new tdxTextView(mContext, 1);
		mTitleTxt.setText(tdxAppFuncs.getInstance().ConvertJT2FT("交易登录"));
		mTitleTxt.setTextColor(tdxColorSetV2.getInstance().GetTopBarColor("TxtColor"));
		mTitleTxt.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetTopBarFontInfo("Font")));
		// Mode 0 puts the trade-type switch in the title in place of the text, widening the panel
		// from 150 to 200 VRate units, so mTitleTxt is built but left unused here.
		if(mCfgTopViewMode == 0) {
			//增加切换类型框
			lParamsTitlePanel.width = tdxAppFuncs.getInstance().GetValueByVRate(200);
			titleView.addView(initJySwitchView(),lParamsTitlePanel);

			// Must follow initJySwitchView, which creates mJyAdapter; before that call the field
			// is still null.
			mJyAdapter.SetFullScreenMode();
			mJyAdapter.SetUnSwitchableTxtColor(tdxColorSetV2.getInstance().GetTopBarColor("BtnTxtColor"));
		} else {
			titleView.addView(mTitleTxt,lParamsTitlePanel);
		}

		RelativeLayout.LayoutParams  lParamsSelectPortal = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, mTitleHeight);
		tdxTextView mCancelBtn = new tdxTextView(mContext, 1);
		lParamsSelectPortal.leftMargin = tdxAppFuncs.getInstance().GetValueByVRate(10);
		mCancelBtn.setText(tdxAppFuncs.getInstance().ConvertJT2FT("取消"));
		mCancelBtn.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		mCancelBtn.setTextColor(tdxColorSetV2.getInstance().GetTopBarColor("CtrlTxtColor"));
		mCancelBtn.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetTopBarFontInfo("FontEdit")));

		RelativeLayout mCancelPanel = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams lParamsCancel = new RelativeLayout.LayoutParams(
				tdxAppFuncs.getInstance().GetValueByVRate(100), mTitleHeight);
		lParamsCancel.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mCancelPanel.addView(mCancelBtn, lParamsSelectPortal);
		mCancelPanel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back key is forwarded only while a dialog exists; CloseDialog runs in every
				// case.
				if(mDialog != null) {
					if(tdxIntentProcess.getTdxIntentProcess(null) != null) {
                        tdxIntentProcess.getTdxIntentProcess(null).processKeyBack();
                    }
				}
				CloseDialog();
			}
		});
		titleView.addView(mCancelPanel, lParamsCancel);
		if(mbFullScreenMode) {
			titleView.setBackgroundColor(tdxColorSetV2.getInstance().GetTopBarColor("BackColor"));
		}
		return titleView;
	}

	/*
	 * 初始化券商多券商模式的交易类型切换视图
	 * */
	public View initQsDqsModeJySwitchView()
	{
		int dwWidth = tdxAppFuncs.getInstance().GetWidth();

		RelativeLayout pJyTypePanel = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams lpJyType = new RelativeLayout.LayoutParams(dwWidth, mTitleHeight);
		lpJyType.addRule(RelativeLayout.CENTER_IN_PARENT);
		LinearLayout adapterPanel = new LinearLayout(mContext);
		adapterPanel.setGravity(0);
		mQsDqsModeJyAdapter = new V3JylxAdapter(mHandler,mContext,this);
		mQsDqsModeJyAdapter.setDqsDllxFlag(true);
		ArrayList<JyLx> jylxList = tdxFWRootView.getInstance().GetCurJyLxInfo();
		mQsDqsModeJyAdapter.setJylxArr(jylxList);
		mQsDqsModeJyAdapter.SetWidth(dwWidth);
		// Red for the selected item, mContentColor for the others, matching the
		// selected-then-normal order used elsewhere.
		mQsDqsModeJyAdapter.SetTxtColor(Color.RED, mContentColor);
		mQsDqsModeJyAdapter.SetTxtSize(mTitleSize);

		// One view per trade type; an empty list gives an empty panel, but the selection call
		// below still runs.
		for(int i = 0; i < jylxList.size(); i++) {
			adapterPanel.addView(mQsDqsModeJyAdapter.getDqsAdapterView(i));
		}
		mQsDqsModeJyAdapter.SetSelectedNoByJylx1(mHostType);
		pJyTypePanel.addView(adapterPanel, lpJyType);

		return pJyTypePanel;
	}

	/*
	 * 初始化交易切换控件
	 * */
	public View initJySwitchView()
	{
		int dwWidth = tdxAppFuncs.getInstance().GetValueByVRate(200);
		RelativeLayout pJyTypePanel = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams lpJyType = new RelativeLayout.LayoutParams(dwWidth, mTitleHeight);
		lpJyType.addRule(RelativeLayout.CENTER_IN_PARENT);
		View contentView = getJyLxListView(dwWidth);
		// 按配置隐藏交易类型
		if(tdxAppFuncs.getInstance().GetQsCfgIntFrame("HIDETRADETYPE", 0) == 1) {
			contentView.setVisibility(View.GONE);
		}
		pJyTypePanel.addView(contentView, lpJyType);

		return pJyTypePanel;
	}

	public View getJyLxListView(int width)
	{
		View contentView = null;
		mJyAdapter = new V3JylxAdapter(mHandler,mContext,this);
		// Flag 1 shows a horizontal list holding only the current host type; any other value,
		// including the initial -1, lays out one view per entry of GetCurJyLxInfo.
		if(mSwitchFlag == 1) {
			tdxHorizontalListViewV2 rootView = new tdxHorizontalListViewV2(mContext,mHandler);
			contentView = rootView;

			ArrayList<JyLx> jylxList = new ArrayList<JyLx>();
			JyLx jylx = new JyLx(tdxV2QsTradeInfo.GetHosttypeJylxStr(mHostType),mHostType);
			jylxList.add(jylx);

			mJyAdapter.setJylxArr(jylxList);
			mJyAdapter.SetTxtColor(tdxColorSetV2.getInstance().GetTradeLoginColor("BtnTxtColor_Sel"), tdxColorSetV2.getInstance().GetTradeLoginColor("BtnTxtColor"));
			mJyAdapter.SetTxtSize(mTitleSize);
			rootView.setAdapter(mJyAdapter);

			// Selection is set after setAdapter, and the colours and size are applied again
			// afterwards.
			mJyAdapter.SetSelectedNoByJylx(mHostType);
			mJyAdapter.SetTxtColor(tdxColorSetV2.getInstance().GetTradeLoginColor("BtnTxtColor_Sel"), tdxColorSetV2.getInstance().GetTradeLoginColor("BtnTxtColor"));
			mJyAdapter.SetTxtSize(mTitleSize);
		} else {
			LinearLayout adapterPanel = new LinearLayout(mContext);
			contentView = adapterPanel;
			adapterPanel.setGravity(0);

			mJyAdapter.SetWidth(width);
			mJyAdapter.SetTxtColor(tdxColorSetV2.getInstance().GetTradeLoginColor("BtnTxtColor_Sel"), tdxColorSetV2.getInstance().GetTradeLoginColor("BtnTxtColor"));
			mJyAdapter.SetTxtSize(mTitleSize);
			mJyAdapter.SetFullScreenMode();
			// The count is read from GetCurJyLxInfo on each pass; an empty list leaves the panel
			// empty.
			for(int i = 0; i < tdxFWRootView.getInstance().GetCurJyLxInfo().size(); i++) {
				adapterPanel.addView(mJyAdapter.getAdapterView(i));
			}
			// Selection is applied only after every item view has been added.
			mJyAdapter.SetSelectedNoByJylx1(mHostType);
		}

		return contentView;
	}

	/*
	 * 初始化底部视图
	 * */
	public View InitBottomView()
	{
		// The bottom panel spans the full parent width, and its height comes from mBottomHeight.
		int dwBottomWidth = RelativeLayout.LayoutParams.MATCH_PARENT;
		RelativeLayout pBottomPanel = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams lParamsBottomPanel = new RelativeLayout.LayoutParams(dwBottomWidth, mBottomHeight);
		lParamsBottomPanel.setMargins(0, tdxAppFuncs.getInstance().GetValueByVRate(2),0,0);
		lParamsBottomPanel.addRule(RelativeLayout.CENTER_IN_PARENT);

		mOkBtn = new tdxZdyTextView(mContext);
		mOkBtn.setTextAlign(4352);


		mOkBtn.SetCommboxFlag(true);

		mOkBtn.setText("交易登录");			//设置交易登录按钮文本
		mOkBtn.setTextSize(mBottomTxtSize);
		if(mbFullScreenMode) {
			Drawable pImage = tdxAppFuncs.getInstance().GetResDrawable("jy_login_btn");
			mOkBtn.setBackgroundDrawable(pImage);
			int margin = tdxAppFuncs.getInstance().GetValueByVRate(10);	//交易登录按钮左右边距
			// Full-screen mode replaces the margins set above, adding 10 VRate units on the left
			// and right while keeping the 2-unit top margin.
			lParamsBottomPanel.setMargins(margin, tdxAppFuncs.getInstance().GetValueByVRate(2),margin,0);
			mOkBtn.setTextColor(Color.WHITE);
		} else {
			mOkBtn.setTextColor(mConfirmTxtColor);
			mOkBtn.setBackgroundColor(mBackColor);
		}

		mOkBtn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				tdxAppFuncs.getInstance().GetRootView()
						.SetClientOperInfo("JYLOGIN","交易登录点击","",tdxKEY.KEY_XWTJ_CMD,""+mHostType, "");
				// The click is logged even while login is locked; only ProcessBtnOk is skipped.
				if (!mbLockLog) {
					ProcessBtnOk();
				}
			}
		});

		pBottomPanel.addView(mOkBtn, lParamsBottomPanel);

		return pBottomPanel;
	}


	/*
	 * 获取交易类型显示图片
	 * */
	private Drawable GetJylxDrawable()
	{
		// Host type 1 uses jylx_xy, 4 uses jylx_qq, and every other value keeps this default.
		Drawable pRetDrawable = tdxAppFuncs.getInstance().GetResDrawable("jylx_pt");
		if (mHostType == 1)
			pRetDrawable = tdxAppFuncs.getInstance().GetResDrawable("jylx_xy");
		else if(mHostType == 4) {
			pRetDrawable = tdxAppFuncs.getInstance().GetResDrawable("jylx_qq");
		}

		// Fixed bounds of 50 by 25 VRate units, whichever image was chosen.
		pRetDrawable.setBounds(0, 0,tdxAppFuncs.getInstance().GetValueByVRate(50),
				tdxAppFuncs.getInstance().GetValueByVRate(25));
		return pRetDrawable;
	}

}
