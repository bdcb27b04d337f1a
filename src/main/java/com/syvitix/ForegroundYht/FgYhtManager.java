/*
 * Logs the device into one "nm" session or a series of numbered "sm" sessions. It also sends named
 * TQL requests built from JSON parameters over whichever session is current, and turns incoming
 * push messages into notifications or listener callbacks. The constructor calls
 * SetSessionListener, which takes the session manager protocol object from tdxTx.mtdxTxEngine,
 * creates the MsgNotifier and registers push and login listeners. Most request methods call
 * mTdxSessionMgrProtocol directly, so they rely on that step having found a protocol object.
 * mSzCurSession is the shared state that selects the target session; NmLoginYht, QuiteNmYht and
 * QuiteTransitionSm change it. Push data not tagged as IMS goes to the registered listener in OEM
 * mode, otherwise to ResolverPushTxt.
 */
package com.syvitix.ForegroundYht;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxMsgZx.MsgNotifier;
import com.syvitix.tdxOemInterface.ITdxQsProxy;
import com.syvitix.tdxOemInterface.OemResultTemp;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTx.tdxTxInterface;
import com.syvitix.tdxUtil.BlowfishUtil;
import com.syvitix.tdxUtil.tdxJsonIXComm;
import com.syvitix.tdxUtil.tdxStaticFuns;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FgYhtManager {

	public static final String SM_ACTIVITY_CONTENT = "SM_Activity_Content";
	public static final String SM_CLICK_CONTENT = "SM_Click_Content";

	// Content 常量
	public static final int MSG_SITEID = 200;
	/**
	 * Name string kept as a public constant; nothing in this class reads it.
	 */
	public static final String PUSH_SERVICE = "com.syvitix.pushclient.PushService";
	/**
	 * Bundle key under which ResolverPushTxt stores the message id (taken from the push's
	 * "content" field) before handing the bundle to MsgNotifier.
	 */
	public static final String MSG_MSGID = "tdxmsg_msgID";

	protected static final boolean mbDebugMode = false;

	/**
	 * Session name used by NmLoginYht and the initial value of mSzCurSession.
	 */
	public static final String YHT_SSSESSION_NM = "yht_session_nm";

	/**
	 * Prefix for the sessions LoginMsgZxEx opens: it appends mCurSmId, giving "yht_session_sm1",
	 * then "yht_session_sm2", and so on. QuiteNmYht sets this bare prefix as the current session.
	 */
	public static final String YHT_SSSESSION_SM = "yht_session_sm";

	/**
	 * Login kinds passed as the flag to LoginMsgZxEx. Its switch maps each to a LoginType value
	 * and to the extra fields sent in the outer object.
	 */
	public static final int TDXKEY_TOKENLOGIN = 1;
	public static final int TDXKEY_MMLOGIN = 2;
	public static final int TDXKEY_YZMLOGIN = 3;
	public static final int TDXKEY_SFLOGIN = 4;
	public static final int TDXKEY_SSOLOGIN = 5;

	/** 自动开户登录 */
	public static final int TDXKEY_AUTOREG = 11;

	/**
	 * Used to read the SHARED_YHTINFO preferences, to build MsgNotifier and as the context for
	 * module and proxy actions.
	 */
	private Context mContext;
	/**
	 * Session every SendTqlData-style request in this class is sent on; it starts as the nm
	 * session.
	 */
	private String mSzCurSession = YHT_SSSESSION_NM;
	private String mstrEngine = "";
	private String mUserRootPath = "";
	private String mCachePath = "";

	/**
	 * Created in SetSessionListener; ResolverPushTxt posts every ordinary push bundle through it.
	 */
	private MsgNotifier mMsgNotifier = null;
	private tdxSessionMgrProtocol mTdxSessionMgrProtocol = null;

	/**
	 * Receives forwarded pushes and trade-login results; it may be null, and each call site checks
	 * for that first.
	 */
	private tdxMsgServiceMangagerLinster mTdxMsgServiceMangagerLinster = null;
	/**
	 * Session names for which JCMS.update_device_info already returned a positive result; created
	 * lazily by updateDeviceInfoPToken.
	 */
	protected ArrayList<String> mUpdateDeviceSessions;
	/**
	 * Only LoginMsgZxEx changes it, pre-incrementing it, so the first numbered session is 1;
	 * nothing in this class resets it.
	 */
	private int mCurSmId = 0; // 当前创建sm的id
	/**
	 * Ids of push messages already handled, used by ResolverPushTxt to show each message once.
	 * This class only adds entries and never removes them.
	 */
	private ArrayList<String> mMsgIdList = null;
	/**
	 * True while a "logged in on another device" prompt (type 6) is pending, so that repeated
	 * type-6 pushes do not stack prompts. The proxy callback or the dialog button clears it.
	 */
	private boolean mLockError = false;

	/**
	 * Callbacks for the owner of this manager. OnLoginReuslt comes from the trade-login listener,
	 * OnRecTqlPushData receives pushes tagged "IMS.", and OnOemRecTqlPushData receives the other
	 * pushes in OEM mode. OnRecTqlData and OnTaapiServiceRec are not invoked from this class.
	 */
	public interface tdxMsgServiceMangagerLinster {
		void OnLoginReuslt(int loginType, String account, int resultCode, String resultMsg, JIXCommon jixCommon);

		void OnRecTqlData(String session, String flags, int errorNo,
						  String errorinfo, String errorQSID, int nFuncNo,
						  String szFuncName, byte[] data);

		void OnRecTqlPushData(String session, int PushType,
							  String szFuncName, String PushData, JIXCommon iXCommon);
		// OEM模式下的推送
		void OnOemRecTqlPushData(String session, int PushType,
								 String szFuncName, String PushData, JIXCommon iXCommon);

		void OnTaapiServiceRec(int flag, String CmdService, String CmdParams, String jsondata, int nResult, int ihttpStatus);
	}

	/**
	 * SetSessionListener runs before mMsgIdList is created. A push delivered in between would
	 * reach ResolverPushTxt with a null list, and that method then skips duplicate filtering.
	 */
	public FgYhtManager(Context context) {
		mContext = context;
		SetSessionListener();
		mMsgIdList = new ArrayList<>();
	}

	/**
	 * Connects to site MSG_SITEID with an empty string and 0 as the extra arguments; does nothing
	 * when no protocol object was found.
	 */
	public void ConnectYht() {
		if (mTdxSessionMgrProtocol != null) {
			mTdxSessionMgrProtocol.ConnSession(MSG_SITEID, "", 0);
		}
	}

	/**
	 * 关闭nm的session，sm的会设置到mSzCurSession。
	 */
	public void QuiteNmYht() {
		// After the nm session is closed, requests go to the bare YHT_SSSESSION_SM name.
		QuiteSession(YHT_SSSESSION_NM);
		mSzCurSession = YHT_SSSESSION_SM;
	}

	/**
	 * 关闭当前session并切换到指定session
	 * @param szSession
	 */
	public void QuiteTransitionSm(String szSession) {
		// Returns early when the target already is current, so the live session is not closed and
		// then reused by name. TextUtils.equals treats two nulls as equal.
		if(TextUtils.equals(szSession, mSzCurSession)) {
			return;
		}
		// Closes the old session before switching. QuiteSession ignores a null name, so a null
		// current session just gets replaced.
		QuiteSession(mSzCurSession);
		mSzCurSession = szSession;
	}

	public String GetCurSessionName() {
		return mSzCurSession;
	}

	/**
	 * 关闭某个session
	 * @param sessionName
	 */
	public void QuiteSession(String sessionName) {
		// Logged before the null checks, so calls that end up doing nothing are still visible in
		// the log.
		tdxStaticFuns.Log("", "==MSG==QuiteSession==" + sessionName);
		if (mTdxSessionMgrProtocol != null && sessionName != null) {
			mTdxSessionMgrProtocol.QuiteSession(sessionName);
		}
	}

	/**
	 * nm session登录
	 *
	 * @param MobileMachineInfo 手机机器码
	 * @param ptype 推送类型，-1无类型
	 * @param client_id 推送消息的id
	 * @return 登录结果
	 */
	public int NmLoginYht(String token, String MobileMachineInfo, int ptype, String client_id) {
		// 构造签名数据
		mSzCurSession = YHT_SSSESSION_NM;
		// Sets the current session to nm before building anything, so it changes even when JSON
		// building fails. Returns LoginServer's request number (only 1 is logged as success), or
		// -1 on JSONException.
		tdxJsonIXComm iXComm = new tdxJsonIXComm();
		try {
			// PTYPE "3" and PTOKEN client_id are defaults; the block below may replace them.
			iXComm.Add("LoginType", "99");
			iXComm.Add("PTYPE", "3");
			iXComm.Add("PTOKEN", client_id);
			iXComm.Add("SSOMode", "2");
			// OID comes from the SHARED_YHTINFO preferences and is "" when nothing has been
			// stored.
			String oid = mContext.getSharedPreferences("SHARED_YHTINFO", 0).getString("KEY_OID", "");
			iXComm.Add("OID", oid);
			iXComm.Add("CHANNEL", "2");
			// encFlg is only sent in the public version, the same condition LoginMsgZxEx uses.
			if(tdxAppFuncs.getInstance().isTDXPublicVer()){
				iXComm.Add("encFlg", "1");
			}
			String mac = tdxAppFuncs.getInstance().GetTdxAndroidCore().getDevId();
			// When the device id equals this fixed string, a fresh random UUID is sent instead, so
			// InputZH differs on every such login.
			iXComm.Add("InputZH", TextUtils.equals(mac, "02:00:00:00:00:00") ? UUID.randomUUID().toString() : mac);
			iXComm.Add("InputZHLB", "0");
			// The push type and token are replaced only when ptype is not -1 and client_id is
			// non-empty. Example: ptype -1 keeps PTYPE "3". Here ptype is added as an int, while
			// LoginMsgZxEx adds it as a string.
			if (ptype != -1 && !TextUtils.isEmpty(client_id)) {
				iXComm.Add("PTYPE", ptype);
				iXComm.Add("PTOKEN", client_id);
			}
			tdxJsonIXComm tempiXComm = new tdxJsonIXComm();
			// The inner object is embedded as a JSON string under "tdx_attach", not as a nested
			// object; MobileMachineInfo sits beside it.
			tempiXComm.Add("tdx_attach",iXComm.GetJosnObj().toString());
			tempiXComm.Add("MobileMachineInfo",MobileMachineInfo);
			// Logs into the nm session set above, under site MSG_SITEID.
			int dwReqNo = mTdxSessionMgrProtocol.LoginServer(MSG_SITEID, mSzCurSession, tempiXComm.GetJosnObj().toString());
			if(dwReqNo == 1)
				tdxStaticFuns.Log("", "==MSG==Suc=NM=" + dwReqNo);
			else
				tdxStaticFuns.Log("", "==MSG==Fail=NM=" + dwReqNo);
			return dwReqNo;

		} catch (JSONException e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * 简单登录
	 *
	 * @param sUserName 统一用户名
	 * @param strVrcode 图形验证码
	 * @param MobileMachineInfo 机器码信息
	 * @return 登录结果
	 */
	public int LoginMsgZxBySso(String sUserName, String strVrcode, String MobileMachineInfo,
						 int ptype, String client_id) {
		// Simple login: LoginType "2", SSOMode "9", with the verification code sent as Token.
		return LoginMsgZxEx(sUserName, "",
				strVrcode, "", MobileMachineInfo, ptype, client_id, TDXKEY_SSOLOGIN);
	}

	/**
	 * Token登录
	 *
	 * @param sUserName 统一用户名
	 * @param strVrcode Token
	 * @param MobileMachineInfo 机器码信息
	 * @return 登录结果
	 */
	public int LoginMsgZxByToken(String sUserName, String strVrcode, String MobileMachineInfo,
						 int ptype, String client_id) {
		// Token login: LoginType "2" with only Token and InputZH in the outer object.
		return LoginMsgZxEx(sUserName, "",
				strVrcode, "", MobileMachineInfo, ptype, client_id, TDXKEY_TOKENLOGIN);
	}
	/**
	 * 账号+密码登录
	 *
	 * @param sUserName 统一用户名
	 * @param strPasswd 密码
	 * @param MobileMachineInfo 机器码信息
	 * @return 登录结果
	 */
	public int LoginMsgZx(String sUserName, String strPasswd, String MobileMachineInfo,
			int ptype, String client_id) {
		// Password login: LoginType "1", EncryptType "1", and the default account type "340" as
		// InputZHLB.
		return LoginMsgZxEx(sUserName, "",
				strPasswd, "", MobileMachineInfo, ptype, client_id, TDXKEY_MMLOGIN);
	}

	/**
	 * 账号+验证码登录
	 *
	 * @param sUserName 统一用户名
	 * @param strVrcode 验证码
	 * @param MobileMachineInfo 机器码信息
	 * @return 登录结果
	 */
	public int LoginMsgZxByYzm(String sUserName, String strVrcode, String MobileMachineInfo,
						   int ptype, String client_id) {
		// Code login: LoginType "3", SSOMode "2", InputZH and InputZHLB "340".
		return LoginMsgZxEx(sUserName, "",
				strVrcode, "", MobileMachineInfo, ptype, client_id, TDXKEY_YZMLOGIN);
	}

	/**
	 * TDXKEY_SFLOGIN方式登录
	 *
	 * @param sUserName 统一用户名
	 * @param strVrcode 验证码
	 * @param MobileMachineInfo 机器码信息
	 * @return 登录结果
	 */
	public int LoginMsgZxSfdl(String sUserName, String strVrcode, String MobileMachineInfo,
						int ptype, String client_id) {
		// Only LoginType "5" is set; no InputZH or InputZHLB is sent for this kind.
		return LoginMsgZxEx(sUserName, "",
				strVrcode, "", MobileMachineInfo, ptype, client_id, TDXKEY_SFLOGIN);
	}

	/**
	 * 自动注册登录 不带账号/密码
	 * @param strToken Token
	 * @return
	 */
	public int LoginMsgAutoReg(String strToken,
					   int ptype, String client_id) {
		// The empty user name and machine info mean InputZH is "" and AddParamEx merges nothing.
		return LoginMsgZxEx("", "",
				strToken, "", "", ptype, client_id, TDXKEY_AUTOREG);
	}

	public int LoginMsgAutoReg(String Token, String strPwd,
							   int ptype, String client_id) {
		// The first argument becomes InputZH and strPwd goes out as the Token field.
		return LoginMsgZxEx(Token, "",
				strPwd, "", "", ptype, client_id, TDXKEY_AUTOREG);
	}


	/**
	 * 账号+密码登录
	 *
	 * @param sUserName 统一用户名
	 * @param strPasswd 密码
	 * @param MobileMachineInfo 机器码信息
	 * @param InputZhlb 传入账户类别
	 * @return 登录结果
	 */
	public int LoginMsgZxExGg(String sUserName, String strPasswd, String MobileMachineInfo,
							  int ptype, String client_id, String InputZhlb) {
		// Same as LoginMsgZx except that the caller's account type replaces the default "340".
		return LoginMsgZxEx(sUserName, "", strPasswd, "", MobileMachineInfo,
				ptype, client_id, TDXKEY_MMLOGIN, InputZhlb);
	}

	private int LoginMsgZxEx(String sUserName, String reserve1, String strVrcode,
							 String reserve2, String MobileMachineInfo, int ptype,
							 String client_id, int flag) {
		// Supplies "340" as the account type; only the MMLOGIN, YZMLOGIN and AUTOREG cases read
		// it.
		return LoginMsgZxEx(sUserName, reserve1, strVrcode, reserve2, MobileMachineInfo,
				ptype, client_id, flag, "340");
	}

	private int LoginMsgZxEx(String sUserName, String reserve1, String strVrcode,
							 String reserve2, String MobileMachineInfo, int ptype, String client_id,
							 int flag, String strInputZhlb) {
		// In the public version a user name that tdxStaticFuns.isPhone accepts is replaced by its
		// BlowfishUtil.encrypt form. That form is then used everywhere below, including
		// genMachineInfo.
		String encryptUserName = sUserName;
		// 判断是否是手机号码，如果是手机号码需要加密
		if (tdxAppFuncs.getInstance().isTDXPublicVer() && !TextUtils.isEmpty(sUserName)
				&& tdxStaticFuns.isPhone(sUserName)) {
			encryptUserName = BlowfishUtil.encrypt(BlowfishUtil.PREFIX,
					sUserName, BlowfishUtil.BLOWFISH_KEY, BlowfishUtil.BLOWFISH_SALT);
		}
		// 构造签名数据
		tdxJsonIXComm tempiXComm = new tdxJsonIXComm();
		// iXComm becomes the "tdx_attach" string; tempiXComm is the outer object passed to
		// LoginServer.
		tdxJsonIXComm iXComm = new tdxJsonIXComm();
		try {
			// Runs before any field is built, with the possibly encrypted name in both arguments.
			tdxAppFuncs.getInstance().genMachineInfo(encryptUserName, encryptUserName);
			SharedPreferences preferences = mContext.getSharedPreferences("SHARED_YHTINFO", 0);
			// OID and Session both come from the same SHARED_YHTINFO preferences and default to
			// "".
			String oid = preferences.getString("KEY_OID", "");

			iXComm.Add("PTYPE", "3");
			iXComm.Add("OID", oid);
			// PTOKEN stays "-1" unless the push override further down applies.
			iXComm.Add("PTOKEN", "-1");
			iXComm.Add("CHANNEL", "2");
			String session = preferences.getString("KEY_SESSION", "");
			iXComm.Add("Session", session);
			if(tdxAppFuncs.getInstance().isTDXPublicVer()){
				iXComm.Add("encFlg", "1");
			}

			// Token is sent for every login kind, whatever the flag.
			tempiXComm.Add("Token", strVrcode);
			switch (flag) {
				case TDXKEY_TOKENLOGIN:// Token登录
					iXComm.Add("LoginType", "2");
					tempiXComm.Add("InputZH", encryptUserName);
					break;
				case TDXKEY_MMLOGIN:// 手机号码+密码登录
					iXComm.Add("LoginType", "1");
					iXComm.Add("EncryptType", "1");
					tempiXComm.Add("InputZH", encryptUserName);
					tempiXComm.Add("InputZHLB", strInputZhlb);
					tempiXComm.Add("SSOMode", "2");
					break;
				case TDXKEY_YZMLOGIN:// 验证码登录
					iXComm.Add("LoginType", "3");
					tempiXComm.Add("SSOMode", "2");
					tempiXComm.Add("InputZH", encryptUserName);
					tempiXComm.Add("InputZHLB", strInputZhlb);
					break;
				case TDXKEY_SFLOGIN:
					iXComm.Add("LoginType", "5");
					break;
				case TDXKEY_SSOLOGIN: // 简单登录（手机号码+图形验证码）
					iXComm.Add("LoginType", "2");
					tempiXComm.Add("InputZH", encryptUserName);
					tempiXComm.Add("SSOMode", "9");  // 9 简单登录
					break;
				case TDXKEY_AUTOREG: // 自动注册登录
					iXComm.Add("LoginType", "2");
					tempiXComm.Add("SSOMode", "11"); // 11 自动开户
					tempiXComm.Add("InputZH", encryptUserName);
					tempiXComm.Add("InputZHLB", strInputZhlb);
					break;
				// An unknown flag adds no LoginType, but the request is still sent.
				default:
					break;
			}
			// Same override rule as NmLoginYht, but PTYPE is sent as a string, e.g. ptype 2 gives
			// "2".
			if (ptype != -1 && !TextUtils.isEmpty(client_id)) {
				iXComm.Add("PTYPE", "" + ptype);
				iXComm.Add("PTOKEN", client_id);
			}

			// In the public version MobileMachineInfo is read as a ';'-separated list. When it has
			// more than 4 fields and field index 3 passes isPhone, that field is encrypted and the
			// list rejoined. Example: "a;b;c;<phone>;e" has 5 fields and is changed, while a
			// 4-field string is left unchanged.
			String filterParams = MobileMachineInfo;
			// 加密MobileMachineInfo中第4项手机号后重新拼装
			if(tdxAppFuncs.getInstance().isTDXPublicVer() && !TextUtils.isEmpty(MobileMachineInfo)) {
				String[] params = MobileMachineInfo.split(";");
				if (params != null && params.length > 4) {
					String strPhone = params[3];
					if (!TextUtils.isEmpty(strPhone) && tdxStaticFuns.isPhone(strPhone)) {
						params[3] = BlowfishUtil.encrypt(BlowfishUtil.PREFIX,
								strPhone, BlowfishUtil.BLOWFISH_KEY, BlowfishUtil.BLOWFISH_SALT);
						filterParams = tdxStaticFuns.join(params, ";", 0, params.length);
					}
				}
			}

			// 构造签名数据
			AddParamEx(tempiXComm, iXComm, filterParams);

			// Added after AddParamEx, so InputQSID, CAPID and RandomStr routed into iXComm are
			// included in the attach string.
			tempiXComm.Add("tdx_attach",iXComm.GetJosnObj().toString());
			String strSign = tempiXComm.GetJosnObj().toString();
			int dwReqNo = 0;
			// Incremented before LoginServer runs, so every attempt, failed or not, uses a new
			// session name. mSzCurSession is not switched to it here.
			mCurSmId++;
			String szSession = YHT_SSSESSION_SM + mCurSmId;
			// Returns the request number (1 is logged as success), or -1 when building the JSON
			// fails.
			dwReqNo = mTdxSessionMgrProtocol.LoginServer(MSG_SITEID, szSession, strSign);
			if(dwReqNo == 1)
				tdxStaticFuns.Log("", "==MSG==Suc=SM=" + dwReqNo);
			else
				tdxStaticFuns.Log("", "==MSG==Fail=SM=" + dwReqNo);
			return dwReqNo;
		} catch (JSONException e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * Parses strSign as a JSON object and copies every key with optString, so non-string values
	 * become their text. InputQSID, CAPID and RandomStr go to limitComm (the attach object) and
	 * all other keys go to tempComm. Example: {"InputQSID":"x","A":"y"} puts InputQSID in
	 * limitComm and A in tempComm. A string that is not a JSON object adds nothing. Null or empty
	 * input returns at once.
	 */
	protected void AddParamEx(tdxJsonIXComm tempComm, tdxJsonIXComm limitComm, String strSign) {
		if(tempComm == null || strSign == null || strSign.isEmpty())
			return;
		String strKey, strVal;
		try {
			JSONObject dataObj = new JSONObject(strSign);
			Iterator<String> sIterator = dataObj.keys();
			while (sIterator.hasNext()) {
				strKey = sIterator.next();
				strVal = dataObj.optString(strKey);
				if(TextUtils.equals(strKey, "InputQSID") || TextUtils.equals(strKey, "CAPID")
				   || TextUtils.equals(strKey, "RandomStr")){
					limitComm.Add(strKey, strVal);
				}else
					tempComm.Add(strKey, strVal);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/*
	 * 查询消息内容
	 */
	public int CMSClientPMContent(String sUserName, String msg_id,
			Object userData) {
		// Like the other request helpers below: it adds fields to a tdxJsonIXComm and sends
		// GetArrayString() on mSzCurSession. It returns SendTqlData's result, or 0 without sending
		// when a field cannot be added.
		tdxJsonIXComm iXComm = new tdxJsonIXComm();
		try {
			iXComm.Add("msg_id", msg_id);
			return mTdxSessionMgrProtocol.SendTqlData(mSzCurSession,
					"CMS.ClientPMContent",
					iXComm.GetArrayString(), sUserName, userData);
		} catch (JSONException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 获取已订阅的栏目信息
	 *
	 * @param sUserName 统一用户名
	 * @param userData 用户自定义数据
	 */
	public int CMSGetSubColumns(String sUserName, Object userData) {
		tdxJsonIXComm iXComm = new tdxJsonIXComm();
		try {
			// r_account is always sent empty.
			iXComm.Add("r_account", "");
			return mTdxSessionMgrProtocol.SendTqlData(mSzCurSession,
					"CMS:GetSubColumns", iXComm.GetArrayString(), sUserName, userData);
		} catch (JSONException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 获取客户未读消息数量
	 * @param sUserName 统一用户名
	 * @param columns 栏目列表JSON数组
	 * @param total total
	 * @param userData 用户自定义数据
	 */
	public int CMSQueryMsgCount(String sUserName, String columns,
			String total, Object userData) {
		tdxJsonIXComm iXComm = new tdxJsonIXComm();
		try {
			// columns must be a JSON array string. Anything else throws JSONException, so 0 is
			// returned and nothing is sent.
			iXComm.Add("columns", new JSONArray(columns));
			iXComm.Add("total", total);
			return mTdxSessionMgrProtocol.SendTqlData(mSzCurSession,
					"CMS:QueryMsgCount", iXComm.GetArrayString(), sUserName, userData);
		} catch (JSONException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 删除栏目
	 * @param sUserName 统一用户名
	 * @param columnID 栏目id
	 * @param userData 用户自定义数据
	 */
	public int DelColumn(String sUserName, String columnID, Object userData) {
		tdxJsonIXComm iXComm = new tdxJsonIXComm();
		try {
			iXComm.Add("col_id", columnID);
			return mTdxSessionMgrProtocol.SendTqlData(mSzCurSession,
					"CMS:DelColumn", iXComm.GetArrayString(), sUserName, userData);
		} catch (JSONException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/*
	 * 删除消息
	 */
	public int DelColumnMsg(String sUserName, String requestJson,
			Object userData) {
		tdxJsonIXComm iXComm = new tdxJsonIXComm();
		try {
			// The caller's requestJson is sent as given.
			return mTdxSessionMgrProtocol.SendTqlData(mSzCurSession,
					"CMS:ClientDelMsg", requestJson, sUserName, userData);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 设置消息阅读标志
	 * @param sUserName 统一用户名
	 * @param msgID 消息id
	 * @param tag 标记
	 * @param userData 用户自定义参数
	 */
	public int CMSSetReadFlag(String sUserName, String msgID, String tag,
			Object userData) {
		tdxJsonIXComm iXComm = new tdxJsonIXComm();
		try {
			// Marks one message: msg_id with read_flag set to tag, and an empty r_account.
			iXComm.Add("r_account", "");
			iXComm.Add("msg_id", msgID);
			iXComm.Add("read_flag", tag);
			return mTdxSessionMgrProtocol.SendTqlData(mSzCurSession,
					"CMS.SetReadFlag", iXComm.GetArrayString(), sUserName, userData);
		} catch (JSONException e) {
			e.printStackTrace();
			return 0;
		}
	}

	public int CMSClientPMList(String sUserName, String count, String pos,
			String read, String column, Object userData, String Post) {
		tdxJsonIXComm iXComm = new tdxJsonIXComm();
		try {
			// count, column, pos and read are always sent; post only when it is non-empty.
			iXComm.Add("count", count);
			iXComm.Add("column", column);
			iXComm.Add("pos", pos);
			iXComm.Add("read", read);
			if (Post != null && (!Post.isEmpty()))
				iXComm.Add("post", Post);
			return mTdxSessionMgrProtocol.SendTqlData(mSzCurSession,
					"CMS.1022", iXComm.GetArrayString(), sUserName, userData);
		} catch (JSONException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 订阅 取消订阅 批量
	 *
	 * @param sUserName 统一用户名
	 * @param requestJson 订阅请求JSON
	 * @param userData
	 * @return
	 */
	public int CMSSubscribePL(String sUserName, String requestJson,
			Object userData) {
		// Batch form: requestJson goes out as given under the same function name as CMSSubscribe.
		return mTdxSessionMgrProtocol.SendTqlData(mSzCurSession,
				"CMS:Subscribe", requestJson, sUserName, userData);
	}

	/**
	 * 订阅 取消订阅
	 *
	 * @param sUserName 统一用户名
	 * @param columnID 栏目id
	 * @param tag 订阅标志
	 * @param strcomment strcomment
	 * @param seq seq
	 * @param userData userData
	 */
	public int CMSSubscribe(String sUserName, String columnID, String tag,
			String strcomment, String seq, Object userData) {
		tdxJsonIXComm iXComm = new tdxJsonIXComm();
		try {
			// Single-column form that builds the fields itself: col_id, subscribe flag, comment
			// and seq.
			iXComm.Add("r_account", "");
			iXComm.Add("col_id", columnID);
			iXComm.Add("subscribe", tag);
			iXComm.Add("comment", strcomment);
			iXComm.Add("seq", seq);
			return mTdxSessionMgrProtocol.SendTqlData(mSzCurSession,
					"CMS:Subscribe", iXComm.GetArrayString(), sUserName, userData);
		} catch (JSONException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 获取栏目列表
	 *
	 * @param sUserName 统一用户名
	 * @param begin_pos 起始位置
	 * @param pageSize 页面大小
	 * @param tag status_filter
	 * @param simpleInfo simple_info
	 * @param userData 用户自定义数据
	 */
	public int CMSGetColumns(String sUserName, String begin_pos,
			String pageSize, String tag, String simpleInfo, Object userData) {
		tdxJsonIXComm iXComm = new tdxJsonIXComm();
		try {
			// The caller's tag is sent as status_filter and simpleInfo as simple_info.
			iXComm.Add("begin_pos", begin_pos);
			iXComm.Add("page_size", pageSize);
			iXComm.Add("status_filter", tag);
			iXComm.Add("simple_info", simpleInfo);
			return mTdxSessionMgrProtocol.SendTqlData(mSzCurSession,
					"CMS:GetColumns", iXComm.GetArrayString(), sUserName, userData);
		} catch (JSONException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 *
	 * @param userName 用户名
	 * @param firstIndex 开始位置
	 * @param dataCount 页面大小
	 * @param userData 用户自定义数据
	 */
	public int CMSGetDjdlNews(String userName, String firstIndex,
			String dataCount, Object userData) {
		tdxJsonIXComm iXComm = new tdxJsonIXComm();
		try {
			// This request uses upper-case POS and COUNT keys, unlike the other list calls.
			iXComm.Add("POS", firstIndex);
			iXComm.Add("COUNT", dataCount);
			return mTdxSessionMgrProtocol.SendTqlData(mSzCurSession,
					"CMS.1036", iXComm.GetArrayString(), userName, userData);
		} catch (JSONException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 注册PUL客户
	 */
	public int PULregisterAccount(String sUserName, String phone, String atype,
			String strRandom, Object userData, int iFlag, String InputQSID) {
		tdxJsonIXComm iXComm = new tdxJsonIXComm();
		try {
			// BTYPE and ATYPE go out as ints. With iFlag 0, the atype argument is sent as APASD.
			// Any other iFlag sends AUTOLOGIN 1 with InputQSID as MACHINEID instead. YZM is sent
			// in both branches.
			iXComm.Add("BTYPE", 300);
			iXComm.Add("ATYPE", 340);
			iXComm.Add("AID", phone);
			if (iFlag == 0)// PWD
			{
				iXComm.Add("YZM", strRandom);
				iXComm.Add("APASD", atype);
			} else {
				iXComm.Add("YZM", strRandom);
				iXComm.Add("AUTOLOGIN", 1);
				iXComm.Add("MACHINEID", InputQSID);
			}
			return mTdxSessionMgrProtocol.SendTqlData(mSzCurSession,
					"PUL.register_account", iXComm.GetArrayString(), sUserName,
					userData);
		} catch (JSONException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * PUL检查密码
	 */
	public int CheckPassword(String sUserName, String phone, String atype,
			Object userData) {
		tdxJsonIXComm iXComm = new tdxJsonIXComm();
		try {
			// The atype argument is sent as APASD, next to the fixed BTYPE 300 and ATYPE 340.
			iXComm.Add("BTYPE", 300);
			iXComm.Add("ATYPE", 340);
			iXComm.Add("AID", phone);
			iXComm.Add("APASD", atype);
			return mTdxSessionMgrProtocol.SendTqlData(mSzCurSession,
					"PUL.check_password", iXComm.GetArrayString(), sUserName,
					userData);
		} catch (JSONException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * PUL更改密码
	 */
	public int PULchangePassword(String sUserName, String phone,
			String oldpassword, String newpassword, String strBCZH,
			String tag_password, String strPWDValue, Object userData) {
		tdxJsonIXComm iXComm = new tdxJsonIXComm();
		try {
			iXComm.Add("BTYPE", 300);
			iXComm.Add("ATYPE", 340);
			iXComm.Add("AID", phone);
			// strBCZH goes out as XGFS, tag_password as YZM and strPWDValue as YZZH.
			iXComm.Add("OPWD", oldpassword);
			iXComm.Add("NPWD", newpassword);
			iXComm.Add("XGFS", strBCZH);
			iXComm.Add("YZM", tag_password);
			iXComm.Add("YZZH", strPWDValue);

			return mTdxSessionMgrProtocol.SendTqlData(mSzCurSession,
					"PUL.change_password", iXComm.GetArrayString(), sUserName,
					userData);
		} catch (JSONException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * PUL重设密码
	 */
	public int PULResetPassword(String sUserName, String phone,
			String password, String yzm, String machineID, Object userData) {
		tdxJsonIXComm iXComm = new tdxJsonIXComm();
		try {
			iXComm.Add("BTYPE", 300);
			iXComm.Add("ATYPE", 340);
			iXComm.Add("AID", phone);
			// The password, code and machine id are sent as APASD, YZM and MACHINEID.
			iXComm.Add("APASD", password);
			iXComm.Add("YZM", yzm);
			iXComm.Add("MACHINEID", machineID);

			return mTdxSessionMgrProtocol.SendTqlData(mSzCurSession,
					"PUL.reset_password", iXComm.GetArrayString(), sUserName,
					userData);
		} catch (JSONException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 发送手机验证码
	 */
	public int SMSSendYZM(String sUserName, String szPhone, Object userData,
			String funcID, String bindoldphone) {
		tdxJsonIXComm iXComm = new tdxJsonIXComm();
		try {
			iXComm.Add("PHONE", szPhone);
			iXComm.Add("FUNCID", funcID);
			// TYPE is added only when bindoldphone is non-empty.
			if (bindoldphone!=null && !bindoldphone.isEmpty()) {
				iXComm.Add("TYPE", bindoldphone);
			}
			return mTdxSessionMgrProtocol.SendTqlData(mSzCurSession,
					"PUL.new_yzm", iXComm.GetArrayString(), sUserName,userData);
		} catch (JSONException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * check_yzm接口实现验证码校验和绑定新手机号
	 * @param sUserName
	 * @param phone
	 * @param random
	 * @param userData
	 * @return
	 */
	public int PULcheckYzm(String sUserName, String phone, String random, Object userData) {
		tdxJsonIXComm iXComm = new tdxJsonIXComm();
		try {
			// Here ATYPE is the string "340", and BFLAG is fixed at "1".
			iXComm.Add("ATYPE", "340");
			iXComm.Add("AID", phone);
			iXComm.Add("YZM", random);
			iXComm.Add("BFLAG", "1");
			return mTdxSessionMgrProtocol.SendTqlData(mSzCurSession,
					"PUL:check_yzm", iXComm.GetArrayString(), sUserName, userData);
		} catch (JSONException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * PUL连接账号
	 */
	public int PULconnectAccount(String sUserName, String qsid, String ryyb,
			String atype, String aid, String pswd, String loginyyb,
			String realyyb, String opt, String sid, String acclist,
			Object userData) {
		tdxJsonIXComm iXComm = new tdxJsonIXComm();
		try {
			// ryyb is sent as BD_LOGININFO, and BD_BTYPE is fixed at "0".
			iXComm.Add("BD_QSID", qsid);
			iXComm.Add("BD_BTYPE", "0");
			iXComm.Add("BD_ATYPE", atype);
			iXComm.Add("BD_AID", aid);
			iXComm.Add("BD_LOGININFO", ryyb);
			iXComm.Add("BD_PSWD", pswd);
			iXComm.Add("BD_LOGINYYB", loginyyb);
			iXComm.Add("BD_REALYYB", realyyb);
			iXComm.Add("OPT", opt);
			iXComm.Add("BD_SID", sid);
			iXComm.Add("BD_ACCLIST", acclist);
			return mTdxSessionMgrProtocol.SendTqlData(mSzCurSession,
					"PUL.connect_account", iXComm.GetArrayString(), sUserName,
					userData);
		} catch (JSONException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * PUL查询账号是否已经绑定过券商账户
	 */
	public int PULcgetZhConnect(String sUserName, String aid, String atype,
			String qsid, Object userData) {
		tdxJsonIXComm iXComm = new tdxJsonIXComm();
		try {
			// 判断是否是手机号码，如果是手机号码需要加密
			if (tdxAppFuncs.getInstance().isTDXPublicVer()
					&& TextUtils.equals(atype, "340")
					&& !TextUtils.isEmpty(aid) && tdxStaticFuns.isPhone(aid)) {
				aid = BlowfishUtil
						.encrypt(BlowfishUtil.PREFIX, aid,
								BlowfishUtil.BLOWFISH_KEY,
								BlowfishUtil.BLOWFISH_SALT);
				iXComm.Add("encFlg","1");
			}
			iXComm.Add("BTYPE", "300");
			iXComm.Add("ATYPE", atype);
			iXComm.Add("AID", aid);
			iXComm.Add("QSID", qsid);
			return mTdxSessionMgrProtocol.SendTqlData(mSzCurSession,
					"PUL.cget_zh_connect", iXComm.GetArrayString(), sUserName,
					userData);
		} catch (JSONException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 股票订阅/取消订阅
	 * @param sUserName
	 * @param StockCode
	 * @param StockType
	 * @param Name
	 * @param tag
	 * @param unsubtag
	 * @param userData
	 */
	public int CMSStockSubscribe(String sUserName, String StockCode,
			String StockType, String Name, String tag,
			String unsubtag, Object userData) {
		tdxJsonIXComm iXComm = new tdxJsonIXComm();
		try {
			// StockType is sent as set_code, tag as sub_flag and unsubtag as unsub_flag.
			iXComm.Add("r_account", "");
			iXComm.Add("stock_code", StockCode);
			iXComm.Add("set_code", StockType);
			iXComm.Add("stock_name", Name);
			iXComm.Add("sub_flag", tag);
			iXComm.Add("unsub_flag", unsubtag);
			return mTdxSessionMgrProtocol.SendTqlData(mSzCurSession,
					"CMS:StockSubscribe", iXComm.GetArrayString(), sUserName,
					userData);
		} catch (JSONException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 查询订阅列表
	 * @param sUserName
	 * @param tag
	 * @return
	 */
	public int CMSGetStockSubscribes(String sUserName, String tag, Object userData) {
		tdxJsonIXComm iXComm = new tdxJsonIXComm();
		try {
			iXComm.Add("r_account", "");
			// The caller's tag is sent as "flag".
			iXComm.Add("flag", tag);
			return mTdxSessionMgrProtocol.SendTqlData(mSzCurSession,
					"CMS:GetStockSubscribes", iXComm.GetArrayString(), sUserName,
					userData);
		} catch (JSONException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 订阅 取消订阅(云空间)
	 * @param sUserName
	 * @param requestJson 订阅请求JSON
	 * @param userData
	 */
	public int CMSSubscribe2(String sUserName, String requestJson, Object userData) {
		// requestJson is sent as given.
		return mTdxSessionMgrProtocol.SendTqlData(mSzCurSession,
				"CMS:Subscribe2", requestJson, sUserName, userData);
	}

	/**
	 * 云空间栏目订阅
	 * @param sUserName
	 * @param column_from 栏目来源
	 * @param userData
	 * @return
	 */
	public int CMSGetSubColumns2(String sUserName, String column_from, Object userData) {
		tdxJsonIXComm iXComm = new tdxJsonIXComm();
		try {
			iXComm.Add("r_account", "");
			// column_from is sent as col_from.
			iXComm.Add("col_from", column_from);
			return mTdxSessionMgrProtocol.SendTqlData(mSzCurSession,
					"CMS:GetSubColumns2", iXComm.GetArrayString(), sUserName,
					userData);
		} catch (JSONException e) {
			e.printStackTrace();
			return 0;
		}
	}

	public int CMSGetColumns2(String sUserName, String begin_pos,String page_size,
							  String status_filter,String col_from,
							  String simple_info, Object userData) {
		tdxJsonIXComm iXComm = new tdxJsonIXComm();
		try {
			// Column list filtered by col_from, paged by begin_pos and page_size.
			iXComm.Add("r_account", "");
			iXComm.Add("begin_pos", begin_pos);
			iXComm.Add("page_size", page_size);
			iXComm.Add("status_filter", status_filter);
			iXComm.Add("col_from", col_from);
			iXComm.Add("simple_info", simple_info);
			return mTdxSessionMgrProtocol.SendTqlData(mSzCurSession,
					"CMS:GetColumns2", iXComm.GetArrayString(), sUserName,
					userData);
		} catch (JSONException e) {
			e.printStackTrace();
			return 0;
		}
	}


	public int SetAllReadFlag(String sUserName, String column_from,String read_flag,
							  Object userData) {
		tdxJsonIXComm iXComm = new tdxJsonIXComm();
		try {
			// The column_from argument is sent under the key "column".
			iXComm.Add("column", column_from);
			iXComm.Add("read_flag", read_flag);
			return mTdxSessionMgrProtocol.SendTqlData(mSzCurSession,
					"CMS.1019", iXComm.GetArrayString(), sUserName,
					userData);
		} catch (JSONException e) {
			e.printStackTrace();
			return 0;
		}
	}

	public int SetReadFlag(String sUserName, String requestJson,Object userData) {
		tdxJsonIXComm iXComm = new tdxJsonIXComm();
		try {
			// requestJson is sent as given under the batch read-flag function.
			return mTdxSessionMgrProtocol.SendTqlData(mSzCurSession,
					"CMS.1018", requestJson, sUserName,
					userData);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}


	/**
	 * 第三方登录
	 * @param  sUserName 用户名
	 * @param param 参数（json形式）
	 * @param userData 自定义数据
	 * @return 方法执行结果
	 */
	public int ThdLoginLoginRedirectJSON(String sUserName, String param, Object userData) {
		tdxJsonIXComm iXComm = new tdxJsonIXComm();
		try {
			// The whole param JSON is sent as the string value of "flat", not merged into the
			// request.
			iXComm.Add("flat", param);
			return mTdxSessionMgrProtocol.SendTqlData(mSzCurSession,
					"ThdLogin:LoginRedirectJSON",iXComm.GetArrayString(), sUserName,userData);
		} catch (JSONException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 传递登录码到后台服务程序
	 * @param sUserName	用户标识
	 * @param accessToken	accesstoken串，或网站用户串
	 * @param openId	openid串
	 * @param flat	登录渠道
	 * @param userData	自定义数据
	 * @return 方法执行结果
	 */
	public int ThdLoginCallBackJSON(String sUserName, String accessToken, String openId, String flat, Object userData) {
		tdxJsonIXComm iXComm = new tdxJsonIXComm();
		try {
			// The token, openId and channel are sent as accessToken, openId and flat.
			iXComm.Add("accessToken", accessToken);
			iXComm.Add("openId", openId);
			iXComm.Add("flat", flat);
			return mTdxSessionMgrProtocol.SendTqlData(mSzCurSession,
					"ThdLogin:CallBackJSON",iXComm.GetArrayString(), sUserName,userData);
		} catch (JSONException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 申请SSO证书
	 * @param sUserName	用户标识
	 * @param tdxid	用户ID
	 * @param yyb	营业部标识
	 * @param zhlb	账户类别
	 * @param ssomode	 SSO模式
	 * @param userData	自定义数据
	 * @return 方法执行结果
	 */
    public int SSOapplysso(String sUserName, String tdxid,String yyb,String zhlb, String ssomode,Object userData) {
        tdxJsonIXComm iXComm = new tdxJsonIXComm();
        try {
            // SysSource, TimeOut and Reserve are always sent as empty strings.
            iXComm.Add("TDXID", tdxid);
            iXComm.Add("YYB", yyb);
            iXComm.Add("ZHLB",zhlb);
            iXComm.Add("SSOMode",ssomode);
            iXComm.Add("SysSource", "");
            iXComm.Add("TimeOut", "");
            iXComm.Add("Reserve","");
            return mTdxSessionMgrProtocol.SendTqlData(mSzCurSession,
                    "SSO:applysso",iXComm.GetArrayString(), sUserName,userData);
        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        }
    }

	/**
	 * 申请SN
	 */
	public int PULapplySN(String sUserName,Object userData) {
		// Sends an empty parameter object; no try block is needed because nothing is added.
		tdxJsonIXComm iXComm = new tdxJsonIXComm();
		return mTdxSessionMgrProtocol.SendTqlData(mSzCurSession,
				"PUL.apply_sn",iXComm.GetArrayString(), sUserName,userData);
	}

	/**
	 * Sends PHONEID, MACHINEID and BUSITYPE as given.
	 */
	public int PULComfirmBindJson(String sUserName, String PHONEID, String MACHINEID, String BUSITYPE, Object userData) {
		tdxJsonIXComm iXComm = new tdxJsonIXComm();
		try {
			iXComm.Add("PHONEID", PHONEID);
			iXComm.Add("MACHINEID", MACHINEID);
			iXComm.Add("BUSITYPE", BUSITYPE);
			return mTdxSessionMgrProtocol.SendTqlData(mSzCurSession,
					"PUL.try_bind",iXComm.GetArrayString(), sUserName,userData);
		} catch (JSONException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 向后台发送TQL协议系数据。
	 */
	public int SendTqlData(String FunName, String Params,
			String SessionID, Object srcobj) {
		// Pass-through for callers that already have a function name and parameter string; only
		// the session is fixed to mSzCurSession.
		return mTdxSessionMgrProtocol.SendTqlData(mSzCurSession, FunName, Params, SessionID, srcobj);
	}

	/**
	 * 向后台发送TQL协议系数据。
	 */
	public int SendTqlDataByJIXCommon(String FunName, String Params,
									  byte[] comData, String SessionID, Object srcobj) {
		// Builds a native structure from the Params text and the raw bytes. It wraps the returned
		// handle in JIXCommon and sends by that handle on the current session.
		long iXCommPtr = mTdxSessionMgrProtocol.CreateStructToNodeRead(Params, comData);
		JIXCommon pIXCommon = new JIXCommon(iXCommPtr);
		return mTdxSessionMgrProtocol.SendTqlDataByJIXComm(mSzCurSession, FunName, pIXCommon.GetIXCommonPtr(), SessionID,
                srcobj);
	}

	/**
	 * 向后台发送TQL协议系数据。
	 * @param pIXComm 发送的TQL数据包
	 */
	public int SendTqlDataByJIXCommon(String FunName, String Params,
									  JIXCommon pIXComm, String SessionID, Object srcobj) {
		// The packet is sent by its native handle; it must be non-null because GetIXCommonPtr is
		// called on it.
		return mTdxSessionMgrProtocol.SendTqlDataByJIXComm(mSzCurSession, FunName,
                pIXComm.GetIXCommonPtr(), SessionID, srcobj);
	}

	/**
	 * 向后台发送TaAPI协议数据。
	 */
	public int SendTaapiServiceReq(String CmdService, String CmdParams, Object obj,Object userData) {
		// TaAPI requests also go on the current session, with obj and userData passed on.
		return mTdxSessionMgrProtocol.SendTaapiServiceReq(mSzCurSession, CmdService, CmdParams, obj,userData);
	}

    /**
     * 查询交易账户绑定状态
     */
    public int SendQueryJyZhBd(String TYPE,String TRADEACC,
                                           String QSID,String userName, Object userData) {
        try {
            tdxJsonIXComm iXComm = new tdxJsonIXComm();
            // TYPE, TRADEACC and QSID are sent as given.
            iXComm.Add("TYPE", TYPE);
            iXComm.Add("TRADEACC", TRADEACC);
            iXComm.Add("QSID", QSID);

            return mTdxSessionMgrProtocol.SendTqlData(mSzCurSession, "PUL.jyzh_ztcx",
                    iXComm.GetArrayString(), userName, userData);
        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 子账户查询接口
     */
    public int SendLevel2GetUserProductBat(String in_u_no,String userName, Object userData) {
        try {
            tdxJsonIXComm iXComm = new tdxJsonIXComm();
            // Sends the single in_u_no field.
            iXComm.Add("in_u_no", in_u_no);

            return mTdxSessionMgrProtocol.SendTqlData(mSzCurSession, "Level2.GetUserProductBat", iXComm.GetArrayString(), userName, userData);
        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 第三方二维码访问验证接口
     */
    public int SendZxingIdQuery(String len,String userName, Object userData) {
        try {
            tdxJsonIXComm iXComm = new tdxJsonIXComm();
            // The len argument is sent as DataID.
            iXComm.Add("DataID", len);

            return mTdxSessionMgrProtocol.SendTqlData(mSzCurSession, "SHARE:queryclouddetail", iXComm.GetArrayString(), userName, userData);
        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        }
    }
    /**
     * 获取资金账户信息
     */
    public int SendJyZhBdPhone(String TYPE,String ACCOUNT,String QSID,
                               String PYYB,String ryyb,String LOGININFO,String ACCLIST,
							   String userName, String token, String OPT, Object userData) {
        try {
            tdxJsonIXComm iXComm = new tdxJsonIXComm();
            iXComm.Add("TYPE", TYPE);
            iXComm.Add("ACCOUNT", ACCOUNT);
            iXComm.Add("QSID", QSID);
            // TOKENTYPE is always "TDXSSO"; ryyb is sent as RYYB.
            iXComm.Add("TOKENTYPE", "TDXSSO");
            iXComm.Add("TOKEN", token);
            iXComm.Add("RYYB", ryyb);
            iXComm.Add("LOGININFO", LOGININFO);
            iXComm.Add("ACCLIST", ACCLIST);
            iXComm.Add("OPT", OPT);

            return mTdxSessionMgrProtocol.SendTqlData(mSzCurSession, "PUL.jyzh_bd", iXComm.GetArrayString(), userName, userData);
        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns 0 when the push is empty, unparsable, live (type 5) or a repeat. It returns 1 when a
     * type 6, 7 or 4 push was handled, or a notification was posted. Only ordinary messages reach
     * MsgNotifier.
     */
    public int ResolverPushTxt(String pushMsg, JIXCommon iXCommon) {
		if (TextUtils.isEmpty(pushMsg)) {
			return 0;
		}
		String jsonSz = pushMsg;
		try {
			// Adds __ChannelInfo "14" to the raw text. If pushMsg is not JSON, the text stays
			// unchanged and the second parse below fails, returning 0.
			JSONObject jsonObj = new JSONObject(jsonSz);
			jsonObj.put("__ChannelInfo", "14");
			jsonSz = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Defaults kept when fields are missing; msgID is later overwritten with the "content"
		// field, which becomes the duplicate key.
		String msgident = "0";
		String msgLabel = "";
		String msgAbstract = "";
		String msgID = "0";
		String msgOpen = "";
		String rawData = jsonSz;
		String strReceiverID = "";
		String strReceiverType ="";
		JSONObject templetObj = null;

		try {
			// 解析生成消息
			JSONObject jsonObj = new JSONObject(rawData);
			// 消息类型
			
			// 类型为5 则是直播推送不弹出通知
			msgident = jsonObj.optString("type", "0");
			// Live pushes are forwarded as a "tdxLivePushMsg" subscription notification and return
			// before the duplicate list, so they are never recorded there.
			if (TextUtils.equals(msgident, "5")) {
				tdxAppFuncs.getInstance().SendSubscribeNotification("tdxLivePushMsg", rawData);
				return 0;
			}
			// 账号在其他设备登录提示
			if (msgident.equals("6")) {
				// The prompt is shown only with a root view and no pending prompt. Type 6 returns
				// 1 in every case, even when nothing is shown.
				if(tdxAppFuncs.getInstance().GetRootView() != null && !mLockError) {
					mLockError = true;
					// oem切换手机账号处理
					OemResultTemp result = new OemResultTemp<>();
					// Asks the proxy module to handle the account switch; its result callback
					// clears mLockError.
					String rest = tdxAppFuncs.getInstance().tdxQsHqProxyModuleActions(mContext, "OEMKEY_ZDYPHONE_AQRZ", "", null, result, new ITdxQsProxy.ITdxQsProxyResultListener() {
						@Override
						public void qsProxyResultListener(String s, String s1, String s2, Object o) {
							mLockError = false;
						}
					});
					// "#ProcessED#" means the proxy took over: no dialog is shown, and the lock
					// stays set until the proxy callback runs.
					if(!TextUtils.isEmpty(rest) && TextUtils.equals("#ProcessED#", rest)) {
						return 1;
					}
					// Falls back to a local dialog; pressing its button clears the lock.
					tdxAppFuncs.getInstance().GetRootView().tdxMessageBox(8192, "提示", "您的手机账号已在其他设备登录，如非本人操作，建议检查账号安全。", "确定", null, new UIDialogBase.tdxDialogClickListener() {
						@Override
						public void OnClickBtn(int i) {
							mLockError = false;
						}
					}, 0);
				}
				return 1;
			// 解析踢下线用户
			} else if(msgident.equals("7")) {
				// A type 7 push calls tdxSWL2_Kick with an empty JSON object. The callback only
				// logs, and any exception is printed before 1 is returned.
				try {
					JSONObject jsonObject = new JSONObject();
					tdxAppFuncs.getInstance().tdxFuncCall(null, "", "tdxSWL2_Kick", jsonObject.toString(), new tdxWebViewCtroller.tdxWebCallListener() {
						@Override
						public void onCallBackListener(String funcName, String json, int result, String val) {
							Log.e("zzy", result + ":" + val);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
				return 1;
			}
			
			// 标题
			msgLabel = jsonObj.optString("title", "");
			// 来源
			jsonObj.optString("source", "");
			// 摘要
			msgAbstract = jsonObj.optString("abstract", "");
			// 消息正文
			msgID = jsonObj.optString("content", "");
			
			jsonObj.optString("column", "");
			
			jsonObj.optString("sign", "");
			
			jsonObj.optString("category", "");
			// 编辑者
			jsonObj.optString("keyboarder", "");

			// "other" and "template" are themselves JSON encoded as strings.
			String strOther = jsonObj.optString("other", "");
			String strTemp = jsonObj.optString("template", "{}");
			templetObj = null;
			try {
				// An invalid template leaves templetObj null, so the tjd step below is skipped.
				templetObj = new JSONObject(strTemp);
			} catch (JSONException e) {
			}
			// "other" must be valid JSON, or the outer catch returns 0. Its "receiver" is one more
			// JSON string holding ID and TYPE.
			if(strOther != null && !strOther.isEmpty()) {
				JSONObject otherObj = new JSONObject(strOther);
				
				msgOpen = otherObj.optString("OPEN", "");
				
				strTemp = otherObj.optString("receiver", "");
				if(strTemp != null && !strTemp.isEmpty()) {
					JSONObject recObj = new JSONObject(strTemp);
					strReceiverID = recObj.optString("ID", "");
					strReceiverType = recObj.optString("TYPE", "");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		// --说明:同一条消息只显示一次--begin--
		//根据消息ID判断该条消息是否更新
		if (mMsgIdList != null) {
			// Duplicates are detected by the "content" value. Example: after one push with no
			// content is recorded as "", every later push without content returns 0.
			for (int i = 0; i < mMsgIdList.size(); i++) {
				if (msgID != null && mMsgIdList.get(i) != null && msgID.equals(mMsgIdList.get(i))){
					return 0;
				}
			}
			// Recorded before the type check, so type-4 pushes are also shown only once.
			mMsgIdList.add(msgID);
		}
		// --说明:同一条消息只显示一次--end--
		// 如果服务端是必达消息，则处理服务端的必达消息
		if (msgident.equals("4")) {
			// Type 4 goes to the root view's SendNotify with the raw JSON, and returns 1 even when
			// no root view exists.
			if (tdxAppFuncs.getInstance().GetRootView() != null)
				tdxAppFuncs.getInstance().GetRootView().SendNotify(1342177452, 0, rawData, 0L);
			return 1;
		} else {
			// Type "0" also refreshes the unread count, when a root view exists, before the
			// notification is posted.
			if (msgident.equals("0") && tdxAppFuncs.getInstance().GetRootView() != null) {
				//消息刷新逻辑
				tdxAppFuncs.getInstance().GetRootView().QueryMsgCount();
			}
			// The bundle holds every field parsed above plus the raw JSON, including the added
			// __ChannelInfo.
			Bundle bundle = new Bundle();
			bundle.putString(MSG_MSGID, msgID);
			bundle.putString("tdxmsg_msgtype", msgident);
			bundle.putString("tdxmsg_msgtitle", msgLabel);
			bundle.putString("tdxmsg_msgAbstract", msgAbstract);
			bundle.putString("tdxmsg_msgOtherID", strReceiverID);
			bundle.putString("tdxmsg_msgOtherType", strReceiverType);
			bundle.putString("tdxmsg_msgOpen", msgOpen);
			bundle.putString("tdxmsg_rawdata", rawData);
			// Template type "tjd" also passes the raw push to tdxFrameworkModule before the
			// notification, when that module is found.
			if(templetObj != null && TextUtils.equals(templetObj.optString("type", ""), "tjd")) {
				tdxModuleInterface tmi = tdxAppFuncs.getInstance().FindModuleInterfaceByName("tdxFrameworkModule");
				if(tmi != null)
					tmi.tdxSetModuleActions(mContext, "tdxSetTjdPushMsg", rawData, null, null);
			}
			// mMsgNotifier must have been created by SetSessionListener.
			mMsgNotifier.notify(bundle);
			return 1;
		}
    }

	/**
	 * Calling this again fetches the protocol object again, replaces the MsgNotifier and registers
	 * both listeners again.
	 */
	public void SetSessionListener() {
		mTdxSessionMgrProtocol = tdxTx.mtdxTxEngine.GetSessionMgrProtocol();
		mMsgNotifier = new MsgNotifier(mContext);
		// Every path of this listener returns 0, whatever it did with the push.
		tdxTx.mtdxTxEngine.RegistListenPushData(new tdxTxInterface.tdxTxOnPushDataListener() {
				@Override
				public int OnPushDataListener(String session, int PushType, String FuncName,
						String PushData, JIXCommon iXCommon) {
					String tag = "";
					if(iXCommon != null)
						tag = iXCommon.GetItemValueFromID(5324);
					tdxStaticFuns.Log("","==MSG==IMS==" + tag + "=PushType=" + PushType + "=FuncName=" + FuncName);
					// IMS-tagged pushes are read through GetCIXCommData and then forwarded whole
					// to OnRecTqlPushData.
					if(tag != null && tag.contains("IMS.")) {
						mTdxSessionMgrProtocol.GetCIXCommData(iXCommon.GetIXCommonPtr());
						iXCommon.GetFuncIDStr();
						if (mTdxMsgServiceMangagerLinster != null) {
							mTdxMsgServiceMangagerLinster.OnRecTqlPushData(session,
									PushType, FuncName, PushData, iXCommon);
						}
						return 0;
					} else {
						// Other pushes go to the listener in OEM mode, and otherwise to
						// ResolverPushTxt, whose return value is ignored.
						if(tdxAppFuncs.getInstance().IsOemMode()) {
							if(mTdxMsgServiceMangagerLinster != null)
								mTdxMsgServiceMangagerLinster.OnOemRecTqlPushData(session, PushType, FuncName, PushData, iXCommon);
						} else {
							ResolverPushTxt(PushData, iXCommon);
						}
					}
					return 0;
				}
			});
        tdxTx.mtdxTxEngine.RegistListenJyLogin(new tdxTxInterface.tdxJyLoginResultListener() {
			@Override
			public void onTdxJyLoginResult(int loginType, String subAccount, int result, String errInfo,
										   JIXCommon iXCommon) {
				// Forwards trade-login results unchanged when a listener is set.
				if(mTdxMsgServiceMangagerLinster != null) mTdxMsgServiceMangagerLinster.OnLoginReuslt(loginType, subAccount, result, errInfo, iXCommon);
			}
		});}

	public int OnNotify(int nNotifyType, int iParam1, int iParam2,
			String szParam3, String szFuncName) {
		// Returns 0 for every notification.
		return 0;
	}

	public static String ReadFile(File rFile) throws IOException {
		FileInputStream filein = null;
		try {
			filein = new FileInputStream(rFile);
			// Reads the file in one read call into a buffer sized from File.length(). The String
			// constructor decodes the bytes with the platform default charset.
			byte[] buf = new byte[(int) rFile.length()];
			filein.read(buf);
			return new String(buf);
		} finally {
			try {
				filein.close();
			} catch (Exception e) {
			}
		}
	}

	public void SetTdxMsgServiceMangagerLinster(
			tdxMsgServiceMangagerLinster mTdxMsgServiceMangagerLinster) {
		// Replaces any earlier listener; pass null to stop the forwarding.
		this.mTdxMsgServiceMangagerLinster = mTdxMsgServiceMangagerLinster;
	}

	// 上送deviceToken到服务器
	public int updateDeviceInfoPToken(String type, String ptoken, String oid, String channel,
										 String qsid, String randomStr, Object userData) {
		// Returns 1 without sending once the current session has been recorded. Sessions are
		// recorded only after SendTqlData returns more than 0, so a failed send is attempted again
		// on the next call.
		if(mUpdateDeviceSessions != null && mUpdateDeviceSessions.contains(mSzCurSession)) {
			return 1;
		}
		tdxJsonIXComm iXComm = new tdxJsonIXComm();
		try {
			iXComm.Add("pType", type);
			iXComm.Add("pToken", ptoken);
			iXComm.Add("oid", oid);
			// channel is sent as machineInfo, and randomStr goes in the argument where the other
			// helpers pass the user name.
			iXComm.Add("machineInfo", channel);
			iXComm.Add("qsid", qsid);
			int iResult = mTdxSessionMgrProtocol.SendTqlData(mSzCurSession,
					"JCMS.update_device_info", iXComm.GetArrayString(), randomStr, userData);
			if(mUpdateDeviceSessions == null) mUpdateDeviceSessions = new ArrayList<>();
			if(iResult > 0) {
				mUpdateDeviceSessions.add(mSzCurSession);
			}
			return iResult;
		} catch (JSONException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 查询多券商登录信息
	 * @param User
	 * @param machineInfo
	 * @param userData
	 * @return
	 */
	public int queryDqsLoginInfo(String User, String machineInfo, String channel, Object userData) {
		tdxJsonIXComm iXComm = new tdxJsonIXComm();
		try {
			// The machineInfo argument is sent as QSID and channel as hostType.
			iXComm.Add("QSID", machineInfo);
			iXComm.Add("hostType", channel);
			return mTdxSessionMgrProtocol.SendTqlData(mSzCurSession,
					"TdxOatd.queryDqsLoginInfo", iXComm.GetArrayString(), User, userData);
		} catch (JSONException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 取消用户预注销
	 * @param userName 用户名
	 * @param userData 回调信息
	 * @return
	 */
	public int DelPreOff(String userName, Object userData) {
		tdxJsonIXComm iXComm = new tdxJsonIXComm();
		try {
			// Sends an empty parameter object; any exception yields 0.
			return mTdxSessionMgrProtocol.SendTqlData(mSzCurSession,
                "JPUL:delPreOff", iXComm.GetArrayString(), userName, userData);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 用户预注销
	 *
	 * @param userName
	 *            用户名
	 * @param userData
	 * @param mobileNum
	 * @return
	 */
	public int PreLogOff(String userName, Object userData, String mobileNum) {
		tdxJsonIXComm iXComm = new tdxJsonIXComm();
		try {
			iXComm.Add("mobileNum", mobileNum);
			// oType is fixed at "1"; after an exception, control falls through to return 0.
			iXComm.Add("oType", "1");
			return mTdxSessionMgrProtocol.SendTqlData(mSzCurSession,
					"JPUL:preLogOff", iXComm.GetArrayString(), userName, userData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 自选股同步 根据分组名称清除分组
	 *
	 * @param userName 用户名
	 * @return
	 */
	public int clearZxg(String userName, Object userdata, String Title) {
		// An empty title returns -1 without sending. DataType 3 and the title select the group to
		// delete.
		if (TextUtils.isEmpty(Title)) {
			return -1;
		}
		tdxJsonIXComm iXComm = new tdxJsonIXComm();
		try {
			iXComm.Add("DataType", 3);
			iXComm.Add("Title", Title);
			return mTdxSessionMgrProtocol.SendTqlData(mSzCurSession,
					"JSHARE.deleteCloudDataByCondition", iXComm.GetArrayString(),
					userName, userdata);
		} catch (JSONException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 自选股同步 获取指定自选股信息
	 *
	 * @param userName 用户名
	 * @return
	 */
	public int queryZxgFzDataID(String userName, Object userdata, String tdxid, String Title) {
		// tdxid and Title are both required, or -1 is returned; DataType 3 and QueryType 57 are
		// fixed.
		if (TextUtils.isEmpty(tdxid) || TextUtils.isEmpty(Title)) {
			return -1;
		}
		tdxJsonIXComm iXComm = new tdxJsonIXComm();
		try {
			iXComm.Add("TDXID", tdxid);
			iXComm.Add("DataType", 3);
			iXComm.Add("QueryType", 57);
			iXComm.Add("Title", Title);
			return mTdxSessionMgrProtocol.SendTqlData(mSzCurSession,
					"SHARE.queryclouddetail", iXComm.GetArrayString(),
					userName, userdata);
		} catch (JSONException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 新古路径客户查询接口
	 * @param tdxid 用户名
	 * @param userData 自定义信息
	 * @return
	 */
	public int queryLimitByWithoutPul(String tdxid, String uno, Object userData) {
		// An empty uno returns -1 without sending; tdxid goes in the argument where other helpers
		// pass the user name.
		if (TextUtils.isEmpty(uno)) {
			return -1;
		}
		try {
			tdxJsonIXComm iXComm = new tdxJsonIXComm();
			iXComm.Add("uno", uno);
			return mTdxSessionMgrProtocol.SendTqlData(mSzCurSession,
					"JLEVEL2.queryLimitByWithoutPul", iXComm.GetArrayString(), tdxid, userData);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
}
