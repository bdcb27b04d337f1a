/*
 * Runs a landscape watchlist screen. A left list holds the watchlist groups, a ZXGList4HP grid in
 * the middle holds the stocks, and a close button sits at the end. Data loading goes through
 * numbered messages: the view sends load, request and group-name messages through OnViewNotify,
 * and onNotify receives the answers, parses the stock JSON and then asks for quote data. Group
 * switches can come from a list click, a subscribed topic or a callback message, and all of them
 * go through handleGroupChange. That method broadcasts tdxCurZxgFzChanged, and onSendOper answers
 * it by reloading now or, if the view is inactive, flagging a reload for tdxActivity.
 */
package com.syvitix.zxgListViewZSV2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxPicManage;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.javaControlV2.tdxZdyListViewClickProcess;
import com.syvitix.tdxUtil.ITdxHQPushInterface;
import com.syvitix.tdxUtil.tdxHqPushUtil;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import com.syvitix.zxgListView.tdxMobileZsZxgListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onSendOper handles the same topic names that InitView registers and ExitView unregisters; the
 * push interface methods are getJobDataStr, onHqPushDataRec and IsObjActivity.
 */
public class UIXcHqZxgView4HP extends UIViewBase implements IRegWebInterface, ITdxHQPushInterface {
	/**
	 * onNotify handles only SETZXGINFO, SETZXGINFO_SX, SETZSINFO, ANSZXGDATA, REFRESHDATA,
	 * SETXGXXDATA and SETZXGCOLINFO; DELETZXG, LOADZXGINFO, REQZXGDATA, SETGROUPNAME, SETV2MODE
	 * and SETZSSTKINFO are only sent outward through OnViewNotify.
	 */
	private static final int JAMSG_ANSZXGDATA = 4;
	private static final int JAMSG_DELETZXG = 6;
	private static final int JAMSG_LOADZXGINFO = 1;
	private static final int JAMSG_REFRESHDATA = 7;
	private static final int JAMSG_REQZXGDATA = 3;
	private static final int JAMSG_SETGROUPNAME = 12;
	private static final int JAMSG_SETV2MODE = 13;
	private static final int JAMSG_SETXGXXDATA = 9;
	private static final int JAMSG_SETZSINFO = 5;
	private static final int JAMSG_SETZSSTKINFO = 10;
	private static final int JAMSG_SETZXGCOLINFO = 14;
	private static final int JAMSG_SETZXGINFO = 2;
	private static final int JAMSG_SETZXGINFO_SX = 8;
	private static final int JAMSG_UPDATEZXGDATA = 11;
	/**
	 * Push job types, encoded by getJobDataStr as "hash:type"; with hashCode 12345, PUSHDATA_ZXG
	 * gives "12345:2".
	 */
	private static final int PUSHDATA_ZS = 1;
	private static final int PUSHDATA_ZXG = 2;

	private Toast mTipToast;
	private LinearLayout mLayout,mLayoutLeftGroupListView;
	private ZXGList4HP mZXGList;
	/**
	 * mZxgJsonArray keeps the last full stock list parsed in onNotify, which processZxg reads;
	 * mGroupInfo is the group list and is also the group adapter's data.
	 */
	private JSONArray mZxgJsonArray,mGroupInfo;
	/**
	 * Set when the group file changes while this view is inactive; tdxActivity clears it and
	 * reloads.
	 */
	private boolean mIsNeedReloadZxgInfo = false;
	private ListView mGroupListView;
	private GroupAdapter mGroupAdapter;

	public UIXcHqZxgView4HP(Context context) {
		super(context);

		mNativeClass = "CUIZsHqZxgView";
		mPhoneTobBarTxt = "我的自选";
		mPhoneTopbarType = 2;

		// The config item is looked up only when the V3 frame is in use.
		if (tdxFrameCfgV3.getInstance() != null && tdxAppFuncs.getInstance().IsUseFrameV3()) {
			mTdxBaseItemInfo = tdxFrameCfgV3.getInstance().FindHQItemInfoByID("HQZXG");
		}

		mbUseZdyTitle = true;
	}

