/*
 * Wraps a mobileKcbPhZst chart in a vertical layout below a thin divider strip and shows it in a
 * bottom-anchored PopupWindow. The constructor builds the layout first, because the window then
 * takes it as its content. SetZqInfo, CtrlRefresh and ResetCurStk forward to the chart, and
 * ShowPop shows the window if it is hidden and refreshes the chart on every call.
 */
package com.syvitix.javaControlV3;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.View.mobileKcbPhZst;

public class V3KcbPhZstPop {

	private PopupWindow mPopWindow = null;

	private Context mContext  = null;

	private LinearLayout mlayout = null;

	private mobileKcbPhZst mKcbPhZst = null;
	
	public V3KcbPhZstPop(int ctrlId,long hWnd,
			Handler hander ,Context context ,
			UIViewBase owner ,Bundle param) 
	{
		mContext = context;
		
		//初始化视图
		InitView(ctrlId, hWnd, hander, context, owner);

		//生成Pop，
		CreatePopWindow();
	}

	//渲染
	private View InitView(int ctrlId,long hWnd,
			Handler hander ,Context context, UIViewBase owner)
	{
		// Returns the existing layout once built, so the chart is created only once.
		if(mlayout != null)
			return mlayout;

		mlayout = new LinearLayout(context);
		mlayout.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout titlelay = new LinearLayout(mContext);
		titlelay.setOrientation(LinearLayout.VERTICAL);
		titlelay.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("gg_zs_topfgx"));
		
		// The divider's height is scaled from 5.5, and the chart fills the rest.
		LinearLayout.LayoutParams fxlayload = new LinearLayout.LayoutParams( 
				ViewGroup.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(5.5f) );
		//phzst
		LinearLayout.LayoutParams layoutLp = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
		mKcbPhZst = new mobileKcbPhZst(mContext);
		// The chart gets ctrlId offset by 0xA0 as its own control id.
		mKcbPhZst.InitControl(ctrlId + 0xA0, hWnd, hander, context, owner);
		
		mlayout.addView(titlelay, fxlayload);
		mlayout.addView(mKcbPhZst,layoutLp);

		return mlayout;
		
	}
	
	public View  GetAddView()
	{
		return mlayout;
	}
	
	//设置证券信息
	public void SetZqInfo(String code ,String name,int setcode)
	{
		if(mKcbPhZst != null)
			mKcbPhZst.SetHqCtrlStkInfoEx(code, name, setcode);
	}
	
	public void CtrlRefresh()
	{
		if(mKcbPhZst != null)
			mKcbPhZst.CtrlRefresh();
	}
	
	public void ResetCurStk() 
	{
		if(mKcbPhZst != null)
			mKcbPhZst.ResetCurStk();
	}
	
	private void CreatePopWindow()
	{
		
		if(mPopWindow == null)
		{
			// Full screen width and a height scaled from 300.
			mPopWindow = new PopupWindow(tdxAppFuncs.getInstance().GetWidth(),
					tdxAppFuncs.getInstance().GetValueByVRate(300));
			// Not focusable, so the window underneath keeps key focus; outside touches are
			// allowed, and the background is transparent.
			mPopWindow.setFocusable(false);
			mPopWindow.setOutsideTouchable(true);
			mPopWindow.setBackgroundDrawable(new ColorDrawable(0)); 
			mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				public void onDismiss() {
					
				}
			});
		
			//Pop内容视图设置
			mPopWindow.setContentView(mlayout);
		}
		
	}
    
    public void ShowPop(View parent){
    	
		if(parent != null && mPopWindow != null)
		{
			//Pop弹出
			if(!mPopWindow.isShowing())
			{
				// Anchored to the bottom of parent's window with no offset; a popup already
				// showing is not shown again.
				mPopWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			}
			
			//刷新
			CtrlRefresh();
		}
    	
    }
    
    public void PopDismiss()
    {
    	if(mPopWindow != null)
    		mPopWindow.dismiss();
    }
}
