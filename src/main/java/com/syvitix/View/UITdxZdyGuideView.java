/*
 * Shows a swipeable tab bar whose pages are child views built from the child items of the base
 * item. The tab order is merged from a locally stored edit list and the configured children.
 * InitView loads the items, picks the first tab, applies run parameters to the guide view and
 * registers an adapter listener. That listener creates pages through OnCreateViewPagerItem and
 * reports page switches to OnGuideScrollChanged. Created child views are cached by page number,
 * and lifecycle, notify, callback and activity-result events are forwarded to the guide's current
 * child. The initial-tab data comes from the bundle passed to setBundleData, so it only takes
 * effect when that call comes before InitView.
 */
package com.syvitix.View;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.javaControlV2.tdxZdyListViewClickProcess;
import com.syvitix.tdxMsgZx.tdxGuideViewEx;
import com.syvitix.tdxUtil.tdxSharedReferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 自定义滑动列表
public class UITdxZdyGuideView extends UITdxZdyView implements IRegWebInterface
{
	/**
	 * Owns the pager, tab titles and the more/fixed button; most work in this class is delegated
	 * to it.
	 */
	protected tdxGuideViewEx mZdyGuideView = null;
	/**
	 * Index into mShowItemList of the selected page. It is set from TabFirstNo, from a matching
	 * InitItemID, and on each page switch.
	 */
	protected int mCurNo = 0;
	/**
	 * Refers to mTdxBaseItemInfo after LoadZdyItemInfo; its children supply the tabs.
	 */
	protected tdxItemInfo mGuideItemInfo;
	/**
	 * Item named by the MoreID run parameter. It is dropped from the tab list and runs through the
	 * click process when the button is pressed.
	 */
	protected tdxItemInfo mMoreBtnItemInfo;
	/**
	 * Item named by the FixID run parameter; while it is set, the button selects the last tab.
	 */
	protected tdxItemInfo mFixBtnItemInfo;
	/**
	 * Tabs in display order: HoldPlace -1 items first, then normal visible items, then HoldPlace 1
	 * items. Page numbers equal indexes in this list.
	 */
	protected ArrayList<tdxItemInfo> mShowItemList;
	/**
	 * Stays true until the current page is created while the view is active, so only that first
	 * creation carries a refresh request. It is set again when switching to a page with no view
	 * yet.
	 */
	protected boolean mbFirstRun = true;
	protected int mFirstItemNo = 0;
	protected String mFunId = "";
	/**
	 * Child views keyed by page number, used to exit replaced or remaining views and to reset
	 * their first-activity flags.
	 */
	protected SparseArray<UIViewBase> mCahceViewBaseList = null;

	/**
	 * Set when RecordLastState is "1"; InitState then keeps the current tab instead of returning
	 * to the first.
	 */
	private boolean mbRecordLastStat = false;
	tdxSharedReferences mSharedReference;

	protected tdxZdyListViewClickProcess theZdyListViewClickProcess;
	public UITdxZdyGuideView(Context context)
	{
		super(context);
		mbManageChildViewAuto = false;
		mZdyGuideView = new tdxGuideViewEx(mContext);
		
		mShowItemList = new ArrayList<tdxItemInfo>();
		
		mSharedReference = new tdxSharedReferences(context);
		//系统点击处理
		theZdyListViewClickProcess = (tdxZdyListViewClickProcess) tdxAppFuncs.getInstance().GetItemInfoClickProcess();
		mCahceViewBaseList = new SparseArray<UIViewBase>();
		// This subscription makes onSendOper rebuild the tabs after a tab edit; ExitView removes
		// it.
		tdxAppFuncs.getInstance().RegisterSubscribeObj(this,"ZDYTABEDIT","");
	}


