/*
 * Builds a vertical panel with a title bar above a buy/sell queue control, and keeps both children
 * showing one security. The constructor registers for "xxpkdatachange" web notifications and then
 * builds the views. SetZqInfo stores the market code, code and name, and passes them to both
 * children. Notifications arrive in onSendOper and go to ProcessXxpkDataChange, which refreshes
 * the queue only when the notified code and market match the current ones.
 * ProcessHQDataMaintainNotify passes "QueueUpdate" notices on to the queue, and ExitView sets a
 * flag so that later callbacks are ignored, then removes the registration.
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
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.View.mobileBSQueueZszq;

import org.json.JSONObject;

/**
 * 说明：底部队列界面
 */
public class UIFstBottomViewL2QueueExV3 implements IRegWebInterface {
	private mobileBSQueueZszq mBSQueue = null; // 买卖盘
	private LinearLayout mLayout = null;
	private UIHqBSQueueTitleBarExV3 mTitleBar = null;
	private String mszCode = "";// 当前显示的品种代码
	private String mszZqmc = "";// 当前品种名称
	private int mSetcode = 0;// 市场代码
	/**
	 * Color domain that tdxColorSetV2 reads the panel background from; field initialisation sets
	 * it before InitView reads it.
	 */
	private String mszColorDomain = "GGBSQUEUE_ZSZQ";
	// 页面关闭后不再响应数据通知
	private boolean mbViewExitFlag = false;
	/**
	 * Kept only to pass into mBSQueue.InitControl, so it must be assigned before InitView runs.
	 */
	private long nNativeViewPtr;
	private Handler mHandler;
	private Context mContext;
	private UIViewBase mViewBase;
	private Bundle mBundleData;

	/**
	 * 构造函数 控件创建的时候调用
	 *
	 * @param id              控件ID
	 * @param ptr             框架和引擎之间交互对象地址 在控件中要向引擎框架发送数据的时候需要使用此结构
	 * @param handle          消息处理类
	 * @param context         来自于view所在的Activity
	 * @param viewBase        获取View所在的UIViewBase对象
	 * @param subcode         内部进行区分的代码
	 * @param ex_attr         扩展属性内容
	 * @param attribute_datas 在ex_attr基础上扩展的内容
	 */
	public UIFstBottomViewL2QueueExV3(int id, long ptr, Handler handle, Context context, UIViewBase viewBase,
			int subcode, Bundle ex_attr, JSONObject attribute_datas){
		nNativeViewPtr = ptr;
		mHandler = handle;
		mContext = context;
		mViewBase = viewBase;
		mBundleData = ex_attr;
		// Registration happens before the views exist. A notification arriving in between finds
		// mszCode empty, so ProcessXxpkDataChange returns without a refresh.
		RegisterMsgListener();
		// The returned layout is not used here, because InitView also stores it in mLayout, which
		// GetShowView returns.
		InitView(handle,context);
	}

