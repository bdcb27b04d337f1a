/*
 * Handles the handoff between this app and another app started through intents.
 * CheckFromeTdxAppFlag reads a launch intent and sets the shared state: whether this app was
 * opened as the "Master" side, and the caller's callback URI and component. When the intent
 * instead carries a "Slave" result, it applies that result directly. ProcessTdxExtraData decrypts
 * the JSON parameter and routes it to a menu item, a native module or a remote web call. When an
 * opened screen later reports "BackToOtherApp", BackToCallApp starts the caller again with an
 * encrypted result. OpenOemWebcall is the outgoing side and builds an intent with the same layout
 * for another app.
 */
package com.syvitix.AndroidCore;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.widget.Toast;

import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.javaControlV2.tdxZdyListViewClickProcess;
import com.syvitix.tdxUtil.AESUtil;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import com.syvitix.toolbar.UIBottomBar;
import com.syvitix.toolbar.UIPhoneBottomBarV3;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance holds the caller state across calls, so the flag check must run before
 * processKeyBack or the back listeners can return to the caller.
 */
public class tdxIntentProcess {

	/**
	 * Set to true only when the launch URI had CallParam=Master and passed the minimum-version
	 * check; processKeyBack does nothing while it is false.
	 */
	protected boolean	mbCallFromPub = false;	//!是否是从pub调过来的
	
	/**
	 * Comes from the "tdxCallBackUri" extra; BackToCallApp uses it only when mComponentName is
	 * null.
	 */
	protected String 		mstrCallBackUri;		//!回调地址
	/**
	 * Read from "tdxJumpBackFlag" in the incoming parameter, and set to 0 when that key is absent.
	 */
	protected int 			mtdxJumpBackFlag = 0x0;
	protected Activity 		mMainActivity;
	/**
	 * When set, the result is returned through this component instead of the URI.
	 */
	protected ComponentName mComponentName = null;
	protected Context mContext;
	/**
	 * Filled from the "tdxTradeAcc" entry of the most recent incoming parameter; GetTradeAccInfo
	 * hands out this same object.
	 */
	protected InputTradeAccInfo mTradeAccInfo = new InputTradeAccInfo();
	/**
	 * ProcessSlaveResult clears this before storing records, and any record whose store callback
	 * reports errCode 0 sets it to true.
	 */
	private boolean mTmpNotifyFlag = false;

	public static final String KEY_STOCK_BUY = "Stock.buy"; //买入
	public static final String KEY_STOCK_SELL = "Stock.sell"; //卖出
	public static final String KEY_STOCK_CX = "Stock.cx";
	public static final String KEY_STOCK_CH = "Stock.ch";
	public static final String KEY_STOCK_CD = "Stock.cd";
	public static final String KEY_STOCK_XGMM = "Stock.jysz.xgmm"; //修改密码
	public static final String KEY_STOCK_DRCJ = "Stock.gpcx.drcj"; // 当日成交
	public static final String KEY_STOCK_DRWT = "Stock.gpcx.drwt"; // 当日委托
	public static final String KEY_STOCK_YZZZ = "Stock.yzzz";	//银证转账
	public static final String KEY_TRADE_CREDIT = "Trade.Credit";			// 信用账号登录
	public static final String KEY_STOCK_XGSG = "Stock.xgsg.xgsg";

	protected static tdxIntentProcess mTheIntentProcess = null;
	/**
	 * JSON keys of the result payload that the two apps exchange.
	 */
	private static final String TradeAccInfo = "TradeAccInfo";
	private static final String ErrInfo = "ErrInfo";
	private static final String ERRCODE = "ErrCode";

	public boolean getFromTdxAppFlag() {
		return mbCallFromPub;
	}

	/**
	 * Holds the account identity passed between apps as JSON. The defaults -1, "", 0, 0 and 1 are
	 * the "no account" state, and QSID -1 makes ProcessTdxExtraData skip the broker check.
	 */
	public static class InputTradeAccInfo {
		public int mQsid = -1;
		public String mDlzh = "";
		public int mZhlb = 0;
		public int mJylx = 0;
		public int mLoginYyb = 1;
		public String mszSessionName;