	@Override
	public View InitView(Handler handler, Context context)
	{
		super.InitView(handler, context);
		
		if(tdxAppFuncs.getInstance().IsXGMode()){
			// Account-change subscriptions are added only in XG mode, when the base item has an
			// SC_HGT child and HIDEZHTINFO is 1; ExitView removes them without checking for
			// SC_HGT.
			if(mTdxBaseItemInfo!=null && mTdxBaseItemInfo.FindChildItemNo("SC_HGT")!=-1){
				if(tdxAppFuncs.getInstance().GetQsCfgIntFrame("HIDEZHTINFO", 0)==1) {
					tdxAppFuncs.getInstance().RegisterSubscribeObj(this,"TdxExitAllZJZH","");
					tdxAppFuncs.getInstance().RegisterSubscribeObj(this,"TdxLoginZJZH","");
					tdxAppFuncs.getInstance().RegisterSubscribeObj(this,"TdxExitZJZH","");
				}
			}
		}
		
		
		//-------加载自定义节点-----------------
		LoadZdyItemInfo();
		// Must follow LoadZdyItemInfo, because it searches the freshly built mShowItemList for
		// InitItemID.
		ResetFirstItemNo();
		//=-----------------------------------
		//保留上次位置
		if (mTdxBaseItemInfo != null && TextUtils.equals(mTdxBaseItemInfo.getRunParamValue("RecordLastState"), "1")) 
		{
			mbRecordLastStat = true;
		}

		//导航页运行参数
		if (mGuideItemInfo != null)
		{
			//不支持滑动
			String strHLoadFlag =  mGuideItemInfo.getRunParamValue("NoScroll");
			// Any non-empty value other than "0" turns off touch scrolling.
			if (strHLoadFlag != null && !strHLoadFlag.isEmpty()  && !strHLoadFlag.equals("0"))
			{
				mZdyGuideView.setCanTouchScroll(false);
			}
			if(mGuideItemInfo.getRunParamValue("UseColorDomain").equals("1"))
			{
				mZdyGuideView.SetUseColorDomain(mGuideItemInfo.mColorDomain,mGuideItemInfo.mSizeDomain);
			}
			if (mGuideItemInfo.getRunParamValue("GMGFlag").equals("1"))
			{
				mZdyGuideView.setGMGFlag(true);
			}
			//TabPicSuffix
			String strTabPic = mGuideItemInfo.getRunParamValue("TabPicSuffix");
			if (!TextUtils.isEmpty(strTabPic))
			{
				mZdyGuideView.setTabPicSuffix(strTabPic);
			}
			
		}

		// With neither item there is no button. A fixed item switches the button to fixed type and
		// takes priority for the type. A more item still sets the button text, even alongside a
		// fixed item.
		if (mMoreBtnItemInfo == null&&mFixBtnItemInfo==null)
		{
			mZdyGuideView.SetNoMoreBtn();
		}
		else if(mFixBtnItemInfo!=null)
		{
			mZdyGuideView.SetFixBtnType();
			mZdyGuideView.SetFixBtnText(mFixBtnItemInfo.mstrTitle);
		}
		if (mMoreBtnItemInfo!=null	)
		{
			mZdyGuideView.SetMoreBtnText(mMoreBtnItemInfo.mstrTitle);
		}
		
		mZdyGuideView.SetOwner(this);
		mZdyGuideView.SetTdxGuideViewAdpterListener(new tdxGuideViewEx.tdxGuideViewAdpterListener()
		{
			@Override
			public View onInstantiateItem(int iPageNo)//创建view
			{
				Bundle pBundleData = null;
				// Each page gets its own copy of the init bundle. The reopen keys are removed from
				// the original only when the current page is created, so copies made before that
				// still carry them.
				if (mInitBundleData != null)
				{
					pBundleData = new Bundle(mInitBundleData);
					if (mInitBundleData.getBoolean("FromJYReopen", false) && mCurNo == iPageNo)//当前页创建后清除重开参数
					{
						mInitBundleData.remove("FromJYReopen");
						mInitBundleData.remove("WebCallOpenParam");

						mInitBundleData.remove("zqdm");
						mInitBundleData.remove("domain");
					}
						
				}
				return OnCreateViewPagerItem(iPageNo, pBundleData);
			}

			@Override
			public void onDestroyItem(Object arg1) 
			{
				DestroyViewPagerItem(arg1);
			}

			@Override
			public int onGetItemPosition(Object arg1) 
			{
				
				return 0;
			}

			@Override
			public void onPause(View arg1)
			{
				
			}

			@Override
			public void onScollChanged(int iPageNo)
			{
				OnGuideScrollChanged(iPageNo);
			}

			@Override
			public void onStart(View arg1) 
			{
				
			}
			
		});
		
		// Pages are created lazily by the guide through the adapter callbacks above.
		SetShowView(mZdyGuideView.GetShowView());
		
		//内容
		mZdyGuideView.CleanGdTitleList();
		mZdyGuideView.CleanDynTitleList();
		if(mShowItemList!=null&&mShowItemList.size()!=0)
		{
			for (int i = 0; i < mShowItemList.size(); i++)
			{
				mZdyGuideView.AddGdTitle(mShowItemList.get(i).mstrTitle);
				mZdyGuideView.AddGdTitleImage(mShowItemList.get(i).mstrImage);
			}
		}
		//初始化页号
		if (mCurNo != 0)
		{
			mZdyGuideView.SetCurrentItem(mCurNo);
		}
		
		mZdyGuideView.NotifyDataSetChanged();
		return mZdyGuideView.GetShowView();

	}