	@Override
	public View InitView(Handler handler, Context context) {
		super.InitView(handler, context);
		mHandler = handler;

		// These five topics must match the five unregistered in ExitView; adding a topic here
		// without removing it there leaves this view subscribed after exit.
		mAppCoreInterface.RegisterSubscribeObj(this, "tdxSetZxgFz", "");
		mAppCoreInterface.RegisterSubscribeObj(this, "JYLoginStat", "");
		mAppCoreInterface.RegisterSubscribeObj(this, "CCSTKINFO", "");
		mAppCoreInterface.RegisterSubscribeObj(this, "tdxOpenZxgFzEdit", "");
		mAppCoreInterface.RegisterSubscribeObj(this, "tdxCurZxgFzChanged", "");

		mLayout = new LinearLayout(context);
		super.SetShowView(mLayout);

		// The pull-to-refresh listener calls onHqRefresh, which resets the list position and
		// requests data again.
		mZXGList = new ZXGList4HP(context, null, nNativeViewPtr, mHandler,this);
		mZXGList.SetOemListener(mOemListener);
		mZXGList.SetZsZxgPullToRefreshListener(new ZXGList4HP.tdxZsZxgPullToRefreshListener() {
			@Override
			public void onPullToRefresh() {
				onHqRefresh();
			}
		});
		// Scaled from a base of 76; a horizontal rate of 1.5 gives a button 114 pixels wide.
		mZXGList.SetBtnWidth((int) (tdxAppFuncs.getInstance().GetHRate() * 76));
		mZXGList.SetCellHeight(tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetZXGridEdge("Height")));
		LinearLayout zxgListParent =  ((LinearLayout)mZXGList.GetShowView());
		// RelativeLayout rules refer to sibling ids, so each child placed by rules gets a
		// generated id.
		zxgListParent.setId(View.generateViewId());
		mZXGList.SetTdxMobileZsZxgListener(new tdxMobileZsZxgListener() {
			@Override
			public void OnDeleteZxg(int iIndex, String ZsID) {
				// The row index goes out as parameter 0 with type 0 and the stock id as parameter
				// 1 with type 3, both carried by JAMSG_DELETZXG.
				tdxParam tdxParam = new tdxParam();
				tdxParam.setTdxParam(0, 0, iIndex + "");
				tdxParam.setTdxParam(1, 3, ZsID);
				OnViewNotify(JAMSG_DELETZXG, tdxParam);
			}

			@Override
			public void OnClickMore(int iIndex, String ZsID, String ZqName) {
				tdxCallBackMsg m_tdxCallBackMsg = new tdxCallBackMsg("ZXGCLICKMORE");
				m_tdxCallBackMsg.SetParam(iIndex);
				m_tdxCallBackMsg.SetParam(ZsID);
				m_tdxCallBackMsg.SetParam(ZqName);

				// Without an OEM listener the "more" click is dropped.
				if (mOemListener != null) {
					mOemListener.onOemNotify(m_tdxCallBackMsg.GetMsgObj());
				}
			}

			@Override
			public void onClickNotify(JSONObject jsonObject) {
				if (mOemListener != null) {
					mOemListener.onOemNotify(jsonObject);
				}
			}

			@Override
			public void onClickAddZxg() {
				if (mOemListener != null) {
					tdxCallBackMsg m_tdxCallBackMsg = new tdxCallBackMsg("ZXGVIEWADDZXG");
					m_tdxCallBackMsg.SetParam("FindFzStk");
					mOemListener.onOemNotify(m_tdxCallBackMsg.GetMsgObj());
				}
			}
		});

		mZXGList.SetZxgChangedListener(new ZXGList4HP.onZxgChangedListener() {
			@Override
			public void onZxgChanged() {
				// Only a reordered list is saved; saveStockInfo checks reordered() itself.
				saveStockInfo();
			}
		});

		mZXGList.setOnGroupVisiableChangeListener(new ZXGList4HP.OnGroupVisiableChangeListener() {
			@Override
			public boolean onGroupVisiableChange() {
				// Toggles the left group panel and returns true when the panel has just become
				// visible.
				if (mLayoutLeftGroupListView.getVisibility() == View.VISIBLE) {
					mLayoutLeftGroupListView.setVisibility(View.GONE);
					return false;
				} else {
					mLayoutLeftGroupListView.setVisibility(View.VISIBLE);
					return true;
				}
			}
		});

		// SETV2MODE is sent with no parameter before the grid's initView runs.
		OnViewNotify(JAMSG_SETV2MODE, null);
		mZXGList.initView();

		mGroupListView = createGroupListView();
		mGroupListView.setId(View.generateViewId());

		mLayoutLeftGroupListView = new LinearLayout(mContext);
		mLayoutLeftGroupListView.setId(View.generateViewId());

