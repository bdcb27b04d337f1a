/*
 * Hosts UIPzxxMoreCtrlV4 inside a LinearLayout that starts hidden with zero height, and shows or
 * hides it on messages from the parent frame. OnParentNotify routes one message code to
 * SetPopGgMore. That method either toggles the shared show flag or passes new JSON to the drawing
 * control, then sizes the panel through InitInfo and calls ProcessHideShow. Each real show or hide
 * change is reported back to the parent with the panel height and visibility. A web event
 * registered in the constructor hides the panel when tdxProcessHq's pop flag is non-zero, and
 * ExitView unregisters it.
 */
package com.syvitix.ViewV4;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;

import org.json.JSONObject;

public class UIPzxxMoreV4 extends UIViewBase implements IRegWebInterface
{
    
	private int mBackColor;
	private Context mContext;
    private int mOneRowShowNum = 3;//一行显示数据
	private LinearLayout mLayout;//包含了一个数据显示
	private UIPzxxMoreCtrlV4 mHqggMoreCtrl;//显示控件
	/**
	 * Panel height used when shown; ProcessHideShow does nothing while this is 0 or less.
	 */
	private int mTopHeight;//槽位控件高度
    /**
     * Static and written by every constructor; UIPzxxMoreCtrlV4 reads it as its row height.
     */
    public static int g_CellHeight;//单个数据高度
    /**
     * Static, so the show state is shared by all instances.
     */
    public static boolean g_PzxxInsideMoreInShow = false;
	public UIPzxxMoreV4(Context context)
	{
		super(context);
		IRegWebInterface iobj = (IRegWebInterface)this;
        tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(iobj, "ResetHqggPzxxPopState", "");
        g_CellHeight = tdxAppFuncs.getInstance().GetValueByVRate(28);
		mContext = context;
		mBackColor = tdxColorSetV2.getInstance().GetGgHqColor("BackColor");
        mTopHeight = tdxAppFuncs.getInstance().GetValueByVRate(0);
	}

	@Override
	public View InitView(Handler handler, Context context)
	{
		super.InitView(handler,context);
		InitShowView(mContext);
		SetShowView(mLayout);
		return mLayout;
	}

	@Override
	public void tdxActivity()
	{
		super.tdxActivity();
	}

	@Override
	public void InitState()
	{
		super.InitState();
	}
	
	@Override
	public void setBundleData(Bundle b) 
	{
		super.setBundleData(b);
		if(mTdxBaseItemInfo != null)
		{
			
		}
	}

	@Override
	public void ExitView()
	{
		super.ExitView();
		if(mAppCoreInterface != null)
		{
			 IRegWebInterface iobj = (IRegWebInterface)this;
			 mAppCoreInterface.UnRegisterSubscribeObj(iobj, "ResetHqggPzxxPopState");
		}
	}
	
	//发送消息
    @Override
    public void onSendOper(String fromState, String dstState, String operStr)
    {
        if(dstState == null)return;
        // Events that arrive after the view has exited are ignored.
        if( mbViewExitFlag )
            return;
        if(TextUtils.equals(dstState, "ResetHqggPzxxPopState") && tdxProcessHq.getInstance().GetHqggPzxxSupPopFlag() != 0) {
            g_PzxxInsideMoreInShow = false;
            ProcessHideShow(false);
        }
    }

	@Override
	public int GetRegWebType()
	{
		return 2;
	}
	
	@Override
	public int OnParentNotify(Message msg) 
	{
		switch(msg.what)
		{
		// Handled here and reported as consumed by returning 1; other codes go to the base class.
		case 268488807:
			{
				SetPopGgMore(msg);
			}return 1;
		}
		return super.OnParentNotify(msg);
	}
	
	private void SetPopGgMore(Message msg)
	{
		if(msg == null || msg.obj == null)
		{
			return;
		}
		tdxParam param = null;
		String szParam = "";
		if(msg.obj instanceof tdxParam)
		{
			param = (tdxParam)msg.obj;
		}
		// Parameter 1 is the JSON payload and parameter 0 the mode.
		szParam = param.getParamByNo(1);
		String szYwType = "";
		try {
		    szYwType = param.getParamByNo(0);
        }
        catch (Exception e){}

		//对于内选数据弹出，可以点击后关闭更多数据的。
        if(szYwType != null && szYwType.contentEquals("INSIDE_SHOW"))
        {
            // "INSIDE_SHOW" only flips the shared flag and keeps the control's earlier data. Any
            // other mode replaces the data but leaves the flag unchanged, so the panel shows only
            // if it was already flagged as shown.
            g_PzxxInsideMoreInShow = !g_PzxxInsideMoreInShow;
        }
        else
        {
            SetData(szParam);
        }
        // The height is recomputed in both modes before the show or hide step.
        InitInfo(szParam);
        ProcessHideShow(g_PzxxInsideMoreInShow);
	}
	
