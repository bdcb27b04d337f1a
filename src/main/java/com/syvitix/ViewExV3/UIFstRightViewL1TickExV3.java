/*
 * Builds a right-hand panel with a fixed header button over a tick list (mTickView) and a footer
 * text line, and relays security changes and refreshes to the tick view. The constructor sets the
 * header text and the tick row count, loads colors, and builds the full layout right away through
 * InitView and ResetMainLayout. SetZqInfo passes the new security to mTickView and rebuilds the
 * layout, while RefreshCtrl, GetTickUpdate and ResetRefreshTimer forward data and timer calls to
 * mTickView.
 */
package com.syvitix.ViewExV3;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.View.UITickView;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.hq.subRightView.RightBaseView;

public class UIFstRightViewL1TickExV3 extends RightBaseView{
	/***********************************成员变量*******************************************/
	private long nNativeViewPtr 							= 0;
	private Handler mHandler 								= null;
	private Context mContext 								= null;
	private UIViewBase mViewBase							= null;
	private LinearLayout mlayout 							= null;
	private LinearLayout mMainLayout 						= null;
	private RelativeLayout mTickViewLayout 					= null;
	private String mszCode 									= "";
	private String mszZqmc 									= "";
	private String mszTickBtnFlag							= "";
	private int mSetcode 									= 0;
	private UITickView mTickView 							= null;
	private tdxZdyTextView mBtnMx 							= null;
	private tdxZdyTextView mTickDes 						= null;
	private int mBackColor		 							= 0;         //背景色
	private int mBtnTxtColor  								= 0;		 // 按钮文字色
	private int mBtnTxtColor_Sel  							= 0;
	private int mSpLRStyleTickNum							= 0;
	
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
	public UIFstRightViewL1TickExV3(int nViewType, long nNativeViewPtr,
			Handler handler, Context context,UIViewBase viewBase) {
		super(context);
		this.nNativeViewPtr = nNativeViewPtr;
		this.mHandler = handler;
		this.mContext = context;
		this.mViewBase = viewBase;
		// Both values must be set before InitView: CreateMainView uses the header text, and
		// ProcessTickLayout passes the count of 16 rows to mTickView.
		mszTickBtnFlag = "分笔明细";
		mSpLRStyleTickNum = 16;
		InitColor();
		InitView(handler, context);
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
	Function:       // GetShowView
	Description:    // 获取页面
	Input:          // 无
	Output:         // 无
	*************************************************************************/
	@Override
	public View GetShowView() {
		return mlayout;
	}
	/*************************************************************************
	Function:       // InitView
	Description:    // 创建页面中的控件
	Input:          // context-上下文
	Output:         // 无
	*************************************************************************/
	private View InitView(Handler handler,Context context) {
		//创建主显示内容区域
		CreateMainView(handler,context);
		
		mlayout = new LinearLayout(context);
		mlayout.setOrientation(LinearLayout.HORIZONTAL);
		// 背景颜色
		mlayout.setBackgroundColor(mBackColor);
		LinearLayout.LayoutParams tvlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// The right margin here is GetValueByVRate(2.75f). The layout is filled at once by
		// ResetMainLayout, so the panel has content right after construction.
		tvlp.setMargins(0, 0, tdxAppFuncs.getInstance().GetValueByVRate(2.75f), 0);
		mlayout.addView(ResetMainLayout(), tvlp) ;
		
		return mlayout;
	}
	/*************************************************************************
	Function:       // CreateMainView
	Description:    // 创建主页面中的控件
	Input:          // context-上下文
	Output:         // 无
	*************************************************************************/
	private void CreateMainView(Handler handler,Context context) {
		// Guard so the controls are created only once; a second call keeps the existing views.
		if (null != mMainLayout) {
			return;
		}
		mMainLayout = new LinearLayout(context);
		mMainLayout.setOrientation(LinearLayout.VERTICAL);
		mMainLayout.setBackgroundColor(mBackColor);

		// 分笔空布局设置背景区别
		mTickViewLayout =  new RelativeLayout(context);
		mTickViewLayout.setBackgroundColor(mBackColor);
		
		//------------------分笔-------------------
		mTickView = new UITickView(context);
		mTickView.setId(View.generateViewId());
		mTickView.SetFullTick(false);
		mTickView.SetViewHP(false);
		mTickView.InitControl(View.generateViewId(), nNativeViewPtr, handler, context,mViewBase);

		mBtnMx = new tdxZdyTextView(mContext) ;
		mBtnMx.setTextAlign(4352);
		mBtnMx.SetCommboxFlag(true);
		// Header label built from mszTickBtnFlag. It is given the unselected drawable and text
		// color and has no click listener, so it only acts as a heading.
		mBtnMx.setText(tdxAppFuncs.getInstance().ConvertJT2FT(mszTickBtnFlag));
		mBtnMx.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(27.5f));
		mBtnMx.setTextColor(mBtnTxtColor);
		mBtnMx.setBackground(tdxAppFuncs.getInstance().GetResDrawable("gg_pk_unsel"));

		
		// 分笔明细文字
		mTickDes = new tdxZdyTextView(mContext) ;
		// The footer needs a view id because mTickView's layout params place the tick list ABOVE
		// this id in ProcessTickLayout.
		mTickDes.setId(View.generateViewId());
		mTickDes.setTextAlign(4352);
		mTickDes.SetCommboxFlag(true);
		mTickDes.setText(tdxAppFuncs.getInstance().ConvertJT2FT("点击上面查看更多"));
		mTickDes.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(27.5f));
		mTickDes.setTextColor(tdxColorSetV2.getInstance().GetGgTabColor("BtnTxtColor"));
		mTickDes.setBackgroundColor(tdxColorSetV2.getInstance().GetGGKColor("BackColor"));
		// Registering a listener makes the footer clickable, so taps on it are consumed by the
		// empty handler instead of passing to the layouts behind it.
		mTickDes.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// 点击不做处理
			}
		});
	}
	/*************************************************************************
	Function:       // ResetMainLayout
	Description:    // 逐笔区域
	Input:          // 无
	Output:         // 无
	*************************************************************************/
	private View ResetMainLayout() {
		// Returns null if CreateMainView has not built mMainLayout; otherwise the header and tick
		// area are re-added from scratch.
		if (null == mMainLayout) {
			return null;
		}
		
		// Header row height is GetValueByVRate(26) with no top margin; the tick area takes the
		// remaining height.
		int btnHight = tdxAppFuncs.getInstance().GetValueByVRate(26);
		LinearLayout.LayoutParams btnlp   = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,btnHight);
		LinearLayout.LayoutParams tickllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);

		btnlp.topMargin       = tdxAppFuncs.getInstance().GetValueByVRate(0);

		// Cleared first because this runs again on every SetZqInfo, and re-adding a view that
		// still has a parent throws IllegalStateException.
		mMainLayout.removeAllViews();

		mMainLayout.addView(mBtnMx,btnlp);
		mMainLayout.addView(ProcessTickLayout(),tickllp);
		return mMainLayout;
	}
	/*************************************************************************
	Function:       // ProcessTickLayout
	Description:    // 逐笔区域
	Input:          // 无
	Output:         // 无
	*************************************************************************/
	private View ProcessTickLayout(){
		if (null == mTickViewLayout) {
			return null;
		}
		RelativeLayout.LayoutParams lp1  = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		RelativeLayout.LayoutParams lp2  = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,tdxAppFuncs.getInstance().GetValueByVRate(25));

		// -1 is RelativeLayout.TRUE. The tick list is pinned to the top and ends above the footer,
		// and the footer, at GetValueByVRate(25) high, is pinned to the bottom, so the list gets
		// the height left over.
		lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		lp1.addRule(RelativeLayout.ABOVE,mTickDes.getId());
		lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);

		//分笔内容区域
		mTickView.SetShowTickNum(mSpLRStyleTickNum);
		mTickView.GetAddView().setLayoutParams(lp1);
		mTickDes.setLayoutParams(lp2);
		mTickViewLayout.removeAllViews();
		mTickViewLayout.addView(mTickView.GetAddView());
		mTickViewLayout.addView(mTickDes);
		return mTickViewLayout;
	}
	/*************************************************************************
	Function:       // GetTickUpdate
	Description:    // 刷新逐笔图
	Input:          // 无
	Output:         // 无
	*************************************************************************/
	@Override
	public void GetTickUpdate()
	{
		if(null != mTickView)
		{
			// Sends mTickView a control notification with a fixed code and no payload.
			mTickView.OnCtrlNotify(268464173, null);
		}
	}
	/*************************************************************************
	Function:       // RefreshCtrl
	Description:    // 请求逐笔
	Input:          // 无
	Output:         // 无
	*************************************************************************/
	public void RefreshCtrl() {
		
		// Requests new tick data first, then refreshes the control.
		if(null != mTickView) {mTickView.ReqTick();mTickView.RefreshCtrl();}
		
	}
	/*************************************************************************
	Function:       // ResetRefreshTimer
	Description:    // 重置刷新
	Input:          //
	Output:         //
	*************************************************************************/
	public void ResetRefreshTimer(){
		if(null != mTickView) mTickView.ResetRefreshTimer();
	}
	
	/*************************************************************************
	Function:       // SetZqInfo
	Description:    // 设置证券信息
	Input:          // setCode-市场
	szCode -代码
	szZqmc -名称
	Output:         // 无
	*************************************************************************/
	@Override
	public void SetZqInfo(int setCode, String szCode,String szZqmc){
		mSetcode = setCode;
		// A null code or name becomes an empty string before it reaches mTickView.
		mszCode  = ((null != szCode) ? szCode : "");
		mszZqmc  = ((null != szZqmc) ? szZqmc : "");
		
		if(null != mTickView) {mTickView.SetZqInfo(mSetcode, mszCode, mszZqmc);}
		
		// Rebuilds the header and tick area after every security change.
		ResetMainLayout();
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
		// Same as RefreshCtrl: mTickView requests and redraws its ticks.
		RefreshCtrl();
	}
	@Override
	public void GetXxpkUpdate() {
		
	}
	@Override
	public void SetOnPriceListener(UIFstRightViewL2LRExV3.OnPriceListener listener) {
		
	}
}
