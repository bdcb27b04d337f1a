/*
 * Builds a panel with a strip of labels above a content area that shows either a buy/sell queue or
 * a level-2 indicator chart. The constructor first reads the HIDEZSTBSQUEUE config. It then builds
 * the L2ZbInfo list of label names and indicator IDs from that config and from IsUseQsL2, and only
 * then builds the views, so this order must hold. A label click maps the clicked value to an ID:
 * an empty ID swaps the queue in, and any other ID swaps the chart in and selects that indicator.
 * SetZqInfo sends the security to both controls, and "QueueUpdate" notices redraw the queue.
 */
package com.syvitix.ViewExV3;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.View.mobileZbLevel2;
import com.syvitix.hqControl.mobileBSQueue;
import com.syvitix.javaControlV2.tdxLabTextView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 简单实现的 通过指定 指标名列表，实现指标图切换的 切换界面
 * */
public class UIFstBottomViewL2ZBExV3 {
	private tdxLabTextView mLevel2ZbLab;
	private LinearLayout mlayout = null;
	private LinearLayout mLeftLayout = null;
	private LinearLayout mSubL2ZbLayout = null;//附加指标图
	private String mszCode = "";
	private String mszZqmc = "";
	private int mSetcode = 0;
	private mobileBSQueue mBSQueue = null; // 买卖盘
	private mobileZbLevel2 mZbLevel2 = null;
	/**
	 * Ordered label list. The strip shows the names in this order, and index 0 is the entry the
	 * delayed first load reads.
	 */
	private ArrayList<L2ZbInfo> mL2ZbInfoList = null; // 附加指标列表
	private Bundle mBundleData = null;
	/**
	 * A non-zero value hides the queue: there is no "队列" entry and no mobileBSQueue, and the chart
	 * is shown first.
	 */
	private int mHideZstBsQueueFlag = 0;// 隐藏队列标志
	private long nNativeViewPtr;
	private Handler mHandler;
	private Context mContext;
	private UIViewBase mViewBase;

	public UIFstBottomViewL2ZBExV3(int id, long ptr, Handler handle, Context context, UIViewBase viewBase,
								   int subcode, Bundle ex_attr, JSONObject attribute_datas){
		nNativeViewPtr = ptr;
		mHandler = handle;
		mContext = context;
		mViewBase = viewBase;

		// 读取是否隐藏队列的配置
		mHideZstBsQueueFlag = tdxAppFuncs.getInstance().GetQsCfgIntHQ("HIDEZSTBSQUEUE",0);

		InitListName(ex_attr);
		InitView(handle, context);
	}

	/**初始化 指标图名称列表*/
	private void InitListName(Bundle ex_attr)
	{
		mBundleData = ex_attr;
		mL2ZbInfoList = new ArrayList<L2ZbInfo>();
		// An empty indicator ID marks the queue entry; ProcessLabClick recognises the queue by
		// GetZbJcIDByName returning "".
		if(mHideZstBsQueueFlag == 0){
			mL2ZbInfoList.add(new L2ZbInfo("队列",""));
		}
		// Both branches add five indicators, so the list holds five or six entries and is never
		// empty. InitZbLevel2DataByDelayed relies on this when it reads index 0.
		if(tdxProcessHq.getInstance().IsUseQsL2(ex_attr)) {
			mL2ZbInfoList.add(new L2ZbInfo("博弈", "BY"));
			mL2ZbInfoList.add(new L2ZbInfo("BBD", "BBD"));
			mL2ZbInfoList.add(new L2ZbInfo("DDX", "DDX"));
			mL2ZbInfoList.add(new L2ZbInfo("DDY", "DDY"));
			mL2ZbInfoList.add(new L2ZbInfo("DDZ", "DDZ"));
		}
		else
		{
			mL2ZbInfoList.add(new L2ZbInfo("驱动力", "QDL"));
			mL2ZbInfoList.add(new L2ZbInfo("博弈", "BY"));
			mL2ZbInfoList.add(new L2ZbInfo("DDX", "DDX"));
			mL2ZbInfoList.add(new L2ZbInfo("DDY", "DDY"));
			mL2ZbInfoList.add(new L2ZbInfo("DDZ", "DDZ"));
		}
	}

