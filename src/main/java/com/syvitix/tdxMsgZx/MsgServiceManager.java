/*
 * Routes login and message-center requests either to an in-process FgYhtManager or to a bound
 * remote ITdxPushService. startBindService picks the path through mFgOrService, and every
 * forwarding method checks that flag again on each call. Callers register a reply target with
 * GenReqObjID and pass the returned integer along. Replies from the binder stub or from the
 * FgYhtManager listener callbacks take the target out of mMapSendObj by that id and hand the
 * result to it when it is a tdxTxInterface. Login results for "yht_session_nm" and for names
 * containing "yht_session_sm" rebuild the held YhtZhInfo, persist account data under
 * SHARED_YHTINFO and notify the registered listeners. Call startBindService first: until the
 * foreground manager exists or the service connects, the forwarding methods return -1.
 */
package com.syvitix.tdxMsgZx;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.ForegroundYht.FgYhtManager;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.pushclient.ITdxPushService;
import com.syvitix.pushclient.ITdxServiceCallBack;
import com.syvitix.pushclient.PushServiceShell;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxOemInterface.OemResultTemp;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTx.tdxTxInterface;
import com.syvitix.tdxUtil.BlowfishUtil;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxStaticFuns;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the FgYhtManager listener so that the foreground manager reports login results,
 * pushed data and request replies back into this object, where the same id lookup serves both
 * paths.
 */
public class MsgServiceManager implements FgYhtManager.tdxMsgServiceMangagerLinster {

	public static final String MSG_MSGABSTRACT 				= "tdxmsg_msgAbstract";

	public static final String MSG_MSGOPEN 					= "tdxmsg_msgOpen";

	public static final String MSG_MSGOTHERID 				= "tdxmsg_msgOtherID";
	
	public static final String MSG_MSGOTHERTYPE 			= "tdxmsg_msgOtherType";

	public static final String MSG_MSGTYPE 					= "tdxmsg_msgtype";
	
	public static final String MSG_MSGTITLE 				= "tdxmsg_msgtitle";
	
	public static final String MSG_RAWDATA 	   				= "tdxmsg_rawdata";
	
	public static final String MSG_CHECKTRADELOGIN          = "tdxmsg_checkTradeLogin";

	public static final int    KEY_BGFLAG                   = 1;
	public static final int    KEY_FGFLAG                   = 0;
	/**
	 * Key names for the SHARED_YHTINFO preferences file. Several paths below write the same keys
	 * as string literals, such as "KEY_OID", "KEY_SMTOKEN" and "KEY_NMDLZH", so renaming a
	 * constant here would split reads from writes.
	 */
	public static final String KEY_LOGINTYPE                = "KEY_LOGINTYPE";
	public static final String KEY_NMDLZH                   = "KEY_NMDLZH";
	public static final String KEY_NMTDXID                  = "KEY_NMTDXID";
	public static final String KEY_NMTOKEN                  = "KEY_NMTOKEN";
	public static final String KEY_OID                      = "KEY_OID";
	public static final String KEY_PARAMEX                  = "KEY_PARAMEX";
	public static final String KEY_SESSION                  = "KEY_SESSION";
	public static final String KEY_SMDLZH                   = "KEY_SMDLZH";
	public static final String KEY_SMHAVEPWD                = "KEY_SMHAVEPWD";
	public static final String KEY_SMTDXID                  = "KEY_SMTDXID";
	public static final String KEY_SMTOKEN                  = "KEY_SMTOKEN";
	public static final int    OBJREQID_PUSHMSG             = -123;
	public static final String SHARED_YHTINFO               = "SHARED_YHTINFO";
	
	private boolean 							mIsPushService 						= false;
	private FgYhtManager 						mFgPushManager 						= null;

	/**
	 * Null until onServiceConnected converts the binder. Every service-path call checks it for
	 * null and returns its default result when it is absent.
	 */
	public ITdxPushService            			mPushService 						= null;
	private Context  							mContext 							= null;
	/**
	 * Built the first time service mode starts, and replaced in OnLoginReuslt when a reconnect is
	 * needed. startService binds with whatever this holds at that moment, so it must be set before
	 * startService runs.
	 */
	private ServiceConnection         			mConnection 						= null;

	/**
	 * Static, so the counter is shared by every instance. It goes up by one per GenReqObjID call
	 * and wraps to negative values after Integer.MAX_VALUE calls.
	 */
	public static int      					    mObjSendID  						= 0;
	/**
	 * Maps request ids to the objects waiting for replies. A reply removes its entry when it
	 * claims it, and RemoveKeyByObject drops entries whose reply should be ignored.
	 */
	public HashMap<Integer,Object> 				mMapSendObj 						= new HashMap<Integer,Object>();

	public static final String  				TAG 								= "MSG_SERVICE";

	/**
	 * Set only through SetLoginFlag and SetTransitionSm. In foreground mode startBindService skips
	 * a new login while this is true and a manager exists.
	 */
	private boolean								mbLoginOk							= false;
	/**
	 * Starts as a placeholder account with an empty password field and is set to null by
	 * SetLoginFlag(false). SetYhtZhInfo cannot refill it once it is null; GenYhtZhInfo can.
	 */
	private YhtZhInfo							mYhtZhInfo							= null;

	private LoginReusltListener 				mLoginReusltListener				= null; 

	private OemLoginResultListener				mOemLoginResultListener				= null;

	private tdxTxInterface.tdxTxOnPushDataListener mTdxTxOnPushDataListener		= null;

	private OemOnPushDataListener               mOemOnPushDataListener              = null;

	private ArrayList<tdxPushServiceRecListener>  mTdxPushServiceRecListenerList    = new ArrayList<tdxPushServiceRecListener>();

	/**
	 * Key in the tdxSharedReferences store, not in SHARED_YHTINFO. It is written by saveYhtPhoneNo
	 * and read by getYhtPhoneNO.
	 */
	private static final String 				KEY_YHTPHONENO 						= "_yht_PhoneNo";

	// true: requests go through the foreground FgYhtManager, false: through the bound push service
	private Boolean                             mFgOrService                        = true;

	private String                              mCurServiceToken                    = "";

	/**
	 * Paths handed to startBindService. startService replaces them with the app's data paths
	 * unless the resource debug flag is set.
	 */
	private String 								mszParamRootPath 					= "";
	private String  							mszParamTmpPath 					= "";

	/**
	 * Push type and token set through SetThirdPushInfo, defaulting to -1 and "". They are
	 * forwarded with every foreground login call, so set them before starting a login.
	 */
	private int								    mCurPType							= -1;
	private String								mCurPToken							= "";
	/**
	 * Created on first use by IsDelPreOff or SetDelPreOff from whichever context is available at
	 * that time, then reused.
	 */
	private tdxSharedReferences 				mtdxSharedPreference 				= null;
	/**
	 * Only incremented. NmLoginReuslt retries while the count is below 2 after incrementing, so
	 * the first failure is retried once (1 < 2) and every later failure is not (2, 3, ... fail the
	 * test).
	 */
	private int                                 mNmFailCount                        = 0;

	/**
	 * Callback handed to the remote service in onServiceConnected. Its methods run on binder
	 * threads and turn the raw struct id and bytes into JIXCommon wrappers for the receivers.
	 */
	private ITdxServiceCallBack.Stub mTdxServiceCallBack = new ITdxServiceCallBack.Stub() {
		@Override
		public void OnRecTqlData(final String szSessionName, final String szTqlName, final int nErrFlag, final String szResult,
				final String szSendMark, final int nReqID, final String strStructID, final byte[] retdata) throws RemoteException {
			// Results arrive on a binder thread; dispatch them on the main handler
			tdxAppFuncs.getInstance().GetHandler().post(new Runnable() {
				@Override
				public void run() {
					// The wrapper is built inside the posted Runnable and deleted right after
					// dispatch, so a tdxTxInterface receiver must copy what it needs before it
					// returns.
					JIXCommon jIXCommon = new JIXCommon(tdxTx.mtdxTxEngine.GetSessionMgrProtocol()
							.CreateStructToNodeRead(strStructID, retdata));
					// Boxed only so the log line prints the id.
					Integer unReq = nReqID;
					// The int argument binds to the private overload, which removes the entry and
					// returns null when the id is unknown. A duplicate reply for the same id
					// therefore reaches nobody.
					Object objRec = MsgServiceManager.this.GetSendObjByID(nReqID);
					tdxStaticFuns.Log("", "==MSG==RECID:" + unReq + "=obj:" + objRec);
					if (objRec != null && objRec instanceof tdxTxInterface) {
						((tdxTxInterface) objRec).OnRecTqlData(szSessionName, szTqlName, nErrFlag, szResult, szSendMark, jIXCommon);
					}
					jIXCommon.delete();
				}
			});
		}

		@Override
		public void OnRecTqlPushData(String szSessionName, int nCheckCode, String szCon, String szResult, String strStructID, byte[] retdata) throws RemoteException {
			// Unlike OnRecTqlData, this runs directly on the binder thread and is not posted to
			// the main handler. The wrapper is deleted after dispatch, so listeners must not keep it.
			JIXCommon jIXCommon = new JIXCommon(tdxTx.mtdxTxEngine.GetSessionMgrProtocol()
					.CreateStructToNodeRead(strStructID, retdata));
			if (MsgServiceManager.this.mTdxTxOnPushDataListener != null) {
				MsgServiceManager.this.mTdxTxOnPushDataListener.OnPushDataListener(szSessionName, nCheckCode, szCon, szResult, jIXCommon);
			}
			jIXCommon.delete();
		}

		@Override
		public void OnTaapiServiceRec(int nErrFlag, String szErrmsg, String szReqId, String szRspData, int nReqId, int nObjReqId) throws RemoteException {
			// The primary id selects the receiver and removes its entry. The second id, nObjReqId,
			// is resolved separately and passed along as the receiver's context object.
			Object objRec = MsgServiceManager.this.GetSendObjByID(nReqId);
			tdxStaticFuns.Log("", "==MSG==RECID:" + nReqId + "=OnTaapiServiceRecObj:" + objRec);
			if (objRec != null && objRec instanceof tdxTxInterface) {
				((tdxTxInterface) objRec).OnTaapiServiceRec(nErrFlag, szErrmsg, szReqId, szRspData,
						tdxAppFuncs.getInstance().GetMsgServiceManager().GetSendObjByID(nObjReqId));
			}
		}

		@Override
		public void OnLoginReuslt(int nErrFlag, String szErrMsg, int nSessionType, String szSessionName, String strStructID, byte[] retdata) throws RemoteException {
		}
	};

	/**
	 * When true, login failure toasts are suppressed. The listener notifications still go out.
	 */
	private boolean 							mbHideToastFlag 					= false;
	public void SetHideToastFlag(boolean bHideToast) {
		mbHideToastFlag 							= bHideToast;
	}
	/**
	 * A non-empty value here makes YhtZhInfo.GetAccountList build its JSON from this value instead
	 * of from the login remark.
	 */
	protected String							mszZsNKH							= "";

	/**
	 * Set to true when a Sm login returns a non-zero number, which makes SendYhtAutoReg refuse.
	 * NmLoginYht sets it back to false once that refusal sends it to the anonymous login, so the
	 * following round may try auto-registration again.
	 */
	private boolean								mbYhtAutoRegFailedFalg				= false;

	public static final int FALG_SSO = 1;


	/**
	 * mLoginResultListerList is declared further down with a null initializer. Field initializers
	 * run before the constructor body whatever their position in the source, so the list created
	 * here is the one that remains.
	 */
	public MsgServiceManager(Context appcontext) {
		mContext 							= appcontext;
		mYhtZhInfo							= new YhtZhInfo("未登录","");
		mLoginResultListerList              = new ArrayList<FwLoginReusltListener>();
	}

	private UIViewBase.tdxViewOemListener mOemListener = null;
	public void SetOemListener(UIViewBase.tdxViewOemListener oemListener) {
		mOemListener                = oemListener;
	}

	/**
	 * Stores the values that each foreground login call forwards. Only logins started after this
	 * call carry them.
	 */
	public void SetThirdPushInfo(int ptype,String pToken){
		mCurPType=ptype;
		mCurPToken=pToken;
	}

	/**
	 * Delivers a result produced locally to the object waiting on nRecID, using "PROXY" as the
	 * session and tql names, error 0 and a null JIXCommon, so receivers on this path must accept a
	 * null wrapper. The id's entry is consumed.
	 */
	public void ProxyMsgByGenReqObjID(int nRecID, String szResult, String szSendMark) {
		Object objRec = GetSendObjByID(nRecID);
		tdxStaticFuns.Log("", "==MSG==PROXYID:" + nRecID + "=obj:" + objRec);
		if (objRec != null && objRec instanceof tdxTxInterface) {
			((tdxTxInterface) objRec).OnRecTqlData("PROXY", "PROXY", 0, szResult, szSendMark, null);
		}
	}
	/**
	 * Hands out consecutive ids: on a fresh process the first call returns 0 and the next returns
	 * 1. The same object may be registered under several ids at once.
	 */
	public synchronized int GenReqObjID(Object objValue) {
		int nReqID = mObjSendID;
		mObjSendID++;
		mMapSendObj.put(nReqID, objValue);
		tdxStaticFuns.Log("", "==MSG==GENID:" + nReqID + "=obj:" + objValue);
		return nReqID;
	}
	
