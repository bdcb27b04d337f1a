/*
 * Builds a horizontal container whose only child is a vertical main layout: a button bar above a
 * stacked area holding UIXxpkView, UITickView and UIZhuBiView, with one panel visible at a time.
 * The constructor reads the L2State flag, colors and config, then creates all views. The bar and
 * panels are only attached to mMainLayout by ResetRightLayout, which SetZqInfo calls, so SetZqInfo
 * must run before they appear. ShowViewByBtnID is the one switch point: it hides every panel,
 * unselects every button, then shows the chosen panel and starts its data fetch. The third panel
 * is offered only when IsSupShowZhuBi holds; otherwise its button gets zero width and a selection
 * on it falls back to index 0.
 */
package com.syvitix.ViewExV3;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.ITdxHQIn;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.View.UITickView;
import com.syvitix.View.UIXxpkView;
import com.syvitix.View.UIZhuBiView;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.tdxFuncsV4.tdxHqggStaticFunc;

//分时右侧-横排双拼
public class UIFstRightViewHPLRExV3{
	private long nNativeViewPtr;	
	private Handler mHandler;
	private Context mContext;
	
	private UIViewBase mViewBase;
	
	private int mBackColor;
	private int mBtnTxtColor;
	private int mBtnTxtColor_Sel;
	
	//成员变量
	private LinearLayout mlayout = null;	//整个视图
	private LinearLayout mMainLayout = null;
	private LinearLayout mSubRightViewLayout = null;//五档-分笔-逐笔容器
	private LinearLayout mBtnLayout = null;//按钮视图
	
	private UIXxpkView mXxpkView = null;//五档报价
	private UITickView mTickView = null;//分笔
	private UIZhuBiView mZhuBiView = null;//逐笔
	
	private tdxZdyTextView mBtnXxpk;
	private tdxZdyTextView mBtnFenBi;
	private tdxZdyTextView mBtnZhuBi;
	
	/**
	 * When set to 1, ResetRightLayout gives the button bar zero height.
	 */
	private int mHideSwitchBtn = 0;//隐藏五档-分笔-逐笔按钮栏
	/**
	 * Holds one of the BTNID_ constants and is overwritten by every ShowViewByBtnID call.
	 */
	private int mCurBtnID = 0;//当前按钮索引
	/**
	 * Label of the second button. The constructor may replace it in OEM mode, which must happen
	 * before InitView because CreateMainView reads it once.
	 */
	private String mszTickBtnFlag = "\u660e\u7ec6";
	private static final int BTNID_XXPK = 0;
	private static final int BTNID_FENBI = 1;
	private static final int BTNID_ZHUBI = 2;
	/**
	 * Set only from the Bundle key "L2State"; together with the set code it decides whether the
	 * third panel is offered.
	 */
	private boolean mbStateL2 = false;
	//当前显示证券信息
	private String mszCode = "";  
	private String mszZqmc = "";
	private int mSetcode = 0;
	
	//-------------------------------------------------------------
	public UIFstRightViewHPLRExV3(int ctrlId,long nViewPtr, Handler handler,Context context,UIViewBase viewBase,Bundle data)
	{
		nNativeViewPtr = nViewPtr;		
		mHandler = handler;
		mContext = context;
		mViewBase = viewBase;
		
		ProcessBundle(data);
		
		mHideSwitchBtn = tdxAppFuncs.getInstance().GetQsCfgIntHQ("HQPKHIDESWITCHBTN", 0);//HQPKHIDESWITCHBTN为1，隐藏
		mHideSwitchBtn = 0;
		if (tdxAppFuncs.getInstance().IsOemMode())//判断显示明细还是分笔
			mszTickBtnFlag = "\u5206\u7b14";	
		
		// InitColor must run before InitView, since CreateMainView copies mBackColor and both
		// button colors into the views it creates.
		InitColor();
		InitView();//生成视图
	}
	
	private void ProcessBundle(Bundle data)
	{
		if (null != data)
		{
			if (data.containsKey("L2State"))
			{
				mbStateL2 = data.getBoolean("L2State", false);
			}
		}
	}
	