	//设置初始化信息
	public void InitInfo(String szInfo)
	{
		if(szInfo == null)
		{
			return;
		}
		try
		{
			JSONObject js = new JSONObject(szInfo);
			int nItemNum = js.optInt("ItemNum",0);//表示数据一共可以滑动的个数
			int nStartPos = js.optInt("StartPos",-1);
			nStartPos = UtilFunc.fixStartPos(nStartPos);
			// If the start position is still negative after fixStartPos, the method returns and
			// the height is left unchanged.
			if(nStartPos < 0)
            {
                return;
            }
			int nTempNum = nItemNum-nStartPos;
			if(nTempNum > 0)
			{
				int nItemHeight = UIPzxxMoreV4.g_CellHeight;
				// Rows round up: ItemNum 15 with StartPos 7 leaves 8 items, and 8/3=2 with
				// remainder 2 gives 3 rows, so the height is 3 cells plus GetValueByVRate(5). If
				// ItemNum does not exceed StartPos, mTopHeight keeps its earlier value.
				int nRows = nTempNum / mOneRowShowNum;
				if ((nTempNum % mOneRowShowNum) > 0)
					nRows++;
				mTopHeight = nItemHeight * nRows + tdxAppFuncs.getInstance().GetValueByVRate(5);
			}

		}
		catch(Exception e)
		{}
	}
	
    //获得入口更多数据
    public void SetData(String szJsData)
    {
        if(mHqggMoreCtrl != null)
        {
            mHqggMoreCtrl.SetData(szJsData);
        }
    }
	
	public View InitShowView(Context context)
	{
	   mLayout = new LinearLayout(context);
	   mLayout.setBackgroundColor(mBackColor);
	   // The panel stays at height 0 and GONE until ProcessHideShow applies mTopHeight. A tap
	   // anywhere on the panel hides it.
	   mLayout.setVisibility(View.GONE);
	   mLayout.setOnClickListener(new View.OnClickListener() 
	   {
		@Override
		public void onClick(View v)
		{
			ProcessHideShow(false);
		}
	   });
	   mHqggMoreCtrl = new UIPzxxMoreCtrlV4(context);
	   LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0);
	   mLayout.setLayoutParams(params);
	  
	   mLayout.addView(mHqggMoreCtrl);
	  
	   return mLayout;
	}
	
	 //设置显示关闭
    private void ProcessHideShow(boolean bShow)
    {
    	if(mTopHeight <= 0)
    		return;
    	
        if(mLayout != null)
        {
        	// Only a real state change has any effect: showing a visible panel or hiding a hidden
        	// one sends no notification.
        	if(mLayout.getVisibility() == View.GONE && bShow == true)
        	{
                g_PzxxInsideMoreInShow = true;
        		mLayout.getLayoutParams().height = mTopHeight;
        		mLayout.requestLayout();
        		mLayout.setVisibility(View.VISIBLE);
        		SendParentNotifyHideShow();
        	}
        	else if(mLayout.getVisibility() == View.VISIBLE && bShow == false)
        	{
                g_PzxxInsideMoreInShow = false;
        		// The layout height stays at mTopHeight on hide; GONE alone takes the panel out of
        		// the layout.
        		mLayout.requestLayout();
        		mLayout.setVisibility(View.GONE);
        		SendParentNotifyHideShow();
        	}
        }
    }

    //发送显示隐藏状态给主框架
    private void SendParentNotifyHideShow()
    {
    	if(mLayout == null)
    		return;
		Message msg = new Message();
		msg.what = 268488808;
		// arg2 carries the View visibility constant, either VISIBLE or GONE.
		msg.arg1 = mTopHeight;
		msg.arg2 = mLayout.getVisibility();
		SendParentNotify(msg);
    }
}