	@Override
	public boolean OnWindowChanged()
	{
		super.OnWindowChanged();
		mZdyGuideView.onWindowChanged();
		return true;
	}

	@Override
	public void InitState()
	{
		super.InitState();
		// 保留上次位置
		if (!mbRecordLastStat)
		{
			mCurNo = 0;
			ResetFirstItemNo();
			mZdyGuideView.SetCurrentItem(mCurNo);
			mbFirstRun = true;
			mZdyGuideView.NotifyDataSetChanged();
		}
		
	}

	@Override
	public void ResetColorSet()
	{
		super.ResetColorSet();
		mZdyGuideView.ResetColorSet();
	}

	
	/**
	 * Builds the child view for a page through CreateZdyView. iSendRefreshMsg is -1 except on the
	 * first creation of the current page while active. For example, with mCurNo 1 and pages 0, 1
	 * and 2 created, only page 1 receives 1. A later re-creation of page 1 receives -1 until
	 * mbFirstRun is set again.
	 */
	protected View OnCreateViewPagerItem(int iPageNo, Bundle pBundleData)
	{
		int iSendRefreshMsg  = -1;
		if (mViewActivityFlag)
		{
			if (iPageNo == mCurNo && mbFirstRun)
			{
				iSendRefreshMsg = mCurNo;
				mbFirstRun = false;
			}
		}
		if (pBundleData != null)
		{
			// Removed only from this page's copy; the stored init bundle keeps it.
			pBundleData.remove("OpenFromOtherApp");
		}
		
		View pView = CreateZdyView(this, mContext,
				mGuideItemInfo, mShowItemList,
				iPageNo, iSendRefreshMsg, pBundleData);//创建子视图
		if (pView != null)
		{
			// The view's tag carries its UIViewBase; views without one get no creator listener and
			// are not cached.
			Object pobj = pView.getTag();
			if (pobj instanceof UIViewBase)
			{
				UIViewBase pUIViewBase  = (UIViewBase) pobj;
				pUIViewBase.SetTdxCreatorListener(mCreatorListener);
				// Pages are cached by page number. If a different view was cached for this page,
				// it is exited first: fully when the view manager does not report the old view as
				// resident, otherwise only virtually.
				UIViewBase pUIViewBaseOld = mCahceViewBaseList.get(iPageNo);
				if((pUIViewBaseOld!=null)&&!pUIViewBaseOld.equals(pobj))
				{
					//不在常驻内存中，退出视图
					if(!tdxAppFuncs.getInstance().GetViewManage().IsResidentView(pUIViewBaseOld))
					{
						pUIViewBaseOld.ExitView();
					}else{
						pUIViewBaseOld.vitualExitView();
					}
				}
				mCahceViewBaseList.put(iPageNo, pUIViewBase);
			}
		}
		return pView;
	}

