/*
 * Builds the level-2 K-line area: a mobileFxt chart on top, with an optional bottom strip that
 * holds an order-book panel (UIXxpkViewEx) on the left and, on the right, a stock-info view
 * stacked over a tick list. The bundle style decides the mode. Style 1 ("ZK") shrinks the chart to
 * 65% of the stored height and shows the strip; any other style hides the strip and lets the chart
 * fill the area. Child controls are created once; FitTopView and FitBottomView detach and re-add
 * them whenever the style changes. Tick and order-book requests are only made in ZK mode. Most
 * public methods forward to the chart after a null check.
 */
package com.syvitix.ViewV2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.View.UITickView;
import com.syvitix.View.UIXxpkViewEx;
import com.syvitix.View.mobileFxt;
import com.syvitix.hqControl.mobileGgxxV2;

public class UIFxtAreaViewLevel2 extends baseContrlView
{
	/**
	 * Area height in pixels; it only affects layout in ZK mode, at the next FitTopView.
	 */
	private int mFxtAreaHeight = 0;//高度
	private boolean mbLevel2GgfxStyleZK = false;
	//布局
	private LinearLayout mlayout = null;
	private LinearLayout mTopLayout = null;
	private LinearLayout mBottomRightLayout = null;
	private LinearLayout mBottomLayout = null;
	//API
	private mobileFxt mHqFxt = null;
	private String mszCode = "";
	private String mszZqmc = "";
	private int mSetcode = 0;
	//底部
	private UIXxpkViewEx mDwView = null;
	private UITickView mTickView = null;
	
	//listener
	private OnPriceListener mOnPriceListener = null;
	
	//ptr
	private long mNativeParentViewPtr = 0;
	
	private UIViewBase mOwnerView = null;
	
	private mobileGgxxV2 mGgxxView = null;
	
	
	/**
	 * The bundle is applied before InitControl, so the height and style are already known when the
	 * children are created. Its SetGgFxStyle call reaches no child yet, because every child is
	 * still null.
	 */
	public UIFxtAreaViewLevel2(int iViewType, long NativeViewPtr, Handler handler, Context context, UIViewBase ownerView, Bundle pBundle)
	{
		super(context);
		//处理传入参数
		setBundleData(pBundle);
		InitControl(iViewType, NativeViewPtr, handler, context, ownerView);
	}
	
	@Override
	public int InitControl(int iViewType, long NativeViewPtr, Handler pHandle, Context context, UIViewBase pViewBase)
	{
		int result = super.InitControl(iViewType, NativeViewPtr, pHandle, context, pViewBase);
		
		mOwnerView = pViewBase;
		
		// The pointer and owner view are stored before InitView, because the Create*SubView
		// methods hand them to every child.
		mNativeParentViewPtr = NativeViewPtr;
		
		InitView(pHandle, context);
		
		return result;
	}
	
	@Override
	public View GetAddView()
	{
		return mlayout;
	}	
	
	private View InitView(Handler pHandle, Context context)
	{
		if(mlayout != null)
			return mlayout; 
		
		CreateTopSubView(pHandle, context);
		
		CreateBottomSubView(pHandle, context);
		
		mHandler = pHandle;
			
		mlayout = new LinearLayout(context);
		mlayout.setOrientation(LinearLayout.VERTICAL);
		mlayout.setBackgroundColor(tdxColorSetV2.getInstance().GetGGKColor("BackColor"));
		//上部分组件
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		//明细排口组件
		LinearLayout.LayoutParams paramsmx = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		
		mlayout.addView(FitTopView(), params);
	
		mlayout.addView(FitBottomView(), paramsmx);
		
		return mlayout;
	}
	
	//TOP
	private View FitTopView()
	{
		int height = LinearLayout.LayoutParams.MATCH_PARENT;
		// In ZK mode the chart takes 65% of the area height, e.g. 1000 px gives 650 px; otherwise
		// it matches the parent.
		if(mbLevel2GgfxStyleZK)
			height = (int) ( mFxtAreaHeight * 0.65 );
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
		
		// The chart is detached first, because Android refuses to add a view that already has a
		// parent; this lets restyling re-add it.
		mTopLayout.removeAllViews();
		mTopLayout.addView(mHqFxt, params);
		
		return mTopLayout;
	}
	