	public View InitView(Handler handle, Context context) {
		mLayout = new LinearLayout(context);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain,"BackColor"));
		mTitleBar = new UIHqBSQueueTitleBarExV3(handle,context,mViewBase);
		mTitleBar.SetLeftTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(31));
		mBSQueue = new mobileBSQueueZszq(context);
		mBSQueue.InitControl(View.generateViewId(),nNativeViewPtr,handle,context,mViewBase);
		mBSQueue.SetSmallMode();
		// The title bar gets a fixed height of GetValueByVRate(42) and a left margin only; the
		// queue below fills the rest, with left and right margins of GetValueByVRate(6).
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				tdxAppFuncs.getInstance().GetValueByVRate(42));
		lp1.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(6), 0, tdxAppFuncs.getInstance().GetValueByVRate(0), 0);

		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		lp2.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(6),0,tdxAppFuncs.getInstance().GetValueByVRate(6),0);
		mLayout.addView(mTitleBar.GetShowView(), lp1);
		mLayout.addView(mBSQueue, lp2);
		return mLayout;
	}

	public View GetShowView() {
		return mLayout;
	}

	public void SetZqInfo(int iSetcode, String szCode, String szZqmc)// 设置品种信息
	{
		mSetcode = iSetcode;
		// A null code or name is stored as an empty string. An empty mszCode makes
		// ProcessXxpkDataChange skip every refresh until a real code is set.
		mszCode = szCode == null ? "":szCode;
		mszZqmc = szZqmc == null ? "":szZqmc;
		if(mBSQueue != null) {
			// SetHLNum(2, 5) is applied again on every call, before the new security is handed to
			// the queue.
			mBSQueue.SetHLNum(2, 5);
			mBSQueue.SetHqCtrlStkInfoEx(mszCode, mszZqmc, mSetcode);
		}
		if(mTitleBar != null)
		{
			mTitleBar.SetZqInfo(mSetcode,mszCode,mszZqmc);
		}
	}

	/**
	 * 处理HPK_STK_DATA_UPDATE_NOITFY 附带信息：买卖盘，买卖队列更新
	 */
	public void ProcessHQDataMaintainNotify(String szExrtaInfo){
		if(TextUtils.isEmpty(szExrtaInfo)){
			return;
		}
		// Only the exact "QueueUpdate" tag triggers a queue redraw; any other extra info is
		// ignored.
		if(TextUtils.equals(szExrtaInfo, "QueueUpdate")){
			GetBSQueueUpdate();
		}
	}

	private void GetBSQueueUpdate()
	{
		if(mBSQueue != null)
		{
			// Sends the queue control a fixed notify code with no payload; the ZB panel uses the
			// same call for its queue update.
			mBSQueue.OnCtrlNotify(268464173, null);
		}
	}

	/**
	 * 控件销毁的时候调用
	 */
	public void ExitView() {
		// The flag is set before unregistering, so onSendOper drops any callback that still
		// arrives.
		mbViewExitFlag = true;
		UnRegisterMsgListener();
	}
	/** 注册消息监听 */
	private void RegisterMsgListener() {
		tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this, "xxpkdatachange", "");
	}
	/**取消注册监听*/
	private void UnRegisterMsgListener() {
		tdxAppFuncs.getAppCoreInInstance().UnRegisterSubscribeObj(this,"xxpkdatachange");
	}
	/**监听回调事件
	 * @see IRegWebInterface
	 * */
	@Override
	public void onSendOper(String szOper, String szType, String szCallInfo) {
		if(szType == null){
			return;
		}
		// Checked after the null guard, so callbacks that arrive after ExitView never reach the
		// refresh.
		if(mbViewExitFlag) return;
		if(szType.contentEquals("xxpkdatachange")){
			ProcessXxpkDataChange(szCallInfo);
		}

	}
	/**处理数据变化通知，与当前品种不符时不刷新，否则刷新当前品种*/
	private void ProcessXxpkDataChange(String szCallInfo){
		if(TextUtils.isEmpty(szCallInfo)){
			return;
		}
		String szZqCode = "";
		int nSetCode = 0;
		try {
			// Example: {"ZQCODE":"X1","setcode":1} refreshes only when mSetcode is 1 and mszCode
			// is "X1". A missing setcode reads as 0, and a missing ZQCODE reads as empty, which
			// returns.
			JSONObject jsonObject = new JSONObject(szCallInfo);
			szZqCode = jsonObject.optString("ZQCODE","");
			nSetCode = jsonObject.optInt("setcode", 0);
			if(TextUtils.isEmpty(szZqCode) || TextUtils.isEmpty(mszCode)){
				return;
			}
			if(mSetcode != nSetCode){
				return;
			}
			if(!TextUtils.equals(mszCode,szZqCode)){
				return;
			}
		}catch (Exception e){
		}
		if(mBSQueue != null){
			mBSQueue.FocusRefresh();
		}
	}

	@Override
	public int GetRegWebType() {
		return 2;
	}
}