	private void InitColor()
	{
		mBackColor = tdxColorSetV2.getInstance().GetGGKColor("BackColor");
		mBtnTxtColor = tdxColorSetV2.getInstance().GetGgTabColor("BtnTxtColor");
		mBtnTxtColor_Sel = tdxColorSetV2.getInstance().GetGgTabColor("BtnTxtColor_Sel");	
	}	

	private Drawable Gg_pk_sel() 
	{
		return tdxAppFuncs.getInstance().GetResDrawable("gg_pk_sel");
	}
	
	private Drawable Gg_pk_unsel() 
	{
		return tdxAppFuncs.getInstance().GetResDrawable("gg_pk_unsel");
	}
	
	public View GetShowView()
	{
		return mlayout;
	}
	
	//初始化主界面
	private View InitView()
	{
		// mMainLayout is created empty here and gets its children only when ResetRightLayout runs.
		CreateMainView();
		
		mlayout = new LinearLayout(mContext);
		mlayout.setOrientation(LinearLayout.HORIZONTAL);
		mlayout.setBackgroundColor(mBackColor);

		LinearLayout.LayoutParams mBtnLPara = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		// Right margin from GetValueByVRate(5); the other margins are zero.
		mBtnLPara.setMargins(0, 0, tdxAppFuncs.getInstance().GetValueByVRate(5), 0);
		mlayout.addView(mMainLayout,mBtnLPara);
		
		return mlayout;
	}
	//创建视图
	private void CreateMainView()
	{		
		// Returning early keeps existing views and their listeners instead of creating duplicates.
		if(null != mMainLayout )
		{
			return;
		}
		int nItemID = 0;
		//创建主界面
		mMainLayout = new LinearLayout(mContext);
		mMainLayout.setOrientation(LinearLayout.VERTICAL);
		mMainLayout.setBackgroundColor(mBackColor);
		
		mSubRightViewLayout = new LinearLayout(mContext);
		mSubRightViewLayout.setOrientation(LinearLayout.VERTICAL);
		mSubRightViewLayout.setBackgroundColor(mBackColor);
		
		mBtnLayout = new LinearLayout(mContext);
		mBtnLayout.setOrientation(LinearLayout.HORIZONTAL);
		mBtnLayout.setBackgroundColor(mBackColor);
		//五档报价
		mXxpkView = new UIXxpkView(mContext);
		mXxpkView.SetViewHP(true);
		mXxpkView.DrawBottomFgx( false);
		nItemID = View.generateViewId();
		mXxpkView.InitControl(nItemID,nNativeViewPtr,mHandler,mContext, mViewBase);
		mXxpkView.SetOnPkClickListener(new ITdxHQIn.OnPkClickListener() 
		{					
			@Override
			public void OnClick(String szCode, String szZqmc) 
			{
				// When the third panel is unsupported, a click in the first panel switches to the
				// tick panel; when it is supported, this click changes nothing.
				if (IsSupShowZhuBi() == false)						
				{
					ShowViewByBtnID(BTNID_FENBI);
				}	
			}
		});
		//分笔
		mTickView = new UITickView(mContext);
		// Starts hidden while the first panel stays visible, matching the first button being drawn
		// selected and mCurBtnID starting at 0.
		mTickView.setVisibility(View.GONE);
		mTickView.SetFullTick(false);
		mTickView.SetViewHP(true);
		mTickView.SetShowTickNum(15);
		mTickView.SetOnTickClickListener(new UITickView.OnTickClickListener() //点击分笔
		{		
			@Override
			public void OnClick(int nPos) 
			{
				// Mirror of the first panel's listener: without third-panel support, a tap on the
				// tick list returns to the first panel, so the two panels toggle.
				if (IsSupShowZhuBi() == false)						
				{
					ShowViewByBtnID(BTNID_XXPK);
				}	
			}
		});
		nItemID = View.generateViewId();
		mTickView.InitControl(nItemID,nNativeViewPtr,mHandler,mContext, mViewBase);
		//逐笔
		mZhuBiView = new UIZhuBiView(mContext);
		mZhuBiView.setVisibility(View.GONE);
		mZhuBiView.SetHpStyle();
		nItemID = 3;
		mZhuBiView.InitControl(nItemID, nNativeViewPtr,mHandler,mContext, mViewBase);
		//5档按钮
		mBtnXxpk = new tdxZdyTextView(mContext);
		mBtnXxpk.setTextAlign(4352);
		mBtnXxpk.SetCommboxFlag(true);
		mBtnXxpk.setText(tdxAppFuncs.getInstance().ConvertJT2FT("\u4e94\u6863"));
		mBtnXxpk.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(29));
		// Only this button starts with the selected color and drawable; the other two start
		// unselected.
		mBtnXxpk.setTextColor(mBtnTxtColor_Sel);
		mBtnXxpk.setBackground(Gg_pk_sel());
		mBtnXxpk.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{				
				ShowViewByBtnID(BTNID_XXPK);				
			}
		});
		//分笔按钮
		mBtnFenBi = new tdxZdyTextView(mContext);
		mBtnFenBi.setTextAlign(4352);
		mBtnFenBi.SetCommboxFlag(true);
		mBtnFenBi.setText(tdxAppFuncs.getInstance().ConvertJT2FT(mszTickBtnFlag));
		mBtnFenBi.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(29));
		mBtnFenBi.setTextColor(mBtnTxtColor);
		mBtnFenBi.setBackground(Gg_pk_unsel());
		mBtnFenBi.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{	
				ShowViewByBtnID(BTNID_FENBI);
			}
		});
		//逐笔按钮
		mBtnZhuBi = new tdxZdyTextView(mContext);
		mBtnZhuBi.setTextAlign(4352);
		mBtnZhuBi.SetCommboxFlag(true);
		mBtnZhuBi.setText(tdxAppFuncs.getInstance().ConvertJT2FT("\u9010\u7b14"));
		mBtnZhuBi.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(29));
		mBtnZhuBi.setTextColor(mBtnTxtColor);
		mBtnZhuBi.setBackground(Gg_pk_unsel());
		mBtnZhuBi.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 	
			{				
				ShowViewByBtnID(BTNID_ZHUBI);				
			}
		});
	}
	//重置分笔区
	private View ResetRightLayout()
	{		
		// Null only if CreateMainView has not run; the constructor always runs it, so after
		// construction this check does not trigger.
		if(null == mMainLayout)
		{
			return null;
		}
		
		// Button bar height. For example, if GetValueByVRate(25) yields 60, the bar is 60 tall, or
		// 0 when mHideSwitchBtn is 1.
		int nHpara = tdxAppFuncs.getInstance().GetValueByVRate(25);
		int nLpara = nHpara;
		
		if(mHideSwitchBtn == 1)//隐藏五档-分笔-逐笔按钮栏
			nLpara = 0;
		
		LinearLayout.LayoutParams mRightParent_LPara = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams mBtnlayout_LPara = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,nLpara);
		// Zero width with weight 0.5 on each of the three buttons splits the bar into thirds. When
		// the third weight drops to 0, the first two take half each.
		LinearLayout.LayoutParams mBtnXxpk_LPara = new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams mBtnFenBi_LPara = new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams mBtnZhuBi_LPara = new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams mXxpkView_LPara = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams mTickView_LPara = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams mZhuBiView_LPara = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

		mBtnXxpk_LPara.topMargin = tdxAppFuncs.getInstance().GetValueByVRate(2);
		mBtnFenBi_LPara.topMargin = tdxAppFuncs.getInstance().GetValueByVRate(2);
		mBtnZhuBi_LPara.topMargin = tdxAppFuncs.getInstance().GetValueByVRate(2);
		
		mBtnXxpk_LPara.weight = 0.5f;
		mBtnFenBi_LPara.weight = 0.5f;
		mBtnZhuBi_LPara.weight = 0.5f;
		
		// Each view is removed before being re-added because SetZqInfo calls this on every
		// security change, and adding a view that still has a parent throws IllegalStateException.
		mBtnLayout.removeAllViews();
		mBtnLayout.addView(mBtnXxpk,mBtnXxpk_LPara);
		mBtnLayout.addView(mBtnFenBi,mBtnFenBi_LPara);
		mBtnLayout.addView(mBtnZhuBi,mBtnZhuBi_LPara);
		
		if (IsSupShowZhuBi() == false)
		{
			// This params object is already attached to the button, so changing its weight after
			// addView still applies at the next layout pass.
			mBtnZhuBi_LPara.weight = 0;
		}
		
		mSubRightViewLayout.removeAllViews();
		mSubRightViewLayout.addView(mXxpkView,mXxpkView_LPara);
		mSubRightViewLayout.addView(mTickView.GetAddView(),mTickView_LPara);
		mSubRightViewLayout.addView(mZhuBiView.GetAddView(),mZhuBiView_LPara);
		
		if (IsSupShowZhuBi() == false)
		{
			// The third panel is hidden while its button has already been shrunk to zero width
			// above.
			mZhuBiView.setVisibility(View.GONE);//不支持逐笔时隐藏
		}
		
		mMainLayout.removeAllViews();
		mMainLayout.addView(mBtnLayout,mBtnlayout_LPara);
		mMainLayout.addView(mSubRightViewLayout,mRightParent_LPara);
		
		return mMainLayout;
	}
	
	private boolean IsSupShowZhuBi()
	{
		// Both conditions must hold. For example, with L2State false the result is false whatever
		// the set code is.
		return mbStateL2 && tdxHqggStaticFunc.IsSupZhuBi(mSetcode);
	}
	
	private void ProcessCurBtnID()
	{
		if (IsSupShowZhuBi() == false)
		{
			// Runs after ResetRightLayout in SetZqInfo, so a selection left on a now-hidden third
			// panel moves back to the first panel.
			if (mCurBtnID == BTNID_ZHUBI)//在非L2或不支持的证券中如果 当前为逐笔 切换回5档
			{
				ShowViewByBtnID(BTNID_XXPK);
			}
		}
	}
		
	public void GetTickUpdate()
	{
		if(null != mTickView)
		{
			// Forwards the fixed code 268464173 with a null parameter to the tick view;
			// GetXxpkUpdate sends the same code to the first panel.
			mTickView.OnCtrlNotify(268464173, null);
		}
	}
	
	public void GetXxpkUpdate()
	{
		if(null != mXxpkView)
		{
			mXxpkView.OnCtrlNotify(268464173, null);
		}
	}
	public void onHqRefresh()
	{
		RefreshCtrl();
	}
	
	//设置五档请求档数
	public void SetXxpkBspNum(int nBspNum)
	{
		if(null != mXxpkView)
		{
			mXxpkView.SetShowBspNum(nBspNum);
		}
		
		String szBtnText = "\u4e94\u6863";
		
		// More than 5 levels selects the second label. For example, 10 switches it, while 5 or
		// fewer keeps the first.
		if (5 < nBspNum)
		{
			szBtnText = "\u5341\u6863";
		}
		
		if(null != mBtnXxpk)
		{
			mBtnXxpk.setText(tdxAppFuncs.getInstance().ConvertJT2FT(szBtnText));
		}
	}
	
	//	0:五档、1：分笔、2：逐笔 视图切换
	private void ShowViewByBtnID(int btnID)
	{
		// For an id outside 0–2, only mCurBtnID changes and every panel keeps its visibility.
		mCurBtnID = btnID;
		
		if (btnID == BTNID_XXPK || btnID == BTNID_FENBI || btnID == BTNID_ZHUBI)
		{		
			// mXxpkView and mBtnXxpk are used without null checks, so this must only be called
			// after CreateMainView.
			mXxpkView.setVisibility(View.GONE);
			mBtnXxpk.setBackground(Gg_pk_unsel());
			mBtnXxpk.setTextColor(mBtnTxtColor);
			if(null != mTickView)
			{
				mTickView.setVisibility(View.GONE);
				mBtnFenBi.setBackground(Gg_pk_unsel());
				mBtnFenBi.setTextColor(mBtnTxtColor);
			}
			if (null != mZhuBiView)
			{
				mZhuBiView.setVisibility(View.GONE);
				mBtnZhuBi.setBackground(Gg_pk_unsel());
				mBtnZhuBi.setTextColor(mBtnTxtColor);
			}
		}
		
		if (btnID == BTNID_XXPK)
		{
			mXxpkView.setVisibility(View.VISIBLE);
			mBtnXxpk.setBackground(Gg_pk_sel());
			mBtnXxpk.setTextColor(mBtnTxtColor_Sel);
			// Requests a layout on the outer container so the panel that just became visible gets
			// measured and placed.
			mlayout.requestLayout();
		}
		else if (btnID == BTNID_FENBI)
		{
			if(null != mTickView)
			{
				mTickView.setVisibility(View.VISIBLE);
				mBtnFenBi.setBackground(Gg_pk_sel());
				mBtnFenBi.setTextColor(mBtnTxtColor_Sel);
				mlayout.requestLayout();
				// The tick panel is forced to refresh whenever it is shown; the third panel
				// instead calls ReqData.
				mTickView.CtrlForceRefresh();
			}
		}
		else if (btnID == BTNID_ZHUBI)
		{
			if (null != mZhuBiView)
			{
				mZhuBiView.setVisibility(View.VISIBLE);
				mBtnZhuBi.setBackground(Gg_pk_sel());
				mBtnZhuBi.setTextColor(mBtnTxtColor_Sel);
				mlayout.requestLayout();
				mZhuBiView.ReqData();
			}
		}
	}
	
	public void RefreshCtrl()
	{
		if(null != mTickView)
		{
			// Requests data and then redraws, for the tick and first panels only; the third panel
			// is not refreshed here.
			mTickView.ReqTick();
			mTickView.RefreshCtrl();
		}
		
		if (mXxpkView != null)
		{
			mXxpkView.ReqXxpk();
			mXxpkView.RefreshCtrl();
		}
	}
	
	public void ResetRefreshTimer()
	{
		if(null != mTickView)
		{
			mTickView.ResetRefreshTimer();
		}
		
		if (mXxpkView != null)
		{
			mXxpkView.ResetRefreshTimer();
		}
	}
	
	public void SetZqInfo(int setcode,String szCode,String szZqmc)
	{
		mSetcode = setcode;
		mszCode = (szCode == null) ? "" : szCode;
		mszZqmc = (szZqmc == null) ? "" : szZqmc;			
		
		if (null != mXxpkView)
		{
			mXxpkView.SetZqInfo(mSetcode,mszCode,mszZqmc);	
			mXxpkView.Refresh();	
		}
		
		if(null != mTickView)
		{
			mTickView.SetZqInfo(mSetcode,mszCode,mszZqmc);
			
			// The tick panel is force-refreshed only while shown; if hidden, ShowViewByBtnID
			// refreshes it when it is selected.
			if (mTickView.IsInShow() == true)
			{
				mTickView.CtrlForceRefresh();//手动刷新
			}
		}
		
		if (null != mZhuBiView)
		{
			if (IsSupShowZhuBi() == true)
			{
				mZhuBiView.SetZqInfo(mSetcode,mszCode,mszZqmc);
			}
			else
			{
				// When the third panel is unsupported, it gets set code 0 and empty strings
				// instead of the current security.
				mZhuBiView.SetZqInfo(0,"","");
			}
			
			if (mZhuBiView.IsInShow() == true)
			{
				mZhuBiView.ReqData();
			}
		}
		
		// The layout is rebuilt after mSetcode changes because third-panel support depends on it.
		// ProcessCurBtnID then moves the selection off that panel if it just became unsupported.
		ResetRightLayout();
		ProcessCurBtnID();
	}
	
	public void RetSkin()
	{
	
	}
}