		// The close icon is centred in a container widthLayoutClose wide and 45 vertical units
		// high, pinned to the end edge.
		RelativeLayout.LayoutParams paramCLoseCenter = new RelativeLayout.LayoutParams(mSizeSet.sizeIconClose, mSizeSet.sizeIconClose);
		paramCLoseCenter.addRule(RelativeLayout.CENTER_IN_PARENT);
		ImageView ivClose = new ImageView(mContext);
		ivClose.setImageDrawable(tdxPicManage.getInstance().GetCacheDrawable("hp_close"));
		RelativeLayout.LayoutParams paramCLose = new RelativeLayout.LayoutParams(mSizeSet.widthLayoutClose, tdxAppFuncs.getInstance().GetValueByVRate(45));
		paramCLose.addRule(RelativeLayout.ALIGN_PARENT_END);
		RelativeLayout layoutClose = new RelativeLayout(mContext);
		layoutClose.setId(View.generateViewId());
		layoutClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Posts a fixed message to the app handler and broadcasts tdxZxgFzInfoChanged;
				// this view itself does not register that topic.
				tdxAppFuncs.getInstance().GetHandler().sendEmptyMessage(0x50000014);
				tdxAppFuncs.getInstance().SendSubscribeNotification("tdxZxgFzInfoChanged", "");
			}
		});
		layoutClose.addView(ivClose,paramCLoseCenter);

		LinearLayout.LayoutParams vlpIconSpLine = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		RelativeLayout.LayoutParams paramGroupLV = new RelativeLayout.LayoutParams(mSizeSet.widthGroupListItem, RelativeLayout.LayoutParams.MATCH_PARENT);
		paramGroupLV.addRule(RelativeLayout.ALIGN_PARENT_START);

		RelativeLayout.LayoutParams paramZXGList = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramZXGList.addRule(RelativeLayout.ALIGN_PARENT_END);

		RelativeLayout.LayoutParams paramGroupListItem = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		paramGroupListItem.setMargins(0, 0, 0, 0);

		RelativeLayout.LayoutParams paramZxglist = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The grid fills the space between the group panel and the close container, so the panel
		// and close ids must exist before these rules are built.
		paramZxglist.addRule(RelativeLayout.END_OF, mLayoutLeftGroupListView.getId());
		paramZxglist.addRule(RelativeLayout.START_OF, layoutClose.getId());

		//assemble view
		RelativeLayout lautoutConter = new RelativeLayout(mContext);
		lautoutConter.setBackgroundColor(mColorSet.backColor);
		mLayoutLeftGroupListView.addView(mGroupListView,paramGroupListItem);
		lautoutConter.addView(mLayoutLeftGroupListView, paramGroupLV);
		lautoutConter.addView(layoutClose, paramCLose);
		lautoutConter.addView(zxgListParent, paramZxglist);

		mLayout.addView(lautoutConter, vlpIconSpLine);

		// First load after the view is assembled, with flag "1".
		tdxParam tdxParam = new tdxParam();
		tdxParam.setTdxParam(0, 0, "1");
		OnViewNotify(JAMSG_LOADZXGINFO, tdxParam);

		return mLayout;
	}

	@Override
	public int GetRegWebType() {
		return 2;
	}

	@Override
	public void onHqRefresh() {
		// Clears the scroll position, then requests data with flag "1", the same request the
		// pull-to-refresh path makes.
		mZXGList.ResetZxgListPos();

		tdxParam param11 = new tdxParam();
		param11.setTdxParam(0, 0, "1");
		OnViewNotify(JAMSG_REQZXGDATA, param11);
	};

	@Override
	public int onNotify(int nNotifyID, final tdxParam tdxNotifyParam, long lNotifyParam) {

		Integer iviewPrtID;
		String strZxgInfo;

		switch (nNotifyID)
		{
			case JAMSG_SETZXGINFO:
			case JAMSG_SETZXGINFO_SX:
				iviewPrtID = Integer.parseInt(tdxNotifyParam.getParamByNo(0));
				strZxgInfo = tdxNotifyParam.getParamByNo(1);

				try {
					mZxgJsonArray = new JSONArray(strZxgInfo);
				} catch (Exception e) {
					return 0;
				}

				// Group info is reset before the new list is set. Only SETZXGINFO goes on to
				// request quote data; the _SX variant updates the list alone.
				mZXGList.ResetGroupInfo();
				JSONArray jSonArray = tdxProcessHq.ProcessZxgInfo(mZxgJsonArray);
				mZXGList.SetZxgInfo(jSonArray);

				if (nNotifyID == JAMSG_SETZXGINFO) {
					tdxParam tdxParam = new tdxParam();
					tdxParam.setTdxParam(0, 0, "1");
					OnViewNotify(JAMSG_REQZXGDATA, tdxParam);
				}
				break;

			case JAMSG_SETZSINFO:
				iviewPrtID = Integer.parseInt(tdxNotifyParam.getParamByNo(0));
				String json = tdxNotifyParam.getParamByNo(1);

				// Parameter 0 picks which index slot of the grid gets the index JSON.
				mZXGList.SetZsInfoByNo(iviewPrtID, json);
				break;

			case JAMSG_ANSZXGDATA:
				iviewPrtID = Integer.parseInt(tdxNotifyParam.getParamByNo(0));
				strZxgInfo = tdxNotifyParam.getParamByNo(1);

				mZXGList.SetZxgData(strZxgInfo);
				break;

			case JAMSG_REFRESHDATA: {
				tdxParam sendParam = new tdxParam();
				// Flag "1" means the layout is on screen and "0" means it is hidden; no request is
				// sent while the grid is scrolling, so a refresh tick during a scroll is skipped,
				// not queued.
				if (mLayout.isShown()) {
					sendParam.setTdxParam(0, 0, "1");
				} else {
					sendParam.setTdxParam(0, 0, "0");
				}

				if(!mZXGList.isScrolling()) {
					OnViewNotify(JAMSG_REQZXGDATA, sendParam);
				}
			} break;

			case JAMSG_SETXGXXDATA: {
					// Expects a JSON array of [curPage, maxPage, index], but SetXgxx takes (cur,
					// index, max); [2,5,0] becomes SetXgxx(2,0,5). A parse error is printed and
					// super.onNotify still runs.
					strZxgInfo = tdxNotifyParam.getParamByNo(1);
					JSONArray arrXgxx = null;
					try {
						arrXgxx = new JSONArray(strZxgInfo);
						int CurPage = arrXgxx.getInt(0);
						int MaxPage = arrXgxx.getInt(1);
						int XgxxIndex = arrXgxx.getInt(2);
						mZXGList.SetXgxx(CurPage, XgxxIndex, MaxPage);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}break;
			case JAMSG_SETZXGCOLINFO:
				String colInfo = tdxNotifyParam.getParamByNo(1);
				mZXGList.SetColInfo(colInfo);
				break;
			// Reloads the list info with a null parameter, unlike the other load calls, which pass
			// "1".
			case 268488776: {
					OnViewNotify(JAMSG_LOADZXGINFO, null);
				}
				break;
			case 1342181502:
				// Acts only on exactly two parameters whose first has type 0. Action 11 saves any
				// reorder, then opens the HQZXGEDIT item if it is configured, through the click
				// process cast to tdxZdyListViewClickProcess. Action 12 forwards a notify to the
				// top bar when one exists.
				if (tdxNotifyParam.getParamNum() == 2 && tdxNotifyParam.getParamTypeByNo(0) == 0) {
					int iActType = Integer.parseInt(tdxNotifyParam.getParamByNo(0));
					if (iActType == 11) {
						// 删除或排序
						saveStockInfo();
						tdxItemInfo zxgEditItemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("HQZXGEDIT");
						if (zxgEditItemInfo != null) {
							((tdxZdyListViewClickProcess) tdxAppFuncs.getInstance().GetItemInfoClickProcess()).onClickZdyListItem(zxgEditItemInfo);
						}
					} else if (iActType == 12) {

						if(this.GetUITopBar() != null){
							this.GetUITopBar().SendNotify(1342177373, 1, 0, 0);
						}

					}
				}
				break;
			case 1342181509: {
					int cmid = Integer.parseInt(tdxNotifyParam.getParamByNo(0));
					// Action 3 switches the grid to size "1" and 4 to size "0"; other values
					// change nothing. tdxActivity uses the same "0" and "1" values.
					switch (cmid) {
						case 3:
							mZXGList.changeZxgSize("1");
							break;
						case 4:
							mZXGList.changeZxgSize("0");
							break;
					}
				}
				break;
			default:
				break;
		}

		return super.onNotify(nNotifyID, tdxNotifyParam,lNotifyParam);
	}

	@Override
	protected int onCallBackMsgNotify(JSONObject callBackJson) {
		String MsgType;
		try {
			MsgType = callBackJson.getString("MSGTYPE");
			if (MsgType.equalsIgnoreCase("reqzxgdata")) {
				tdxParam tdxParam = new tdxParam();
				tdxParam.setTdxParam(0, 0, "1");
				OnViewNotify(JAMSG_REQZXGDATA, tdxParam);
			} else if (MsgType.equalsIgnoreCase("setzxgzsinfo")) {
				String strzsinfo = callBackJson.getString("PARAM0");
				JSONArray zsinfoArray = new JSONArray(strzsinfo);
				int irelcount = zsinfoArray.length();
				// At most three index entries are applied; with five entries only slots 0, 1 and 2
				// are sent, each entry's first string going out as type 0 and its second as type
				// 3.
				if (irelcount > 3) {
					irelcount = 3;
				}
				for (int i = 0; i < irelcount; i++) {
					JSONArray zsinfos = zsinfoArray.getJSONArray(i);
					tdxParam zsParam = new tdxParam();
					zsParam.setTdxParam(0, 0, i + "");
					zsParam.setTdxParam(1, 0, zsinfos.getString(0));
					zsParam.setTdxParam(2, 3, zsinfos.getString(1));
					OnViewNotify(JAMSG_SETZSSTKINFO, zsParam);
				}
			} else if(MsgType.equalsIgnoreCase("tdxSetZxgFz")) {
				String strGroupNo = callBackJson.getString("PARAM0");//分组
				// PARAM1 is read but not used, yet a message without it throws and returns 0
				// before the group changes. The group name passed on is empty.
				callBackJson.getString("PARAM1");
				handleGroupChange(true, "", strGroupNo);
			}
		} catch (JSONException e) {
			return 0;
		}
		return super.onCallBackMsgNotify(callBackJson);
	}

	@Override
	public void tdxReActivity() {
		super.tdxReActivity();
		Activity mainCallBackGroup = tdxAppFuncs.getInstance().getMainActivity();
		// Requests landscape only when the activity is not already landscape, then scrolls the
		// grid back to its item.
		if (mainCallBackGroup.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			mainCallBackGroup.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		if (mZXGList != null) {
			mZXGList.ScrollToItem();
		}
	}

	@Override
	public void tdxActivity(){
		super.tdxActivity();

		Activity mainCallBackGroup = tdxAppFuncs.getInstance().getMainActivity();

		mZXGList.onViewActivity();
		tdxSharedReferences tdxSharedReferences = new tdxSharedReferences(mContext);
		// Restores the grid size saved under TopBarAa; an empty value or one other than "0" or "1"
		// leaves the size unchanged.
		String stringValue = tdxSharedReferences.getStringValue("TopBarAa");
		if (!TextUtils.isEmpty(stringValue)){
			if (TextUtils.equals(stringValue,"0")) {
				mZXGList.changeZxgSize("0");
			}else if (TextUtils.equals(stringValue,"1")) {
				mZXGList.changeZxgSize("1");
			}
		}

		// Performs a reload that onSendOper deferred while the view was inactive, clearing the
		// flag first so it runs once.
		if(mIsNeedReloadZxgInfo) {
			mIsNeedReloadZxgInfo = false;
			if(mZXGList != null) {
				mZXGList.ResetGroupInfo();
			}

			tdxParam param = new tdxParam();
			param.setTdxParam(0,0,"1");
			super.OnViewNotify(JAMSG_LOADZXGINFO, param);
		}
	}

	@Override
	public void tdxUnActivity() {
		super.tdxUnActivity();

		mZXGList.onViewUnActivity();
		// An empty array is passed for PUSHDATA_ZS whenever the view goes inactive.
		tdxHqPushUtil.getInstance().SetHqSubcribe(UIXcHqZxgView4HP.this, PUSHDATA_ZS, new JSONArray());
	}

	@Override
	public void ExitView() {
		super.ExitView();
		Activity mainCallBackGroup = tdxAppFuncs.getInstance().getMainActivity();
		// Portrait is set unconditionally on exit, undoing the landscape request made in
		// tdxReActivity.
		mainCallBackGroup.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mZXGList.Exit();
		mAppCoreInterface.UnRegisterSubscribeObj(this, "tdxSetZxgFz");
		mAppCoreInterface.UnRegisterSubscribeObj(this, "JYLoginStat");
		mAppCoreInterface.UnRegisterSubscribeObj(this, "CCSTKINFO");
		mAppCoreInterface.UnRegisterSubscribeObj(this, "tdxOpenZxgFzEdit");
		mAppCoreInterface.UnRegisterSubscribeObj(this, "tdxCurZxgFzChanged");
	}

	@Override
	public void ResetColorSet(){
		super.ResetColorSet();
		if (mZXGList != null) {
			mZXGList.ResetColorSet();
		}
	}

	@Override
	public void SetTdxViewOemListener(tdxViewOemListener OemListener) {
		// Also reached when the listener is set before InitView, because InitView hands
		// mOemListener to the grid as well.
		super.SetTdxViewOemListener(OemListener);

		if (mZXGList != null) {
			mZXGList.SetOemListener(mOemListener);
		}
	}

	@Override
	public void UpdateContext(Context context) {
		super.UpdateContext(context);
	}

	private static final String KEY_ZXGGROUP_WDCC = "ZXG_WDCC";

	/**
	 * Same steps as handleGroupChange, except it does not broadcast tdxCurZxgFzChanged.
	 */
	private void ProcessGroupClick(boolean reloadData, String groupName, String groupId) {
		// 设置分组数据
		if (groupId == null || groupId.isEmpty()) {
			return;
		}

		// A null or empty group id returns before any shared group state changes.
		tdxProcessHq.getInstance().SetGroupInfo(groupName, groupId);
		if (mZXGList != null && reloadData) {
			mZXGList.ResetGroupInfo();
		}
		// SETGROUPNAME carries the real file group id derived from the selected id, not the
		// selected id itself.
		String realGroupID = tdxProcessHq.GetZxgRealFileGroupID(groupId);   //自选股文件源。
		tdxParam scrollParam = new tdxParam();
		scrollParam.setTdxParam(0, 3, realGroupID);
		OnViewNotify(JAMSG_SETGROUPNAME, scrollParam);
	}

	private void handleGroupChange(boolean reloadData, String groupName, String groupId) {
		// 设置分组数据
		if (groupId == null || groupId.isEmpty()) {
			return;
		}

		tdxProcessHq.getInstance().SetGroupInfo(groupName, groupId);
		if (mZXGList != null && reloadData) {
			mZXGList.ResetGroupInfo();
		}
		String realGroupID = tdxProcessHq.GetZxgRealFileGroupID(groupId);   //自选股文件源。
		tdxParam scrollParam = new tdxParam();
		scrollParam.setTdxParam(0, 3, realGroupID);
		// This view registers tdxCurZxgFzChanged, so the broadcast comes back through onSendOper,
		// which reloads the list or defers the reload.
		tdxAppFuncs.getInstance().SendSubscribeNotification("tdxCurZxgFzChanged", "");
		super.OnViewNotify(JAMSG_SETGROUPNAME, scrollParam);
	}

	@Override
	public void onSendOper(String topic, String msgid, String param) {
		// JYLoginStat, CCSTKINFO and tdxOpenZxgFzEdit are accepted but do nothing here.
		if (msgid == null || msgid.isEmpty()) {
			return;
		}
		if (msgid.equals("JYLoginStat")) {
		} else if (msgid.equals("CCSTKINFO")) {
		} else if (msgid.equals("tdxSetZxgFz")) {
			try {
				JSONObject strInfo;
				strInfo = new JSONObject(param);
				String strGroupName = strInfo.optString("GroupName");//分组
				String name = strInfo.optString("Name");//分组 名称
				strInfo.optString("CloseFlag");

				// {"GroupName":"ZXG_ALL","Name":"x"} becomes handleGroupChange(true, "全部", "zxg");
				// the group list then shows "全部" as "我的自选".
				if (strGroupName != null && strGroupName.equals("ZXG_ALL")){
					name = "全部";
					strGroupName  = "zxg";
				}
				//修改当前自选股分组
				handleGroupChange(true, name, strGroupName);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (msgid.equals("tdxOpenZxgFzEdit")) {
		}else if (msgid.equals("tdxCurZxgFzChanged")) {
			//当前自选股分组文件变化
			if (mViewActivityFlag) {
				if (mZXGList != null) {
					mZXGList.ResetGroupInfo();
				}

				tdxParam param11 = new tdxParam();
				param11.setTdxParam(0, 0, "1");
				super.OnViewNotify(JAMSG_LOADZXGINFO, param11);
			} else {
				mIsNeedReloadZxgInfo = true;
			}
		}
	}

	@Override
	public boolean IsObjActivity() {
		if (GetViewActivityFlag()) {
			return true;
		}
		return false;
	}

	@Override
	public String getJobDataStr(int jobType) {
		switch (jobType) {
			case PUSHDATA_ZS:
				// An unknown job type gives an empty string.
				return String.format("%d:%d", this.hashCode(), PUSHDATA_ZS);

			case PUSHDATA_ZXG:
				return String.format("%d:%d", this.hashCode(), PUSHDATA_ZXG);
		}
		return "";
	}

	@Override
	public void onHqPushDataRec(String strJob, int jobType, Object hqData) {
		// Returns early for empty jobs, null data, anything other than two colon-separated parts,
		// or a hash that is not this view's; "12345:2" passes only when hashCode is 12345.
		if (TextUtils.isEmpty(strJob) || hqData == null) {
			return;
		}
		String[] jobInfo = strJob.split(":");
		if (jobInfo.length != 2) {
			return;
		}
		int owerID = tdxTransfersDataTypeUtil.GetParseInt(jobInfo[0], 0);
		int pushType = tdxTransfersDataTypeUtil.GetParseInt(jobInfo[1], 0);
		if (owerID != this.hashCode()) {
			return;
		}
	}

	private void saveStockInfo() {
		// Sends the merged result to the root view as a type-3 string under message 8258.
		if (mZXGList != null && mZXGList.reordered()) {
			String result = processZxg(mZXGList.getReorderedResult());
			tdxParam param = new tdxParam();
			param.setTdxParam(0, 3, result);

			(tdxAppFuncs.getInstance().GetRootView()).OnViewNotify(8258, param);
		}
	}

	/**
	 * For a group that is not a fixed subgroup, the reordered list is returned as it is. Otherwise
	 * the full list is walked: stocks hidden in the subgroup keep their place, and shown slots are
	 * filled in order from the reordered list. With [A,B,C,D], B and D shown and reordered [D,B],
	 * the result is [A,D,C,B].
	 */
	private String processZxg(String strResult) {
		JSONArray temp = new JSONArray();
		JSONArray resultArray, dataInfos;
		String groupId = tdxProcessHq.GroupInfo.mszGroupID;

		String zxgNew = strResult;

		if(!tdxProcessHq.IsFixedSubZxgGroup(groupId)){
			return strResult;	// 不是固定的自选子分组
		}

		try {
			resultArray = new JSONArray(strResult);
		} catch (Exception e) {
			// If the reordered JSON fails to parse, the full list goes back unchanged.
			return mZxgJsonArray.toString();
		}
		for (int i = 0, indexZxg = 0; i < mZxgJsonArray.length(); i++) {
			int iHqOffset;
			try {
				dataInfos = mZxgJsonArray.getJSONArray(i);

				if(dataInfos == null) {
					continue;
				}
				iHqOffset = dataInfos.getInt(0);
			} catch (Exception e) {
				continue;
			}
			if (!tdxProcessHq.IsShowInFixedSubZxgGroup(iHqOffset, groupId)) {
				temp.put(dataInfos);
				continue;
			}

			// Shown slots beyond the length of the reordered list are left out of the result.
			if (resultArray.length() <= indexZxg) {
				continue;
			}

			JSONArray array;
			try {
				array = resultArray.getJSONArray(indexZxg);
				indexZxg++;
				if(array == null){
					continue;
				}
			} catch (Exception e) {
				continue;
			}
			temp.put(array);
		}

		zxgNew = temp.toString();
		return zxgNew;
	}

	/**
	 * Ties each row's views to its JSON so the click handler can read the group's Name and
	 * GroupName.
	 */
	private class GroupViewHolder {
		LinearLayout layoutItem;
		TextView tvGroupName;
		JSONObject mData;

	}

	private class GroupAdapter extends BaseAdapter {
		JSONArray mData;
		/**
		 * Defaults to 0, so the first row shows as checked until createGroupListView sets the
		 * index.
		 */
		int mCheckedIndex;

		public GroupAdapter(JSONArray data) {
			mData = data;
		}

		public void setSelectedPosition(int checkedIndex){
			mCheckedIndex = checkedIndex;
		}

		public JSONArray getData() {
			return mData;
		}

		@Override
		public int getCount() {
			// A null array gives zero rows.
			return mData == null?0:mData.length();
		}

		@Override
		public Object getItem(int position) {
			return mData.opt(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			JSONObject itemInfo = (JSONObject) getItem(position);
			View v = convertView;
			GroupViewHolder holder = null;
			if (v == null) {
				LinearLayout layout = new LinearLayout(mContext);
				holder = new GroupViewHolder();
				v = assembleLayoutItem(layout, holder);
			}
			
			// The holder is always read from the tag, which assembleLayoutItem sets on every new
			// row.
			holder = (GroupViewHolder) v.getTag();
			holder.mData = itemInfo;
			
			final String name = itemInfo.optString("Name");
			String showText = name;
			// The "全部" group is shown as "我的自选".
			if (TextUtils.equals(name, "全部")) {
				showText = "我的自选";
			}

			boolean itemChecked = (position == mCheckedIndex);
			holder.tvGroupName.setText(showText);
			holder.tvGroupName.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(36));
			holder.tvGroupName.setTextColor(itemChecked ? mColorSet.textColorChecked : mColorSet.textColorUnChecked);
			// The checked row takes the divider colour as its background, so it stands out from
			// the other rows.
			holder.layoutItem.setBackgroundColor(itemChecked ? mColorSet.mDivideColor : mColorSet.backColor);

			return v;
		}
		
		private LinearLayout assembleLayoutItem(LinearLayout parent, GroupViewHolder holder) {
			parent.setBackgroundColor(mColorSet.backColor);

			TextView tvGroupName = new TextView(mContext);
			tvGroupName.setGravity(Gravity.CENTER);
			tvGroupName.setSingleLine();
			tvGroupName.setEllipsize(TextUtils.TruncateAt.END);
			parent.addView(tvGroupName, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mSizeSet.heightGroupListItem));

			parent.setTag(holder);
			holder.tvGroupName = tvGroupName;
			holder.layoutItem = parent;
			
			return parent;
		}
	}

	private ListView createGroupListView() {
		tdxSharedReferences sp = new tdxSharedReferences(mContext);
		// The JYWDCCFZ preference defaults to true when unset and decides which groups
		// GetAllZxgFzInfo returns.
		boolean isJYWDCCFZ = sp.getBooleanValue("JYWDCCFZ",true);
		mGroupInfo = tdxProcessHq.getInstance().GetAllZxgFzInfo(isJYWDCCFZ);

		mGroupAdapter = new GroupAdapter(mGroupInfo);

		ListView listview = new ListView(mContext);

		listview.setAdapter(mGroupAdapter);
		listview.setDivider(new ColorDrawable(mColorSet.mDivideColor));
		listview.setDividerHeight(2);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GroupViewHolder holder = (GroupViewHolder) view.getTag();
				// Name is passed as the display name and GroupName as the group id.
				String groupName = holder.mData.optString("Name");
				String groupID = holder.mData.optString("GroupName");
				handleUIChangeByItemClick((ListView)parent, view, position);
				handleGroupChange(true, groupName, groupID);
			}
		});

		// 选中当前分组
		String currentGroup = tdxProcessHq.GroupInfo.mszName;
		// The row whose Name matches the current group name is selected; with no match the first
		// row is selected.
		int index = 0;
		for(int i = 0; i < mGroupInfo.length(); i++) {
			String name = ((JSONObject)mGroupInfo.opt(i)).optString("Name");
			if(TextUtils.equals(currentGroup, name)) {
				index = i;
				break;
			}
		}

		mGroupAdapter.setSelectedPosition(index);
		listview.setSelection(index);

		return listview;
	}

	/**
	 * Scrolls the clicked row fully into view over 500 ms, then marks it checked and redraws. If
	 * the list top is at 100, the row top at 130 and the row is 60 high, upDistance is 30 < 60, so
	 * the list scrolls up by 30, unless the first row is already visible.
	 */
	private void handleUIChangeByItemClick(ListView parent,View view, int position) {
		//当前item触发是的定位滚动等必须的界面变化；
		GroupAdapter Abt = (GroupAdapter) (parent).getAdapter();
		JSONArray arrs = Abt.getData();
		int len = arrs.length();
		int totCount = parent.getCount();
		int firstVisableIndex = parent.getFirstVisiblePosition();// 第一个可目show项
		int lastVisableIndex = parent.getLastVisiblePosition();// 最后一个可目show项
		int[] arrViewLayOutParent = new int[2];
		int[] arrViewLayOutChild = new int[2];
		View selectView = view;

		parent.getLocationOnScreen(arrViewLayOutParent);
		selectView.getLocationOnScreen(arrViewLayOutChild);

		int parentHt = parent.getMeasuredHeight();
		int childHt = selectView.getMeasuredHeight();

		int upDistance = arrViewLayOutChild[1] - arrViewLayOutParent[1];
		if (upDistance < childHt && firstVisableIndex!=0) {
			int diff2Bottom = childHt - upDistance;
			parent.smoothScrollBy(-diff2Bottom, 500);
		}

		// The same test at the bottom edge, skipped when the last row is visible.
		int downDistance = (arrViewLayOutParent[1] + parentHt) - (arrViewLayOutChild[1] + childHt) ;
		if (downDistance < childHt && lastVisableIndex!=totCount-1) {
			int diff2Bottom = childHt - downDistance;
			parent.smoothScrollBy(diff2Bottom, 500);
		}
		Abt.setSelectedPosition(position);
		Abt.notifyDataSetChanged();

	}

	/**
	 * The constructor body runs after the field initializers, so isHideJKJLBar always ends as 1
	 * whatever the config holds.
	 */
	class QsConfig {
		public int isHideJKJLBar = tdxAppFuncs.getInstance().GetQsCfgIntFrame("ZXGHIDEJKJL", 0);
		public int isXiangCaiGroupMode = tdxAppFuncs.getInstance().GetQsCfgIntHQ("HQZXGXCFZDEFAULT", 0);  // 默认分组方式

		QsConfig(){
			isHideJKJLBar = 1;
		}
	}
	private class SizeSet {
		int widthGroupListItem;
		int widthLayoutClose;
		int heightGroupListItem;
		int sizeIconClose;

		/**
		 * Widths and heights are all scaled by the vertical rate; an edge of 200 at a rate of 1.5
		 * gives 300 pixels.
		 */
		SizeSet() {
			tdxAppFuncs pAppFunc = tdxAppFuncs.getInstance();
			tdxSizeSetV2 pSzSet = tdxSizeSetV2.getInstance();

			float fVRate = pAppFunc.GetVRate();
			float fHRate = pAppFunc.GetHRate();

			widthGroupListItem = (int) (pSzSet.GetTdxEdge("ZXHP", "GroupItemWidth") * fVRate);
			widthLayoutClose = (int) (pSzSet.GetTdxEdge("ZXHP","WidthLayoutClose") * fVRate);
			heightGroupListItem = (int) (pSzSet.GetTdxEdge("ZXHP", "GroupItemHieght") * fVRate);
			sizeIconClose = (int) (pSzSet.GetTdxEdge("ZXHP","SizeClose") * fVRate);

		}
	}
	private class ColorSet {
		int backColor;
		int mDivideColor;
		int textColorChecked;
		int textColorUnChecked;

		/**
		 * Reads the grid back and divider colours plus the checked and unchecked text colours for
		 * the group list.
		 */
		ColorSet() {
			tdxColorSetV2 pColorSet = tdxColorSetV2.getInstance();

			backColor = pColorSet.GetZXGridColor("BackColor");
			mDivideColor = pColorSet.GetZXGridColor("DivideColor");

			textColorChecked = pColorSet.GetTdxColorSet("ZXHP", "TextChecked");
			textColorUnChecked = pColorSet.GetTdxColorSet("ZXHP", "TextUnChecked");
		}
	}
	/**
	 * These are set during construction, before InitView runs, so the layout and the adapter rows
	 * can read sizes and colours.
	 */
	private UIXcHqZxgView4HP.QsConfig mQsConfig = new UIXcHqZxgView4HP.QsConfig();
	private UIXcHqZxgView4HP.ColorSet mColorSet = new UIXcHqZxgView4HP.ColorSet();
	private UIXcHqZxgView4HP.SizeSet mSizeSet = new UIXcHqZxgView4HP.SizeSet();
}
