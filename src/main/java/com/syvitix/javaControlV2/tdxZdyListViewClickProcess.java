/*
 * Routes a click on a configured menu or list item to whatever it opens: a browser page, a tab, a
 * native view, a web or hybrid view, or a command. onClickZdyListItem first handles items that
 * need no view, then runs the pre-condition checks processPreIf and processSDXCheck and the
 * forced-password check, then fills a Bundle with the item's keys and picks a numeric view ID from
 * the item's type. It then posts that ID as a Message to the app's message observer, or hands it
 * to a one-shot OEM listener. Several checks and dialogs re-enter onClickZdyListItem later with an
 * extra flag, so the click resumes once login, unlock or a check succeeds.
 */
package com.syvitix.javaControlV2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.karics.library.zxing.android.CaptureActivity;
import com.syvitix.AndroidCore.ITdxItemClickInterface;
import com.syvitix.AndroidCore.ITdxUIViewBase;
import com.syvitix.AndroidCore.JyFuncManage;
import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxFWRootView;
import com.syvitix.AndroidCore.tdxIntentProcess;
import com.syvitix.AndroidCore.tdxJsonJx;
import com.syvitix.AndroidCore.tdxProcessJy;
import com.syvitix.AndroidCore.tdxT2EEReuslt;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.FrameCfg.tdxFrameCfg;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.LittleApp.TdxTAppProxy;
import com.syvitix.tdxPermissions.tdxPerMissionFunction;
import com.syvitix.tdxPermissions.tdxPermissionListener;
import com.syvitix.tdxUtil.FileProvider8;
import com.syvitix.tdxUtil.tdxClearCacheDir;
import com.syvitix.tdxUtil.tdxKEY;
import com.syvitix.tdxUtil.tdxLevel2UserInfoUtil;
import com.syvitix.tdxUtil.tdxPushMsgProcessUtil;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class tdxZdyListViewClickProcess implements ITdxItemClickInterface{
	/**
	 * Used to start activities and show toasts. Anonymous listeners below also read it after the
	 * click call has returned.
	 */
	protected Context mContext;
	/**
	 * When set, replaces AddDefaultParam as the step that adds pre-parameters to the outgoing
	 * Bundle.
	 */
	protected OnGetPreParamListener mGetPreParamListener = null;	
	/**
	 * Static map from a native item's run tag to its view ID. Each constructor call re-points it
	 * at tdxFrameCfg's map, so all instances share the latest one.
	 */
	protected static HashMap<String, Integer> mMapMainBarFuncId;
	/**
	 * Holds the view produced by the OEM listener during one click. onOemClickZdyListItem clears
	 * it before the click and returns it afterwards.
	 */
	protected UIViewBase mOemViewBase;
	/**
	 * One-shot listener: when set, the next click that reaches dispatch builds the view through it
	 * instead of posting a Message, and the field is then cleared.
	 */
	protected OnOemCreateViewListener mOemCreateViewListener = null;

	public tdxZdyListViewClickProcess(Context context) {
		this.mContext = context;
		mMapMainBarFuncId = tdxFrameCfg.mMapMainBarFuncId;
	}
	
	//点击处理返回结果
	public static final int RESULT_NOPROECESS = 0;
	/**
	 * Return codes of the click path. A pre-check that returns a value above 0 stops the click,
	 * and onClickZdyListItem then reports RESULT_FAILED. Zero means the check passed and the click
	 * goes on.
	 */
	public static final int RESULT_OK = 1;
	public static final int RESULT_FAILED = -1;
	

	public int onClickZdyListItem(tdxItemInfo theItemInfo) {
		return onClickZdyListItem(theItemInfo, null, null);
	}	
	
	//支持Oem处理
	public UIViewBase onOemClickZdyListItem(tdxItemInfo theItemInfo, Bundle bundle) {
		// Reset first, so a click that returns early or takes the Message path yields null rather
		// than an earlier view.
		mOemViewBase = null;
		onClickZdyListItem(theItemInfo, bundle, null);
		return mOemViewBase;
	}

	public int onClickZdyListItem(tdxItemInfo theItemInfo, Bundle theDefultData){
		return onClickZdyListItem(theItemInfo, theDefultData,null);
	}
	
	/**
	 * Markers compared against an item's mstrPreIf in processPreIf. Some branches there compare
	 * literal strings with the same text instead of these names.
	 */
	public static final String PREIF_PTJYLOGIN = "#IFPtJyLogin#";
	public static final String PREIF_LOGIN = "#IFJyLogin#";
	public static final String PREIF_YHTLOGIN = "#IFYhtLogin#";
	public static final String PREIF_XYJYLOGIN = "#IFXyJyLogin#";
	public static final String PREIF_QQJYLOGIN = "#IFQqJyLogin#";
	public static final String PREIF_QHJYLOGIN = "#IFQhJyLogin#";
	public static final String PREIF_GGJYLOGIN = "#IFGgJyLogin#";
	public static final String PREIF_HASLEVEL2 = "#IFHasLevel2#";
	public static final String PREIF_CANUSEZNKF = "#IFCanUseZnkf#";
	public static final String PREIF_CANUSEWDTG = "#IFCanUseWdtg#";

	/**
	 * Precondition for most branches: theItemInfo.mstrRunTag and mstrRunParam must be non-null,
	 * since they are dereferenced without checks. theDefultData may be null. When it is not, the
	 * same Bundle object is filled and passed on, so the caller sees the added keys.
	 */
	public int onClickZdyListItem(tdxItemInfo theItemInfo, final Bundle theDefultData, ITdxUIViewBase.tdxCreatorListener theListener){
		if( theItemInfo == null )
			return RESULT_NOPROECESS;
		
		//跳转到浏览器
		if( theItemInfo.IsBrowser()){
			Intent url_intent = new Intent();
			url_intent.setAction("android.intent.action.VIEW");
			url_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			String szUrl = theItemInfo.mstrRunTag;
			if( !szUrl.startsWith("http") && !szUrl.startsWith("market:"))
				szUrl =  "http://"+szUrl;
			url_intent.setData(Uri.parse(szUrl));
			mContext.startActivity(url_intent);
			TdxTAppProxy.SetHttpClient(theItemInfo.mstrTitle, szUrl);
			return RESULT_OK;
		}
		int nLoginMode = tdxAppFuncs.getInstance().GetQsCfgIntFrame("LOGINVIEWMODE",  0);
		// When the push-message web view is ready and LOGINVIEWMODE is 3, the YHTLOGIN item is
		// shown by handing "YHTLogin" to the push-message helper. No view is created here.
		if (tdxPushMsgProcessUtil.getInstance().isMbWebViewReadyFlag() && TextUtils.equals(theItemInfo.mstrID, "YHTLOGIN") && nLoginMode == 3) {//直接打开viewcontrol 上的web页面
			tdxPushMsgProcessUtil.getInstance().SetPushMsgInfo("YHTLogin");
			return RESULT_OK;
		}
		if( "Tap".equals(theItemInfo.mstrType) ){//新启动tab页面
			try {
				// Turns mstrRunParam "a:1;b:2;c" into {"a":"1","b":"2"}. Entries with no colon are
				// skipped, and for "k:v:w" only "v" is kept. The caller's Bundle goes under
				// "nativeParam". On a JSONException the click falls through to the normal path
				// below.
				JSONObject json=new JSONObject();
				JSONObject paramjson=new JSONObject();
				if(!TextUtils.isEmpty(theItemInfo.mstrRunParam)){
					String[] strings;
					strings = theItemInfo.mstrRunParam.split(";");
					String[] data;
					for(int i=0; i < strings.length; i++){
						data = strings[i].split(":");
						if (data.length < 2)
							continue;
						paramjson.put(data[0], data[1]);
					}
				}
				if( theDefultData != null )
					paramjson.put("nativeParam", tdxStaticFuns.Bundle2Json(theDefultData));
				json.put("tapName", theItemInfo.mstrRunTag);
				json.put("jsonParam", paramjson);
				json.put("title", theItemInfo.mstrTitle);
				tdxAppFuncs.getInstance().tdxFuncCall("", "tdxOpenTap", json.toString(), null);
				return RESULT_OK;

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// Edit-type and note-type items are reported as handled without opening anything.
		if( theItemInfo.IsEditType()){
			
			return RESULT_OK;
		}
				
		if( theItemInfo.IsNoteType()){
			
			return RESULT_OK;
		}
		
		// Both pre-checks return a value above 0 when they took over the click: they showed a
		// login, opened another page or started an async check. The current click then stops, and
		// those paths may re-enter onClickZdyListItem when done.
		if( processPreIf(theItemInfo, theDefultData, theListener) > 0 ) {
			return RESULT_FAILED;
		}
		if( processSDXCheck(theItemInfo, theDefultData, theListener) > 0 ) {
			return RESULT_FAILED;
		}
		//强制修改密码检测
		if( !theItemInfo.mstrID.equals("Trade") && theItemInfo.IsJyType() && !theItemInfo.mstrID.equals("GG.xgmm")) {
			// Flag "1" blocks the click: if the module web call does not answer "#ProcessED#", a
			// one-button dialog offers to open GG.xgmm with FromQzxgmm=1. Either way the click
			// returns RESULT_FAILED.
			if (tdxAppFuncs.getInstance().QueryModuleInfo("query_curjyqzxgmmflag", "").equals("1")) {
				String strRet = tdxAppFuncs.getInstance().SetModuleWebCall(mContext, "forceXgmm",
						"", null, null, null);
				if (TextUtils.isEmpty(strRet) || !TextUtils.equals("#ProcessED#", strRet)) {
					String msg = tdxAppFuncs.getInstance().QueryModuleInfo("query_curjyqzxgmmts", "");
					if(msg == null || msg.isEmpty())
						msg = "请先修改密码";

					tdxAppFuncs.getInstance().GetViewManage().GetCurView().tdxMessageBox(0,
							"提示", msg,
							"确定", null,
							new UIDialogBase.tdxDialogClickListener(){
								public void OnClickBtn(int nBtn) {
									Message msg_tmp = new Message();
									Bundle bd1=new Bundle();
									bd1.putInt("FromQzxgmm",1);
									tdxItemInfo mItemInfo = tdxAppFuncs.getInstance().FindTdxItemInfoByKey("GG.xgmm");
									onClickZdyListItem(mItemInfo, bd1);
								}
							});

				}
				return RESULT_FAILED;
			}

			//不强制修改密码 提示后可继续交易或修改密码
			if (tdxAppFuncs.getInstance().QueryModuleInfo("query_curjyqzxgmmflag", "").equals("2")
					&& !tdxAppFuncs.getInstance().IsXGMode()) {
				String msg = tdxAppFuncs.getInstance().QueryModuleInfo("query_curjyqzxgmmts", "");
				if(msg == null || msg.isEmpty())
					msg = "请先修改密码";

				tdxAppFuncs.getInstance().GetViewManage().GetCurView().tdxMessageBox(0,
						"提示", msg,
						"取消", "确定",
						new UIDialogBase.tdxDialogClickListener(){
							public void OnClickBtn(int nBtn) {
								if (nBtn == 1){
									// 继续交易的时候，需要重置密码窗口弹出标记
									tdxAppFuncs.getInstance().SetModuleActions("ResetCURJYPWDDIALOGFLAG", "", null);
								} else {
									Message msg_tmp = new Message();
									Bundle bd1 = new Bundle();
									bd1.putInt("FromQzxgmm", 1);
									msg_tmp.what = 1342177281;
									if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("GGQZXGMMVIEW",0) == 1) {
										bd1.putString("tdxItemInfo", "GG.xgmm");
										msg_tmp.arg1 = 1343815680;
									} else {
										bd1.putString("tdxItemInfo", "GG.ggxgmm");
										msg_tmp.arg1 = 1356857344;
									}
									msg_tmp.arg2 = 2;
									msg_tmp.setData(bd1);
									tdxAppFuncs.getInstance().GetHandler().sendMessage(msg_tmp);
								}
							}
				});
				return RESULT_FAILED;
			}
		}
		
		// The caller's Bundle is reused rather than copied, so recursive calls below keep adding
		// to the same object.
		Bundle data;
		if( theDefultData == null )
			data = new Bundle();
		else
			data = theDefultData;
		
		JSONObject json=new JSONObject();
		try {
			json.put("OpenID", theItemInfo.mstrID);
			data.putString("__ZDOPENTYPE", "tdxOpenUIID");
			data.putString("__ZDOPENPARAM", json.toString());
			data.putString("__ZDURI", theItemInfo.mstrID);
			data.putString("__ZDNAME", theItemInfo.mstrTitle);

			//是否传递来自哪个Activity参数
			if(!theItemInfo.mstrRunParam.isEmpty()){
				String [] mParam = theItemInfo.mRunParams;
				for(int i=0;i < mParam.length; i++){
					if(mParam[i].startsWith("Activity") && (mParam[i].split(":").length == 2) )
						data.putString("__tdxFromAcivity", mParam[i].split(":")[1]);
				}
			}

			// __tdxOtherAcivity__ is only set when the key is absent, so a value the caller
			// already put in is kept. otherSpecialView returns true here and can be overridden to
			// exclude item IDs.
			if( !theItemInfo.mstrID.startsWith("chooseqs") && tdxAppFuncs.getInstance().GetQsCfgIntFrame("UseMultiActivity",0) == 1 && otherSpecialView(theItemInfo.mstrID)) {
				if( !data.containsKey("__tdxOtherAcivity__"))
					data.putInt("__tdxOtherAcivity__", 1);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		// The listener replaces the default step entirely. With a listener set, AddDefaultParam
		// never runs.
		if( mGetPreParamListener != null)
			mGetPreParamListener.onGetPreParam(theItemInfo, data);
		else
			AddDefaultParam(theItemInfo, data);
		
		if( theItemInfo.IsLocalUrl() || theItemInfo.IsJyUrl() || theItemInfo.IsGGUrl() || theItemInfo.IsNetUrl() ||
				theItemInfo.IsWeexType() || theItemInfo.IsCordovaType())
			data.putString("webpage",theItemInfo.mstrRunTag);
		
		// nActID stays 0 for a mutex-tab item other than "Trade". Such an item still reaches
		// dispatch with arg1 of 0.
		int nActID = 0;
		Message msg=new Message();
		msg.what=1342177281;
		
		if( theItemInfo.IsZdyViewLayoutView()) {
			nActID = 791412736;
			data.putString("tdxItemInfo", theItemInfo.mstrID);
		}
		else if( theItemInfo.IsMutextTabView() ) {
			// Resolves "Trade" to a concrete trade item. query_curjytype "1" gives "Trade.Credit",
			// and an empty value, null, "0" or any other value gives "Trade.Stock". The resolved
			// item is then clicked with the already filled Bundle.
			if( theItemInfo.mstrID.equals("Trade")) {//重复的跳转配置到交易
				String szJyType = tdxAppFuncs.getInstance().QueryModuleInfo("query_curjytype", "");
				String szTmp = "Stock";
				if( szJyType != null && !szJyType.isEmpty() && !szJyType.equals("0")){
					if( szJyType.equals("1"))
						szTmp = "Credit";
				}

				szTmp="Trade."+szTmp;

				theItemInfo = tdxFrameCfgV3.getInstance().FindTradeItemInfoByID(szTmp);
				if( theItemInfo == null )
					return 1;
				else
					return onClickZdyListItem(theItemInfo, data, theListener);
			}
		}
		else if( theItemInfo.IsZdyTool()) {
			// The tool item is only an alias for the item named by its run tag. The target found
			// in the config is changed in place: it gets the JY flag and its mParantItemInfo is
			// set, and both changes stay on that shared config object after the click.
			tdxItemInfo toolItemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(theItemInfo.mstrRunTag);
			if( toolItemInfo == null )
				return 1;
			else {
				if( theItemInfo.IsJyType())
					toolItemInfo.SetJyFlag(true);

				toolItemInfo.mParantItemInfo = theItemInfo;
				return onClickZdyListItem(toolItemInfo, data, theListener);
			}
		}
		else if( theItemInfo.IsZdyTabView() ) {
			// A trade tab (or any JY-type item) opens a different tab container than a plain tab.
			if( theItemInfo.IsJyTab() || theItemInfo.IsJyType()){
				nActID = 791937024;
			}
			else{
				nActID = 791478272;
			}
			
			// When the tab was reached through a tool item, the tab to show first comes from the
			// tool's FirstItem param. Failing that, it comes from the tool's index in its own
			// parent's child list. For example, a tool that is the third child gives "2", and a
			// tool not found (-1) gives "0".
			if( theItemInfo.mParantItemInfo != null && theItemInfo.mParantItemInfo.IsZdyTool()) {
				String szTabFirstNo = theItemInfo.mParantItemInfo.getRunParamValue("FirstItem");
				if( szTabFirstNo != null && !szTabFirstNo.isEmpty()) {
					data.putString("TabFirstNo", szTabFirstNo);
				}
				else if( theItemInfo.mParantItemInfo.mParantItemInfo != null && theItemInfo.mParantItemInfo.mParantItemInfo.mChildList != null ) {
					int nTab = theItemInfo.mParantItemInfo.mParantItemInfo.mChildList.indexOf(theItemInfo.mParantItemInfo);
					if( nTab < 0)
						nTab = 0;
					data.putString("TabFirstNo", nTab+"");
				}
				data.putString("Funid", theItemInfo.mParantItemInfo.getRunParamValue("Funid"));
			}
			
			data.putString("tdxItemInfo", theItemInfo.mstrID);
			
			// If the current view's item IsAncientItem of this trade tab, that view is reused: it
			// gets the new Bundle and listener plus a "JYTabReopenFirstItem" message, and no new
			// view is posted.
			if( nActID == 791937024){
				UIViewBase curView = tdxAppFuncs.getInstance().GetCurView();
				if( curView != null ) {
					tdxItemInfo itemInfo = curView.GetBaseItemInfo();
					if( itemInfo!= null && itemInfo.IsAncientItem(theItemInfo)) {
						data.putBoolean("FromJYReopen", true);
						curView.setBundleData(data);
						curView.SetTdxCreatorListener(theListener);
						curView.SendCallBackMsg(new tdxCallBackMsg("JYTabReopenFirstItem").GetMsgObj());
						
						return RESULT_OK;
					}
				}
			}
			
			SetClickClientOperInfo(theItemInfo, data);
			
		}
		else if( theItemInfo.IsZdyHqZonesView() && !tdxAppFuncs.getInstance().IsOemMode() ) {
			nActID = 791543808;
			data.putString("tdxItemInfo", theItemInfo.mstrID);
		}
		else if( theItemInfo.IsFrameSecView() ) {
			nActID = 791609344;
			data.putString("tdxItemInfo", theItemInfo.mstrID);
			
			SetClickClientOperInfo(theItemInfo, data);
			
		}
		else if( theItemInfo.IsJyUrl() ) {//交易内置网页
			data.putString("tdxItemInfo", theItemInfo.mstrID);
			data.putInt("NoTopBarFlag", theItemInfo.mNoTopBarFlag?1:0);
			nActID = 839254016;

		}else if( theItemInfo.IsX5WebView() ) {
			
			data.putString("tdxItemInfo", theItemInfo.mstrID);
			nActID = 839516160;
			
		}else if( theItemInfo.IsSegmentType() ){
			return 1;
		} else if (theItemInfo.IsWeexType()) { //新界面weex
			data.putString("tdxItemInfo", theItemInfo.mstrID);
			nActID = 839319552;
		} else if (theItemInfo.IsCordovaType()) { //新界面cordova
			data.putString("tdxItemInfo", theItemInfo.mstrID);
			nActID = 1670512640;
		} else if (theItemInfo.IsFlutterType()){//新界面flutter
			tdxStaticFuns.setFlutterBundle(data);
			data.putString("tdxItemInfo", theItemInfo.mstrID);
			nActID = 839450624;
		} else if( theItemInfo.IsCommand() ) {
			// The command's own return code is passed back unchanged. Many command branches return
			// RESULT_NOPROECESS.
			return ProcessCommand(theItemInfo, data);
		}
		else if( theItemInfo.IsOemCommand() ) {
			tdxCallBackMsg msg_tmp = new tdxCallBackMsg("OemCommand");
			msg_tmp.SetParam(theItemInfo.mstrID);
			msg_tmp.SetParam(theItemInfo.mstrRunParam);
			tdxAppFuncs.getInstance().GetRootView().SendOemNotify(msg_tmp.GetMsgObj());
			return 1;
		}
		else if( theItemInfo.IsNativeFunc() ){
			// Native items must have their run tag in mMapMainBarFuncId. An unregistered tag shows
			// a toast naming the item and returns RESULT_FAILED.
			Integer nViewID = mMapMainBarFuncId.get(theItemInfo.mstrRunTag);
			if( nViewID == null ){
				Toast.makeText(mContext, "功能:"+theItemInfo.mstrTitle+"("+theItemInfo.mstrID+")未注册.", Toast.LENGTH_SHORT).show();
				return RESULT_FAILED;
			}
			else{
				nActID = nViewID;
				data.putString("tdxItemInfo", theItemInfo.mstrID);
			}
		}
		else{
			nActID = 838926336;
			data.putString("tdxItemInfo", theItemInfo.mstrID);
		}
		// arg2 is 4 for frame items. Otherwise it is 1 only when the Bundle's ViewOpenType parses
		// to 1; a missing, empty or other value gives 2. msg.obj carries the creator listener to
		// the view that handles the Message.
		if(mOemCreateViewListener==null){
			msg.arg1 = nActID;
			
			if( theItemInfo.IsFrameItem())
				msg.arg2 = 4;
			else{
				if( data != null){
					String szType = data.getString("ViewOpenType");
					if( szType == null || szType.isEmpty())
						msg.arg2 = 2;
					else{
						if( tdxTransfersDataTypeUtil.GetParseInt(szType) == 1)
							msg.arg2 = 1;
						else
							msg.arg2 = 2;
					}
				}
				else
					msg.arg2 = 2;
			}
			
			msg.setData(data);
			msg.obj = theListener;

			tdxAppFuncs.getInstance().GetTdxMsgHandleObserver().NotifyActivityMsgHandle(msg);

		}else{
			//Oem 处理
			mOemViewBase = mOemCreateViewListener.onCreateView(nActID, data);
			// Cleared after one use, so the OEM listener must be set again before each OEM click.
			mOemCreateViewListener = null;
		}


		return RESULT_OK;
	}
	
	/**
	 * Records the click as a client operation. The item's ID, run tag and run param go out
	 * together with the Bundle's "mdParam", which is "" when absent.
	 */
	private void SetClickClientOperInfo(tdxItemInfo theItemInfo, Bundle data) {
		if( theItemInfo != null && data != null ) {
			tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo(theItemInfo.mstrID,
					theItemInfo.mstrRunTag, "", tdxKEY.KEY_XWTJ_CMD, theItemInfo.mstrRunParam, data.getString("mdParam", ""));
		}
	}

	/**
	 * Only the "#UrlYhtLoginStat#" pre-param is handled. URLPARAM becomes "LoginStat=1" when the
	 * message service manager and its send-data manager both exist and login is OK; otherwise it
	 * becomes "LoginStat=0". Other pre-params add nothing.
	 */
	protected void AddDefaultParam(tdxItemInfo theItemInfo, Bundle theData ) {
		if( theItemInfo == null || theItemInfo.mstrPreParam == null )
			return;
		if(theData == null){
			return;
		}
		if( theItemInfo.mstrPreParam.equals("#UrlYhtLoginStat#")) {
			//处理PreParam
			//UrlYhtLoginStat : 一户通网址的预备参数
			if(tdxAppFuncs.getInstance().GetMsgServiceManager()!=null &&
					tdxAppFuncs.getInstance().GetMsgServiceManager().GetSendDataManager()!=null &&
					tdxAppFuncs.getInstance().GetMsgServiceManager().IsLoginOk())
				theData.putString("URLPARAM", "LoginStat=1");
			else
				theData.putString("URLPARAM", "LoginStat=0");
		}
	}

	//预检测条件
	protected int processPreIf(final tdxItemInfo theItemInfo, final Bundle theDefultData, ITdxUIViewBase.tdxCreatorListener theListener ) {
		if( theItemInfo == null )
			return -1;

		if( theItemInfo.mstrPreIf == null || theItemInfo.mstrPreIf.isEmpty() )
			return 0;
		
		if( theItemInfo.mstrPreIf.equals("#IFPtJyLogin#") || theItemInfo.mstrPreIf.equals("#IFGgJyLogin#") || theItemInfo.mstrPreIf.equals("#IFXyJyLogin#") || theItemInfo.mstrPreIf.equals("#IFQqJyLogin#") || theItemInfo.mstrPreIf.equals("#IFQhJyLogin#") || theItemInfo.mstrPreIf.equals("#IFJyLogin#") ) {
			// While trade is locked, the unlock action runs first. On "UnLockJySuc" the same item
			// is clicked again with the original Bundle and listener.
			if (tdxProcessJy.getInstance().IsTradeLock()){
				JyFuncManage jyFuncManage = new JyFuncManage(mContext);
				jyFuncManage.ProcessJyActionEx("TM_LOCKJY", null, new ITdxUIViewBase.tdxCreatorListener(){
					public void OnNotifyCreator(String szTag, String strParam) {
						if( szTag.equals("UnLockJySuc")) {
							onClickZdyListItem(theItemInfo, theDefultData, theListener);
						}
					}
				});
				return RESULT_OK;
			}
			boolean bLogined = true;
			//外部应用传入的交易账号当前未在线时 强制进入交易登录
			if(tdxIntentProcess.getTdxIntentProcess(null).getFromTdxAppFlag() &&
					tdxIntentProcess.getTdxIntentProcess(null).GetTradeAccInfo().mQsid ==  tdxAppFuncs.getInstance().GetCurQsID() &&
					!TextUtils.isEmpty(tdxIntentProcess.getTdxIntentProcess(null).GetTradeAccInfo().mszSessionName) &&
					TextUtils.equals(tdxAppFuncs.getInstance().QueryModuleInfo("query_jyzhonline",tdxIntentProcess.getTdxIntentProcess(null).GetTradeAccInfo().mszSessionName),"0")){
				if (theDefultData != null) {
					theDefultData.putBoolean("tdxForceLoginJy", true);
				}
				bLogined = false;
			}else{
				// Login type checked per marker: #IFJyLogin# accepts any (-1); Pt and Gg accept
				// type 0 or 3; Xy needs 1, Qh needs 2 and Qq needs 4.
				if( theItemInfo.mstrPreIf.equals("#IFJyLogin#") && !tdxAppFuncs.getInstance().IsJyLogin(-1) )
					bLogined = false;
				//PreIf
				if( theItemInfo.mstrPreIf.equals("#IFPtJyLogin#") || theItemInfo.mstrPreIf.equals("#IFGgJyLogin#")) {
					if( !tdxAppFuncs.getInstance().IsJyLogin(0) && !tdxAppFuncs.getInstance().IsJyLogin(3) )
						bLogined = false;
				}
				if( theItemInfo.mstrPreIf.equals("#IFXyJyLogin#")) {
					if( !tdxAppFuncs.getInstance().IsJyLogin(1) )
						bLogined = false;
				}
				if( theItemInfo.mstrPreIf.equals("#IFQhJyLogin#")) {
					if( !tdxAppFuncs.getInstance().IsJyLogin(2) )
						bLogined = false;
				}
				if( theItemInfo.mstrPreIf.equals("#IFQqJyLogin#")) {
					if( !tdxAppFuncs.getInstance().IsJyLogin(4) )
						bLogined = false;
				}
			}


			
			if( !bLogined ) {
				// A copy keeps the caller's Bundle unchanged. yhxxdlfs passes the login type using
				// the same number mapping as the check above. jyloginedaction and jyloginedparam
				// name this item, so the login flow can return to it, and zqdm is carried over
				// when it is non-empty.
				Bundle data_tmp = new Bundle();
				if( theDefultData != null)
					data_tmp.putAll(theDefultData);
				
				Message msg=new Message();
				msg.what=1342177281;
				msg.arg1 = 1342242816;
				
				if( theItemInfo.IsFrameItem())
					msg.arg2 = 4;
				else{
					msg.arg2 = 2;
					data_tmp.putString("tdxItemInfo", theItemInfo.mstrID);
				}
				
				if (theItemInfo.mstrPreIf.equals("#IFXyJyLogin#")) {
					data_tmp.putInt("yhxxdlfs", 1);
				}else if (theItemInfo.mstrPreIf.equals("#IFQqJyLogin#")){
					data_tmp.putInt("yhxxdlfs", 4);
				}else if (theItemInfo.mstrPreIf.equals("#IFQhJyLogin#")){
					data_tmp.putInt("yhxxdlfs", 2);
				}else if (theItemInfo.mstrPreIf.equals("#IFPtJyLogin#") || theItemInfo.mstrPreIf.equals("#IFGgJyLogin#")){
					data_tmp.putInt("yhxxdlfs", 0);
				}
				data_tmp.putString("jyloginedaction", "jymenu");
				data_tmp.putString("jyloginedparam", theItemInfo.mstrID);
				if (theDefultData != null) {
					String zqdm = theDefultData.getString("zqdm");
					if (zqdm != null && !zqdm.isEmpty()) {
						data_tmp.putString("zqdm", zqdm);
					}
				}
				msg.setData(data_tmp);
				
				new JyFuncManage(mContext).ProcessJyActionEx("TM_LOGINJY",data_tmp,theListener);
				
				//延迟关闭菜单
				tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable(){
	        		public void run() {  
	        			//滑动菜单存在时进行操作时，关闭菜单
	        			if( tdxFWRootView.getInstance().GetSlidingMenu() != null && tdxFWRootView.getInstance().GetSlidingMenu().isMenuShowing()) {
	        				tdxFWRootView.getInstance().GetSlidingMenu().toggle();
	        			} 
	        		}
	            }, 15);
				
				return RESULT_OK;
			} else {
				//已登录且开关打开时 切换当前交易账号类型
				int bJump = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYIFLOGINJUMP",0);
				if (bJump > 0){
					int jyzhType = -1;
					if (theItemInfo.mstrPreIf.equals("#IFPtJyLogin#") || theItemInfo.mstrPreIf.equals("#IFGgJyLogin#")) {
						jyzhType = 0;
					} else if (theItemInfo.mstrPreIf.equals("#IFXyJyLogin#")){
						jyzhType = 1;
					} else if (theItemInfo.mstrPreIf.equals("#IFQqJyLogin#")){
						jyzhType = 4;
					} else if (theItemInfo.mstrPreIf.equals("#IFQhJyLogin#")){
						jyzhType = 2;
					}
					if (jyzhType >= 0){
						tdxAppFuncs.getInstance().SetModuleActions("set_curjyzhinfo", "" + jyzhType, null);
						return 0;
					}
				}
				return 0;
			}
		} else if(theItemInfo.mstrPreIf.equals(PREIF_YHTLOGIN)) {
			// With no message service, no send-data manager or no login, the YHT login flow
			// replaces the click. PHONECHECKNEW 2 opens the ZDYFIRSTREG item, 3 runs the
			// ZDYFIRSTREGACTION module action, and any other value opens the YHT login view.
			if(tdxAppFuncs.getInstance().GetMsgServiceManager()==null || tdxAppFuncs.getInstance().GetMsgServiceManager().GetSendDataManager()==null || !tdxAppFuncs.getInstance().GetMsgServiceManager().IsLoginOk()) {
				if (tdxFWRootView.getInstance().GetSlidingMenu() != null && tdxFWRootView.getInstance().GetSlidingMenu().isMenuShowing()) {
					tdxFWRootView.getInstance().GetSlidingMenu().toggle();
				}
				int nCheck = tdxAppFuncs.getInstance().GetQsCfgIntFrame("PHONECHECKNEW", 0);
				if (nCheck == 2) {//直接打开自定义页面
					tdxItemInfo itemInfo = tdxAppFuncs.getInstance().FindTdxItemInfoByKey("ZDYFIRSTREG");
					if(itemInfo!=null){
						tdxAppFuncs.getInstance().GetItemInfoClickProcess().onClickZdyListItem(itemInfo, null);
					}else{
						tdxAppFuncs.getInstance().ToastTs("自定义验证界面在UIConfig中未定义");
						// A missing ZDYFIRSTREG item returns 0, so after the toast the original
						// click still goes on.
						return RESULT_NOPROECESS;
					}
					return RESULT_OK;
				} else if (nCheck == 3) {//自定义支持的方式
					tdxAppFuncs.getInstance().SetModuleActionsEx(
							tdxAppFuncs.getInstance().getMainActivity(),
							"ZDYFIRSTREGACTION",
							theItemInfo.mstrRunParam, theDefultData, null);
					return RESULT_OK;
				} else {//进入一户通登录页面
					tdxAppFuncs.getInstance().jumpYhtLoginView(null);
					return RESULT_OK;
				}
			}
			else
				return 0;
		}else if(theItemInfo.mstrPreIf.equals(PREIF_CANUSEZNKF)) {
			// #IFCanUseZnkf# never blocks the click.
			return RESULT_NOPROECESS;
		}else if(theItemInfo.mstrPreIf.equals(PREIF_CANUSEWDTG)) {
			// Same login fallback as the YHT case, except the default opens a personal-centre view
			// by Message. LOGINVIEWMODE 2 selects the "GRZL" item and its view ID instead.
			// SlidingMenuToggle lets the opened view close the menu as well.
			if(tdxAppFuncs.getInstance().GetMsgServiceManager()==null || tdxAppFuncs.getInstance().GetMsgServiceManager().GetSendDataManager() == null || !tdxAppFuncs.getInstance().GetMsgServiceManager().IsLoginOk()) {
				tdxAppFuncs.getInstance().ToastTs("一户通未登录.");
				int nCheck = tdxAppFuncs.getInstance().GetQsCfgIntFrame("PHONECHECKNEW", 0);
				if (nCheck == 2) {//直接打开自定义页面
					tdxItemInfo itemInfo = tdxAppFuncs.getInstance().FindTdxItemInfoByKey("ZDYFIRSTREG");
					if(itemInfo!=null){
						tdxAppFuncs.getInstance().GetItemInfoClickProcess().onClickZdyListItem(itemInfo, null);
					}else{
						tdxAppFuncs.getInstance().ToastTs("自定义验证界面在UIConfig中未定义");
						return RESULT_NOPROECESS;
					}
					return RESULT_OK;
				} else if (nCheck == 3) {//自定义支持的方式
					tdxAppFuncs.getInstance().SetModuleActionsEx(
							tdxAppFuncs.getInstance().getMainActivity(),
							"ZDYFIRSTREGACTION",
							theItemInfo.mstrRunParam, theDefultData, null);
					return RESULT_OK;
				} else {//跳转到个人中心界面
					Message msg_tmp = new Message();
					Bundle bd = new Bundle();
					bd.putString("tdxItemInfo","GRZLYHTDL");
					msg_tmp.what = 1342177281;
					// 个人中心
					if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("LOGINVIEWMODE",
							0) == 2) {
						msg_tmp.arg1 = 1897070592;
						bd.putString("tdxItemInfo","GRZL");
					} else {//我的
						msg_tmp.arg1 = 1661140992;
					}
					msg_tmp.arg2 = 2;
					// 设置标志位，要在选择界面后关闭slidingMenu
					bd.putBoolean("SlidingMenuToggle", true);
					msg_tmp.setData(bd);
					tdxAppFuncs.getInstance().GetHandler().sendMessage(msg_tmp);
					if (tdxFWRootView.getInstance().GetSlidingMenu() != null && tdxFWRootView.getInstance().GetSlidingMenu().isMenuShowing()) {
						tdxFWRootView.getInstance().GetSlidingMenu().toggle();
					}
					return RESULT_OK;
				}
			}
			else
				return RESULT_NOPROECESS;
		}else if (theItemInfo.mstrPreIf.equals(PREIF_HASLEVEL2)) {
			// ProcessID names the page to show instead when the level-2 check fails. Without it,
			// the click simply continues.
			String szFunid = theItemInfo.getRunParamValue("ProcessID");
			if (TextUtils.isEmpty(szFunid)) {
				return RESULT_NOPROECESS;
			}
			boolean isHasGuangDiInfo = false;
			ArrayList<tdxLevel2UserInfoUtil> l2List = tdxAppFuncs.getInstance().GetRootView().GetL2UserInfo();
			if (l2List != null) {
				// The click continues only if some level-2 entry has limits containing "Z" and an
				// expire value of "0". Null entries are skipped.
				for (int i = 0; i < l2List.size(); i++) {
					tdxLevel2UserInfoUtil l2Info = l2List.get(i);
					if(l2Info != null && (l2Info.getmL2limits().contains("Z")) && (l2Info.getmL2Expire().equals("0"))) {
						isHasGuangDiInfo = true;
						break;
					}

				}
			}
			if (isHasGuangDiInfo) {
				return RESULT_NOPROECESS;
			} else {
				// When no configured item has the ProcessID key, the value is opened as a URL in a
				// native web view titled with this item's title.
				tdxItemInfo itemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(szFunid);
				if (itemInfo != null) {
					onClickZdyListItem(itemInfo);
				} else {//按照网页处理
					JSONObject json = new JSONObject();
					try {
						json.put("OpenName",theItemInfo.mstrTitle)
								.put("OpenUrl",szFunid)
								.put("OpenType","native");
						tdxAppFuncs.getInstance().tdxFuncCall("","tdxOpenUrl", json.toString(), null);
					}catch (JSONException error){
						error.printStackTrace();
					}
				}

				return RESULT_OK;
			}
		} else
			return RESULT_NOPROECESS;
	}

	/**
	 * theDefultData must be non-null because it is read at once. The Bundle from
	 * onClickZdyListItem always is. The result is RESULT_NOPROECESS unless a branch returns
	 * earlier.
	 */
	public int ProcessCommand(tdxItemInfo theItemInfo, Bundle theDefultData) {
		if( theItemInfo == null )
			return RESULT_FAILED;
		
		tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo(theItemInfo.mstrID,
							theItemInfo.mstrRunTag, "", tdxKEY.KEY_XWTJ_CMD,  theItemInfo.mstrRunParam, theDefultData.getString("mdParam", ""));	
		
		// Cache clearing waits for the dialog. Button 1 starts tdxClearCacheDir and shows a toast
		// from its callback. The method itself returns RESULT_FAILED before the user answers.
		if( theItemInfo.mstrRunTag.equals("QCHC")) {
			tdxAppFuncs.getInstance().GetRootView().tdxMessageBox(0,
					"提示", "确定清除缓存数据?",
					"确定", "取消",
					new UIDialogBase.tdxDialogClickListener(){
						public void OnClickBtn(int nBtn) {
							if (nBtn == 1){
								// 清空缓存操作
								new tdxClearCacheDir(mContext, new tdxClearCacheDir.tdxClearCacheCallBackListener(){

									@Override
									public void ontdxClearCacheCallBack(int ret, String CacheDir) {
										Toast.makeText(mContext, "缓存内容已经清空！", Toast.LENGTH_LONG).show();
									}

								}).execute();
							}
						}
					});
			return RESULT_FAILED;
		}
		else if(theItemInfo.mstrRunTag.equals("LockTrade")){
			// This command only shows a toast that depends on the trade login state.
			if (!tdxAppFuncs.getInstance().IsJyLogin(-1))
				Toast.makeText(mContext, "交易未登陆！", Toast.LENGTH_LONG).show();
			else
				Toast.makeText(mContext, "交易已经锁定!", Toast.LENGTH_LONG).show();
			return RESULT_OK;
		}
		//在线客服
		else if(theItemInfo.mstrRunTag.equals("OEMZXKF")){
			// OEMZXKFTYPE 0 shows a "not configured" toast. Type 1 reads OEMZXKFPARAM as
			// "class|param" with split limit 2, so "a.B|x=1|y" starts class a.B with URLPARAM
			// "x=1|y". Other types do nothing.
			int nType = tdxAppFuncs.getInstance().GetQsCfgIntFrame("OEMZXKFTYPE",0);
			if( nType == 0){//默认不开启在线客服
				tdxAppFuncs.getInstance().ToastTs("在线客服参数未配置");
			}
			else if( nType == 1){
				String szParam = tdxAppFuncs.getInstance().GetQsCfgStringFrame("OEMZXKFPARAM", "");
				if( szParam != null && !szParam.isEmpty() ){
					String [] szParamList = szParam.split("\\|",2);
					Intent intent =new Intent();
					//页面传数
					if( szParamList.length > 1){
						if( szParamList[1] != null )
							intent.putExtra("URLPARAM",szParamList[1]);
					}
					try {
						if (szParamList[0] == null || szParamList[0].length() < 1)
							return RESULT_NOPROECESS;
						Class<?> clz = Class.forName(szParamList[0]);
						intent.setClass(mContext, clz);
						mContext.startActivity(intent);
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
						tdxAppFuncs.getInstance().ToastTs("打开在线客服功能错误");
					}
				}
				else
					tdxAppFuncs.getInstance().ToastTs("在线客服参数错误");
			}
			return RESULT_OK;
		}
		//开户
		else if ( theItemInfo.mstrRunTag.equals("ZSKH")){
			// ZSKHFLAG 1 starts the KHCLASSNAME activity inside this app, with fixed extras plus
			// each run param "k:v" (split limit 2, so later colons stay in the value). Otherwise
			// the PACKAGENAME/KHCLASSNAME activity is launched if that package is installed, and
			// URLNAME is opened if not.
			int nFlag = tdxAppFuncs.getInstance().GetQsCfgIntFrame("ZSKHFLAG", 0);
			if(nFlag == 1) {
				Intent intent = new Intent();
				intent.putExtra("type", 1);
				intent.putExtra("channel", "thskrT");
				if( !theItemInfo.mstrRunParam.isEmpty() ) {
					String[] szParams = theItemInfo.mRunParams;
					for( int i = 0;  i < szParams.length; i++ ) {
						String [] szParam = szParams[i].split(":", 2);
						if( szParam != null && szParam.length == 2)
							intent.putExtra(szParam[0], szParam[1]);
					}
				}
				try {
					String szKhClzName = tdxAppFuncs.getInstance().GetQsCfgStringFrame("KHCLASSNAME", "");
					if(szKhClzName == null || szKhClzName.length() < 1){
						Toast.makeText(mContext, "开户无法跳转(类名未知)", Toast.LENGTH_SHORT).show();
					}else{
						Class<?> clz = Class.forName(szKhClzName);
						intent.setClass(mContext, clz);
						mContext.startActivity(intent);
					}
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				return RESULT_OK;
			}
			else {
				//是否安装开户包
				if(tdxStaticFuns.isPkgInstalled(mContext, tdxAppFuncs.getInstance().GetQsCfgStringFrame("PACKAGENAME", ""))){
					Intent intent = new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setClassName(tdxAppFuncs.getInstance().GetQsCfgStringFrame("PACKAGENAME", ""), tdxAppFuncs.getInstance().GetQsCfgStringFrame("KHCLASSNAME", ""));
					mContext.startActivity(intent);
				}
				else{
					//未安装开户 提示并到下载
					Toast.makeText(mContext,"未安装开户应用", Toast.LENGTH_SHORT).show();
					Uri uri = Uri.parse(tdxAppFuncs.getInstance().GetQsCfgStringFrame("URLNAME", ""));
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					mContext.startActivity(intent);
				}
				return RESULT_OK;
			}
		}
		else if( theItemInfo.mstrRunTag.equals("OEMCOMMAND")){
			tdxAppFuncs.getInstance().SetModuleActionsEx(
					tdxAppFuncs.getInstance().getMainActivity(),
					theItemInfo.mstrRunTag,
					theItemInfo.mstrRunParam, theDefultData, null);
		}
		else if( theItemInfo.mstrRunTag.equals("USERSET.HQGG.FXT.DJ")){
			// The empty message goes out first. The web operation is sent 100 ms later, after the
			// handler has processed it.
			if(tdxAppFuncs.getInstance().GetHandler() != null){
				tdxAppFuncs.getInstance().GetHandler().sendEmptyMessage(1342177300);
				tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable(){
					@Override
					public void run() {
						tdxAppFuncs.getInstance().GetRegWebManager().SendWebOper(null, "usersetHqggFxtDj", "");
					}
				}, 100);
			}
			return RESULT_OK;
		}else if(TextUtils.equals(theItemInfo.mstrRunTag, "USERSET.HQGG.FXT.STYLE")){
			if(tdxAppFuncs.getInstance().GetHandler() != null){
				tdxAppFuncs.getInstance().GetHandler().sendEmptyMessage(1342177300);
				tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable(){
					@Override
					public void run() {
						tdxAppFuncs.getInstance().GetRegWebManager().SendWebOper(null, "usersetHqggFxtStyle", "");
					}
				}, 100);
			}
			return RESULT_OK;
		}else if(theItemInfo.mstrRunTag.equals("ZXING")){
			// The scanner starts only after camera permission is granted. Its result returns to
			// the main activity under request code 17.
			new tdxPerMissionFunction(mContext).checkTdxPerMission("android.permission.CAMERA", new tdxPermissionListener(){
				@Override
				public void OnPermissionListener(boolean bSuc, int reqCode,
						String[] deniedPers, int[] grantPers) {
					if (bSuc){
						Intent intent = new Intent(tdxAppFuncs.getInstance().getMainActivity(), CaptureActivity.class);
						tdxAppFuncs.getInstance().getMainActivity().startActivityForResult(intent, 17);
					}else{
						tdxAppFuncs.getInstance().ToastTs("相机权限申请失败.");
					}
				}
			}, "相机");
		}//获取二维码
		else if (theItemInfo.mstrRunTag.startsWith("http") && TextUtils.isEmpty(theItemInfo.getRunParamValue("CommandID"))){
			JSONObject json =new JSONObject();
			try {
					json.put("OpenName",theItemInfo.mstrTitle)
							.put("OpenUrl",theItemInfo.mstrRunTag)
							.put("OpenType","browser");
					tdxAppFuncs.getInstance().tdxFuncCall("","tdxOpenUrl", json.toString(), null);
			}catch (JSONException e){
				e.printStackTrace();
			}
		}else if (theItemInfo.mstrRunTag.equals("OpenZSKH")) {//打开开户
			tdxAppFuncs.getInstance().SetModuleActions("OpenZSKH", theItemInfo.mstrRunParam,null);
			return RESULT_OK;
		}else if (theItemInfo.mstrRunTag.equals("ScanCode")) {//相册
			// Launches an image picker chooser for a picture holding a code. The result returns
			// under request code 34.
			Intent intent = new Intent();
			/* 开启Pictures画面Type设定为image */
			intent.setAction(Intent.ACTION_PICK);
			/* 取得相片后返回本画面 */
			try {
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				//系统图库的Intent
				Intent intent_select = Intent.createChooser(intent,"选择二维码图片");
				tdxAppFuncs.getInstance().getMainActivity().startActivityForResult(intent_select, 34);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		//打开配置的其他界面
		}else if (theItemInfo.mstrRunTag.equals("OpenUIID")){
			// Opens the configured item named by the OpenID run param. Nothing happens when it is
			// not found.
			String openid = theItemInfo.getRunParamValue("OpenID");
			tdxItemInfo itemInfo = tdxAppFuncs.getInstance().FindTdxItemInfoByKey(openid);
			if (itemInfo != null) {
				onClickZdyListItem(itemInfo);
			}
		}else{
			// Generic fallback. CommandID, when present, becomes the module action name, and the
			// original run tag is kept under "RunTag". tdxItemInfo is written into the caller's
			// Bundle.
			theDefultData.putString("tdxItemInfo",theItemInfo.mstrID);
			String szRunTag = theItemInfo.mstrRunTag;
			String tdxCMD = theItemInfo.getRunParamValue("CommandID");
			if(!TextUtils.isEmpty(tdxCMD)){
				szRunTag = tdxCMD;
				theDefultData.putString("RunTag", theItemInfo.mstrRunTag);
			}
			tdxAppFuncs.getInstance().SetModuleActionsEx(tdxAppFuncs.getInstance().getMainActivity(), szRunTag, theItemInfo.mstrRunParam, theDefultData, null);
		}
		return RESULT_NOPROECESS;
	}
	
	//SDXCheck 预检测
	protected int processSDXCheck(final tdxItemInfo theItemInfo, final Bundle theDefultData, final ITdxUIViewBase.tdxCreatorListener theListener ) {
		// Returns 1 to stop the click and 0 to let it go on. A null item returns 1.
		if( theItemInfo == null )
			return RESULT_OK;

		String szCheck = theItemInfo.getRunParamValue("SDXCheck");
		if( szCheck == null || szCheck.isEmpty() || szCheck.equals("0") )
			return RESULT_NOPROECESS;

		//SDX检测成功 直接继续
		if( theDefultData != null &&  theDefultData.getBoolean("SDXCheckSUC")){
			return RESULT_NOPROECESS;
		}

		JSONObject json = new JSONObject();
		try {
			// The numeric JSON keys are field IDs that tdxSdxCheckUp expects, and they are sent as
			// given.
			json.put("362", theItemInfo.GetSDXPageID());// 传入组件id
			json.put("1217", "SDX.CHECK_RISK_ACCOUNT,");// 传入参数
			tdxAppFuncs.getInstance().tdxFuncCall(theItemInfo.GetSDXPageID(), "tdxSdxCheckUp", json.toString(), new tdxWebViewCtroller.tdxWebCallListener() {

				@Override
				public void onCallBackListener(String tdxWebID, String Method, int nErrorCode, String szResponeResult) {
					// On error code 0, the item is clicked again with a copy of the original
					// Bundle plus SDXCheckSUC. A null result or a non-zero code only shows a
					// toast, so the click ends there.
					tdxT2EEReuslt result = tdxJsonJx.ProecessT2EEResult(szResponeResult);
					if (result == null) {
						tdxAppFuncs.getInstance().ToastTs("适当性检测错误");
					} else{
						if (result.mErrorCode == 0) {
							Bundle defultData = new Bundle();
							if (theDefultData != null) {
								defultData.putAll(theDefultData);
							}
							defultData.putBoolean("SDXCheckSUC", true);
							onClickZdyListItem(theItemInfo, defultData, theListener);
						}else if(result.mErrorInfo != null && !result.mErrorInfo.isEmpty()){
							tdxAppFuncs.getInstance().ToastTs(result.mErrorInfo);
						}
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The check runs asynchronously, so this click always stops here, including when building
		// the JSON fails and no call is made.
		return RESULT_OK;
	}
	
	/**
	 * The listener stays in effect for every later click on this instance until it is replaced.
	 */
	public void SetOnGetPreParamListener(OnGetPreParamListener theListener) {
		mGetPreParamListener = theListener;
	}	
	
	/**
	 * Must be called before each OEM click, because onClickZdyListItem clears it after one use.
	 */
	public void SetOnOemCreateViewListener(OnOemCreateViewListener theListener) {
		mOemCreateViewListener = theListener;
	}	

	/**
	 * Called in place of AddDefaultParam with the item and the Bundle that will be sent, so keys
	 * can be added or changed before dispatch.
	 */
	public interface OnGetPreParamListener {
		public void onGetPreParam(tdxItemInfo theItemInfo, Bundle theData );
	}

	/**
	 * Override point that decides which item IDs get __tdxOtherAcivity__ when UseMultiActivity is
	 * 1. Here every ID qualifies.
	 */
	protected boolean otherSpecialView(String itemInfo_id) {
		return true;
	}
	
}