	/**
	 * Deactivates the view the guide reports as current, then activates the view for iPageNo. It
	 * clears that view's first-activity flag beforehand so that activation acts as a first
	 * activation.
	 */
	protected void OnGuideScrollChanged(int iPageNo)
	{
		//原页面暂停
		UIViewBase pUIViewBase = mZdyGuideView.GetCurViewBase();
		if (pUIViewBase != null)
		{
			pUIViewBase.tdxUnActivity();
		}
		//当前页激活
		UIViewBase pUIViewBaseNew = mZdyGuideView.GetViewBase(iPageNo);
		if (pUIViewBaseNew != null)
		{
			pUIViewBaseNew.ResetFirstActivityFlag();
			pUIViewBaseNew.tdxActivity();
			//TAB切换通知外部,用于子函数交互通知
			if(mOemListener!=null)
			{
				tdxItemInfo theItemInfo = pUIViewBaseNew.GetBaseItemInfo();
				// When a listener is set and the new page has no item info, the method returns
				// here, before mCurNo and TdxCurViewInfo are updated.
				if(theItemInfo==null)
					return;
				tdxCallBackMsg theBackMsg = new tdxCallBackMsg("TABCHANGED");
				theBackMsg.SetParam(theItemInfo.mstrID);
				mOemListener.onOemNotify(theBackMsg.GetMsgObj());
			}
			mCurNo = iPageNo;
			
			sendCurViewInfo();
		}
		else
		{
			// The page has no view yet, so its coming creation will carry the refresh request.
			mbFirstRun = true;
			mCurNo = iPageNo;
		}

	}

	/**
	 * Rebuilds mShowItemList by grouping items. Entries in the stored JSON array come first, in
	 * stored order within each group. Configured children are appended to their group if they are
	 * not already present. For example, configured children A, B (HoldPlace -1) and C with stored
	 * [{C,0},{A,0}] give [B, C, A].
	 */
	protected void LoadZdyItemInfo()
	{
		//=================加载自定义节点==================
		mShowItemList.removeAll(mShowItemList);
		mGuideItemInfo = this.mTdxBaseItemInfo;
		if (mGuideItemInfo != null && mGuideItemInfo.mChildList != null&&mGuideItemInfo.mChildList.size()!=0)
		{
			String theMoreID = mGuideItemInfo.getRunParamValue("MoreID");
			if(theMoreID !=null&&!theMoreID.isEmpty())
			{
				mMoreBtnItemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(theMoreID);
			}
			String lsFixID = mGuideItemInfo.getRunParamValue("FixID");
			if(lsFixID !=null&&!lsFixID.isEmpty())
			{
				mFixBtnItemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(lsFixID);
			}
			ArrayList<tdxItemInfo> hArray = new ArrayList<>();
			ArrayList<tdxItemInfo> bArray = new ArrayList<>();
			ArrayList<tdxItemInfo> nArray = new ArrayList<>();
			//获取本地存储的数据
			String strStorage = mSharedReference.getStringValue(mGuideItemInfo.GetTabEditID());
			if (strStorage != null && !strStorage.isEmpty())
			{
				try
				{
					JSONArray jsonArray = new JSONArray(strStorage);
					int length = jsonArray.length();
					//res里配的顺序是否显示按本地保存为准
					for (int i = 0; i < length; i++)
					{
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						String key = jsonObject.optString("ID");//ID，对应res里配的key
						int HideFlag = jsonObject.optInt("HideFlag");//HideFlag 0显示；1隐藏
						tdxItemInfo theItemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(key);
						if(theItemInfo!=null)
						{
							theItemInfo.SetHideFlag(HideFlag);
							// Stored held items join their group whatever their HideFlag; only
							// normal items need HideFlag 0.
							if (theItemInfo.getRunParamValue("HoldPlace").equals("-1"))//左侧常显
							{
								hArray.add(theItemInfo);
							}
							else if (theItemInfo.getRunParamValue("HoldPlace").equals("1"))//右侧常收
							{
								bArray.add(theItemInfo);
							}
							else
							{
								if(HideFlag== 0)
								{
									nArray.add(theItemInfo);
								}
							}

						}
					}
				}
				catch (JSONException e)
				{
					// On a parse error, the entries read before it stay in their groups and the
					// configured children are still merged below.
					e.printStackTrace();
				}

			}
			for (int i = 0; i < mGuideItemInfo.mChildList.size(); i++)
			{
				tdxItemInfo theSubItemInfo = mGuideItemInfo.mChildList.get(i);
				if (theSubItemInfo.getRunParamValue("HoldPlace").equals("-1") && !hArray.contains(theSubItemInfo))
				{
					hArray.add(theSubItemInfo);
				}
				else if (theSubItemInfo.getRunParamValue("HoldPlace").equals("1") && !bArray.contains(theSubItemInfo))
				{
					bArray.add(theSubItemInfo);
				}
				else if (!theSubItemInfo.IsHideItem() && !nArray.contains(theSubItemInfo))
				{
					nArray.add(theSubItemInfo);
				}

			}
			mShowItemList.addAll(hArray);
			mShowItemList.addAll(nArray);
			mShowItemList.addAll(bArray);

			if (mMoreBtnItemInfo != null)
			{
				// The more item is removed after ordering, so the items after it shift down one
				// page.
				mShowItemList.remove(mMoreBtnItemInfo);//更多不显示，只是作为一个功能按钮来使用
			}
		}
		// Runs even when there are no children; it then sends nothing, because mGuideItemInfo is
		// null or the list is empty.
		sendCurViewInfo();
	}

