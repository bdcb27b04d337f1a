/*
 * Builds a right-hand quote panel that puts a row of two toggle buttons above one of two content
 * areas: mXxpkView with the bar mXxpkBlBarHPExV3 above it, or mZhuBiView. The constructor loads
 * skin colors and creates every control. The button row and content area are attached to
 * mMainLayout only when SetZqInfo calls ResetRightLayout, so SetZqInfo must run before the panel
 * shows anything. ShowDW and ShowMX swap the visible area and the button highlight, and RetSkin
 * reads mZhuBiView's visibility to restore that highlight after a skin change. Data changes
 * reported by mXxpkView are pushed into the bar, and refresh calls are passed on to both content
 * views.
 */
package com.syvitix.ViewExV3;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.ITdxHQIn;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.View.UIXxpkViewZszq;
import com.syvitix.View.UIZhuBiView;
import com.syvitix.ZdyTextView.tdxZdyTextView;

import org.json.JSONArray;

public class UIFstRightViewHPZszqLRzhuBiExV3 {
	/***********************************成员变量*******************************************/
	private long nNativeViewPtr 							= 0;
	private Handler mHandler 								= null;
	private Context mContext 								= null;
	private UIViewBase mViewBase							= null;
	private LinearLayout mXxpkViewLayout					= null;
	private LinearLayout mlayout 							= null;
	private LinearLayout mMainLayout 						= null;
	private LinearLayout mSubRightViewLayout 				= null;
	private LinearLayout mBtnLayout 						= null;
	private String mszCode 									= "";
	private String mszZqmc 									= "";
	/**
	 * Label of the mBtnDw button. SetXxpkBspNum rewrites it from the number of levels it is given,
	 * and it is passed through ConvertJT2FT before display.
	 */
	private String mszDwFlag 								= "十档";
	private String mszTickBtnFlag							= "明细";
	private int mSetcode 									= 0;
	private UIHqXxpkBlBarHPExV3 mXxpkBlBarHPExV3           	= null;
	private UIXxpkViewZszq mXxpkView 					   	= null;
	private UIZhuBiView mZhuBiView 							= null;
	private tdxZdyTextView mBtnDw 							= null;
	private tdxZdyTextView mBtnMx 							= null;
	private OnPriceListener	mOnPriceListener 				= null;
	private int mBackColor		 							= 0;         //背景色
	private int mBtnTxtColor  								= 0;
	private int mBtnTxtColor_Sel  							= 0;
	/**
	 * ResetRightLayout reads this flag; when it equals 1, the button row is laid out with zero
	 * height, so both toggle buttons take no space.
	 */
	private int mHideSwitchBtn                              = 0;                // 是否隐藏切换按钮
	/***********************************对外变量*******************************************/
	/*************************************************************************
	Function:       // 构造函数
	Description:    // 构造
	Input:          // nViewType-页面类型
	nNativeViewPtr-共用的Native页面
	handler-页面句柄
	context-上下文
	Return:         // 无
	*************************************************************************/
	public UIFstRightViewHPZszqLRzhuBiExV3(int nViewType, long nNativeViewPtr,
			Handler handler, Context context,UIViewBase viewBase) {
		this.nNativeViewPtr = nNativeViewPtr;
		this.mHandler = handler;
		this.mContext = context;
		this.mViewBase = viewBase;
		// Colors must be loaded before InitView, because CreateMainView paints the new layouts and
		// buttons with mBackColor and the text colors.
		InitColor();
		InitView();
	}
	/*************************************************************************
	Function:		// InitColor
	Description:	// 初始化颜色
	Input:			// 无
	Output:			// 无
	Return:			// 无
	*************************************************************************/
	private void InitColor()
	{
		mBackColor 		 = tdxColorSetV2.getInstance().GetGGKColor("BackColor");
		mBtnTxtColor     = tdxColorSetV2.getInstance().GetGgTabColor("BtnTxtColor");
		mBtnTxtColor_Sel = tdxColorSetV2.getInstance().GetGgTabColor("BtnTxtColor_Sel");
	}
	/*************************************************************************
	Function:		// RetSkin
	Description:	// 皮肤改变
	Input:			//
	Output:			// 无
	Return:			// 无
	*************************************************************************/
	public void RetSkin()
	{
		// Re-reads the colors from the color set so that the layouts below are repainted with the
		// new skin's values rather than the ones cached at construction.
		InitColor();
		if(null != mlayout) mlayout.setBackgroundColor(mBackColor);
		if(null != mMainLayout) mMainLayout.setBackgroundColor(mBackColor);
		if(null != mSubRightViewLayout) mSubRightViewLayout.setBackgroundColor(mBackColor);
		if(null != mBtnLayout) mBtnLayout.setBackgroundColor(mBackColor);
		if(null != mZhuBiView && null != mBtnDw && null != mBtnMx)
		{
			// The highlighted button is inferred from which area is showing: if mZhuBiView is
			// hidden, the mXxpkView area is current and mBtnDw gets the selected drawable and
			// color, matching what ShowDW sets.
			if(mZhuBiView.getVisibility() != View.VISIBLE)
			{
				mBtnDw.setBackground(tdxAppFuncs.getInstance().GetResDrawable("gg_pk_sel"));
				mBtnDw.setTextColor(mBtnTxtColor_Sel);
				mBtnMx.setBackground(tdxAppFuncs.getInstance().GetResDrawable("gg_pk_unsel"));
				mBtnMx.setTextColor(mBtnTxtColor);
			}
			else
			{
				mBtnMx.setBackground(tdxAppFuncs.getInstance().GetResDrawable("gg_pk_sel"));
				mBtnMx.setTextColor(mBtnTxtColor_Sel);
				mBtnDw.setBackground(tdxAppFuncs.getInstance().GetResDrawable("gg_pk_unsel"));
				mBtnDw.setTextColor(mBtnTxtColor);
			}
			mZhuBiView.RetSkin();
		}
		if(null != mXxpkBlBarHPExV3) mXxpkBlBarHPExV3.RetSkin();
		if(null != mXxpkView)        mXxpkView.RetSkin();
	}
	/*************************************************************************
	Function:		// GetShowView
	Description:	// 获取页面
	Input:			// 无
	Output:			// 无
	Return:			// 主布局
	*************************************************************************/
	public View GetShowView() {
		// Returns the outer horizontal layout, which exists from construction on; its inner
		// content is empty until SetZqInfo has run ResetRightLayout.
		return mlayout;
	}

