/*
 * Hosts a MobileXcZxgEditV3 editor for one group, whose ID and name come from SetCurGroupId. On
 * activation it builds the editor once and makes the shared current group in tdxProcessHq match
 * this view's group, switching and announcing it if they differ. It then asks for a load via
 * JAMSG_LOADZXGINFO, and onNotify passes the answers to the editor. submitZxgEdit pushes the
 * edited list to the root view as a JSON callback message. It runs on activation, deactivation,
 * exit, save requests and add clicks. SetCurGroupId must be called before tdxActivity, because
 * LoadZxgInfo and submitZxgEdit read the group fields.
 */
package com.syvitix.zxgListViewZS;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.DialogView.SearchGgDialogV2;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UIZsHqZxgEditViewV2 extends UIViewBase {

	/**
	 * IDs sent through OnViewNotify or matched in onNotify; their values must match whatever
	 * handles them on the other side.
	 */
	private static final int JAMSG_LOADZXGINFO       = 1;     // 加载数据
	private static final int JAMSG_SETZXGINFO        = 2;     // 设置股票信息
	private static final int JAMSG_RECORDZXG         = 3;     // 增加自选股后的记录selcode
	private static final int JAMSG_ANSZXGDATA       = 4;  	  //接收服务端自选股数据

	/**
	 * Stays null until the first tdxActivity calls CreateZxgEditView, so each user checks it
	 * first.
	 */
	private MobileXcZxgEditV3 mZxgEdit = null;
	private LinearLayout mLayout = null;
	/**
	 * Set by the reload message so the next submitZxgEdit pushes the list even when the editor
	 * reports no edits; cleared only after GetResult returns non-null.
	 */
	private boolean mbReload = false;

	/**
	 * Raw group ID; it is passed through GetZxgRealFileGroupID before it is compared with the
	 * shared group or sent out.
	 */
	protected String mCurGroupId = "";
	protected String mCurGroupName = "";

	public UIZsHqZxgEditViewV2(Context context) {
		super(context);
		mNativeClass = "CUIZsHqZxgEditView";
		mPhoneTobBarTxt  = "编辑自选";
		mbUseZdyTitle = true;
		mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
		mPhoneTopbarType = 16;
		if(tdxFrameCfgV3.getInstance() != null)
			mTdxBaseItemInfo = tdxFrameCfgV3.getInstance().FindHQItemInfoByID("HQZXGEDIT");
	}

	/**
	 * Only an empty, colored container is built here; the editor is added later by
	 * CreateZxgEditView, so the view stays blank until activation.
	 */
	@Override
	public View InitView(Handler handler,Context context) {
		super.InitView(handler, context);

		mHandler = handler;

		mLayout = new LinearLayout(context);
		SetShowView(mLayout);
		mLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetGridColor("BackColor"));

		return mLayout;
	}

	/**
	 * Guarded so repeated activations do not add a second editor to mLayout.
	 */
	private void CreateZxgEditView(){
		if(mZxgEdit != null)
			return;

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT );
		mZxgEdit = new MobileXcZxgEditV3(mContext);
		mZxgEdit.SetOemViewListener(mOemListener);
		mLayout.addView(mZxgEdit.GetShowView(), param);

		mZxgEdit.setOnClickAddZxgListener(new MobileXcZxgEditV3.OnClickAddZxgListener() {

			@Override
			public void clickAddZxg() {
				String result = tdxAppFuncs.getInstance().tdxQsHqProxyModuleActions(mContext, "OEMKEY_ZDY_HQSEARCH", null, null, null, null);
				// Only the exact marker "#ProcessED#" means the search hook took over; the rest is
				// then skipped, including submitZxgEdit.
				if(!TextUtils.isEmpty(result)&&TextUtils.equals("#ProcessED#", result))
				{
					return;
				}

				if( tdxAppFuncs.getInstance().IsOemMode() && mOemListener != null ){
					tdxCallBackMsg msg = new tdxCallBackMsg("ZXGVIEWADDZXG");
					mOemListener.onOemNotify(msg.GetMsgObj());
				}else{
					tdxAppFuncs.getInstance().SetModuleActions("openpyxgdialog","FindFzStk",null);
				}
				submitZxgEdit();
			}
		});

	}

	/**
	 * If the editor does not exist yet, CreateZxgEditView hands it mOemListener when it is built.
	 */
	@Override
	public void SetTdxViewOemListener( UIViewBase.tdxViewOemListener listener ){
		super.SetTdxViewOemListener(listener);
		if( mZxgEdit != null )
			mZxgEdit.SetOemViewListener(listener);
	}

	@Override
	public int onNotify(int msgID, tdxParam info, long nParam) {
		switch (msgID) {
			// Marks a reload so the reloaded list is pushed on the next submit even if unedited,
			// then requests fresh data.
			case 268488776: {
				mbReload = true;
				LoadZxgInfo();
			}
			break;
			case JAMSG_SETZXGINFO: {
				// Param 0 is the record number; a non-numeric value throws NumberFormatException.
				int iNo = Integer.parseInt(info.getParamByNo(0));
				String strZxgInfo = info.getParamByNo(1);
				String strGroupId = tdxProcessHq.GetZxgRealFileGroupID(mCurGroupId);
				// Called before GroupInfo.mszGroupID is read on the next line, the same order
				// LoadZxgInfo uses.
				tdxProcessHq.getInstance().GetCurZxgGroupInfo();
				String strCurGroupId = tdxProcessHq.GetZxgRealFileGroupID(tdxProcessHq.GroupInfo.mszGroupID);
				//同一组，更新该数据组
				if(TextUtils.equals(strGroupId, strCurGroupId)){
					if(mZxgEdit != null)
						mZxgEdit.SetZxgInfo(iNo,strZxgInfo);
				}
			}
			break;
			case JAMSG_ANSZXGDATA: {
				// 响应自选股数据
				int iNo = Integer.parseInt(info.getParamByNo(0));
				String strZxgData = info.getParamByNo(1);
				if(mZxgEdit != null)
					mZxgEdit.SetZxgData(iNo,strZxgData);
			}
			break;

			case 1342181511: {
				mZxgEdit.RealDeleteSelected();
			}
			break;
			case 1342181502: {
				// Handled only with exactly two params and param 0 of type 0; selector 11 adds
				// entries, 12 enters the list view.
				if (info.getParamNum() == 2) {
					if (info.getParamTypeByNo(0) == 0) {
						int iSelNo = Integer.parseInt(info.getParamByNo(0));
						switch(iSelNo){
							case 11:
								//增加自选
								submitZxgEdit();

								//添加股票打开查找放大镜，判断是否处理
								String result = tdxAppFuncs.getInstance().tdxQsHqProxyModuleActions(mContext, "OEMKEY_ZDY_HQSEARCH", null, null, null, null);
								// Returning here skips super.onNotify, unlike every other path.
								if(!TextUtils.isEmpty(result)&&TextUtils.equals("#ProcessED#", result))
								{
									return 1;
								}

								// A configured "FindFzStkSearch" item is opened with a JSON run
								// param holding the group ID; without one, the native
								// SearchGgDialogV2 is shown instead.
								tdxItemInfo findFzItemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("FindFzStkSearch");
								if(findFzItemInfo != null){
									Bundle data = new Bundle();
									JSONObject param = new JSONObject();
									try {
										param.put("GroupName", tdxProcessHq.GetZxgRealFileGroupID(mCurGroupId));
										// tabName is added only for the "StockSearchGroupPage"
										// route.
										if(TextUtils.equals(findFzItemInfo.getRunParamValue("tdxFlutterRoute"), "StockSearchGroupPage")){
											param.put("tabName", "Stock");
										}
									}catch (JSONException e) {
										e.printStackTrace();
									}
									data.putString("tdxFlutterRunParam",param.toString());
									tdxAppFuncs.getInstance().GetItemInfoClickProcess().onClickZdyListItem(findFzItemInfo,data);
								}else{
									SearchGgDialogV2 ggDialog = new SearchGgDialogV2(mContext,"FindFzStk");
									ggDialog.showDialog();
									ggDialog.setOnSearchDialogDismissListener(new SearchGgDialogV2.OnSearchDialogDismissListener() {

										@Override
										public void onDismiss() {
											// Reloads after the dialog closes so entries added in
											// it appear.
											OnViewNotify(JAMSG_LOADZXGINFO, null);
										}
									});
								}
								break;
							case 12:
								//进入
								if(tdxAppFuncs.getInstance().IsUseFrameV3()){
									// FrameV3 posts a handler message; otherwise TOPSCZXG (default
									// 1) chooses which main view opens.
									tdxAppFuncs.getInstance().GetHandler().sendEmptyMessage(1342177300);
								}else if(tdxAppFuncs.getInstance().GetQsCfgIntHQ("TOPSCZXG",1) != 0)
									tdxAppFuncs.getInstance().OpenMainView(790757376,4,null);
								else
									tdxAppFuncs.getInstance().OpenMainView(790429696,4,null);
								break;
						}
					}
				}
			}
			break;

			case 1342181517:{
				// 保存编辑的自选股
				submitZxgEdit();
			}
			break;
		}
		return super.onNotify(msgID, info, nParam);
	}

	/**
	 * optString gives "" when MSGTYPE is missing, so neither branch matches and only super runs.
	 */
	@Override
	protected int onCallBackMsgNotify(JSONObject msg){
		String msgType = msg.optString("MSGTYPE");

		if( msgType.equalsIgnoreCase("SAVEEDITZXG") ){
			// 保存编辑的自选股
			submitZxgEdit();
		}else if( msgType.equalsIgnoreCase("QRSCSELZXG") ){
			if( mZxgEdit != null )
				mZxgEdit.QrscSelZxg();
		}

		return super.onCallBackMsgNotify(msg);
	}

	@Override
	public void ExitView(){
		super.ExitView();

		submitZxgEdit();
	}

	/**
	 * Order matters: the editor must exist before data loads into it, and the final submit sends
	 * data only when edited or reloading.
	 */
	@Override
	public void tdxActivity() {
		super.tdxActivity();
		CreateZxgEditView();
		LoadZxgInfo();

		submitZxgEdit();
	}

	/**
	 * Switches the shared group to this view's group when they differ. It then tells the root view
	 * (message 8266, group ID as a type-3 param) and subscribers ("tdxCurZxgFzChanged"). Last, it
	 * requests a load.
	 */
	protected void LoadZxgInfo(){
		//视图未激活时不加载
		if(!mViewActivityFlag) return;

		String strGroupId = tdxProcessHq.GetZxgRealFileGroupID(mCurGroupId);
		tdxProcessHq.getInstance().GetCurZxgGroupInfo();
		String strCurGroupId = tdxProcessHq.GetZxgRealFileGroupID(tdxProcessHq.GroupInfo.mszGroupID);
		//不同组，重置自选组
		if(!TextUtils.equals(strGroupId, strCurGroupId)){
			tdxProcessHq.getInstance().SetGroupInfo(mCurGroupName, mCurGroupId);

			//发送通知消息分组发生变化
			strGroupId = tdxProcessHq.GetZxgRealFileGroupID(mCurGroupId);
			tdxParam arg = new tdxParam();
			arg.setTdxParam(0, 3, strGroupId);
			tdxAppFuncs.getInstance().GetRootView().OnViewNotify(8266, arg);
			tdxAppFuncs.getInstance().SendSubscribeNotification("tdxCurZxgFzChanged", "");
		}
		OnViewNotify(JAMSG_LOADZXGINFO, null);
	}

	@Override
	public void tdxUnActivity() {
		super.tdxUnActivity();
		submitZxgEdit();
	}

	/**
	 * Sends data only when the editor reports edits or a reload is pending. A null result returns
	 * without clearing mbReload, so the next call tries again.
	 */
	private void submitZxgEdit(){
		if(mZxgEdit == null)
			return;

		//组数据没有变化的时候不进行提交操作
		if(mZxgEdit.IsZxgEdited() || mbReload == true){
			//提取数据
			String szData = mZxgEdit.GetResult();
			if(szData == null)
				return;
			mbReload = false;

			//设置数据到root
			if(TextUtils.equals(szData, "[]")){
				//自选股被清空
				tdxCallBackMsg msg = new tdxCallBackMsg("ClearZxgInGroup");
				msg.SetParam(tdxProcessHq.GetZxgRealFileGroupID(mCurGroupId));
				msg.SetParam(1);
				String szMsg = msg.GetMsgString();
				tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(szMsg);
				//刷新桌面组件
				Intent intent = new Intent();
				// Implicit broadcast of the app-widget update action so home-screen widgets redraw
				// after the clear.
				intent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
				mContext.sendBroadcast(intent);
			}else{
				tdxCallBackMsg msg = new tdxCallBackMsg("SetAllZXG");
				msg.SetParam(tdxProcessHq.GetZxgRealFileGroupID(mCurGroupId));
				msg.SetParam(szData);
				String szMsg = msg.GetMsgString();
				tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(szMsg);
			}
		}
	}

	/**
	 * No checks; the values take effect on the next LoadZxgInfo or submitZxgEdit.
	 */
	public void SetCurGroupId(String szGroupId,String szGroupName){
		mCurGroupId = szGroupId;
		mCurGroupName = szGroupName;
	}
}