	protected void sendCurViewInfo()
	{
		// Publishes the ID and TITLE of the selected tab as TdxCurViewInfo; an out-of-range mCurNo
		// sends nothing.
		if(mGuideItemInfo!=null&&mShowItemList!=null&&mCurNo>=0&&mCurNo<mShowItemList.size())
		{
			tdxItemInfo theSubItemInfo = mShowItemList.get(mCurNo);
			if(theSubItemInfo==null)
				return;
			try	{
				JSONObject jobject = new JSONObject();
				jobject.put("ID",theSubItemInfo.mstrID);
				jobject.put("TITLE",theSubItemInfo.mstrTitle);
				tdxAppFuncs.getInstance().SendSubscribeNotification("TdxCurViewInfo", jobject.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	// /////////////////////////////////////
	// 父节点通知过来
	@Override
	public int onNotify(int iNotifyID, tdxParam theParam, long lPrivateParam)
	{
		switch (iNotifyID)
		{
		case 0x5000008C:// 更多/固定按钮点击
			if (mMoreBtnItemInfo != null)
			{
				theZdyListViewClickProcess.onClickZdyListItem(mMoreBtnItemInfo);
			}
			if (mFixBtnItemInfo != null)
			{
				// With a fixed item, the button jumps to the last tab in mShowItemList.
				mZdyGuideView.SetCurrentItem(mShowItemList.size() - 1);
			}
			break;
		case 0x50000094:
			break;
		case 0x5000107E:
			try {
				// Parameter 0 chooses the handling: 1 sends a handler message carrying DYHTX, and
				// any other number is forwarded to the current child. A non-numeric value is
				// caught and ignored.
				int itemType = Integer.parseInt(theParam.getParamByNo(0));
				if (itemType == 1) {
					Bundle pBundle = new Bundle();
					pBundle.putString("tdxItemInfo", "DYHTX");
					Message theMsg = new Message();
					theMsg.what = 0x50000001;
					theMsg.arg1 = 0x63090000;
					theMsg.arg2 = 2;
					theMsg.setData(pBundle);
					mHandler.sendMessage(theMsg);
				} else {
					UIViewBase pUIViewBase = mZdyGuideView.GetCurViewBase();
					if (pUIViewBase != null) {
						pUIViewBase.onNotify(iNotifyID, theParam, lPrivateParam);
					}
				}
			}catch(Exception e){
			}
			break;
		case 0x5000108A:
			String code = theParam.getParamByNo(0);
			if (!TextUtils.isEmpty(code)){
				if(mInitBundleData!=null)
				{
					// Stored as InitItemID so the next ResetFirstItemNo selects the tab with this
					// ID.
					mInitBundleData.putString("InitItemID",code);
				}
			}
			break;
		default:
			UIViewBase pUIViewBase = mZdyGuideView.GetCurViewBase();
			if (pUIViewBase != null)
			{
				pUIViewBase.onNotify(iNotifyID, theParam, lPrivateParam);
			}
			break;
		}

		// Every case, including those handled above, also reaches the base implementation.
		return super.onNotify(iNotifyID, theParam, lPrivateParam);
	}
//=============================================================
	@Override
	protected int onCallBackMsgNotify(JSONObject pCallBackMsg)
	{
		String strMsgType = pCallBackMsg.optString("MSGTYPE");
		if(TextUtils.isEmpty(strMsgType))
			return -1;
		// SetSCSelTab selects the first tab whose ID equals PARAM0; with no match the selection is
		// unchanged. An empty PARAM0 returns 0 without calling the base.
		if(TextUtils.equals(strMsgType,"SetSCSelTab"))
		{
			String strTabID = pCallBackMsg.optString("PARAM0");
			if(TextUtils.isEmpty(strTabID))
				return 0;
			if(mShowItemList!=null&&mShowItemList.size()>0)
			{
				for(int i=0;i<mShowItemList.size();i++)
				{
					boolean isEqual = TextUtils.equals(mShowItemList.get(i).mstrID,strTabID);
					if(isEqual)
					{
						mZdyGuideView.SetCurrentItem(i);
						break;
					}				
				}
			}	
		}

		return super.onCallBackMsgNotify(pCallBackMsg);
	}
	
//=============================================================
	// 父节点通知消息处理
	@Override
	public int OnParentNotify(Message pMsg)
	{
		if (pMsg.what == 0x1000D051)// 滑动控制
		{

			if(pMsg.obj!=null&&pMsg.obj instanceof tdxParam)
			{
				// "STOP" turns off touch scrolling and any other value turns it on; the message is
				// then still forwarded to the child.
				String strTmp = ((tdxParam)pMsg.obj).getParamByNo(0);
				if(strTmp.contentEquals("STOP"))
					mZdyGuideView.setCanTouchScroll(false);
				else
					mZdyGuideView.setCanTouchScroll(true);
			}
		}
		UIViewBase pUIViewBase = mZdyGuideView.GetCurViewBase();
		// Returns 1 only when the current child reports the message as handled.
		if (pUIViewBase != null && pUIViewBase.OnParentNotify(pMsg) == 1)
			return 1;
		
		return 0;
	}

	@Override
	public void onHqRefresh()
	{
		super.onHqRefresh();
		// The base refresh runs first, then only the visible child is refreshed; other cached
		// pages are not.
		UIViewBase pUIViewBase = mZdyGuideView.GetCurViewBase();
		if (pUIViewBase != null)
		{
			pUIViewBase.onHqRefresh();
		}
	}
//=========================================================
	// 激活
	@Override
	public void tdxActivity()
	{
		// Activation, reactivation and deactivation reach only the guide's current child, after
		// the base has run.
		super.tdxActivity();
		UIViewBase pUIViewBase = mZdyGuideView.GetCurViewBase();
		if (pUIViewBase != null)
		{
			pUIViewBase.tdxActivity();
			
		}
	}
	// 再次激活
	@Override
	public void tdxReActivity()
	{
		super.tdxReActivity();
		UIViewBase pUIViewBase = mZdyGuideView.GetCurViewBase();
		if (pUIViewBase != null)
		{
			pUIViewBase.tdxReActivity();
		}
	}

	// 暂停
	@Override
	public void tdxUnActivity()
	{
		super.tdxUnActivity();
		UIViewBase pUIViewBase = mZdyGuideView.GetCurViewBase();
		if (pUIViewBase != null)
		{
			pUIViewBase.tdxUnActivity();
		}
	}
//==============================================================
	// 回调消息同时转发给当前子视图
	@Override
	public int SendCallBackMsg(JSONObject pCallBackMsg)
	{
		// The current child gets the message first, but the result returned is the base
		// implementation's.
		UIViewBase pUIViewBase = mZdyGuideView.GetCurViewBase();
		if (pUIViewBase != null)
		{
			pUIViewBase.SendCallBackMsg(pCallBackMsg);
		}
	
		return super.SendCallBackMsg(pCallBackMsg);
	}
//=============================================================
	// 主动退出视图, 释放对应的资源
	@Override
	public void ExitView()
	{
		super.ExitView();
		//取消订阅
		tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this,"ZDYTABEDIT");

		//-----------------
		mZdyGuideView.CleanFragment();
		//cache
		if(mCahceViewBaseList!=null)
		{
			for(int i =0; i<mCahceViewBaseList.size();i++)
			{
				UIViewBase pUIViewBase  = mCahceViewBaseList.valueAt(i);
				//不在常驻内存中，退出视图
				if(pUIViewBase!=null)
				{
					if(!tdxAppFuncs.getInstance().GetViewManage().IsResidentView(pUIViewBase))
					{
						pUIViewBase.ExitView();
					}else{
						pUIViewBase.vitualExitView();
					}
				}
			}
		}

		if(tdxAppFuncs.getInstance().IsXGMode()){
			if(mTdxBaseItemInfo!=null && tdxAppFuncs.getInstance().GetQsCfgIntFrame("HIDEZHTINFO", 0)==1){
				tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this,"TdxExitAllZJZH");
				tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this,"TdxLoginZJZH");
				tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this,"TdxExitZJZH");
			}
		}


	}
//=============================================================
	//设置初始化数据
	protected Bundle mInitBundleData;
	@Override
	public void setBundleData(Bundle pFunCfgBundeData)
	{
		super.setBundleData(pFunCfgBundeData);
		// The bundle is kept by reference, so the later removals of InitItemID and the reopen keys
		// change the caller's bundle too.
		mInitBundleData = pFunCfgBundeData;
		if(mInitBundleData!=null)
		{
			String strTabFirstID = pFunCfgBundeData.getString("TabFirstNo");
			if(	strTabFirstID!=null&&!strTabFirstID.isEmpty())
			{
				try
				{
					// A non-numeric TabFirstNo is ignored and mCurNo keeps its previous value.
					mCurNo = Integer.parseInt(strTabFirstID);
				}catch(Exception e)
				{
					
				}
				
			}
			// Runs even without TabFirstNo, copying whatever mCurNo already holds.
			mFirstItemNo = mCurNo;
			mFunId = pFunCfgBundeData.getString("Funid");
		}
		
	}
//=====================================================
	//重置第一个
	protected void ResetFirstItemNo()
	{
		// InitItemID is used at most once: it is removed after the search whether or not a tab
		// matched.
		if(mInitBundleData==null)
			return;
		//外部指定的初始项
		if(mInitBundleData.containsKey("InitItemID"))
		{
			String strInitItemID = mInitBundleData.getString("InitItemID");
			
			if(!TextUtils.isEmpty(strInitItemID))
			{
				if(mShowItemList!=null&&mShowItemList.size()>0)
				{
					for(int i=0;i<mShowItemList.size();i++)
					{
						boolean isEqual = TextUtils.equals(mShowItemList.get(i).mstrID,strInitItemID);
						if(isEqual)
						{
							mCurNo = i;
							mFirstItemNo = i;
							break;
						}				
					}
				}	
			}
		}
		mInitBundleData.remove("InitItemID");
	}
	//====================================================
	//重置子视图激活标识
	@Override
	public void ResetFirstActivityFlag()
	{
		// Also resets every cached child, not only the visible one, so each of them acts as newly
		// activated next time.
		super.ResetFirstActivityFlag();
		if(mCahceViewBaseList!=null)
		{
			for(int i =0; i<mCahceViewBaseList.size();i++)
			{
				UIViewBase pUIViewBase  = mCahceViewBaseList.valueAt(i);
				if(pUIViewBase!=null)
					pUIViewBase.ResetFirstActivityFlag();
				
			}
		}
	}
	// ================================================================
		// requestCode:请求码，resultCode:结果码
		// data:数据
		@Override
		public int onActivityResult(int requestCode, int resultCode, Intent data) {
			// When a current child exists, its result is returned and the base implementation is
			// skipped.
			UIViewBase pUIViewBase = mZdyGuideView.GetCurViewBase();
			if(pUIViewBase != null){
				return pUIViewBase.onActivityResult(requestCode, resultCode, data);
			}else{
				return super.onActivityResult(requestCode, resultCode, data);
			}
		}
	// ================================================================
	@Override
	public void onSendOper(String mstrServiceID, String mstrTitle, String mstrInfo) {
		if(TextUtils.isEmpty(mstrTitle))
			return;
		if(TextUtils.equals(mstrTitle,"ZDYTABEDIT")){
			// Reacts only to edits of this guide's own tab-edit ID. The tab list is reloaded and
			// the previously selected item is kept by ID, falling back to tab 0. For example, tabs
			// [A,B,C] with C selected, edited to [C,A,B], select page 0.
			if(mGuideItemInfo!=null&&TextUtils.equals(mGuideItemInfo.GetTabEditID(),mstrInfo)){
				tdxItemInfo nowItem = null;
				if(mShowItemList!=null && mShowItemList.size()>0){
					if(mShowItemList.size()>mCurNo){
						nowItem = mShowItemList.get(mCurNo);
					}
				}
				LoadZdyItemInfo();
				mZdyGuideView.CleanGdTitleList();
				mZdyGuideView.CleanDynTitleList();
				int nextNo = 0;
				if(mShowItemList!=null&&mShowItemList.size()!=0){
					for (int i = 0; i < mShowItemList.size(); i++)
					{
						mZdyGuideView.AddGdTitle(mShowItemList.get(i).mstrTitle);
						mZdyGuideView.AddGdTitleImage(mShowItemList.get(i).mstrImage);
						if(nowItem!=null){
							if(TextUtils.equals(nowItem.mstrID,mShowItemList.get(i).mstrID))
							{
								nextNo = i;
							}
						}
					}
				}
				mZdyGuideView.NotifyDataSetChanged();
				mZdyGuideView.SetCurrentItem(nextNo);
				
				// Reactivation is delayed by 100 ms after the rebuild and happens only if the view
				// is still active.
				tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if(mViewActivityFlag)
							tdxActivity();
					}
				},100);
			}
		}else if(TextUtils.equals(mstrTitle,"TdxExitAllZJZH")||
				TextUtils.equals(mstrTitle,"TdxLoginZJZH")||
				TextUtils.equals(mstrTitle,"TdxExitZJZH")){
			
			mZdyGuideView.NotifyDataSetChanged();
			
			// Account events only refresh the pages, then reactivate after 500 ms if the view has
			// not exited and is still active.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(!mbViewExitFlag && mViewActivityFlag)
						tdxActivity();
				}
			},500);
		}
	}

	// ================================================================
	@Override
	public void SendParentNotify(Message pMsg) {
		super.SendParentNotify(pMsg);
	}
	
	@Override
	public int GetRegWebType() {
		return 2;
	}
}