	/**获取 指标图名称列表*/
	private ArrayList<String> GetNameList()
	{
		ArrayList<String> ArrNameList = new ArrayList<String>();
		if(mL2ZbInfoList == null) return ArrNameList;
		for(int i = 0;i < mL2ZbInfoList.size();i++)
		{
			ArrNameList.add(mL2ZbInfoList.get(i).mZbName);
		}
		return ArrNameList;
	}

	/**获取View接口*/
	public View GetShowView()
	{
		return mlayout;
	}

	/** 初始化view接口 参数@see 同 控件创建时候调用
	 */
	public View InitView(Handler h, Context context) {
		// The inner column is built first because mlayout adds mLeftLayout, which must already
		// exist.
		CreateLeftSubView(h,context);
		mHandler = h;
		mlayout = new LinearLayout(context);
		mlayout.setOrientation(LinearLayout.HORIZONTAL);
		mlayout.setBackgroundColor(tdxColorSetV2.getInstance().GetGGKColor("BackColor"));
		LinearLayout.LayoutParams lpTitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mlayout.addView(mLeftLayout,lpTitle);
		return mlayout;
	}

	/**创建内部的子View布局 */
	private View CreateLeftSubView(Handler h, Context context)
	{
		// Returns the existing column on a repeat call, so the controls are created only once.
		if(mLeftLayout != null) return mLeftLayout;
		int nBkColor = tdxColorSetV2.getInstance().GetGGKColor("BackColor");
		mLeftLayout = new LinearLayout(context);
		mLeftLayout.setOrientation(LinearLayout.VERTICAL);
		mLeftLayout.setBackgroundColor(nBkColor);
		// The label strip has a fixed height of GetValueByVRate(26), and the content area below
		// takes the remaining space.
		LinearLayout.LayoutParams lpLab = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				tdxAppFuncs.getInstance().GetValueByVRate(26));
		LinearLayout.LayoutParams lpSubInfo = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		mSubL2ZbLayout = new LinearLayout(context);
		mSubL2ZbLayout.setOrientation(LinearLayout.VERTICAL);
		mSubL2ZbLayout.setBackgroundColor(nBkColor);
		mLevel2ZbLab = new tdxLabTextView(context,null);
		mLevel2ZbLab.SetBackgroundColor(nBkColor);
		mLevel2ZbLab.SetLbTxtColor(tdxColorSetV2.getInstance().GetLevel2Bar("BtnTxtColor_Sel"),
				tdxColorSetV2.getInstance().GetLevel2Bar("BtnTxtColor"));
		mLevel2ZbLab.SetLbImg("lt_lab_unsel","lt_lab_sel","lt_lab_unsel","lt_lab_unsel");
		mLevel2ZbLab.SetFontSize(tdxAppFuncs.getInstance().GetFontSize1080(30));
		// The names come from mL2ZbInfoList, so InitListName must already have run.
		mLevel2ZbLab.SetMenuNameList(GetNameList());
		mLevel2ZbLab.InitView(h,context);
		mLevel2ZbLab.SetTdxLabTextClickListener(new tdxLabTextView.tdxLabTextClickListener() {
			@Override
			public void onLabTextClick(int nIndex, String szMenuName,String szBtnID,boolean bIslong) {
				// The button ID is looked up against the indicator names; a value that matches no
				// name gives an empty ID and shows the queue.
				ProcessLabClick(szBtnID);
			}

			@Override
			public View onCreateSecMenu(int nPostion, String ParentBtnID, String szBtnID, View ParentView) {
				return null;
			}

			@Override
			public void onPopMenuClick() {
			}
		});
		if(mHideZstBsQueueFlag == 0) {//未隐藏队列时创建队列控件
			mBSQueue = new mobileBSQueue(context);
			mBSQueue.InitControl(1, nNativeViewPtr, h, context, mViewBase);
		}
		// The chart is always created, even when the queue is shown first, so a later label click
		// can swap it in without rebuilding anything.
		mZbLevel2 = new mobileZbLevel2(context,mBundleData);
		mZbLevel2.InitControl(2,nNativeViewPtr,h,context,mViewBase);
		// When the queue exists it is shown first, to match the "队列" label at index 0. Otherwise
		// the chart is shown, and its first indicator is set after a delay.
		if(mBSQueue != null) {
			mSubL2ZbLayout.addView(mBSQueue);
		}else {
			mSubL2ZbLayout.addView(mZbLevel2);
			InitZbLevel2DataByDelayed();
		}
		mLeftLayout.addView(mLevel2ZbLab.GetShowView(),lpLab);
		mLeftLayout.addView(mSubL2ZbLayout,lpSubInfo);
		return mLeftLayout;
	}

	/**根据 指标名 获取指标ID*/
	private String GetZbJcIDByName(String szName)
	{
		if(mL2ZbInfoList == null) return "";
		for(int i = 0;i < mL2ZbInfoList.size();i++)
		{
			// The first match wins; names are compared exactly with contentEquals.
			if(mL2ZbInfoList.get(i).mZbName.contentEquals(szName))
			{
				return mL2ZbInfoList.get(i).mZbJcID;
			}
		}
		return "";
	}

	private void ProcessLabClick(String szMenuName)
	{
		if(mSubL2ZbLayout == null) return;
		String szZbJcID = GetZbJcIDByName(szMenuName);
		// The content area holds one child at a time, so it is cleared before the chosen view is
		// added.
		mSubL2ZbLayout.removeAllViews();
		if(szZbJcID.length() == 0 || szZbJcID.isEmpty()) //切换到队列
		{
			if(mBSQueue != null)
				mSubL2ZbLayout.addView(mBSQueue);
		}
		else {
			if (mZbLevel2 != null)
				mSubL2ZbLayout.addView(mZbLevel2);
		}
		// SetL2Zb is called even when switching to the queue, in which case the chart gets the
		// empty ID.
		if(mZbLevel2 != null) {
			mZbLevel2.SetL2Zb(szZbJcID);
		}
	}

	/**延时设置首个指标，仅在指标图尚未设置指标时生效*/
	private void InitZbLevel2DataByDelayed() {
		if (mHandler == null || mL2ZbInfoList == null) return;
		// Runs 150 ms later on mHandler. This path only runs when the queue is hidden, so index 0
		// is an indicator: "QDL" without IsUseQsL2, or "BY" with it. The IsZBTypeEmpty check keeps
		// an indicator chosen in the meantime from being overwritten.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				String szZbJcID = mL2ZbInfoList.get(0).mZbJcID;
				if(mZbLevel2 != null && mZbLevel2.IsZBTypeEmpty() && szZbJcID != null) {
					mZbLevel2.SetL2Zb(szZbJcID);
				}
			}
		},150);

	}

	/**
	 * 获取买卖盘队列，通知控件更新视图
	 */
	public void GetBSQueueUpdate()
	{
		if(mBSQueue != null)
		{
			mBSQueue.OnCtrlNotify(268464173,null);
		}
	}

	/**
	 * 处理HPK_STK_DATA_UPDATE_NOITFY 附带信息：买卖盘，买卖队列更新
	 */
	public void ProcessHQDataMaintainNotify(String szExrtaInfo){
		if(TextUtils.isEmpty(szExrtaInfo)){
			return;
		}
		if(TextUtils.equals(szExrtaInfo, "QueueUpdate")){
			GetBSQueueUpdate();
		}
	}


	/**
	 * 控件销毁的时候调用
	 */
	public void ExitView() {

	}

	/**
	 * 更新整个控件数据内容
	 * szCode :品种代码
	 * szZqmc :品种名称
	 * iSetcode :市场代码
	 */
	public void SetZqInfo(int iSetcode, String szCode, String szZqmc)
	{
		mSetcode = iSetcode;
		mszCode = szCode == null ? "":szCode;
		mszZqmc = szZqmc == null ? "":szZqmc;
		// Each control is updated only if it was created; the queue is absent when HIDEZSTBSQUEUE
		// is set.
		if(mBSQueue != null)
			mBSQueue.SetHqCtrlStkInfoEx(mszCode, mszZqmc, mSetcode);
		if(mZbLevel2 != null) {
			mZbLevel2.SetHqCtrlStkInfoEx(mszCode, mszZqmc, mSetcode);
		}
	}

	/**
	 * Pairs a label shown in the strip with the indicator ID passed to SetL2Zb; an empty ID stands
	 * for the queue.
	 */
	public class L2ZbInfo
	{
		public String mZbName;
		public String mZbJcID;
		public L2ZbInfo(String Name, String Id)
		{
			mZbName = Name;
			mZbJcID = Id;
		}
	}
}
