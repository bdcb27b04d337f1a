/*
 * Registers itself with tdxAppFuncs as the module "tdxJyFramingModule" and maps numeric view ids
 * to view classes and main-bar function keys to those ids. It then serves three string-keyed entry
 * points: tdxQueryModuleInfo returns strings for read-only queries, tdxSetModuleActions runs
 * commands and may reply through a tdxActionResultListener, and tdxSetModuleWebCall answers web
 * calls through a tdxModeuleWebCallListener. Most account and session state is read from and
 * written to tdxJyInfo.mTdxJyInfoMan. The class itself keeps lazily built helpers, a map of
 * sessions whose login is in progress, and a delayed handler that changes the session connection
 * option while the app is in the background. tdxModuleInit must run first, and the
 * "CopyFileFinish" action must run before the pause and resume actions can have any effect.
 */
package com.syvitix.tdxJyFramingModule;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.syvitix.AndroidCore.App;
import com.syvitix.AndroidCore.ITdxAppCoreInterface;
import com.syvitix.AndroidCore.ITdxUIViewBase;
import com.syvitix.AndroidCore.JyFuncManage;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxFWRootView;
import com.syvitix.AndroidCore.tdxIntentProcess;
import com.syvitix.AndroidCore.tdxJsonJx;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxProcessJy;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.AndroidCore.tdxT2EEReuslt;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.DialogView.JyWtQrMsgDialog;
import com.syvitix.DialogView.WebViewDialog;
import com.syvitix.DialogView.tdxLoadingDialog;
import com.syvitix.DialogViewV2.LoginOnlineUtil;
import com.syvitix.DialogViewV2.V2HkJyLoginSilence;
import com.syvitix.DialogViewV2.V2JyLoginDialog;
import com.syvitix.DialogViewV2.V2JyLoginDialogDqs;
import com.syvitix.DialogViewV2.V2JyLoginSilence;
import com.syvitix.DialogViewV2.V2LockJyDialog;
import com.syvitix.FrameCfg.tdxFrameCfg;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.JyGgqqView.UIGgqqViewJy;
import com.syvitix.JyGgqqView.V2JyGgqqUtil;
import com.syvitix.JyHqViewV2.JyMobileFst;
import com.syvitix.JyViewV3.ChooseQSView;
import com.syvitix.JyViewV3.JyUISearchGgView;
import com.syvitix.JyViewV3.UIJymxView;
import com.syvitix.JyViewV3.UITdxZdyGuideViewJy;
import com.syvitix.JyViewV3.UITdxZdyListViewJy;
import com.syvitix.JyViewV3.V2JySdxCtroller;
import com.syvitix.JyViewV3.V3JyLJSZGhView;
import com.syvitix.JyViewV3.V3JyModifyPasswordView;
import com.syvitix.View.UITdxFrameSecView;
import com.syvitix.View.UIXySearchGgView;
import com.syvitix.View.tdxWebJySearchGgSellView;
import com.syvitix.View.tdxWebJySearchGgView;
import com.syvitix.View.tdxWebKeyBoardDialog;
import com.syvitix.View.tdxWebKeyBoardSellDialog;
import com.syvitix.javaControl.JyDropListPopupWindow;
import com.syvitix.javaControlV3.JyLx;
import com.syvitix.jyView.AccountManageUtil;
import com.syvitix.jyView.UIJyDlzhglViewEx;
import com.syvitix.jyView.UIJyMcDmSearchView;
import com.syvitix.jyView.UIJySwitchAccPopWindow;
import com.syvitix.jyView.UIJyXzqsView;
import com.syvitix.jyView.UIJyXzyybView;
import com.syvitix.jyView.UIJyzhglGjglView;
import com.syvitix.jyView.UIJyzhglViewEx;
import com.syvitix.jyView.UiJyHkSwitchAccPopWindow;
import com.syvitix.jyViewV2.CfgDefine.tdxV2QsTradeInfo;
import com.syvitix.jyViewV2.V2JyBaseView;
import com.syvitix.jyViewV2.V2JyDfxgmmView;
import com.syvitix.jyViewV2.V2JyLoginViewCtroller;
import com.syvitix.jyViewV2.V2JyMcCxView;
import com.syvitix.jyViewV2.V2JyXgmmView;
import com.syvitix.jyViewV2.tdxV2JyGdInfoReq;
import com.syvitix.jyViewV2.tdxV2JySendData;
import com.syvitix.jyViewV2.tdxV2JyUserInfo;
import com.syvitix.jyViewV2.tdxV2JyUtil;
import com.syvitix.jyViewV2.tdxV2LJSZView;
import com.syvitix.jyViewV2.tdxV2LJSZViewEx;
import com.syvitix.jyViewV2.tdxV2LJSZViewNew;
import com.syvitix.jyViewV2.tdxV2SelQsInfo;
import com.syvitix.jyViewV2.tdxZTMFAYZView;
import com.syvitix.passwordcheck.PasswordCheckUtil;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxJyInfo.TdxGuomiDegradeUtil;
import com.syvitix.tdxJyInfo.tdxJyInfo;
import com.syvitix.tdxJyInfo.tdxUserRecored;
import com.syvitix.tdxOemInterface.ITdxQsProxy;
import com.syvitix.tdxOemInterface.OemResultTemp;
import com.syvitix.tdxTradeUtil.tdxTradeAccountInfo;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTx.tdxTxInterface;
import com.syvitix.tdxUtil.BlowFishTpyUtil;
import com.syvitix.tdxUtil.BlowfishUtil;
import com.syvitix.tdxUtil.JyGlUserInfo;
import com.syvitix.tdxUtil.QsID;
import com.syvitix.tdxUtil.TradeAccountProtection;
import com.syvitix.tdxUtil.ZhConnectSID;
import com.syvitix.tdxUtil.tdxPushMsgProcessUtil;
import com.syvitix.tdxUtil.tdxResultInfoUtil;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import com.syvitix.tdxcfg.tdxTaapiCfgProcess;
import com.syvitix.tdxcfg.tdxTaapiCluster;
import com.syvitix.toolbar.UIPhoneTopBarV2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the module interface, this class receives the tx engine callbacks for login results,
 * received packets and session connection changes. It registers for the first two in
 * "CopyFileFinish", and for connection changes the first time "SetTaapiBalance" or
 * "SetSessionPolicy" runs.
 */
public class tdxJyFramingModuleInterface implements tdxModuleInterface, tdxTxInterface.tdxJyLoginResultListener, tdxTxInterface.tdxOnRecverListener, tdxTxInterface.tdxTxOnConnListener
{
	/**
	 * Set in tdxModuleInit and replaced by the main activity during "CopyFileFinish" when one
	 * exists. Dialogs, shared preferences and JyFuncManage instances all use whatever this field
	 * holds at the moment of the call.
	 */
	private Context mContext;
	private ITdxAppCoreInterface mTdxAppCoreIn;
	/**
	 * A new dialog is created on every accepted "WEBKEYBOAEDELVES" call. In SDK mode 3, the result
	 * callback clears this field when its listener is null.
	 */
	private tdxWebKeyBoardDialog tdxWebDialog = null;
	/**
	 * The same lifecycle as tdxWebDialog, used for the sell variant "WEBKEYBOAEDELVESSELL".
	 */
	private tdxWebKeyBoardSellDialog tdxWebSellDialog = null;
	/**
	 * Created on first use by initV3WeexJyViewBase. It computes prices for the web calls and
	 * receives the OnViewNotify 16385 request that adds a record.
	 */
	private V3WeexJyViewBase mV3WeexJyViewBase = null;
	/**
	 * Created in tdxModuleInit. "tdxSetUserRecored" reloads it before checking for a duplicate
	 * record.
	 */
	private tdxUserRecored mtdxUserRecord = null;
	/**
	 * Created lazily by the record query, record delete and record listing actions. Every one of
	 * those actions calls LoadTdxUserRecored again, so the data read is always freshly loaded
	 * rather than a cached copy.
	 */
	private tdxUserRecored mTdxUserRecored = null;
	/**
	 * Created in tdxModuleInit. "GetTaapiXML" recreates it if it is null and reloads the
	 * configuration on every call.
	 */
	private tdxTaapiCfgProcess mTdxTaapiCfgProcess = null;
	/**
	 * Starts as "100" and becomes "400" for good once "SetTaapiBalance" sees IsLevel2Login() > 0.
	 * From then on the same value serves as the HQ cluster id for re-enabling balance and as the
	 * JSON key of the HQ connection info.
	 */
	private String mstrHqCulsterID = "100";
	/**
	 * Built from the QSID config with a "1" appended; the XY id below appends "2". For example, a
	 * QSID of 12 gives "121" and "122". ResetZZBalance and "SetTaapiBalance" use both ids when
	 * they re-enable balancing on the default session.
	 */
	private String mPtClusterId = "";
	private String mXyClusterId = "";
	/**
	 * Fetched from the tx engine on first need. "SetTaapiBalance" and "SetSessionPolicy" also
	 * register this object for connection callbacks at that point; ResetZZBalance only fetches it.
	 */
	private tdxSessionMgrProtocol mTdxSessionMgrProtocol = null;
	/**
	 * A single listener slot. Each successful HQ call of "SetSessionPolicy" replaces it, and
	 * OnTdxTxConn forwards only "HQSession" events to it.
	 */
	private tdxZzszTxOnConnListener mtdxZzszTxOnConnListener = null;
	/**
	 * The value is the System.currentTimeMillis() stamp taken when the session was marked.
	 * IsInLoginning treats a mark older than 30000 ms as stale.
	 */
	private HashMap<String, Long> mInLoginingSessionMap;//正在登录的账号 区分 防止重复登录
	/**
	 * A debounce flag shared by both web keyboard dialog actions. It is set when a dialog is
	 * opened and cleared 1500 ms later by a posted runnable, not when the dialog closes.
	 */
	private boolean mSearchDialogOpenFlag = false;
	/**
	 * Re-read from the "JYACCSTYLE" config on every "ZJZHChangeInfo" call. A value of 1 selects
	 * the web-page account switch instead of the native popup.
	 */
	private int mJyAccStyle = 0;
	/**
	 * Created once, for the "TDXJYDQS" delete flow, and then reused.
	 */
	private tdxLoadingDialog mTdxLoadingDialog;

    /**
     * Query key for the session-to-account lookup that falls back to mstrTdxId. The silent login
     * paths use it to tell whether a session is already online.
     */
    public static final String QUERY_ONLINE_CURJYZJZHBYSESSION = "query_online_curjyzjzhbysession";

	/**
	 * Runs before any other entry point. It stores the core interface, registers this module with
	 * tdxAppFuncs, fills the view and main-bar registries, and initialises
	 * tdxJyInfo.mTdxJyInfoMan, which nearly every other branch dereferences.
	 */
	@Override
	public void tdxModuleInit(ITdxAppCoreInterface tdxAppCoreInterface,Context context)
	{
		mContext = context;
		mTdxAppCoreIn = tdxAppCoreInterface;
		tdxAppFuncs.getInstance().RegiterModuleInterface("tdxJyFramingModule", this);
		
		// Each RegisterClass pairs a numeric view id with the class the view manager uses for it.
		// Two of these ids are registered again later with other classes: 1342242816 in
		// "CopyFileFinish" and 1658847232 in ResetZZBalance.
		UIViewManage.RegisterClass(806027264, V2LockJyDialog.class);
		UIViewManage.RegisterClass(815792128, WebViewDialog.class);
		UIViewManage.RegisterClass(816840704, JyWtQrMsgDialog.class);
		
		UIViewManage.RegisterClass(1342242816, V2JyLoginDialog.class);
		UIViewManage.RegisterClass(1367343104, UIJyXzqsView.class);
		UIViewManage.RegisterClass(1368391680, UIJyXzyybView.class);
		UIViewManage.RegisterClass(1373634560, UIJyMcDmSearchView.class);
		UIViewManage.RegisterClass(1375862784, V2JyMcCxView.class);
		UIViewManage.RegisterClass(1663041536, UIJyzhglViewEx.class);
		UIViewManage.RegisterClass(790036480, UIJyDlzhglViewEx.class);
		UIViewManage.RegisterClass(1658847232, tdxV2LJSZView.class);
		UIViewManage.RegisterClass(1670578176, tdxV2LJSZViewNew.class);
		UIViewManage.RegisterClass(1668284416, UIJyzhglGjglView.class);
		UIViewManage.RegisterClass(792002560, UITdxZdyListViewJy.class);

		UIViewManage.RegisterClass(1376911360, JyMobileFst.class);
		UIViewManage.RegisterClass(1343815680, V2JyXgmmView.class);
		UIViewManage.RegisterClass(1396965376, UIXySearchGgView.class);
		UIViewManage.RegisterClass(1397227520, UIGgqqViewJy.class);
		UIViewManage.RegisterClass(1377959936, JyUISearchGgView.class);
		UIViewManage.RegisterClass(1376452608, V2JyLoginSilence.class);
		UIViewManage.RegisterClass(1397751808, UIJymxView.class);

		UIViewManage.RegisterClass(1397817344, tdxWebJySearchGgView.class);
		UIViewManage.RegisterClass(1398145024, tdxWebJySearchGgSellView.class);
		UIViewManage.RegisterClass(1897005056, ChooseQSView.class);
		// The two password-change ids share one view class. Only the id differs, and "TM_XGMM2"
		// and "TM_XGZJMM2" below reach the class through those two ids.
		UIViewManage.RegisterClass(1397948416, V3JyModifyPasswordView.class);
		UIViewManage.RegisterClass(1398013952, V3JyModifyPasswordView.class);
		UIViewManage.RegisterClass(1398079488, tdxZTMFAYZView.class);
		UIViewManage.RegisterClass(791937024, UITdxZdyGuideViewJy.class);
		UIViewManage.RegisterClass(1379008512, V2JyDfxgmmView.class);
		UIViewManage.RegisterClass(1398210560, V3JyLJSZGhView.class);

		// RegisterMainBarNativeFunc links a main-bar function key to a view id registered above.
		// For example, "TM_JYMX" resolves to 1397751808, which is bound to UIJymxView.
		tdxFrameCfg.RegisterMainBarNativeFunc("TM_XGMM", 1343815680);
		tdxFrameCfg.RegisterMainBarNativeFunc("TM_JYMX", 1397751808);
		tdxFrameCfg.RegisterMainBarNativeFunc("TM_XGMM2", 1397948416);
		tdxFrameCfg.RegisterMainBarNativeFunc("TM_XGZJMM2", 1398013952);

		tdxFrameCfg.RegisterMainBarNativeFunc("TM_DFXGMM", 1379008512);
		tdxFrameCfg.RegisterMainBarNativeFunc("ZZSZGH", 1398210560);

		// mTdxJyInfoMan is only usable after this call. Query and action branches reached before
		// tdxModuleInit would dereference it uninitialised.
		tdxJyInfo.initTdxJyInfoMan(context);
		mtdxUserRecord = new tdxUserRecored();
		mTdxTaapiCfgProcess = new tdxTaapiCfgProcess(context);
		// GetQsCfgIntFrame returns an int, so string concatenation appends the suffix digit rather
		// than adding it.
		mPtClusterId = tdxAppFuncs.getInstance().GetQsCfgIntFrame("QSID", 0) + "1";
		mXyClusterId = tdxAppFuncs.getInstance().GetQsCfgIntFrame("QSID", 0) + "2";
		mInLoginingSessionMap = new HashMap<String, Long>();

        // This registration happens only when a web manager already exists. "CopyFileFinish"
        // registers the same subscriber again with no such check.
        if (tdxAppFuncs.getInstance().GetRegWebManager() != null) {
            tdxAppFuncs.getInstance().RegisterSubscribeObj(LoginOnlineUtil.getInstance(), "TdxYHTLoginOK", "");
        }
	}

	/**
	 * On module exit, every logged-in account is exited through ExitAllDlzh.
	 */
	@Override
	public void tdxModuleExit(Context context) {
		tdxJyInfo.mTdxJyInfoMan.ExitAllDlzh();
	}