	private void CreateTopSubView(Handler pHandle, Context pContex)
	{
		//只创建一次
		if(mTopLayout != null)
			return;
		
		mTopLayout = new LinearLayout(pContex);
		mTopLayout.setOrientation(LinearLayout.VERTICAL);
		mTopLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetGGKColor("BackColor"));
		
		mHqFxt = new mobileFxt(pContex);
		mHqFxt.InitControl(1, mNativeParentViewPtr, pHandle, pContex, mOwnerView);
		mHqFxt.SetSupL2UI();
		// Style 0 is always set first, then overridden with 1 in ZK mode.
		mHqFxt.SetL2UIStyle(0);
		
		if(mbLevel2GgfxStyleZK)
			mHqFxt.SetL2UIStyle(1);
	}
	
	// Bottom
	private View FitBottomView()
	{
		// Null until CreateBottomSubView has run; InitView then adds a null child.
		if(mBottomLayout == null)
			return null;
		
		// Both containers are emptied before the same child views are re-added in a new
		// arrangement.
		mBottomLayout.removeAllViews();
		mBottomRightLayout.removeAllViews();
		
		if(!mbLevel2GgfxStyleZK)
			mBottomLayout.setVisibility(View.GONE);
		else
			mBottomLayout.setVisibility(View.VISIBLE);
		
		// The order-book panel gets 65% of the screen width; the right column takes the rest.
		int width = (int)(tdxAppFuncs.getInstance().GetWidth() * 0.65);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, -1);
		LinearLayout.LayoutParams paramsmx = new LinearLayout.LayoutParams(-1, -1);
		
		//个股信息高度
		int ggxxHeight = tdxAppFuncs.getInstance().GetValueByVRate(80);
		LinearLayout.LayoutParams paramsGgxx = new LinearLayout.LayoutParams( -1, ggxxHeight);
		LinearLayout.LayoutParams paramsTk = new LinearLayout.LayoutParams(-1, -1);
		
		//添加控件
		mBottomRightLayout.addView(mGgxxView, paramsGgxx);
		mBottomRightLayout.addView(mTickView.GetAddView(), paramsTk);
		
		mBottomLayout.addView(mDwView.GetAddView(), params);
		mBottomLayout.addView(mBottomRightLayout, paramsmx);
		
		return mBottomLayout;
	}
	
	private void CreateBottomSubView(Handler pHandle, Context pContex)
	{
		//只创建一次
		if(mBottomLayout != null)
			return;
		
		mBottomRightLayout = new LinearLayout(pContex);
		mBottomRightLayout.setOrientation(LinearLayout.VERTICAL);
		mBottomRightLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetGGKColor("BackColor"));
		
		mBottomLayout = new LinearLayout(pContex);
		mBottomLayout.setOrientation(LinearLayout.HORIZONTAL);
		mBottomLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetGGKColor("BackColor"));
		
		mDwView = new UIXxpkViewEx(pContex, 10);
		mDwView.InitControl(1, mNativeParentViewPtr, pHandle, pContex, mOwnerView);
		// Price and volume taps on the order book are passed to the registered OnPriceListener, if
		// any.
		mDwView.SetOnPkClickListener(new UIXxpkViewEx.OnPkClickListener() {
			
			@Override
			public void OnClick(String szPrice, String szVolume) 
			{
				if(mOnPriceListener != null)
					mOnPriceListener.OnPriceClick(szPrice, szVolume);				
			}
		});
		
		mTickView = new UITickView(pContex);
		mTickView.setVisibility(View.VISIBLE);
		mTickView.SetFullTick(false);
		mTickView.SetViewHP(false);
		mTickView.SetShowTickNum(8);
		// Tick taps are received but ignored.
		mTickView.SetOnTickClickListener(new UITickView.OnTickClickListener() {
			@Override
			public void OnClick(int iPrice) {
			}
		});
		mTickView.InitControl(2, mNativeParentViewPtr, pHandle, pContex, mOwnerView);		
		
		mGgxxView = new mobileGgxxV2(mContext);
		mGgxxView.InitControl(3, mNativeParentViewPtr, pHandle, pContex, mOwnerView);
	}
	
	public void GetTickUpdate()
	{
		if(mTickView != null)
			mTickView.OnCtrlNotify(268464173, null);
	}
	
	public void GetXxpkUpdate()
	{
		if(mDwView != null)
			mDwView.OnCtrlNotify(268464173, null);
	}
	//======================================================================
	
	//属性调节
	public void SetHeight(boolean bAutoFix, int iHeight)
	{
		// Negative heights are clamped to 0. The value is only stored; SetShowStyle triggers the
		// relayout that uses it.
		if(iHeight < 0 )
			iHeight = 0;
				
		mFxtAreaHeight = iHeight;	
	}
	
	public void SetShowStyle(int iShowStyle)
	{
		// The style is applied first, so that RequestTopBottom lays out according to the new mode.
		SetGgFxStyle(iShowStyle);
		//更改布局
		RequestTopBottom();		
	}
	
	//切换高度和样式的时候都需要重新布局
	private void RequestTopBottom()
	{
		FitTopView();//先改变上下布局
		
		FitBottomView();
		
		if(mlayout != null)
			mlayout.requestLayout();
	}
	
	//========================================================================	
	@Override
	public void ResetRefreshTimer()
	{
		// The stock-info view is not included in the timer reset.
		super.ResetRefreshTimer();
		
		if( mHqFxt != null )
			mHqFxt.ResetRefreshTimer();
		
		if(mTickView != null)
			mTickView.ResetRefreshTimer();
		
		if(mDwView != null)
			mDwView.ResetRefreshTimer();		
	
	}
	
	public void SetZqInfo( int iSetcode, String szZqCode, String szZqName )
	{
		mSetcode = iSetcode;
		
		// Null code or name becomes an empty string before being passed to all four children; a
		// data request follows if in ZK mode.
		szZqCode = (szZqCode == null ? "" : szZqCode);
		mszCode = szZqCode;
		
		szZqName = (szZqName == null ? "" : szZqName);
		mszZqmc = szZqName;
		
		if( mHqFxt != null )
			mHqFxt.SetHqCtrlStkInfoEx(mszCode, mszZqmc, mSetcode);
		
		if(mDwView != null)
			mDwView.SetZqInfo(mSetcode, mszCode, mszZqmc);
		
		if(mTickView != null)
			mTickView.SetZqInfo(mSetcode, mszCode, mszZqmc);
		
		if(mGgxxView != null)
			mGgxxView.SetHqCtrlStkInfoEx(mszCode, mszZqmc, mSetcode);
		
		ReqSubData();
	}
	
	/********************************业务方法处理************************************/
	/* 设置bundle数据 */
	private void setBundleData(Bundle pBundle) 
	{
		if(pBundle == null || pBundle.isEmpty())
			return;
		
		//高度
		int iheight = pBundle.getInt("viewheight", 0);
		SetHeight(false, iheight);
		
		//样式
		int istyle = pBundle.getInt("GgfxStyle", 0);
		SetGgFxStyle(istyle);
	}
	
	private void SetGgFxStyle(int iShowStyle)
	{
		// Only 1 selects ZK mode; any other value collapses the strip. The raw value is still
		// passed to the chart.
		if(iShowStyle == 1)
			mbLevel2GgfxStyleZK = true;
		else
			mbLevel2GgfxStyleZK = false;
		
		if( mHqFxt != null )
			mHqFxt.SetL2UIStyle(iShowStyle);	
		
		if(mbLevel2GgfxStyleZK)
			ReqSubData();
	}
	
	private void ReqSubData()
	{
		// In collapsed mode the tick and order-book views are hidden, so no data is requested for
		// them.
		if(!mbLevel2GgfxStyleZK)
			return;
		
		if(mTickView != null)
			mTickView.ReqTick();
		
		if(mDwView != null)		
			mDwView.ReqXxpk();
	}
	
	public void onHqRefresh()
	{
		ReqSubData();		
	}
	/****************************各类API接口***************************/
	@Override
	public void invalidateEx( int code )
	{
		if( mHqFxt != null )
			mHqFxt.invalidateEx(code);
	}

	@Override
	public int OnCtrlNotify( int iType, tdxParam param  )
	{
		// Only the chart receives control notifies; -1 means it has not been created yet.
		if(mHqFxt == null)
			return -1;
		return mHqFxt.OnCtrlNotify( iType, param);
	}

	@Override
	public void RefreshCtrl()
	{
		ReqSubData();
	}
		
	public void ResetZb( int iZbIndex, String szMainZb ) 
	{
		if( mHqFxt != null )
			mHqFxt.ResetZb( iZbIndex, szMainZb);
	}

	public void ReCalcZb(int iZbIndex) 
	{
		if( mHqFxt != null )
			mHqFxt.ReCalcZb( iZbIndex );
	}
	
	public void ResetHisZstInfo() 
	{
		if( mHqFxt != null )
			mHqFxt.ResetHisZstInfo();
	}

	public void SetCheckZb() 
	{
		if( mHqFxt != null )
			mHqFxt.SetCheckZb();
	}

	public void SetShowFxtCmfb( boolean bShow ) 
	{
		if( mHqFxt != null )
			mHqFxt.SetShowCmfb(bShow);
	}

	public void SetShowFxtQjtj( boolean bShow ) 
	{
		if( mHqFxt != null )
			mHqFxt.SetShowQjtj(bShow);
	}

	public void SetJyCccbx( String szJson )
	{
		if( mHqFxt != null )
			mHqFxt.SetJyCccbx(szJson);
	}

	public void SetJyBSTData( String szJson )
	{
		if( mHqFxt != null )
			mHqFxt.SetJyBSTData( szJson );
	}

	public void MoveCross( int iIndex ) 
	{
		if( mHqFxt != null )
			mHqFxt.MoveCross( iIndex );
	}

	public void CheckUserSetByKey( String szxml, String szParam ) 
	{
		if( mHqFxt != null )
			mHqFxt.CheckUserSetByKey(szxml, szParam);
	}

	public void ResetFq( int iFQType )
	{
		if( mHqFxt != null )
			mHqFxt.ResetFq( iFQType );
	}

	public void ResetZq( String szStkCode )
	{
		if( mHqFxt != null )
			mHqFxt.ResetZq(szStkCode);
	}

	public void FixZbDifference() 
	{
		if( mHqFxt != null )
			mHqFxt.FixZbDifference();
	}

	public void CheckUserSet() 
	{
		if( mHqFxt != null )
			mHqFxt.CheckUserSet();
	}

	public void CheckDjZq() 
	{
		if( mHqFxt != null )
			mHqFxt.CheckDjZq();
	}

	public void SetCanAutoRefresh()
	{
		if(mHqFxt != null)
			mHqFxt.SetCanAutoRefresh();
	}

	@Override
	public void SetSupNdkDoubleTouch( boolean bNdk )
	{
		if( mHqFxt != null )
			mHqFxt.SetSupNdkDoubleTouch(bNdk);
	}
	
	/*==================业务回调=========================*/
	
	//接口定义
	public interface OnPriceListener
	{
		public void OnPriceClick(String szZdPrice, String szVolume);
	}
	
	public void  SetOnPriceListener(OnPriceListener pListener)
	{
		mOnPriceListener = pListener;
	}

	@Override
	public int onNotify(int nType, tdxParam pParam, long lRecordPtr) {
		// Notifications are ignored here and always report 1.
		return 1;
	}
}