	/**
	 * Returns early when the object is not in the map. Matching keys are collected first and
	 * removed after the loop, because removing from a HashMap while iterating its entry set throws
	 * ConcurrentModificationException. Matching uses objValue's equals.
	 */
	public synchronized void RemoveKeyByObject(Object objValue) {
		Boolean bRemove = !mMapSendObj.containsValue(objValue);
		if(bRemove == true)
			return;
		ArrayList<Integer> mArrInt = new ArrayList<Integer>();
		Iterator<Map.Entry<Integer, Object>> entries = mMapSendObj.entrySet().iterator();
		while (entries.hasNext()) {
			Map.Entry<Integer, Object> entry = entries.next();
			Integer nTempReqID = entry.getKey();
			Object objTemp = entry.getValue();
			if(objTemp.equals(objValue)) {
				mArrInt.add(nTempReqID);
			}
		}
		int nSize = mArrInt.size();
		for(int n=0;n<nSize;n++) {
			mMapSendObj.remove(mArrInt.get(n));
		}
	}

	/**
	 * Removes and returns the object registered under an Integer id. Any other argument, or an
	 * Integer with no entry, comes back unchanged: passing 5 with no entry for 5 returns the
	 * Integer 5, not null.
	 */
	public synchronized Object GetSendObjByID(Object objValue) {
		if(objValue instanceof Integer) {
			Integer nReqID = (Integer)objValue;
			if(mMapSendObj.containsKey(nReqID)) {
				Object obj = mMapSendObj.get(nReqID);
				mMapSendObj.remove(nReqID);
				tdxStaticFuns.Log("", "==MSG==REMID:" + nReqID + "=obj:" + obj);
				return obj;
			}
		}
		return objValue;
	}
	/**
	 * Used by the reply paths. Unlike the Object overload, it returns null for an unknown id, so a
	 * missing receiver is skipped rather than handed the id.
	 */
	private synchronized Object GetSendObjByID(int nRecID) {
		Integer nKey = nRecID;
		if(mMapSendObj.containsKey(nKey)) {
			Object obj = mMapSendObj.get(nKey);
			mMapSendObj.remove(nKey);
			tdxStaticFuns.Log("", "==MSG==REMID:" + nKey + "=obj:" + obj);
			return obj;
		}
		return null;
	}