		/**
		 * All five keys are required, since getInt and getString throw when a key is missing. Any
		 * missing key, or text that is not JSON (including ""), resets the defaults and returns
		 * false. mszSessionName is left unchanged on that path.
		 */
		public boolean LoadTradeAccInfo(String strTradeAccInfo) {
			try {
				JSONObject object = new JSONObject(strTradeAccInfo);
				mQsid = object.getInt("QSID");
				mDlzh = object.getString("DLZH");
				mZhlb = object.getInt("ZHLB");
				mJylx = object.getInt("JYLX");
				mLoginYyb = object.getInt("LOGINYYB");
				if(!TextUtils.isEmpty(mDlzh)) {
					// Runs only for a non-empty login account, and passes this object itself to
					// the "tdxGetInputTradeAccSessionName" module action.
					tdxAppFuncs.getInstance().SetModuleActionsEx(tdxAppFuncs.getInstance().getMainActivity(), "tdxGetInputTradeAccSessionName", "", this, null);
				}
				return true;
			} catch (JSONException e) {
				e.printStackTrace();
				mQsid = -1;
				mDlzh = "";
				mZhlb = 0;
				mJylx = 0;
				mLoginYyb = 1;
				return false;
			}
		}

		/**
		 * Restores the same defaults as the failure path in LoadTradeAccInfo, and also clears the
		 * session name.
		 */
		public void CleanTradeAccInfo() {
			mQsid =-1 ;
			mDlzh = "";
			mZhlb = 0;
			mJylx = 0;
			mLoginYyb = 1;
			mszSessionName = "";
		}

		/**
		 * Writes the fields under the keys that LoadTradeAccInfo reads, plus JYSession. With
		 * org.json, putting a null session name removes that key rather than writing a value.
		 */
		public String GetTradeAccInfo() {
			JSONObject object = new JSONObject();
			try {
				object.put("QSID", mQsid);
				object.put("DLZH", mDlzh);
				object.put("ZHLB", mZhlb);
				object.put("JYLX", mJylx);
				object.put("LOGINYYB", mLoginYyb);
				object.put("JYSession", mszSessionName);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return object.toString();
		}
	}

	public tdxIntentProcess(){
		mbCallFromPub = false;
		mComponentName = null;
		// The context is taken from the main activity when the singleton is first built, and later
		// calls never refresh it.
		mContext = tdxAppFuncs.getInstance().getMainActivity();
	}

	/**
	 * Lazy singleton with a double check under the class lock, so concurrent first calls still
	 * create only one instance.
	 */
	public static tdxIntentProcess getTdxIntentProcess(Context context){
		if (mTheIntentProcess == null) {
			synchronized (tdxIntentProcess.class) {
				if (mTheIntentProcess == null) {
					mTheIntentProcess = new tdxIntentProcess();
				}
			}
		}
		return mTheIntentProcess;
	}

	public void CheckFromeTdxAppFlag(Intent intent){
		if(intent == null){
			return ;
		}
		Uri data = intent.getData();
		// Cleared on every intent, so a Master state from an earlier launch does not carry over to
		// a launch without CallParam=Master.
		mbCallFromPub = false;
		if (data != null){
			String StrParam = data.getQueryParameter("CallParam");
			//CallParam=Master 当前App为主程序(URI其它参数有效)  CallParam=Slave当前App为从程序
			if (TextUtils.equals(StrParam, "Master")) {
				mbCallFromPub = true;
				mstrCallBackUri = intent.getStringExtra("tdxCallBackUri");  //原生回调uri
				mComponentName = intent.getParcelableExtra("tdxCallBackComponentName"); //回调comp
				// An empty or "0" minimum version skips the check. Otherwise both versions are
				// compared as floats, for example minimum 2.5 against own 2.4 gives -0.1 <
				// -0.0001, which rejects the launch. The small tolerance lets equal versions pass
				// despite float rounding. The callback URI and component are already stored at
				// that point.
				String minversion = data.getQueryParameter("SlaveMinVersion");
				if (!TextUtils.isEmpty(minversion) && !TextUtils.equals(minversion,"0")) {
					String strOemVer = tdxAppFuncs.getInstance().GetTdxAndroidCore().GetOemVerInfo();
					float fMinVer = tdxTransfersDataTypeUtil.GetParseFloat(minversion);
					float fOemVer = tdxTransfersDataTypeUtil.GetParseFloat(strOemVer);
					if (fOemVer - fMinVer < -0.0001) {
						mbCallFromPub = false;
						return;
					}
				}
			} else {
				if (TextUtils.equals(StrParam, "Slave")) {
					String strParam = intent.getStringExtra("tdxCallBackParam");
					// On the Slave side the extra holds the other app's encrypted result. It is
					// blanked after handling so that the same intent, handled again, does not
					// apply the result twice.
					ProcessSlaveResult(decryptIntentParam(strParam));
					intent.putExtra("tdxCallBackParam", "");
				}
			}
		}else{
			// A result returned through a component carries no URI data, because BackToCallApp
			// sets the component instead, so such a result is detected only by its extra.
			if(intent.hasExtra("tdxCallBackParam")){
				String strParam = intent.getStringExtra("tdxCallBackParam");
				ProcessSlaveResult(decryptIntentParam(strParam));
				intent.putExtra("tdxCallBackParam", "");
			}else{
				return;
			}
		}
	}