	/**
	 * Dispatches on szAction and returns the answer as a string. A null or unknown action returns
	 * "#NoProcess#", and so do several branches that find no current user, because they fall
	 * through to the final return instead of returning "".
	 */
	@Override
	public String tdxQueryModuleInfo(Context context, String szAction, String wParam,
									 Object lParam) {
		if (szAction == null)
			return "#NoProcess#";

		if (szAction.equals("query_curjytype"))
		{
			// Returns the current user's mHostType as a decimal string, or "" when no account is
			// current.
			tdxV2JyUserInfo CurUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
			if (CurUserInfo == null)
				return "";

			return String.valueOf(CurUserInfo.mHostType);
		}
		else if(szAction.equals("query_jylogin"))
		{
			try
			{
				// wParam is the login-state key. A null or non-numeric value throws inside the try
				// and yields "".
				int nKey = Integer.parseInt(wParam);
				return tdxJyInfo.mTdxJyInfoMan.QueryCurLoginStat(nKey);
			}catch (Exception e){
				return "";
			}
		}
		else if (szAction.equals("query_curjyzhinfofortitle"))
		{
			tdxV2JyUserInfo CurUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
			if (CurUserInfo == null)
				return tdxJyInfo.mTdxJyInfoMan.GetCurJyTypeName();

			// A title from the OEM proxy takes priority whenever it is non-empty and is neither of
			// the two marker strings.
			String szSetOEMResult = tdxAppFuncs.getInstance().tdxQsJyProxyModuleActions(mContext,
					"OEMKEY_TRADEINFO", null, null, null,null);
			if (!TextUtils.isEmpty(szSetOEMResult) &&
					!TextUtils.equals("#NoProcess#", szSetOEMResult) &&
					!TextUtils.equals("#ProcessED#", szSetOEMResult))
			{
				return szSetOEMResult;
			}

			// Host types 0, 1 and 4 all produce three spaces, CRLF and the subtitle. Any other
			// host type leaves this branch and ends at "#NoProcess#".
			if (CurUserInfo.mHostType == 0)
			{
				return "   \r\n" + CurUserInfo.GetJyTopBarSubTitle();
			}
			else if (CurUserInfo.mHostType == 1)
			{
				return "   \r\n" + CurUserInfo.GetJyTopBarSubTitle();
			}else if (CurUserInfo.mHostType == 4){
				return "   \r\n" + CurUserInfo.GetJyTopBarSubTitle();
			}
		}
		else if (szAction.equals("query_zxgsynczh"))
		{
			return tdxJyInfo.mTdxJyInfoMan.GetZxgSyncZh();
		}
		else if (szAction.equals("query_enumtradeacc"))
		{
			return tdxJyInfo.mTdxJyInfoMan.GetWebEnumTradeAcc();
		}
		else if(szAction.equals("query_curjysession"))
		{
			return tdxJyInfo.mTdxJyInfoMan.GetCurSessionName();
		}else if(szAction.equals("query_curptjysession"))
		{
			// Prefers the current user when its host type is 0, and otherwise uses whatever
			// GetCurPTJyInfo returns. "" means neither exists.
			tdxV2JyUserInfo userInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
			if( userInfo != null && userInfo.mHostType == 0 )
				return userInfo.mstrSessionName;
			tdxV2JyUserInfo ptUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurPTJyInfo();
			return ptUserInfo==null
					?"":ptUserInfo.mstrSessionName;
		}else if(szAction.equals("query_curxyjysession"))
		{
			// The same rule as the branch above, but for host type 1 and GetCurXYJyInfo.
			tdxV2JyUserInfo userInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
			if( userInfo != null && userInfo.mHostType == 1 )
				return userInfo.mstrSessionName;
			tdxV2JyUserInfo xyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurXYJyInfo();
			return xyUserInfo==null
					?"":xyUserInfo.mstrSessionName;
		}
		else if (szAction.equals("query_curjydroptitle"))
		{
			tdxV2JyUserInfo CurUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
			if (CurUserInfo == null)
			{
			    // With no current user, the stored type string is used. If that string is empty, a
			    // non-empty wParam is returned as it is; otherwise the string for the first entry
			    // of GetCurJyLxInfo is used. wParam must be non-null here, and "set_curjyzhinfo"
			    // passes "".
			    String strBanchID = tdxJyInfo.mTdxJyInfoMan.getCurJylxStr();
			    if (strBanchID.isEmpty()) {
                    return wParam.isEmpty()?
                            tdxV2QsTradeInfo.GetHosttypeJylxStr(((JyLx) tdxFWRootView.getInstance().GetCurJyLxInfo().get(0)).mKey):
                            wParam;
                }
				return strBanchID;
			}else {
			    // Before the title is built, the current frame view is told which tab index
			    // matches this host type (see changJysylx).
			    changJysylx(CurUserInfo.mHostType);
            }

			// Produces "<masked khh>(<masked zjzh>)\r\n<type string>账号". The parenthesised part is
			// omitted when there is no current fund account.
			return getAccountWithStar(CurUserInfo) + "\r\n" + tdxV2QsTradeInfo.GetHosttypeJylxStr(CurUserInfo.mHostType)+"账号";
		}
		else if (szAction.equals("query_curjypwddialogflag"))
		{
			// Reports mNeedYzzmmFlag. When there is no current user the branch falls through to
			// "#NoProcess#".
			tdxV2JyUserInfo CurUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
			if (CurUserInfo != null)
				return String.valueOf(CurUserInfo.mNeedYzzmmFlag);
		}
		else if (szAction.equals("query_curjyqzxgmmflag"))
		{
			// Reports mPasswordFlag, the same field that "ResetCURJYPWDDIALOGFLAG" sets back to
			// "0".
			tdxV2JyUserInfo CurUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
			if (CurUserInfo != null)
				return String.valueOf(CurUserInfo.mPasswordFlag);
		}
		else if(szAction.equals("query_curjyqzxgmmts"))
		{
			tdxV2JyUserInfo CurUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
			if (CurUserInfo != null)
				return String.valueOf(CurUserInfo.mstrPasswordTS);

			return "";
		}else if(szAction.equals("query_curjyuserqsid")){
			tdxV2JyUserInfo CurUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
			if (CurUserInfo != null)
				return String.valueOf(CurUserInfo.GetQSID());

			return "";
		}else if(szAction.equals("query_jysessionbytype")){
			try
			{
				// wParam is the host type. Parsing or lookup failures return "".
				int nKey = Integer.parseInt(wParam);
				return tdxJyInfo.mTdxJyInfoMan.GetCurJySessionByType(nKey);
			}catch (Exception e){
				return "";
			}
		}else if(szAction.equals("query_curjyzjzhbysession")) {
			// In XG mode the login account mstrDlzh is returned. Otherwise the current fund
			// account is returned, which may be empty.
			tdxV2JyUserInfo v2JyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(wParam);
			if( v2JyUserInfo == null )
				return "";
			tdxV2JyUserInfo.JyZjzhInfo jyZjzhInfo = v2JyUserInfo.mCurZjzhInfo;
			if( jyZjzhInfo == null )
				return "";
			if( tdxAppFuncs.getInstance().IsXGMode() )
				return v2JyUserInfo.mstrDlzh;
			else
			    return jyZjzhInfo.szZjzh;
		}else if(szAction.equals(QUERY_ONLINE_CURJYZJZHBYSESSION)){
            tdxV2JyUserInfo v2JyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(wParam);
            if( v2JyUserInfo == null )
                return "";
            tdxV2JyUserInfo.JyZjzhInfo jyZjzhInfo = v2JyUserInfo.mCurZjzhInfo;
            if( jyZjzhInfo == null )
                return "";
            if( tdxAppFuncs.getInstance().IsXGMode() )
                return v2JyUserInfo.mstrDlzh;
            else{
				// This differs from "query_curjyzjzhbysession" only here: an empty fund account
				// falls back to mstrTdxId, so an online session yields a non-empty answer whenever
				// mstrTdxId is set.
				if (TextUtils.isEmpty(jyZjzhInfo.szZjzh)){
					return v2JyUserInfo.mstrTdxId;
				}
				return jyZjzhInfo.szZjzh;
			}
        }
		else if (szAction.equals("query_tradeuserrecords"))
		{
			String szRetValue = "";
		    // wParam must be a decimal host type. With JYACCOUNTREMAIND 0 the first locally saved
		    // record whose nDlfs matches wins; otherwise the first root-view record whose mJylx
		    // matches wins.
		    if( tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYACCOUNTREMAIND",0) == 0 ) {
                tdxUserRecored tdxUserRecords = new tdxUserRecored();
                tdxUserRecords.LoadTdxUserRecored();
                ArrayList<tdxUserRecored.UserInfo> TradeAccountRecord = tdxUserRecords.GetUserRecoredList();
                if( TradeAccountRecord != null && TradeAccountRecord.size() != 0 ) {
                    for (tdxUserRecored.UserInfo UserInfo : TradeAccountRecord) {
                        if (UserInfo.nDlfs == Integer.parseInt(wParam)) {
                            szRetValue = UserInfo.szDlzh;
                            break;
                        }
                    }
                }
            }else{
                ArrayList<JyGlUserInfo> tdxUserRecords = tdxAppFuncs.getInstance().GetRootView().GetJyGlUserList();
		        if( tdxUserRecords != null ) {
                    for (JyGlUserInfo UserInfo : tdxUserRecords) {
                        if (UserInfo.mJylx == Integer.parseInt(wParam)) {
                            szRetValue = UserInfo.mszDlzh;
                            break;
                        }
                    }
                }
            }
			// If neither source matched, the first login account listed for that host type by
			// mTdxJyInfoMan is used. The answer stays "" when there is none.
			if( szRetValue.isEmpty() ){
                ArrayList<tdxV2JyUserInfo> TradeAccountRecord = tdxJyInfo.
                        mTdxJyInfoMan.GetJyDlzhList(Integer.parseInt(wParam));
                if( TradeAccountRecord != null ) {
                    for (tdxV2JyUserInfo UserInfo : TradeAccountRecord) {
                        szRetValue = UserInfo.mstrDlzh;
                        break;
                    }
                }
            }
		    return szRetValue;
		}
		else if(szAction.equals("query_tradeusername"))
		{
			// wParam has the form "<fallback>:<host type>", for example "abc:1". If no session
			// exists for type 1 the result is "abc". If a session exists but its user info is
			// missing, the result is "#NoProcess#".
			String[] szWParams = wParam.split(":");
			String szSessionName = tdxJyInfo.mTdxJyInfoMan.GetCurJySessionByType(Integer.parseInt(szWParams[1]));
			if(szSessionName.isEmpty()){
				return szWParams[0];
			}
			tdxV2JyUserInfo CurUserInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(szSessionName);
			if(CurUserInfo != null){
				return CurUserInfo.mstrKhmc;
			}

		}
		else if(szAction.equals("query_jyzhonline"))
		{
			// Returns "1" if any logged-in user info exists for the session name in wParam, and
			// "0" otherwise.
			tdxV2JyUserInfo CurUserInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(wParam);
			if(CurUserInfo != null){
				return "1";
			}else{
				return "0";
			}

		}
        else if(szAction.equals("CurLogin_UserInfo"))
        {
            String strJyccSession = tdxJyInfo.mTdxJyInfoMan.GetCurSessionName();
            tdxV2JyUserInfo CurUserInfo  = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(strJyccSession);
            if( CurUserInfo != null ){
                //会话名|开户号|交易密码
                return strJyccSession + "|" + CurUserInfo.mstrTdxId+"|"+CurUserInfo.GetJymm(mContext);
            }
            // Returns "" when no current session has user info.
            return "";
        }else if(szAction.equals("query_tradeUserInfo")){
		    // Always returns a JSON object string, with "dlzh" and "yybid" set when an account is
		    // found. The order tried is the current user, then the first saved record
		    // (JYACCOUNTREMAIND 0), then the root-view record whose type matches wParam. Otherwise
		    // the result is "{}".
		    JSONObject jsonObject = new JSONObject();
			try {
				tdxV2JyUserInfo v2JyUserCurInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
				if( v2JyUserCurInfo != null ) { // 当前有登录账号
					jsonObject.put("dlzh", v2JyUserCurInfo.mstrDlzh);
					jsonObject.put("yybid", String.valueOf(v2JyUserCurInfo.mVirtualYybId));
				}else{
					if( tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYACCOUNTREMAIND", 0) == 0 ) {
					    // 取上次登录账户
						tdxUserRecored tdxUserRecords = new tdxUserRecored();
						tdxUserRecords.LoadTdxUserRecored();
						ArrayList<tdxUserRecored.UserInfo> TradeAccountRecord = tdxUserRecords.GetUserRecoredList();
						if (TradeAccountRecord == null || TradeAccountRecord.size() == 0 ){
							return jsonObject.toString();
						}
						for (tdxUserRecored.UserInfo UserInfo : TradeAccountRecord) {
							jsonObject.put( "dlzh",UserInfo.szDlzh );
							jsonObject.put( "yybid",String.valueOf(UserInfo.nDlyybid) );
							break;
						}
					}else{
						// In the root-view path wParam carries the host type, so an empty wParam
						// returns "{}" straight away.
						if(TextUtils.isEmpty(wParam) || tdxAppFuncs.getInstance().GetRootView()==null)
							return jsonObject.toString();

						ArrayList<JyGlUserInfo> jyGlUserInfoList = tdxAppFuncs.getInstance().GetRootView().GetJyGlUserList();
						if (jyGlUserInfoList == null) {
							return jsonObject.toString();
						}

						for(JyGlUserInfo jyGlUserInfo:jyGlUserInfoList){
							if( jyGlUserInfo != null && jyGlUserInfo.mJylx == tdxTransfersDataTypeUtil.GetParseInt(wParam) ){
								jsonObject.put("dlzh", jyGlUserInfo.mszDlzh);
								jsonObject.put("yybid", String.valueOf(jyGlUserInfo.mYybid));
								break;
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jsonObject.toString();
		}
        else if(szAction.equals("CurLogin_LoginInfo")) {
            tdxV2JyUserInfo userInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
            if( userInfo != null ) {
                // Five pipe-separated fields: host type, QS id, mstrZjlb, login account and
                // virtual branch id.
                return userInfo.mHostType + "|" + userInfo.mQsid + "|" + userInfo.mstrZjlb + "|" + userInfo.mstrDlzh + "|" + userInfo.mVirtualYybId;
            }
            return "";
        }
		else if(szAction.equals("Is_Khh_Login")){
			// Scans every logged-in session for one whose mstrTdxId equals wParam. An empty map or
			// a null wParam gives "0".
			HashMap<String, tdxV2JyUserInfo> userInfoMap = tdxJyInfo.mTdxJyInfoMan.GetUserInfoMap();
			if (userInfoMap.isEmpty()){
				return "0";
			}
			Set<Map.Entry<String, tdxV2JyUserInfo>> entry = userInfoMap.entrySet();
			Iterator<Map.Entry<String, tdxV2JyUserInfo>> iterator = entry.iterator();
			while(iterator.hasNext()) {
				Map.Entry<String, tdxV2JyUserInfo> entry1 = iterator.next();
				Object value = entry1.getValue();
				if (value instanceof tdxV2JyUserInfo) {
					tdxV2JyUserInfo v2JyUserInfo = (tdxV2JyUserInfo) value;
					if (v2JyUserInfo != null && wParam != null) {
						if ((v2JyUserInfo.mstrTdxId != null) && (v2JyUserInfo.mstrTdxId).equals(wParam)) {
							return "1";
						}
					}
				}
			}
			return "0";
		}
		else if(szAction.equals("tdxGetUserRecored"))
		{
			// The record store is reloaded on each call, so accounts added or deleted elsewhere
			// show up here.
			if( mTdxUserRecored == null){
				mTdxUserRecored = new tdxUserRecored();
				mTdxUserRecored.LoadTdxUserRecored();
			}else{
				mTdxUserRecored.LoadTdxUserRecored();
			}
			tdxSharedReferences sharedReferences = new tdxSharedReferences(mContext,
					"fingerprint");
			// Each saved record becomes one JSON object. The MD5 computed below from (qsid, dlzh,
			// dlfs, dllx, yybid) decides BINDSMARTLOGIN: it is 1 when the "fingerprint"
			// preferences contain the key "tdxFPKey_" plus that MD5.
			ArrayList<tdxUserRecored.UserInfo> arrayList = AccountManageUtil.getAllUserRecoredList( mTdxUserRecored );
			JSONArray jsonArray = new JSONArray();
			try {
				for( tdxUserRecored.UserInfo TradeAccountRecord: arrayList ) {
					JSONObject tdxJsonObject = new JSONObject();
					tdxJsonObject.put("DLLX", TradeAccountRecord.nDllx);
					tdxJsonObject.put("DLZH", TradeAccountRecord.szDlzh);
					tdxJsonObject.put("DLFS", TradeAccountRecord.nDlfs);
					tdxJsonObject.put("QSID", TradeAccountRecord.nQsid);
					tdxJsonObject.put("AQFS", TradeAccountRecord.nAqfs);
					tdxJsonObject.put("DLYYBID", TradeAccountRecord.nDlyybid);
					tdxJsonObject.put("KHH", TradeAccountRecord.szKhh);
					tdxJsonObject.put("QSMC", QsID.GetQsNameById( TradeAccountRecord.nQsid ));
					String md5 = tdxUserRecored.CountJyInfoMD5(TradeAccountRecord.nQsid, TradeAccountRecord.szDlzh, TradeAccountRecord.nDlfs, TradeAccountRecord.nDllx, TradeAccountRecord.nDlyybid);
					if( sharedReferences.containKey("tdxFPKey_" + md5))
						tdxJsonObject.put("BINDSMARTLOGIN", 1);
					else
						tdxJsonObject.put("BINDSMARTLOGIN", 0);
					jsonArray.put(tdxJsonObject);
				}
				return jsonArray.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Reached only when building the JSON fails.
			return "";
		}else if(szAction.equals("tdxGetUserRecoredBySession")){
			// Returns a one-element JSON array for the first saved record whose QS id, account
			// type, login account, branch id and host type all equal those of the session's user,
			// plus that user's fund accounts under "ZJZH". It returns "" when the session is
			// offline or nothing matches.
			tdxV2JyUserInfo userInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(wParam);
			if( userInfo == null )
				return "";

			//更新交易账户信息
			if( mTdxUserRecored == null){
				mTdxUserRecored = new tdxUserRecored();
				mTdxUserRecored.LoadTdxUserRecored();
			}else{
				mTdxUserRecored.LoadTdxUserRecored();
			}
			ArrayList<tdxUserRecored.UserInfo> arrayList = AccountManageUtil.getAllUserRecoredList( mTdxUserRecored );
			JSONArray jsonArray = new JSONArray();
			try {
				for( tdxUserRecored.UserInfo TradeAccountRecord: arrayList ) {
					if ((userInfo.GetQSID() == TradeAccountRecord.nQsid) &&
							(userInfo.mDlzhlb == TradeAccountRecord.nDllx) &&
							(TextUtils.equals(userInfo.mstrDlzh, TradeAccountRecord.szDlzh)) &&
							(userInfo.mVirtualYybId == TradeAccountRecord.nDlyybid) &&
							(userInfo.mHostType == TradeAccountRecord.nDlfs)) {  //满足此条件返回新的入参信息

						JSONObject tdxJsonObject = new JSONObject();
						tdxJsonObject.put("DLLX", TradeAccountRecord.nDllx);
						tdxJsonObject.put("DLZH", TradeAccountRecord.szDlzh);
						tdxJsonObject.put("DLFS", TradeAccountRecord.nDlfs);
						tdxJsonObject.put("QSID", TradeAccountRecord.nQsid);
						tdxJsonObject.put("AQFS", TradeAccountRecord.nAqfs);
						tdxJsonObject.put("DLYYBID", TradeAccountRecord.nDlyybid);
						tdxJsonObject.put("KHH", TradeAccountRecord.szKhh);
						tdxJsonObject.put("QSMC", QsID.GetQsNameById(TradeAccountRecord.nQsid));

						JSONArray zjzhArray = new JSONArray();
						if( userInfo.mListZjzhInfo != null ) {
							for ( int i = 0; i < userInfo.mListZjzhInfo.size(); i++ ) {
								zjzhArray.put( userInfo.mListZjzhInfo.get(i).szZjzh );
							}
						}
						tdxJsonObject.put("ZJZH", zjzhArray );

						jsonArray.put(tdxJsonObject);
						return jsonArray.toString();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return "";
		}else if(szAction.equals("query_tradeSessions")){
		    return tdxJyInfo.mTdxJyInfoMan.getJySessions();
        }else if(szAction.equals("query_jyccZhInfo")){
		    if( TextUtils.isEmpty( wParam ) )
		        return "";

            // Reports the QS id, login account, current fund account and mstrTdxId of the session
            // named in wParam. "ZJZH" is left out when no current fund account is set.
            tdxV2JyUserInfo userInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(wParam);
            if( userInfo == null )
                return "";

            JSONObject tdxJsonObject = new JSONObject();
            try {
                tdxJsonObject.put("yhxxqsid", userInfo.mQsid);
                tdxJsonObject.put("yhxxdlzh", userInfo.mstrDlzh);
                if( userInfo.mCurZjzhInfo != null )
                    tdxJsonObject.put("ZJZH", userInfo.mCurZjzhInfo.szZjzh);
                tdxJsonObject.put("khh", userInfo.mstrTdxId);
                return tdxJsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "";
        }
		else if (szAction.equals("functionVersion"))
		{
			// The version string is exposed only when the OEM proxy returns exactly 1 for
			// "OEMKEY_MSZQ_VERSION".
			int nOEMKey = tdxAppFuncs.getInstance().tdxQsJyProxy(
					mContext, "OEMKEY_MSZQ_VERSION", "", null);
			if (nOEMKey != 1) {
				return "";
			}
			tdxV2JyUserInfo CurUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
			if (CurUserInfo == null)
				return "";
			return CurUserInfo.mFunctionVersion;
		}
		return "#NoProcess#";
	}

	/**
	 * Masks mstrTdxId and appends the masked current fund account in parentheses when one exists.
	 * If mCurZjzhInfo is present, its szZjzh must be non-null because isEmpty is called on it.
	 */
	private String getAccountWithStar(tdxV2JyUserInfo curUserInfo) {
		String encryptedDlzh = TradeAccountProtection.getInstance(mContext).
				getProtectedAccount(curUserInfo.mstrTdxId);
		String result = encryptedDlzh;
		if (curUserInfo.mCurZjzhInfo != null && !curUserInfo.mCurZjzhInfo.szZjzh.isEmpty()){
			result += "("+TradeAccountProtection.getInstance(mContext).
					getProtectedAccount(curUserInfo.mCurZjzhInfo.szZjzh)+")";
		}
		return  result;
	}

	/**
	 * Maps host types to tab indexes: 0 to 0, 1 to 1, 4 to 2 and 2 to 3; anything else gives -1.
	 * For example, host type 4 sends notify 1342177427 with arg 2. The notify is sent only when
	 * the current view is a UITdxFrameSecView.
	 */
	private void changJysylx(int hosttype){
	    int jysylxId = -1;
        switch (hosttype){
            case 0:
                jysylxId =0;break;
            case 1:
                jysylxId =1;break;
            case 4:
                jysylxId =2;break;
            case 2:
                jysylxId =3;break;
            default:
                jysylxId =-1;break;
        }
        UIViewBase uiViewBase = (UIViewBase)tdxAppFuncs.getInstance().GetViewManage().GetCurView();
        if( uiViewBase != null && uiViewBase instanceof UITdxFrameSecView )
            uiViewBase.SendNotify(1342177427, jysylxId, 0,0L);
    }

	/**
	 * Runs a named command. It usually returns "#ProcessED#" when the action is handled and
	 * "#NoProcess#" otherwise, but some handled branches, such as "SendJyData" and
	 * "CopyFileFinish", still return "#NoProcess#".
	 */
	@Override
	public String tdxSetModuleActions(Context context, final String szAction,
									  final String wParam, Object lParam,
									  final tdxActionResultListener listner)
	{
		if (szAction == null)
			return "#NoProcess#";

		// Post-startup setup: it registers the tx-engine login and receive callbacks, switches
		// mContext to the main activity, runs ResetZZBalance, optionally swaps in the DQS login
		// dialog, and builds the background handler.
		if(szAction.equalsIgnoreCase("CopyFileFinish"))
		{
			//注册交易登录回调
			tdxTx.mtdxTxEngine.RegistListenJyLogin(this);
			tdxTx.mtdxTxEngine.RegistListenRecTql(this);
            tdxAppFuncs.getInstance().RegisterSubscribeObj(LoginOnlineUtil.getInstance(), "TdxYHTLoginOK", "");
			if (mTdxAppCoreIn.getMainActivity() != null) {
				mContext = mTdxAppCoreIn.getMainActivity();
			}
			ResetZZBalance();

			V2JyGgqqUtil.GetQQAddDefaultFieldFlag();
			// When TDXJYDQS is 1, view id 1342242816 is registered again, this time with the DQS
			// login dialog class instead of the one registered in tdxModuleInit.
			if( tdxAppFuncs.getInstance().GetQsCfgIntFrame("TDXJYDQS", 0) == 1 ){
				UIViewManage.RegisterClass(1342242816, V2JyLoginDialogDqs.class);
			}

            TdxGuomiDegradeUtil.getInstance().init();

			// Only XG mode with a positive "SetJYSessionLazyBackground" config arms the pause and
			// resume handling below. In every other case those two actions do nothing.
			if( tdxAppFuncs.getInstance().IsXGMode() &&
					tdxAppFuncs.getInstance().GetQsCfgIntFrame("SetJYSessionLazyBackground", 0) > 0 ){
				mSetSessionLazyBackGroundFlag = true;
				// The no-argument Handler constructor binds to the looper of the thread running
				// this action, so the delayed message is handled on that thread.
				mJySessionHandler = new Handler(){
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						//进入后台延时后修改交易会话连接选项
						if( msg.what == MSG_SETJYLAZYCON ){
							tdxJyInfo.mTdxJyInfoMan.setJySessionConnOption(0);
						}
					}
				};
			}
			
			return "#NoProcess#";
		}
		else if( szAction.equals("tdxMainActivityOnPause") ){
		    // Schedules the switch to connection option 0 for 10000 ms later. A pause followed by
		    // a resume within 10 s cancels it, so the option never changes.
		    if( mSetSessionLazyBackGroundFlag ){
                if( mJySessionHandler != null ) {
                    mJySessionHandler.sendEmptyMessageDelayed(MSG_SETJYLAZYCON, 10000);
                }
            }
		    return "#NoProcess#";
        }else if( szAction.equals("tdxMainActivityOnResume") ){
            // Removes any pending switch and restores connection option 1 on every resume, even
            // when no pause message was queued.
            if( mSetSessionLazyBackGroundFlag ){
               if( mJySessionHandler != null ){
                   mJySessionHandler.removeMessages(MSG_SETJYLAZYCON);
               }
                tdxJyInfo.mTdxJyInfoMan.setJySessionConnOption(1);
            }
		    return "#NoProcess#";
        }else if (szAction.equals("set_curjyzhinfo"))
		{
			// wParam selects the account type to switch to: "0" selects PT, "1" XY, "2" QH, "4" QQ
			// and "99" MN. "3" does nothing, and any other value selects PT. wParam must be
			// non-null.
			if (wParam.equals("0"))
			{
				tdxJyInfo.mTdxJyInfoMan.SwitchToPtJy();
			}
			else if (wParam.equals("1"))
			{
				tdxJyInfo.mTdxJyInfoMan.SwitchToXyJy();
			}
			else if (wParam.equals("3"))
            {

            }
			else if (wParam.equals("2"))
			{
				tdxJyInfo.mTdxJyInfoMan.SwitchToQhJy();
			} else if( wParam.equals("4") ){
                tdxJyInfo.mTdxJyInfoMan.SwitchToQqJy();
            } else if( wParam.equals("99") ){
                tdxJyInfo.mTdxJyInfoMan.SwitchToMnJy();
            } else{
				tdxJyInfo.mTdxJyInfoMan.SwitchToPtJy();
			}
			
			tdxFrameCfgV3 tdxFrameCfgV3 = com.syvitix.FrameCfg.tdxFrameCfgV3.getInstance();
			// Only the "FrameSec2" trade template shows a drop title, and the "Trade" item must
			// exist or this line throws. The title is refreshed through the query branch using an
			// empty wParam.
			if( tdxFrameCfgV3.FindTdxItemInfoByKey("Trade").mstrTemplate.equals("FrameSec2") )
			{
				UIPhoneTopBarV2 tdxPhoneTopBarV2 = (UIPhoneTopBarV2)tdxAppFuncs.getInstance().GetViewManage().GetTopBar();
				tdxPhoneTopBarV2.SetDropTileText( tdxQueryModuleInfo(mContext, "query_curjydroptitle", "", null));
			}
			if( listner!=null){
                listner.actionResult("0","","",null);
            }
			return "#ProcessED#";
		}
		else if (szAction.equals("jy_processaction"))
		{
		    return "#NoProcess#";
		}
		else if (szAction.equals("openjydroplist"))
		{
			// Shows the account drop list under the top bar. On API 23 and later the popup's
			// grandparent view is tinted with the ARGB colour 0xb0000000, which is black at alpha
			// 176 of 255.
			JyDropListPopupWindow tdxSelectZdPopupWindow = new JyDropListPopupWindow(mContext);
			tdxSelectZdPopupWindow.CreateSelectZdPopupWindow();
			tdxSelectZdPopupWindow.showAsDropDown(tdxAppFuncs.getInstance()
					.GetViewManage().GetTopBar().GetShowView());
			if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
					tdxSelectZdPopupWindow.getContentView().getParent() instanceof View ){
				View view  = (View)tdxSelectZdPopupWindow.getContentView().getParent();
				if(  view!=null && view.getParent() instanceof View){
					View view1 = (View)view.getParent();
					if( view1!=null ) {
						view1.setBackgroundDrawable(new ColorDrawable(0xb0000000));
					}
				}

			}
			return "#ProcessED#";
		}
		else if (szAction.equals("QuitTrade"))
		{
            // Clears the keep-online preference first, so a later app start does not treat the
            // account as kept online.
            mContext.getSharedPreferences(LoginOnlineUtil.JYLOGIN_ONLINE, 0).edit()
                    .putBoolean(LoginOnlineUtil.STR_ONLINE_CHECKED, false).apply();
            if (!TextUtils.isEmpty(wParam)) {
                try {
                    // wParam is a JSON object. A "SessionID" quits only that session, while a
                    // missing one exits all accounts. A "ReloginTrade" other than -1 then starts a
                    // new login for that host type through the "tdxLoginJy" branch.
                    JSONObject jsonObject = new JSONObject(wParam);
                    String sessionId = jsonObject.optString("SessionID", "");
                    int reloginTrade = jsonObject.optInt("ReloginTrade", -1);
                    if (!TextUtils.isEmpty(sessionId)) {
                        tdxSetModuleActions(mContext, "QuitTradeSession", sessionId, null, null);
                    } else {
                        tdxJyInfo.mTdxJyInfoMan.ExitAllDlzh();
                    }
                    if (reloginTrade != -1) {
                        JSONObject object = new JSONObject();
                        object.put("yhxxdlfs", reloginTrade);
                        tdxSetModuleActions(mContext, "tdxLoginJy", object.toString(), null, null);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }else {
                tdxJyInfo.mTdxJyInfoMan.ExitAllDlzh();
            }
			
			// Releases the trade lock and refreshes the top-bar drop title. The current type
			// string is passed as wParam so the title still has text after logout.
			tdxProcessJy.getInstance().SetTradeLock(false);

			if( ((UIPhoneTopBarV2)tdxAppFuncs.getInstance().GetViewManage().GetTopBar())!=null){
                ((UIPhoneTopBarV2)tdxAppFuncs.getInstance().GetViewManage().GetTopBar()).SetDropTileText(
                        tdxAppFuncs.getInstance().QueryModuleInfo("query_curjydroptitle", tdxJyInfo.mTdxJyInfoMan.getCurJylxStr()));
            }
			return "#ProcessED#";
		}
		else if( szAction.equals("QuitTradeSession") ){
		    tdxJyInfo.mTdxJyInfoMan.QuitSession( wParam );
		    return "#ProcessED#";
        }
		else if (szAction.equals("CurZhInfo"))
		{
			// Makes wParam the current session. "tdxSetJyccZhInfo" is broadcast unless the name is
			// empty or ends in "99", which is the trailing host-type field that "set_curjyzhinfo"
			// maps to MN.
			tdxJyInfo.mTdxJyInfoMan.SetCurSessionName(wParam);
			if( !TextUtils.isEmpty( wParam) && !wParam.endsWith( String.valueOf(99) ) ) {
				tdxAppFuncs.getInstance().SendSubscribeNotification("tdxSetJyccZhInfo", wParam);
			}
			return "#ProcessED#";
		}
		else if (szAction.equals("WEBKEYBOAEDELVES")) {

			// A second call within 1500 ms of the first returns "#ProcessED#" without opening a
			// dialog, whether or not the first dialog is still visible.
			if(mSearchDialogOpenFlag){
				//弹窗已打开，直接返回
				return "#ProcessED#";
			}else{
				mSearchDialogOpenFlag = true;
				tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mSearchDialogOpenFlag = false;
					}
				},1500);
			}
			tdxWebDialog = new tdxWebKeyBoardDialog();
			if(wParam != null){
				// wParam is "title|content". The -1 limit keeps trailing empty fields, so "A|"
				// splits into two parts and is accepted, while "A" alone gives a toast.
				String [] params = wParam.split("\\|",-1);
				if(params != null && params.length >= 2){
				String szTitle = params[0];
				String szContent = params[1];
				// The host activity is chosen in this order: the App's valid activity, then the
				// main activity, then mContext when it is an Activity. With none, the call toasts
				// and returns "".
				App app = null;
				if(mContext.getApplicationContext() instanceof  App){
					app =  (App) mContext.getApplicationContext();
				}
				Activity pAct = tdxAppFuncs.getInstance().getMainActivity();
				if(app != null && app.getValidActivity() != null){
					pAct = app.getValidActivity();
				}else if(pAct == null && mContext instanceof  Activity){
					pAct = (Activity)mContext;
				}
				if( pAct == null ){
				    tdxAppFuncs.getInstance().ToastTs("上下文错误");
				    return "";
                }
				Log.e("devA", "devA=====WEBKEYBOAEDELVES===activity="+pAct);
				tdxWebDialog.ShowViewDialog(pAct, szTitle,szContent,
						new tdxWebKeyBoardDialog.tdxWebKeyResultListener() {
							@Override
							public void KeyboardElvesResult(int ibRet, String szText, String szHiddenText, String szKeyCode
							, tdxActionResultListener listener) {
								if(listener != null){
									// The result is passed on as "ret|text|keycode|hidden". The
									// key code comes before the hidden text, which is not the
									// order of the callback parameters.
									listener.actionResult(ibRet + "|" + szText + "|" + szKeyCode + "|" + szHiddenText, "", "",null);
								}
								// In SDK mode 3, a result that arrives without a listener closes
								// the dialog and drops the reference.
								if(tdxAppFuncs.getInstance().GetTdxAndroidCore().GetSDKMode() == 3) {
									if (listener == null) {
										tdxWebDialog.ExitViewDialog();
										tdxWebDialog = null;
									}
								}
							}
						},listner);
				}else{
					tdxAppFuncs.getInstance().ToastTs("入参错误:" + wParam);
				}
			}
			return "";
		}else if(szAction.equals("WEBKEYBOAEDELVESSELL")){
			// The same debounce and activity selection as the buy keyboard. An optional third "|"
			// field is forwarded as the search type, and results are returned as
			// "price|amount|keycode|flag|logparam".
			if(mSearchDialogOpenFlag){
				//弹窗已打开，直接返回
				return "#ProcessED#";
			}else{
				mSearchDialogOpenFlag = true;
				tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mSearchDialogOpenFlag = false;
					}
				},1500);
			}
			tdxWebSellDialog = new tdxWebKeyBoardSellDialog();
			if(wParam != null){
				String [] params = wParam.split("\\|",-1);
				if(params != null && params.length >= 2){
					String szTitle = params[0];
					String szContent = params[1];
					String szSearchType = params.length > 2 ? params[2] : "";
					App app = null;
					if(mContext.getApplicationContext() instanceof  App){
						app =  (App) mContext.getApplicationContext();
					}
					Activity pAct = tdxAppFuncs.getInstance().getMainActivity();
					if(app != null && app.getValidActivity() != null){
						pAct = app.getValidActivity();
					}else if(pAct == null && mContext instanceof  Activity){
						pAct = (Activity)mContext;
					}
					if( pAct == null ){
						tdxAppFuncs.getInstance().ToastTs("上下文错误");
						return "";
					}
					Log.e("devA", "devA=====WEBKEYBOAEDELVESSELL===activity="+pAct);
					tdxWebSellDialog.ShowViewDialog(pAct, szTitle, szContent,
							new tdxWebKeyBoardSellDialog.tdxWebKeySellResultListener() {
								@Override
								public void KeyboardElvesSellResult(String Price,String Amount,String keyCode,int JYFlag,String logparam
										, tdxActionResultListener listener) {
									if(listener != null){
										listener.actionResult(Price + "|" + Amount + "|" + keyCode + "|"+JYFlag+"|"+logparam, "", "",null);
									}
									if(tdxAppFuncs.getInstance().GetTdxAndroidCore().GetSDKMode() == 3) {
										if (listener == null) {
											tdxWebSellDialog.ExitViewDialog();
											tdxWebSellDialog = null;
										}
									}
								}
							},listner,szSearchType);
				}else{
					tdxAppFuncs.getInstance().ToastTs("入参错误:" + wParam);
				}
			}
			return "";
		}
		else if (szAction.equals("ReFetchGDDM"))
		{
			// Starts the shareholder-code request for wParam and forwards the raw result string to
			// the caller's listener.
			tdxV2JyGdInfoReq tdxV2JyGdReq  = new tdxV2JyGdInfoReq(mContext);
			tdxV2JyGdReq.reqGdInfo(wParam);
			tdxV2JyGdReq.SetOnGetResultListener(new tdxV2JyGdInfoReq.OnGetResultListener() {
				@Override
				public void getResult(String szRet) {
					if(listner != null){
						listner.actionResult(szRet, "", "",null);
					}
				}
			});
			return "#ProcessED#";
		}
        else if (szAction.equals("ZJZHChangeInfo"))
        {
			// Checks phone binding first. When checkPhoneBind navigates to a bind page, the
			// account switch is skipped and the call still reports "#ProcessED#".
			if( !checkPhoneBind(new Bundle() ) )//判断是否已经绑定手机号
				return "#ProcessED#";

			mJyAccStyle = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYACCSTYLE",0);
			if( mJyAccStyle == 1 ){ //网页弹框切换交易账号
				JSONObject jsonObject = new JSONObject();
				try {
					// wParam must be a decimal host type. It is appended to the web page URL as
					// "HostType".
					jsonObject.put("Url","tdx-select-login/switchAcc.html?injysy=1&HostType="+Integer.parseInt( wParam ));
					tdxAppFuncs.getInstance().SetModuleWebCall("tdxShowLoginWebView",jsonObject.toString(),"","",
							new tdxModuleInterface.tdxModeuleWebCallListener() {

								@Override
								public void onCallBackListener(String tdxPageID, String tdxFuncName, String tdxCallBack
										, int spCode, String spResult, String returnResult) {

								}
							});
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else{//APP原逻辑账号切换
				// Only one native switch popup can be open; a repeated request returns at once.
				if( UIJySwitchAccPopWindow.isOpened() )
					return "#ProcessED#";
				UIJySwitchAccPopWindow switchAccPopWindow = null;

				if (tdxAppFuncs.getInstance().IsXGMode()) {
					switchAccPopWindow = new UiJyHkSwitchAccPopWindow( tdxAppFuncs.getInstance().getMainActivity(),Integer.parseInt( wParam ) );
				}else{
					switchAccPopWindow = new UIJySwitchAccPopWindow( tdxAppFuncs.getInstance().getMainActivity(),Integer.parseInt( wParam ) );
					// With no switchable accounts of this type outside XG mode, the popup is
					// dropped and a fresh login for that host type is started instead.
					if( switchAccPopWindow.getListCount() <= 0 ){
						Bundle tdxBundle = new Bundle();
						tdxBundle.putInt("yhxxdlfs", tdxTransfersDataTypeUtil.GetParseInt(wParam));
						JyFuncManage jyFuncManage = new JyFuncManage(context);
						jyFuncManage.ProcessJyActionEx("TM_LOGINJY",tdxBundle,null);

						return "#ProcessED#";
					}
				}
				switchAccPopWindow.showPopWindow();
				switchAccPopWindow.setSwitchPopDismissListener(new UIJySwitchAccPopWindow.SwitchPopDismissListener() {
					@Override
					public void onDismiss(String result)
					{						
						if(listner != null){
							listner.actionResult(result, "", "",null);
						}
					}
				});

			}
            return "#ProcessED#";
        }
        else if(szAction.equals("SendJyData"))
        {
			tdxV2JySendData tdxV2JySendData = new tdxV2JySendData(mContext);
			try {
				// wParam must be a JSON array with at least six string entries, passed to
				// SendJyData by position. Parse errors are only logged, and this branch falls
				// through to "#NoProcess#".
				JSONArray jsonArray = new JSONArray(wParam);
				tdxV2JySendData.setOnGetJyDataListaner(new tdxV2JySendData.OnGetJyDataListaner() {
					@Override
					public void getResultData(String szRet,Object obj) {
						if(listner != null){
							listner.actionResult(szRet, "", "",obj);
						}
					}
				});
				tdxV2JySendData.SendJyData(jsonArray.getString(0), jsonArray.getString(1),
						jsonArray.getString(2), jsonArray.getString(3),
						jsonArray.getString(4), jsonArray.getString(5));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else if( szAction.equals("sdx_checkup") ) {
        	// The OEM proxy gets the first chance, with the caller's listener carried in
        	// OemResultTemp. The built-in 198 check runs only if the proxy does not answer
        	// "#ProcessED#".
        	OemResultTemp oemResultTemp = new OemResultTemp();
        	oemResultTemp.resultObj = listner;

			String szRetOEM = tdxAppFuncs.getInstance().tdxQsJyProxyModuleActions(mContext,
					"KEY_ZDY_JYSDX", wParam, null, oemResultTemp,null);
			if( !TextUtils.isEmpty(szRetOEM) && TextUtils.equals("#ProcessED#" , szRetOEM) )
				return "#ProcessED#";
			V2JySdxCtroller v2JySdxCtroller = new V2JySdxCtroller(tdxAppFuncs.getInstance().getMainActivity());
			v2JySdxCtroller.SetTdxSdxCheckUpListener(new V2JySdxCtroller.OnTdxSdxCheckUpListener() {
				@Override
				public void OnTdxSdxCheckUp(String szMsg, int errorNo, String szRet) {
					if( listner != null ){
						// The error number is passed as the first listener argument, converted to
						// a string, followed by the message and the raw result.
						listner.actionResult(errorNo+"", szMsg, szRet, null);
					}
				}
			});
        	v2JySdxCtroller.ReqSdx198("",wParam);
        	return "#ProcessED#";
        }else if(szAction.equals("sdx_login_checkup")){
			final V2JySdxCtroller v2JySdxCtroller = new V2JySdxCtroller(tdxAppFuncs.getInstance().getMainActivity());
			v2JySdxCtroller.SetTdxSdxCheckUpListener(new V2JySdxCtroller.OnTdxSdxCheckUpListener() {
				@Override
				public void OnTdxSdxCheckUp(String szMsg, int errorNo, String szRet) {
					if( listner != null ){
						listner.actionResult(errorNo+"", szMsg, szRet, null );
					}
				}
			});
			// The login check request is posted 40 ms later on the shared handler instead of being
			// sent immediately.
			tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					v2JySdxCtroller.ReqLoginCheckSdx322(wParam);
				}
			},40);
			return "#ProcessED#";
		}
        else if(szAction.equals("tdxOpenJySwitchAcc")){
			try {
				JSONObject jsonRoot = new JSONObject(wParam);
				// The JSON object in wParam is converted to a Bundle for the login action.
				Bundle bundle = tdxStaticFuns.Json2Bundle(jsonRoot);
				JyFuncManage jyFuncManage = new JyFuncManage(mContext);
				jyFuncManage.ProcessJyActionEx("TM_LOGINJY",bundle,
						new ITdxUIViewBase.tdxCreatorListener(){
							@Override
							public void OnNotifyCreator(String szAction, String szParam) {
								// The caller's listener is notified only when JYLOGINMODE is 1 and
								// the login view reports "LoginCallBack". In that case listner
								// must be non-null, because it is called without a check.
								if( tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYLOGINMODE",0) ==1
										&& TextUtils.equals(szAction,"LoginCallBack") ){
									listner.actionResult(
											tdxResultInfoUtil.getCorrectReturnInfo(0,"",1,"",
													0,"",String.format("切换操作通知")),
											null,null,null);
								}
							}
						});
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return "#ProcessED#";
		} else if( szAction.equals("tdxLoginJy") ) {
			Bundle tdxBundle = new Bundle();
			try {
				// Invalid JSON is logged, and the login still starts with an empty Bundle.
				JSONObject jsonRoot = new JSONObject(wParam);
				tdxBundle = tdxStaticFuns.Json2Bundle(jsonRoot);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			JyFuncManage jyFuncManage = new JyFuncManage(mContext);
			jyFuncManage.ProcessJyActionEx("TM_LOGINJY",tdxBundle,null);

        	return "#ProcessED#";
        }
		else if( szAction.equals("ResetCURJYPWDDIALOGFLAG") )
		{
			tdxV2JyUserInfo userInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
			if (userInfo != null)
				userInfo.mPasswordFlag = "0";

			return "#ProcessED#";
		}else if( szAction.equals("tdxDelHistTradeAcc") ) {
			try {
				JSONObject jsonObject = new JSONObject(wParam);

				// The keys are read exactly as written, including "hosttpye" and "clearalll". The
				// value of "accouttype" is read but never used.
				String qsId = jsonObject.optString("qsid");
				String acount = jsonObject.optString("account");
				String hostType = jsonObject.optString("hosttpye");
				jsonObject.optString("accouttype");
				String virtualBranchId = jsonObject.optString("virtualbranchid");
				String clearAll = jsonObject.optString("clearalll");

				if (TextUtils.isEmpty(clearAll))//必须要有clearall参数
					return "#NoProcess#";

				// "0" with a non-empty account deletes one record by posting notify 4097 to the
				// root view, with the session name in slot 0 as type 3. "1" deletes every history
				// record. Any other value deletes nothing but still reports success.
				if( clearAll.equals("0") && !TextUtils.isEmpty(acount) ){
					String sessionName = tdxJyInfo.mTdxJyInfoMan.CreateSessionName(acount,
							tdxTransfersDataTypeUtil.GetParseInt(qsId),
							tdxTransfersDataTypeUtil.GetParseInt(virtualBranchId),
							tdxTransfersDataTypeUtil.GetParseInt(hostType) );
					tdxParam tdxParamData = new tdxParam();
					tdxParamData.setTdxParam( 0, 3,
							sessionName );
					tdxAppFuncs.getInstance().GetRootView().
							OnViewNotify( 4097, tdxParamData );
				}else if( clearAll.equals("1") ){
					delHistJyUserList();
				}

				if(listner != null){
					listner.actionResult("0", "删除成功.", "",null);
				}
				return "#ProcessED#";
			} catch (JSONException e) {
				e.printStackTrace();
				if(listner != null){
					listner.actionResult("-1", "删除失败.", "",null);
				}
			}
			return "#NoProcess#";
		}else if( szAction.equals("tdxGetInputTradeAccSessionName") ){
			// Writes the session name built from the input account into the caller's
			// InputTradeAccInfo. The session becomes current only if it already has logged-in user
			// info.
			if (lParam != null && lParam instanceof tdxIntentProcess.InputTradeAccInfo) {
				tdxIntentProcess.InputTradeAccInfo tradeAccInfo = (tdxIntentProcess.InputTradeAccInfo) lParam;
				tradeAccInfo.mszSessionName = tdxJyInfo.mTdxJyInfoMan.CreateSessionName( tradeAccInfo.mDlzh, tradeAccInfo.mQsid
						, tradeAccInfo.mLoginYyb, tradeAccInfo.mJylx );
				tdxV2JyUserInfo userInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(tradeAccInfo.mszSessionName);
				if( userInfo != null )
					tdxJyInfo.mTdxJyInfoMan.SetCurSessionName( tradeAccInfo.mszSessionName );
			}
			return "#ProcessED#";
		}else if( szAction.equals("tdxNotifyJyLoginSuc") ){
			// Ignores empty names and any session that is not the current one, so only the active
			// account's login triggers "TdxTradeCurAccLoginOKMSG".
			if( TextUtils.isEmpty(wParam) ){
				return "#ProcessED#";
			}
			//不是当前登录账户不通知
			if( !TextUtils.equals(wParam, tdxJyInfo.mTdxJyInfoMan.GetCurSessionName()) )
				return "#ProcessED#";

			tdxV2JyUserInfo userInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(wParam);
			if( userInfo == null )
				return "#ProcessED#";
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("AccountType",userInfo.mDlzhlb);
				jsonObject.put("BranchID",userInfo.mVirtualYybId);
				jsonObject.put("HostType",userInfo.mHostType);
				jsonObject.put("InputZH",userInfo.mstrDlzh);
				jsonObject.put("KHH",userInfo.mstrTdxId);
				jsonObject.put("QSID",userInfo.mQsid);
				jsonObject.put("SessionID",wParam);
				JSONArray jsonArray  = new JSONArray();
				if( userInfo.mListZjzhInfo != null ) {
					for ( int i = 0; i < userInfo.mListZjzhInfo.size(); i++ ) {
						jsonArray.put( userInfo.mListZjzhInfo.get(i).szZjzh );
					}
				}
				jsonObject.put("ZJZH", jsonArray );

				// lParam may be a JSONObject carrying "ReConnFlag". If that key is missing, getInt
				// throws; the exception is caught and the message is still sent with every field
				// put before it.
				if( lParam!=null && lParam instanceof  JSONObject)
					jsonObject.put( "ReConnFlag", ((JSONObject)lParam).getInt("ReConnFlag") );

			} catch (JSONException e) {
				e.printStackTrace();
			}

			tdxAppFuncs.getInstance().SendSubscribeNotification("TdxTradeCurAccLoginOKMSG",jsonObject.toString());
			return "#ProcessED#";
		}else if( szAction.equals("tdxSetFixJyInfoToJIXComm") ){
			// Copies the session's credentials and current shareholder info into the given
			// JIXCommon items. Item 121 receives the current fund account when it is non-empty and
			// mstrTdxId otherwise. Item 110 is always set to "64" once the session is found.
			if (lParam == null) {
				return "#ProcessED#";
			}

			if (lParam instanceof JIXCommon && !TextUtils.isEmpty(wParam)) {
				JIXCommon jixRoot = (JIXCommon) lParam;

				tdxV2JyUserInfo curJyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession( wParam );
				if(curJyUserInfo == null){
					return "#ProcessED#";
				}
				jixRoot.SetItemValue(120, curJyUserInfo.mstrTdxId );
				jixRoot.SetItemValue(134, curJyUserInfo.GetJymm(context));
				jixRoot.SetItemValue(134, curJyUserInfo.GetJymm(context) );
                if( curJyUserInfo.mCurZjzhInfo != null && curJyUserInfo.mCurZjzhInfo.szZjzh != null && curJyUserInfo.mCurZjzhInfo.szZjzh.length()>0 )
                    jixRoot.SetItemValue(121, curJyUserInfo.mCurZjzhInfo.szZjzh);
                else
				    jixRoot.SetItemValue(121, curJyUserInfo.mstrTdxId);


				if (curJyUserInfo.mGdInfo != null) {//股东代码信息
					jixRoot.SetItemLongValue(125, curJyUserInfo.mGdInfo.mGddomain);
					jixRoot.SetItemValue(123, curJyUserInfo.mGdInfo.mstrGddm);
				} else {
					jixRoot.SetItemValue(125, "");
					jixRoot.SetItemValue(123, "");
				}

				jixRoot.SetItemValue(110, "64" );
			}

			return "#ProcessED#";
		}
		return "#NoProcess#";
	}

    /**
     * Handles calls from web pages. Results go back through
     * webCallListener.onCallBackListener(callback, action, param, code, result, tag), where code 0
     * means success. Unless a branch checks for null, webCallListener must be non-null.
     */
    @Override
    public String tdxSetModuleWebCall(Context context, final String strAction, final String strSubAction, final String strParam, final String strCallBack, final tdxModeuleWebCallListener webCallListener) {

        if( null == strAction || strAction.isEmpty() )
            return "#NoProcess#";

        if (strAction.equals("tdxGetScinfo")) {
            // Reads CODE, SETCODE and NAME from strSubAction. Any exception, including a null
            // listener, returns "#NoProcess#" with no callback.
            initV3WeexJyViewBase();
            try {
                JSONObject jsonRoot = new JSONObject(strSubAction);
                String strCode = jsonRoot.optString("CODE");
                int nSetCode = jsonRoot.optInt("SETCODE");
                String szName = jsonRoot.optString("NAME");

                String szCallBackResult = mV3WeexJyViewBase.GetScinfo2(szName,strCode,nSetCode);

                webCallListener.onCallBackListener(strCallBack, strAction, strParam, 0, szCallBackResult, "RESULT");

                return "#ProcessED#";
            } catch (Exception e){
                return "#NoProcess#";
            }
        } else if(strAction.equalsIgnoreCase("tdxGetBCJYZX")){
            // A stored index of 0, 1 or 2 selects "3小时", "24小时" or "不保持在线". When nothing is
            // stored, the default 2 reports "不保持在线".
            int index = mContext.getSharedPreferences(LoginOnlineUtil.JYLOGIN_ONLINE, 0)
                    .getInt(LoginOnlineUtil.STR_ONLINE_TIME_INDEX, 2);
            String[] strings = new String[]{"3小时","24小时","不保持在线"};
            webCallListener.onCallBackListener(strCallBack, strAction, strParam, 0, strings[index], "RESULT");
            return "#ProcessED#";
        } else if(strAction.equalsIgnoreCase("tdxSetBCJYZX")){
            // Opens the keep-online time picker with the stored index, or -1 when none is stored.
            // The label for the chosen index is returned when the user picks one; a dismissal
            // sends nothing.
            int index = mContext.getSharedPreferences(LoginOnlineUtil.JYLOGIN_ONLINE, 0)
                    .getInt(LoginOnlineUtil.STR_ONLINE_TIME_INDEX, -1);
            LoginOnlineUtil.getInstance().showOnlineTimeWindow(mContext, index, new LoginOnlineUtil.TimeSelectCallback() {
                @Override
                public void onTimeSelect(int selectedIndex, String result) {
                    String[] strings = new String[]{"3小时","24小时","不保持在线"};
                    webCallListener.onCallBackListener(strCallBack, strAction, strParam, 0, strings[selectedIndex], "RESULT");
                }

                @Override
                public void onDismiss() {

                }
            });
            return "#ProcessED#";
        } else if (strAction.equals("tdxGetZdtf")) {
            initV3WeexJyViewBase();
            try {
                JSONObject jsonRoot = new JSONObject(strSubAction);
                String strCode = jsonRoot.optString("CODE");
                int nSetCode = jsonRoot.optInt("SETCODE");
                String szName = jsonRoot.optString("NAME");
                String szCurPrice = jsonRoot.optString("ClosePrice");
                String szNewPrice = jsonRoot.optString("NewPrice");
                int nJwjws = jsonRoot.optInt("XSWS");

                // GetTPPrice with flag 1 gives ZTJG and with flag 0 gives DTJG, both computed from
                // ClosePrice. ZDF comes from NewPrice against ClosePrice. XSWS is the
                // decimal-place count passed to every calculation.
                String szCurPriceZT = mV3WeexJyViewBase.GetTPPrice(szName, strCode, nSetCode, szCurPrice, 1, nJwjws);
                String szCurPriceDT = mV3WeexJyViewBase.GetTPPrice(szName, strCode, nSetCode, szCurPrice, 0, nJwjws);
                String szZF = mV3WeexJyViewBase.GetZf(szNewPrice, szCurPrice, nJwjws);

                JSONObject tdxJsonObject = new JSONObject();
                tdxJsonObject.put("ZTJG", szCurPriceZT);
                tdxJsonObject.put("DTJG", szCurPriceDT);
                tdxJsonObject.put("ZDF", szZF);

                webCallListener.onCallBackListener(strCallBack, strAction, strParam, 0, tdxJsonObject.toString(), "RESULT");

                return "#ProcessED#";
            } catch (Exception e){
                return "#NoProcess#";
            }
        }else if (strAction.equals("tdxSetGddm")){//切换当前账户股东代码信息
            try {
                JSONObject jsonRoot = new JSONObject(strSubAction);

                int nHostType = jsonRoot.optInt("HOSTTYPE");
                int nZhlb = jsonRoot.optInt("ZHLB",-1);
                String szGddm = jsonRoot.optString("GDDM");

                tdxV2JyUserInfo tdxV2JyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
                if (tdxV2JyUserInfo != null) {
                    // There are three lookups. Without GDDM, ZHLB alone selects the record. With
                    // GDDM and ZHLB, both are used. With GDDM only, the code alone is used. A
                    // match becomes the current shareholder info; otherwise a toast is shown and
                    // code -1 is returned.
                    if(TextUtils.isEmpty(szGddm)){//不传入股东代码，则通过类别查询
                        // With neither GDDM nor ZHLB, no lookup is made and no callback is sent,
                        // though "#ProcessED#" is still returned.
                        if (nZhlb != -1) {//通过账户类别来匹配
                            tdxV2JyUserInfo.JyGdInfo tdxJyGdInfo =
                                    tdxV2JyUserInfo.GetHsgtInfoByZhlb(nZhlb);
                            if (tdxJyGdInfo != null) {
                                tdxV2JyUserInfo.SetCurGdInfo(tdxJyGdInfo);
                                webCallListener.onCallBackListener(strCallBack, strAction, strParam, 0, tdxJyGdInfo.GetWeexGdxx(), "RESULT");
                            } else {
                                tdxAppFuncs.getInstance().ToastTs("没有相应的股东代码信息,查询数据失败,可能导致交易无法成功!");
                                webCallListener.onCallBackListener(strCallBack, strAction, strParam, -1, "", "RESULT");
                            }
                        }
                    }else {
                        if (nZhlb != -1) {//通过账户类别和股东代码共同查询
                            tdxV2JyUserInfo.JyGdInfo tdxJyGdInfo = tdxV2JyUserInfo.GetGdInfoByGddm(szGddm, nZhlb);
                            if (tdxJyGdInfo != null) {
                                tdxV2JyUserInfo.SetCurGdInfo(tdxJyGdInfo);
                                webCallListener.onCallBackListener(strCallBack, strAction, strParam, 0, tdxJyGdInfo.GetWeexGdxx(), "RESULT");
                            } else {
                                tdxAppFuncs.getInstance().ToastTs("未匹配到相应的股东代码信息可能导致交易无法成功!");
                                webCallListener.onCallBackListener(strCallBack, strAction, strParam, -1, "", "RESULT");
                            }
                        }else {
                            tdxV2JyUserInfo.JyGdInfo tdxJyGdInfo = tdxV2JyUserInfo.GetGdInfoByGddm(szGddm);
                            if( tdxJyGdInfo != null ){
                                tdxV2JyUserInfo.SetCurGdInfo(tdxJyGdInfo);
                                webCallListener.onCallBackListener(strCallBack, strAction, strParam, 0, tdxJyGdInfo.GetWeexGdxx(), "RESULT");
                            }else{
                                tdxAppFuncs.getInstance().ToastTs("未匹配到相应的股东代码信息可能导致交易无法成功!");
                                webCallListener.onCallBackListener(strCallBack, strAction, strParam, -1, "", "RESULT");
                            }
                        }
                    }
                }else
                    webCallListener.onCallBackListener(strCallBack, strAction, strParam, -1, "账户信息不存在", "RESULT");
                return "#ProcessED#";
            } catch (Exception e) {
                return "#NoProcess#";
            }
        }else if (strAction.equals("tdxWeexSdxCheckUp")) {
            try {
                JSONObject jsonObj = new JSONObject(strSubAction);
                String pageid = jsonObj.optString("PageId");

                // Runs the page's own "tdxSdxCheckUp" function and turns its T2EE result into the
                // reply. The branch then falls through to "#NoProcess#".
                tdxAppFuncs.getInstance().tdxFuncCall(pageid, "tdxSdxCheckUp", strSubAction
                        , new tdxWebViewCtroller.tdxWebCallListener() {
                            @Override
                            public void onCallBackListener(String szCallAction, String szCallFuncName, int spCode, String spResult) {

                                tdxT2EEReuslt tER = tdxJsonJx.ProecessT2EEResult(spResult);
                                if( tER == null ){
                                    tdxAppFuncs.getInstance().ToastTs("适当性检测错误");
                                    webCallListener.onCallBackListener(strCallBack, szCallFuncName, strParam, -1, "适当性检测错误", "RESULT");
                                    return;
                                }
                                // On success, "1217" is "SDX.ORDER," when the result has rows and
                                // "" otherwise, and "1284" holds field F1284 of the result. A
                                // failure with an empty error text sends no callback.
                                if( tER.mErrorCode == 0 ){//过检测了的JSON字段
                                    JSONObject sdxObject = new JSONObject();
                                    String szReturn = "";
                                    String szEnumName = "";
                                    if( tER!=null && tER.mReturnNum > 0 ){
                                        szReturn = "SDX.ORDER,";
                                        szEnumName = tER.GetReturnItem("F1284");
                                    }

                                    try {
                                        sdxObject.put("1217",szReturn);
                                        sdxObject.put("1284",szEnumName);
                                        webCallListener.onCallBackListener(strCallBack, szCallFuncName, strParam, 0, sdxObject.toString() , "RESULT");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }else{
                                    if( tER.mErrorInfo!=null && !tER.mErrorInfo.isEmpty() ) {
                                        tdxAppFuncs.getInstance().ToastTs(tER.mErrorInfo);
                                        webCallListener.onCallBackListener(strCallBack, szCallFuncName, strParam, -1, tER.mErrorInfo, "RESULT");
                                    }
                                }
                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (strAction.equals("XGMMQD")) {
            try {
                JSONObject jsonObj = new JSONObject(strSubAction);
                // The "Jym" text is first passed through GetEncrptPasswd with mode 1, and that
                // returned value is what CheckMmStrength grades as "0", "1" or "2".
                String szPass = jsonObj.optString("Jym");

                szPass = tdxAppFuncs.getInstance().GetEncrptPasswd(szPass,1);

                String strength = CheckMmStrength(szPass);
                if (webCallListener != null) {
                    webCallListener.onCallBackListener(strCallBack, strAction, strParam, 0,  strength, "RESULT");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(strAction.equals( "tdxSsmgState")) {
            try {
                JSONObject jsonObj = new JSONObject(strSubAction);
                int nFlag = jsonObj.optInt("FLAG");
                int nGgState = -1;
                int nMgState = -1;
                // FLAG 1 asks for GgState, 2 for MgState and 3 for both. States not asked for stay
                // -1. For example, FLAG 2 while logged in gives {"GgState":-1,"MgState":1}.
                if (nFlag == 1) {
                    nGgState = tdxAppFuncs.getInstance().IsSSGGLogin() ? 1 : 0;
                } else if (nFlag == 2) {
                    nMgState = tdxAppFuncs.getInstance().IsSSMGLogin() ? 1 : 0;
                } else if (nFlag == 3) {
                    nGgState = tdxAppFuncs.getInstance().IsSSGGLogin() ? 1 : 0;
                    nMgState = tdxAppFuncs.getInstance().IsSSMGLogin() ? 1 : 0;
                }

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("GgState", nGgState);
                jsonObject.put("MgState", nMgState);
                webCallListener.onCallBackListener(strCallBack, strAction, strParam, 0, jsonObject.toString(), "RESULT");

                return "#ProcessED#";
            } catch (Exception e){
                return "#NoProcess#";
            }
        }else if (strAction.equals("tdxSetUserRecored")||strAction.equals("tdxSetUserRecoredDqs")){
			try {
				JSONObject jsonRoot = new JSONObject(strSubAction);
				String szDllx = jsonRoot.optString("DLLX");//登录类型
				String szDlzh = jsonRoot.optString("DLZH");//登录账号
				int nDlfs = jsonRoot.optInt("DLFS");//登陆方式
				int nQsid = jsonRoot.optInt("QSID");//券商ID
				String szAqfs = jsonRoot.optString("AQFS");//安全方式
				String szDlyybid = jsonRoot.optString("DLYYBID");//登陆营业部ID
				String szKhh = jsonRoot.optString("KHH");//开户号

				// DLLX, DLZH, AQFS, DLYYBID and KHH must all be non-empty. DLFS and QSID fall back
				// to 0 when missing.
				if(TextUtils.isEmpty(szDllx) || TextUtils.isEmpty(szDlzh) || TextUtils.isEmpty(szAqfs) || TextUtils.isEmpty(szDlyybid) || TextUtils.isEmpty(szKhh)){
					webCallListener.onCallBackListener(strCallBack, strAction, strParam, -1, "入参错误.", "RESULT");
					return "#ProcessED#";
				}

				mtdxUserRecord.LoadTdxUserRecored();

				// Only records for the current QS id and this host type are searched. A record
				// with the same account, QS id and host type ends the call without adding a new
				// one.
				ArrayList<tdxUserRecored.UserInfo> tdxUserRecords = mtdxUserRecord.GetUserRecoredListByHostType(tdxAppFuncs.getInstance().GetCurQsID(), nDlfs);
				if( tdxUserRecords != null ) {
					for (tdxUserRecored.UserInfo tradeAccountInfo : tdxUserRecords){
						if (tradeAccountInfo.szDlzh.equals(szDlzh)
								&& tradeAccountInfo.nQsid == nQsid
								&& tradeAccountInfo.nDlfs == nDlfs)
						{
							webCallListener.onCallBackListener(strCallBack, strAction, strParam, -1, "添加成功.", "RESULT");
							return "#ProcessED#";
						}
					}
				}

				// Slots 0 to 8 carry, in order: the current session, account type, account,
				// host-type mask, security mode, branch id, QS id and KHH, with password login in
				// slot 8. Type code 3 is used for the slots holding the session, account and KHH.
				tdxParam local_tdxParam = new tdxParam();
				local_tdxParam.setTdxParam(0, 3, tdxJyInfo.mTdxJyInfoMan.GetCurSessionName());
				local_tdxParam.setTdxParam(1, 0, szDllx + "");
				local_tdxParam.setTdxParam(2, 3, szDlzh);
				local_tdxParam.setTdxParam(3, 0,  + V2JyLoginViewCtroller.ConverHosttypeMask(nDlfs) + "");
				local_tdxParam.setTdxParam(4, 0, szAqfs);
				local_tdxParam.setTdxParam(5, 0, szDlyybid);
				local_tdxParam.setTdxParam(6, 0,  + nQsid + "");
				local_tdxParam.setTdxParam( 7, 3, szKhh );
				local_tdxParam.setTdxParam( 8, 0, "0" );//默认为密码方式 密码登录

				initV3WeexJyViewBase();

				// The view base returns 1 when the record is added; any other value is reported as
				// failure.
				int nRet = mV3WeexJyViewBase.OnViewNotify(16385, local_tdxParam);

				if(nRet != 1){
					webCallListener.onCallBackListener(strCallBack, strAction, strParam, -1, "添加失败.", "RESULT");
				}else{
					webCallListener.onCallBackListener(strCallBack, strAction, strParam, 0, "添加成功.", "RESULT");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return "#ProcessED#";
		}else if(strAction.equals("tdxDelUserRecored")) {
		    // Under TDXJYDQS 1, a "删除中..." loading dialog is shown for 1500 ms, and a dialog that
		    // is already showing is not restarted.
		    if( tdxAppFuncs.getInstance().GetQsCfgIntFrame("TDXJYDQS",0) == 1 ){
		        if( mTdxLoadingDialog==null ){
                    mTdxLoadingDialog = new tdxLoadingDialog(mContext, "删除中...");
                }
                if(!mTdxLoadingDialog.isShowing()) {
                    mTdxLoadingDialog.showTime(1500);
                }
            }
			try {
				JSONObject jsonRoot = new JSONObject(strSubAction);
				String szDllx = jsonRoot.optString("DLLX");//登录类型
				String szDlzh = jsonRoot.optString("DLZH");//登录账号
				int nDlfs = jsonRoot.optInt("DLFS");//登陆方式
				int nQsid = jsonRoot.optInt("QSID");//券商ID
				String szAqfs = jsonRoot.optString("AQFS");//安全方式
				String szDlyybid = jsonRoot.optString("DLYYBID");//登陆营业部ID
				String szKhh = jsonRoot.optString("KHH");//开户号

				if( mTdxUserRecored == null){
					mTdxUserRecored = new tdxUserRecored();
					mTdxUserRecored.LoadTdxUserRecored();
				}else{
					mTdxUserRecored.LoadTdxUserRecored();
				}

				if( mTdxUserRecored!=null ) {
					// Deletes by account, host type, account type, KHH and QS id. The branch id is
					// not part of the match.
					boolean bRemove = mTdxUserRecored.DeleteDlzh(szDlzh, nDlfs, tdxTransfersDataTypeUtil.GetParseInt(szDllx), szKhh, nQsid);
					if (bRemove)
						webCallListener.onCallBackListener(strCallBack, strAction, strParam, 0, "删除成功.", "RESULT");
					else
						webCallListener.onCallBackListener(strCallBack, strAction, strParam, -1, "删除失败.", "RESULT");
				}

				// With GLDLZHDEL 1, the account's binding is also removed on the server through
				// UntieJyZh, whatever the local delete returned.
				if( tdxAppFuncs.getInstance().GetQsCfgIntFrame("GLDLZHDEL", 0) == 1 ){
					tdxUserRecored.UserInfo tdxUserRecord = new tdxUserRecored.UserInfo();
					tdxUserRecord.szDlzh = szDlzh;
					tdxUserRecord.nDlyybid = tdxTransfersDataTypeUtil.GetParseInt(szDlyybid);
					tdxUserRecord.nQsid = nQsid;
					tdxUserRecord.szKhh = szKhh;
					tdxUserRecord.nDlfs = nDlfs;
					tdxUserRecord.nDllx = tdxTransfersDataTypeUtil.GetParseInt(szDllx);
					UntieJyZh( tdxUserRecord );
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "#ProcessED#";
		}else if (strAction.equals("tdxGetUserRecored")){
			if( mTdxUserRecored == null){
				mTdxUserRecored = new tdxUserRecored();
				mTdxUserRecored.LoadTdxUserRecored();
			}else{
				mTdxUserRecored.LoadTdxUserRecored();
			}
			tdxSharedReferences sharedReferences = new tdxSharedReferences(mContext,
					"fingerprint");
			// Produces the same records as the "tdxGetUserRecored" query, delivered through the
			// callback, and adds a "Name" field when one was stored.
			ArrayList<tdxUserRecored.UserInfo> arrayList = AccountManageUtil.getAllUserRecoredList( mTdxUserRecored );
			JSONArray jsonArray = new JSONArray();
			try {
				for( tdxUserRecored.UserInfo TradeAccountRecord: arrayList ) {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("DLLX", TradeAccountRecord.nDllx);
					jsonObject.put("DLZH", TradeAccountRecord.szDlzh);
					jsonObject.put("DLFS", TradeAccountRecord.nDlfs);
					jsonObject.put("QSID", TradeAccountRecord.nQsid);
					jsonObject.put("AQFS", TradeAccountRecord.nAqfs);
					jsonObject.put("DLYYBID", TradeAccountRecord.nDlyybid);
					jsonObject.put("KHH", TradeAccountRecord.szKhh);
					jsonObject.put("QSMC", QsID.GetQsNameById( TradeAccountRecord.nQsid ));
					String md5 = tdxUserRecored.CountJyInfoMD5(TradeAccountRecord.nQsid, TradeAccountRecord.szDlzh, TradeAccountRecord.nDlfs, TradeAccountRecord.nDllx, TradeAccountRecord.nDlyybid);
					if( sharedReferences.containKey("tdxFPKey_" + md5) ) {
						jsonObject.put("BINDSMARTLOGIN", 1);
					}else {
						jsonObject.put("BINDSMARTLOGIN", 0);
					}
					// The display name is stored in the default preferences under the MD5 of the
					// session name, and it is written into the JSON only after Blowfish
					// decryption.
					String szSession = tdxJyInfo.mTdxJyInfoMan.CreateSessionName( TradeAccountRecord.szDlzh , TradeAccountRecord.nQsid, TradeAccountRecord.nDlyybid, TradeAccountRecord.nDlfs);

					tdxSharedReferences sharedReferences2 = new tdxSharedReferences(mContext);
					String szName = sharedReferences2.getStringValue( tdxStaticFuns.stringToMD5( szSession ) );

					if( !TextUtils.isEmpty(szName)){
						jsonObject.put("Name",BlowfishUtil.decrypt(BlowfishUtil.PREFIX, BlowfishUtil.BLOWFISH_KEY, szName, BlowfishUtil.BLOWFISH_SALT));
					}
					jsonArray.put(jsonObject);
				}

				webCallListener.onCallBackListener(strCallBack, strAction, strParam, 0, jsonArray.toString(), "RESULT");

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return "#ProcessED#";
		}
		else if(strAction.equals("tdxChooseQsLoginTrade")){
			try {
				JSONObject jsonRoot = new JSONObject(strSubAction);

				// If IfOpenOemApp returns true, the login is not started here.
				if (tdxWebViewCtroller.IfOpenOemApp(jsonRoot, strAction)) {
					return "#ProcessED#";
				}

				int nDllx = jsonRoot.optInt("DLLX");//登录类型
				String szDlzh = jsonRoot.optString("DLZH");//登录账号
				int nDlfs = jsonRoot.optInt("DLFS");//登陆方式
				int nQsid = jsonRoot.optInt("QSID");//券商ID
				// DLYYBID defaults to -1 and is put into the bundle only when present, so the
				// login flow keeps its own branch choice otherwise.
				int nDlyybid = jsonRoot.optInt("DLYYBID", -1);//登陆营业部ID
				String szCallback = jsonRoot.optString("jyloginedaction");//登陆回调action
				String szParam = jsonRoot.optString("jyloginedparam");//登陆回调param
				int nNeedCallBack = jsonRoot.optInt("NeedCallBack");
				int dqsJyLoginSwitchFlag =  jsonRoot.optInt("DqsJyLoginSwitchFlag",0);//大券商切换账号交易通道开关,默认不打开

				JyFuncManage jyFuncManage = new JyFuncManage(mContext);
				Bundle tdxBundle = new Bundle();
				tdxBundle.putString("yhxxdlzh", szDlzh);//传入param参数用于登录
				tdxBundle.putInt("yhxxdlfs" , nDlfs);
				tdxBundle.putString("jyloginedaction", szCallback);//回调action
				tdxBundle.putString("jyloginedparam", szParam);//回调param
				tdxBundle.putInt("NeedCallBack",nNeedCallBack);//是否需要登录回调
				tdxBundle.putInt("yhxxqsid",nQsid);
				tdxBundle.putInt("yhxxdllx",nDllx);
				if( nDlyybid!=-1 ) {
					tdxBundle.putInt("yhxxyybid", nDlyybid);
				}
				tdxBundle.putBoolean("tdxForceLoginJy",true);
				tdxBundle.putInt("DqsJyLoginSwitchFlag",dqsJyLoginSwitchFlag);

				// A call marked "__remotewebcall" comes from another app. The login is tagged
				// "fromOtherApp" with code 1001, and the creator callback below triggers the
				// key-back handling when the login view reports a return to that app.
				if( TextUtils.equals(strCallBack, "__remotewebcall") ){ //openother
					//如果是调用者从别的APP跳转过来
					tdxBundle.putString("jyloginedaction", "fromOtherApp");
					tdxBundle.putInt("OpenFromOtherApp",1001);
					tdxBundle.putBoolean("FromeChooseQsLoginTrade",true);

				}

				jyFuncManage.ProcessJyActionEx("TM_LOGINJY",tdxBundle,new ITdxUIViewBase.tdxCreatorListener() {
					@Override
					public void OnNotifyCreator(String action, String tdxParam) {
						if (TextUtils.equals(strCallBack, "__remotewebcall")) { //openother
							 if (TextUtils.equals(action, "BackToOtherAppWithTradeInfo") || TextUtils.equals(action, "BackToOtherApp")){
								//进行回退
								tdxIntentProcess tdxIntentProcess = com.syvitix.AndroidCore.tdxIntentProcess.getTdxIntentProcess(null);
								tdxIntentProcess.processKeyBack(tdxParam);
							}
						}
					}
				});

				// "跳转成功" is sent right after the login page is requested, before any login result
				// exists.
				webCallListener.onCallBackListener(strCallBack, strAction, strParam, 0,
						"跳转成功" , "RESULT");
				return "#ProcessED#";
			}catch (Exception e){
				webCallListener.onCallBackListener(strCallBack, strAction, strParam, -1,
						"跳转失败" , "RESULT");
				e.printStackTrace();
			}

			return "#ProcessED#";
		}else if(strAction.equals("GetTaapiXML")){
			if ( mTdxTaapiCfgProcess == null ){
				mTdxTaapiCfgProcess = new tdxTaapiCfgProcess( context );
			}
			mTdxTaapiCfgProcess.LoadTaapiCfg();
			JSONObject jsonObject = new JSONObject();
			try {
				// Builds one key per cluster mstrID. Each value is a JSON array of {id, addr,
				// port, name} host objects, stored as a string, so the page must parse twice.
				for( int i = 0; i < mTdxTaapiCfgProcess.GetTaapiCluster().size(); i++ ){
					JSONArray jsonArray = new JSONArray();

					String szKey = ((tdxTaapiCluster) mTdxTaapiCfgProcess.GetTaapiCluster().get(i)).mstrID;
					for( int j = 0; j < ((tdxTaapiCluster) mTdxTaapiCfgProcess.GetTaapiCluster().get( i )).mHostList.size();j++ ){
						JSONObject tdxJsonObject = new JSONObject();
						try {
							tdxJsonObject.put("id", ((tdxTaapiCluster) mTdxTaapiCfgProcess.GetTaapiCluster().get(i)).mHostList.get(j).mstrID);
							tdxJsonObject.put("addr", ((tdxTaapiCluster) mTdxTaapiCfgProcess.GetTaapiCluster().get(i)).mHostList.get(j).mstrAddr);
							tdxJsonObject.put("port", ((tdxTaapiCluster) mTdxTaapiCfgProcess.GetTaapiCluster().get(i)).mHostList.get(j).mstrPort);
							tdxJsonObject.put("name", ((tdxTaapiCluster) mTdxTaapiCfgProcess.GetTaapiCluster().get(i)).mHostList.get(j).mstrName);
							jsonArray.put( tdxJsonObject );
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					jsonObject.put( szKey, jsonArray.toString() );
				}
				webCallListener.onCallBackListener(strCallBack, strAction, strParam, 0,
						jsonObject.toString() , "RESULT");
				return "#ProcessED#";
			}catch (JSONException e){
				webCallListener.onCallBackListener(strCallBack, strAction, strParam, -1,
						"获取失败" , "RESULT");
				e.printStackTrace();
				return "#NoProcess#";
			}
		}else if(strAction.equals("SetTaapiBalance")){
			if( mTdxSessionMgrProtocol==null ){
				mTdxSessionMgrProtocol = tdxTx.mtdxTxEngine.GetSessionMgrProtocol();

				tdxTx.mtdxTxEngine.RegistSessionConn(this);
			}
			try {
				JSONObject jsonObject = new JSONObject( strSubAction );

				int nBalance = jsonObject.optInt("Balance");
				// Balance 0 turns automatic host balancing back on for the HQ cluster and for both
				// the PT and XY clusters on the default session, each with HostId "1". The reply
				// text is "最快主站功能关闭成功".
				if( nBalance == 0 ){
					JSONObject hqbalance = new JSONObject();
					hqbalance.put("ClusterId",mstrHqCulsterID);
					hqbalance.put("HostId","1");
					hqbalance.put("UseBalance","1");
					mTdxSessionMgrProtocol.SetSessionOpt("HQSession","SetDefConParam",hqbalance.toString());

					JSONObject jsonObject1 = new JSONObject();
					jsonObject1.put("ClusterId", mPtClusterId);
					jsonObject1.put("HostId", "1");
					jsonObject1.put("UseBalance", "1");

					mTdxSessionMgrProtocol.SetSessionOpt("", "SetDefConParam", jsonObject1.toString());

                    JSONObject jsonObject_temp = new JSONObject();
                    jsonObject_temp.put("ClusterId", mXyClusterId);
                    jsonObject_temp.put("HostId", "1");
                    jsonObject_temp.put("UseBalance", "1");

                    mTdxSessionMgrProtocol.SetSessionOpt("", "SetDefConParam", jsonObject_temp.toString());

					webCallListener.onCallBackListener(strCallBack, strAction, strParam, 0,
							"最快主站功能关闭成功" , "RESULT");
				}else{
					// Any non-zero Balance reports the current connection of "HQSession" and
					// "yht_session_sm". The HQ entry is keyed by mstrHqCulsterID and the yht entry
					// by "200". A missing field throws, the exception is logged, and no callback
					// is sent.
					String szHQSession_CurrentConnectInfoEx = mTdxSessionMgrProtocol.GetSessionOpt("HQSession"
							,"CurrentConnectInfoEx");
					String szYHTSession_CurrentConnectInfoEx = mTdxSessionMgrProtocol.GetSessionOpt("yht_session_sm"
							,"CurrentConnectInfoEx");
					try {
						JSONObject jsonHQObj = new JSONObject( szHQSession_CurrentConnectInfoEx );
						String szHqIP = jsonHQObj.getString("IP");//IP
						String szHqPort = jsonHQObj.getString("Port");//Port
						String szHqHostId = jsonHQObj.getString("HostId");//HostId
						String szHqHostName = jsonHQObj.getString("HostName");//HostName

						JSONObject jsonHQObject = new JSONObject();
						jsonHQObject.put("Ip",szHqIP);
						jsonHQObject.put("Port",szHqPort);
						jsonHQObject.put("HostId ",szHqHostId);
						jsonHQObject.put("Name",szHqHostName);

						JSONObject jsonYHTObj = new JSONObject( szYHTSession_CurrentConnectInfoEx );
						String szYHTIP = jsonYHTObj.getString("IP");//IP
						String szYHTPort = jsonYHTObj.getString("Port");//Port
						String szYHTHostId = jsonYHTObj.getString("HostId");//HostId
						String szYHTHostName = jsonYHTObj.getString("HostName");//HostName

						JSONObject jsonYHTObject = new JSONObject();
						jsonYHTObject.put("Ip",szYHTIP);
						jsonYHTObject.put("Port",szYHTPort);
						jsonYHTObject.put("HostId ",szYHTHostId);
						jsonYHTObject.put("Name",szYHTHostName);

						if( tdxAppFuncs.getInstance().IsLevel2Login() > 0 ){
							mstrHqCulsterID = "400";
						}
						JSONObject jsonObjectRootenth = new JSONObject();
						jsonObjectRootenth.put(mstrHqCulsterID,jsonHQObject.toString());
						jsonObjectRootenth.put( "200",jsonYHTObject.toString() );
						webCallListener.onCallBackListener(strCallBack, strAction, strParam, 0, jsonObjectRootenth.toString()
								, "RESULT");

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}catch (JSONException e){
				e.printStackTrace();
			}
			return "#ProcessED#";
		}else if(strAction.equals("SetSessionPolicy")){
			if( mTdxSessionMgrProtocol==null ){
				mTdxSessionMgrProtocol = tdxTx.mtdxTxEngine.GetSessionMgrProtocol();

				tdxTx.mtdxTxEngine.RegistSessionConn(this);
			}
        	try {
                JSONObject jsonObject = new JSONObject(strSubAction);

                //ClusterId和HostId统一用String
                String szClusterId = jsonObject.optString("ClusterId");
                String szHostId = jsonObject.optString("HostId");

				JSONObject jsonObject1 = new JSONObject();
				jsonObject1.put("ClusterId", szClusterId);
				jsonObject1.put("HostId", szHostId);
				jsonObject1.put("UseBalance", "0");

				// UseBalance "0" pins the given cluster and host. For HQ clusters "100" and "400"
				// the reply waits for the next "HQSession" connection event: status 0 gives
				// success, and -1 or any other status gives failure. Other clusters reply at once
				// based on SetSessionOpt returning a positive value.
				if( !TextUtils.isEmpty( szClusterId ) &&
						(szClusterId.equals("100") || szClusterId.equals("400") )) {
					int nRet = mTdxSessionMgrProtocol.SetSessionOpt("HQSession", "SetDefConParam", jsonObject1.toString());
					if(nRet > 0){//设置连接策略成功
						setTdxZzszTxOnConnListener(new tdxZzszTxOnConnListener() {
							@Override
							public void OnTdxZzszTxConn(String szSession, int nConnStatus)
							{
								if(nConnStatus == -1){//执行出错
									webCallListener.onCallBackListener(strCallBack, strAction, strParam, -1,
											"设置失败" , "RESULT");
									return;
								}
								//连接状态 0:连接成功，其他为失败
								if(nConnStatus == 0){
									webCallListener.onCallBackListener(strCallBack, strAction, strParam, 0,
											"设置成功" , "RESULT");
								}else{
									//连接错误
									webCallListener.onCallBackListener(strCallBack, strAction, strParam, -1,
											"设置失败" , "RESULT");
								}
							}
						});
					}else{//设置连接策略失败
						webCallListener.onCallBackListener(strCallBack, strAction, strParam, -1,
								"设置失败" , "RESULT");
					}
				}
				else{
					int nRet = mTdxSessionMgrProtocol.SetSessionOpt("", "SetDefConParam", jsonObject1.toString());
					if( nRet > 0 ){
						webCallListener.onCallBackListener(strCallBack, strAction, strParam, 0,
								"设置成功" , "RESULT");
					}else
						webCallListener.onCallBackListener(strCallBack, strAction, strParam, -1,
								"设置失败" , "RESULT");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return "#ProcessED#";
		}else if(strAction.equals("tdxLoginJySilence")){
			OemResultTemp oemResultTemp = new OemResultTemp();
			// The OEM proxy may handle silent login itself. Its result maps szMsg to a code with
			// default -2, so only a parsed 0 counts as success.
			String szRetOEM = tdxAppFuncs.getInstance().tdxQsJyProxyModuleActions(mContext,
					"OEMKEY_HB_LOGINJYSILENCE",
					strSubAction, null, oemResultTemp, new ITdxQsProxy.ITdxQsProxyResultListener() {
						@Override
						public void qsProxyResultListener(String szMsg, String result, String szErrorNo, Object obj) {
							if( tdxTransfersDataTypeUtil.GetParseInt(szMsg,-2 ) == 0 ){
								if( webCallListener != null ) {
									webCallListener.onCallBackListener(strCallBack, strAction, strParam, 0, result, szErrorNo);
								}
							}else{
								if( webCallListener != null ) {
									webCallListener.onCallBackListener(strCallBack, strAction, strParam,
											tdxTransfersDataTypeUtil.GetParseInt(szMsg, -2),
											result, "");
								}
							}
						}
					});
			if( !TextUtils.isEmpty(szRetOEM) && TextUtils.equals("#ProcessED#" , szRetOEM) )
				return "#ProcessED#";

			// XG mode uses the separate tdxHkLoginJySilence flow and returns here.
			if( tdxAppFuncs.getInstance().IsXGMode() ){//香港通道使用单独方法
                tdxHkLoginJySilence( context, strSubAction, strCallBack, strParam, strAction, webCallListener );
				return "#ProcessED#";
			}

			try {
				JSONObject jsonObj = new JSONObject(strSubAction);
				if( context == null )
					context = mContext;
				V2JyLoginSilence v2JyLoginSilence = new V2JyLoginSilence(context);
				v2JyLoginSilence.SetInitOnclikcFlag(false);
				v2JyLoginSilence.InitView(tdxAppFuncs.getInstance().GetHandler(), context);
				String szDlzh = jsonObj.optString("yhxxdlzh");
				int nDlfs = jsonObj.optInt("yhxxdlfs");
				// GetTdxV2QsInfoByQsId supplies the QS and branch ids for the current QS and host
				// type.
				tdxV2SelQsInfo tdxV2SelQsInfo = tdxV2JyUtil.GetTdxV2QsInfoByQsId(v2JyLoginSilence, nDlfs, tdxAppFuncs.getInstance().GetCurQsID());

				Bundle tdxBundle = new Bundle();
				tdxBundle.putString("yhxxdlzh", szDlzh);//传入param参数用于登录
				tdxBundle.putString("yhxxdlmm", jsonObj.optString("yhxxdlmm", ""));//传入param参数用于登录
				tdxBundle.putInt("yhxxdlfs" , nDlfs);
				tdxBundle.putInt("yhxxqsid",tdxV2SelQsInfo.mQsid);
				tdxBundle.putInt("yhxxyybid",tdxV2SelQsInfo.mYybid);
				tdxBundle.putInt("yhxxdllx",jsonObj.optInt("yhxxdllx"));
				tdxBundle.putBoolean("useSilenceLogin",true);
				tdxBundle.putBoolean("LoginOnline",jsonObj.optBoolean("LoginOnline", false));
				// A branch id found for this account in the saved map replaces the default one.
				// This must happen before the session name is built, or the name would not match
				// an existing session.
				int nYyb = tdxV2JyUtil.GetZhByMapFindYybid(v2JyLoginSilence, szDlzh, tdxV2SelQsInfo.mQsid );
				if (nYyb >= 0) {
					tdxV2SelQsInfo.mYybid = nYyb;
				}
				// Session names take the form dlzh_qsid_yyb_dlfs. For example, account "A1", QS
				// 12, branch 3 and host type 0 give "A1_12_3_0".
				String szSession = szDlzh+"_"+tdxV2SelQsInfo.mQsid+"_"+tdxV2SelQsInfo.mYybid+"_"+nDlfs;
				String szZjzhCur = tdxAppFuncs.getInstance().QueryModuleInfo(QUERY_ONLINE_CURJYZJZHBYSESSION,szSession);
				// An already-online session is made current through the "CurZhInfo" action and
				// reported as success at once with key and value arrays. The silent login view is
				// closed without logging in.
				if(!szZjzhCur.isEmpty()){
					tdxAppFuncs.getInstance().SetModuleActions("CurZhInfo",szSession,this);
					JSONArray jsonArrayKey = new JSONArray();
					JSONArray jsonArrayValue = new JSONArray();
					jsonArrayKey.put("yhxxdlzh");
					jsonArrayKey.put("yhxxdlfs");
					jsonArrayKey.put("SessionName");
					jsonArrayValue.put(szDlzh);
					jsonArrayValue.put(nDlfs);
					jsonArrayValue.put(szSession);
					if( webCallListener != null ){
						webCallListener.onCallBackListener(strCallBack,strAction,strParam,0,
								jsonArrayValue.toString(),jsonArrayKey.toString());
					}
					v2JyLoginSilence.ExitView();
					return "#ProcessED#";
				}else{
					// A second silent login for the same session within 30 s is refused with a
					// "please retry later" message. Otherwise the session is marked as logging in
					// until the result callback clears it.
					if( IsInLoginning(szSession) ){
						if( webCallListener != null ){
							webCallListener.onCallBackListener(strCallBack,strAction, strParam,-1,
									String.format("账号(%s)正在登录 请稍后再尝试登陆", szDlzh),"");
						}
						v2JyLoginSilence.ExitView();
						return "#ProcessED#";
					}
				}
				v2JyLoginSilence.setBundleData(tdxBundle);
				v2JyLoginSilence.SettdxLoginSilenceResultListener(
						new UIViewBase.tdxLoginSilenceResultListener() {
							@Override
							public void OnLoginResult(UIViewBase LoginView, int result, String tdxParam) {
								// On failure, tdxParam is returned as the error text. On success,
								// its JSON keys and values are returned as two parallel arrays in
								// the same order. In both cases the view is exited and the login
								// mark removed.
								if( result != 0 ) {
									if( webCallListener != null ){
										webCallListener.onCallBackListener(strCallBack, strAction, strParam, -1, tdxParam,"");
									}
								}else{
									try {
										JSONObject jsonRoot = new JSONObject(tdxParam);
										Iterator<String> keys = jsonRoot.keys();
										JSONArray jsonArrayKey = new JSONArray();
										JSONArray jsonArrayValue = new JSONArray();
										while (keys.hasNext()){
											String szKey = keys.next();
											String szValue = jsonRoot.getString(szKey);
											jsonArrayKey.put(szKey);
											jsonArrayValue.put(szValue);
										}
										if( webCallListener != null ){
											webCallListener.onCallBackListener(strCallBack, strAction, strParam,
													0, jsonArrayValue.toString(), jsonArrayKey.toString());
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								if(LoginView!=null){
									LoginView.ExitView();
								}
								RemoveLoginingFlag(szSession);
							}
						});
				v2JyLoginSilence.LoginJy();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return "#ProcessED#";
		}else if(strAction.equals("tdxLoadBSDataByWeb")){
		    boolean bImmediate = false;
            try {
                // "Immediate" 1 asks LoadBsDataByWeb to load at once. A parse error leaves the
                // default false.
                JSONObject jsonRoot = new JSONObject( strSubAction );
                if( jsonRoot.optInt("Immediate",0) == 1 ){
                    bImmediate = true;
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
            tdxProcessHq.getInstance().GetHqggJyData().LoadBsDataByWeb( bImmediate );
            return "#ProcessED#";
        }else if( strAction.equals("tdxSetHqggJyWtData") ){
            // Stores the order data sent by the web page and then notifies web pages through
            // "ggtipspopwinnotify".
            tdxAppFuncs.getInstance().SetHqggJyXdInfo( strSubAction );
            tdxAppFuncs.getInstance().GetRegWebManager().SendWebOper(null,"ggtipspopwinnotify","");
            return "#ProcessED#";
        }else if( strAction.equals("tdxUpdateHqggBs") ){
            // Triggers "KEY_ForcedBsFstNotify" for web pages. This branch falls through to
            // "#NoProcess#".
            tdxAppFuncs.getInstance().GetRegWebManager().SendWebOper(null,"KEY_ForcedBsFstNotify","");
        }else if( strAction.equals("tdxXgmmYsmmjy") ) {
			try {
				String szYSMM = "";
				JSONObject jsonRoot = new JSONObject(strSubAction);
				szYSMM = jsonRoot.optString("XgmmYsmm", "");
				int nRawFlag = jsonRoot.optInt( "RawFlag",0 );//传入的是否为原始密码
				int nEncrptFlag = jsonRoot.optInt( "EncrptFlag",0 );//是否与会话名加密结果比较

				tdxV2JyUserInfo userInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
				if (userInfo == null) {
					webCallListener.onCallBackListener(strCallBack, strAction, strParam, -1, "校验失败:当前账号不存在",
							"RESULT");
					return "#ProcessED#";

				}
				if( !TextUtils.isEmpty(szYSMM) ) {
				    // RawFlag 0 means the page sent the raw password, so it goes through
				    // GetEncrptPasswd mode 1 before comparison. EncrptFlag 1 compares against
				    // GetEncrptPasswd of the session name in mode 0; otherwise the comparison is
				    // against the user's GetJymm.
				    if( nRawFlag == 0 )
				        szYSMM = tdxAppFuncs.getInstance().GetEncrptPasswd(szYSMM,1);//默认为原始密码（明文）

					if( nEncrptFlag == 1 ) {
						String szMm = tdxAppFuncs.getInstance().GetEncrptPasswd(userInfo.mstrSessionName,0);

						if ( szYSMM !=null && szYSMM.equals(szMm) ) {
							webCallListener.onCallBackListener(strCallBack, strAction, strParam, 0, "校验成功",
									"RESULT");
						} else {
							webCallListener.onCallBackListener(strCallBack, strAction, strParam, -1, "校验失败:原始密码错误",
									"RESULT");
						}
					}else {
						if (szYSMM !=null && szYSMM.equals(userInfo.GetJymm(mContext))) {
							webCallListener.onCallBackListener(strCallBack, strAction, strParam, 0, "校验成功",
									"RESULT");
						} else {
							webCallListener.onCallBackListener(strCallBack, strAction, strParam, -1, "校验失败:原始密码错误",
									"RESULT");
						}
					}
				}else{
					webCallListener.onCallBackListener(strCallBack, strAction, strParam, -1, "校验失败:原始密码不能是空",
							"RESULT");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return "#ProcessED#";
		}else if(strAction.equalsIgnoreCase("tdxGetJyLoginZhlx")){
			if( mV3WeexJyViewBase == null )
				initV3WeexJyViewBase();
			int nHostType = 0;
			try {
				JSONObject jsonObject = new JSONObject( strSubAction );
				nHostType = jsonObject.optInt("HostType");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Asks the view base for the login modes of the current QS and host type. A null
			// result is sent back as "".
			String szAccountTypes = GetLoginModeZhlx( mV3WeexJyViewBase, tdxAppFuncs.getInstance().GetCurQsID(),
							nHostType);

			if( webCallListener!=null ){
                if(szAccountTypes == null)
                    szAccountTypes = "";
                webCallListener.onCallBackListener(strCallBack, strAction, strParam, 0,
                        szAccountTypes.toString() , "RESULT");
            }
			return "#ProcessED#";
		}
		else if (strAction.equalsIgnoreCase("tdxBindSmartLogin")){
			// Binding requires both the "tdxFingerprintModule" module and FaceID login. Without
			// either, the reply is code -3. A missing TYPE, QSID, DLZH, DLFS, DLLX or DLYYBID
			// throws and gives "参数解析失败".
			if( webCallListener==null )
				return "#ProcessED#";
			tdxModuleInterface tdxFingerprintModuleInterface = (tdxModuleInterface) tdxAppFuncs.getInstance()
					.FindModuleInterfaceByName("tdxFingerprintModule");
			if (tdxFingerprintModuleInterface == null) {
				webCallListener.onCallBackListener(strCallBack, strAction, strParam, -3, "暂不支持该模块.", "");
				return "#ProcessED#";
			}

			if( !tdxAppFuncs.getInstance().IsEnableFaceIDJYLogin() ){
				webCallListener.onCallBackListener(strCallBack, strAction, strParam, -3, "暂不支持该模块.", "");
				return "#ProcessED#";
			}
			try {
				JSONObject jsonObject = new JSONObject(strSubAction);
				int nType = jsonObject.getInt("TYPE");
				int nQSID =  jsonObject.getInt("QSID");
				String szDLZH =  jsonObject.getString("DLZH");
				int nDLFS =  jsonObject.getInt("DLFS");
				int nDLLX =  jsonObject.getInt("DLLX");
				int nDLYYBID =  jsonObject.getInt("DLYYBID");

				String szMD5 = tdxUserRecored.CountJyInfoMD5(nQSID,
						szDLZH, nDLFS, nDLLX, nDLYYBID);
				if( TextUtils.isEmpty(szMD5) ){
					webCallListener.onCallBackListener(strCallBack, strAction, strParam, -1, "账号信息错误", "");
					return "#ProcessED#";
				}

				String szCurSessionName = tdxJyInfo.mTdxJyInfoMan.
						CreateSessionName(szDLZH, nQSID, nDLYYBID, nDLFS);
				tdxSharedReferences sharedReferences = new tdxSharedReferences( mContext,"fingerprint");
				// TYPE 1 binds and any other value unbinds. An account already holding a
				// "tdxFPIV_" key for this MD5 is rejected with -2.
				if( nType == 1 ){
					if( sharedReferences.containKey("tdxFPIV_"+szMD5) ){
						webCallListener.onCallBackListener(strCallBack, strAction, strParam, -2, "账号已绑定", "");
						return "#ProcessED#";
					}
					tdxV2JyUserInfo userInfo = tdxJyInfo.mTdxJyInfoMan.
							GetV2JyUserInfoBySession(szCurSessionName);
					// An account that is not logged in is bound in two stages. First the
					// fingerprint module is asked for a cipher (tdxLoginFlag 1); a "10000" reply
					// with a Cipher then starts a forced login, and only after login state 0 is
					// the password encrypted.
					if( userInfo == null ){
						JSONObject bindObject = new JSONObject();
						bindObject.put( "tdxJyInfo", szMD5 );
						bindObject.put( "tdxLoginFlag", 1 );
						tdxFingerprintModuleInterface.tdxSetModuleActions( context, "tdxFPBinder", bindObject.toString(), null
								, new tdxActionResultListener() {
									@Override
									public void actionResult(String wParam, String lParam, String tdxJsonParam,Object result) {
										if( TextUtils.equals( wParam, "10000" ) ){
											if( result == null || !(result instanceof Cipher) ){
												webCallListener.onCallBackListener(strCallBack, strAction, strParam, -1, "绑定失败", "");
												return;
											}
											Bundle tdxBundle = new Bundle();
											tdxBundle.putString("yhxxdlzh", szDLZH);//传入param参数用于登录
											tdxBundle.putInt("yhxxdlfs" , nDLFS);
											tdxBundle.putInt("yhxxyybid",nDLYYBID);
											tdxBundle.putInt("yhxxdllx",nDLLX);
											tdxBundle.putInt("yhxxqsid",nQSID);
											tdxBundle.putBoolean("tdxForceLoginJy",true);
											tdxBundle.putString("jyloginedaction", "fromFPLogin");
											JyFuncManage jyFuncManage = new JyFuncManage(mContext);
											jyFuncManage.ProcessJyActionEx("TM_LOGINJY",tdxBundle,new ITdxUIViewBase.tdxCreatorListener() {
												@Override
												public void OnNotifyCreator(String action, String tdxparam) {
														int nRst = -1;
													try {
														JSONObject jsonRoot = new JSONObject(tdxparam);
														nRst = jsonRoot.optInt("state",-1);
													} catch (JSONException e) {
														e.printStackTrace();
													}
													if( nRst == 0 ) {//登录成功
														tdxV2JyUserInfo userInfo = tdxJyInfo.mTdxJyInfoMan.
																GetV2JyUserInfoBySession(szCurSessionName);
														if( userInfo == null ){
															webCallListener.onCallBackListener(strCallBack, strAction, strParam, -1, "绑定失败", "");
														}else{
															String khh = TradeAccountProtection.getInstance(mContext).
																	getProtectedText(userInfo.mstrDlzh,3, 4, 4);

															String zjzh = TradeAccountProtection.getInstance(mContext).
																	getProtectedText(userInfo.mCurZjzhInfo == null ? "" : userInfo.mCurZjzhInfo.szZjzh,3,4,4);

															tdxAppFuncs.getInstance().GetRootView().
																	tdxMessageBox(String.format("尊敬的客户，交易登录成功，当前账号已经切换为%s(%s)，请知悉。", khh,zjzh));

															// The login password is encrypted with the cipher
															// from the fingerprint module. The ciphertext and
															// the cipher's IV are stored Base64 URL_SAFE through
															// AddFPBinderInfo; a store failure or cipher
															// exception becomes "绑定失败".
															Cipher cipher = (Cipher) result;
															try {
																byte []encrptData = cipher.doFinal(userInfo.GetJymm(mContext).getBytes());
																byte [] IV = cipher.getIV();

																String szData = Base64.encodeToString(encrptData,Base64.URL_SAFE);
																String szIV = Base64.encodeToString(IV,Base64.URL_SAFE);
																boolean bRet = tdxUserRecored.AddFPBinderInfo(mContext, szMD5, szData, szIV);
																if(bRet){
																	webCallListener.onCallBackListener(strCallBack, strAction, strParam, 0, "绑定成功", "");
																	return;
																}
															} catch (BadPaddingException e) {
																e.printStackTrace();
															} catch (IllegalBlockSizeException e) {
																e.printStackTrace();
															}
															webCallListener.onCallBackListener(strCallBack, strAction, strParam, -1, "绑定失败", "");
														}
														Log.e("devB",action+tdxparam);
													}else {
														webCallListener.onCallBackListener(strCallBack, strAction, strParam, -1, "绑定失败", "");
													}
												}
											});
										}else{
											if( webCallListener!=null ) {
												if (TextUtils.equals(wParam, "0")) {
													webCallListener.onCallBackListener(strCallBack, strAction, strParam, 0, "绑定成功", "");
												} else {
													webCallListener.onCallBackListener(strCallBack, strAction, strParam, -1, lParam, "");
												}
											}
										}
									}
								});
					}else{
						// For a logged-in account, the password is passed directly to the
						// fingerprint module. A non-zero reply is converted to an int code, or -1
						// when it does not parse.
						JSONObject bindObject = new JSONObject();
						bindObject.put( "tdxJyInfo", szMD5 );
						bindObject.put( "tdxJyPassWD", userInfo.GetJymm(context) );
						tdxFingerprintModuleInterface.tdxSetModuleActions( context, "tdxFPBinder", bindObject.toString()
								, null, new tdxActionResultListener
										() {
									@Override
									public void actionResult(String wParam, String lParam, String tdxJsonParam, Object result) {
										if( webCallListener!=null ) {
											if (TextUtils.equals(wParam, "0")) {
												webCallListener.onCallBackListener(strCallBack, strAction, strParam, 0,
														"绑定成功", "");
											} else {
												int nRet = tdxTransfersDataTypeUtil.GetParseInt(wParam, -1);
												webCallListener.onCallBackListener(strCallBack, strAction, strParam,
														nRet, lParam, "");
											}
										}
									}
								});
					}
				}else{
					// Unbinding removes the stored binder info for this MD5 and reports whether
					// the removal succeeded.
					if( tdxUserRecored.RemoveFPBinderInfo(mContext,szMD5) ){
						if( webCallListener!=null ){
							webCallListener.onCallBackListener(strCallBack, strAction, strParam, 0,
									"解除绑定成功", "");
						}
					}else{
						if( webCallListener!=null ) {
							webCallListener.onCallBackListener(strCallBack, strAction, strParam, -1,
									"解除绑定失败", "");
						}
					}
				}
				return "#ProcessED#";
			} catch (JSONException e) {
				e.printStackTrace();
				if( webCallListener!=null ){
					webCallListener.onCallBackListener(strCallBack, strAction, strParam, -1,
							"参数解析失败", "");
				}
			}
			return "#ProcessED#";
		} else if( strAction.equalsIgnoreCase("tdxOpenTJDWT") ){
			try {
				JSONObject jsonObject = new JSONObject(strSubAction);
				// When IfOpenOemApp handles the request, the pending conditional-order flag is
				// reset here because no view will be opened.
				if( tdxWebViewCtroller.IfOpenOemApp( jsonObject, strAction ) ){
					tdxPushMsgProcessUtil.getInstance().__resetInTJDWTFlag();
					return "#ProcessED#";
				}
				int nDllx = jsonObject.optInt("DLLX");//登录类型
				String szDlzh = jsonObject.optString("DLZH");//登录账号
				int nDlfs = jsonObject.optInt("DLFS");//登陆方式
				int nQsid = jsonObject.optInt("QSID");//券商ID
				int nDlyybid = jsonObject.optInt("DLYYBID");//登陆营业部ID
				String szCurSession = tdxJyInfo.mTdxJyInfoMan.GetCurSessionName();

				String szSession = tdxJyInfo.mTdxJyInfoMan.CreateSessionName(szDlzh, nQsid, nDlyybid, nDlfs);
				tdxV2JyUserInfo userInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(szSession);
				// Selecting a different account than the current one first switches the bottom bar
				// to the "Trade" tab.
				if( !TextUtils.isEmpty(szCurSession) &&
						!TextUtils.equals(szCurSession,szSession) ){
					tdxAppFuncs.getInstance().GetViewManage().GetBottomBar().onClickImgBtn("Trade", true);
				}
				// An account that is not logged in gets a forced login first. Login state 0 opens
				// the order view; any other state resets the conditional-order flag.
				if( userInfo==null ) {
					JyFuncManage jyFuncManage = new JyFuncManage(mContext);
					Bundle tdxBundle = new Bundle();
					tdxBundle.putString("yhxxdlzh", szDlzh);//传入param参数用于登录
					tdxBundle.putInt("yhxxdlfs", nDlfs);
					tdxBundle.putInt("yhxxqsid", nQsid);
					tdxBundle.putInt("yhxxdllx", nDllx);
					tdxBundle.putInt("yhxxyybid",nDlyybid);
					tdxBundle.putBoolean("tdxForceLoginJy",true);
					tdxBundle.putString("jyloginedaction", "fromTJDWT");
					if(TextUtils.equals(strCallBack, "__remotewebcall")) { //openother
						tdxBundle.putString("jyloginedaction", "fromOtherApp");
						tdxBundle.putInt("OpenFromOtherApp", 1001);
						tdxBundle.putBoolean("FromeChooseQsLoginTrade",true);
					}
					jyFuncManage.ProcessJyActionEx("TM_LOGINJY", tdxBundle, new ITdxUIViewBase.tdxCreatorListener() {
						@Override
						public void OnNotifyCreator(String action, String tdxparam) {
							try {
								JSONObject jsonRoot = new JSONObject(tdxparam);
								int nRst = jsonRoot.optInt("state");
								if( nRst==0 ) {//登录成功
									openTJDWTView(jsonObject);
								}else{
									tdxPushMsgProcessUtil.getInstance().__resetInTJDWTFlag();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
					return "#ProcessED#";
				}else{
					// A logged-in account becomes the current session before the view opens.
					if( !TextUtils.isEmpty(szCurSession) &&
							!TextUtils.equals(szCurSession,szSession) ){
						tdxJyInfo.mTdxJyInfoMan.SetCurSessionName( szSession );
					}
				}

				openTJDWTView( jsonObject );
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return "#ProcessED#";
		}else if( TextUtils.equals(strAction,"tdxSetCurZjzh") ){
            tdxV2JyUserInfo userInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
            if (userInfo == null) {
                tdxStaticFuns.moduleWebcallCallBack(webCallListener, strCallBack, strAction, strParam, -1
                        , "交易未登录", "");
                return "#ProcessED#";
            }
            try {
                JSONObject jsonObject = new JSONObject(strSubAction);
                String szZjzh = jsonObject.optString("setZjzh");

                if( TextUtils.isEmpty(szZjzh) ){
                    tdxStaticFuns.moduleWebcallCallBack(webCallListener, strCallBack, strAction, strParam, -1
                            , "参数错误", "");
                    return "#ProcessED#";
                }
                // SetCurZzhInfo returns false when the user has no fund account equal to setZjzh,
                // and that is reported as a parameter error.
                boolean bSet = userInfo.SetCurZzhInfo(szZjzh);
                if( !bSet ){
                    tdxStaticFuns.moduleWebcallCallBack(webCallListener, strCallBack, strAction, strParam, -1
                            , "参数错误", "");
                    return "#ProcessED#";
                }

                tdxStaticFuns.moduleWebcallCallBack(webCallListener, strCallBack, strAction, strParam, 0
                        , "设置成功", "");
                return "#ProcessED#";
            } catch (JSONException e) {
                e.printStackTrace();
                tdxStaticFuns.moduleWebcallCallBack(webCallListener, strCallBack, strAction, strParam, -1
                        , "参数错误", "");
            }
            return "#ProcessED#";
        }
        else if( TextUtils.equals(strAction, "tdxCheckWeakPassword")){
		    String password;
		    String account;
            try {
                JSONObject jsonObject = new JSONObject(strSubAction);
                // "Password" is required. The result is "1" when the processed password fails
                // evalPassword or appears inside "Account", and "0" otherwise. Both answers use
                // code 0.
                password = jsonObject.getString("Password");
                account = jsonObject.optString("Account");

                String encryPwd = tdxStaticFuns.ProcessWeexPWDKEY(password);

                if( !PasswordCheckUtil.evalPassword(encryPwd) ){
                    tdxStaticFuns.moduleWebcallCallBack(webCallListener, strCallBack, strAction, strParam, 0
                            , "1", "");
                    return "#ProcessED#";
                }

                if( !TextUtils.isEmpty(account) && account.contains( encryPwd ) ){ //不能包含在账号中
                    tdxStaticFuns.moduleWebcallCallBack(webCallListener, strCallBack, strAction, strParam, 0
                            , "1", "");
                    return "#ProcessED#";
                }

                tdxStaticFuns.moduleWebcallCallBack(webCallListener, strCallBack, strAction, strParam, 0
                        , "0", "");
                return "#ProcessED#";
            } catch (JSONException e) {
                e.printStackTrace();
                tdxStaticFuns.moduleWebcallCallBack(webCallListener, strCallBack, strAction, strParam, -1
                        , "参数错误", "");

            }
		    return "#ProcessED#";
        }else if (strAction.equals("tdxGmxzDfMode")){
			try {
				JSONObject jsonRoot = new JSONObject(strSubAction);
				tdxSharedReferences sharedReferences = new tdxSharedReferences(context);
				int operFlag = jsonRoot.optInt("OperFlag", 0);
				int GmxzDfMode = jsonRoot.optInt("GmxzDfMode", 0);
				// OperFlag 0 reads the stored mode, falling back to the GMXZDFMODE config.
				// OperFlag 1 stores GmxzDfMode. Any other value gives an error.
				if( operFlag == 0 ){
					JSONObject object = new JSONObject();
					object.put("mGmxzDfMode", sharedReferences.getIntValue("mGmxzDfMode",
							tdxAppFuncs.getInstance().GetQsCfgIntFrame("GMXZDFMODE", 0)));
					webCallListener.onCallBackListener(strCallBack, strAction, strParam, 0, object.toString()
							, "RESULT");
				}else if( operFlag == 1 ){
					sharedReferences.putValue("mGmxzDfMode",GmxzDfMode);
					webCallListener.onCallBackListener(strCallBack, strAction, strParam, 0, "设置成功"
							, "RESULT");
				}else{
					webCallListener.onCallBackListener(strCallBack, strAction, strParam, -1, "operFlag入参错误"
							, "RESULT");
				}
			} catch (JSONException e) {
				webCallListener.onCallBackListener(strCallBack, strAction, strParam, -1, "解析错误"
						, "RESULT");
				e.printStackTrace();
			}
			return "#ProcessED#";
		} else if( TextUtils.equals(strAction,"tdxSetLoginOnline") ){
			try {
				JSONObject jsonRoot = new JSONObject(strSubAction);
                SharedPreferences mysharePreferences = context.getSharedPreferences(LoginOnlineUtil.JYLOGIN_ONLINE, 0);
                int nClicked = jsonRoot.optInt("OnlineClick", 0);
				int nLoginInvalidTime = jsonRoot.optInt("LoginInvalidTime",0);

                // For example, OnlineClick 1 with LoginInvalidTime 299 is stored as unchecked with
                // time 0, while 300 is stored as checked with time 300.
                if( nClicked == 0 || nLoginInvalidTime < 300 ){//如果没勾选或者设置的保持时间小于300秒，则不保持在线连接
                    mysharePreferences.edit().putBoolean(LoginOnlineUtil.STR_ONLINE_CHECKED, false).apply();
                    mysharePreferences.edit().putInt(LoginOnlineUtil.STR_LOGIN_INVALIDTIME, 0).apply();
                }else {
                    mysharePreferences.edit().putBoolean(LoginOnlineUtil.STR_ONLINE_CHECKED, true).apply();
                    mysharePreferences.edit().putInt(LoginOnlineUtil.STR_LOGIN_INVALIDTIME, nLoginInvalidTime).apply();
                }

				if( webCallListener != null )
					webCallListener.onCallBackListener(strCallBack, strAction, strParam, 0, "设置成功"
							, "RESULT");
			} catch (JSONException e) {
				if( webCallListener != null )
					webCallListener.onCallBackListener(strCallBack, strAction, strParam, -1, "设置失败,解析错误"
							, "RESULT");

				e.printStackTrace();
			}
			return "#ProcessED#";
		} else if (strAction.equalsIgnoreCase("tdxGetLoginOnline")){
            SharedPreferences mysharePreferences = mContext.getSharedPreferences(LoginOnlineUtil.JYLOGIN_ONLINE, 0);
            // The invalid time reads -1 when never set, and the checked state is reported as 1 or
            // 0.
            int nInvalidTime = mysharePreferences.getInt(LoginOnlineUtil.STR_LOGIN_INVALIDTIME, -1);

            if( webCallListener!=null ){
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(LoginOnlineUtil.STR_LOGIN_INVALIDTIME,nInvalidTime);
                    boolean bOnclick = mysharePreferences.getBoolean(LoginOnlineUtil.STR_ONLINE_CHECKED,false);
                    jsonObject.put(LoginOnlineUtil.STR_ONLINE_CHECKED,bOnclick?1:0);
                    webCallListener.onCallBackListener(strCallBack, strAction, strParam, 0
                            , jsonObject.toString(), "RESULT");
                } catch (JSONException e) {
                    e.printStackTrace();
                    webCallListener.onCallBackListener(strCallBack, strAction, strParam, -1
                            , "返回异常", "RESULT");
                }
            }
            return "#ProcessED#";
        }else if( strAction.equalsIgnoreCase("tdxHideZdyKeyBoard") ){
			// Hides the custom keyboard only if it exists and is showing.
			if (tdxAppFuncs.getInstance().GetTdxKeyBoard() != null
					&& tdxAppFuncs.getInstance().GetTdxKeyBoard().IsKeyBoardShow()) {
				tdxAppFuncs.getInstance().GetTdxKeyBoard().HideKey();
			}
			return "#ProcessED#";
		}else if (strAction.equalsIgnoreCase("tdxBlowfishUtil")){
			try {
				JSONObject jsonRoot = new JSONObject(strSubAction);

				int operFlag = jsonRoot.optInt("OperFlag", -1);
				String operTxt = jsonRoot.optString("OperTxt","");
				String szRetTxt = "";
				// A missing OperFlag returns a message with code 0, not an error code.
				if( operFlag == -1 ){
					if( webCallListener != null )
						webCallListener.onCallBackListener(strCallBack, strAction, strParam, 0, "未入参操作标识"
								, "RESULT");
				}else if( operFlag == 0 ){//加密
					szRetTxt = BlowfishUtil.encrypt(BlowfishUtil.PREFIX, operTxt, BlowfishUtil.BLOWFISH_KEY, BlowfishUtil.BLOWFISH_SALT);
					if( webCallListener != null )
						webCallListener.onCallBackListener(strCallBack, strAction, strParam, 0, szRetTxt
								, "RESULT");
				}else if( operFlag == 1 ){//解密
					// Text without the Blowfish prefix, or empty text, is returned unchanged, so
					// decryption runs only on text this utility produced.
					if( TextUtils.isEmpty(operTxt) || !operTxt.startsWith(BlowfishUtil.PREFIX) ){
						szRetTxt = operTxt;
					}else {
						szRetTxt = BlowfishUtil.decrypt(BlowfishUtil.PREFIX, BlowfishUtil.BLOWFISH_KEY, operTxt, BlowfishUtil.BLOWFISH_SALT);
					}
					if( webCallListener != null )
						webCallListener.onCallBackListener(strCallBack, strAction, strParam, 0, szRetTxt
								, "RESULT");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				webCallListener.onCallBackListener(strCallBack, strAction, strParam, -1, "返回异常"
						, "RESULT");

			}
			return "#ProcessED#";
		}
		else if(strAction.equalsIgnoreCase("tdxShowFingerprint")){
			try {
				JSONObject jsonObject = new JSONObject( strSubAction );
				String szSessionName = jsonObject.optString("SessionID","");
				if( TextUtils.isEmpty( szSessionName ) ){
					if( webCallListener!=null ){
						webCallListener.onCallBackListener(strCallBack, strAction, strParam, -1
								, "SessionId必须入参", "RESULT");
					}
					return "#ProcessED#";
				}
				// The SessionID is passed on as the session name. showFingerprint answers only on
				// its success and failure paths inside the fingerprint module callback.
				showFingerprint(szSessionName, strCallBack, strParam, webCallListener, strAction);
			}catch (JSONException e){
				e.printStackTrace();
				if( webCallListener!=null ){
					webCallListener.onCallBackListener(strCallBack, strAction, strParam, -1
							, "入参异常", "RESULT");
				}
			}
			return "#ProcessED#";
		}
		else if(strAction.equalsIgnoreCase("tdxTpyBlowFish")){
			try {
				JSONObject jsonObject = new JSONObject( strSubAction );
				String szSessionName = jsonObject.optString("SessionID","");
				if( TextUtils.isEmpty( szSessionName ) ){
					if( webCallListener!=null ){
						webCallListener.onCallBackListener(strCallBack, strAction, strParam, -1
								, "SessionId必须入参", "RESULT");
					}
					return "#ProcessED#";
				}
				// The GetEncrptPasswd mode-1 value for the session is encrypted with
				// BlowFishTpyUtil and returned as a string. Any exception becomes "入参异常".
				String szEncryPwd = BlowFishTpyUtil.encryptToString("BLOWFISH_KEY_PLACEHOLDER",tdxAppFuncs.getInstance().GetEncrptPasswd(szSessionName,1));
				if( webCallListener!=null ){
					webCallListener.onCallBackListener(strCallBack, strAction, strParam, 0
							, szEncryPwd, "RESULT");
				}
			}catch (Exception e){
				e.printStackTrace();
				if( webCallListener!=null ){
					webCallListener.onCallBackListener(strCallBack, strAction, strParam, -1
							, "入参异常", "RESULT");
				}
			}

			return "#ProcessED#";
		}
		else if(strAction.equalsIgnoreCase("getInitAccountInfo")){
			try {
				JSONObject jsonObject = new JSONObject( strSubAction );
				int nHostType = jsonObject.optInt("HostType");
				// Returns the initial account info that tdxTradeAccountInfo holds for the given
				// HostType.
				String szInitAccountInfo = tdxTradeAccountInfo.getInstance().getInitAccountInfo( nHostType );
				if( webCallListener!=null ){
					webCallListener.onCallBackListener(strCallBack, strAction, strParam, 0
							, szInitAccountInfo, "RESULT");
				}
			}catch (Exception e){
				if( webCallListener!=null ){
					webCallListener.onCallBackListener(strCallBack, strAction, strParam, -1
							, "解析异常", "RESULT");
				}
			}
			return "#ProcessED#";
		}

		return "#NoProcess#";
	}

	/**
	 * Creates the view base once and initialises it with the shared handler. Every later call
	 * reuses that instance.
	 */
	private void initV3WeexJyViewBase() {
		if( mV3WeexJyViewBase == null ) {
			mV3WeexJyViewBase = new V3WeexJyViewBase(mContext);
			mV3WeexJyViewBase.InitView(tdxAppFuncs.getInstance().GetHandler(), mContext);
		}
	}

	private void openTJDWTView( JSONObject jsonObject ){
		String szItemId = "";
		tdxItemInfo itemInfo = null;
		// WTTYPE 1, the default, opens the buy item named by TJDBUYITEMID, with "StockTool.buy1"
		// as the fallback. Any other value opens the sell item.
		if( jsonObject.optInt("WTTYPE", 1) == 1 ) {
			szItemId = tdxAppFuncs.getInstance().GetQsCfgStringFrame("TJDBUYITEMID", "StockTool.buy1");
			itemInfo = tdxAppFuncs.getInstance().FindTdxItemInfoByKey(szItemId);
		}else {
			szItemId = tdxAppFuncs.getInstance().GetQsCfgStringFrame("TJDSELLITEMID", "StockTool.sell1");
			itemInfo = tdxAppFuncs.getInstance().FindTdxItemInfoByKey(szItemId);
		}
		Bundle tdxBundle = tdxStaticFuns.Json2Bundle( jsonObject );
		// Conditional-order processing is marked as started before the item is clicked, even when
		// the item is not found.
		tdxPushMsgProcessUtil.getInstance().__startProcessTJDWTMsg();
		if( itemInfo != null ) {
			tdxAppFuncs.getInstance().GetItemInfoClickProcess().onClickZdyListItem(itemInfo, tdxBundle);
		}
	}
	/**
	 * 删除全部历史交易账号记录
	 */
	private void delHistJyUserList()
	{
		// DelHistJyZhMode is re-read for each record. Mode 1 deletes each record directly from the
		// store; any other mode posts notify 4097 to the root view with the record's session name.
		tdxUserRecored	tdxUserRecord = new tdxUserRecored();
		tdxUserRecord.LoadTdxUserRecored();
		ArrayList<tdxUserRecored.UserInfo> tdxUserRecordsList = tdxUserRecord.GetUserRecoredList();
		if (tdxUserRecordsList != null) {
			for (int i = 0; i < tdxUserRecordsList.size(); i++) {
				tdxUserRecored.UserInfo TradeAccountRecord = tdxUserRecordsList.get(i);
				if (tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(tdxAppFuncs.getInstance().GetCurQsID(), "DelHistJyZhMode", 0) == 1) {
					tdxUserRecord.DeleteDlzh(TradeAccountRecord.szDlzh, TradeAccountRecord.nDlfs, TradeAccountRecord.nDllx, TradeAccountRecord.szKhh, TradeAccountRecord.nQsid);
				} else {
					String szSessionName = tdxJyInfo.mTdxJyInfoMan.CreateSessionName(TradeAccountRecord.szDlzh, TradeAccountRecord.nQsid, TradeAccountRecord.nDlyybid, TradeAccountRecord.nDlfs);
					tdxParam local_tdxParam = new tdxParam();
					local_tdxParam.setTdxParam(0, 3, szSessionName);//通过会话名删除记录的交易数据
					tdxAppFuncs.getInstance().GetRootView().OnViewNotify(4097, local_tdxParam);
				}
			}
		}
	}
	/**
	 * The checks run from strongest to weakest, because a run of four also matches the three-run
	 * patterns. For example, "a1234" returns "0", "aaab" returns "1", "x321y" returns "1" and
	 * "x1357" returns "2".
	 */
	private String CheckMmStrength( String szPwd ){
		//取值为0或1或2，0、1表示密码太简单，提示用户需要优化密码复杂度
		// 2表示符合规范既无需提示更改密码

		//判断4位及以上连续数字
		String regexwuLian = "(?:(?:0(?=1)|1(?=2)|2(?=3)|3(?=4)|4(?=5)|5(?=6)|6(?=7)|7(?=8)|8(?=9)){3,}|(?:9(?=8)|8(?=7)|7(?=6)|6(?=5)|5(?=4)|4(?=3)|3(?=2)|2(?=1)|1(?=0)){3,})\\d";

		// Each lookahead step matches a digit followed by the next higher or lower digit, and the
		// final \d ends the run. Three or more steps therefore mean at least four consecutive
		// digits, either all rising or all falling.
		Pattern patternwulian = Pattern.compile(regexwuLian);
		Matcher matcherwulian = patternwulian.matcher( szPwd );
		boolean b = matcherwulian.find();
		if (b) {
			return "0";
		}

		//判断4个或4个以上重复字符
		String check4regex = "^.*(.)\\1{3,}+.*$";
		// The possessive {3,}+ requires one character followed by at least three repeats of
		// itself, for example "aaaa". matches() with ^.* and .*$ lets the run sit anywhere.
		b = Pattern.compile(check4regex).matcher( szPwd ).matches();

		if(b){
			return "0";
		}

		//判断3个重复字符
		String check3regex = "^.*(.)\\1{2}+.*$";
		b = Pattern.compile(check3regex).matcher( szPwd ).matches();

		if(b){
			return "1";
		}

		//判断3位连续数字
		String regex = "(?:(?:0(?=1)|1(?=2)|2(?=3)|3(?=4)|4(?=5)|5(?=6)|6(?=7)|7(?=8)|8(?=9)){2}|(?:9(?=8)|8(?=7)|7(?=6)|6(?=5)|5(?=4)|4(?=3)|3(?=2)|2(?=1)|1(?=0)){2})\\d";

		// Exactly two lookahead steps plus the final digit find three consecutive digits such as
		// "123" or "987".
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher( szPwd );
		b = matcher.find();
		if (b) {
			return "1";
		}
		return "2";
	}

	/**
	 * Returns true only when the DXZC config is not 1 or the phone is already bound; every other
	 * path returns false. VERIFY01 "UP" and "DOWN" choose which bind page to open. Any other
	 * VERIFY01 returns false without showing anything. A Bundle passed in is changed in place.
	 */
	private boolean checkPhoneBind(Bundle data)
	{
		if( tdxAppFuncs.getInstance().GetQsCfgIntFrame("DXZC", 1) != 1 )
			return true;

		if( tdxProcessJy.getInstance().GetPhoneBindFlag() == 1 ){
			return true;
		}

		if( tdxAppFuncs.getInstance().GetQsCfgStringFrame("VERIFY01", "").equals("UP"))
		{
			// If the bind page is already the current view, the call returns without sending
			// another navigation message.
			if( tdxAppFuncs.getInstance().GetViewManage().GetCurView() != null ){
				UIViewBase tdxUIViewBase = (UIViewBase)tdxAppFuncs.getInstance().GetViewManage().GetCurView();
				if (tdxUIViewBase.mViewType == 1895956480)
					return false;
			}
			Bundle tdxBundle;

			if( data == null ){
				tdxBundle = new Bundle();
			}else{
				tdxBundle = data;
			}

			tdxBundle.putString("tdxItemInfo", "GRZL");
			tdxBundle.putInt("fromtoyhtlogin", 1);

			// Sends navigation message 1342177281 with arg1 as the target view id and arg2 2 on
			// the shared handler. The bundle marks the request with "GRZL" and "fromtoyhtlogin".
			Message msgSend = new Message();
			msgSend.what = 1342177281;
			msgSend.arg1 = 1895956480;
			msgSend.arg2 = 2;
			msgSend.setData(tdxBundle);
			tdxAppFuncs.getInstance().GetHandler().sendMessage(msgSend);
			return false;
		}else if( tdxAppFuncs.getInstance().GetQsCfgStringFrame("VERIFY01", "").equals("DOWN"))
		{
			// PHONECHECKNEW 2 opens the custom "ZDYFIRSTREG" item, and a toast is shown if it is
			// not configured. 3 fires the "ZDYFIRSTREGACTION" action. Other values fall through to
			// the native page.
			int nPhoneCheckNew = tdxAppFuncs.getInstance().GetQsCfgIntFrame("PHONECHECKNEW", 0);
			if( nPhoneCheckNew == 2 ){//自定义页面模式
				tdxItemInfo tdxItemInfo = tdxAppFuncs.getInstance().FindTdxItemInfoByKey("ZDYFIRSTREG");
				if( tdxItemInfo == null ){
					tdxAppFuncs.getInstance().ToastTs("自定义验证界面在UIConfig中未定义");
					return false;
				}

				tdxAppFuncs.getInstance().GetItemInfoClickProcess().onClickZdyListItem(tdxItemInfo,null);
				return false;
			}else if( nPhoneCheckNew == 3 ){//Action回调
				tdxAppFuncs.getInstance().SetModuleActionsEx( tdxAppFuncs.getInstance().getMainActivity(),
						"ZDYFIRSTREGACTION", "", null, null );
				return false;
			}

			if( tdxAppFuncs.getInstance().GetViewManage().GetCurView() != null ){
				UIViewBase tdxUIViewBase = (UIViewBase)tdxAppFuncs.getInstance().GetViewManage().GetCurView();
				if (tdxUIViewBase.mViewType == 1661206528)
					return false;
			}

			Bundle tdxBundle;

			if( data == null ){
				tdxBundle = new Bundle();
			}else{
				tdxBundle = data;
			}

			tdxBundle.putString("tdxItemInfo", "GRZL");
			tdxBundle.putInt("fromtoyhtlogin", 1);

			Message msgSend = new Message();
			msgSend.what = 1342177281;
			// PHONECHECKNEW 1 opens view 1897070592; any other value opens 1661206528.
			if( nPhoneCheckNew == 1 )//未绑定手机号跳转交易二级页面，提示绑定手机
				msgSend.arg1 = 1897070592;
			else
				msgSend.arg1 = 1661206528;
			msgSend.arg2 = 2;
			msgSend.setData(tdxBundle);
			tdxAppFuncs.getInstance().GetHandler().sendMessage(msgSend);
		}

		return false;

	}

    // 移除用户登录信息
	private void UntieJyZh( tdxUserRecored.UserInfo tdxUserRecord )
    {
        // Builds the account's connection id from the saved record and sends the server query
        // "SM_UIJYZHGLVIEW_OFF_CONNECT" with a fresh send id. Any exception is only logged.
        try {
            ZhConnectSID zhConnectSID = new ZhConnectSID();

            zhConnectSID.mJYLX = tdxUserRecord.nDlfs;
            zhConnectSID.mQSID = tdxUserRecord.nQsid;
            zhConnectSID.mZHLB = tdxUserRecord.nDllx;
            zhConnectSID.mszDLZH = tdxUserRecord.szDlzh;
            zhConnectSID.mLoginYyb = tdxUserRecord.nDlyybid;

            tdxAppFuncs.getInstance().GetRootView().QueryJyZhBd(AccountManageUtil.
                            getAtypeByZhlb( tdxUserRecord.nDlfs ),//帐户类别
					tdxUserRecord.szKhh,//开户号
					tdxUserRecord.nQsid + "",//券商ID
					tdxUserRecord.nDlyybid + "",//交易营业部ID
					zhConnectSID.GetZhConnectSID(),//帐号和通道ID
					"",
					"","0",//是否聚合
					"SM_UIJYZHGLVIEW_OFF_CONNECT",
					tdxAppFuncs.getInstance().GetRootView().GenServiceSendID());//序列id
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 交易登录回调
     *
     */
    @Override
    public void onTdxJyLoginResult(int ErrorCode, String ErrorInfo, int nLoginState, String Session, JIXCommon JIXRoot )
    {
		// Login state 2 is ignored. Errors are handled only for sessions already marked logged in.
		// Codes other than -3, -4 and -5 just show ErrorInfo; those three end the session.
		if( nLoginState == 2 )
			return;
		if( ErrorCode != 0 ) {
			tdxV2JyUserInfo v2JyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(Session);
			if( v2JyUserInfo != null && v2JyUserInfo.mbLogined ) {//已登录的账号才处理
				if( ErrorCode != -3 && ErrorCode != -4 && ErrorCode != -5 ) {
					tdxAppFuncs.getInstance().ToastTs(ErrorInfo);
					return;
				}
				// When no session is current, the last used session stands in, so a dropped last
				// account still counts as current.
				String szCurSession = tdxJyInfo.mTdxJyInfoMan.GetCurSessionName();//获取当前交易会话
				if( szCurSession == null || szCurSession.isEmpty() ){
					szCurSession = tdxJyInfo.mTdxJyInfoMan.GetLastJyUserSessionName();
				}
				if( szCurSession != null && !szCurSession.isEmpty() ) {
					// Only the current session is marked logged out and recovered. XG mode
					// broadcasts "JyReconntErr" with the code and text. Other modes start a login
					// for the same account with loginaction 16, adding the login type when one is
					// known. A non-current session is simply quit.
					if( szCurSession.equals(Session) ) {
						tdxJyInfo.mTdxJyInfoMan.QuitSession( Session );
						v2JyUserInfo.mbLogined = false;

						if( tdxAppFuncs.getInstance().IsXGMode() ) {
							JSONObject jsonObject = new JSONObject();
							try {
								jsonObject.put("errCode", ErrorCode);
								jsonObject.put("errInfo", ErrorInfo);
								tdxAppFuncs.getInstance().SendSubscribeNotification(
										"JyReconntErr",
										jsonObject.toString());
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}else {

							Bundle tdxBundle = new Bundle();
							tdxBundle.putInt("yhxxdlfs", v2JyUserInfo.mHostType);
							tdxBundle.putString("yhxxdlzh", v2JyUserInfo.mstrDlzh);
							tdxBundle.putInt("loginaction", 16);
							tdxBundle.putInt("yhxxqsid", v2JyUserInfo.mQsid);
							tdxBundle.putInt("yhxxyybid", v2JyUserInfo.mVirtualYybId);
							if( v2JyUserInfo.mCurQsTradeInfo != null && v2JyUserInfo.mCurQsTradeInfo.mCurLoginMode != null ){
								tdxBundle.putInt("yhxxdllx", v2JyUserInfo.mCurQsTradeInfo.mCurLoginMode.mType);
							}
							JyFuncManage jyFuncManage = new JyFuncManage(mContext);
							jyFuncManage.ProcessJyActionEx("TM_LOGINJY", tdxBundle, null);
						}
					}else{
						tdxJyInfo.mTdxJyInfoMan.QuitSession( Session );
					}
				}else{
					tdxJyInfo.mTdxJyInfoMan.QuitSession( Session );
				}
			}
		}

    }

    /**
	 * 收包回调
	 */
	@Override
	public void OnRecData(String Session, String JyszBuffer, int nErrID, String szErrMsg, String szErrDetail, JIXCommon JIXRoot )
	{
		// A failed packet on a logged-in session disconnects that session when the error text
		// contains the QS's PASSWORDERRSTR config, which defaults to "密码错误".
		if( nErrID != 0 ){//非0错误
			tdxV2JyUserInfo userInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession( Session );
		    if( userInfo != null && userInfo.mbLogined ){
                if( !TextUtils.isEmpty( szErrMsg ) && szErrMsg.contains(tdxAppFuncs.getInstance().GetTradeCfgStringTradeBase(
                        userInfo.mQsid, "PASSWORDERRSTR", "密码错误") )
                ){//密码错误时断开交易会话
					tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SetSessionOpt( Session, "SetSessionDisConnect", "" );
				}
            }
		}
	}

	/**
	 * Set only in "CopyFileFinish". It guards both the pause and resume handling.
	 */
	private boolean mSetSessionLazyBackGroundFlag = false;
	private Handler mJySessionHandler = null;
	private static final int JAMSG_BASE = 0x1000;
	private static final int JAMSG_DELJYZH = JAMSG_BASE + 1;
	/**
	 * The value is 0x1000 + 1 = 4097. Only this handler uses it, so it does not clash with other
	 * what-codes.
	 */
	private static final int MSG_SETJYLAZYCON = JAMSG_BASE + 1;

	/**
	 * This module exposes no extra interface object and always returns null.
	 */
	@Override
    public Object QueryModuleInterface() {
        return null;
    }

	@Override
	public void OnTdxTxConn(String strSession, int lState) {
		// Only "HQSession" events reach the listener set by "SetSessionPolicy". strSession must be
		// non-null.
		if( strSession.equals("HQSession") ){
			if( mtdxZzszTxOnConnListener != null )
				mtdxZzszTxOnConnListener.OnTdxZzszTxConn(strSession, lState);
		}
	}

	/**
	 * One-method callback through which an HQ connection status reaches the pending
	 * "SetSessionPolicy" reply.
	 */
	private interface tdxZzszTxOnConnListener{
		void OnTdxZzszTxConn(String szSession, int nConnStatus);
	}
	
	private void setTdxZzszTxOnConnListener( tdxZzszTxOnConnListener listener ){
		mtdxZzszTxOnConnListener = listener;
	}

	/**
	 * Synchronized with RemoveLoginingFlag so checking and marking happen as one step. An empty
	 * name counts as busy. For example, a session marked at 0 s reports busy at 20 s, but at 31 s
	 * its mark is renewed and it reports free.
	 */
	private synchronized boolean IsInLoginning( String szSessionName ) {

		if (TextUtils.isEmpty(szSessionName))
			return true;

		if (!mInLoginingSessionMap.containsKey(szSessionName)) {
			mInLoginingSessionMap.put(szSessionName, System.currentTimeMillis());
			return false;
		} else {

			Long lTime = mInLoginingSessionMap.get(szSessionName);
			long lNow = System.currentTimeMillis();

			if (lNow - lTime > 30000) {
				mInLoginingSessionMap.put(szSessionName, lNow);
            	return false;
			}
		}

		return true;
	}

	/**
	 * Called from the silent login result callbacks. It lets the next login of the same session
	 * proceed at once instead of waiting out the 30 s window.
	 */
	private synchronized void RemoveLoginingFlag(String TradeSession) {
		if (TextUtils.isEmpty(TradeSession))
			return;

		mInLoginingSessionMap.remove(TradeSession);
	}

	/**
	 * Runs only when the HQ config RESETZZBALANCE is non-zero. It then always binds view
	 * 1658847232 to tdxV2LJSZViewEx, even if no reset follows.
	 */
	private void ResetZZBalance(){
		if( tdxAppFuncs.getInstance().GetQsCfgIntHQ("RESETZZBALANCE",0) == 0 )
			return;

		UIViewManage.RegisterClass( 1658847232, tdxV2LJSZViewEx.class );

		tdxSharedReferences tdxSharedReferences = new tdxSharedReferences( mContext );
		long lCloseTime = tdxSharedReferences.getLongValue( "BalanceCLoseTime", -1 );
		if( lCloseTime == -1 )
			return;

		long lNow = System.currentTimeMillis();

		// The elapsed time since balancing was turned off, in seconds. For example, 25 hours gives
		// 90000, which is at least 86400, so the reset goes ahead; anything under a day returns.
		long lDay = ( lNow - lCloseTime ) / 1000;//秒数

		if( lDay < 60 * 60 * 24 )
			return;
		if( mTdxSessionMgrProtocol==null ){
			mTdxSessionMgrProtocol = tdxTx.mtdxTxEngine.GetSessionMgrProtocol();
		}

		SharedPreferences tdxSharedPreferences = mContext.getSharedPreferences("ZZSZ_ISZDLJ", Context.MODE_PRIVATE);
		SharedPreferences.Editor tdxEditor = tdxSharedPreferences.edit();
		// The saved ZZSZ_ZDLJVAULE switch must be non-zero, or balancing stays off.
		int nZdlj = tdxSharedPreferences.getInt( "ZZSZ_ZDLJVAULE", 0 );
		if( nZdlj == 0 )//保留这个开关
			return;

		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("ClusterId",100);
			jsonObject.put("HostId","1");
			jsonObject.put("UseBalance","1");
			// One JSON object is reused: first sent for cluster 100, then its ClusterId is
			// overwritten with 400 and it is sent again, so both HQ clusters use balancing.
			mTdxSessionMgrProtocol.SetSessionOpt("HQSession","SetDefConParam",jsonObject.toString());

			jsonObject.put("ClusterId",400);
			mTdxSessionMgrProtocol.SetSessionOpt("HQSession","SetDefConParam",jsonObject.toString());

			JSONObject jsonObject2 = new JSONObject();
			jsonObject2.put("ClusterId", mPtClusterId);
			jsonObject2.put("HostId", "1");
			jsonObject2.put("UseBalance", "1");

			mTdxSessionMgrProtocol.SetSessionOpt("", "SetDefConParam", jsonObject2.toString());

            JSONObject jsonObject2_temp = new JSONObject();
            jsonObject2_temp.put("ClusterId", mXyClusterId);
            jsonObject2_temp.put("HostId", "1");
            jsonObject2_temp.put("UseBalance", "1");

            mTdxSessionMgrProtocol.SetSessionOpt("", "SetDefConParam", jsonObject2_temp.toString());

			// Clearing the close time and the switch means a reset runs once per disable, not on
			// every start.
			tdxSharedReferences.putLongValue("BalanceCLoseTime",-1);

			tdxEditor.putInt("ZZSZ_ZDLJVAULE",0);
			tdxEditor.commit();

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks the view for "getloginmodebyqsid" with the QS id and host-type mask as parameters.
	 * Returns null when no view is given.
	 */
	private String GetLoginModeZhlx(	V2JyBaseView actionManage, int nQsid, int nHosttype )
	{
		if( actionManage == null )
			return null;

		tdxCallBackMsg local_GetJsonInfo = null;

		local_GetJsonInfo = new tdxCallBackMsg( "getloginmodebyqsid" );
		local_GetJsonInfo.SetParam( nQsid );
		local_GetJsonInfo.SetParam( V2JyLoginViewCtroller.ConverHosttypeMask(nHosttype) );
		String local_jsonString = actionManage.GetJsonInfo( local_GetJsonInfo.GetMsgString() );

		return local_jsonString;
	}

	/**
	 * Returns -1 on every path. The first parameter is used as a session name. A callback is sent
	 * only when FaceID login is enabled, the session is logged in with a login account, the
	 * fingerprint is bound and the fingerprint module exists.
	 */
	private int showFingerprint(String szDlzh, final String strCallBack, final String strParam,
								final tdxModeuleWebCallListener webCallListener, final String strAction) {
		if( tdxAppFuncs.getInstance().IsEnableFaceIDJYLogin() ){
			tdxV2JyUserInfo userInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession( szDlzh );
			if (userInfo != null && !TextUtils.isEmpty(userInfo.mstrDlzh)) {
				String szJyInfo = tdxUserRecored.CountJyInfoMD5(userInfo.mQsid, userInfo.mstrDlzh, userInfo.mHostType, userInfo.mDlzhlb, userInfo.mVirtualYybId);


				if ( tdxUserRecored.IsBindFingerprint( mContext, szJyInfo) ) {

					tdxModuleInterface modulePage = tdxAppFuncs.getInstance().FindModuleInterfaceByName("tdxFingerprintModule");

					if( modulePage != null ){
						JSONObject jsonObj = new JSONObject();
						try {
							jsonObj.put("tdxJyInfo",szJyInfo);
							modulePage.tdxSetModuleActions(mContext, "tdxGetFPBinderPassword", jsonObj.toString(), null
									, new tdxModuleInterface.tdxActionResultListener() {
										@Override
										public void actionResult(String wParam, String lParam, String tdxJsonParam, Object result) {

											// Reply "0" means lParam holds the stored password,
											// and only its MD5 is returned as "Content". Any other
											// reply is sent back as "验证错误".
											if( TextUtils.equals(wParam, "0" ) ) {
												String szMD5 = tdxStaticFuns.stringToMD5(lParam);
												JSONObject jsonObject = new JSONObject();
												try {
													jsonObject.put("Content", szMD5);
													if( webCallListener!=null )
														webCallListener.onCallBackListener(strCallBack, strAction, strParam, 0, jsonObject.toString(), "RESULT");

												} catch (JSONException e) {
													throw new RuntimeException(e);
												}
											}else{
												if( webCallListener!=null )
													webCallListener.onCallBackListener(strCallBack, strAction, strParam, -1, "验证错误", "RESULT");

											}
										}
									});
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}

			}
		}
		return -1;
	}

	/**
	 * Mirrors the silent login in tdxSetModuleWebCall but uses V2HkJyLoginSilence. It builds the
	 * same dlzh_qsid_yyb_dlfs session name, uses the same online shortcut and the same 30 s
	 * duplicate guard, and clears the login mark after every result.
	 */
	private void tdxHkLoginJySilence( Context context, String strSubAction, String strCallBack, String strParam, String strAction, final tdxModeuleWebCallListener webCallListener ){
		try {
			JSONObject jsonObj = new JSONObject(strSubAction);
			String szDlzh = jsonObj.optString("yhxxdlzh");//登录账号
			int nDlfs = jsonObj.optInt("yhxxdlfs");//登录方式
			if( context == null )
				context = mContext;
			V2HkJyLoginSilence v2HkJyLoginSilence = new V2HkJyLoginSilence(context);
			v2HkJyLoginSilence.SetInitOnclikcFlag(false);
			v2HkJyLoginSilence.InitView(tdxAppFuncs.getInstance().GetHandler(), context);
			tdxV2SelQsInfo tdxV2SelQsInfo = tdxV2JyUtil.GetTdxV2QsInfoByQsId(v2HkJyLoginSilence, nDlfs, tdxAppFuncs.getInstance().GetCurQsID());

			Bundle tdxBundle = new Bundle();
			tdxBundle.putString("yhxxdlzh", szDlzh);//传入param参数用于登录
			tdxBundle.putString("yhxxdlmm", jsonObj.optString("yhxxdlmm", ""));//传入param参数用于登录
			tdxBundle.putInt("yhxxdlfs" , nDlfs);
			tdxBundle.putInt("yhxxqsid",tdxV2SelQsInfo.mQsid);
			tdxBundle.putInt("yhxxyybid",tdxV2SelQsInfo.mYybid);
			tdxBundle.putInt("yhxxdllx",jsonObj.optInt("yhxxdllx"));
			tdxBundle.putBoolean("useSilenceLogin",true);
			tdxBundle.putBoolean("LoginOnline",jsonObj.optBoolean("LoginOnline", false));

			// The saved branch id overrides the default only when it is 0 or more, and it must be
			// applied before the session name below is built.
			int nYyb = tdxV2JyUtil.GetZhByMapFindYybid(v2HkJyLoginSilence, szDlzh, tdxV2SelQsInfo.mQsid );

			if (nYyb >= 0) {
				tdxV2SelQsInfo.mYybid = nYyb;
			}

			String szSession = szDlzh+"_"+tdxV2SelQsInfo.mQsid+"_"+tdxV2SelQsInfo.mYybid+"_"+nDlfs;

			String szZjzhCur = tdxAppFuncs.getInstance().QueryModuleInfo(QUERY_ONLINE_CURJYZJZHBYSESSION,szSession);
			if(!szZjzhCur.isEmpty()){
				tdxAppFuncs.getInstance().SetModuleActions("CurZhInfo",szSession,this);
				JSONArray jsonArrayKey = new JSONArray();
				JSONArray jsonArrayValue = new JSONArray();
				jsonArrayKey.put("yhxxdlzh");
				jsonArrayKey.put("yhxxdlfs");
				jsonArrayKey.put("SessionName");
				jsonArrayValue.put(szDlzh);
				jsonArrayValue.put(nDlfs);
				jsonArrayValue.put(szSession);
				if( webCallListener != null ){
					webCallListener.onCallBackListener(strCallBack,strAction,strParam,0,
							jsonArrayValue.toString(),jsonArrayKey.toString());
				}
				v2HkJyLoginSilence.ExitView();
				return ;
			}else{
				if( IsInLoginning(szSession) ){
					if( webCallListener != null ){
						webCallListener.onCallBackListener(strCallBack,strAction,strParam,-1,
								String.format("账号(%s)正在登录 请稍后再尝试登陆", szDlzh),"");
					}
					v2HkJyLoginSilence.ExitView();
					return ;
				}
			}
			v2HkJyLoginSilence.setBundleData(tdxBundle);
			v2HkJyLoginSilence.SettdxLoginSilenceResultListener(
					new UIViewBase.tdxLoginSilenceResultListener() {
						@Override
						public void OnLoginResult(UIViewBase LoginView, int result, String tdxParam) {
							// On success, the keys and values of the result JSON are returned as
							// two parallel arrays. On failure, tdxParam is returned as the error
							// text.
							if( result == 0 ) {
								try {
									JSONObject jsonObject = new JSONObject(tdxParam);
									Iterator<String> keys = jsonObject.keys();
									JSONArray jsonArrayKey = new JSONArray();
									JSONArray jsonArrayValue = new JSONArray();
									while ( keys.hasNext() ){
										String szKey = keys.next();
										String szValue = jsonObject.getString(szKey);
										jsonArrayKey.put( szKey );
										jsonArrayValue.put( szValue );
									}
									if( webCallListener != null ){
										webCallListener.onCallBackListener(strCallBack, strAction, strParam, 0, jsonArrayValue.toString(), jsonArrayKey.toString());
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}else{
								if( webCallListener != null )
									webCallListener.onCallBackListener(strCallBack, strAction, strParam, -1, tdxParam, "");
							}
							if(LoginView!=null){
								LoginView.ExitView();
							}
							RemoveLoginingFlag(szSession);
						}
					});
			v2HkJyLoginSilence.LoginJy();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