	/**
	 * Binds PushServiceShell and passes the data and cache paths as intent extras. When either
	 * path is empty it marks the intent with ResDebugFlag and, if external storage is mounted,
	 * falls back to <external>/Android/<package>/user/ and /tmp/, creating both directories. If
	 * storage is not mounted, the empty paths are sent as they are.
	 */
	private void startService() {
		Intent intent = new Intent(mContext, PushServiceShell.class);
		if(!tdxAppFuncs.getInstance().GetResDebugFlag()) {
			mszParamRootPath = tdxAppFuncs.getInstance().GetUserDataPath();
			// A "/" is appended to the temp path but not to the data path.
			mszParamTmpPath = tdxAppFuncs.getInstance().GetUserTmpPath() + "/";
		}
		String szUserDataPath = mszParamRootPath;
		String szCachePath  = mszParamTmpPath;
		if (szUserDataPath == null || szUserDataPath.isEmpty() || szCachePath == null || szCachePath.isEmpty()) {
			intent.putExtra("ResDebugFlag", true);
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				String szExterPath = Environment.getExternalStorageDirectory() + "/Android/";
				szUserDataPath = szExterPath + mContext.getPackageName() + "/user/";
				szCachePath = szExterPath + mContext.getPackageName() + "/tmp/";
				CreateDir(szUserDataPath);
				CreateDir(szCachePath);
			}
		}
		intent.putExtra("UserRootPath",szUserDataPath);
		intent.putExtra("CachePath",szCachePath);
		intent.putExtra("Dyzx_Openflag",tdxAppFuncs.getInstance().GetDyzxOpenFlag());
		intent.putExtra("VersionInfo",tdxAppFuncs.getInstance().GetCurVersionString());
		// BIND_AUTO_CREATE starts the service if it is not running. The login then begins in
		// onServiceConnected, not here.
		mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
	}
	/**
	 * The result of mkdirs is not checked, so a directory that cannot be created shows up only
	 * later, when the service uses the path.
	 */
	protected void CreateDir(String szPath) {
		File file = new File(szPath);
		if(!file.exists()) {
			file.mkdirs();
		}
	}

	/**
	 * The parameter shadows the field of the same name, which is why the assignment goes through
	 * this. In foreground mode the manager is created once with this object as its listener, and
	 * LoginService(0) runs unless a login already succeeded. In service mode the connection is
	 * created once and startService binds again on every call. The paths are stored in both modes
	 * but are used only by startService.
	 */
	public void startBindService(String szRootPath, String szTmpPath, boolean mFgOrService) {
		mszParamRootPath 		= szRootPath;
		mszParamTmpPath 		= szTmpPath;
		if (mContext == null)
			return ;
		if(mMapSendObj == null) {
			mMapSendObj = new HashMap<Integer,Object>();
		}
		this.mFgOrService = mFgOrService;
		if(this.mFgOrService) {
			if(mFgPushManager != null && mbLoginOk) {
				return;
			}
			if(mFgPushManager == null) {
				mFgPushManager = new FgYhtManager(mContext);
				mFgPushManager.SetTdxMsgServiceMangagerLinster(this);
			}
			LoginService(0);
			return ;
		}
		
			if(mConnection == null) {
				mConnection = new ServiceConnection() {
					@Override
					public void onServiceDisconnected(ComponentName name) {
					}
					@Override
					public void onServiceConnected(ComponentName name, IBinder seviceBinder) {
						// If registering the callback fails, the error is logged and the login is
						// still attempted, but replies sent through the stub will then not reach
						// this object.
						mPushService = ITdxPushService.Stub.asInterface(seviceBinder);
						try {
							mPushService.registerCallback(mTdxServiceCallBack);
						} catch (RemoteException e) {
							tdxLogOut.e(TAG, "",e);
						}
						LoginService(1);
					}
				};
			}
			startService();
	}

	/**
	 * Unbinds only when a connection was ever created.
	 */
	public void stopService(){
		tdxStaticFuns.Log("", "==MSG==stopService==" + this);
		if (null != mContext && mConnection != null) {
			mContext.unbindService(mConnection);
		}
	}

	public ITdxPushService GetPushService() {
		return mPushService;
	}

	public FgYhtManager GetFgPushManager() {
		return mFgPushManager;
	}

	/**
	 * Returns the manager of whichever path is active, typed as Object; it may be null before
	 * startup.
	 */
	public Object GetSendDataManager() {
		if(mFgOrService) {
			return mFgPushManager;
		}
		return mPushService;
	}

	/**
	 * First quits the "yht_session_nm" session on the foreground manager whatever the mode, and
	 * clears the login flag and the held account info. It then quits the named session on the
	 * active path, sending "" for an empty name and skipping the quit for a null name, and finally
	 * starts a new anonymous login through NmLoginYht. Logging out of a Sm session therefore leads
	 * straight into an anonymous Nm login.
	 */
	public void QuiteSmYht(String szSessionName) {
		try {
			if(mFgPushManager != null){
				mFgPushManager.QuiteSession("yht_session_nm");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		SetLoginFlag(false,"");
			try {
				if(szSessionName != null) {
					if(szSessionName.isEmpty()) {
						if(mFgOrService) {
							if(mFgPushManager!=null) mFgPushManager.QuiteSession("");
						}else {
							if(mPushService!=null) mPushService.QuiteSession("");
						}
					}else {
						if(mFgOrService) {
							if(mFgPushManager != null ) mFgPushManager.QuiteSession(szSessionName);
						}else {
							if(mPushService != null) mPushService.QuiteSession(szSessionName);
						}
					}
				}
				NmLoginYht();
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	private void QuiteSmYht(){
		QuiteSmYht("");
	}


	/**
	 * type 0 logs in through the foreground manager, and any other value through the bound
	 * service. Outside OEM mode it reads the saved Sm token and decrypts the saved account, but it
	 * drops the token when an "OENYHTPHONENO" value is stored. With a token left, it sends a token
	 * login whose extra JSON carries only MobileMachineInfo. Otherwise, including every OEM-mode
	 * call, it falls back to the anonymous NmLoginYht for the same path.
	 */
	public void LoginService(int type) {
		String szZh             = "";
		String strToken         = "";
		if (!tdxAppFuncs.getInstance().IsOemMode()) {
			SharedPreferences sharedPreferences = mContext.getSharedPreferences(SHARED_YHTINFO, Context.MODE_PRIVATE);
			strToken = sharedPreferences.getString(KEY_SMTOKEN, "");
			String strZh = sharedPreferences.getString(KEY_SMDLZH, "");
			szZh        = tdxAppFuncs.getInstance().decryptYhtSmDlzh(strZh);

			String phoneNO = new tdxSharedReferences(mContext).getStringValue("OENYHTPHONENO");
			if (!TextUtils.isEmpty(phoneNO)) {
				strToken = "";
			}
			tdxLogOut.d("XXF", "strToken empty == " + TextUtils.isEmpty(strToken));
		}
		if (strToken != null && strToken.length() > 0) {
			try {
				JSONObject jsonObject = new JSONObject();
				// The machine info is derived from the decrypted account and the saved token; the
				// same pair is used again by updateDeviceInfoPToken.
				String MobileMachineInfo = tdxAppFuncs.getInstance().genMachineInfo(szZh,strToken);
				jsonObject.put("MobileMachineInfo", MobileMachineInfo);
				if (type == 0) {
					if (mFgPushManager != null)
						mFgPushManager.LoginMsgZxByToken("", strToken, jsonObject.toString(), mCurPType, mCurPToken);
				}else {
					try {
						if (mPushService != null)
							mPushService.LoginMsgZxByToken("", strToken, jsonObject.toString(),tdxAppFuncs.getInstance().GetTdxAndroidCore().getDevId());
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (type == 0) {
				NmLoginYht(true);
			}else {
				NmLoginYht(false);
			}
		}
	}

	/**
	 * Uses the path chosen by the last startBindService call.
	 */
	public void NmLoginYht() {
		NmLoginYht(mFgOrService);
	}

	/**
	 * Anonymous login keyed on a device id. SDK mode 3 with AUTOLOGINYHT set to 0 skips it
	 * entirely. The id is the device MAC, else the unique id, else the fixed fallback string, and
	 * only a non-fallback id is saved as KEY_NMDLZH. In foreground mode an auto-registration
	 * request is tried first, and the anonymous request is sent only when SendYhtAutoReg did not
	 * send anything. Every exception is caught and printed.
	 */
	public void NmLoginYht(boolean fgFlag) {
		if(tdxAppFuncs.getInstance().GetTdxAndroidCore().GetSDKMode() == 3){
			if ( tdxAppFuncs.getInstance().GetQsCfgIntFrame("AUTOLOGINYHT", 1) == 0) {
				return;
			}
		}

		try {
			SharedPreferences sharedPreferences = mContext.getSharedPreferences(SHARED_YHTINFO, Context.MODE_PRIVATE);

			String DevID = "";
			// When the core is null, DevID stays "" and is saved as "", because only the fallback
			// string is excluded from saving.
			tdxAndroidCore mTdxAndroidCore = tdxAppFuncs.getInstance().GetTdxAndroidCore();
			if(mTdxAndroidCore != null) {
				DevID = mTdxAndroidCore.getDevMac();
				if(TextUtils.isEmpty(DevID)) {
					DevID = mTdxAndroidCore.getTdxUniqueID(mContext);
				}
				if(TextUtils.isEmpty(DevID)) {
					DevID = "TDX88888888";
				}
			}
			String MobileMachineInfo = tdxAppFuncs.getInstance().genMachineInfo(DevID,DevID);


			if(!DevID.equals("TDX88888888")) {
				SharedPreferences.Editor mEditor = sharedPreferences.edit();
				mEditor.putString("KEY_NMDLZH",DevID);
				mEditor.commit();
			}
			if(fgFlag) {
				if(SendYhtAutoReg() == false) {
					mbYhtAutoRegFailedFalg 							= false;
					if(mFgPushManager != null)
						mFgPushManager.NmLoginYht(DevID, MobileMachineInfo, mCurPType, mCurPToken);
				}
			}else {
				if(mPushService != null)
					mPushService.NmLoginYht(DevID,MobileMachineInfo,mTdxAndroidCore.getDevId());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles the reply to the anonymous session. On success, SetLoginFlag(false) first clears the
	 * login flag and sets the held info to null; GenYhtZhInfo then creates fresh info, so the
	 * following SetYhtZhInfo sees a non-null holder. Reversing those two steps would leave the new
	 * info null. Reply items are read by numeric id here (1, 2, 3, 9) but OID is read by key.
	 */
	private void NmLoginReuslt(int nErrFlag,String szErrMsg,int nSessionType,String mszSessionName,JIXCommon jixCommon) {
		if (nErrFlag == 0) {
			int nReturnNo = jixCommon.GetReturnNo();
			if(nReturnNo == 0) {
				SetLoginFlag(false,"");
				String szTdxId = "";
				String szZh = "";
				String szZhmc = "";
				String szToken = "";
				String szOid = "";
				szTdxId = jixCommon.GetItemValueFromID(1);
				szZh = jixCommon.GetItemValueFromID(2);
				if(!TextUtils.isEmpty(szZh) && szZh.startsWith(BlowfishUtil.PREFIX))
					szZh = BlowfishUtil.decrypt(BlowfishUtil.PREFIX, BlowfishUtil.BLOWFISH_KEY, szZh, BlowfishUtil.BLOWFISH_SALT);
				szZhmc = jixCommon.GetItemValueFromID(3);
				szToken = jixCommon.GetItemValueFromID(9);
				szOid = jixCommon.GetItemValueFromKey("OID");
				// The account is passed as both the account and the password field.
				YhtZhInfo ythZhInfo= GenYhtZhInfo(szZh, szZh);
				ythZhInfo.mszTdxId 			= szTdxId;
				ythZhInfo.mszToken			= szToken;
				ythZhInfo.mszZhmc			= szZhmc;
				ythZhInfo.mszSessionName 	= mszSessionName;

				SetYhtZhInfo(ythZhInfo);
				SharedPreferences sharedPreferences = mContext.getSharedPreferences(SHARED_YHTINFO, Context.MODE_PRIVATE);
				String szOldOid = sharedPreferences.getString("KEY_OID", "");
				SharedPreferences.Editor mEditor = sharedPreferences.edit();
				mEditor.putString("KEY_NMTDXID", szTdxId);
				// The tdx id overwrites the device id that NmLoginYht stored under the same key
				// before the request.
				mEditor.putString("KEY_NMDLZH", szTdxId);
				mEditor.putString("KEY_NMTOKEN", szToken);
				mEditor.putString("KEY_OID", szOid);
				mEditor.commit();

				NotifyFwLoginReslut(nReturnNo,"",mszSessionName);

				// The OID listener hears about an OID here only when none was stored before this
				// login. Later logins with an OID already stored are reported only through
				// SetGetOidListener.
				if(szOldOid == null || szOldOid.isEmpty()) {
					if(mGetOidListener != null) {
						mGetOidListener.onGetRecordOid(szOid);
					}
				}
				if (tdxAppFuncs.getInstance().isTDXPublicVer()) {
					tdxAppFuncs.getInstance().GetRootView().queryDqsLoginInfo();
				}

			}else {
				String szErrmsg = jixCommon.GetErrmsg();
				if(!mbHideToastFlag)tdxAppFuncs.getInstance().ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT(szErrmsg));
				NotifyFwLoginReslut(nReturnNo,szErrmsg,mszSessionName);
			}
			// Runs for every transport-level success, including a non-zero return number, and
			// clears the listener so it fires once.
			if(mYhtNmLoginLoginStateListener != null) {
				mYhtNmLoginLoginStateListener.onYhtNmLogined();
				mYhtNmLoginLoginStateListener = null;
			}
			if(tdxAppFuncs.getInstance().GetRootView() != null) {
				tdxAppFuncs.getInstance().GetRootView().OnYhtStateChangeSimple(false, mszSessionName);
			}

			// Sent whenever nErrFlag is 0, whatever the return number.
			tdxAppFuncs.getInstance().SendSubscribeNotification("TdxAnonymousLoginOK","");
		}else{
			// Transport failure. With NMSSSESSIONFAIL set to 1, one retry is scheduled 3000 ms
			// later and is skipped if a login has succeeded meanwhile. The toast shows the
			// wrapper's error text while listeners receive szErrMsg.
			mNmFailCount++;
			if ( tdxAppFuncs.getInstance().GetQsCfgIntFrame("NMSSSESSIONFAIL", 0)==1 ){
				if(mNmFailCount < 2 &&
						tdxAppFuncs.getInstance().GetHandler() != null){
					tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if(mbLoginOk != true)
								NmLoginYht();
						}
					},3000);
				}
			}
			String szErrmsg = jixCommon.GetErrmsg();
			if(!mbHideToastFlag)tdxAppFuncs.getInstance().ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT(szErrmsg));
			NotifyFwLoginReslut(nErrFlag,szErrMsg,mszSessionName);
		}
	}

	/**
	 * Handles the reply to a Sm session (the exact name or any name containing it). Both branches
	 * of the first test call SetLoginFlag the same way; SetLoginFlag itself tells the exact name
	 * apart from other names. Reply items are read by key, the account is decrypted when it has
	 * the Blowfish prefix, and the crash report id is set to the tdx id.
	 */
	private void SmLoginReuslt(int nErrFlag,String szErrMsg, int nSessionType,String mszSessionName,JIXCommon jixCommon) {
		if (nErrFlag == 0) {
			int nReturnNo = jixCommon.GetReturnNo();
			if (nReturnNo == 0) {
				if(mszSessionName.equals("yht_session_sm"))
					SetLoginFlag(true,mszSessionName);
				else
					SetLoginFlag(true,mszSessionName);
				String szTdxId = "";
				String szZh = "";
				String szZhmc = "";
				String szToken = "";
				// Starts at 1 but is replaced by the HavePWD flag from the reply.
				int nHavePwd = 1;
				String szOid = "";
				String szRightEx = "";
				String szCurRegion = "";

				szTdxId = jixCommon.GetItemValueFromKey("TDXID");
				szZh = jixCommon.GetItemValueFromKey("ZH");
				if(!TextUtils.isEmpty(szZh) && szZh.startsWith(BlowfishUtil.PREFIX))
					szZh = BlowfishUtil.decrypt(BlowfishUtil.PREFIX, BlowfishUtil.BLOWFISH_KEY, szZh, BlowfishUtil.BLOWFISH_SALT);
				tdxAppFuncs.getInstance().setCrashReportID(mContext , szTdxId, 2);
				szZhmc = jixCommon.GetItemValueFromKey("ZHMC");
				szToken = jixCommon.GetItemValueFromKey("Token");
				szOid = jixCommon.GetItemValueFromKey("OID");
				szRightEx = jixCommon.GetItemValueFromKey("RightEx");
				nHavePwd = jixCommon.GetItemFlagValueFromKey("HavePWD");
				YhtZhInfo ythZhInfo= GenYhtZhInfo(szZh, "");
				ythZhInfo.mszTdxId 			= szTdxId;
				ythZhInfo.mszToken			= szToken;
				ythZhInfo.mszZhmc			= szZhmc;
				ythZhInfo.mszSessionName 	= mszSessionName;
				ythZhInfo.mszHavePwd 		= nHavePwd;
				ythZhInfo.mszRightEx		= szRightEx;
				// Parses the Remark JSON, which fills the account type, the phone and mszPhoneL2ZH
				// and saves the phone number.
				ythZhInfo.SetZHAtype(jixCommon.GetItemValueFromKey("Remark"));

				SharedPreferences sharedPreferences = mContext.getSharedPreferences(SHARED_YHTINFO, Context.MODE_PRIVATE);

				// When the SSGG login flag is set and this reply grants no RightEx, the root view
				// receives a logged-out state change carrying the previously saved token, and the
				// SSGG flag is cleared before the new info is stored.
				if(tdxAppFuncs.getInstance().IsSSGGLogin() && TextUtils.isEmpty(szRightEx)) {
					String szOldToken = sharedPreferences.getString(KEY_SMTOKEN, "");
					if(szOldToken != null && !szOldToken.isEmpty() && tdxAppFuncs.getInstance().GetMsgServiceManager()!=null&& tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo()!=null) {
						tdxAppFuncs.getInstance().GetRootView().OnYhtStateChange(false,tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo().mszRightEx,szOldToken,"");
					}
					tdxAppFuncs.getInstance().SetSSGGFlag(false);
				}
				SetYhtZhInfo(ythZhInfo);
				SharedPreferences.Editor mEditor = sharedPreferences.edit();
				mEditor.putString(KEY_SMTDXID, szTdxId);
				// Stored encrypted by encryptYhtSmDlzh; LoginService and updateDeviceInfoPToken
				// decrypt it with decryptYhtSmDlzh.
				mEditor.putString(KEY_SMDLZH, tdxAppFuncs.getInstance().encryptYhtSmDlzh(szZh));
				mEditor.putString("KEY_OID", szOid);
				mEditor.putInt(KEY_SMHAVEPWD, nHavePwd);
				JSONArray yhtinfokey=new JSONArray();
				JSONArray yhtinfoValue=new JSONArray();
				// Every field of the reply is saved as two parallel JSON arrays, keys and values,
				// at matching positions. The value array is Blowfish-encrypted when YHTINFOENCRYPT
				// is 1, unless it already carries the prefix.
				int nkey=jixCommon.GetFieldNum();
				for(int i=0;i<nkey;i++) {
					yhtinfokey.put(jixCommon.GetFieldKeyAt(i));
					yhtinfoValue.put(jixCommon.GetItemValue(i));
				}
				mEditor.putString("YhtLoginInfoKey",yhtinfokey.toString());
				String szYhtInfoValue = yhtinfoValue.toString();
				if(tdxAppFuncs.getInstance().GetQsCfgIntFrame("YHTINFOENCRYPT", 0) == 1) {
					if(!TextUtils.isEmpty(szYhtInfoValue) && !szYhtInfoValue.startsWith(BlowfishUtil.PREFIX))
						szYhtInfoValue = BlowfishUtil.encrypt(BlowfishUtil.PREFIX, szYhtInfoValue, BlowfishUtil.BLOWFISH_KEY, BlowfishUtil.BLOWFISH_SALT);
				}
				mEditor.putString("YhtLoginInfoValue",szYhtInfoValue);
				// The token is overwritten only when the reply carries one, so an empty token
				// keeps the previously saved one for the next LoginService.
				if (szToken != null && szToken.length() > 0)
					mEditor.putString("KEY_SMTOKEN",szToken);
				mEditor.putString("KEY_SESSION", jixCommon.GetItemValueFromKey("Session"));
				mEditor.commit();
				if ( tdxAppFuncs.getInstance().GetRootView() != null)
				{
					tdxAppFuncs.getInstance().GetRootView().OnYhtStateChangeSimple(true , mszSessionName);

					String id = "";
					// commit() is synchronous, so this reads back the token just written, or the
					// older one when the reply carried none.
					SharedPreferences sharedPreferences2 = mContext.getSharedPreferences(SHARED_YHTINFO, Context.MODE_PRIVATE);
					if (sharedPreferences2 != null)
					{
						id = sharedPreferences2.getString("KEY_SMTOKEN", "");
					}

					// Outside a known mainland region (not empty, "UnKnown" or "CN") every G is
					// removed from the rights after a message box, and then each K becomes G. For
					// example, "GKO" in region "HK" becomes "KO" and then "GO", while in region
					// "CN" it becomes "GGO". This rewrite runs only when the root view exists;
					// otherwise the flags below test the raw rights.
					szCurRegion = jixCommon.GetItemValueFromKey("CurRegion");

					if (!TextUtils.isEmpty(szCurRegion) && !TextUtils.equals(szCurRegion, "UnKnown") && !TextUtils.equals(szCurRegion, "CN") && !TextUtils.isEmpty(szRightEx) && szRightEx.contains("G")) {
						tdxAppFuncs.getInstance().GetRootView().tdxMessageBox("您已离开中国大陆，该账号境外无法获取实时港股行情，将为您切换到延时行情！");
						szRightEx = szRightEx.replace("G", "");
					}

					szRightEx = szRightEx.replace("K", "G");

					// The state change with the rewritten rights is skipped when the current id is
					// 49.
					if (tdxAppFuncs.getInstance().GetCurQsID() != 49)
					{
						tdxAppFuncs.getInstance().GetRootView().OnYhtStateChange(true , szRightEx, id,"");
					}
				}
				// A G in the rights turns the SSGG flag on and an O turns the SSMG flag on;
				// neither flag is turned off here.
				if (!TextUtils.isEmpty(szRightEx)) {
					if (szRightEx.contains("G")) {
						tdxAppFuncs.getInstance().SetSSGGFlag(true);
						if (szRightEx.contains("O")) {
							tdxAppFuncs.getInstance().SetSSMGFlag(true);
						}
					} else {
						if (szRightEx.contains("O")) {
							tdxAppFuncs.getInstance().SetSSMGFlag(true);
						}
					}
				}

				// The database is created only on the service path, because the call exists only
				// on ITdxPushService.
				if(tdxAppFuncs.getInstance().GetDyzxOpenFlag() == 1) {
					if(!mFgOrService) {
						try {
							if(mPushService != null)
								mPushService.CreateDyzxDatabase(szTdxId);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
				}

				// Outside OEM mode, with ZHGLGL at its default of 1, connected trade accounts are
				// resolved, passing "290" in XG mode.
				if(!tdxAppFuncs.getInstance().IsOemMode()
						&& tdxAppFuncs.getInstance().GetQsCfgIntFrame("ZHGLGL",1) == 1) {
					if (!tdxAppFuncs.getInstance().IsXGMode()) {
						tdxAppFuncs.getInstance().GetRootView().ResolverJyLoginConnectAccount();
					}
					else {
						tdxAppFuncs.getInstance().GetRootView().ResolverJyLoginConnectAccount("290");
					}
				}

				if(ythZhInfo != null && ythZhInfo.mszPhoneL2ZH != null && ythZhInfo.mszPhoneL2ZH.length() > 0) {
					tdxAppFuncs.getInstance().GetRootView().ResolverLevel2GetUserProductBat(ythZhInfo.mszPhoneL2ZH);
				}
				if(tdxAppFuncs.getInstance().GetQsCfgIntFrame("MSGNUM",0)==1){
					tdxAppFuncs.getInstance().GetRootView().QueryMsgCount();
				}
				tdxAppFuncs.getInstance().GetQsCfgIntFrame("PULL_NREAD",0);
				if (tdxAppFuncs.getInstance().isTDXPublicVer()) {
					tdxAppFuncs.getInstance().GetRootView().queryDqsLoginInfo();
				}
				// With YHTPEROFF set to 1, DelPreOff is sent once per tdx id. The flag is stored
				// in tdxSharedReferences under the tdx id itself as the key.
				if(tdxAppFuncs.getInstance().GetQsCfgIntFrame("YHTPEROFF",0) == 1) {
					if(!IsDelPreOff(mContext, szTdxId)) {
						DelPreOff();
						SetDelPreOff(szTdxId, true);
					}
				}

				// Listeners are notified only after all state, preferences and flags above are
				// updated, so they can read them.
				NotifyFwLoginReslut(nReturnNo,"",mszSessionName);
				tdxAppFuncs.getInstance().SendSubscribeNotification("TdxYHTLoginOK","");
			} else {
				// Reply with a non-zero return number: the session is quit on the foreground
				// manager. The saved token is cleared when DELTOKENINFIXERRNO is 0 (its default)
				// or the number is -5162 or -5163, so the next LoginService falls back to
				// anonymous login.
				try {
					if(mFgPushManager!=null) {
						mFgPushManager.QuiteSession(mszSessionName);
					}
					if ((tdxAppFuncs.getInstance().GetQsCfgIntFrame("DELTOKENINFIXERRNO",0) == 0) ||
							nReturnNo == -5162 ||nReturnNo == -5163) {
						SharedPreferences sharedPreferences = mContext.getSharedPreferences(SHARED_YHTINFO, Context.MODE_PRIVATE);
						SharedPreferences.Editor mEditor = sharedPreferences.edit();
						mEditor.putString(KEY_SMTOKEN, "");
						mEditor.commit();
						// For -5162 the OEM proxy is asked first. Unless the SDK mode is 3 or the
						// proxy returned 1, a dialog is shown whose confirm button opens the
						// "YHTLOGIN" item; otherwise a module web call reports the expiry.
						if (nReturnNo == -5162) {
							OemResultTemp<Integer> oResultTemp = new OemResultTemp<Integer>();
							int nResult = tdxAppFuncs.getInstance().tdxQsHqProxy(mContext, "OEMKEY_YHTLOGINEXPIRED", null, oResultTemp);
							if ((tdxAppFuncs.getInstance().GetTdxAndroidCore().GetSDKMode() != 3) && (nResult !=1)) {
								tdxAppFuncs.getInstance().GetViewManage().GetCurView().tdxMessageBox(0, "提示", "登录过期，请重新登录", "前往登录", "取消", new UIDialogBase.tdxDialogClickListener() {
									@Override
									public void OnClickBtn(int nRet) {
										if (nRet == 1) {
											tdxItemInfo oYHTLoginItemInfo=tdxAppFuncs.getInstance().FindTdxItemInfoByKey("YHTLOGIN");
											if(oYHTLoginItemInfo!=null) {
												tdxAppFuncs.getInstance().GetItemInfoClickProcess().onClickZdyListItem(oYHTLoginItemInfo, null);
											}
										}
									}
								});
							} else {
								tdxAppFuncs.getInstance().SetModuleWebCall("tdxYhtLoginExpired", "", "", "", null);
							}
						}

					}
					if(nReturnNo == -12547 && tdxAppFuncs.getInstance().GetViewManage() != null && tdxAppFuncs.getInstance().GetViewManage().GetCurView() != null){
						tdxAppFuncs.getInstance().GetViewManage().GetCurView().SendNotify(1342177456,0,0,0L);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				NotifyFwLoginReslut(nReturnNo,jixCommon.GetErrmsg(),mszSessionName);
				// Makes the next SendYhtAutoReg refuse; see mbYhtAutoRegFailedFalg.
				mbYhtAutoRegFailedFalg 							= true;
			}
		} else {
			// Transport failure: unlike the Nm handler, the toast shows szErrMsg itself and
			// nothing is retried.
			String szErrorTxt=szErrMsg;
			if(!mbHideToastFlag)tdxAppFuncs.getInstance().ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT(szErrorTxt));
			NotifyFwLoginReslut(nErrFlag,szErrMsg,mszSessionName);
		}

	}

	/**
	 * Works only when the wrapper holds a native pointer. The structure is serialized to bytes
	 * through the session protocol and sent with the wrapper's function id string. Returns -1 when
	 * the pointer is 0, when the active path has no manager, or when the call throws.
	 */
	public int PushServiceSendTqlDataByJIXCommon(String mszSessionName,JIXCommon jixCommon,String mszSendMark,int nReqobjid) {
		if (jixCommon.GetIXCommonPtr() != 0) {
			byte[] bArrData = tdxTx.mtdxTxEngine.GetSessionMgrProtocol().GetCIXCommData(jixCommon.GetIXCommonPtr());
			String szFuncCode = jixCommon.GetFuncIDStr();
			try {
				if(mFgOrService) {
					if(mFgPushManager != null)
						return mFgPushManager.SendTqlDataByJIXCommon(mszSessionName, szFuncCode, bArrData, mszSendMark, nReqobjid);
				}else {
					if(mPushService != null)
						return mPushService.SendTqlDataByJIXCommon(mszSessionName, szFuncCode, bArrData, mszSendMark, nReqobjid);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return -1;
	}

	public boolean IsLoginOk() {
		return mbLoginOk;
	}

	/**
	 * Sets the login flag. On success, the exact name "yht_session_sm" quits the anonymous
	 * session, while any other name, such as one that only contains it, goes to QuiteTransitionSm
	 * with that name. On false, the held account info is set to null, which SetYhtZhInfo cannot
	 * undo; only GenYhtZhInfo can.
	 */
	public void SetLoginFlag(boolean bLoginFlag,String szSessionName){
		mbLoginOk = bLoginFlag;
		if(bLoginFlag){
			if(szSessionName.equals("yht_session_sm")) {
				if(mFgOrService) {
					if(mFgPushManager != null) {
						try {
							mFgPushManager.QuiteNmYht();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}else {
					if(mPushService != null) {
						try {
							mPushService.QuiteNmYht();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}else {
				if(mFgOrService) {
					if(mFgPushManager != null)
						try {
							mFgPushManager.QuiteTransitionSm(szSessionName);
						} catch (Exception e) {
							e.printStackTrace();
						}
				}else {
					if(mPushService != null)
						try {
							mPushService.QuiteTransitionSm(szSessionName);
						} catch (Exception e) {
							e.printStackTrace();
						}
				}
			}
		}else {
			mYhtZhInfo = null;
		}
	}
	private void SetTransitionSm(boolean bLoginFlag){
		mbLoginOk = bLoginFlag;
		if(bLoginFlag){
			if(mFgOrService) {
				if(mFgPushManager != null) {
					try {
						mFgPushManager.QuiteNmYht();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}else {
				if(mPushService != null) {
					try {
						mPushService.QuiteNmYht();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}else {
			mYhtZhInfo = null;
		}
	}
	/**
	 * A null listener is ignored; the same listener may be added more than once.
	 */
	public void RegisterTdxPushServiceRecListener(tdxPushServiceRecListener recListener) {
		if(mTdxPushServiceRecListenerList != null && recListener != null)
			mTdxPushServiceRecListenerList.add(recListener);
	}

	public void UnRegisterTdxPushServiceRecListener(tdxPushServiceRecListener recListener) {
		if(mTdxPushServiceRecListenerList != null)
			mTdxPushServiceRecListenerList.remove(recListener);
	}

	/**
	 * Acts only for session type 2 and for "yht_session_nm" or names containing "yht_session_sm";
	 * other calls do nothing. The Nm and Sm handlers run first, then the registered login listener
	 * is told about Sm results only. When mIsPushService is set, successful logins also restart
	 * the session on the bound service. Results with a non-zero return number quit the session;
	 * for Sm sessions that goes through QuiteSmYht, which starts an anonymous login.
	 */
	@Override
	public void OnLoginReuslt(int nErrFlag,String szErrMsg,int nSessionType,String mszSessionName,JIXCommon jixCommon) {
		String szFuncCode = jixCommon.GetFuncIDStr();
		if (nSessionType == 2 && (mszSessionName.equals("yht_session_nm") || mszSessionName.contains("yht_session_sm"))) {
			tdxLogOut.e("zzy", "OnLoginReuslt2 nErrFlag:" + nErrFlag + " szSessionName:" + mszSessionName);
			if(mszSessionName.equals("yht_session_nm")){
				NmLoginReuslt(nErrFlag, szErrMsg, nSessionType, mszSessionName, jixCommon);
			} else if(mszSessionName.equals("yht_session_sm")){
				tdxStaticFuns.Log("", "==MSG==FID=" + szFuncCode + "=SN=" + mszSessionName + "==" + mLoginReusltListener);
				SmLoginReuslt(nErrFlag, szErrMsg, nSessionType, mszSessionName, jixCommon);
				if(mLoginReusltListener != null)
				{
					mLoginReusltListener.OnLoginReuslt(nErrFlag, szErrMsg, nSessionType, mszSessionName, jixCommon);
				}
			} else if(mszSessionName.contains("yht_session_sm")){
				SmLoginReuslt(nErrFlag, szErrMsg, nSessionType, mszSessionName, jixCommon);
				if(mLoginReusltListener != null)
				{
					mLoginReusltListener.OnLoginReuslt(nErrFlag, szErrMsg, nSessionType, mszSessionName, jixCommon);
				}
			}

			if(nErrFlag == 0) {
				if (jixCommon.GetReturnNo() == 0) {
					String mszZh = jixCommon.GetItemValueFromKey("ZH");
					SharedPreferences sharedPreferences = mContext.getSharedPreferences(SHARED_YHTINFO, Context.MODE_PRIVATE);
					// Read after SmLoginReuslt has committed, so this is the token saved from this
					// reply, or the older one if the reply carried none.
					String strToken = sharedPreferences.getString("KEY_SMTOKEN", "");

					if(mIsPushService){
						// No service yet: a new connection replaces mConnection before
						// startService binds with it. Once connected, the callback is registered
						// and the same session is logged in again on the service, anonymously for
						// Nm or by the saved token for Sm.
						if(mPushService == null) {
							mConnection = new ServiceConnection() {
								@Override
								public void onServiceDisconnected(ComponentName name) {
								}
								@Override
								public void onServiceConnected(ComponentName name, IBinder seviceBinder) {
									tdxStaticFuns.Log("", "==MSG==onServiceConnected==" + this);
									mPushService = ITdxPushService.Stub.asInterface(seviceBinder);
									try {
										mPushService.registerCallback(mTdxServiceCallBack);
									} catch (RemoteException e) {
										tdxLogOut.e(TAG, "",e);
									}

									try {
										if (mszSessionName.equals("yht_session_nm")) {
											NmLoginYht(false);
										}else {
											if (strToken != null && strToken.length() > 0) {
												JSONObject jsonObject = new JSONObject();
												String MobileMachineInfo = tdxAppFuncs.getInstance().genMachineInfo(mszZh,strToken);
												jsonObject.put("MobileMachineInfo", MobileMachineInfo);
												mPushService.LoginMsgZxByToken("", strToken, jsonObject.toString(),tdxAppFuncs.getInstance().GetTdxAndroidCore().getDevId());
											} else {
												tdxAppFuncs.getInstance().ToastTs("Token异常,无法自动登陆");
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							};
							startService();
						}else {
							try {
								mPushService.QuiteSession("");
								mPushService.QuiteSession("yht_session_nm");
								try {
									if(mszSessionName.equals("yht_session_nm")){
										NmLoginYht(false);
									}else if (strToken != null && strToken.length() > 0) {
										JSONObject jsonObject = new JSONObject();
										String MobileMachineInfo = tdxAppFuncs.getInstance().genMachineInfo(mszZh,strToken);
										jsonObject.put("MobileMachineInfo", MobileMachineInfo);
										mPushService.LoginMsgZxByToken("", strToken, jsonObject.toString(),tdxAppFuncs.getInstance().GetTdxAndroidCore().getDevId());
									} else {
										tdxAppFuncs.getInstance().ToastTs("Token异常,无法自动登陆");
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							} catch (RemoteException e) {
								e.printStackTrace();
							}
						}
					}
				}else {
					if(mszSessionName.equals("yht_session_sm")) {
						try {
							QuiteSmYht("yht_session_sm");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else if(mszSessionName.equals("yht_session_nm")){
						if(mFgPushManager != null) {
							try {
								mFgPushManager.QuiteSession("yht_session_nm");
								mFgPushManager.QuiteSession(mszSessionName);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}else if(mszSessionName.contains("yht_session_sm")) {
						try {
							QuiteSmYht(mszSessionName);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			// The OEM listener sees every handled result last, just before the wrapper is deleted,
			// so no listener may keep jixCommon after returning.
			if(mOemLoginResultListener != null) {
				mOemLoginResultListener.OnLoginResult(nErrFlag, szErrMsg, nSessionType, mszSessionName, jixCommon);
			}

			jixCommon.delete();
		}
	}

	@Override
	public void OnRecTqlPushData(String mszSessionName,int nCheckCode, String szCon, String szResult, JIXCommon jixCommon) {
		if(mTdxTxOnPushDataListener != null)
			mTdxTxOnPushDataListener.OnPushDataListener(mszSessionName, nCheckCode, szCon, szResult, jixCommon);
	}

	@Override
	public void OnOemRecTqlPushData(String nType,int nCheckCode, String szCon, String szResult, JIXCommon jixCommon) {
		if(mOemOnPushDataListener != null)
			mOemOnPushDataListener.OnPushDataListener(nType, nCheckCode, szCon, szResult, jixCommon);
	}

	/**
	 * The foreground counterpart of the stub's OnRecTqlData. It dispatches at once instead of
	 * posting to the main handler, and it also deletes the wrapper after dispatch.
	 */
	@Override
	public void OnRecTqlData(String mszSessionName, String szCon, int dwErrid, String szKey, String szValue, int objreqid, String mszIXCommonUuid, byte[] szStru) {
		JIXCommon jIXCommon = new JIXCommon(tdxTx.mtdxTxEngine.GetSessionMgrProtocol()
				.CreateStructToNodeRead(mszIXCommonUuid, szStru));
		Object objRec = GetSendObjByID(objreqid);
		if (objRec != null && objRec instanceof tdxTxInterface) {
			((tdxTxInterface) objRec).OnRecTqlData(mszSessionName,szCon, dwErrid, szKey, szValue, jIXCommon);
		}
		jIXCommon.delete();
	}
	
	/**
	 * Both ids resolve through the int overload, so each entry is consumed and the context object
	 * is null when nothing was registered under nObjReqId.
	 */
	@Override
	public void OnTaapiServiceRec(int nErrFlag, String szErrmsg, String szReqId, String szRspData, int nReqId,int nObjReqId) {
		Object objRec = GetSendObjByID(nReqId);
		tdxStaticFuns.Log("","==MSG==RECID:" + nReqId + "=OnTaapiServiceRecObj:" + objRec);
		if (objRec != null && objRec instanceof tdxTxInterface) {
			((tdxTxInterface) objRec).OnTaapiServiceRec(nErrFlag, szErrmsg, szReqId, szRspData, GetSendObjByID(nObjReqId));
		}
	}

	/**
	 * Replaces the held info unconditionally, which is how login handlers refill it after
	 * SetLoginFlag(false) has set it to null.
	 */
	public YhtZhInfo GenYhtZhInfo(String szYhtZh, String szYhtMm) {
		mYhtZhInfo = new YhtZhInfo(szYhtZh, szYhtMm);
		return mYhtZhInfo;
	}

	/**
	 * An inner, non-static class, so GetAccountList can read the outer mszZsNKH. Instances are
	 * filled field by field by the login handlers after construction.
	 */
	public class YhtZhInfo{
		public String mszYhtZh;
		public String mszYhtMm;
		public String mszTdxId = "";
		public String mszToken = "";
		public String mszZhmc = "";
		public String mszSessionName = "";
		public String mszBase64Grtx = "";
		public String mszAtype = "";
		public String mszRemark = "";
		/**
		 * Despite the prefix this is an int, the HavePWD flag from the login reply.
		 */
		public int mszHavePwd = 0;
		public String mszYhtPhone = "";
		public String mszRightEx = "";
		public String mszPhoneL2ZH = "";
		/**
		 * Read from ZXGSYNCIDTYPE once, at construction.
		 */
		protected int				   mZxgSyncIdType = 0 ;
		public YhtZhInfo(String szYhtZh,String szYhtMm) {
			mszYhtMm = szYhtMm;
			mszYhtZh = szYhtZh;
			mZxgSyncIdType = tdxAppFuncs.getInstance().GetQsCfgIntFrame("ZXGSYNCIDTYPE",0);
		}
		/**
		 * True for the exact Sm session name and for any name containing it.
		 */
		public boolean isSmLogin(){
			return !TextUtils.isEmpty(mszSessionName) && mszSessionName.contains("yht_session_sm");
		}
		/**
		 * With type 0 the tdx id is used; any other type uses the phone taken from the remark.
		 */
		public String GetZxgSyncID() {
			if(mZxgSyncIdType == 0)
				return mszTdxId;
			return mszYhtPhone;
		}
		/**
		 * Expects a JSON object with an "accountlist" array of arrays. A missing list throws
		 * before PhoneL2ZH is read, and the exception is caught. The first entry's first element
		 * becomes mszAtype. The first entry whose first element is "340" supplies the phone at
		 * index 1, which is decrypted if prefixed and saved. For example,
		 * {"accountlist":[["0","a"],["340","p"]]} gives type "0" and phone "p".
		 */
		public void SetZHAtype(String szRemark) {
			mszRemark = szRemark;
			if(szRemark != null && !szRemark.isEmpty())
			{
				try {
					JSONObject jsonObject = new JSONObject(szRemark);
					JSONArray  araZhList = jsonObject.getJSONArray("accountlist");
					try {
						// A missing PhoneL2ZH makes get throw, which is ignored, so the account
						// list is still parsed.
						if (jsonObject.get("PhoneL2ZH") != null) {
							mszPhoneL2ZH = jsonObject.get("PhoneL2ZH").toString();
						}
					}catch (JSONException e)
					{
					}
					if(araZhList == null)
						return;
					if(araZhList.length() > 0) {
						JSONArray jsaZh = araZhList.getJSONArray(0);
						if(jsaZh.length() > 0) {
							mszAtype = jsaZh.getString(0);
						}
					}
					for(int n=0;n<araZhList.length();n ++) {
						JSONArray jsaZh = araZhList.getJSONArray(n);
						if(jsaZh == null || jsaZh.length() <= 0){
							continue;
						}
						String szAtype = jsaZh.getString(0);
						if(szAtype != null && szAtype.equals("340")){
							mszYhtPhone = jsaZh.getString(1);
							if(!TextUtils.isEmpty(mszYhtPhone) && mszYhtPhone.startsWith(BlowfishUtil.PREFIX)) {
								mszYhtPhone = BlowfishUtil.decrypt(BlowfishUtil.PREFIX, BlowfishUtil.BLOWFISH_KEY, mszYhtPhone, BlowfishUtil.BLOWFISH_SALT);
							}
							saveYhtPhoneNo(mszYhtPhone);
							break;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		/**
		 * Three sources, in order: a set NKH gives a single twelve-slot entry headed "1020";
		 * otherwise the saved remark is returned with DeviceType added; otherwise a twelve-slot
		 * entry headed "0" with the account. The built entries put DeviceType as the number 2 but
		 * the remark path puts the string "2". A remark that is not valid JSON is returned
		 * unchanged.
		 */
		public String GetAccountList() {
			if(mszZsNKH != null && !mszZsNKH.isEmpty())
			{
				JSONObject msZxg = new JSONObject();
				JSONArray jsaZhList = new JSONArray();
				JSONArray jsaZh = new JSONArray();
				try {
					jsaZh.put(0, "1020");
					jsaZh.put(1, mszZsNKH);
					jsaZh.put(2, "");
					jsaZh.put(3, "");
					jsaZh.put(4, "");
					jsaZh.put(5, "");
					jsaZh.put(6, "");
					jsaZh.put(7, "");
					jsaZh.put(8, "");
					jsaZh.put(9, "");
					jsaZh.put(10, "");
					jsaZh.put(11, "");
					jsaZhList.put(0 , jsaZh);
					msZxg.put("accountlist", jsaZhList);
					msZxg.put("DeviceType", 2);


				} catch (JSONException e) {
					e.printStackTrace();
				}
				return msZxg.toString();
			}
			else if(mszRemark != null && !mszRemark.isEmpty()) {
				try {
					JSONObject jsonObject = new JSONObject(mszRemark);
					jsonObject.put("DeviceType", "2");
					return jsonObject.toString();
				} catch (JSONException e) {
					e.printStackTrace();
					return mszRemark;
				}
			}
			else {
				JSONObject msZxg = new JSONObject();
				JSONArray jsaZhList = new JSONArray();
				JSONArray jsaZh = new JSONArray();
				try {
					jsaZh.put(0, "0");
					jsaZh.put(1, mszYhtZh);
					jsaZh.put(2, "");
					jsaZh.put(3, "");
					jsaZh.put(4, "");
					jsaZh.put(5, "");
					jsaZh.put(6, "");
					jsaZh.put(7, "");
					jsaZh.put(8, "");
					jsaZh.put(9, "");
					jsaZh.put(10, "");
					jsaZh.put(11, "");
					jsaZhList.put(0 , jsaZh);
					msZxg.put("accountlist", jsaZhList);
					msZxg.put("DeviceType", 2);


				} catch (JSONException e) {
					e.printStackTrace();
				}
				return msZxg.toString();
			}

		}

		/**
		 * True when the rights contain Z or S.
		 */
		public boolean hasL2Right() {
			boolean bL2Right = !TextUtils.isEmpty(mszRightEx) && (mszRightEx.contains("Z") || mszRightEx.contains("S"));
			return bL2Right;
		}
	}
	/**
	 * With YHTINFOENCRYPT set to 1 the number is stored Blowfish-encrypted, unless it already has
	 * the prefix. getYhtPhoneNO decrypts only prefixed values, so either stored form reads back as
	 * plain text.
	 */
	private void saveYhtPhoneNo(String szPhoneNo) {
		if(tdxAppFuncs.getInstance().GetQsCfgIntFrame("YHTINFOENCRYPT", 0) == 1) {
			if(!TextUtils.isEmpty(szPhoneNo) && !szPhoneNo.startsWith(BlowfishUtil.PREFIX))
				szPhoneNo = BlowfishUtil.encrypt(BlowfishUtil.PREFIX, szPhoneNo, BlowfishUtil.BLOWFISH_KEY, BlowfishUtil.BLOWFISH_SALT);
		}
		new tdxSharedReferences(mContext).putValue(KEY_YHTPHONENO, szPhoneNo);
	}
	public String getYhtPhoneNO() {
		String yhtPhoneNo = new tdxSharedReferences(mContext).getStringValue(KEY_YHTPHONENO);
		if(!TextUtils.isEmpty(yhtPhoneNo) && yhtPhoneNo.startsWith(BlowfishUtil.PREFIX))
			yhtPhoneNo = BlowfishUtil.decrypt(BlowfishUtil.PREFIX, BlowfishUtil.BLOWFISH_KEY, yhtPhoneNo, BlowfishUtil.BLOWFISH_SALT);
		return yhtPhoneNo;
	}
	/**
	 * Replaces the info only when some info is already held. After SetLoginFlag(false) has set it
	 * to null this call changes nothing; the login handlers call GenYhtZhInfo first for that
	 * reason.
	 */
	public void SetYhtZhInfo(YhtZhInfo yhtZhInfo) {
		if(mYhtZhInfo != null)
			mYhtZhInfo = yhtZhInfo;
	}
	public YhtZhInfo GetYhtZhInfo() {
		return mYhtZhInfo;
	}


	/**
	 * Holds a single listener; a new registration replaces the previous one. Both push paths
	 * deliver to it.
	 */
	public void RegisterTdxTxOnPushDataListener(tdxTxInterface.tdxTxOnPushDataListener tdxTxOnPushDataListener) {
		mTdxTxOnPushDataListener = tdxTxOnPushDataListener;
	}


	public void SetOemOnPushDataListener(OemOnPushDataListener oemOnPushDataListener) {
		mOemOnPushDataListener  = oemOnPushDataListener;
	}

	public void SetOemLoginResultListener(OemLoginResultListener oemLoginResultListener) {
		mOemLoginResultListener 							= oemLoginResultListener;
	}

	public LoginReusltListener GetLoginResultListener(){
		return mLoginReusltListener;
	}

	public void RegisterLoginReusltListener(LoginReusltListener loginReusltListener) {
		mLoginReusltListener = loginReusltListener;
	}
	private ArrayList<FwLoginReusltListener> mLoginResultListerList = null; 
	/**
	 * Skips a listener already in the list.
	 */
	public void RegisterFwLoginResultListenerList(FwLoginReusltListener fwLoginReusltListener) {
		if(mLoginResultListerList != null)
			if(!mLoginResultListerList.contains(fwLoginReusltListener)) {
				mLoginResultListerList.add(fwLoginReusltListener);
			}
	}

	public void RemoveFwLoginResultLisenerList(FwLoginReusltListener fwLoginReusltListener) {
		if(mLoginResultListerList != null) {
			mLoginResultListerList.remove(fwLoginReusltListener);
		}
	}
	/**
	 * Calls the listeners in registration order with the error flag or return number, the message
	 * and the session name.
	 */
	protected void NotifyFwLoginReslut(int nErrFlag,String szErrMsg,String szSessionName) {
		if(mLoginResultListerList == null) {
			return;
		}
		int nSize = mLoginResultListerList.size();
		for(int n=0;n<nSize;n++) {
			FwLoginReusltListener fwLoginReusltListener = mLoginResultListerList.get(n);
			fwLoginReusltListener.OnFwLoginReuslt(nErrFlag, szErrMsg, szSessionName);
		}
	}

	/**
	 * Returns the OID saved by the last login reply that carried one, or "".
	 */
	public String GetOid() {
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(SHARED_YHTINFO, Context.MODE_PRIVATE);
		if(sharedPreferences != null){
			return sharedPreferences.getString("KEY_OID", "");
		}
		return "";
	}
	public interface FwLoginReusltListener {
		public void OnFwLoginReuslt(int nErrFlag,String szErrMsg,String szSessionName);
	}
	public interface  LoginReusltListener{
		public void OnLoginReuslt(int nErrFlag,String szErrMsg, int nSessionType,String mszSessionName,JIXCommon jixCommon);
	}

	public interface  OemLoginResultListener{
		public void OnLoginResult(int nErrFlag,String szErrMsg, int nSessionType,String mszSessionName,JIXCommon jixCommon);
	}
	public interface OemOnPushDataListener{
		public int OnPushDataListener(String szSender,int nReceivetype, String szMsg,String szResult,JIXCommon jixCommon);
	}

	public interface tdxPushServiceRecListener {
		public  void OnRecTqlData(String mszSessionName,String szCon, int dwErrid, String szKey, String szValue, Object objRec,JIXCommon jIXCommon);
	}
	
	public interface tdxGetOIDListener {
		public void onGetRecordOid(String mGIVE_OID);
	}
	/**
	 * Besides storing the listener, posts a check to the main handler so that an OID saved by an
	 * earlier login is reported to it. NmLoginReuslt reports one only when none was stored before.
	 */
	public void SetGetOidListener(tdxGetOIDListener getOidListener) {
		mGetOidListener = getOidListener;
		tdxAppFuncs.getInstance().GetHandler().post(new Runnable() {
			@Override
			public void run() {
				if(mGetOidListener != null) {
					String szOid = GetOid();
					if(szOid != null && !szOid.isEmpty())
						mGetOidListener.onGetRecordOid(szOid);
				}
			}
		});
	}
	private tdxGetOIDListener mGetOidListener = null;
	
	public interface tdxYhtNmLoginStateListener{
		public void onYhtNmLogined();
	}
	private tdxYhtNmLoginStateListener   mYhtNmLoginLoginStateListener = null;
	/**
	 * Fires at once and clears the listener when the held info already has a tdx id. Otherwise
	 * NmLoginReuslt fires it on its next transport-level success. The placeholder info from the
	 * constructor has an empty tdx id, so before any login this waits.
	 */
	public void SetNmYhtLoginStateListener(tdxYhtNmLoginStateListener loginStateListener) {
		mYhtNmLoginLoginStateListener = loginStateListener;
		YhtZhInfo yhtZhInfo = GetYhtZhInfo();
		if(yhtZhInfo != null) {
			if(yhtZhInfo.mszTdxId != null && !yhtZhInfo.mszTdxId.isEmpty()) {
				mYhtNmLoginLoginStateListener.onYhtNmLogined();
				mYhtNmLoginLoginStateListener = null;
			}
		}
	}
	
	public interface  tdxServerSessionLoginSucListener{
		public void OnLoginSuc(String szSessionName);
	}
	private tdxServerSessionLoginSucListener            mServerSessionLoginSucListener = null;
	/**
	 * Installs a new filtering adapter on the session protocol on each call. It forwards only Nm
	 * and Sm session names and reads the field when a login succeeds, so a later call changes the
	 * target.
	 */
	public void SetServerSessionLoginSucListener(tdxServerSessionLoginSucListener serverSessionLoginSucListener) {
		mServerSessionLoginSucListener = serverSessionLoginSucListener;
		tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SetServerSessionLoginSucListener(new tdxSessionMgrProtocol.tdxServerSessionLoginSucListener() {
			@Override
			public void OnLoginSuc(String szSessionName) {
				if(szSessionName == null)
					return ;
				if(szSessionName.equals("yht_session_nm") || szSessionName.contains("yht_session_sm")) {
					if(mServerSessionLoginSucListener != null) {
						mServerSessionLoginSucListener.OnLoginSuc(szSessionName);
					}
				}
			}
		});
	}

	public void SetNKHInfo(String szZsNKH) {
		mszZsNKH = szZsNKH;
	}

	/**
	 * Sends an auto-registration login and returns true only when YHTAUTOREG is on, no earlier Sm
	 * login has failed since the last reset, and the root view gives non-empty info for 4105. The
	 * crypto parameter joins that info with the trade login account; with view info "V" and
	 * account "D" it is "V_D_340_". If the trade info is not JSON, the account part stays "".
	 */
	protected boolean SendYhtAutoReg() {
		if(tdxAppFuncs.getInstance().GetQsCfgIntFrame("YHTAUTOREG", 0) == 0)
			return false;
		if(mbYhtAutoRegFailedFalg)
			return false;
		String szViewInfo = tdxAppFuncs.getInstance().GetRootView().GetViewStringInfo(4105);
		if(TextUtils.isEmpty(szViewInfo))
			return false;
		String szDlzh = "";
		String szTradeUserInfo = tdxAppFuncs.getInstance().QueryModuleInfo("query_tradeUserInfo", "");
		try {
			JSONObject jsonObject = new JSONObject(szTradeUserInfo);
			szDlzh = jsonObject.optString("dlzh", "");
			jsonObject.optString("yybid", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String szCryptoParam = String.format("%s_%s_340_", szViewInfo, szDlzh);
		tdxCallBackMsg callBackMsg = new tdxCallBackMsg("GETBlowfishCrypto");
		callBackMsg.SetParam(szCryptoParam);
		callBackMsg.SetParam(1);
		String szJson = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(callBackMsg.GetMsgString());
		mFgPushManager.LoginMsgAutoReg(szJson, mCurPType, mCurPToken);
		return true;
	}

	/**
	 * Returns -1 for an empty number. The foreground manager is created if needed, whatever the
	 * active mode, and the parameter is built with an empty account part, so "P" gives "P__340_".
	 */
	public int LoginYhtByPhoneNo(String szPhoneNo) {
		if(TextUtils.isEmpty(szPhoneNo))
			return -1;
		if(mFgPushManager == null) {
			mFgPushManager = new FgYhtManager(mContext);
			mFgPushManager.SetTdxMsgServiceMangagerLinster(this);
		}
		String szCryptoParam = String.format("%s_%s_340_", szPhoneNo, "");
		tdxCallBackMsg callBackMsg = new tdxCallBackMsg("GETBlowfishCrypto");
		callBackMsg.SetParam(szCryptoParam);
		callBackMsg.SetParam(1);
		String szJson = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(callBackMsg.GetMsgString());
		return mFgPushManager.LoginMsgAutoReg(szPhoneNo, szJson, mCurPType, mCurPToken);
	}

	/**
	 * Returns -9999 when the active path has no manager. The machine info uses szToken, while the
	 * SSO token is what is sent; on the service path it goes through the token login call.
	 */
	public int LoginMsgZxBySso(String szZh,String szSsoToken,String szToken) {
		int nRet = -9999;
		JSONObject jsonObject = new JSONObject();
		try {
			String MobileMachineInfo = tdxAppFuncs.getInstance().genMachineInfo(szZh, szToken);
			jsonObject.put("MobileMachineInfo", MobileMachineInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mFgOrService) {
			if (null != mFgPushManager) {
				nRet = mFgPushManager.LoginMsgZxBySso(szZh,szSsoToken,jsonObject.toString(),mCurPType,mCurPToken);
			}
		}else {
			try {
				if (null != mPushService) {
					nRet =  mPushService.LoginMsgZxByToken(szZh,szSsoToken,jsonObject.toString(),tdxAppFuncs.getInstance().GetTdxAndroidCore().getDevId());
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return nRet;
	}
	/**
	 * Like the other forwarding methods, returns -1 when the active path has no manager. The
	 * foreground path ignores szDeviceID and sends the third-party push type and token instead.
	 */
	public int LoginMsgZxByToken(String szZh,String szToken,String szMachineInfo,String szDeviceID){
		int nRet = -1;
		if(mFgOrService) {
			if(mFgPushManager != null)
				nRet = mFgPushManager.LoginMsgZxByToken(szZh,szToken,szMachineInfo,mCurPType,mCurPToken);
		}else {
			try {
				if(mPushService != null)
					nRet = mPushService.LoginMsgZxByToken(szZh,szToken,szMachineInfo,szDeviceID);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return nRet;
	}
	public int LoginMsgZx(String szZh,String szPassWord,String szMachineInfo,String szDeviceID){
		int nRet = -1;
		if(mFgOrService) {
			if(mFgPushManager != null)
				nRet = mFgPushManager.LoginMsgZx(szZh,szPassWord,szMachineInfo,mCurPType,mCurPToken);
		}else {
			try {
				if(mPushService != null)
					nRet = mPushService.LoginMsgZx(szZh,szPassWord,szMachineInfo,szDeviceID);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return nRet;
	}

	public int LoginMsgZxExGg(String szZh,String szPassWord,String szMachineInfo,String szDeviceID, String szGgParam){
		int nRet = -1;
		if(mFgOrService) {
			if(mFgPushManager != null)
				nRet = mFgPushManager.LoginMsgZxExGg(szZh,szPassWord,szMachineInfo,mCurPType,mCurPToken, szGgParam);
		}else {
			try {
				if(mPushService != null)
					nRet = mPushService.LoginMsgZxExGg(szZh,szPassWord,szMachineInfo,szDeviceID,szGgParam);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return nRet;
	}

	public int LoginMsgZxByYzm(String szZh,String szPassWord,String szMachineInfo,String szDeviceID){
		int nRet = -1;
		if(mFgOrService) {
			if(mFgPushManager != null)
				nRet = mFgPushManager.LoginMsgZxByYzm(szZh,szPassWord,szMachineInfo,mCurPType,mCurPToken);
		}else {
			try {
				if(mPushService != null)
					nRet = mPushService.LoginMsgZxByYzm(szZh,szPassWord,szMachineInfo,szDeviceID);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return nRet;
	}
	public int LoginMsgZxSfdl(String szZh,String szPassWord,String szMachineInfo,String szDeviceID){
		int nRet = -1;
		if(mFgOrService) {
			if(mFgPushManager != null)
				nRet = mFgPushManager.LoginMsgZxSfdl(szZh,szPassWord,szMachineInfo,mCurPType,mCurPToken);
		}else {
			try {
				if(mPushService != null)
					nRet = mPushService.LoginMsgZxSfdl(szZh,szPassWord,szMachineInfo,szDeviceID);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return nRet;
	}

	/**
	 * On the service path the request object is cast to int, so it must be an Integer id from
	 * GenReqObjID. A null or non-Integer value throws inside the try, and the method returns -1.
	 * The foreground manager receives the object unchanged.
	 */
	public int CMSClientPMContent(String szRemark,String szReF,Object objRId) {
		int nRet = -1;
		if(mFgOrService) {
			if(mFgPushManager != null)
				nRet = mFgPushManager.CMSClientPMContent(szRemark,szReF,objRId);
		}else {
			try {
				if(mPushService != null)
					nRet = mPushService.CMSClientPMContent(szRemark,szReF,(int)objRId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return nRet;
	}
	public int CMSGetSubColumns(String szSimuToken,Object objRId) {
		int nRet = -1;
		if(mFgOrService) {
			if(mFgPushManager != null) {
				nRet = mFgPushManager.CMSGetSubColumns(szSimuToken,objRId);
			}
		}else {
			try {
				if(mPushService != null)
					nRet = mPushService.CMSGetSubColumns(szSimuToken,(int)objRId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return nRet;
	}
	public int CMSQueryMsgCount(String szSimuToken,String szSubject,String szDate,Object objRId) {
		int nRet = -1;
		if(mFgOrService) {
			if(mFgPushManager != null)
				nRet = mFgPushManager.CMSQueryMsgCount(szSimuToken,szSubject,szDate,objRId);
		}else {
			try {
				if(mPushService != null)
					nRet = mPushService.CMSQueryMsgCount(szSimuToken,szSubject,szDate,(int)objRId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return nRet;
	}
	public int DelColumn(String szSimuToken,String szDate,Object objRId) {
		int nRet = -1;
		if(mFgOrService) {
			if(mFgPushManager != null)
				nRet = mFgPushManager.DelColumn(szSimuToken,szDate,objRId);
		}else {
			try {
				if(mPushService != null)
					nRet = mPushService.DelColumn(szSimuToken,szDate,(int)objRId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return nRet;
	}
	public int CMSSetReadFlag(String szSimuToken,String szUrl,String szJsonData,Object objRId) {
		int nRet = -1;
		if(mFgOrService) {
			if(mFgPushManager != null)
				nRet = mFgPushManager.CMSSetReadFlag(szSimuToken,szUrl,szJsonData,objRId);
		}else {
			try {
				if(mPushService != null)
					nRet = mPushService.CMSSetReadFlag(szSimuToken,szUrl,szJsonData,(int)objRId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return nRet;
	}

	/**
	 * Forwards to DelColumnMsg on both paths.
	 */
	public int CMSDelColumnMsg(String szSimuToken, String szUrl, Object reqid){
		int nRet = -1;
		if(mFgOrService) {
			if(mFgPushManager != null)
				nRet = mFgPushManager.DelColumnMsg(szSimuToken,szUrl,reqid);
		}else {
			try {
				if(mPushService != null)
					nRet = mPushService.DelColumnMsg(szSimuToken,szUrl,(int)reqid);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return nRet;
	}


	/**
	 * Same as the full form with an empty filter.
	 */
	public int CMSClientPMList(String szSimuToken,String szSubject,String szId,String szLimit,String szEndTime,Object objRId) {
		return CMSClientPMList(szSimuToken, szSubject, szId, szLimit, szEndTime, objRId, "");
	}

	public int CMSClientPMList(String szSimuToken,String szSubject,String szId,String szLimit,String szEndTime,Object objRId,String szFilter) {
		int nRet = -1;
		if(mFgOrService) {
			if(mFgPushManager != null)
				nRet = mFgPushManager.CMSClientPMList(szSimuToken,szSubject,szId,szLimit,szEndTime,objRId,szFilter);
		}else {
			try {
				if(mPushService != null)
					nRet = mPushService.CMSClientPMList(szSimuToken,szSubject,szId,szLimit,szEndTime,(int)objRId,szFilter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return nRet;
	}
	public int CMSSubscribePL(String szSimuToken,String szSubject,Object objRId) {
		int nRet = -1;
		if(mFgOrService) {
			if(mFgPushManager != null)
				nRet = mFgPushManager.CMSSubscribePL(szSimuToken,szSubject,objRId);
		}else {
			try {
				if(mPushService != null)
					nRet = mPushService.CMSSubscribePL(szSimuToken,szSubject,(int)objRId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return nRet;
	}
	public int CMSSubscribe(String szSimuToken,String szColumn,String szColumnName,String szContent,String szDate,Object objRId) {
		int nRet = -1;
		if(mFgOrService) {
			if(mFgPushManager != null)
				nRet = mFgPushManager.CMSSubscribe(szSimuToken,szColumn,szColumnName,szContent,szDate,objRId);
		}else {
			try {
				if(mPushService != null)
					nRet = mPushService.CMSSubscribe(szSimuToken,szColumn,szColumnName,szContent,szDate,(int)objRId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return nRet;
	}
	public int CMSGetColumns(String szSimuToken,String szColumn,String szId,String szLimit,String szEndTime,Object objRId) {
		int nRet = -1;
		if(mFgOrService) {
			if(mFgPushManager != null)
				nRet = mFgPushManager.CMSGetColumns(szSimuToken,szColumn,szId,szLimit,szEndTime,objRId);
		}else {
			try {
				if(mPushService != null)
					nRet = mPushService.CMSGetColumns(szSimuToken,szColumn,szId,szLimit,szEndTime,(int)objRId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return nRet;
	}
	public int CMSGetDjdlNews(String szColumn,String szId,String szPage,Object objRId) {
		int nRet = -1;
		if(mFgOrService) {
			if(mFgPushManager != null)
				nRet = mFgPushManager.CMSGetDjdlNews(szColumn,szId,szPage,objRId);
		}else {
			try {
				if(mPushService != null)
					nRet = mPushService.CMSGetDjdlNews(szColumn,szId,szPage,(int)objRId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return nRet;
	}
	public int PULregisterAccount(String szAuthToken,String szSn,String szMobile,String szpwd,Object objRId,int nCurRegion,String szType) {
		int nRet = -1;
		if(mFgOrService) {
			if(mFgPushManager != null)
				nRet = mFgPushManager.PULregisterAccount(szAuthToken,szSn,szMobile,szpwd,objRId,nCurRegion,szType);
		}else {
			try {
				if(mPushService != null)
					nRet = mPushService.PULregisterAccount(szAuthToken,szSn,szMobile,szpwd,(int)objRId,nCurRegion,szType);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return nRet;
	}
	public int CheckPassword(String token,String url,String data,Object objRId) {
		int nRet = -1;
		if(mFgOrService) {
			if(mFgPushManager != null)
				nRet = mFgPushManager.CheckPassword(token,url,data,objRId);
		}else {
			try {
				if(mPushService != null)
					nRet = mPushService.CheckPassword(token,url,data,(int)objRId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return nRet;
	}
	public int PULchangePassword(String authToken,String sendFlag,String account,String oldpwd,String newpwd,String antiToken,String api,Object objRId) {
		int nRet = -1;
		if(mFgOrService) {
			if(mFgPushManager != null)
				nRet = mFgPushManager.PULchangePassword(authToken,sendFlag,account,oldpwd,newpwd,antiToken,api,objRId);
		}else {
			try {
				if(mPushService != null)
					nRet = mPushService.PULchangePassword(authToken,sendFlag,account,oldpwd,newpwd,antiToken,api,(int)objRId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return nRet;
	}
	public int PULResetPassword(String authToken,String account,String sn,String newpwd,String antiToken,Object objRId) {
		int nRet = -1;
		if(mFgOrService) {
			if(mFgPushManager != null)
				nRet = mFgPushManager.PULResetPassword(authToken,account,sn,newpwd,antiToken,objRId);
		}else {
			try {
				if(mPushService != null)
					nRet = mPushService.PULResetPassword(authToken,account,sn,newpwd,antiToken,(int)objRId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return nRet;
	}
	/**
	 * Same as the full form with an empty szThreenum.
	 */
	public int SMSSendYZM(String szAuthToken,String szSn,Object objRId,String szMobile){
		return SMSSendYZM(szAuthToken,szSn,objRId,szMobile,"");
	}
	public int SMSSendYZM(String szAuthToken,String szSn,Object objRId,String szMobile,String szThreenum) {
		int nRet = -1;
		if(mFgOrService) {
			if(mFgPushManager != null)
				nRet = mFgPushManager.SMSSendYZM(szAuthToken,szSn,objRId,szMobile,szThreenum);
		}else {
			try {
				if(mPushService != null)
					nRet = mPushService.SMSSendYZM(szAuthToken,szSn,(int)objRId,szMobile,szThreenum);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return nRet;
	}
	public int PULcheckYzm(String szAuthToken,String szSn,String szMobile,Object objRId) {
		int nRet = -1;
		if(mFgOrService) {
			if(mFgPushManager != null)
				nRet = mFgPushManager.PULcheckYzm(szAuthToken,szSn,szMobile,objRId);
		}else {
			try {
				if(mPushService != null)
					nRet = mPushService.PULcheckYzm(szAuthToken,szSn,szMobile,(int)objRId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return nRet;
	}
	public int PULconnectAccount(String szAuthToken,String szSn,String szSsToken,String szGrtxEncry,String szVersion,String szTdxId,String szProxyTel,String szNKH,String szName,String szAtype,String szPwdEnc,Object objRId) {
		int nRet = -1;
		if(mFgOrService) {
			if(mFgPushManager != null)
				nRet = mFgPushManager.PULconnectAccount(szAuthToken,szSn,szSsToken,szGrtxEncry,szVersion,szTdxId,szProxyTel,szNKH,szName,szAtype,szPwdEnc,objRId);
		}else {
			try {
				if(mPushService != null)
					nRet = mPushService.PULconnectAccount(szAuthToken,szSn,szSsToken,szGrtxEncry,szVersion,szTdxId,szProxyTel,szNKH,szName,szAtype,szPwdEnc,(int)objRId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return nRet;
	}
	public int PULcgetZhConnect(String szAuthToken,String szSn,String szAtype,String szAccount,Object objRId) {
		int nRet = -1;
		if(mFgOrService) {
			if(mFgPushManager != null)
				nRet = mFgPushManager.PULcgetZhConnect(szAuthToken,szSn,szAtype,szAccount,objRId);
		}else {
			try {
				if(mPushService != null)
					nRet = mPushService.PULcgetZhConnect(szAuthToken,szSn,szAtype,szAccount,(int)objRId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return nRet;
	}
	public  int CMSStockSubscribe(String token,String szHead,String szStockCode,String szStockName,String szEndTime,String szParam,Object objRId){
		int nRet = -1;
		if(mFgOrService) {
			if(mFgPushManager != null)
				nRet = mFgPushManager.CMSStockSubscribe(token,szHead,szStockCode,szStockName,szEndTime,szParam,objRId);
		}else {
			try {
				if(mPushService != null)
					nRet = mPushService.CMSStockSubscribe(token,szHead,szStockCode,szStockName,szEndTime,szParam,(int)objRId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return nRet;
	}
	public  int CMSGetStockSubscribes(String token,String szEndTime,Object objRId){
		int nRet = -1;
		if(mFgOrService) {
			if(mFgPushManager != null)
				nRet = mFgPushManager.CMSGetStockSubscribes(token,szEndTime,objRId);
		}else {
			try {
				if(mPushService != null)
					nRet = mPushService.CMSGetStockSubscribes(token,szEndTime,(int)objRId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return nRet;
	}
	public int CMSSubscribe2(String szToken,String szStockCode,Object objRId){
		int nRet = -1;
		if(mFgOrService) {
			if(mFgPushManager != null)
				nRet = mFgPushManager.CMSSubscribe2(szToken,szStockCode,objRId);
		}else {
			try {
				if(mPushService != null)
					nRet = mPushService.CMSSubscribe2(szToken,szStockCode,(int)objRId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return nRet;
	}

	public int CMSGetSubColumns2(String token,String url,Object objRId){
		int nRet = -1;
		if(mFgOrService) {
			if(mFgPushManager != null)
				nRet = mFgPushManager.CMSGetSubColumns2(token,url,objRId);
		}else {
			try {
				if(mPushService != null)
					nRet = mPushService.CMSGetSubColumns2(token,url,(int)objRId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return nRet;
	}
	public int CMSGetColumns2(String szToken,String szUrl,String szId,String szLimit,String szEndTime,String szStockCode,Object objRId){
		int nRet = -1;
		if(mFgOrService) {
			if(mFgPushManager != null)
				nRet = mFgPushManager.CMSGetColumns2(szToken,szUrl,szId,szLimit,szEndTime,szStockCode,objRId);
		}else {
			try {
				if(mPushService != null)
					nRet = mPushService.CMSGetColumns2(szToken,szUrl,szId,szLimit,szEndTime,szStockCode,(int)objRId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return nRet;
	}
	public int SetAllReadFlag(String szAuthToken,String szUrl,String szData,Object objRId) {
		int nRet = -1;
		if(mFgOrService) {
			if(mFgPushManager != null)
				nRet = mFgPushManager.SetAllReadFlag(szAuthToken,szUrl,szData,objRId);
		}else {
			try {
				if(mPushService != null)
					nRet = mPushService.SetAllReadFlag(szAuthToken,szUrl,szData,(int)objRId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return nRet;
	}

	/**
	 * The request object is named EXTRADATALIST here but plays the same role as objRId: it is cast
	 * to int on the service path.
	 */
	public int SetReadFlag(String szSessionName, String szTqlName, Object EXTRADATALIST) {
		int nRet = -1;
		if(mFgOrService) {
			if(mFgPushManager != null)
				nRet = mFgPushManager.SetReadFlag(szSessionName,szTqlName,EXTRADATALIST);
		}else {
			try {
				if(mPushService != null)
					nRet = mPushService.SetReadFlag(szSessionName,szTqlName,(int)EXTRADATALIST);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return nRet;
	}

	public int ThdLoginLoginRedirectJSON(String szSessionName,String szTqlName,Object EXTRADATALIST) {
		int nRet = -1;
		if(mFgOrService) {
			if(mFgPushManager != null)
				nRet = mFgPushManager.ThdLoginLoginRedirectJSON(szSessionName,szTqlName,EXTRADATALIST);
		}else {
			try {
				if(mPushService != null)
					nRet = mPushService.ThdLoginLoginRedirectJSON(szSessionName,szTqlName,(int)EXTRADATALIST);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return nRet;
	}

	public int ThdLoginCallBackJSON(String szSessionName,String szTqlName,String szGenCode,String szParam,Object EXTRADATALIST) {
		int nRet = -1;
		if(mFgOrService) {
			if(mFgPushManager != null)
				nRet = mFgPushManager.ThdLoginCallBackJSON(szSessionName,szTqlName,szGenCode,szParam,EXTRADATALIST);
		}else {
			try {
				if(mPushService != null)
					nRet = mPushService.ThdLoginCallBackJSON(szSessionName,szTqlName,szGenCode,szParam,(int)EXTRADATALIST);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return nRet;
	}

	public int SSOapplysso(String szSessionName,String szTqlName,String szSendMark,String szCookie,String szRefer,Object EXTRADATALIST) {
		int nRet = -1;
		if(mFgOrService) {
			if(mFgPushManager != null)
				nRet = mFgPushManager.SSOapplysso(szSessionName,szTqlName,szSendMark,szCookie,szRefer,EXTRADATALIST);
		}else {
			try {
				if(mPushService != null)
					nRet = mPushService.SSOapplysso(szSessionName,szTqlName,szSendMark,szCookie,szRefer,(int)EXTRADATALIST);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return nRet;
	}

	public int PULapplySN(String szSessionName,Object EXTRADATALIST) {
		int nRet = -1;
		if(mFgOrService) {
			if(mFgPushManager != null)
				nRet = mFgPushManager.PULapplySN(szSessionName,EXTRADATALIST);
		}else {
			try {
				if(mPushService != null)
					nRet = mPushService.PULapplySN(szSessionName,(int)EXTRADATALIST);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return nRet;
	}

	public int PULComfirmBindJson(String szSessionName,String szTqlName,String szSendMark,String szJsonData,Object EXTRADATALIST) {
		int nRet = -1;
		if(mFgOrService) {
			if(mFgPushManager != null)
				nRet = mFgPushManager.PULComfirmBindJson(szSessionName,szTqlName,szSendMark,szJsonData,EXTRADATALIST);
		}else {
			try {
				if(mPushService != null)
					nRet = mPushService.PULComfirmBindJson(szSessionName,szTqlName,szSendMark,szJsonData,(int)EXTRADATALIST);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return nRet;
	}

	public int SendTqlData(String mszSessionName, String szFunctionId , String mszBizContent, Object EXTRADATALIST) {
		int nRet = -1;
		if(mFgOrService) {
			if(mFgPushManager!=null)
				nRet = mFgPushManager.SendTqlData(mszSessionName, szFunctionId, mszBizContent, EXTRADATALIST);
		}else {
			try {
				if(mPushService!=null)
					nRet = mPushService.SendTqlData(mszSessionName, szFunctionId, mszBizContent, (int)EXTRADATALIST);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return nRet;
	}
	public int SendTqlDataByJIXCommon(String mszSessionName, String szFunctionId , byte[] bsUTF8Indata, String mszBizContent, Object EXTRADATALIST) {
		int nRet = -1;
		if(mFgOrService) {
			if(mFgPushManager!=null)
				nRet = mFgPushManager.SendTqlDataByJIXCommon(mszSessionName, szFunctionId, bsUTF8Indata, mszBizContent, EXTRADATALIST);
		}else {
			try {
				if(mPushService!=null)
					nRet = mPushService.SendTqlDataByJIXCommon(mszSessionName, szFunctionId, bsUTF8Indata, mszBizContent, (int)EXTRADATALIST);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return nRet;
	}

	/**
	 * Only the foreground manager accepts a JIXCommon, so service mode returns -2, which callers
	 * can tell apart from the -1 returned when no manager exists. An empty function id is passed.
	 */
	public int SendTqlDataByJIXCommon(String mszSessionName, JIXCommon jixCommon, String mszBizContent, Object EXTRADATALIST) {
		int nRet = -1;
		if(mFgOrService) {
			if(mFgPushManager!=null)
				nRet = mFgPushManager.SendTqlDataByJIXCommon(mszSessionName, "", jixCommon, mszBizContent, EXTRADATALIST);
			return nRet;
		}
		return -2;
	}

	public int SendTqlDataByJIXCommon(String mszSessionName, String szFnid, JIXCommon jixCommon, String mszBizContent, Object EXTRADATALIST) {
		int nRet = -1;
		if(mFgOrService) {
			if(mFgPushManager!=null)
				nRet = mFgPushManager.SendTqlDataByJIXCommon(mszSessionName, szFnid, jixCommon, mszBizContent, EXTRADATALIST);
			return nRet;
		}
		return -2;
	}

	/**
	 * Two ids travel with the request. OnTaapiServiceRec later resolves the first to the receiver
	 * and the second to the context object handed to it.
	 */
	public int SendTaapiServiceReq(String mszSessionName,String szReqID,Object objSRid,Object objERid){
		int nRet = -1;
		if(mFgOrService) {
			if(mFgPushManager != null)
				nRet = mFgPushManager.SendTaapiServiceReq(mszSessionName,szReqID,objSRid,objERid);
		}else {
			try {
				if(mPushService != null)
					nRet = mPushService.SendTaapiServiceReq(mszSessionName,szReqID,(int)objSRid,(int)objERid);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return nRet;
	}

	/**
	 * Only RemoteException is caught here, so on the service path an RId that is not an Integer
	 * throws to the caller instead of returning -1.
	 */
	public int SendQueryJyZhBd(String szSessionName, String szFnid,String szTradeZh, String szKhdq, Object RId) {
		int nRet = -1;
		if(mFgOrService) {
			if(mFgPushManager!=null){
				nRet = mFgPushManager.SendQueryJyZhBd(szSessionName, szFnid, szTradeZh, szKhdq, RId);
			}
		}
		else {
			if(mPushService!=null){
				try {
					nRet = mPushService.SendQueryJyZhBd(szSessionName, szFnid, szTradeZh, szKhdq, (int)RId);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
		return nRet;
	}
	public int SendJyZhBdPhone(String szSessionName, String szFnid, String szPhoneNo, String szSmsCode, String szTdxID,String szToken, String szJyZh, String szJyMm, String szKhdq, String szAtype, Object RId) {
		int nRet = -1;
		if(mFgOrService) {
			if(mFgPushManager!=null){
				nRet = mFgPushManager.SendJyZhBdPhone(szSessionName, szFnid, szPhoneNo, szSmsCode, szTdxID, szToken, szJyZh, szJyMm, szKhdq, szAtype, RId);
			}
		}
		else {
			if(mPushService!=null){
				try {
					nRet = mPushService.SendJyZhBdPhone(szSessionName, szFnid, szPhoneNo, szSmsCode, szTdxID, szToken, szJyZh, szJyMm, szKhdq, szAtype, (int)RId);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
		return nRet;
	}

	public int SendLevel2GetUserProductBat(String szSessionName, String szfnid, Object Rid) {
		int nRet = -1;
		if(mFgOrService) {
			if(mFgPushManager!=null){
				nRet = mFgPushManager.SendLevel2GetUserProductBat(szSessionName, szfnid, Rid);
			}
		}
		else {
			if(mPushService!=null){
				try {
					nRet = mPushService.SendLevel2GetUserProductBat(szSessionName, szfnid, (int)Rid);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
		return nRet;
	}

	public int SendZxingIdQuery(String szSessionName, String szFnid, Object Rid) {
		int nRet = -1;
		if(mFgOrService) {
			if(mFgPushManager!=null){
				nRet = mFgPushManager.SendZxingIdQuery(szSessionName, szFnid, Rid);
			}
		}
		else {
			if(mPushService!=null){
				try {
					nRet = mPushService.SendZxingIdQuery(szSessionName, szFnid, (int)Rid);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
		return nRet;
	}

	/**
	 * Returns "" in service mode or before the foreground manager exists.
	 */
	public String GetCurSessionName() {
		if(mFgOrService) {
			if(mFgPushManager != null) {
				return mFgPushManager.GetCurSessionName();
			}
		}
		return "";
	}

	/**
	 * Foreground only. It sends the saved OID, machine info built from the decrypted saved account
	 * and token, and the current id written as a decimal string as the app id.
	 */
	public int updateDeviceInfoPToken(String szPToken, String szDevType, String szRemark, Object RId){
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(SHARED_YHTINFO, Context.MODE_PRIVATE);
		String szOid 	     = sharedPreferences.getString(KEY_OID,"");
		String szToken 	     = sharedPreferences.getString(KEY_SMTOKEN, "");
		String szZh 	     = sharedPreferences.getString(KEY_SMDLZH, "");
		szZh = tdxAppFuncs.getInstance().decryptYhtSmDlzh(szZh);
		String szMachineInfo = tdxAppFuncs.getInstance().genMachineInfo(szZh,szToken);
		int qsID = tdxAppFuncs.getInstance().GetCurQsID();
		String szAppid = qsID+"";
		int nRet = -1;
		if(mFgOrService) {
			if(mFgPushManager != null){
				nRet = mFgPushManager.updateDeviceInfoPToken(szPToken,szDevType,szOid,szMachineInfo,szAppid,szRemark,RId);
			}
		}
		return nRet;
	}
	public int queryDqsLoginInfo(String szParam, String szJson, String szAction, Object RId) {
		int nRet = -1;
		if(mFgOrService) {
			if(mFgPushManager != null ){
				nRet = mFgPushManager.queryDqsLoginInfo(szParam, szJson, szAction, RId);
			}
		}
		return nRet;
	}

	/**
	 * Registers this manager itself as the request object, using up one id per call; foreground
	 * only.
	 */
	public int PreLogOff(String szParam) {
		int nRet = -1;
		if (mFgOrService) {
			if (mFgPushManager != null) {
				nRet = mFgPushManager.PreLogOff("PRELOGOFF", GenReqObjID(this), szParam);
			}
		}
		return nRet;
	}

	/**
	 * Called from SmLoginReuslt once per tdx id when YHTPEROFF is on.
	 */
	public int DelPreOff() {
		int nRet = -1;
		if (mFgOrService) {
			if (mFgPushManager != null) {
				nRet = mFgPushManager.DelPreOff("DELPREOFF", GenReqObjID(this));
			}
		}
		return nRet;
	}

	/**
	 * An empty key reads as false. A null context falls back to the stored one, but only when the
	 * cached store is created; after that the cached store is used whatever context is passed.
	 */
	public boolean IsDelPreOff(Context context, String szKey) {
		if(TextUtils.isEmpty(szKey))
			return false;
		if(context == null)
			context = mContext;
		if(mtdxSharedPreference == null) {
			mtdxSharedPreference = new tdxSharedReferences(context);
		}
		return mtdxSharedPreference.getBooleanValue(szKey,false);
	}

	public void SetDelPreOff(String szKey, boolean bDel) {
		if(mtdxSharedPreference == null) {
			mtdxSharedPreference = new tdxSharedReferences(mContext);
		}
		mtdxSharedPreference.putValue(szKey, bDel);
	}

	/**
	 * An empty function id falls back to "CLEARZXGFZINFO"; note the argument order differs from
	 * the call it forwards to.
	 */
	public int clearMsZxgFzInfo(String fnid, String szId, Object objReqId) {
		int nRet = -1;
		if (mFgOrService) {
			if (mFgPushManager != null) {
				if(TextUtils.isEmpty(fnid))
					fnid = "CLEARZXGFZINFO";
				nRet = mFgPushManager.clearZxg(fnid, objReqId, szId);
			}
		}
		return nRet;
	}
	public int queryZxgFzDataID(String fnid, String szId, String zhid, Object objReqId) {
		int nRet = -1;
		if (mFgOrService) {
			if (mFgPushManager != null) {
				if(TextUtils.isEmpty(fnid))
					fnid = "QUERYZXGFZDATAID";
				nRet = mFgPushManager.queryZxgFzDataID(fnid, objReqId, szId, zhid);
			}
		}
		return nRet;
	}

	/**
	 * Ignores the mode flag and uses the foreground manager whenever one exists.
	 */
	public int queryLimitByWithoutPul(String szParam, String szJson, Object RId) {
		int nRet = -1;
		if (mFgPushManager != null) {
			nRet = mFgPushManager.queryLimitByWithoutPul(szParam, szJson, RId);
		}
		return nRet;
	}
}