	/*************************************************************************
	Function:       // InitView
	Description:    // 创建页面中的控件
	Input:          // 无
	Output:         // 无
	*************************************************************************/
	private View InitView() {
		//创建主显示内容区域
		CreateMainView();
		
		// The outer layout wraps mMainLayout with a right margin of GetValueByVRate(8).
		// mMainLayout has no children yet at this point.
		mlayout = new LinearLayout(mContext);
		mlayout.setOrientation(LinearLayout.HORIZONTAL);
		// 背景颜色
		mlayout.setBackgroundColor(mBackColor);
		LinearLayout.LayoutParams tvlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		tvlp.setMargins(0, 0, tdxAppFuncs.getInstance().GetValueByVRate(8), 0);
		mlayout.addView(mMainLayout, tvlp) ;
		return mlayout;
	}
	/*************************************************************************
	Function:       // CreateMainView
	Description:    // 创建主页面中的控件
	Input:          // 无
	Output:         // 无
	*************************************************************************/
	private void CreateMainView() {
		// Guard so the child controls are created only once; a second call leaves the existing
		// controls and their listeners untouched.
		if (null != mMainLayout) {
			return;
		}
		
		mXxpkViewLayout = new LinearLayout(mContext);
		mXxpkViewLayout.setOrientation(LinearLayout.VERTICAL);
		
		mMainLayout = new LinearLayout(mContext);
		mMainLayout.setOrientation(LinearLayout.VERTICAL);
		mMainLayout.setBackgroundColor(mBackColor);
		
		// 行高容器
		mSubRightViewLayout = new LinearLayout(mContext);
		mSubRightViewLayout.setOrientation(LinearLayout.VERTICAL);
		mSubRightViewLayout.setBackgroundColor(mBackColor);
		
		mBtnLayout = new LinearLayout(mContext);
		mBtnLayout.setOrientation(LinearLayout.HORIZONTAL);
		mBtnLayout.setBackgroundColor(mBackColor);
		
		mXxpkBlBarHPExV3 = new UIHqXxpkBlBarHPExV3(mHandler, mContext);
		mXxpkBlBarHPExV3.SetID(View.generateViewId());

		mXxpkView = new UIXxpkViewZszq(mContext);
		mXxpkView.setVisibility(View.VISIBLE);
		mXxpkView.SetViewHP(true);
		mXxpkView.InitControl(View.generateViewId(), nNativeViewPtr, mHandler, mContext,mViewBase);
		// A click inside mXxpkView goes to the registered OnPriceListener when one is set. With no
		// listener, the panel switches to the mZhuBiView area instead.
		mXxpkView.SetOnPkClickListener(new ITdxHQIn.OnPkClickListener() 
		{
			@Override
			public void OnClick(String szCode,String szZqmc) 
			{
				if(null != mOnPriceListener) mOnPriceListener.OnPriceClick(szCode, szZqmc);
				else                         ShowMX();
			}
		}) ;
		// Only the JSON array, dcgbs and idealVol are passed on to the bar above mXxpkView; date
		// and fileID are dropped.
		mXxpkView.SetOnXxpkDataChangeListener( new UIXxpkViewZszq.OnXxpkDataChangeListener() {
			@Override
			public void OnDataChange(JSONArray jsonArray, double dcgbs,
					int idealVol, String date, int fileID) {
				if(null != mXxpkBlBarHPExV3) mXxpkBlBarHPExV3.SetDataChange(jsonArray, dcgbs, idealVol);
			}
		});
		
		//逐笔成交
		mZhuBiView = new UIZhuBiView(mContext) ;
		mZhuBiView.InitControl(View.generateViewId(), nNativeViewPtr, mHandler, mContext,mViewBase);
		mZhuBiView.GetAddView().setId(View.generateViewId());
		// Starts hidden, so the initial state is the mXxpkView area shown with mBtnDw selected.
		// This matches the styling given to the two buttons below.
		mZhuBiView.setVisibility(View.GONE);
		mZhuBiView.SetHpStyle() ;
		// Clicking any item in mZhuBiView switches back to the mXxpkView area; the selected index
		// is not used.
		mZhuBiView.SetOnItemClickListener(new UIZhuBiView.OnItemClickListener() 
		{
			@Override
			public void OnClick(int nItemSelect) 
			{
				ShowDW();
			}
		}) ;
				
		mBtnDw = new tdxZdyTextView(mContext) ;
		mBtnDw.setTextAlign(4352);
		mBtnDw.SetCommboxFlag(true);
		mBtnDw.setText(tdxAppFuncs.getInstance().ConvertJT2FT(mszDwFlag));
		mBtnDw.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(29));
		mBtnDw.setTextColor(mBtnTxtColor_Sel);
		mBtnDw.setBackground(tdxAppFuncs.getInstance().GetResDrawable("gg_pk_sel"));
		mBtnDw.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				ShowDW();
			}
		});

		mBtnMx = new tdxZdyTextView(mContext) ;
		mBtnMx.setTextAlign(4352);
		mBtnMx.SetCommboxFlag(true);
		mBtnMx.setText(tdxAppFuncs.getInstance().ConvertJT2FT(mszTickBtnFlag));
		mBtnMx.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(29));
		mBtnMx.setTextColor(mBtnTxtColor);
		mBtnMx.setBackground(tdxAppFuncs.getInstance().GetResDrawable("gg_pk_unsel"));
		mBtnMx.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				ShowMX();
			}
		});
	}
	/*************************************************************************
	Function:       // ResetRightLayout
	Description:    // 重建右侧布局
	Input:          // 无
	Output:         // 无
	*************************************************************************/
	private View ResetRightLayout() {
		// Returns null when CreateMainView has not built the containers yet, so nothing is
		// attached.
		if (null == mMainLayout) {
			return null;
		}
		
		// Button row height in scaled units. For example, with mHideSwitchBtn set to 1, btnHight
		// becomes 0 and the row collapses while keeping its 4-unit top margin.
		int btnHight = tdxAppFuncs.getInstance().GetValueByVRate(25);

		if(mHideSwitchBtn == 1)
		{
			// 隐藏切换按钮
			btnHight = 0;
		}

		LinearLayout.LayoutParams sublvp   = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams btnlp    = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,btnHight);
		LinearLayout.LayoutParams zhubilp  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams viewlp   = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		// Zero width with weight 0.5 on each button splits the row's width evenly between mBtnDw
		// and mBtnMx.
		LinearLayout.LayoutParams btndwLp  = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams btnMxLp  = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);

		btnlp.topMargin       = tdxAppFuncs.getInstance().GetValueByVRate(4);
		btndwLp.topMargin     = tdxAppFuncs.getInstance().GetValueByVRate(2);
		btnMxLp.topMargin     = tdxAppFuncs.getInstance().GetValueByVRate(2);
		btndwLp.weight        = 0.5f;
		btnMxLp.weight        = 0.5f;
		// 是否底边分隔线显示
		mXxpkView.DrawBottomFgx(false);
		// 切换按钮布局
		mBtnLayout.removeAllViews();
		mBtnLayout.addView(mBtnDw,btndwLp);
		mBtnLayout.addView(mBtnMx,btnMxLp);
		// 子布局
		mSubRightViewLayout.removeAllViews();
		// Both content areas are stacked in the same vertical container with MATCH_PARENT height;
		// ShowDW and ShowMX toggle their visibility to choose which one is shown.
		mSubRightViewLayout.addView(ProcessXxpkViewLayout(),viewlp);
		mSubRightViewLayout.addView(mZhuBiView.GetAddView(),zhubilp);
		// 主布局
		mMainLayout.removeAllViews();
		mMainLayout.addView(mBtnLayout,btnlp);
		mMainLayout.addView(mSubRightViewLayout,sublvp);
		return mMainLayout;
	}
	/*************************************************************************
	Function:       // ProcessXxpkViewLayout
	Description:    // 行高区域
	Input:          // 无
	Output:         // 无
	*************************************************************************/
	private View ProcessXxpkViewLayout(){
		// The bar gets a fixed height of GetValueByVRate(42) at the top, and mXxpkView fills the
		// rest of the column below it.
		int HLheight = tdxAppFuncs.getInstance().GetValueByVRate(42);
		LinearLayout.LayoutParams outviewlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, HLheight);
		LinearLayout.LayoutParams viewlp    = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		
		// Cleared first so that repeated calls from ResetRightLayout re-add the same two children
		// without a parent conflict.
		mXxpkViewLayout.removeAllViews();
		mXxpkViewLayout.addView(mXxpkBlBarHPExV3.GetShowView(),outviewlp);
		mXxpkViewLayout.addView(mXxpkView.GetAddView(),viewlp);
		
		return mXxpkViewLayout;
	}
	/*************************************************************************
	Function:       // GetZhuBiUpdate
	Description:    // 刷新逐笔
	Input:          // 无
	Output:         // 无
	*************************************************************************/
	public void GetZhuBiUpdate()
	{
		if(null != mZhuBiView)
		{
			// Passes the data-maintenance notification straight to mZhuBiView; nothing happens if
			// it was never created.
			mZhuBiView.ProcessHQDataMaintainNotify() ;
		}
	}
	/*************************************************************************
	Function:       // GetXxpkUpdate
	Description:    // 刷新行高
	Input:          // 无
	Output:         // 无
	*************************************************************************/
	public void GetXxpkUpdate()
	{
		// Sends mXxpkView a control notification with a fixed code and no payload.
		if(null != mXxpkView) mXxpkView.OnCtrlNotify(268464173, null);
	}
	/*************************************************************************
	Function:       // SetXxpkBspNum
	Description:    // 设置行高档数
	Input:          // Bspnum-档数
	Output:         // 无
	*************************************************************************/
	public void SetXxpkBspNum(int Bspnum)
	{
		// The count goes to mXxpkView first, then only the button label is updated. Any count
		// above 5 picks the first label, so 10 gives "十档", while 5 or less (including 0 or
		// negatives) gives "五档".
		if(null != mXxpkView) mXxpkView.SetShowBspNum(Bspnum);
		if(5 < Bspnum)
		{
			mszDwFlag = "十档";
		}
		else 
			mszDwFlag = "五档";
		
		if(null != mBtnDw) mBtnDw.setText(tdxAppFuncs.getInstance().ConvertJT2FT(mszDwFlag));
	}
	/*************************************************************************
	Function:       // ShowDW
	Description:    // 显示档位
	Input:          // 无
	Output:         // 无
	*************************************************************************/
	public void ShowDW()
	{
		// No null checks here: this relies on the constructor having built every control through
		// CreateMainView. mXxpkView is refreshed because it may have been hidden while data
		// changed.
		mXxpkViewLayout.setVisibility(View.VISIBLE);
		mXxpkView.setVisibility(View.VISIBLE);
		mXxpkView.Refresh();
		mBtnDw.setBackground(tdxAppFuncs.getInstance().GetResDrawable("gg_pk_sel"));
		mBtnDw.setTextColor(mBtnTxtColor_Sel);
		mZhuBiView.setVisibility(View.GONE);
		mBtnMx.setBackground(tdxAppFuncs.getInstance().GetResDrawable("gg_pk_unsel"));
		mBtnMx.setTextColor(mBtnTxtColor);
		// Requests a new layout pass so that the area hidden with GONE gives its space to the one
		// now visible.
		mlayout.requestLayout();
	}
	/*************************************************************************
	Function:       // ShowMX
	Description:    // 显示逐笔成交
	Input:          // 无
	Output:         // 无
	*************************************************************************/
	public void ShowMX()
	{
		mXxpkViewLayout.setVisibility(View.GONE);
		mXxpkView.setVisibility(View.GONE);
		mBtnDw.setBackground(tdxAppFuncs.getInstance().GetResDrawable("gg_pk_unsel"));
		mBtnDw.setTextColor(mBtnTxtColor);
		mZhuBiView.setVisibility(View.VISIBLE);
		// Data for mZhuBiView is requested each time it is switched to, not only when the security
		// changes.
		mZhuBiView.ReqData();
		mBtnMx.setBackground(tdxAppFuncs.getInstance().GetResDrawable("gg_pk_sel"));
		mBtnMx.setTextColor(mBtnTxtColor_Sel);
		mlayout.requestLayout();	
	}
	/*************************************************************************
	Function:       // RefreshCtrl
	Description:    // 请求逐笔和行高
	Input:          // 无
	Output:         // 无
	*************************************************************************/
	public void RefreshCtrl() {
		// Both content views are asked for data whether or not they are currently visible.
		if(null != mZhuBiView ) mZhuBiView.ReqData() ;
		if(null != mXxpkView) { mXxpkView.ReqXxpk(); mXxpkView.RefreshCtrl(); }
		
	}
	
	/*************************************************************************
	Function:       // SetZqInfo
	Description:    // 设置证券信息
	Input:          // setCode-市场
	szCode -代码
	szZqmc -名称
	Output:         // 无
	*************************************************************************/
	public void SetZqInfo(int setCode, String szCode,String szZqmc){
		mSetcode = setCode;
		// A null code or name is stored as an empty string, so the child views never receive null
		// from here.
		mszCode  = ((null != szCode) ? szCode : "");
		mszZqmc  = ((null != szZqmc) ? szZqmc : "");
		
		if(null != mXxpkView) {mXxpkView.SetZqInfo(mSetcode, mszCode, mszZqmc);mXxpkView.Refresh();}
		if(null != mZhuBiView )
		{
			mZhuBiView.SetZqInfo(mSetcode, mszCode, mszZqmc); 
			// mZhuBiView only fetches data immediately when it is already on screen. When hidden,
			// it gets fresh data later through ShowMX's ReqData.
			if(mZhuBiView.IsInShow())
			{
				mZhuBiView.ReqData() ;
			}
		}

		// Rebuilds the whole view tree on every security change. This is also the first point at
		// which the buttons and content are attached to mMainLayout.
		ResetRightLayout();
	}
	
	/**************************************************************************************
	Function: onHqRefresh
	Desc: 调用刷新
	Input:
	Output:
	Return:
	***************************************************************************************/
	public void onHqRefresh()
	{
		// Same as RefreshCtrl: both content views request new data.
		RefreshCtrl();
	}

	public void SetOnPriceListener(OnPriceListener listener)
	{
		mOnPriceListener = listener;
	}
	/**
	 * Callback receiving the code and name reported by a click in mXxpkView. When none is set,
	 * such a click switches to mZhuBiView instead.
	 */
	public interface OnPriceListener
	{
		public void		OnPriceClick(String szCode,String szZqmc);
	};
}
