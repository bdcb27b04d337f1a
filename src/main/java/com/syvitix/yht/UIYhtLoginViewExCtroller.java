/*
 * Runs account login for the message service by password, token or SMS code, and also handles
 * WeChat authorization, third-party account binding and the SMS-code countdown. The login methods
 * share mbLock to refuse a second attempt while one is in flight. Each registers a result listener
 * with the message service manager before sending, then reports progress through
 * MsgCallBackListener using the LOGIN_* codes. Replies to keyed requests arrive in OnRecTqlData
 * and are routed by the key string given when the request was sent. After a successful login the
 * listener stores account data in the manager and in SharedPreferences, may fetch and cache the
 * avatar, and may send a binding request whose reply produces LOGIN_OK. The SMS countdown runs on
 * a Timer whose state is changed under synchronized(this) and posts ticks to a caller's Handler.
 */
package com.syvitix.yht;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxProcessJy;
import com.syvitix.AndroidNew.wxapi.QQAuthActivity;
import com.syvitix.AndroidNew.wxapi.WBAuthActivity;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxMsgZx.MsgServiceManager;
import com.syvitix.tdxTx.tdxTxInterface;
import com.syvitix.tdxUtil.BlowfishUtil;
import com.syvitix.tdxUtil.tdxConvertEmojiWithStr;
import com.syvitix.tdxUtil.tdxJsonIXComm;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIYhtLoginViewExCtroller extends tdxTxInterface
{

	/**
	 * Keys passed as szkey when sending; OnRecTqlData compares against them to pick a handler, and
	 * the three redirect keys all go to ResolverAppId.
	 */
	public static final String SM_THDLOGINLOGINREDIRECTJSON_QQ   = "SM_THDLOGINLOGINREDIRECTJSON_QQ";
	public static final String SM_THDLOGINLOGINREDIRECTJSON_WX   = "SM_THDLOGINLOGINREDIRECTJSON_WX";
	public static final String SM_THDLOGINLOGINREDIRECTJSON_XLWB = "SM_THDLOGINLOGINREDIRECTJSON_XLWB";
	/**
	 * The reply to an SMS-code request carries this key and is parsed by ResolverSendYzm; an error
	 * reply also cancels the countdown.
	 */
	public static final String SM_UIYHTLOGINVIEW_SENDYZM         = "SM_UIYHTLOGINVIEW_SENDYZM";
	public static final String SM_UIYHTLOGINVIEWEX_CONNECTACCOUNT = "SM_UIYHTLOGINVIEWEX_CONNECTACCOUNT";

	/**
	 * Key for the user avatar request; its reply is decoded and saved as a JPEG in OnRecTqlData.
	 */
	public static final String SM_THDLOGINLOGINSMGRTX  = "SM_THDLOGINLOGINSMGRTX";
	public static final String SM_THDLOGINLOGINDEFAULTGRTX  = "SM_THDLOGINLOGINDEFAULTGRTX";

	/**
	 * Codes sent to MsgCallBackListener: LOGIN_ING just before a request is sent, LOGIN_BACK when
	 * a result arrives or sending fails, LOGIN_OK after a successful login or binding.
	 */
	public final static int LOGIN_ING = 1;// 登录中
	public final static int LOGIN_BACK = 2;// 登录返回
	public final static int LOGIN_OK = 3;// 登录返回（OK）
	public final static int LOGIN_FAIL = 4;// 登录错误返回

	/**
	 * True from just before a login request is sent until its result listener runs or the send
	 * returns a negative ID; while set, every login entry point shows a toast and returns.
	 */
	private boolean mbLock = false;
	private MsgCallBackListener mCallBackListener = null;
	/**
	 * Account and password of the latest attempt; the result listener reads mszYhtZh and mszYhtMm
	 * when it builds the account info, so they must still hold the values of the request in
	 * flight.
	 */
	private String mszYhtMm = "";
	private String mszYhtZh = "";
	private String mszYhtYzm = "";
	private IWXAPI mWxApi = null;
	private Context mContext;
	private String mSzAppid_WX;// 微信APPID
	private Handler mHandler = null;
	/**
	 * Countdown state shared with the timer thread. mCount equal to MAX_TIME means no countdown is
	 * running, and YzmOnClick starts one only in that state.
	 */
	private Timer mTimer = null;
	/**
	 * Countdown length in seconds from config DXZCSJ, default 120; a value below 1 is replaced by
	 * 120.
	 */
	public int MAX_TIME = 0;
	private int mCount = 0;
	/**
	 * Message.what values the countdown posts to the Handler given to YzmOnClick; HANDLER_TIMER
	 * carries the remaining seconds in arg1.
	 */
	public final int HANDLER_TIMER = 1;
	public final int HANDLER_OVER = 2;
	private tdxAndroidCore mtdxAndroidCore = null;
	private LoginTypeListener mLoginTypeListener;
	private OnTimerCancelListener mOnTimerCancelListener;
	/**
	 * Set only by LoginByYzm; when true, a successful login also records phone bind info. It is
	 * cleared after every login result and when an SMS login fails to send.
	 */
	private boolean mQuFenLoginType = false;

	/**
	 * WeChat profile fields; the constructor sets each one to an empty string, so none starts as
	 * null.
	 */
	public static class UserInfo {
		UserInfo() {
			openid = "";
			nickname = "";
			sex = "";
			language = "";
			city = "";
			province = "";
			country = "";
			headimgurl = "";
			privilege = "";
			unionid = "";
		}
		public String openid;// 用户标识
		public String nickname;// 用户昵称
		String sex;// 性别
		public String language;// 语言
		String city;// 城市
		String province;// 省份
		String country;// 国家
		String headimgurl;// 头像地址
		String privilege;// 特权信息
		public String unionid;// 统一标识
	}

	/**
	 * Static, so it is shared by all controllers; BindSfzh reads unionid and nickname from it for
	 * bind type 310.
	 */
	@Deprecated private static UserInfo mWxUserInfo = null;
	@Deprecated
	public static void CleanWxUserInfo() {
		mWxUserInfo = null;
	}

	@Deprecated
	public static boolean SetWxUserInfo(String szJsonInfo) {
		if (TextUtils.isEmpty(szJsonInfo)) {
			return false;
		}
		String openid = "";
		String nickname = "";
		String sex = "";
		String language = "";
		String city = "";
		String province = "";
		String country = "";
		String headimgurl = "";
		String privilege = "";
		String unionid = "";

		try {
			JSONObject obj = new JSONObject(szJsonInfo);
			openid = obj.optString("openid", "");
			nickname = obj.optString("nickname", "");
			sex = obj.optString("sex", "");
			language = obj.optString("language", "");
			city = obj.optString("city", "");
			province = obj.optString("province", "");
			country = obj.optString("country", "");
			headimgurl = obj.optString("headimgurl", "");
			privilege = obj.optString("privilege", "");
			unionid = obj.optString("unionid", "");
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		mWxUserInfo = new UserInfo();
		mWxUserInfo.openid = openid;
		mWxUserInfo.nickname = nickname;
		mWxUserInfo.sex = sex;
		mWxUserInfo.language = language;
		mWxUserInfo.city = city;
		mWxUserInfo.province = province;
		mWxUserInfo.country = country;
		mWxUserInfo.headimgurl = headimgurl;
		mWxUserInfo.privilege = privilege;
		mWxUserInfo.unionid = unionid;

		return true;
	}

	/**
	 * Creates the IWXAPI here, so the redirect fallback in WxLogin runs only when creation gives
	 * null. mCount starts equal to MAX_TIME, which marks the countdown as idle.
	 */
	public UIYhtLoginViewExCtroller(Context context) {
		this.mContext = context;
		this.mtdxAndroidCore = tdxAppFuncs.getInstance().GetTdxAndroidCore();
		this.mHandler = tdxAppFuncs.getInstance().GetHandler();
		this.mSzAppid_WX = tdxAppFuncs.getInstance().GetQsCfgStringFrame("APPIDWX", "");
		this.mWxApi = WXAPIFactory.createWXAPI(mContext, mSzAppid_WX, true);
		this.MAX_TIME = tdxAppFuncs.getInstance().GetQsCfgIntFrame("DXZCSJ", 120);
		if (MAX_TIME < 1) {
			MAX_TIME = 120;
		}
		this.mCount = this.MAX_TIME;
	}

	/**
	 * Returns -1 when there is no message service manager; otherwise returns an ID the manager
	 * generates with this controller passed in, which the send calls then use.
	 */
	public int GenServiceSendID()		//获取消息ID
	{
		if(tdxAppFuncs.getInstance().GetMsgServiceManager()==null) return -1;
		return tdxAppFuncs.getInstance().GetMsgServiceManager().GenReqObjID(this);
	}

	/**
	 * Asks the server for the login redirect of a platform, using tqlName as the reply key; it
	 * does nothing when the manager or its send-data manager is missing.
	 */
	public void GetAppID(String tqlName, String plat)
	{
		if(tdxAppFuncs.getInstance().GetMsgServiceManager()==null) return;
		if(tdxAppFuncs.getInstance().GetMsgServiceManager().GetSendDataManager()==null) return;
		try
		{
			tdxAppFuncs.getInstance().GetMsgServiceManager().ThdLoginLoginRedirectJSON(tqlName,plat,GenServiceSendID());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void OnRecTqlData(String funcName, String ixTql, int nRet,
			String szData, String szkey, JIXCommon jixCommon)
	{
		super.OnRecTqlData(funcName, ixTql, nRet, szData, szkey, jixCommon);
		// Any nonzero result returns here; for an SMS-code send the countdown is cancelled first.
		if(nRet != 0)
		{
			if (SM_UIYHTLOGINVIEW_SENDYZM.equals(szkey))
				TimerCancel();
			tdxAppFuncs.getInstance().ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("返回数据错误。"));
			return;
		}
		if(szkey.equals(SM_THDLOGINLOGINREDIRECTJSON_QQ)
				||szkey.equals(SM_THDLOGINLOGINREDIRECTJSON_WX)
				||szkey.equals(SM_THDLOGINLOGINREDIRECTJSON_XLWB))
		{
			ResolverAppId(szkey,szData);
		}
		else if (szkey.equals(SM_UIYHTLOGINVIEWEX_CONNECTACCOUNT))
		{
			ResolverBind(szData);
		}
		else if (szkey.equals(SM_THDLOGINLOGINSMGRTX)) {
			try {
				// Expected reply: a JSON array whose element 3 is itself a JSON array string, with
				// the Base64 image as its first element.
				JSONArray jsArrayKey = new JSONArray(szData);
				String szgrtxInfo = jsArrayKey.getString(3);
				JSONArray jsArraygrtxInfo = new JSONArray(szgrtxInfo);
				String szgrtxbase64 = jsArraygrtxInfo.getString(0);
				// An empty image string is skipped. Decode and file errors thrown here, including
				// IOException from saveBitmap, are caught below and only printed.
				if (szgrtxbase64.length() > 0 && tdxAppFuncs.getInstance().GetMsgServiceManager() != null) {
					Bitmap mGrtxBitmap = StringToBitmap(szgrtxbase64);
					saveBitmap(mGrtxBitmap, tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo().mszTdxId + ".jpg");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if (szkey.equals(SM_UIYHTLOGINVIEW_SENDYZM))
		{
			if(nRet != 0)
			{
				TimerCancel();
				tdxAppFuncs.getInstance().ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("返回数据错误。"));
			}
			else
				ResolverSendYzm(szData);
		}
	}

	/**
	 * Decodes Base64 and then the image bytes; BitmapFactory gives null for bytes that are not an
	 * image, so compress in saveBitmap then throws and the caller's catch absorbs it.
	 */
	private Bitmap StringToBitmap(String string) {
		byte[] decodedString = Base64.decode(string, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
	}

	/**
	 * Saves under GetNewImFile() + "yhtimage/", creating the folder first if needed.
	 */
	private void saveBitmap(Bitmap mBitmap, String file) throws IOException {
		String yhtImgPath = tdxAppFuncs.getInstance().GetNewImFile()+ "yhtimage/";
		File dir = new File(yhtImgPath);
		if(!dir.exists()) {
			//如果目录不存在就创建一个目录
			dir.mkdirs();
		}

		File f = new File(yhtImgPath + file);
		// An existing file is never overwritten, so a cached avatar for a TDX id stays; the login
		// listener checks this same path before it requests the avatar.
		if (f.exists()) {
			return;
		}
		// The stream is closed in finally even when compress throws.
		BufferedOutputStream outstr = new BufferedOutputStream(new FileOutputStream(f));
		try {
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstr);
			outstr.flush();
		} finally {
			outstr.close();
		}
	}

	/**
	 * Parses the binding reply, whose element 0 is a status array [code, message]; a nonzero code
	 * shows a toast and withholds LOGIN_OK.
	 */
	public void ResolverBind(String szData)
	{
		String szDefInfo = "";
		try
		{
			JSONArray jsUserArray = new JSONArray(szData);
			szDefInfo = jsUserArray.optString(0,"");

			JSONArray jsKeyInfo = new JSONArray(szDefInfo);

			// optInt defaults to -1, so a status with no code counts as failure; for example
			// '["[0,\"ok\"]"]' gives nRet 0 and goes on to LOGIN_OK.
			int nRet = jsKeyInfo.optInt(0,-1);
			String szMsg = jsKeyInfo.optString(1,"");
			if(nRet != 0) //调用异常
			{
				tdxAppFuncs.getInstance().ToastTs("登陆成功,但绑定三方账号失败.");
				return;
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		// A JSON parse error also falls through to this call, so only an explicit nonzero code
		// stops the LOGIN_OK callback.
		CallBack(LOGIN_OK,"");
	}

	/**
	 * 解析重定向
	 */
	public void ResolverAppId(String szTql, String szData)
	{
		// Same status layout as ResolverBind; a nonzero code shows the server's message converted
		// by ConvertJT2FT.
		String szDefInfo = "";
		try
		{
			JSONArray jsUserArray = new JSONArray(szData);
			szDefInfo = jsUserArray.optString(0,"");

			JSONArray jsKeyInfo = new JSONArray(szDefInfo);

			int nRet = jsKeyInfo.optInt(0,-1);
			String szMsg = jsKeyInfo.optString(1,"");
			if(nRet != 0) //调用异常
			{
				tdxAppFuncs.getInstance().ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT(szMsg));
				return;
			}
			String szUserInfo = jsUserArray.optString(3,"");
			JSONArray jsUserinfoArray = new JSONArray(szUserInfo);
			String szAppId = jsUserinfoArray.optString(0,"");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * A nonzero status cancels the countdown so the user can ask for a code again; a parse error
	 * does neither, so the countdown keeps running.
	 */
	public void ResolverSendYzm(String szUserInfo)
	{
		String szDefInfo = "";
		try {
			JSONArray jsUserArray = new JSONArray(szUserInfo);
			szDefInfo = jsUserArray.optString(0,"");

			JSONArray jsKeyInfo = new JSONArray(szDefInfo);

			int nRet = jsKeyInfo.optInt(0,-1);
			String szMsg = jsKeyInfo.optString(1,"");
			if(nRet != 0) //调用异常
			{
				TimerCancel();
				tdxAppFuncs.getInstance().ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT(szMsg));
				return;
			}
			tdxAppFuncs.getInstance().ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("短信已发送，请注意查收！"));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	//创建wx实例
	public void CreateWxInstance(String appId)
	{
		if(mWxApi == null)
			mWxApi = WXAPIFactory.createWXAPI((Activity)mContext, appId, true);
	}

	//登录微信
	public void WxLogin()
	{
		if (mWxApi != null)
		{
			if (!mWxApi.isWXAppInstalled())
			{
				tdxAppFuncs.getInstance().ToastTs("请先安装微信应用");
				return;
			}
			if (mWxApi.getWXAppSupportAPI() < 0x22000001)
			{
				tdxAppFuncs.getInstance().ToastTs("请先登录微信应用");
				return;
			}
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "" + GenServiceSendID();
			mWxApi.sendReq(req);
		}
		else
		{
			GetAppID(SM_THDLOGINLOGINREDIRECTJSON_WX,"wx");
		}
	}
	/**
	 * Same as WxLogin() except that the caller supplies the auth state string.
	 */
	public void WxLogin(String txtId)
	{
		if (mWxApi != null) {
			if (!mWxApi.isWXAppInstalled()) {
				tdxAppFuncs.getInstance().ToastTs("请先安装微信应用");
				return;
			}
			if (mWxApi.getWXAppSupportAPI() < 0x22000001) {
				tdxAppFuncs.getInstance().ToastTs("请先登录微信应用");
				return;
			}
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = txtId;
			mWxApi.sendReq(req);
		}
		else
		{
			GetAppID(SM_THDLOGINLOGINREDIRECTJSON_WX,"wx");
		}
	}

	/**
	 * Checks run in this order: null arguments return with no message, then empty account, empty
	 * password, the lock, and the manager, each of which shows a toast.
	 */
	public void OnLoginClick(String szYhtZh, String szYhtMm) {
		if (szYhtZh == null || szYhtMm == null) {
			return;
		}
		mszYhtZh = szYhtZh;
		mszYhtMm = szYhtMm;
		if (mszYhtZh.length() == 0) {
			tdxAppFuncs.getInstance().ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("请输入账号！"));
			return;
		}
		if (mszYhtMm.length() == 0) {
			tdxAppFuncs.getInstance().ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("请输入密码！"));
			return;
		}
		if(mbLock)
		{
			tdxAppFuncs.getInstance().ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("正在登录..."));
			return;
		}
		if(tdxAppFuncs.getInstance().GetMsgServiceManager()==null || tdxAppFuncs.getInstance().GetMsgServiceManager().GetSendDataManager()==null)
		{
			tdxAppFuncs.getInstance().ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("服务器初始化，请稍后再试。"));
			return;
		}
		// The listener is registered before the request is sent, so it is in place when the result
		// is delivered.
		SetLoginReusltListener();
		mbLock = true;
		CallBack(LOGIN_ING,"");
		try {
			JSONObject Obligdate = new JSONObject();
			// The machine info is built from the account and password and sent under the
			// MobileMachineInfo key.
			String szLoginInfo = tdxAppFuncs.getInstance().genMachineInfo(mszYhtZh,mszYhtMm);
			Obligdate.put("MobileMachineInfo",szLoginInfo);
			//登陆数据请求
			int nLoginRet = tdxAppFuncs.getInstance().GetMsgServiceManager()
					.LoginMsgZx(mszYhtZh, mszYhtMm, Obligdate.toString(), mtdxAndroidCore.getDevId());
			// A negative return means the request was not sent, so the lock is released at once
			// because no result will arrive.
			if (nLoginRet < 0) {
				mbLock = false;
				CallBack(LOGIN_BACK,"");
				tdxAppFuncs.getInstance().ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("登陆请求发送失败。"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 手机token直接登陆
	 * @param szYhtZh 账号，为null时沿用当前账号
	 * @param szTdxToken 登录TOKEN
	 */
	public void LoginMsgZxByToken(String szYhtZh,String szTdxToken)
	{
		if(mbLock)
		{
			tdxAppFuncs.getInstance().ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("正在登录..."));
			return;
		}
		if(tdxAppFuncs.getInstance().GetMsgServiceManager()==null ||
				tdxAppFuncs.getInstance().GetMsgServiceManager()
						.GetSendDataManager()==null)
		{
			tdxAppFuncs.getInstance().ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("服务器初始化，请稍后再试。"));
			return;
		}
		SetLoginReusltListener();
		mbLock = true;
		try
		{
			if(szYhtZh != null)
				mszYhtZh = szYhtZh;
			JSONObject Obligdate = new JSONObject();
			String szLoginInfo = tdxAppFuncs.getInstance().genMachineInfo(mszYhtZh,szTdxToken);
			Obligdate.put("MobileMachineInfo",szLoginInfo);
			int nReqID = tdxAppFuncs
					.getInstance()
					.GetMsgServiceManager()
					.LoginMsgZxByToken("", szTdxToken,
							Obligdate.toString(),
							mtdxAndroidCore.getDevId());
			if (nReqID < 0) {
				mbLock = false;
				CallBack(LOGIN_BACK,"");
				tdxAppFuncs.getInstance().ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("登陆请求发送失败。"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true even when nothing was registered because the manager is missing. Each call
	 * creates a new listener object that captures this controller.
	 */
	public boolean SetLoginReusltListener()
	{
		if(tdxAppFuncs.getInstance().GetMsgServiceManager()==null || tdxAppFuncs.getInstance().GetMsgServiceManager()
				.GetSendDataManager()==null)
		{
			return true;
		}
		MsgServiceManager.LoginReusltListener reusltListener = new MsgServiceManager.LoginReusltListener()
		{
			@Override
			public void OnLoginReuslt(int nRet, String szMsg, int nReqID, String szTdxSession, JIXCommon jixCommon)
			{
				// The lock is released here, once a login result arrives, whatever the
				// result (a request that fails to send releases it at once).
				mbLock = false;
				CallBack(LOGIN_BACK,"");
				// Checked at two levels: nRet is the call result, and GetReturnNo() is the
				// server's result inside a successful call; each kind of failure shows its own
				// message.
				if (nRet == 0)
				{
					//登陆通信调用成功
					if(jixCommon.GetReturnNo()==0)
					{
						//tdx登陆数据处理
						tdxAppFuncs.getInstance().GetMsgServiceManager().SetLoginFlag(true, szTdxSession);
						MsgServiceManager.YhtZhInfo yhtZhInfo = tdxAppFuncs.getInstance().GetMsgServiceManager().GenYhtZhInfo(mszYhtZh, mszYhtMm);

						String szTdxId = jixCommon.GetItemValueFromKey("TDXID");
						String szZh = jixCommon.GetItemValueFromKey("ZH");
						String zhmc = jixCommon.GetItemValueFromKey("ZHMC");
						// ZH may arrive Blowfish-encrypted, marked by the prefix; it is decrypted
						// before it is stored.
						if (!TextUtils.isEmpty(szZh) && szZh.startsWith(BlowfishUtil.PREFIX))
						{
							szZh = BlowfishUtil.decrypt(BlowfishUtil.PREFIX, BlowfishUtil.BLOWFISH_KEY,szZh,BlowfishUtil.BLOWFISH_SALT);
						}
						String szToken = jixCommon.GetItemValueFromKey("Token");
						String szOID = jixCommon.GetItemValueFromKey("OID");
						int nHavePwd = jixCommon.GetItemFlagValueFromKey("HavePWD");
						String rightEx = jixCommon.GetItemValueFromKey("RightEx");

						yhtZhInfo.mszTdxId = szTdxId;
						yhtZhInfo.mszToken = szToken;
						yhtZhInfo.mszZhmc = zhmc;
						yhtZhInfo.mszSessionName = szTdxSession;
						yhtZhInfo.mszHavePwd = nHavePwd;
						yhtZhInfo.mszRightEx = rightEx;
						yhtZhInfo.SetZHAtype(jixCommon.GetItemValueFromKey("Remark"));

						tdxAppFuncs.getInstance().GetMsgServiceManager().SetYhtZhInfo(yhtZhInfo);
						// The avatar is requested only when no cached file exists for this TDX id.
						if (!tdxStaticFuns.isExist(tdxAppFuncs.getInstance().GetNewImFile()+ "yhtimage/" + tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo().mszTdxId + ".jpg"))
							GetSmGrzlTx();
						SharedPreferences info = mContext.getSharedPreferences
								("SHARED_YHTINFO", Context.MODE_PRIVATE);
						// Only after an SMS-code login: records the bind of phone number, device
						// MAC and TDX id.
						if (mQuFenLoginType) {
							tdxProcessJy.getInstance().SetPhoneBindInfo(mszYhtZh, tdxAppFuncs.getInstance().GetTdxAndroidCore().getDevMac(), szTdxId);
						}

						//保存优惠通登录返回的字段和值信息
						JSONArray yhtLoginInfoKey = new JSONArray();
						JSONArray yhtLoginInfoValue = new JSONArray();
						for (int i = 0; i < jixCommon.GetFieldNum(); i++) {
							yhtLoginInfoKey.put(jixCommon.GetFieldKeyAt(i));
							yhtLoginInfoValue.put(jixCommon.GetItemValue(i));
						}

						SharedPreferences.Editor editor = info.edit();
						editor.putString("KEY_SMTDXID", szTdxId);
						editor.putString("KEY_SMDLZH", tdxAppFuncs.getInstance().encryptYhtSmDlzh(szZh));
						editor.putString("KEY_OID",szOID);
						editor.putInt("KEY_SMHAVEPWD",nHavePwd);

						editor.putString("YhtLoginInfoKey", yhtLoginInfoKey.toString());
						//是否需要进行加密
						String yhtLoginInfoValueString = yhtLoginInfoValue.toString();
						// Encrypts only when config YHTINFOENCRYPT is 1 and the text is non-empty
						// and not already prefixed, which prevents encrypting it twice.
						if (1 == tdxAppFuncs.getInstance().GetQsCfgIntFrame("YHTINFOENCRYPT", 0)
								&& !TextUtils.isEmpty(yhtLoginInfoValueString)
								&& !yhtLoginInfoValueString.startsWith(BlowfishUtil.PREFIX))
						{
							yhtLoginInfoValueString = BlowfishUtil.encrypt(BlowfishUtil.PREFIX,yhtLoginInfoValueString,BlowfishUtil.BLOWFISH_KEY,BlowfishUtil.BLOWFISH_SALT);
						}
						editor.putString("YhtLoginInfoValue", yhtLoginInfoValueString);

						// An empty token is not written, so a token saved earlier is kept.
						if (szToken != null && szToken.length() > 0) {
							editor.putString("KEY_SMTOKEN", szToken);
						}
						editor.commit();

						// True means a binding request was sent and LOGIN_OK will come from
						// ResolverBind; false sends LOGIN_OK now.
						if (!BindSfzh())
							CallBack(LOGIN_OK,"");
					}
					else
					{
						String szErrmsg = jixCommon.GetErrmsg();
						tdxAppFuncs.getInstance().ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT(szErrmsg));
					}
				}
				else
					tdxAppFuncs.getInstance().ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT(szMsg));
				mQuFenLoginType = false;
			}
		};
		tdxAppFuncs.getInstance().GetMsgServiceManager().RegisterLoginReusltListener(reusltListener);
		return true;
	}

	/**
	 * Sends get_user_image with a new parameter object; the reply returns to OnRecTqlData under
	 * SM_THDLOGINLOGINSMGRTX.
	 */
	private void GetSmGrzlTx() {
		if(tdxAppFuncs.getInstance().GetMsgServiceManager()==null || tdxAppFuncs.getInstance().GetMsgServiceManager()
				.GetSendDataManager()==null)
		{
			return;
		}
		tdxJsonIXComm IxComm = new tdxJsonIXComm();
		try
		{
			tdxAppFuncs.getInstance().GetMsgServiceManager().SendTqlData("PUL:get_user_image",IxComm.GetArrayString(),SM_THDLOGINLOGINSMGRTX,GenServiceSendID());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Same request shape as GetSmGrzlTx, for the default images, with its own reply key.
	 */
	private void GetDefaultGrzlTx() {
		if(tdxAppFuncs.getInstance().GetMsgServiceManager()==null || tdxAppFuncs.getInstance().GetMsgServiceManager()
				.GetSendDataManager()==null)
		{
			return;
		}
		tdxJsonIXComm IxComm = new tdxJsonIXComm();
		try
		{
			tdxAppFuncs.getInstance().GetMsgServiceManager().SendTqlData("PUL:get_default_images",IxComm.GetArrayString(),SM_THDLOGINLOGINDEFAULTGRTX,GenServiceSendID());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * UNBIND_ATYPE picks the source of the third-party identity: 310 uses the static WeChat info,
	 * 320 the Weibo token and user info, 311 the QQ info. Any other type, missing info, a missing
	 * manager or an empty id returns false. True is returned once the connect call is attempted,
	 * even if it threw.
	 */
	public boolean BindSfzh()
	{
		int nAType = UISfUnbindView.UNBIND_ATYPE;
		String szName = "";
		String szUnionId = "";
		if(nAType == 310)		//wx绑定
		{
			if(mWxUserInfo == null)
				return false;
			else
			{
				szUnionId = mWxUserInfo.unionid;
				szName = mWxUserInfo.nickname;
			}
		}
		else if(nAType == 320) //xlwb绑定
		{
			if(null == WBAuthActivity.mAccessToken)
				return false;
			else
			{
				szUnionId = WBAuthActivity.mAccessToken.getUid();
				szName = WBAuthActivity.mWBUserInfo.userName;
			}
		}
		else if(nAType == 311) //qq绑定
		{
			if(QQAuthActivity.mQQuserInfo == null)
				return false;
			else
			{
				szUnionId = QQAuthActivity.mQQuserInfo.openid;
				szName = QQAuthActivity.mPersonalInfo.nickname;
			}
		}
		else
			return false;
		if(tdxAppFuncs.getInstance().GetMsgServiceManager()==null || tdxAppFuncs.getInstance().GetMsgServiceManager()
				.GetSendDataManager()==null)
			return false;
		if(szUnionId == null || szUnionId.length()<=0)
			return false;
		try
		{
			// The name is sent twice, once as given and once through the emoji conversion; "" +
			// szName turns null into "null".
			tdxAppFuncs.getInstance().GetMsgServiceManager().PULconnectAccount(SM_UIYHTLOGINVIEWEX_CONNECTACCOUNT,"",""+szName,""+nAType,szUnionId,"","","",
					"1",tdxConvertEmojiWithStr.getEmojiStr(szName),"",GenServiceSendID());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Uses the phone number that YzmOnClick stored in mszYhtZh; szYzm must not be null.
	 */
	public void LoginByYzm(String szYzm)
	{
		mszYhtYzm = szYzm;
		if(mszYhtYzm.length() == 0)	//验证码
		{
			tdxAppFuncs.getInstance().ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("请输入验证码！"));
			return;
		}
		if(mbLock)
		{
			tdxAppFuncs.getInstance().ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("正在登录..."));
			return;
		}
		if(tdxAppFuncs.getInstance().GetMsgServiceManager()==null || tdxAppFuncs.getInstance().GetMsgServiceManager()
				.GetSendDataManager()==null)
		{
			tdxAppFuncs.getInstance().ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("服务器初始化，请稍后再试。"));
			return;
		}
		SetLoginReusltListener();
		mbLock = true;
		CallBack(LOGIN_ING,"");
		try
		{
			// Set before sending so the result listener knows this was an SMS login; it is cleared
			// below if sending fails.
			mQuFenLoginType = true;
			JSONObject Obligdate = new JSONObject();
			// For this path the machine info is built from the account passed twice.
			String szLoginInfo = tdxAppFuncs.getInstance().genMachineInfo(mszYhtZh,mszYhtZh);
			Obligdate.put("MobileMachineInfo",szLoginInfo);
			int nReqID = tdxAppFuncs
					.getInstance()
					.GetMsgServiceManager()
					.LoginMsgZxByYzm(mszYhtZh, mszYhtYzm,Obligdate.toString(),mtdxAndroidCore.getDevId());
			if (nReqID < 0) {
				mbLock = false;
				mQuFenLoginType = false;
				CallBack(LOGIN_BACK,"");
				tdxAppFuncs.getInstance().ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("登陆请求发送失败。"));
			}
		}
		catch (Exception e)
		{
			try
			{
				e.printStackTrace();
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Starts a countdown and requests an SMS code, but only when idle (mCount == MAX_TIME);
	 * otherwise it asks the user to wait. A number shorter than 11 characters is rejected.
	 */
	public void YzmOnClick(final Handler handler, String szYhtZh)
	{
		mszYhtZh = szYhtZh;
		if (mCount == MAX_TIME)
		{
			if ((mszYhtZh.length()) < 11)
			{
				tdxAppFuncs.getInstance().ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("请输入正确的手机号码！"));
				return;
			}
			final Timer timer = new Timer();
			TimerTask task = new TimerTask()
			{
				@Override
				public void run()
				{
					int nCount;
					synchronized (UIYhtLoginViewExCtroller.this)
					{
						// A task whose timer has been replaced or cancelled returns without
						// touching mCount.
						if (mTimer != timer)
							return;
						nCount = --mCount;
					}
					tdxStaticFuns.Log("","==MSGT=="+nCount);
					// With MAX_TIME 120 the first tick posts HANDLER_TIMER with 119, and the 120th
					// tick posts HANDLER_OVER. The task does not stop at zero; only TimerCancel
					// returns the countdown to idle.
					if(nCount <= 0)
					{
						Message messageend = new Message();
						messageend.what = HANDLER_OVER;
						handler.sendMessage(messageend);
					}
					else
					{
						Message message = new Message();
						message.what = HANDLER_TIMER;
						message.arg1 = nCount;
						handler.sendMessage(message);
					}
				}
			};

			// The old timer is cancelled and the new one installed under the lock, so the
			// stale-timer check in run sees the change.
			synchronized (this)
			{
				if (mTimer != null)
				{
					mTimer.cancel();
				}
				mTimer = timer;
			}
			// The first tick comes after one second and then every second. The countdown starts
			// even if the request below is not sent because the manager is missing.
			timer.schedule(task,1000,1000);

			if(tdxAppFuncs.getInstance().GetMsgServiceManager()==null || tdxAppFuncs.getInstance().GetMsgServiceManager()
					.GetSendDataManager()==null)
			{
				return;
			}
			try
			{
				tdxAppFuncs.getInstance().GetMsgServiceManager().SMSSendYZM(SM_UIYHTLOGINVIEW_SENDYZM,mszYhtZh,Integer.valueOf(GenServiceSendID()),"PUL.login_by_yzm");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			tdxAppFuncs.getInstance().ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("请耐心等待!"));
		}
	}

	/**
	 * Resets the countdown to idle so YzmOnClick can start again, then calls the listener outside
	 * the lock, on the calling thread.
	 */
	public void TimerCancel()
	{
		synchronized (this)
		{
			if(mTimer != null)
			{
				mTimer.cancel();
			}
			mTimer = null;
			mCount = MAX_TIME;
		}
		if (mOnTimerCancelListener != null)
			mOnTimerCancelListener.timerCancel();
	}

	//登录回调
	public void CallBack(int nCode,String szData) {
		if (mCallBackListener != null)
			mCallBackListener.CallBack(nCode,szData);
	}

	// 设置监听
	public void SetMsgCallBackListener(
			MsgCallBackListener listener) {
		mCallBackListener = listener;
	}

	public void setOnTimerCancelListener(OnTimerCancelListener listener) {
		mOnTimerCancelListener = listener;
	}

	public void SetLoginTypeListener(LoginTypeListener listener) {
		mLoginTypeListener = listener;
	}

	// 回调
	public interface MsgCallBackListener {
		public void CallBack(int nCode,String szData);
	}

	public interface OnTimerCancelListener {
		public void timerCancel();
	}

	public interface LoginTypeListener{
		public int LoginType();
	}
}
