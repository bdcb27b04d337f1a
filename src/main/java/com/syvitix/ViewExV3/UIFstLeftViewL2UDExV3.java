/*
 * Stacks an intraday chart above an optional bottom panel and forwards security, data and exit
 * calls to that panel. Style 0 leaves the bottom panel out; any other style creates it with the
 * same native pointer, handler, style and bundle. The constructor reads the background color and
 * then builds the layout. After that, SetZqInfo, ProcessHQDataMaintainNotify and ExitView each act
 * only when the bottom panel exists.
 */
package com.syvitix.ViewExV3;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.View.mobileFst;

/**
 * 说明：
 * 	上方分时图，下方L2指标与队列的上下布局界面
 */

public class UIFstLeftViewL2UDExV3 {
	private UIFstBottomViewTransferL2ExV3 mFstBottomViewV3;// 分时图下方的L2指标与队列子界面
	private LinearLayout mlayout = null;
	private String mszCode = "";
	private String mszZqmc = "";
	private int mSetcode = 0;
	private int mBackColor = 0;
	private mobileFst mHqfst = null;
	private int mCtrlID;// 控件ID
	/**
	 * Set only from the style in the constructor and read once in CreateView, so changing it after
	 * the view is built has no effect.
	 */
	private boolean mbHideZbL2View = false;// 隐藏指标图
	private long nNativeViewPtr;
	private Handler mHandler;
	private Context mContext;
	private UIViewBase mViewBase;
	private int mStyle;
	private Bundle mBundleData;

	public UIFstLeftViewL2UDExV3(int id, long ptr, Handler handle, Context context, UIViewBase viewBase,
								 int style, Bundle ex_attr) {
		mCtrlID = id;
		nNativeViewPtr = ptr;
		mHandler = handle;
		mContext = context;
		mViewBase = viewBase;
		mBundleData = ex_attr;
		mStyle = style;
		if(style == 0){// 样式0不显示下方指标图
			mbHideZbL2View = true;
		}
		InitColor();
		InitView(handle, context);
	}


	/** 初始化色彩*/
	private void InitColor() {
		mBackColor = tdxColorSetV2.getInstance().GetGGKColor("BackColor");
	}



	/** 获取框架界面 */
	public View GetShowView() {
		return mlayout;
	}

	public mobileFst GetMobileFst()
	{
		return mHqfst;
	}

	/**
	 * 处理HPK_STK_DATA_UPDATE_NOITFY 买卖盘，买卖队列更新
	 */
	public void ProcessHQDataMaintainNotify(String szExrtaInfo){
		// Passed through unfiltered; the bottom panel decides which extra info to act on.
		if(mFstBottomViewV3 != null){
			mFstBottomViewV3.ProcessHQDataMaintainNotify(szExrtaInfo);
		}
	}

	/**
	 * 控件销毁的时候调用
	 */
	public void ExitView() {
		if(mFstBottomViewV3 != null) {
			mFstBottomViewV3.ExitView();
		}
	}

	/** 创建view：上方分时图，下方按需添加指标与队列子界面*/
	private void CreateView(Handler handle, Context context) {
		// This guard makes CreateView build the children only on its first call.
		if (null == mlayout) {
			mlayout = new LinearLayout(context);
			mlayout.setOrientation(LinearLayout.VERTICAL);
			mlayout.setBackgroundColor(tdxColorSetV2.getInstance().GetGGKColor("BackColor"));

			mHqfst = new mobileFst(context);
			mHqfst.InitControl(View.generateViewId(),nNativeViewPtr,handle,context,mViewBase);

			if(!mbHideZbL2View){
				mFstBottomViewV3 = new UIFstBottomViewTransferL2ExV3(View.generateViewId(),nNativeViewPtr,handle,context,mViewBase,mStyle,mBundleData,null);
			}
			// Both heights are 0, so the weights split the column: about 70% for the chart and 30%
			// for the bottom panel. With no bottom panel, the chart is the only weighted child and
			// takes all the height.
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					0);
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					0);
			lp1.weight = 0.70f;
			lp2.weight = 0.30f;
			mlayout.removeAllViews();
			mlayout.addView(mHqfst, lp1);
			if(mFstBottomViewV3 != null){
				mlayout.addView(mFstBottomViewV3.GetShowView(), lp2);
			}
		}
	}
	/**
	 * 创建框架布局
	 *
	 * @param handle  消息处理类
	 * @param context 来自于view所在的Activity
	 */
	private void InitView(Handler handle, Context context) {
		CreateView(handle, context);
		LinearLayout.LayoutParams pl = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// The right margin comes from GetValueByVRate(0f); these parameters take effect when the
		// parent places mlayout.
		pl.setMargins(0, 0, tdxAppFuncs.getInstance().GetValueByVRate(0f), 0);
		mlayout.setLayoutParams(pl);
	}

	/**
	 * 设置品种信息
	 */
	public void SetZqInfo(int iSetcode, String szCode, String szZqmc) {
		mSetcode = iSetcode;
		mszCode = szCode == null ? "":szCode;
		mszZqmc = szZqmc == null ? "":szZqmc;
		// The chart does not receive the security here; only the bottom panel does, and nothing
		// happens if it was not created.
		if(mFstBottomViewV3 != null){
			mFstBottomViewV3.SetZqInfo(mSetcode,mszCode,mszZqmc);
		}
	}
}
