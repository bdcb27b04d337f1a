/*
 * Builds a FrameLayout holding one mobileFst control that fills it, and returns that layout from
 * GetShowView. The constructor stores its arguments, reads the background color, then runs
 * InitView, which creates the layout once and gives it LinearLayout params. SetZqInfo only records
 * the current security, with null strings replaced by empty ones. OnNotify handles one
 * notification type by passing it to ProcessCallBackMsg, which parses parameter 0x01 as JSON and
 * checks its MSGTYPE field; any exception there is swallowed.
 */
package com.syvitix.ViewExV3;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.View.mobileFst;

import org.json.JSONObject;

//分时左侧- 堆叠模式 
public class UIFstLeftViewStackExV3
{	
	private int mCtrlID;
	/**
	 * Passed unchanged to mHqfst.InitControl in CreateView along with the handler, context and
	 * view base.
	 */
	private long nNativeViewPtr;	
	private Handler mHandler;
	private Context mContext;
	private FrameLayout mlayout=null;
	
	private UIViewBase mViewBase;
	private Bundle mBundleData;
	private int mStyle;
	
	//当前显示证券信息
	private String mszCode = "";  
	private String mszZqmc = "";
	private int mSetcode = 0;
	
	private mobileFst mHqfst = null;
	
	private int mBackColor;
	
//-------------------------------------------------------------
	public UIFstLeftViewStackExV3(int ctrlId,long nViewPtr, Handler handler,Context context,UIViewBase viewBase,int nStyle,Bundle data)
	{
		mCtrlID = ctrlId;
		nNativeViewPtr = nViewPtr;		
		mHandler = handler;
		mContext = context;
		mViewBase = viewBase;
		mBundleData = data;
		mStyle = nStyle;

		InitColor();
		InitView(handler,context);
	}
	
	private void InitColor()
	{
		mBackColor = tdxColorSetV2.getInstance().GetGGKColor("BackColor");
	}
	
	public View GetShowView()
	{
		return mlayout;
	}
	
	public mobileFst GetMobileFst()
	{
		return mHqfst;
	}
	
	private void CreateView(Handler hd,Context c)
	{
		// The null check means a second call keeps the existing layout and mobileFst instead of
		// building new ones.
		if(mlayout==null)
		{
			//创建布局容器
			mlayout = new FrameLayout(c);
			//设置背景色
			mlayout.setBackgroundColor(tdxColorSetV2.getInstance().GetGGKColor("BackColor"));	

			mHqfst = new mobileFst(c);
			// generateViewId gives the control an id that does not clash with other generated ids
			// in the app.
			int mId = View.generateViewId();
			mHqfst.InitControl(mId,nNativeViewPtr,hd,c,mViewBase);	
			FrameLayout.LayoutParams LytPara = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
			mlayout.removeAllViews();
			mlayout.addView(mHqfst,LytPara);
		}
	}
	
	private void InitView(Handler hd,Context c)
	{
		CreateView(hd, c);
		// The params fill the parent both ways, with zero margins except a right margin from
		// GetValueByVRate(0).
		LinearLayout.LayoutParams mTLytPara = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		int nDx = tdxAppFuncs.getInstance().GetValueByVRate(0);
		mTLytPara.setMargins(0, 0, nDx, 0);
		mlayout.setLayoutParams(mTLytPara);
	}
	
	public void SetZqInfo(int setcode,String szCode,String szZqmc)
	{
		mSetcode = setcode;
		// Null names are stored as "" so later reads never see null.
		mszCode = (szCode == null) ? "" : szCode;
		mszZqmc = (szZqmc == null) ? "" : szZqmc;
	}
	
	public void ExitView()
	{
	
	}

	public void OnNotify(int nNotifyType, tdxParam param, long nContext)
	{
		switch(nNotifyType)
		{
			// Only this notification type is acted on; every other type hits default and is
			// ignored.
			case 268496899:
				//右侧回调消息通知，处理一下特殊界面的请求响应
				ProcessCallBackMsg(param,nContext);
				break;
			default:
				break;
		}
	}
	
	//数据维护下来后调用一次
	public void ProcessHQDataMaintainNotify(String szSetCode) 
	{

	}
	
	//右侧回调消息通知，处理一下特殊界面的请求响应
	public void ProcessCallBackMsg(tdxParam param,long nContext)
	{
		try
		{			
			// A null param returns early. Any later failure, such as a missing or non-JSON
			// parameter 0x01, is caught by the empty catch below.
			if (null == param)
			{
				return;
			}
			String strData = param.getParamByNo(0x01);
			
			JSONObject jObj = new JSONObject(strData);
			String msgtype = jObj.optString("MSGTYPE");
			
			// optString returns "" when MSGTYPE is absent, so the isEmpty test covers both a
			// missing and an empty field before the exact string compare.
			if (!TextUtils.isEmpty(msgtype) && msgtype.contentEquals("SetFstStackZbRect"))
			{
				jObj.optString("PARAM0");
			}
		}
		catch (Exception e)
		{		
		}
	}
	
}