	/**
	 * 处理intent中附加数据并返回
	 *
	 * @param intent
	 * @return true: 成功处理并跳转；/false 失败不处理跳转
	 */
	public boolean ProcessTdxExtraData(Intent intent, boolean bNewIntaent) {
		tdxLogOut.e("xxf===ProcessTdxExtraData===0===intent:" + intent);

		// The parameter travels AES-encrypted. A missing or empty value decrypts to "" and the
		// method returns false.
		String strParam = intent.getStringExtra("tdxIntentParam");
		strParam = decryptIntentParam(strParam);
		if(null == strParam || strParam.isEmpty())
			return false;

		JSONObject object;
		try {
			object = new JSONObject(strParam);
			mtdxJumpBackFlag = object.optInt("tdxJumpBackFlag", 0);
			String strBindPhoneNo = object.optString("tdxBindPhoneNo", "");
			// The bound phone number is stored only when it passes the phone-number check.
			if (tdxStaticFuns.isPhone(strBindPhoneNo)) {
				tdxProcessJy.getInstance().SetPhoneBindInfo(strBindPhoneNo, "", "");
			}
			String strTradeAcc = object.optString("tdxTradeAcc");
			// optString gives "" when the key is absent, so loading fails and QSID stays -1, which
			// skips the broker comparison below.
			mTradeAccInfo.LoadTradeAccInfo(strTradeAcc);
			// A broker ID other than this app's aborts the launch, for example QSID 12 sent to an
			// app whose current ID is 15.
			if (mTradeAccInfo.mQsid != -1 && mTradeAccInfo.mQsid != tdxAppFuncs.getInstance().GetCurQsID()) {
				tdxAppFuncs.getInstance().ToastTs("券商ID不一致");
				return false;
			}

			String strFuncName = object.optString("tdxOEMWCFuncName");
			String strFuncParam = object.optString("tdxOEMWCFuncParam");
			String strUIID = object.optString("tdxUIID");

			tdxItemInfo itemInfo = null;

			// At least one of UIID or function name must be present, and a UIID that is given must
			// resolve to a menu item, before any state changes below.
			if (TextUtils.isEmpty(strUIID) && TextUtils.isEmpty(strFuncName)) {
				Toast.makeText(tdxAppFuncs.getInstance().getMainActivity(), String.format("UIID为空"), Toast.LENGTH_SHORT)
						.show();
				return false;
			} else if (!TextUtils.isEmpty(strUIID)) {
				itemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(strUIID);
				if (null == itemInfo) {
					Toast.makeText(tdxAppFuncs.getInstance().getMainActivity(), String.format("UIID:%s未找到对应的菜单", strUIID), Toast.LENGTH_SHORT)
							.show();
					return false;
				}
			}

			// Any trade lock is lifted and its timer restarted before opening the target screen.
			if(tdxProcessJy.getInstance().IsTradeLock()){
				tdxProcessJy.getInstance().SetTradeLock(false);
				tdxProcessJy.getInstance().InitLockJyTime();
			}

			// A function name takes priority over UIID. "tdxOpenNativeModule" is handled here. Any
			// other name is forwarded as a remote web call with the whole decrypted parameter
			// string, and its result is ignored.
			if (!TextUtils.isEmpty(strFuncName)) {
				if (TextUtils.equals(strFuncName, "tdxOpenNativeModule")) {
					if (!ProcessOpenNativeModule(strFuncParam)) {
						Toast.makeText(tdxAppFuncs.getInstance().getMainActivity(), String.format("UIID:%s未找到对应的菜单", strUIID), Toast.LENGTH_SHORT)
								.show();
						return false;
					}
					return true;
				}
				tdxAppFuncs.getInstance().tdxFuncCall("__remotewebcall", strFuncName, strParam, new tdxWebViewCtroller.tdxWebCallListener() {
					@Override
					public void onCallBackListener(String moduleName, String funcName, int ErrCode, String strResult) {
					}
				});
				return true;
			}

			tdxZdyListViewClickProcess proc = (tdxZdyListViewClickProcess)tdxAppFuncs.getInstance().GetItemInfoClickProcess();
			// A credit-account login switches the bottom bar instead of opening the item directly.
			// A child item passes its index as "firstgn"; for example, if the parent's children
			// are [A, Trade.Credit], firstgn is 1. The method returns true even when neither the
			// item nor its parent is a frame item.
			if (strUIID.equals("Trade.Credit")) { // 信用账号登录
				tdxItemInfo parentInfo = itemInfo.mParantItemInfo;
				if (itemInfo.IsFrameItem() || (parentInfo != null && parentInfo.IsFrameItem())) {
					if (itemInfo.IsFrameItem()) {
						UIBottomBar frameBottomBar = tdxAppFuncs.getInstance().GetViewManage().GetBottomBar();
						if (frameBottomBar instanceof UIPhoneBottomBarV3) {
							((UIPhoneBottomBarV3) frameBottomBar).onClickImgBtn(itemInfo.mstrID, true);
						}
					} else {
						UIBottomBar bottomBar = tdxAppFuncs.getInstance().GetViewManage().GetBottomBar();
						if (bottomBar instanceof UIPhoneBottomBarV3) {
							int firstgn = parentInfo.mChildList.indexOf(itemInfo);
							Bundle bundle = new Bundle();
							bundle.putInt("firstgn", firstgn);
							bundle.putBoolean("FromOther", true);
							bundle.putInt("OpenFromOtherApp", 1001);
							((UIPhoneBottomBarV3) bottomBar).onClickImgBtn(parentInfo.mstrID, bundle, true);
						}
					}
				}
				return true;
			}

			// An optional "tdxTradeInfo" JSON object is flattened into string entries of the
			// bundle. Malformed JSON here jumps to the catch block and the method returns false.
			String tdxTradeInfo = object.optString("tdxTradeInfo", "");
			Bundle bundle = null;
			if (null == tdxTradeInfo || tdxTradeInfo.isEmpty()) {
				bundle = new Bundle();
			} else {
				object = new JSONObject(tdxTradeInfo);
				bundle = jsonToBundle(object);
			}
			tdxLogOut.testRunTime("zzytest  ProcessTdxExtraData===5-1===" + itemInfo);
			// Marks the screen as opened from another app, using the same 1001 code that
			// ProcessOpenNativeModule sets.
			bundle.putBoolean("FromOther", true);
			bundle.putInt("OpenFromOtherApp", 1001);
			// The opened screen signals completion through this listener. "BackToOtherApp" returns
			// with an empty session, and "BackToOtherAppWithTradeInfo" passes its extra data as
			// the session. Both are ignored when neither a callback URI nor a component was
			// received.
			proc.onClickZdyListItem(itemInfo, bundle, new ITdxUIViewBase.tdxCreatorListener() {
				@Override
				public void OnNotifyCreator(String strType, String strExtraData) {

					if (TextUtils.equals(strType, "BackToOtherApp")) {
						if ((TextUtils.isEmpty(mstrCallBackUri) && null == mComponentName)) {
							return;
						}
						//回调方法
						BackToCallApp();
					} else {
						if (TextUtils.equals(strType, "BackToOtherAppWithTradeInfo")) {
							if ((TextUtils.isEmpty(mstrCallBackUri) && null == mComponentName)) {
								return;
							}
							//回调方法
							BackToCallApp(strExtraData);
						}
					}
				}
			});
			return true;
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return false;
	}

	//true:完全自己处理, false继续向上传递
	public boolean processKeyBack(final String strTradeInfoSession){
		// Requires a Master launch with a callback URI; a component alone is not enough on this
		// path. Returning true tells the caller that the back key was consumed.
		if(!mbCallFromPub || TextUtils.isEmpty(mstrCallBackUri)){
			return false;
		}
		//回调方法
		BackToCallApp(strTradeInfoSession);
		return true;
	}

	//true:完全自己处理, false继续向上传递
	public boolean processKeyBack(){
		// Same gate as the overload above, but returns to the caller with an empty session.
		if(!mbCallFromPub || TextUtils.isEmpty(mstrCallBackUri)){
			return false;
		}
		//回调方法
		BackToCallApp();
		return true;
	}

	private void BackToCallApp(){
		BackToCallApp("");
	}

	/**
	 * Each call starts its own handler thread, and the finally block quits it after the one posted
	 * task. That task prefers the component over the URI, attaches the encrypted success payload,
	 * starts the caller in a new task and plays a slide animation. Any exception in it is
	 * discarded. The calling thread then sleeps for one second.
	 */
	private void BackToCallApp(final String strTradeInfoSession){
		//通知回调处理
		final HandlerThread handlerThread = new HandlerThread("mybackthread");
		handlerThread.start();
		Handler handler = new Handler(handlerThread.getLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				try{
					Intent intent = new Intent();
					if(null == mComponentName) {
						intent.setData(Uri.parse(mstrCallBackUri));
					} else {
						intent.setComponent(mComponentName);
					}
					intent.putExtra("tdxCallBackParam", encryptIntentParam(GetCorrectResult(strTradeInfoSession)));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					tdxAppFuncs.getInstance().getMainActivity().startActivity(intent);
					tdxAppFuncs.getInstance().getMainActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				}catch (Exception e) {
				} finally {
					handlerThread.quit();
				}
			}
		});
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Always reports ErrCode 0. TradeAccInfo holds whatever the "tdxGetUserRecoredBySession" query
	 * returns for the session, which is "" on the plain back path.
	 */
	private String GetCorrectResult(String strTradeInfoSession) {
		JSONObject object = new JSONObject();
		try {
			object.put(ERRCODE, 0);
			object.put(TradeAccInfo, tdxAppFuncs.getInstance().QueryModuleInfo("tdxGetUserRecoredBySession", strTradeInfoSession));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}

	/**
	 * Builds the failure form of the same payload, for example {"ErrCode":3,"ErrInfo":"..."},
	 * which ProcessSlaveResult shows as a toast.
	 */
	private String GetErrResult(int errCode, String strErrInfo) {
		JSONObject object = new JSONObject();
		try {
			object.put(ERRCODE, errCode);
			object.put(ErrInfo, strErrInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}

	private void ProcessSlaveResult(String strParam) {
		if (TextUtils.isEmpty(strParam)) {
			return;
		}
		JSONObject object = null;
		try {
			object = new JSONObject(strParam);
			// A missing ErrCode becomes -1 and takes the error branch.
			int ErrCode = object.optInt(ERRCODE, -1);
			if (ErrCode == 0) { // 成功后，设置账号记录
				String strAccInfo = object.optString(TradeAccInfo);
				if (TextUtils.isEmpty(strAccInfo)) {
					return;
				}
				// On success TradeAccInfo must be a non-empty JSON array as text. Each element is
				// stored through "tdxSetUserRecoredDqs".
				JSONArray array = new JSONArray(strAccInfo);
				if (array.length() == 0) {
					return;
				}
				tdxModuleInterface module = tdxAppFuncs.getInstance().QueryTdxModuleInterface("tdxJyFramingModule");
				if(module != null) {
					mTmpNotifyFlag = false;
					for(int i = 0; i < array.length(); i++) {
						String strTmpQsInfo = array.getString(i);
						module.tdxSetModuleWebCall(mContext, "tdxSetUserRecoredDqs", strTmpQsInfo, "", "",
								new tdxModuleInterface.tdxModeuleWebCallListener() {
									@Override
									public void onCallBackListener(String strModuleName, String strFuncName,
																   String strCallBackFuncName, int errCode,
																   String strInfo, String strErrInfo) {
										if (errCode == 0) {
											mTmpNotifyFlag = true;
										}
									}
								});
					}
					// The two notifications go out after the loop whatever the store callbacks
					// reported, and are sent only when the framing module exists.
					JSONObject transObject = convertToIOSInfo(strAccInfo);
					tdxAppFuncs.getInstance().SendSubscribeNotification("TdxTradeLoginOKMSG", transObject.toString());
					tdxAppFuncs.getInstance().SendSubscribeNotification("tdxRecordTradeAccChg", "");
				}
			} else {
				String strErrInfo = object.optString(ErrInfo, "");
				if (!TextUtils.isEmpty(strErrInfo)) {
					tdxAppFuncs.getInstance().ToastTs(strErrInfo);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Renames the first record's keys, for example DLLX to AccountType and DLYYBID to BranchID.
	 * QSID is written as a string and SessionID is always empty. An empty array yields {}.
	 */
	private JSONObject convertToIOSInfo(String accInfo) {
		JSONObject object = new JSONObject();
		try {
			JSONArray tmpArray = new JSONArray(accInfo);
			if (tmpArray.length() > 0) {
				JSONObject itObj = tmpArray.optJSONObject(0);
				object.put("AccountType", itObj.optInt("DLLX"));
				object.put("BranchID", itObj.optInt("DLYYBID"));
				object.put("HostType", itObj.optInt("DLFS"));
				object.put("InputZH", itObj.optString("DLZH"));
				object.put("KHH", itObj.optString("KHH"));
				object.put("QSID", itObj.optString("QSID"));
				object.put("SessionID", "");
				object.put("ZJZH", itObj.optJSONArray("ZJZH"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * 打开其它OEM应用并调用指定功能
	 *
	 * @param strTopic
	 * @param strIntentParam
	 * @param strSchemes
	 * @return
	 */
	public boolean OpenOemWebcall(String strTopic, String strIntentParam, String strSchemes){
		// All three arguments are required, and the parameter must contain an "OpenOemApp" object
		// with a QSID.
		if(TextUtils.isEmpty(strTopic) || TextUtils.isEmpty(strIntentParam) || TextUtils.isEmpty(strSchemes)){
			return false;
		}
		JSONObject object = new JSONObject();
		try {
			JSONObject param = new JSONObject(strIntentParam);
			JSONObject appParam = param.optJSONObject("OpenOemApp");
			if(appParam == null) {
				return false;
			}
			// The "OpenOemApp" entry is blanked in the forwarded parameter, so the target receives
			// only the remaining fields.
			param.put("OpenOemApp", "");
			String strQsid = appParam.optString("QSID");
			if(TextUtils.isEmpty(strQsid)) {
				return false;
			}
			// The per-broker minimum version defaults to "0", which the receiving
			// CheckFromeTdxAppFlag treats as no check. For example, with version 3.1 the data
			// becomes "<scheme>?CallParam=Master&SlaveMinVersion=3.1".
			String strVersion = tdxAppFuncs.getInstance().GetQsCfgStringFrame("SCHEMEMINVERSION_"+strQsid, "0");
			Intent intent = new Intent();
			String strUrl = String.format("%s?CallParam=Master&SlaveMinVersion=%s", strSchemes, strVersion);
			intent.setData(Uri.parse(strUrl));
			JSONObject tradeAcc = appParam.optJSONObject("tdxTradeAcc");
			InputTradeAccInfo tradeAccInfo = null;
			// Copies the account fields one by one. optInt gives 0 for a missing QSID, so the
			// receiver sees broker ID 0, not -1.
			if(tradeAcc != null) {
				tradeAccInfo = new InputTradeAccInfo();
				tradeAccInfo.mQsid = tradeAcc.optInt("QSID");
				tradeAccInfo.mZhlb = tradeAcc.optInt("ZHLB");
				tradeAccInfo.mDlzh = tradeAcc.optString("DLZH");
				tradeAccInfo.mJylx = tradeAcc.optInt("JYLX");
				tradeAccInfo.mLoginYyb = tradeAcc.optInt("LOGINYYB");
			}
			if (tradeAccInfo != null) {
				object.put("tdxTradeAcc", tradeAccInfo.GetTradeAccInfo());
			}
			// The topic becomes the function name, so the receiving ProcessTdxExtraData takes the
			// function-call path instead of the UIID path.
			object.put("tdxOEMWCFuncName", strTopic);
			object.put("tdxOEMWCFuncParam", param.toString());
			object.put("tdxBindPhoneNo", tdxProcessJy.getInstance().GetBindPhone());
			// Sends both this app's configured callback URI and its main activity component; on
			// return the receiver prefers the component.
			intent.putExtra("tdxCallBackUri", tdxAppFuncs.getInstance().GetQsCfgStringFrame("CALLBACKURI", ""));
			ComponentName componentName = new ComponentName(tdxAppFuncs.getInstance().getMainActivity().getApplicationContext().getPackageName(),
					tdxAppFuncs.getInstance().getMainActivity().getClass().getName());
			intent.putExtra("tdxCallBackComponentName", componentName);// 传递自己的回调comp和uri
			intent.putExtra("tdxIntentParam", encryptIntentParam(object.toString()));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try{
				tdxAppFuncs.getInstance().getMainActivity().startActivity(intent);
			}catch (ActivityNotFoundException e2){
				tdxAppFuncs.getInstance().ToastTs("请先安装相应的APP");
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			return false;
		}
		return true;
	}

	// 加密
	public String encryptIntentParam(String content) {
		// Empty input maps to "" without using AES. Encrypt and decrypt build their key the same
		// way, so they must run with the same root view state.
		if (TextUtils.isEmpty(content)) {
			return "";
		}
		AESUtil myUtil = new AESUtil(genAESKey());
		return myUtil.encrypt(content);
	}

	// 解密
	public String decryptIntentParam(String encryContent) {
		if (TextUtils.isEmpty(encryContent)) {
			return "";
		}
		AESUtil myUtil = new AESUtil(genAESKey());
		return myUtil.decrypt(encryContent);
	}

	// 加密解密的key值
	private String genAESKey() {
		String key = "";
		// The key text comes from the root view, and is "" when no root view exists.
		if (tdxAppFuncs.getInstance().GetRootView() != null) {
			key = tdxAppFuncs.getInstance().GetRootView().GetViewStringInfo(4136);
		}
		return key;
	}

	public boolean ProcessOpenNativeModule(String strParam){
		//tdxOpenNativeModule
		Bundle bundle = new Bundle();
		// These flags go into every bundle built here, before any validation.
		bundle.putBoolean("fromwebv2", true);
		bundle.putInt("OpenFromOtherApp", 1001);
		if(strParam == null || strParam.isEmpty()) {
			return false;
		}
		String strOpenID = "";
		String strInitItem = "";
		String strOpenParam = "";
		JSONObject rootObject;
		try {
			rootObject = new JSONObject(strParam);
			strOpenID = rootObject.optString("OpenID");
			if(strOpenID == null || strOpenID.isEmpty())
				return false;
			strInitItem = rootObject.optString("InitItemID");
			if(!TextUtils.isEmpty(strInitItem)) {
				bundle.putString("InitItemID", strInitItem);
			}

			strOpenParam = rootObject.optString("OpenParam");
			if(strOpenParam != null && !strOpenParam.isEmpty()) {
				// OpenParam is itself JSON text. MoveTaskToActivity equal to 1 first starts
				// ProxyActivity with that value. Every key of OpenParam is then copied into the
				// bundle as a string. A JSON error here is only logged, and processing continues
				// with the values read so far.
				JSONObject openParam = new JSONObject(strOpenParam);
				openParam.optInt("CloseCallBack");
				int nCloseTop = openParam.optInt("MoveTaskToActivity");
				if(nCloseTop == 1){
					Intent intent = new Intent();
					intent.putExtra("MoveTaskToActivity", nCloseTop);
					intent.setClass(tdxAppFuncs.getInstance().getMainActivity(), ProxyActivity.class);
					tdxAppFuncs.getInstance().getMainActivity().startActivity(intent);
				}
				Iterator itt = openParam.keys();
				if(itt != null){
					while (itt.hasNext()){
						String key = itt.next().toString();
						bundle.putString(key, openParam.optString(key));
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// "HQMG" needs OpenParam. A non-empty BlockType opens the block view, otherwise the list
		// view opens with the sort and column fields. For example, SortColID 14 with HostType 1
		// gives BKZhangsu "0" and flphcoltype "HK".
		if(strOpenID != null && strOpenID.equals("HQMG")){
			if (strOpenParam == null || strOpenParam.isEmpty()) {
				return false;
			}
			JSONObject openParam;
			try {
				openParam = new JSONObject(strOpenParam);
				String strTitleName = openParam.optString("Name", "");
				String strColType = openParam.optString("ColType", "");
				String strSubCode = openParam.optString("SubCode", "");
				String strSortType = openParam.optString("SortType", "");
				int nSortId = openParam.optInt("SortColID", -1);
				String strDomain = openParam.optString("Domain", "");
				int nTarget = openParam.optInt("HostType", 0);
				String strBlockType = openParam.optString("BlockType", "");

				if (strBlockType != null && !strBlockType.isEmpty()) {
					Bundle itemData = new Bundle();
					itemData.putString("name", strTitleName);
					itemData.putString("blocktype", strBlockType);
					if(nSortId == 14){
						itemData.putString("BKZhangsu", "0");
					}else{
						itemData.putString("BKZhangsu", "1");
					}
					if (nTarget == 0) {
						itemData.putString("flphcoltype", "AB");
					} else {
						itemData.putString("flphcoltype", "HK");
					}
					tdxAppFuncs.getInstance().OpenMainView(794427392, 2, itemData);
				} else {
					Bundle itemData = new Bundle();
					itemData.putString("name", strTitleName);
					itemData.putInt("target", nTarget);
					itemData.putString("coltype", strColType);
					itemData.putString("sorttype", strSortType);
					itemData.putString("subcode", strSubCode);
					itemData.putString("domain", strDomain);
					itemData.putInt("sortcolid", nSortId);
					tdxAppFuncs.getInstance().OpenMainView(794361856, 2, itemData);
				}
				return true;
			} catch (JSONException e) {
				return false;
			}
		} else {
			// Other IDs must match a menu item. In OEM mode a found item returns true without
			// being opened.
			tdxItemInfo info = tdxAppFuncs.getInstance().FindTdxItemInfoByKey(strOpenID);
			if(info != null){
				if(!tdxAppFuncs.getInstance().IsOemMode()){
					// For this ID the security code, name and market code are also put into the
					// bundle, with domain parsed from the market code.
					if(strOpenID.equals("GGMORE_TJTX")){
						try {
							JSONObject j = new JSONObject(strOpenParam);
							String strZqcode = j.optString("ZQCODE");
							String strSetCode = j.optString("ZQSETCODE");
							String strZqName = j.optString("ZQNAME");
							bundle.putString("WebCallOpenParam", strOpenParam);
							bundle.putString("zqdm", strZqcode);
							bundle.putString("zqname", strZqName);
							bundle.putString("setcode", strSetCode);
							bundle.putInt("domain", tdxTransfersDataTypeUtil.GetParseInt(strSetCode));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else {
						bundle.putString("WebCallOpenParam", strOpenParam);
					}
					// Same return-to-caller handling as the listener in ProcessTdxExtraData.
					tdxAppFuncs.getInstance().GetItemInfoClickProcess().onClickZdyListItem(info, bundle, new ITdxUIViewBase.tdxCreatorListener() {
						@Override
						public void OnNotifyCreator(String strType, String strExtraData) {
							if (TextUtils.equals(strType, "BackToOtherApp")) {
								if ((TextUtils.isEmpty(mstrCallBackUri) && null == mComponentName)) {
									return;
								}
								//回调方法
								BackToCallApp();
							} else {
								if (TextUtils.equals(strType, "BackToOtherAppWithTradeInfo")) {
									if ((TextUtils.isEmpty(mstrCallBackUri) && null == mComponentName)) {
										return;
									}
									//回调方法
									BackToCallApp(strExtraData);
								}
							}
						}
					});
				}
				return true;
			}
		}
		return false;
	}

	public InputTradeAccInfo GetTradeAccInfo(){
		return mTradeAccInfo;
	}

	/**
	 * Returns null instead of throwing when the text is not a JSON object.
	 */
	public static Bundle jsonStringToBundle(String jsonString) {
		Bundle result;
		try {
			JSONObject jsonObject = toJsonObject(jsonString);
			result = jsonToBundle(jsonObject);
		} catch (JSONException ignored) {
			result = null;
		}
		return result;
	}

	public static JSONObject toJsonObject(String json) throws JSONException {
		return new JSONObject(json);
	}


	/**
	 * Each value is stored as a string, so {"a":1,"b":true} gives "1" and "true". Nested objects
	 * or arrays become their JSON text.
	 */
	public static Bundle jsonToBundle(JSONObject jsonObject) {
		Bundle result = new Bundle();

		Iterator keys = jsonObject.keys();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			try {
				result.putString(key, jsonObject.getString(key));
			} catch (JSONException ignored) {
			}
		}
		return result;
	}
}
