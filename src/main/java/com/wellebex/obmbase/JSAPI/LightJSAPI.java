/*
 * Bridges calls from web pages to native Android features. Bridge methods take a JSONObject of
 * request fields, do the work, and answer through an IOBMPluginCallback. The reply channel is the
 * static mPluginCallback, which setPluginCallback or setOBMPluginCallback must install before a
 * bridge method runs. Flows that finish later first copy it into a dedicated static field
 * (videoCallBack, idcardCallBack, pictureCallback, bankcardCallBack, bdCallback, pingCallBack,
 * openWebCallback), and the matching static or instance send methods reply through that field.
 * Optional modules such as video SDKs, OCR engines, liveness checks, certificate and PDF helpers
 * are reached by class name through reflection. Many flows first pass a permission check and then
 * post their work to OBMResourceHolder.currActivity() with runOnUiThread.
 */
package com.wellebex.obmbase.JSAPI;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.brivinix.debug.HsDebug;
import com.brivinix.interfac.IFullHttp;
import com.brivinix.net.HttpTool;
import com.brivinix.perssion.PermissionBean;
import com.brivinix.perssion.Perssion;
import com.brivinix.perssion.PerssionCallback;
import com.brivinix.perssion.PerssionDenyCallback;
import com.brivinix.util.AutoTestUtil;
import com.brivinix.util.BackTask;
import com.brivinix.util.Callback;
import com.brivinix.util.Downloader;
import com.brivinix.util.FileTool;
import com.brivinix.util.HsCore;
import com.brivinix.util.HttpTask;
import com.brivinix.util.ImageUtil;
import com.brivinix.util.LogUtil;
import com.brivinix.util.ModuleLogger;
import com.brivinix.util.PermissionConfig;
import com.brivinix.util.Picture;
import com.brivinix.util.ReflectUtils;
import com.brivinix.util.SavePhoto;
import com.brivinix.util.SensorsUtils;
import com.brivinix.util.SettingsIntentUtil;
import com.brivinix.util.StringUtil;
import com.brivinix.util.SystemUtils;
import com.brivinix.util.log.ObmLog;
import com.wellebex.JSAPI.IPluginCallback;
import com.wellebex.gmubase.manager.HybridCore;
import com.wellebex.obmbase.activity.BankCardActivity;
import com.wellebex.obmbase.activity.OBMWrapperActivity;
import com.wellebex.obmbase.activity.SingleWebActivity;
import com.wellebex.obmbase.callback.GMUPluginCallback;
import com.wellebex.obmbase.callback.IOBMPluginCallback;
import com.wellebex.obmbase.callback.OBMPluginCallback;
import com.wellebex.obmbase.callback.RefreshIFACallback;
import com.wellebex.obmbase.dialog.DialogTools;
import com.wellebex.obmbase.dialog.SelectDialog;
import com.wellebex.obmbase.entity.AppVersion;
import com.wellebex.obmbase.util.CAUtils;
import com.wellebex.obmbase.util.DateUtil;
import com.wellebex.obmbase.util.GPSUtils;
import com.wellebex.obmbase.util.HSOBMManager;
import com.wellebex.obmbase.util.JSUtils;
import com.wellebex.obmbase.util.LocationUtil;
import com.wellebex.obmbase.util.LogFileUtils;
import com.wellebex.obmbase.util.NavUtil;
import com.wellebex.obmbase.util.NetworkAsyncTask;
import com.wellebex.obmbase.util.OBMResourceHolder;
import com.wellebex.obmbase.util.ObmBaseCommonUtils;
import com.wellebex.obmbase.util.OcrPermission;
import com.wellebex.obmbase.util.PingUtils;
import com.wellebex.obmbase.util.ShareFileUtil;
import com.wellebex.obmbase.util.SharedPreferencesUtils;
import com.wellebex.obmbase.util.UpdateAppUtil;
import com.wellebex.obmbase.util.Util;
import com.wellebex.obmbase.util.YDIdcardOcr;
import com.wellebex.obmbase.util.YDOcrManager;
import com.wellebex.obmbase.util.multiweb.H5EventManager;

import java.io.File;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable so that getBankCard can put this instance into a Bundle for BankCardActivity. Every
 * callback field is static, so a copy obtained from the Bundle still replies through the same
 * process-wide callbacks.
 */
public class LightJSAPI implements Serializable {
	/**
	 * Device info JSON text, filled only by the granted path of getSysInfo. initVideo writes it to
	 * the log, so it stays empty there until getSysInfo has succeeded at least once.
	 */
	public static String sysInfo = "";
	/**
	 * Callback of the page that called openNewWeb. excuteWebCallback answers it after finishing
	 * the current activity, and closeWin takes that path when isOpenNewWebview is "1".
	 */
	public static IOBMPluginCallback openWebCallback;
	private static Boolean isExit = false;
	/**
	 * Set from isAdditional by a "jump" event in sendObmEvent. closeWin reads "1" as "a fresh web
	 * window was opened", and resets the field to empty once it has handled that case.
	 */
	public static String isOpenNewWebview;
	/**
	 * Video SDK selector kept between calls. initVideo and setVideoOperator overwrite it with the
	 * request's type. logoutVideo reuses the stored value, so it logs out of the SDK that was
	 * started. Empty, "0" and "1" all select the same first SDK class.
	 */
	private static String sdkType = "";
	/**
	 * Reply target of callJSFunc. initVideo, getPrivacyPolicy and signPrivacyPolicy assign it from
	 * mPluginCallback before anything calls callJSFunc.
	 */
	public static IOBMPluginCallback videoCallBack;
	/**
	 * Current reply channel for the bridge methods. Because it is static, the last setter call on
	 * any instance wins. Methods that answer later therefore copy it into a field or a final local
	 * first, so that a later page's callback does not receive their result.
	 */
	private static IOBMPluginCallback mPluginCallback;
	/**
	 * Shared instance created by getInstance. It is public, so other code may also read it or
	 * replace it directly.
	 */
	public static LightJSAPI mInstance = null;
	/**
	 * Set by getIDCard and getIDCardOld, which also place it into the request under "callback" for
	 * reflective OCR modules. sendIDCard answers through it.
	 */
	public static IOBMPluginCallback idcardCallBack;
	/**
	 * Captured by getBDLocation so that sendBDLocation can reply to the page that asked, once the
	 * location module delivers a result.
	 */
	public static IOBMPluginCallback bdCallback;
	/**
	 * Assigned only inside getBankCard's granted path, so a denied permission leaves the previous
	 * value. sendBankCard replies through it.
	 */
	public static IOBMPluginCallback bankcardCallBack;
	/**
	 * Reply target of sendImgResult and sendImgArrayResult. takePictures sets it. getIDCard and
	 * getIDCardOld set it to null, so while an ID-card flow is active those two send methods do
	 * nothing.
	 */
	public static IOBMPluginCallback pictureCallback;
	/**
	 * Captured by getNetworkDelayTime before the ping starts. The static callPingBack answers
	 * through it.
	 */
	public static IOBMPluginCallback pingCallBack;

	/**
	 * Fixed value, so a copy read back from the Bundle matches this class version. Static fields,
	 * including every callback above, are not part of the serialized form.
	 */
	private static final long serialVersionUID = -20171109123L;
	private static final String TAG = "LightJSAPI";

	private AlertDialog dialog;

	/**
	 * Wraps a plain IPluginCallback in GMUPluginCallback so that the rest of the class only
	 * handles IOBMPluginCallback. Several methods later unwrap it with getGmuCallback when a
	 * module only offers an IPluginCallback overload.
	 */
	public void setPluginCallback(IPluginCallback callback) {
		mPluginCallback = new GMUPluginCallback(callback);
	}

	/**
	 * Installs an OBM callback as is. openNewWeb checks for this type to pick OBMWrapperActivity,
	 * and refreshIFAToken returns at once when it finds it.
	 */
	public void setOBMPluginCallback(OBMPluginCallback callback) {
		mPluginCallback = callback;
	}

	/**
	 * Lazily creates the single shared instance. The null check and the creation both sit inside a
	 * lock on the TAG string constant, so two threads cannot both create one. The return reads the
	 * field outside the lock.
	 */
	public static LightJSAPI getInstance() {
		synchronized (TAG) {
			if (mInstance == null) {
				mInstance = new LightJSAPI();
			}
		}
		return mInstance;
	}

	/**
	 * Sends {code, info, status} through videoCallBack, not mPluginCallback, so a caller must set
	 * videoCallBack first. A send that throws, including a null videoCallBack, ends in callError
	 * with code 20204 on mPluginCallback. For example, callJSFunc("0", "x", "1") sends
	 * {"code":"0","info":"x","status":"1"}.
	 */
	public void callJSFunc(String code, String info, String status) {
		JSONObject object = new JSONObject();
		try {
			object.put("code", code);
			object.put("info", info);
			object.put("status", status);
			ObmLog.d(TAG, "【callJSFunc】结果：" + object.toString());
			videoCallBack.sendSuccessInfoJavascript(object, true);
		} catch (Exception e) {
			ObmLog.d(TAG, "【callJSFunc】结果消息传递出错：" + e.getMessage());
			callError("20204", e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Generic success reply that does nothing when no callback is installed. ifDestroy is passed
	 * through unchanged.
	 */
	public void sendMsg(JSONObject jsonObject, boolean ifDestroy) {
		ModuleLogger.logMethodEntry("sendMsg", jsonObject);
		if (mPluginCallback != null) {
			mPluginCallback.sendSuccessInfoJavascript(jsonObject, ifDestroy);
		}
	}

	/**
	 * Failure reply with no data object and the flag set to true. It expects mPluginCallback to be
	 * installed, and callJSFunc, initVideo and logoutVideo rely on it for their error codes.
	 */
	public void callError(String code, String info) {
		mPluginCallback.sendFailInfoJavascript(null, code, info, true);
	}

	/**
	 * Only writes the page's JSON to the log; no reply is sent.
	 */
	public void writeLogToOBMSDK(JSONObject param) {
		ModuleLogger.logMethodEntry("writeLogToOBMSDK", param);
		try {
			ObmLog.d(TAG, "【writeLogToOBMSDK】H5日志:" + param.toString());
		} catch (Exception e) {
			ObmLog.d(TAG, "【writeLogToOBMSDK】H5日志写入出错:" + e.getMessage());
		}
	}

	/**
	 * 初始化视频
	 * 
	 * @param param
	 */
	public void initVideo(final JSONObject param) {
		// videoCallBack is captured here so that the video SDK's later results, which come through
		// callJSFunc, reach this caller.
		ModuleLogger.logMethodEntry("initVideo", param);
		try {
			videoCallBack = mPluginCallback;
			// The permission request and the SDK start run on the current activity's UI thread.
			// The outer try only covers scheduling this runnable, so failures inside the SDK
			// branches are logged without any callError reply.
			OBMResourceHolder.currActivity().runOnUiThread(new Runnable() {
				public void run() {
					Perssion.videoPermission(OBMResourceHolder.currActivity(),
							new Callback() {
								public void onInvoke(Object data) {
									// 拼接日志
									String time = DateUtil.dateFormat(
											new Date(), "yyyyMMddHHmmss");
									// The log file is named
									// android-<userName>-<yyyyMMddHHmmss>.log. optString returns
									// "" for a missing userName, which gives android--<time>.log.
									String outputFileName = "android-" + param.optString("userName") + "-" + time + ".log";
									String dir = ObmLog.getLogFilePath(OBMResourceHolder.currActivity(), outputFileName);
									ObmLog.d(TAG, "【initVideo】创建日志:" + dir);
									ObmLog.d(TAG, "【initVideo】设备信息:" + sysInfo);

									try {
										// The path is added to the request so that the SDK
										// receives it with the rest of its options. A JSON error
										// here is only printed, and the SDK still starts without
										// it.
										param.put("logFilePath", dir);
									} catch (JSONException e1) {
										e1.printStackTrace();
									}
									// Chooses the SDK by type: empty, "0" or "1" → the first
									// class; "2", "6" and "7" → one other class each. Any other
									// type starts nothing and sends no reply. The value stays in
									// the static sdkType for logoutVideo.
									sdkType = param.optString("type");
									if (sdkType == null || sdkType.equals("")
											|| sdkType.equals("0")
											|| sdkType.equals("1")) {
										try {
											// Each SDK is reached by class name. The code fetches
											// its getInstance result, calls registered with the
											// activity as a Context, and then calls initVideoSDK
											// with the request. A missing class is only logged.
											Object jsapi = ObmBaseCommonUtils
													.invokeStaticMethod(
															"com.wellebex.obmanychat.JSAPI.AnyChatJSAPI",
															"getInstance",
															null);
											ObmBaseCommonUtils
													.invokeMemberMethod(
															jsapi,
															"registered",
															new Class[] { Context.class },
															OBMResourceHolder.currActivity());
											ObmBaseCommonUtils
													.invokeMemberMethod(
															jsapi,
															"initVideoSDK",
															new Class[] { JSONObject.class },
															param);
										} catch (Exception e) {
											e.printStackTrace();
											LogUtil.info(TAG,
													"initVideo err "
															+ e.getMessage());
										}
									} else if (sdkType.equals("2")) {
										try {
											Object jsapi = ObmBaseCommonUtils
													.invokeStaticMethod(
															"com.wellebex.cloudroom.JSAPI.CloudRoomJSAPI",
															"getInstance",
															null);
											ObmBaseCommonUtils
													.invokeMemberMethod(
															jsapi,
															"registered",
															new Class[] { Context.class },
															OBMResourceHolder.currActivity());
											ObmBaseCommonUtils
													.invokeMemberMethod(
															jsapi,
															"initVideoSDK",
															new Class[] { JSONObject.class },
															param);
										} catch (Exception e) {
											LogUtil.info(TAG,
													"initVideo err "
															+ e.getMessage());
										}
									} else if (sdkType.equals("6")) {// OneSoul
										try {
											Object jsapi = ObmBaseCommonUtils
													.invokeStaticMethod(
															"com.wellebex.obmonesoul.JSAPI.OneSoulJSAPI",
															"getInstance",
															null);
											ObmBaseCommonUtils
													.invokeMemberMethod(
															jsapi,
															"registered",
															new Class[] { Context.class },
															OBMResourceHolder.currActivity());
											ObmBaseCommonUtils
													.invokeMemberMethod(
															jsapi,
															"initVideoSDK",
															new Class[] { JSONObject.class },
															param);
										} catch (Exception e) {
											LogUtil.info(TAG,
													"initVideo err "
															+ e.getMessage());
										}
									} else if (sdkType.equals("7")) { // VCOM
										// Type "7" uses a different entry point: a single init
										// call that takes both the request and the activity, with
										// no separate registered step.
										try {
											ObmBaseCommonUtils
													.invokeMemberMethod(
															ObmBaseCommonUtils
																	.invokeStaticMethod(
																			"com.wellebex.vcommedia.VcomManger",
																			"getInstance",
																			null),
															"init",
															new Class[] {
																	JSONObject.class,
																	Context.class },
															param,
															OBMResourceHolder
																	.currActivity());
										} catch (Exception e) {
											LogUtil.info(TAG,
													"initVideo err "
															+ e.getMessage());
										}
									}
								}
							}, new PerssionDenyCallback() {
								@Override
								public void onDeny() {
									// On denial only the first SDK family is told, through its
									// static callJSFunc with "-1" and a no-permission message.
									// Types "2", "6" and "7" get nothing from this path.
									sdkType = param.optString("type");
									if (sdkType == null || sdkType.equals("")
											|| sdkType.equals("0")
											|| sdkType.equals("1")) {
										try {
											ObmBaseCommonUtils
													.invokeStaticMethod(
															"com.wellebex.obmanychat.JSAPI.AnyChatJSAPI",
															"callJSFunc",
															new Class[] {
																	String.class,
																	String.class },
															"-1", "没有权限");
										} catch (Exception e) {
											LogUtil.info(TAG,
													"initVideo PerssionDenyCallback onDeny err = "
															+ e.getMessage());
										}
									}
								}
							});
				}
			});
		} catch (Exception e) {
			// Reached only if scheduling on the UI thread fails, for example when there is no
			// current activity. It reports code 10000.
			ObmLog.d(TAG, "【initVideo】视频入口出错:" + e.getMessage());
			e.printStackTrace();
			callError("10000", e.getMessage());
		}
	}

	/**
	 * 设置录像权限账号
	 *
	 * @param
	 */
	public static void setInquireAuth(String account) {
		// Writes the same preference key that inquireAuthStatus reads and writes, so both work on
		// one stored account.
		SharedPreferencesUtils.setParam(OBMResourceHolder.currActivity(),
				"hsobmAuthAccount", account);
	}

	/**
	 * 录像权限相关处理
	 *
	 * @param param
	 */
	public void inquireAuthStatus(JSONObject param) {
		// methodType selects the action: 0 queries, 1 stores the given account, 2 clears it. Only
		// the query replies. Storing, clearing and unknown types send nothing back.
		ModuleLogger.logMethodEntry("inquireAuthStatus", param);
		IOBMPluginCallback callback = mPluginCallback;
		int methodType = param.optInt("methodType");
		String hsobmAuthAccount = param.optString("hsobmAuthAccount");
		if (methodType == 0) {
			String mEmpno = (String) SharedPreferencesUtils.getParam(
					OBMResourceHolder.currActivity(), "hsobmAuthAccount", "");
			try {
				// The reply starts as authStatus "0" and becomes "1" only when the request's
				// account is non-empty and equals the stored one. For example, stored "A01" with
				// request "A01" gives "1". An empty request account gives "0" even when the stored
				// value is also empty.
				String jsonRtn = "{\"authStatus\":\"" + 0 + "\"}";
				if (!StringUtil.isNullOrEmpty(hsobmAuthAccount)) {
					if (mEmpno.equals(hsobmAuthAccount)) { // 有录像权限
						jsonRtn = "{\"authStatus\":\"" + 1 + "\"}";
					}
				}
				JSONObject obj = new JSONObject(jsonRtn);
				ObmLog.d(TAG, "inquireAuthStatus jsonObject = " + obj);
				callback.sendSuccessInfoJavascript(obj, true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (methodType == 1) { // 赋权限
			SharedPreferencesUtils.setParam(OBMResourceHolder.currActivity(),
					"hsobmAuthAccount", hsobmAuthAccount);
		} else if (methodType == 2) { // 去权限
			SharedPreferencesUtils.setParam(OBMResourceHolder.currActivity(),
					"hsobmAuthAccount", "");
		}
	}

	/**
	 * 本地录像
	 * 
	 * @param param
	 */
	public void startLocalVideo(final JSONObject param) {
		ModuleLogger.logMethodEntry("startLocalVideo", param);

		// The callback is fixed in a final local before the runnable is posted, so a later change
		// of mPluginCallback cannot redirect this recording's replies.
		final IOBMPluginCallback callback = mPluginCallback;
		OBMResourceHolder.currActivity().runOnUiThread(new Runnable() {
			public void run() {
				try {
					// First tries the localVideoEnter overload whose third parameter is
					// IOBMPluginCallback.
					ObmBaseCommonUtils
							.invokeMemberMethod(
									ObmBaseCommonUtils.invokeStaticMethod(
											"com.wellebex.video.JSAPI.VideoRecordJSAPI",
											"getInstance", null),
									"localVideoEnter",
									new Class[] { JSONObject.class,
											Activity.class,
											IOBMPluginCallback.class }, param,
									OBMResourceHolder.currActivity(), callback);
				} catch (Exception e) {
					e.printStackTrace();
					try {
						// If that fails and the callback is a GMUPluginCallback, the call is
						// retried with the IPluginCallback overload and the unwrapped callback.
						// For any other callback type the failure is only printed.
						if (callback instanceof GMUPluginCallback) {
							ObmBaseCommonUtils
									.invokeMemberMethod(
											ObmBaseCommonUtils
													.invokeStaticMethod(
															"com.wellebex.video.JSAPI.VideoRecordJSAPI",
															"getInstance",
															null),
											"localVideoEnter",
											new Class[] { JSONObject.class,
													Activity.class,
													IPluginCallback.class },
											param,
											OBMResourceHolder.currActivity(),
											((GMUPluginCallback) callback)
													.getGmuCallback());
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}

				}

			}
		});
	}

	/**
	 * 设置视频的信息
	 *
	 * @param param
	 */
	public void setVideoOperator(JSONObject param) {
		// Stores type into sdkType exactly as initVideo does, then forwards the request to
		// setOperatorConfig of the first SDK family or the "7" manager. Types "2" and "6" are
		// recorded but not forwarded.
		ModuleLogger.logMethodEntry("setVideoOperator", param);
		try {
			sdkType = param.optString("type");
			if (sdkType == null || sdkType.equals("") || sdkType.equals("0")
					|| sdkType.equals("1")) {
				ObmBaseCommonUtils
						.invokeMemberMethod(
								ObmBaseCommonUtils.invokeStaticMethod(
										"com.wellebex.obmanychat.JSAPI.AnyChatJSAPI",
										"getInstance", null),
								"setOperatorConfig",
								new Class[] { JSONObject.class }, param);
			} else if ("7".equals(sdkType)) {
				ObmBaseCommonUtils.invokeMemberMethod(
						ObmBaseCommonUtils.invokeStaticMethod(
								"com.wellebex.vcommedia.VcomManger",
								"getInstance", null), "setOperatorConfig",
						new Class[] { JSONObject.class }, param);
			}
		} catch (Exception e) {
			ObmLog.d(TAG, "【setVideoOperator】设置出错:" + e.getMessage());
		}
	}

	public void logoutVideo(JSONObject param) {
		ModuleLogger.logMethodEntry("logoutVideo", param);
		try {
			// The stored sdkType takes priority over the request's type, which is read only when
			// nothing is stored. For example, after initVideo with type "2", a logout request with
			// type "0" still goes to the "2" class. No branch handles "7".
			if (sdkType.equals("")) {
				sdkType = param.optString("type");
			}
			if (sdkType == null || sdkType.equals("") || sdkType.equals("0")
					|| sdkType.equals("1")) {
				try {
					ObmBaseCommonUtils.invokeMemberMethod(ObmBaseCommonUtils
							.invokeStaticMethod(
									"com.wellebex.obmanychat.JSAPI.AnyChatJSAPI",
									"getInstance", null), "logout",
							new Class[] { JSONObject.class }, param);
				} catch (Exception e) {
					LogUtil.info(TAG, "logoutVideo err " + e.getMessage());
				}
			} else if (sdkType.equals("2")) {
				try {
					ObmBaseCommonUtils.invokeMemberMethod(ObmBaseCommonUtils
							.invokeStaticMethod(
									"com.wellebex.cloudroom.JSAPI.CloudRoomJSAPI",
									"getInstance", null), "logout",
							new Class[] { JSONObject.class }, param);
				} catch (Exception e) {
					LogUtil.info(TAG, "logoutVideo err " + e.getMessage());
				}
			} else if (sdkType.equals("6")) {// OneSoul
				try {
					ObmBaseCommonUtils.invokeMemberMethod(ObmBaseCommonUtils
							.invokeStaticMethod(
									"com.wellebex.obmonesoul.JSAPI.OneSoulJSAPI",
									"getInstance", null), "logout",
							new Class[] { JSONObject.class }, param);
				} catch (Exception e) {
					LogUtil.info(TAG, "logoutVideo err " + e.getMessage());
				}
			}
		} catch (Exception e) {
			ObmLog.d(TAG, "【logoutVideo】退出视频出错:" + e.getMessage());
			e.printStackTrace();
			callError("10000", e.getMessage());
		}
	}

	/**
	 * 控制端拍照<原生选择弹框>
	 *
	 * @param param
	 */
	public void takePictures(JSONObject param) {
		ModuleLogger.logMethodEntry("takePictures", param);
		try {
			// pictureCallback is set before the dialog opens, so sendImgResult or
			// sendImgArrayResult can answer when the user finishes choosing.
			pictureCallback = mPluginCallback;
			YDOcrManager.reset();
			String resolutionType = param.optString("resolutionType");
			String imageboxType = param.optString("imageboxType");
			String picNo = param.optString("picNo");
			int buttonType = param.optInt("buttonType");
			int photoType = param.optInt("photoType");
			// maskType defaults to -1 when absent. The other integer options default to 0 through
			// optInt.
			int maskType = param.optInt("maskType", -1);
			final int maxPhotoSize = param.optInt("photoMaxSize");
			int maxImgNum = 1;
			// maxChooseNum and isSupportMutableChoice use has/get rather than opt. A present but
			// non-numeric maxChooseNum therefore throws and ends in the failure reply.
			if (param.has("maxChooseNum")) {
				maxImgNum = param.getInt("maxChooseNum");
			}
			String isSupportMutableChoice = "0";
			if (param.has("isSupportMutableChoice")) {
				isSupportMutableChoice = param.getString("isSupportMutableChoice");
			}
			// A missing or zero photoMaxSize becomes 100. For example, 0 → 100 and 300 → 300.
			final int photoMaxSize = maxPhotoSize == 0 ? 100 : maxPhotoSize;
			final int cameraType = param.optInt("cameraType");
			String photoName = param.optString("photoName");
			ObmLog.d(TAG, "takePictures cameraType---------" + cameraType);
			// Every setter runs on every call, including setFromYDOCR(false) and
			// setYDOCRParams(null). openExcardOld sets those two to the ID-card values on the
			// dialog it gets the same way, so this call puts them back.
			SelectDialog dialog = SelectDialog.getInstenes();
			dialog.setPicNo(picNo);
			dialog.setPicType(imageboxType);
			dialog.setImgMaxSize(photoMaxSize);
			dialog.setButtonType(buttonType);
			dialog.setPhotoType(photoType);
			dialog.setCameraType(cameraType);
			dialog.setMaskType(maskType);
			dialog.setMaxImgNum(maxImgNum);
			dialog.setIsSupportMutableChoice(isSupportMutableChoice);
			dialog.setResolutionType(resolutionType);
			dialog.setLightJSAPI(this);
			dialog.setPhotoName(photoName);
			dialog.setFromYDOCR(false);
			dialog.setYDOCRParams(null);
			dialog.showDialog(OBMResourceHolder.currActivity());
		}catch(Exception e) {
			e.printStackTrace();
			// pictureCallback was assigned first in the try, so any later exception still reaches
			// the caller with code 10000.
			pictureCallback.sendFailInfoJavascript(null, "10000", e.getMessage(), true);
		}
	}

	/**
	 * 影像采集OCR
	 *
	 * @param param
	 */
	public void ocrScan(final JSONObject param) {
		// Asks for phone state, camera and photo storage together. On grant it only checks that
		// the OCR engine class can be loaded and shows a toast if it cannot. No path sends a reply
		// to the page.
		ModuleLogger.logMethodEntry("ocrScan", param);
		List<PermissionBean> permList = new ArrayList<>();
		permList.add(new PermissionBean(Manifest.permission.READ_PHONE_STATE,
						PermissionConfig.getName(OBMResourceHolder.currActivity(),
								"splash_phone_info"), PermissionConfig.getDes(
						OBMResourceHolder.currActivity(), "splash_phone_info")));
		permList.add(new PermissionBean(Manifest.permission.CAMERA,
						PermissionConfig.getName(OBMResourceHolder.currActivity(),
								"photo_camera"), PermissionConfig.getDes(
						OBMResourceHolder.currActivity(), "photo_camera")));
		permList.add(new PermissionBean(ObmBaseCommonUtils.getPhotoPermission(),
						PermissionConfig.getName(OBMResourceHolder.currActivity(),
								"photo_storage"),
						PermissionConfig.getDes(OBMResourceHolder.currActivity(),
								"photo_storage")));
		Perssion.check(OBMResourceHolder.currActivity(), permList,
				new PerssionCallback() {
					@Override
					public void onGranted() {
						try {
							Class.forName("dalravex.engine.EngineManager");
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
							Toast.makeText(OBMResourceHolder.currActivity(),
									"未集成易道OCR模块", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * Stores the callback in idcardCallBack and also inside the request, so reflective OCR modules
	 * can answer directly. After OcrPermission.check it routes by ocrConfig: "8" → the DOM UI OCR,
	 * "2" → the class chosen by useNewHH, anything else → the default engine.
	 */
	public void getIDCard(final JSONObject param) {
		ModuleLogger.logMethodEntry("getIDCard", param);
		final boolean showChoose = param.optBoolean("showChoose", true);
		final String ocrConfig = param.optString("ocrConfig");
		idcardCallBack = mPluginCallback;
		try {
			param.put("callback", idcardCallBack);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Clearing pictureCallback keeps sendImgResult from replying while this ID-card flow is
		// active.
		pictureCallback = null;
		int photoType = param.optInt("photoType");
		// photoMaxSize defaults to 100 here, while getIDCardOld and getBankCard default to 500.
		final double photoSize = param.optDouble("photoMaxSize", 100);
		final boolean isNeedOcr = param.optBoolean("isNeedOcr", true);
		boolean domFirstOn4 = param.optBoolean("domFirstOn4", false);

		// actions is taken from the request whenever the key exists, even if its value is empty.
		// Otherwise type "0" gives "0" and any other type, including none, gives "1". For example,
		// {type:"1"} → "1" and {actions:"", type:"0"} → "".
		String actions = "0";
		String actionsParam = param.optString("actions");
		String type = param.optString("type");
		if (param.has("actions")) {
			actions = actionsParam;
		} else {
			if ("0".equals(type)) {
				actions = "0";
			} else {
				actions = "1";
			}
		}
		final String pActions = actions;
		OcrPermission.check(OBMResourceHolder.currActivity(), param,
				new Callback() {

					@Override
					public void onInvoke(Object result) {
						try {
							// Set inside the callback, so every OCR branch below receives
							// usePotraitMiddle true.
							param.put("usePotraitMiddle", true);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						if (ocrConfig.equals("8")) {// 启动身份证DOM
							if (!openExDom(param, photoSize, pActions)) {
								Toast.makeText(OBMResourceHolder.currActivity(), "未集成DOM OCR模块", Toast.LENGTH_SHORT).show();
								LogUtil.info(TAG, "getIDCard 未集成易道 DOM OCR模块");
							}
						} else if ("2".equals(ocrConfig)) {
							final String appKey = param.optString("appKey");
							final boolean useNewHH = param.optBoolean(
									"useNewHH", true);
							// The app key is stored on HSOBMManager before the OCR class is
							// loaded, so it is in place when open runs.
							HSOBMManager.APP_KEY_HH = appKey;
							try {
								Class tempHsIntsig = null;
								try {
									// useNewHH defaults to true and selects the newer class. If
									// that class is missing, or useNewHH is false, the older class
									// is loaded. Only when the older class is missing too does the
									// outer catch show a toast.
									if (useNewHH) {
										tempHsIntsig = Class
												.forName("com.wellebex.hhocr.core.HsHHOcr");
									} else {
										tempHsIntsig = Class
												.forName("com.wellebex.intsig.HsIntsig");
									}
								} catch (ClassNotFoundException e) {
									tempHsIntsig = Class
											.forName("com.wellebex.intsig.HsIntsig");
								}
								if (tempHsIntsig != null) {
									// open(Activity, JSONObject) is looked up now and invoked
									// later on the UI thread. The Class object is passed as the
									// invoke target, which Method.invoke ignores when the method
									// is static.
									final Method method = tempHsIntsig
											.getMethod("open", new Class[] {
													Activity.class,
													JSONObject.class });
									final Class templivecheck = tempHsIntsig;
									OBMResourceHolder.currActivity().runOnUiThread(
											new Runnable() {
												public void run() {
													try {
														method.invoke(
																templivecheck,
																OBMResourceHolder.currActivity(),
																param);
													} catch (IllegalAccessException e) {
														e.printStackTrace();
													} catch (InvocationTargetException e) {
														e.printStackTrace();
													}
												}
											});
								}
							} catch (ClassNotFoundException e) {
								e.printStackTrace();
								Toast.makeText(OBMResourceHolder.currActivity(),
										"无合合ocr模块", Toast.LENGTH_SHORT).show();
							} catch (NoSuchMethodException e) {
								e.printStackTrace();
							}
						} else {// 默认易道
							// With domFirstOn4 the DOM UI OCR is tried first, and the method stops
							// if it was scheduled. If its class is missing, a toast shows and the
							// flow continues into the default engine below.
							if (domFirstOn4) { // 优先集成DOM
								if (openExDom(param, photoSize, pActions)) {
									return;
								}else {
									Toast.makeText(OBMResourceHolder.currActivity(), "未集成DOM OCR模块", Toast.LENGTH_SHORT).show();
									LogUtil.info(TAG, "getIDCard 未集成易道 DOM OCR模块");
								}
							}

							// showChoose true → openExcardOld, which has its own camera and photo
							// fallback. false → openExNormal with the derived actions.
							if (showChoose) {
								openExcardOld(param, photoSize, isNeedOcr);
							} else {
								openExNormal(param, photoSize, pActions);
							}
						}
					}
				});
	}

	/**
	 * Returns true as soon as YdDomUIOcr.idCardOcr has been found and posted, before it runs.
	 * Errors inside the posted call are only printed. It returns false when the class or method is
	 * missing, and callers turn that into a toast.
	 */
	private boolean openExDom(final JSONObject param, final double photoSize, String actions) {
		try {
			Class ydDomOcrClazz = Class.forName("com.wellebex.obm.yddomocr.YdDomUIOcr");
			final Method idCardOcrMethod = ydDomOcrClazz.getMethod("idCardOcr", new Class[]{Activity.class, JSONObject.class});
			OBMResourceHolder.currActivity().runOnUiThread(new Runnable() {
				public void run() {
					try {
						idCardOcrMethod.invoke(ydDomOcrClazz, OBMResourceHolder.currActivity(), param);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			return true;
		}catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Ends with a toast when the engine class cannot be loaded. Otherwise it reads borderWidth
	 * (default 0), the gallery and take-picture switches (both default true) and isJudgeShade
	 * (default "0"), and opens YDIdcardOcr with them and the derived actions.
	 */
	private void openExNormal(JSONObject param, final double photoSize, String actions) {
		try {
			Class.forName("dalravex.engine.EngineManager");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(OBMResourceHolder.currActivity(), "未集成易道OCR模块",
					Toast.LENGTH_SHORT).show();
			return;
		}
		final int borderWidth = param.optInt("borderWidth", 0);
		boolean showPhotoGallery = param.optBoolean("showPhotoGallery", true);
		boolean showTakePic = param.optBoolean("showTakePic", true);
		String isJudgeShade = param.optString("isJudgeShade", "0");
		YDIdcardOcr.open(OBMResourceHolder.currActivity(), photoSize,
				borderWidth, actions, showPhotoGallery, showTakePic, isJudgeShade);
	}

	/**
	 * Older entry with the same routing idea as getIDCard but a different order. Each branch does
	 * its own permission check instead of one check up front, photoMaxSize defaults to 500, and
	 * "8" loads YdDomOcr rather than YdDomUIOcr.
	 */
	public void getIDCardOld(final JSONObject param) {
		ModuleLogger.logMethodEntry("getIDCardOld", param);
		pictureCallback = null;
		boolean domFirstOn4 = param.optBoolean("domFirstOn4", false);
		int photoType = param.optInt("photoType");
		final double photoSize = param.optDouble("photoMaxSize", 500);
		final boolean isNeedOcr = param.optBoolean("isNeedOcr", true);
		idcardCallBack = mPluginCallback;
		final String ocrConfig = param.optString("ocrConfig");
		String actionsParam = param.optString("actions");
		String type = param.optString("type");
		String actions = "0";
		if (param.has("actions")) {
			actions = actionsParam;
		} else {
			if ("0".equals(type)) {
				actions = "0";
			} else {
				actions = "1";
			}
		}
		final String pActions = actions;
		try {
			param.put("callback", idcardCallBack);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if ("2".equals(ocrConfig)) {
			final String appKey = param.optString("appKey");
			final boolean useNewHH = param.optBoolean("useNewHH", true);
			HSOBMManager.APP_KEY_HH = appKey;
			try {
				Class tempHsIntsig = null;
				// isHH records which class loaded; it is true only for the newer one. The newer
				// class opens after OcrPermission.check, and the older one opens at once without
				// that check.
				boolean isHH = true;
				try {
					if (useNewHH) {
						tempHsIntsig = Class
								.forName("com.wellebex.hhocr.core.HsHHOcr");
						isHH = true;
					} else {
						tempHsIntsig = Class
								.forName("com.wellebex.intsig.HsIntsig");
						isHH = false;
					}
				} catch (ClassNotFoundException e) {
					tempHsIntsig = Class
							.forName("com.wellebex.intsig.HsIntsig");
					isHH = false;
				}
				final Method method = tempHsIntsig.getMethod("open",
						new Class[] { Activity.class, JSONObject.class });
				if (isHH) {
					final Class templivecheck = tempHsIntsig;
					OcrPermission.check(OBMResourceHolder.currActivity(),
							param, new Callback() {
								@Override
								public void onInvoke(Object result) {
									if (templivecheck != null) {
										OBMResourceHolder.currActivity().runOnUiThread(
												new Runnable() {
													public void run() {
														try {
															method.invoke(
																	templivecheck,
																	OBMResourceHolder.currActivity(),
																	param);
														} catch (IllegalAccessException e) {
															e.printStackTrace();
														} catch (InvocationTargetException e) {
															e.printStackTrace();
														}
													}
												});
									}
								}
							});
				} else if (tempHsIntsig != null) {
					final Class templivecheck = tempHsIntsig;
					OBMResourceHolder.currActivity().runOnUiThread(new Runnable() {
						public void run() {
							try {
								method.invoke(templivecheck, OBMResourceHolder.currActivity(), param);
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							} catch (InvocationTargetException e) {
								e.printStackTrace();
							}
						}
					});
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(OBMResourceHolder.currActivity(), "无合合ocr模块",
						Toast.LENGTH_SHORT).show();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		} else if ("8".equals(ocrConfig)) {// 易道dom
			// "8" asks for camera and photo storage, then loads YdDomOcr.idCardOcr through
			// reflection. A missing class or method shows a toast and logs.
			List<PermissionBean> permList = new ArrayList<>();
			permList.add(new PermissionBean(Manifest.permission.CAMERA,
						PermissionConfig.getName(OBMResourceHolder.currActivity(),
								"photo_camera"), PermissionConfig.getDes(
						OBMResourceHolder.currActivity(), "photo_camera")));
			permList.add(new PermissionBean(ObmBaseCommonUtils.getPhotoPermission(),
						PermissionConfig.getName(OBMResourceHolder.currActivity(),
								"photo_storage"),
						PermissionConfig.getDes(OBMResourceHolder.currActivity(),
								"photo_storage")));
			Perssion.check(OBMResourceHolder.currActivity(), permList,
					new PerssionCallback() {
						@Override
						public void onGranted() {
							try {
								Class ydDomOcrClazz = Class
										.forName("com.wellebex.obm.yddomocr.YdDomOcr");
								final Method idCardOcrMethod = ydDomOcrClazz
										.getMethod("idCardOcr", new Class[] {
												Activity.class,
												JSONObject.class });
								OBMResourceHolder.currActivity()
										.runOnUiThread(new Runnable() {
											public void run() {
												try {
													idCardOcrMethod
															.invoke(ydDomOcrClazz,
																	OBMResourceHolder.currActivity(),
																	param);
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										});
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(OBMResourceHolder.currActivity(),
										"未集成易道OCR模块", Toast.LENGTH_SHORT).show();
								LogUtil.info(TAG, "getIDCard 未集成易道 DOM OCR模块");
							}
						}
					});
		} else {
			// Here the DOM class is probed before the permission check. A missing class ends the
			// flow with a toast instead of falling back to the default engine as getIDCard does.
			if (domFirstOn4) { // 优先集成DOM
				try {
					Class.forName("com.wellebex.obm.yddomocr.YdDomUIOcr");
					OcrPermission.check(OBMResourceHolder.currActivity(), param,
							new Callback() {
								@Override
								public void onInvoke(Object result) {
									try {
										param.put("usePotraitMiddle", true);
									} catch (JSONException e) {
										e.printStackTrace();
									}
									openExDom(param, photoSize, pActions);
								}
							});
				} catch (ClassNotFoundException e) {
					Toast.makeText(OBMResourceHolder.currActivity(),
							"未集成DOM OCR模块", Toast.LENGTH_SHORT).show();
					LogUtil.info(TAG, "getIDCard 未集成易道 DOM OCR模块");
				}
			} else {
				// Without domFirstOn4 this path always uses openExcardOld; showChoose is not read
				// in this method.
				openExcardOld(param, photoSize, isNeedOcr);
			}
		}
	}

	/**
	 * Opens the default ID-card OCR straight away when the camera permission is held. Otherwise it
	 * falls back to the native picture dialog, and asks for the camera first when the photo
	 * permission is also missing.
	 */
	public void openExcardOld(final JSONObject param, final double photoSize, final boolean isNeedOcr) {
		ModuleLogger.logMethodEntry("openExcardOld", param);
		try {
			Class.forName("dalravex.engine.EngineManager");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(OBMResourceHolder.currActivity(), "未集成OCR模块", Toast.LENGTH_SHORT).show();
			return;
		}
		final String picType = param.optString("type");
		// borderWidth arrives as text. A missing or non-numeric value makes parseInt throw and
		// leaves 0. For example, "12" → 12 and "" → 0.
		final String borderWidthStr = param.optString("borderWidth");
		int borderWidth = 0;
		try {
			borderWidth = Integer.parseInt(borderWidthStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Type "0" becomes the boolean first argument. The same values go to resetParams and again
		// to open, so both see one configuration.
		YDIdcardOcr
				.resetParams("0".equals(picType), photoSize, borderWidth,
						param.optString("isJudgeShade", "0"), isNeedOcr); // 重置参数
		// Both results start at 0, which equals PackageManager.PERMISSION_GRANTED. Below API 23
		// the method therefore always takes the camera path without asking.
		int cameraPerssion = 0;
		int phonePerssion = 0;
		if (Build.VERSION.SDK_INT >= 23) {
			cameraPerssion = OBMResourceHolder.currActivity().checkSelfPermission(
					Manifest.permission.CAMERA);
			phonePerssion = OBMResourceHolder.currActivity().checkSelfPermission(
					ObmBaseCommonUtils.getPhotoPermission());
		}
		if (cameraPerssion == 0) { // 有相机权限
			YDIdcardOcr.open(OBMResourceHolder.currActivity(),
					"0".equals(picType), photoSize, false, borderWidth,
					param.optString("isJudgeShade", "0"),isNeedOcr);
		} else {
			// Camera refused but photo permission held: shows the native dialog marked as coming
			// from ID-card OCR, with this request attached.
			if (phonePerssion == 0) { // 采用原生弹框拍照
				SelectDialog dialog = SelectDialog.getInstenes();
				dialog.setFromYDOCR(true);
				dialog.setYDOCRParams(param);
				dialog.showDialog(OBMResourceHolder.currActivity());
			} else {
				// 开启相机权限
				List<PermissionBean> permList = new ArrayList<>();
				// Copied into a final local so the anonymous callback below can read it.
				final int finalBorderWidth = borderWidth;
				PermissionBean perm = new PermissionBean(
						Manifest.permission.CAMERA, PermissionConfig.getName(
								OBMResourceHolder.currActivity(), "photo_camera"),
						PermissionConfig.getDes(OBMResourceHolder.currActivity(),
								"photo_camera"));
				perm.setDenyDesc("证件识别需要使用摄像头或相册权限，是否去开启权限?");
				permList.add(perm);
				Perssion.check(OBMResourceHolder.currActivity(), permList,
						new PerssionCallback() {
							@Override
							public void onGranted() {
								YDIdcardOcr.open(
										OBMResourceHolder.currActivity(),
										"0".equals(picType),
										photoSize,
										false,
										finalBorderWidth,
										param.optString("isJudgeShade", "0"),
										isNeedOcr);
							}
						}, new PerssionDenyCallback() {
							@Override
							public void onDeny() {
								// If the user refuses the camera, the native dialog opens with the
								// ID-card flags, as in the no-camera branch above.
								SelectDialog dialog = SelectDialog
										.getInstenes();
								dialog.setFromYDOCR(true);
								dialog.setYDOCRParams(param);
								dialog.showDialog(OBMResourceHolder.currActivity());
							}
						});
			}
		}
	}

	/**
	 * 是否连接AnyChat
	 *
	 * @param param
	 */
	public void isAnychatConnected(JSONObject param) {
		// Only type 0 is handled. It calls isTwoWayConnected on the first SDK's instance and
		// replies {isConnected: result}. Any failure, including a missing class, is printed and no
		// reply is sent.
		ModuleLogger.logMethodEntry("isAnychatConnected", param);
		final int paramType = param.optInt("type");
		if (paramType == 0) { // 视频连接是否正常
			try {
				String className = "com.wellebex.obmanychat.JSAPI.AnyChatJSAPI";
				Object anychatJsapi = ObmBaseCommonUtils.invokeStaticMethod(
						className, "getInstance", null);
				Class<?> clazz = Class.forName(className);
				// getDeclaredMethod with setAccessible(true) lets the call reach the method even
				// when it is not public.
				Method connectedMethod = clazz.getDeclaredMethod(
						"isTwoWayConnected", null);
				connectedMethod.setAccessible(true);
				Object result = connectedMethod.invoke(anychatJsapi, null);
				IOBMPluginCallback callback = mPluginCallback;
				JSONObject obj = new JSONObject();
				obj.put("isConnected", result);
				callback.sendSuccessInfoJavascript(obj);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 银行卡
	 *
	 * @param param
	 */
	public void getBankCard(final JSONObject param) {
		ModuleLogger.logMethodEntry("getBankCard", param);
		final double photoSize = param.optDouble("photoMaxSize", 500);
		List<PermissionBean> permList = new ArrayList<>();
		permList.add(new PermissionBean(Manifest.permission.CAMERA,
					PermissionConfig.getName(OBMResourceHolder.currActivity(),
							"photo_camera"), PermissionConfig.getDes(
					OBMResourceHolder.currActivity(), "photo_camera")));
		permList.add(new PermissionBean(ObmBaseCommonUtils.getPhotoPermission(),
					PermissionConfig.getName(OBMResourceHolder.currActivity(),
							"photo_storage"),
					PermissionConfig.getDes(OBMResourceHolder.currActivity(),
							"photo_storage")));
		// Camera and photo storage are checked before anything else. bankcardCallBack is set only
		// after the grant.
		Perssion.check(OBMResourceHolder.currActivity(), permList, new PerssionCallback() {
			@Override
			public void onGranted() {
				bankcardCallBack = mPluginCallback;
				String ocrConfig = param.optString("ocrConfig");
				// ocrConfig "2" calls openBank on the older OCR class. "6" calls bankCardOcr on
				// YdDomOcr after a second permission check. Anything else starts BankCardActivity,
				// provided the bank OCR engine class can be loaded.
				if (ocrConfig.equals("2")) {
					try {
						param.put("callback", bankcardCallBack);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					final String appKey = param.optString("appKey");
					HSOBMManager.APP_KEY_HH = appKey;
					try {
						final Class tempHsIntsig = Class.forName("com.wellebex.intsig.HsIntsig");
						if (tempHsIntsig != null) {
							final Method method = tempHsIntsig.getMethod("openBank", new Class[]{Activity.class, JSONObject.class});
							OBMResourceHolder.currActivity().runOnUiThread(new Runnable() {
								public void run() {
									try {
										method.invoke(tempHsIntsig, OBMResourceHolder.currActivity(), param);
									} catch (IllegalAccessException e) {
										e.printStackTrace();
									} catch (InvocationTargetException e) {
										e.printStackTrace();
									}
								}
							});
						}
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
						Toast.makeText(OBMResourceHolder.currActivity(),
								"无合合ocr模块", Toast.LENGTH_SHORT).show();
					} catch (NoSuchMethodException e) {
						e.printStackTrace();
					}
				} else if ("6".equals(ocrConfig)) {
					try {
						// Puts mPluginCallback, not bankcardCallBack, into the request; both hold
						// the same object at this point.
						param.put("callback", mPluginCallback);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The same two permissions are checked again here before the module is loaded.
					List<PermissionBean> permList = new ArrayList<>();
					permList.add(new PermissionBean(Manifest.permission.CAMERA,
									PermissionConfig.getName(OBMResourceHolder.currActivity(),
											"photo_camera"), PermissionConfig.getDes(
									OBMResourceHolder.currActivity(), "photo_camera")));
					permList.add(new PermissionBean(ObmBaseCommonUtils.getPhotoPermission(),
									PermissionConfig.getName(OBMResourceHolder.currActivity(),
											"photo_storage"),
									PermissionConfig.getDes(OBMResourceHolder.currActivity(),
											"photo_storage")));
					Perssion.check(OBMResourceHolder.currActivity(), permList,
							new PerssionCallback() {
								@Override
								public void onGranted() {
									try {
										Class ydDomOcrClazz = Class
												.forName("com.wellebex.obm.yddomocr.YdDomOcr");
										final Method idCardOcrMethod = ydDomOcrClazz
												.getMethod("bankCardOcr", new Class[] {
														Activity.class,
														JSONObject.class });
										OBMResourceHolder.currActivity()
												.runOnUiThread(new Runnable() {
													public void run() {
														try {
															idCardOcrMethod
																	.invoke(ydDomOcrClazz,
																			OBMResourceHolder.currActivity(),
																			param);
														} catch (Exception e) {
															e.printStackTrace();
														}
													}
												});
									} catch (Exception e) {
										e.printStackTrace();
										Toast.makeText(OBMResourceHolder.currActivity(),
												"未集成OCR模块", Toast.LENGTH_SHORT).show();
										LogUtil.info(TAG, "getBankCard 未集成易道 DOM OCR模块");
									}
								}
							});

				} else {
					try {
						Class.forName("dalravex.bankcard.BankManager");
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
						Toast.makeText(OBMResourceHolder.currActivity(),
								"未集成OCR模块", Toast.LENGTH_SHORT).show();
						return;
					}
					Intent it = new Intent(OBMResourceHolder.currActivity(), BankCardActivity.class);
					Bundle bundle = new Bundle();
					// The activity receives this instance through the Bundle and can call
					// sendBankCard on it. The callbacks are static, so the reply still goes to
					// bankcardCallBack.
					bundle.putSerializable("jsapi", LightJSAPI.this);
					it.putExtras(bundle);
					it.putExtra("photoMaxSize", photoSize);
					OBMResourceHolder.currActivity().startActivity(it);

				}

			}
		});

	}

	/**
	 * 图片回传
	 *
	 * @param param
	 */
	public static void sendIDCard(JSONObject param) {
		try {
			if (idcardCallBack != null) {
				idcardCallBack.sendSuccessInfoJavascript(param, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ImageUtil.cleanDir(OBMResourceHolder.currActivity()); // 清除缓存
		}
	}

	/**
	 * Same pattern as sendIDCard for the bank-card flow. A send failure is swallowed, and the
	 * cache is still cleared.
	 */
	public void sendBankCard(JSONObject param) {
		ModuleLogger.logMethodEntry("sendBankCard", param);
		try {
			if (bankcardCallBack != null) {
				bankcardCallBack.sendSuccessInfoJavascript(param, true);
			}
		} catch (Exception e) {
		} finally {
			ImageUtil.cleanDir(OBMResourceHolder.currActivity()); // 清除缓存
		}
	}

	/**
	 * Wraps the text as {result}. A null callback or a null result skips everything, including the
	 * cache cleanup. A failed send is reported as code 20204.
	 */
	public void sendImgResult(String result) {
		if (null != pictureCallback && null != result) {
			try {
				ObmLog.d(TAG, "----sendImgResult");
				JSONObject object = new JSONObject();
				object.put("result", result);
				pictureCallback.sendSuccessInfoJavascript(object, true);
			} catch (Exception e) {
				pictureCallback.sendFailInfoJavascript(null, "20204",
						e.getMessage(), true);
				e.printStackTrace();
			} finally {
				ImageUtil.cleanDir(OBMResourceHolder.currActivity()); // 清除缓存
			}
		}
	}

	public void sendImgArrayResult(JSONArray picArray) {
		LogUtil.info(TAG, "sendImgArrayResult: ");
		if (null != pictureCallback && null != picArray) {
			try {
				JSONObject object = new JSONObject();
				object.put("imgArray", picArray);
				// imgNum is the array length; for example, three chosen images give imgNum 3 next
				// to the three entries.
				object.put("imgNum", picArray.length());
				pictureCallback.sendSuccessInfoJavascript(object, true);
			} catch (Exception e) {
				pictureCallback.sendFailInfoJavascript(null, "20204",
						e.getMessage(), true);
				e.printStackTrace();
			} finally {
				ImageUtil.cleanDir(OBMResourceHolder.currActivity()); // 清除缓存
			}
		}

	}


	/**
	 * 网络测速
	 *
	 * @param param
	 */
	public void showNetworkSpeed(JSONObject param) {
		ModuleLogger.logMethodEntry("showNetworkSpeed", param);
		IOBMPluginCallback callback = mPluginCallback;
		ObmBaseCommonUtils.doShowNetworkSpeed(callback);
	}

	/**
	 * Passes path, request, retry count, button label and type to the upload view's static show
	 * method, with the same GMUPluginCallback fallback used by startLocalVideo.
	 */
	public void uploadVideo(JSONObject param) {
		ModuleLogger.logMethodEntry("uploadVideo", param);
		IOBMPluginCallback callback = mPluginCallback;
		final String videoPath = param.optString("video_path");
		final String leftBtnName = param.optString("left_btn_name");
		int maxTry = param.optInt("max_try");
		final String type = param.optString("type");
		String pLeftBtnName = "";
		// An empty left_btn_name is replaced by a fixed default label.
		if (StringUtil.isNullOrEmpty(leftBtnName)) {
			pLeftBtnName = "转人工";
		} else {
			pLeftBtnName = leftBtnName;
		}
		try {
			ObmBaseCommonUtils.invokeStaticMethod(
					"com.wellebex.view.upload.UploadView",
					"show",
					new Class[] { Context.class, String.class,
							JSONObject.class, int.class, String.class,
							String.class, IOBMPluginCallback.class },
					OBMResourceHolder.currActivity(), videoPath, param,
					maxTry, pLeftBtnName, type, callback);

		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.info(TAG, "uploadVideo err " + e.getMessage());
			try {
				if (callback instanceof GMUPluginCallback) {
					ObmBaseCommonUtils.invokeStaticMethod(
							"com.wellebex.view.upload.UploadView",
							"show",
							new Class[] { Context.class, String.class,
									JSONObject.class, int.class, String.class,
									String.class, IPluginCallback.class },
							OBMResourceHolder.currActivity(), videoPath,
							param, maxTry, pLeftBtnName, type,
							((GMUPluginCallback) callback).getGmuCallback());
				}
			} catch (Exception e1) {
				e1.printStackTrace();
				LogUtil.info(TAG, "uploadVideo err " + e1.getMessage());
			}

		}
	}

	/**
	 * 关闭程序
	 * 
	 */
	public void closeApp(JSONObject param) {
		// Resets the stored OBM user to an empty object before finishing the current activity. A
		// null activity is skipped without error.
		ModuleLogger.logMethodEntry("closeApp", param);
		HSOBMManager.setObmUser(new JSONObject());
		Activity act = OBMResourceHolder.currActivity();
		if (act != null) {
			act.finish();
		}
	}

	/**
	 * 关闭OBM容器
	 *
	 * @param param
	 */
	public void closeWin(JSONObject param) {
		// isDestory "0" hands closing to H5EventManager and returns. Otherwise the method checks
		// whether a fresh window was opened by a "jump" event, or whether this is the main
		// container.
		ModuleLogger.logMethodEntry("closeWin", param);
		if ("0".equals(param.optString("isDestory"))) {
			H5EventManager.getInstance().closeWin(mPluginCallback, param);
			return;
		}
		try {
			// Fresh-window case: optionally clears the session cache, resets the flag so the next
			// close takes the other branch, and finishes the window through excuteWebCallback,
			// which answers the opener.
			if ("1".equals(isOpenNewWebview)) {
				boolean isNeedClean = param.optBoolean("isNeedCleanSessionCache", false);
				if(isNeedClean) {
					SharedPreferencesUtils.setParam(OBMResourceHolder.currActivity(), "sessionCache", "");
				}
				isOpenNewWebview = "";
				excuteWebCallback(param);
			} else {
				// Main-container case: resets sendLogFlag and the user, then finishes the current
				// activity. If no current activity is known, it finishes the hybrid core's current
				// activity instead.
				SharedPreferencesUtils.setParam(
						OBMResourceHolder.currActivity(), "sendLogFlag", "0" );
				HSOBMManager.setObmUser(new JSONObject());
				Activity act = OBMResourceHolder.currActivity();
				if (act != null) {
					act.finish();
				}else if(HybridCore.getInstance() != null){
					Object hybridAct = HybridCore.getInstance().getCurrentActivity();
					if (hybridAct instanceof Activity) {
						((Activity) hybridAct).finish();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	

	/**
	 * 获取OBM用户信息
	 * 
	 */
	public void getOBMuser(JSONObject param) {
		// Replies with whatever HSOBMManager holds. Errors are swallowed without a reply.
		ModuleLogger.logMethodEntry("getOBMuser", param);
		try {
			JSONObject user = HSOBMManager.getObmUser();
			mPluginCallback.sendSuccessInfoJavascript(user, true);
		} catch (Exception e) {
		}
	}

	/**
	 * 向OBM发送事件 （登录、登出、业务）
	 * 
	 */
	public void sendObmEvent(JSONObject param) {
		// eventType chooses the action. After any type, known or not, an empty success reply is
		// sent, unless an exception escapes first. A null param sends nothing.
		ModuleLogger.logMethodEntry("sendObmEvent", param);
		if (param != null) {
			try {
				String eventType = param.optString("eventType");
				JSONObject jo = new JSONObject();
				// login and logout both store the event object itself as the OBM user before
				// notifying listeners.
				if (eventType.equals("login")) {
					// 收到了宿主发来的登录事件
					HSOBMManager.setObmUser(param);
					HSOBMManager.sendLoginEvent(param);
				} else if (eventType.equals("logout")) {
					// 收到了宿主发来的登出事件
					HSOBMManager.setObmUser(param);
					HSOBMManager.sendLogoutEvent(param);
				} else if (eventType.equals("business")) {
					// 收到了宿主发来的业务事件
					HSOBMManager.sendBusinessEvent(param);
				} else if (eventType.equals("jump")) {
					// isAdditional is copied into isOpenNewWebview for every jump, so closeWin
					// later knows whether a fresh window exists. An empty value resets the flag.
					String mIsAdditional = "";
					String mIsLoadingPopEyeVisable = null;
					if (!StringUtil.isNullOrEmpty(param
							.optString("isAdditional"))) {
						mIsAdditional = param.optString("isAdditional");
					}
					isOpenNewWebview = mIsAdditional;
					String url = param.optString("url");
					// "1" opens a new window. Inside that case, isLasting "1" opens the page in
					// the current view through H5EventManager instead of starting another
					// activity.
					if ("1".equals(mIsAdditional)) { // 全新窗口跳转
						if (param.has("isLasting")) {
							mIsLoadingPopEyeVisable = param
									.optString("isLasting");
						}
						if ("1".equals(mIsLoadingPopEyeVisable)) { // 在当前页面显示
							H5EventManager.getInstance().openH5InCurrView(param, mPluginCallback);
						} else {
							// 会话缓存
							String sessionCache = param
									.optString("sessionCache");
							// An absent or empty sessionCache stores "", replacing any earlier
							// value. getOBMSessionCaches reads this key back.
							if (StringUtil.isNullOrEmpty(sessionCache)) {
								SharedPreferencesUtils.setParam(
										OBMResourceHolder.currActivity(),
										"sessionCache", "");
							} else {
								SharedPreferencesUtils.setParam(
										OBMResourceHolder.currActivity(),
										"sessionCache", sessionCache);
							}
							// Fixed options for openNewWeb: white background, dark text, empty
							// title, no title bar, and doBackHandle true so that the new window
							// gets backHandle.
							JSONObject obj = new JSONObject();
							obj.put("url", url);
							obj.put("bgColor", "#ffffff");
							obj.put("textColor", "#333333");
							obj.put("title", "");
							obj.put("isShowTitleBar", false);
							obj.put("doBackHandle", true);
							openNewWeb(obj);
						}
					} else { // 窗口覆盖
						// Any other isAdditional loads the URL into the current container, with
						// the request's progress value.
						String progress = param.optString("progress");
						ObmBaseCommonUtils.doLoadUrl(mPluginCallback, url, progress);
					}
				} else if (eventType.equals("logSuccess")) {
					SharedPreferencesUtils.setParam(OBMResourceHolder.currActivity(),"videoLogStatus", "1");
				} else if (eventType.equals("extjump")) {
					HSOBMManager.sendExternalJumpListener(param);
				}else if("moduleApi".equals(eventType)){
					H5EventManager.getInstance().handleModuleApi(param, mPluginCallback);
				}
				// The reply carries the empty jo, so the page only learns that the event was
				// accepted.
				mPluginCallback.sendSuccessInfoJavascript(jo, true);
			} catch (Exception e) {
				ObmLog.i(TAG, "sendObmEvent--" + e.getLocalizedMessage());
			}
		}
	}

	/**
	 * H5获取OBM会话缓存
	 * 
	 */
	public void getOBMSessionCaches(JSONObject param) {
		// Returns the stored cache text under dataDicWithObject, or "" when nothing was ever
		// stored.
		ModuleLogger.logMethodEntry("getOBMSessionCaches", param);
		String sessionCache = (String) SharedPreferencesUtils.getParam(OBMResourceHolder.currActivity(), "sessionCache", "");
		try {
			IOBMPluginCallback callback = mPluginCallback;
			JSONObject obj = new JSONObject();
			obj.put("dataDicWithObject", sessionCache);
			callback.sendSuccessInfoJavascript(obj, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * p10证书请求 框架产生证书请求串
	 * 
	 */
	public void getCSR(JSONObject param) {
		// The certificate request is built on a new thread, not on the caller's thread, and the
		// reply is sent from that thread.
		ModuleLogger.logMethodEntry("getCSR", param);
		try {
			new Thread() {
				public void run() {
					// Looper.prepare gives the worker thread a Looper, which Android requires
					// before code on it creates a Handler or Toast.
					Looper.prepare();
					try {
						String request = CAUtils
								.createCSR(OBMResourceHolder.currActivity());
						String device_tag = Util
								.getUniqueId(OBMResourceHolder.currActivity());
						// The reply is {csr, device_tag}. Any failure is only logged, so the page
						// gets no answer.
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("csr", request);
						jsonObject.put("device_tag", device_tag);
						ObmLog.i(TAG, "getCSR device_tag:" + device_tag);
						mPluginCallback
								.sendSuccessInfoJavascript(jsonObject, true);
					} catch (Exception e) {
						ObmLog.i(TAG,
								"getCSR---Exception:" + e.getLocalizedMessage());
					}
				};
			}.start();
		} catch (Exception e) {
			ObmLog.i(TAG, "getCSR---Exception: " + e.getLocalizedMessage());
		}
	}

	/**
	 * Signs each element of content with the certificate for sn, verifies it, and returns the
	 * signatures in the same order under signData, together with sn. Without an installed
	 * certificate it shows a dialog and sends no reply.
	 */
	public void sign(JSONObject param) {
		ModuleLogger.logMethodEntry("sign", param);
		try {
			Activity activity = OBMResourceHolder.currActivity();
			String sn = param.optString("sn");
			// getJSONArray throws when content is missing or not an array; that case is only
			// logged.
			JSONArray array = param.getJSONArray("content");
			String plain = "";
			JSONObject jsonObject = new JSONObject();
			JSONArray signData = new JSONArray();
			// 存在证书再进行此CA数据加密流程
			if (CAUtils.isHaveCert(activity, sn)) {
				ObmLog.i(TAG, "--- 数据加密 --- 个数：" + array.length());
				for (int i = 0; i < array.length(); i++) {
					plain = "";
					// A JSON null element comes back as JSONObject.NULL, so it is signed as the
					// text "null".
					if (array.get(i) != null) {
						plain = array.get(i).toString();
					}
					ObmLog.i(TAG, "--- 数据加密 --- " + i + "原文：" + plain);
					String sign = CAUtils.sign(activity, plain, sn, "UTF-8");
					CAUtils.checkSign(activity, plain, sign, sn);
					signData.put(sign);
				}
				ObmLog.i(TAG, "--- 数据加密 --- 完成");
				jsonObject.put("signData", signData);
				jsonObject.put("sn", sn);
				mPluginCallback.sendSuccessInfoJavascript(jsonObject, true);
			} else {
				DialogTools.start(
						activity,
						"检测到您还没有安装证书，或证书已遗失，请安装证书");
			}
		} catch (Exception e) {
			ObmLog.i(TAG, "--- 数据加密 --- Exception-- "
					+ e.getLocalizedMessage());
		}
	}

	/**
	 * status is "1" when CAUtils.saveCert reports success and "0" otherwise. Exceptions are only
	 * logged.
	 */
	public void saveCert(JSONObject param) {
		ModuleLogger.logMethodEntry("saveCert", param);
		try {
			String cert = param.optString("cert");
			String pwd = param.optString("pwd");
			String sn = param.optString("sn");
			JSONObject jsonObject = new JSONObject();
			boolean result = CAUtils
					.saveCert(OBMResourceHolder.currActivity(), cert, pwd, sn);
			if (result) {
				jsonObject.put("status", "1");
			} else {
				jsonObject.put("status", "0");
			}
			mPluginCallback.sendSuccessInfoJavascript(jsonObject, true);
		} catch (Exception e) {
			ObmLog.i(TAG, "--- saveCert --- Exception-- "
					+ e.getLocalizedMessage());
		}

	}

	/**
	 * sn must be an array of serial numbers. status is "1" when any of them has a certificate, and
	 * sn then holds the last match. For example, ["a","b","c"] with b and c installed → sn "c".
	 * With no match, sn is "".
	 */
	public void checkCertStatus(JSONObject param) {
		ModuleLogger.logMethodEntry("checkCertStatus", param);
		try {
			JSONObject jsonObject = new JSONObject();
			JSONArray array = param.getJSONArray("sn");
			String sn = "";
			int flag = 0;
			for (int i = 0; i < array.length(); i++) {
				sn = array.get(i).toString();
				if (CAUtils.isHaveCert(OBMResourceHolder.currActivity(), sn)) {
					flag++;
					jsonObject.put("sn", sn); // sn
				}
			}
			if (flag > 0) {
				jsonObject.put("status", "1"); // 证书存在
			} else {
				jsonObject.put("status", "0");
				jsonObject.put("sn", "");
			}
			mPluginCallback.sendSuccessInfoJavascript(jsonObject, true);
		} catch (Exception e) {
			ObmLog.i(TAG, "--- checkCertStatus --- Exception--"
					+ e.getLocalizedMessage());
		}
	}

	/**
	 * 获取百度定位信息
	 * 
	 */
	public void getBDLocation(final JSONObject param) {
		// Needs fine location. With GPS on, the location module's initBaiduSDK runs and bdCallback
		// is kept for sendBDLocation. With GPS off, the request's url is fetched and the reply is
		// built here.
		ModuleLogger.logMethodEntry("getBDLocation", param);
		bdCallback = mPluginCallback;
		OBMResourceHolder.currActivity().runOnUiThread(new Runnable() {
			public void run() {
				Perssion.check(OBMResourceHolder.currActivity(),
						Manifest.permission.ACCESS_FINE_LOCATION,
						new PerssionCallback() {
							@Override
							public void onGranted() {
								LocationManager locationManager = (LocationManager) OBMResourceHolder
										.currActivity().getSystemService(
												Context.LOCATION_SERVICE);
								boolean gps = locationManager
										.isProviderEnabled(LocationManager.GPS_PROVIDER);
								if (gps) { // gps已经打开
									try {
										Class tempHsIntsig = null;
										tempHsIntsig = Class
												.forName("com.wellebex.baidu.BaiduJSAPI");
										if (tempHsIntsig != null) {
											final Method method = tempHsIntsig
													.getMethod(
															"initBaiduSDK",
															new Class[] {
																	Activity.class,
																	JSONObject.class });
											final Class templivecheck = tempHsIntsig;
											OBMResourceHolder.currActivity()
													.runOnUiThread(new Runnable() {
														public void run() {
															try {
																method.invoke(
																		templivecheck,
																		OBMResourceHolder.currActivity(),
																		param);
															} catch (IllegalAccessException e) {
																e.printStackTrace();
															} catch (InvocationTargetException e) {
																e.printStackTrace();
															}
														}
													});
										}
									} catch (ClassNotFoundException e) {
										e.printStackTrace();
									} catch (NoSuchMethodException e) {
										e.printStackTrace();
									}
								} else {
									// 通过后台接口获取百度定位信息
									String url = param.optString("url");
									// Empty body and header maps are sent. The first finish
									// callback receives a map and replies with it plus err "1".
									// The second receives response text.
									HashMap map = new HashMap();
									HashMap head = new HashMap();
									HttpTask.excute(url, map, head,
											new BackTask.OnFinishCallback<HashMap>() {
												@Override
												public void invoke(
														HashMap result) {
													try {
														JSONObject obj = new JSONObject(
																result);
														obj.put("err", "1");
														mPluginCallback
																.sendSuccessInfoJavascript(
																		obj,
																		true);
													} catch (JSONException e) {
														e.printStackTrace();
													}
												}
											},
											new BackTask.OnFinishCallback<String>() {
												@Override
												public void invoke(String result) {
													try {
														JSONObject object = new JSONObject(
																result);
														// A response without content is returned unchanged,
														// with err "1" added.
														if (!object
																.has("content")) {
															object.put("err",
																	"1");
															mPluginCallback
																	.sendSuccessInfoJavascript(
																			object,
																			true);
															return;
														}
														JSONObject content = object
																.optJSONObject("content");
														JSONObject point = content
																.optJSONObject("point");
														object.put("err", "0");
														// point.x is used as longitude and point.y as
														// latitude. LocationUtil.query turns them into the
														// final reply, which carries err "0".
														double lon = point
																.optDouble("x");
														double lat = point
																.optDouble("y");
														LocationUtil locationUtil = new LocationUtil();
														HashMap cp = new HashMap();
														cp.put("lon", lon);
														cp.put("lat", lat);
														locationUtil
																.query(cp,
																		OBMResourceHolder.currActivity(),
																		new Callback() {
																			@Override
																			public void onInvoke(
																					Object data) {
																				Map<String, Object> map = (Map<String, Object>) data;
																				JSONObject obj = new JSONObject(
																						map);
																				try {
																					obj.put("err",
																							"0");
																				} catch (JSONException e) {
																					e.printStackTrace();
																				}
																				mPluginCallback
																						.sendSuccessInfoJavascript(
																								obj,
																								true);
																			}
																		});
													} catch (JSONException e) {
														e.printStackTrace();
														// Unparsable response text yields an empty success
														// reply, so the page is still answered.
														mPluginCallback.sendSuccessInfoJavascript(new JSONObject(), true);
													}
												}
											});

								}
							}
						});

			}
		});

	}

	/**
	 * 获取营业部距离
	 * 
	 */
	public void getBDDistance(final JSONObject param) {
		// After the location permission, type "1" hands the positions to GPSUtils.compute, "2" and
		// "3" call the location module's distance method, and any other type, or an empty list,
		// replies at once. A missing positions key throws, is printed, and sends no reply.
		ModuleLogger.logMethodEntry("getBDDistance", param);
		final String type = param.optString("type");
		List<PermissionBean> permissionBeans = new ArrayList<PermissionBean>();
		permissionBeans.add(new PermissionBean(
						Manifest.permission.ACCESS_FINE_LOCATION, PermissionConfig.getName(
						OBMResourceHolder.currActivity(), "branch_location"),
					PermissionConfig.getDes(OBMResourceHolder.currActivity(),
							"branch_location")));
		Perssion.check(OBMResourceHolder.currActivity(), permissionBeans,
				new PerssionCallback() {
					@Override
					public void onGranted() {
						try {
							JSONArray pList = param.getJSONArray("positions");
							if (pList != null && pList.length() > 0) {
								// gps
								if (type.equals("1")) {
									// gps
									GPSUtils.compute(OBMResourceHolder
											.currActivity()
											.getApplicationContext(), pList);
								} else if (type.equals("2")
										|| type.equals("3")) { // 驾车 步行
									try {
										Class tempHsIntsig = null;
										tempHsIntsig = Class
												.forName("com.wellebex.baidu.BaiduJSAPI");
										if (tempHsIntsig != null) {
											final Method method = tempHsIntsig
													.getMethod(
															"distance",
															new Class[] {
																	Activity.class,
																	JSONObject.class });
											final Class templivecheck = tempHsIntsig;
											OBMResourceHolder.currActivity()
													.runOnUiThread(new Runnable() {
														public void run() {
															try {
																method.invoke(
																		templivecheck,
																		OBMResourceHolder.currActivity(),
																		param);
															} catch (IllegalAccessException e) {
																e.printStackTrace();
															} catch (InvocationTargetException e) {
																e.printStackTrace();
															}
														}
													});
										}
									} catch (ClassNotFoundException e) {
										e.printStackTrace();
									} catch (NoSuchMethodException e) {
										e.printStackTrace();
									}
								} else {
									JSONObject object = new JSONObject();
									for (int i = 0; i < pList.length(); i++) {
										JSONObject position = pList
												.getJSONObject(i);
										// -1 marks a distance that was not computed. For example,
										// two positions come back as two entries, each with
										// drivingDistance -1, under distances.
										position.put("drivingDistance", -1);
									}
									object.put("distances", pList);
									sendBDDistance(object);
								}
							} else {
								// An empty list skips the loop and replies {distances: []}.
								JSONObject object = new JSONObject();
								for (int i = 0; i < pList.length(); i++) {
									JSONObject position = pList.getJSONObject(i);
									position.put("drivingDistance", -1);
								}
								object.put("distances", pList);
								sendBDDistance(object);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new PerssionDenyCallback() { // 回调没有权限
					@Override
					public void onDeny() {
						// A refused permission still answers with {} before the toast, so the page
						// is not left waiting.
						sendBDDistance(new JSONObject());
						Toast.makeText(
								OBMResourceHolder.currActivity(),
								"没有定位权限，无法获取周边营业部", Toast.LENGTH_LONG)
								.show();
					}
				});
	}

	/**
	 * Static, and it uses mPluginCallback rather than a dedicated field. The reply therefore goes
	 * to whichever callback is installed when the module calls back.
	 */
	public static void sendBDDistance(JSONObject object) {
		mPluginCallback.sendSuccessInfoJavascript(object, true);
	}

	/**
	 * 回传百度定位信息
	 * 
	 */
	public void sendBDLocation(JSONObject param) {
		ModuleLogger.logMethodEntry("sendBDLocation", param);
		try {
			bdCallback.sendSuccessInfoJavascript(param, true);
		} catch (Exception e) {
		}
	}

	/**
	 * 获取手机状态
	 * 
	 */
	public void mobileInfo(JSONObject param) {
		ModuleLogger.logMethodEntry("mobileInfo", param);
		IOBMPluginCallback callback = mPluginCallback;
		setmobileinfo(param, callback);
	}
	
	/**
	 * Reports whether headphones are present and the media volume as a fraction. When autoSet is
	 * on, it first raises the volume to the requested minimum fraction.
	 */
	private void setmobileinfo(JSONObject param, IOBMPluginCallback callback) {
		try {
			AudioManager audioManager = (AudioManager) OBMResourceHolder
					.currActivity().getSystemService(Context.AUDIO_SERVICE);
			boolean wireExists = false;
			// Starts from the wired headset state. A connected Bluetooth headset below also counts
			// as headphones.
			wireExists = audioManager.isWiredHeadsetOn();
			int maxVolume = audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC); // 最大音量
			int current = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC); // 当前的媒体音量
			// Any failure here, such as a device whose default adapter is null, is printed and
			// leaves the wired result unchanged.
			try { // 蓝牙耳机
				BluetoothAdapter bluetoothAdapter = BluetoothAdapter
						.getDefaultAdapter();
				int headset = bluetoothAdapter
						.getProfileConnectionState(BluetoothProfile.HEADSET);
				if (BluetoothProfile.STATE_CONNECTED == headset) {
					wireExists = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			boolean min = param.optBoolean("autoSet", true);
			if (min) {
				// min is a fraction of the maximum, such as 0.5. When min is missing, optDouble
				// gives NaN; every comparison with NaN is false, so nothing is changed.
				double min_v = param.optDouble("min");
				// Percentage used only in the message text; 0.5 gives 50.
				int min_des = (int) (min_v * 100);
				float min_current = ((float) current / (float) maxVolume);
				if (min_current < min_v) {
					int ringermode = audioManager.getRingerMode();
					NotificationManager notificationManager = (NotificationManager) OBMResourceHolder
							.currActivity().getSystemService(
									Context.NOTIFICATION_SERVICE);
					// On API 24 and above, with the phone silent and no notification policy access
					// granted, the method asks the user to grant access or set the volume by hand.
					// It then returns without sending a reply.
					if (Build.VERSION.SDK_INT >= 24
							&& !notificationManager.isNotificationPolicyAccessGranted()
							&& ringermode == AudioManager.RINGER_MODE_SILENT) {
						OBMResourceHolder.currActivity().runOnUiThread(new Runnable() {
							public void run() {
								new AlertDialog.Builder(OBMResourceHolder.currActivity())
										.setTitle("提示")
										.setMessage(
												"您的音量过低，但您的手机被设置为静音模式系统无法自动帮您设置音量，请给予\""+SystemUtils.getAppName(OBMResourceHolder
												.currActivity())+"\"勿扰权限后再尝试，或者自己手动将媒体音量调整至"+ min_des + "%")
										.setPositiveButton("确定", new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int which) {
												SettingsIntentUtil.startNotificationPolicyAccessSettings(OBMResourceHolder
														.currActivity());
											}
										}).setNegativeButton("取消", null).show();
							}
						});
						return;
					}
					// 进行自动设置，向上取整
					float min_voluem_f = (float) (maxVolume * min_v);
					// Rounds maxVolume × min up to a whole step. For example, 15 × 0.5 = 7.5 → 8,
					// while 16 × 0.25 = 4.0 stays 4.
					if (min_voluem_f > (int) min_voluem_f) {
						min_voluem_f = min_voluem_f + 1;
					}
					try {
						// Ringer mode is set to normal before the volume change. A failure of
						// either call is printed, and the reply is still sent.
						audioManager
								.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
						audioManager.setStreamVolume(
								AudioManager.STREAM_MUSIC,
								(int) min_voluem_f, 2);

					}catch (Exception e){
						e.printStackTrace();
					}
				}
			}
			int maxVolumeAfterSet = audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC); // 最大音量
			int currentAfterSet = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC); // 当前的媒体音量
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("headphones", wireExists ? 1 : 0); // 是否有耳机
			// Read again after any change, so the reply shows the adjusted level. For example, 8
			// of 15 → about 0.533.
			map.put("voluemValue", (float) currentAfterSet / (float) maxVolumeAfterSet);
			callback.sendSuccessInfoJavascript(new JSONObject(map), true);
		} catch (Exception e) {
			ObmLog.d(TAG, "----mobileInfo_Exception:" + e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * @param param
	 */
	public void openWechatMiniProgram(JSONObject param) {
		// appId, wechatMmId and path go to a static helper in the mini-program module. Only a
		// Boolean true result gives code "0". Anything else, including a missing module, gives
		// code "-1" and a failure message; both are sent as success replies.
		ModuleLogger.logMethodEntry("openWechatMiniProgram", param);
		try {
			String hsNunFullKey = param.optString("appId");
			String wechatMmId = param.optString("wechatMmId");
			String wxPath = param.optString("path");
			ObmLog.d(TAG, "【openWechatMiniProgram】path：" + wxPath);
			Object object = ObmBaseCommonUtils.invokeStaticMethod("com.wellebex.obmwechat.WeChatUtils", "openWechatMM",
					new Class[]{Context.class, String.class, String.class, String.class},
					OBMResourceHolder.currActivity(), hsNunFullKey, wechatMmId, wxPath);
			boolean result = false;
			if (object instanceof Boolean) {
				result = (boolean) object;
			}
			JSONObject resultInfo = new JSONObject();
			if (result) {
				resultInfo.put("code", "0");
			} else {
				resultInfo.put("code", "-1");
				resultInfo.put("info", "打开微信失败");
			}
			ObmLog.d(TAG, "result:"+resultInfo.toString());
			mPluginCallback.sendSuccessInfoJavascript(resultInfo, true);

		} catch (Exception e) {
			LogUtil.info(TAG, "openWechatMiniProgram err = " + e.getMessage());
			JSONObject resultInfo = new JSONObject();
			try {
				resultInfo.put("code", "-1");
				resultInfo.put("info", "打开微信失败");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			mPluginCallback.sendSuccessInfoJavascript(resultInfo, true);
		}
	}

	/**
	 * H5通过外部浏览器打开文件
	 *
	 * @param param
	 */
	public void openInBrowser(JSONObject param) {
		// The empty reply is sent only after startActivity returns. If no app handles the URI, the
		// exception is logged and no reply is sent.
		ModuleLogger.logMethodEntry("openInBrowser", param);
		try {
			JSONObject object = new JSONObject();
			Uri uri = Uri.parse(param.optString("url"));
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			OBMResourceHolder.currActivity().startActivity(it);
			mPluginCallback.sendSuccessInfoJavascript(object, true);
		} catch (Exception e) {
			ObmLog.i(TAG, "openInBrowser " + e.getLocalizedMessage());
		}

	}

	/**
	 * 调起 嵌套 单页面 或 其他
	 * 
	 */
	public void testSdk(JSONObject param) {
		// Stores the given user and then starts the SDK with the current activity, its application
		// context and the url.
		ModuleLogger.logMethodEntry("testSdk", param);
		JSONObject user = param.optJSONObject("user");
		String url = param.optString("url");
		HSOBMManager.setObmUser(user);
		HSOBMManager.init(OBMResourceHolder.currActivity()
				.getApplicationContext(), OBMResourceHolder.currActivity(),
				url);

	}

	/**
	 * 打开新的WEB容器
	 * 
	 */
	public void openNewWeb(JSONObject param) {
		// Starts a new web window and records openWebCallback, so that closing that window can
		// answer this page.
		ModuleLogger.logMethodEntry("openNewWeb", param);
		try {
			String webUrl = param.optString("url");
			String bgColor = param.optString("bgColor");
			String textColor = param.optString("textColor");
			String title = param.optString("title");
			boolean backClose = param.optBoolean("backClose", true);
			boolean isShowTitleBar = param.optBoolean("isShowTitleBar",true);
			JSONObject otherParam = param.optJSONObject("param");
			Intent intent = null;
			// An installed OBMPluginCallback selects OBMWrapperActivity; any other callback type
			// selects SingleWebActivity.
			if(mPluginCallback instanceof OBMPluginCallback){
				intent = new Intent(OBMResourceHolder.currActivity(),
						OBMWrapperActivity.class);
			}else{
				intent = new Intent(OBMResourceHolder.currActivity(),
						SingleWebActivity.class);
			}
			// backHandle is added only when doBackHandle is present and true. org.json's
			// getBoolean also accepts the strings "true" and "false".
			if(param.has("doBackHandle") && param.getBoolean("doBackHandle")){
				intent.putExtra("backHandle", true);
			}
			intent.putExtra("webUrl", webUrl);
			intent.putExtra("bgColor", bgColor);
			intent.putExtra("backClose", backClose);
			intent.putExtra("textColor", textColor);
			intent.putExtra("title", title);
			intent.putExtra("isShowTitleBar", isShowTitleBar);
            // The nested param object travels as JSON text, and getParam in the new window parses
            // it back.
            if(otherParam != null){
                intent.putExtra("param", otherParam.toString());
            }
			intent.putExtra("needShowLoading", false);
			// openWebCallback is set only after startActivity returns, so a failed start keeps the
			// previous opener.
			OBMResourceHolder.currActivity().startActivity(intent);
			// H5回调地址
			openWebCallback = mPluginCallback;
		} catch (Exception e) {
			ObmLog.i(TAG, "openNewWeb " + e.getLocalizedMessage());
		}
	}
	
	/**
	 * 执行Web窗口的回调
	 * 
	 */
	public void excuteWebCallback(JSONObject param) {
		// Finishes the current activity first, then replies to the window that opened it with the
		// given param.
		ModuleLogger.logMethodEntry("excuteWebCallback", param);
		OBMResourceHolder.currActivity().finish();
		if (openWebCallback != null) {
			openWebCallback.sendSuccessInfoJavascript(param, true);
		}
	}

	/**
	 * Reads the "param" extra that openNewWeb attaches to the current activity's intent.
	 */
	public void getParam(JSONObject param) {
		ModuleLogger.logMethodEntry("getParam", param);
		String paramData = OBMResourceHolder.currActivity().getIntent()
				.getStringExtra("param");
		JSONObject object = null;
		if(paramData != null){
			try {
				object = new JSONObject(paramData);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// A missing or malformed extra yields {}, so the page always receives an object.
		if(object == null){
			object = new JSONObject();
		}
		mPluginCallback.sendSuccessInfoJavascript(object, true);
	}

	/**
	 * 拨打电话
	 * 
	 */
	public void tel(JSONObject param) {
		ModuleLogger.logMethodEntry("tel", param);
		String tel = param.optString("tel");
		// ACTION_DIAL opens the dialer with the number filled in and does not place the call. No
		// reply is sent.
		Intent it = new Intent(Intent.ACTION_DIAL);
		it.setData(Uri.parse("tel:" + tel));
		OBMResourceHolder.currActivity().startActivity(it);
	}

	/**
	 * 打开导航
	 * 
	 */
	public void openMap(JSONObject param) {
		// Passes lat, lng, address and the map choice straight to NavUtil.jump; no reply is sent.
		ModuleLogger.logMethodEntry("openMap", param);
		String lat = param.optString("lat");
		String lng = param.optString("lng");
		String address = param.optString("address");
		String type = param.optString("map");
		NavUtil.jump(OBMResourceHolder.currActivity(), lat, lng, address, type);
	}

	/**
	 * 获取位置
	 * 
	 */
	public void getLocation(final JSONObject param) {
		// Runs the permission check on the UI thread. With permission and GPS or network enabled,
		// a local fix answers. With both providers off, or permission refused,
		// LocationUtil.getLocationFromBaidu answers through mPluginCallback.
		ModuleLogger.logMethodEntry("getLocation", param);
		OBMResourceHolder.currActivity().runOnUiThread(new Runnable() {
			public void run() {
				List<PermissionBean> list = new ArrayList<PermissionBean>();
				list.add(new PermissionBean(Manifest.permission.ACCESS_FINE_LOCATION,
								PermissionConfig.getName(OBMResourceHolder.currActivity(),
										"branch_location"), PermissionConfig.getDes(
								OBMResourceHolder.currActivity(),
								"branch_location")));
				Perssion.check(OBMResourceHolder.currActivity(), list, new PerssionCallback() {
							@Override
							public void onGranted() {
								LocationManager locationManager = (LocationManager) OBMResourceHolder
										.currActivity().getSystemService(
												Context.LOCATION_SERVICE);
								boolean gps = locationManager
										.isProviderEnabled(LocationManager.GPS_PROVIDER);
								boolean network = locationManager
										.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
								if (gps || network) {
									LocationUtil locationUtil = new LocationUtil();
									HashMap tempMap = new HashMap();
									// once true asks LocationUtil.start for a single fix. The
									// result map is tagged isBaidu false before it is sent.
									tempMap.put("once", true);
									locationUtil.start(tempMap,
											OBMResourceHolder.currActivity(),
											new Callback() {
												@Override
												public void onInvoke(Object data) {
													Map<String, Object> map = (Map<String, Object>) data;
													map.put("isBaidu", false);
													JSONObject obj = new JSONObject(map);
													mPluginCallback.sendSuccessInfoJavascript(obj, true);
												}
											});
								}else{
									LocationUtil.getLocationFromBaidu(param,mPluginCallback);
								}
							
							}
						}, new PerssionDenyCallback() {
							@Override
							public void onDeny() {
								LocationUtil.getLocationFromBaidu(param,mPluginCallback);
							}
						});
			}
		});
	}

	/**
	 * 复制到剪切板
	 * 
	 * @param param
	 */
	public void copyToClipboard(final JSONObject param) {
		ModuleLogger.logMethodEntry("copyToClipboard", param);
		// Error codes: -2 when there is no current activity, -1 when content is missing or empty,
		// 0 after copying.
		if(OBMResourceHolder.currActivity()==null){
			JSONObject object = new JSONObject();
			try {
				object.put("error_no", -2);
				object.put("error_info", "系统错误");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mPluginCallback.sendSuccessInfoJavascript(object, true);
			return;
		}
		OBMResourceHolder.currActivity().runOnUiThread(new Runnable() {

			@SuppressWarnings("deprecation")
			@Override
			public void run() {
				// The activity is read again on the UI thread, because the current activity may
				// have changed since the check above.
				Context context = OBMResourceHolder.currActivity();
				JSONObject object = new JSONObject();
				try {
					String content = null;
					if (param.has("content")) {
						content = param.getString("content");
					}
					if (TextUtils.isEmpty(content) || context == null) { // 复制内容为空
						object.put("error_no", -1);
						object.put("error_info", "参数错误");
						mPluginCallback.sendSuccessInfoJavascript(object, true);
						return;
					}
					ClipboardManager cmb = (ClipboardManager) context
							.getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setPrimaryClip(ClipData.newPlainText("label", content));
					Toast.makeText(context.getApplicationContext(), "已复制到剪切板",
							Toast.LENGTH_SHORT).show();
					// A success toast shows first, then the page gets error_no 0.
					object.put("error_no", 0);
					mPluginCallback.sendSuccessInfoJavascript(object, true);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});

	}

	/**
	 * Loads a liveness module chosen by live_check_company and calls its static openLive with the
	 * request. The request carries the activity, a log file path and the callback.
	 */
	public void startFaceLiveness(final JSONObject param) {
		ModuleLogger.logMethodEntry("startFaceLiveness", param);
		IOBMPluginCallback jscallback = mPluginCallback;
		final int liveCheckCompany = param.optInt("live_check_company");

		SimpleDateFormat dfs = new SimpleDateFormat("yyyyMMddHHmmss");

		long time = System.currentTimeMillis();
		Date now = new Date(time);
		// The log name includes userName when one is given:
		// Android-startFaceLiveness-<userName>-<time>.log; otherwise the user segment is left out.
		String outputFileName = "Android-startFaceLiveness-" + dfs.format(now)  +  ".log";
		String userName = param.optString("userName");
		if (!TextUtils.isEmpty(userName)) {
			outputFileName = "Android-startFaceLiveness-" + userName + "-" + dfs.format(now) +  ".log";
		}
		final String outputPath = ObmLog.getLogFilePath(OBMResourceHolder.currActivity(), outputFileName);
		LogUtil.info(TAG, "startFaceLiveness " + "开始活检，调用startFaceLiveness()方法-->入参：" + param);
		try {
			Class liveCheck = null;
			// Values 0, 1, 2, 3, 4 and 7 each map to one class, and a missing field counts as 0.
			// Any other value leaves liveCheck null, so the method returns without a reply.
			if (liveCheckCompany == 0) {
				liveCheck = Class.forName("com.wellebex.livecheck.HSLiveCheck");
			}else if (liveCheckCompany == 1) {
				liveCheck = Class.forName("com.sensetime.livecheck.util.HsSenseLive");
			}else if (liveCheckCompany == 2) {
				liveCheck = Class.forName("com.wellebex.intsign.livecheck.HSIntsignLive");
			} else if (liveCheckCompany == 3) {
				liveCheck = Class.forName("com.wellebex.tsentlivecheck.HSTcentLive");
			}else if (liveCheckCompany == 4) {
				liveCheck = Class.forName("com.example.anychatlivecheck.AnyChatLivecheckJSAPI");
			}else if (liveCheckCompany == 7) {
				liveCheck = Class.forName("com.wellebex.cloudwalk.livecheck.CloudWalkLiveCheck");
			}
			if (liveCheck != null) {
				final Method method = liveCheck.getMethod("openLive",
						new Class[]{JSONObject.class});
				// openLive takes a single JSONObject, so the activity, log path and callback are
				// put into it as raw Java objects before the call.
				param.put("activity", OBMResourceHolder.currActivity());
				param.put("liveCheckLogPath", outputPath);
				param.put("jscallback", jscallback);
				final Class templivecheck = liveCheck;
				OBMResourceHolder.currActivity().runOnUiThread(new Runnable() {
					public void run() {
						try {
							method.invoke(templivecheck, param);
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (InvocationTargetException e) {
							e.printStackTrace();
						}
					}
				});

			}
		} catch (ClassNotFoundException e) {
			// Class and method lookup failures are logged with the full stack text and printed;
			// the page gets no reply.
			LogUtil.info(TAG, "startFaceLiveness " + "调用startFaceLiveness()方法-->失败，err = " + getExceptionToString(e));
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			LogUtil.info(TAG, "startFaceLiveness " + "调用NoSuchMethodException()方法-->失败，err = " + getExceptionToString(e));
			e.printStackTrace();
		} catch (JSONException e) {
			LogUtil.info(TAG, "startFaceLiveness JSONException，err =" + getExceptionToString(e));
			e.printStackTrace();
		}
	}

	/**
	 * Turns a throwable's full stack trace into one string for logging. A null throwable gives "".
	 */
	public String getExceptionToString(Throwable e) {
		if (e == null) {
			return "";
		}
		StringWriter stringWriter = new StringWriter();
		e.printStackTrace(new PrintWriter(stringWriter));
		return stringWriter.toString();
	}

	/**
	 * 获取存储值
	 * 
	 */
	public void getStorageValue(JSONObject param) {
		// Reads a stored preference by key, with cur_phone handled separately. Replies {key:
		// value} through the single-argument send.
		ModuleLogger.logMethodEntry("getStorageValue", param);
		IOBMPluginCallback callback = mPluginCallback;
		String key = param.optString("key");
		// A key that was never stored reads as the text "null", not as JSON null.
		String cur_phone = (String)SharedPreferencesUtils.getParam(OBMResourceHolder.currActivity(),key,"null");
		// cur_phone is answered from SensorsUtils rather than preferences, which matches how
		// setStorageValue stores it.
		if ("cur_phone".equals(key)) {
			cur_phone = SensorsUtils.getcurPhone();
		}
		HashMap<String, String> map = new HashMap<>();
		map.put(key, cur_phone);
		callback.sendSuccessInfoJavascript(new JSONObject(map));
	}

	/**
	 * SOS
	 * 
	 */
	public void sos(JSONObject param) {
		ModuleLogger.logMethodEntry("sos", param);
		HsDebug.open(OBMResourceHolder.currActivity().getApplication());
	}

	/**
	 * 设置存储值
	 * 
	 */
	public void setStorageValue(JSONObject param) {
		ModuleLogger.logMethodEntry("setStorageValue", param);
		String key = param.optString("key");
		String value = param.optString("value");
		// A non-empty cur_phone goes only to SensorsUtils and is not written to preferences. An
		// empty cur_phone is stored like any other key.
		if ("cur_phone".equals(key) && !StringUtil.isNullOrEmpty(value)) {
			SensorsUtils.setcurPhone(value);
			return;
		}
		SharedPreferencesUtils.setParam(OBMResourceHolder.currActivity(), key, value);
		// The point switch becomes true only for the value "1"; for example, "0", "2" and "" all
		// give false.
		if ("LISTEN_POINT_IS_OPEN".equals(key)) {
			SensorsUtils.setPoint(!"0".equals(value) && "1".equals(value));
		}
	}
	
	/**
	 * 预约账户 校验验证码
	 * @param param
	 */
	public void validateMobileCode(final JSONObject param) {
		// Asks for camera and microphone, plus storage below API 33. On grant it calls the video
		// module's validateMobileCode with the request, activity, callback and a log path. Refusal
		// replies error_code -1.
		ModuleLogger.logMethodEntry("validateMobileCode", param);
		final IOBMPluginCallback callback = mPluginCallback;
		SimpleDateFormat dfs = new SimpleDateFormat("yyyyMMddHHmmss");
		long time = System.currentTimeMillis();
		Date now = new Date(time);
		// The log file name is android_validateMobileCode_<yyyyMMddHHmmss>.log.
		final String outputFileName = "android_validateMobileCode_" + dfs.format(now)  +  ".log";
		final String finalPath = ObmLog.getLogFilePath(OBMResourceHolder.currActivity(), outputFileName);
		LogUtil.info(TAG, "validateMobileCode()方法-->入参："+param.toString());
		List<PermissionBean> permissions_camera = new ArrayList<PermissionBean>();

		permissions_camera.add(new PermissionBean(Manifest.permission.CAMERA,
						PermissionConfig.getName(OBMResourceHolder.currActivity(),
								"video_camera"), PermissionConfig.getDes(
						OBMResourceHolder.currActivity(), "video_camera")));
		permissions_camera.add(new PermissionBean(Manifest.permission.RECORD_AUDIO, PermissionConfig
						.getName(OBMResourceHolder.currActivity(),
								"video_audio_record"), PermissionConfig.getDes(
						OBMResourceHolder.currActivity(),
						"video_audio_record")));
		if(Build.VERSION.SDK_INT<33) {
			permissions_camera.add(new PermissionBean(Manifest.permission.WRITE_EXTERNAL_STORAGE, PermissionConfig
					.getName(OBMResourceHolder.currActivity(),
							"video_storage"), PermissionConfig.getDes(
					OBMResourceHolder.currActivity(), "video_storage")));
		}
		Perssion.check(OBMResourceHolder.currActivity(), permissions_camera,
				new PerssionCallback() {
					@Override
					public void onGranted() {
						try {
							ObmBaseCommonUtils.invokeMemberMethod(ObmBaseCommonUtils.invokeStaticMethod("com.wellebex.video.JSAPI.VideoRecordJSAPI",
											"getInstance", null), "validateMobileCode",
									new Class[] { JSONObject.class, Activity.class, IOBMPluginCallback.class ,String.class}, param,
									OBMResourceHolder.currActivity(), callback, finalPath);
						} catch (Exception e) {
							ObmLog.i(TAG, "validateMobileCode onGranted err = " + e.getLocalizedMessage());
							try {
								// Same fallback as startLocalVideo: retry with the IPluginCallback
								// overload only for a GMUPluginCallback.
								if (callback instanceof GMUPluginCallback) {
									ObmBaseCommonUtils.invokeMemberMethod(ObmBaseCommonUtils.invokeStaticMethod("com.wellebex.video.JSAPI.VideoRecordJSAPI",
											"getInstance", null), "validateMobileCode",
											new Class[] { JSONObject.class, Activity.class, IPluginCallback.class ,String.class}, param,
											OBMResourceHolder.currActivity(), ((GMUPluginCallback)callback).getGmuCallback(), finalPath);
								}
							} catch (Exception e1) {
								e1.printStackTrace();
								ObmLog.i(TAG, "validateMobileCode onGranted err = " + e1.getLocalizedMessage());
							}
						}

					}
				}, new PerssionDenyCallback() {
					@Override
					public void onDeny() {
						try {
							JSONObject object = new JSONObject();
							object.put("error_code", -1);
							object.put("reason", "权限申请失败");
							mPluginCallback.sendSuccessInfoJavascript(object, true);
						} catch (Exception e) {
							ObmLog.i(TAG, "validateMobileCode PerssionDenyCallback err = " + e.getLocalizedMessage());
						}
					}
				});
	}
	
	/**
	 * 预约账号 - 播放音乐
	 * @param param
	 */
	public void playMusic(final JSONObject param) {
		// Runs on the UI thread, with the same two-overload fallback as startLocalVideo.
		ModuleLogger.logMethodEntry("playMusic", param);
		final IOBMPluginCallback callback = mPluginCallback;
		OBMResourceHolder.currActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					ObmBaseCommonUtils.invokeMemberMethod(ObmBaseCommonUtils.invokeStaticMethod("com.wellebex.video.JSAPI.VideoRecordJSAPI",
									"getInstance", null), "playMusic",
							new Class[] { JSONObject.class, Context.class, IOBMPluginCallback.class}, param,
							OBMResourceHolder.currActivity(), callback);
				} catch (Exception e) {
					ObmLog.i(TAG, "playMusic  err = " + e.getLocalizedMessage());
					if (callback instanceof GMUPluginCallback) {
						try {
							ObmBaseCommonUtils.invokeMemberMethod(ObmBaseCommonUtils.invokeStaticMethod("com.wellebex.video.JSAPI.VideoRecordJSAPI",
											"getInstance", null), "playMusic",
									new Class[] { JSONObject.class, Context.class, IPluginCallback.class}, param,
									OBMResourceHolder.currActivity(), ((GMUPluginCallback)callback).getGmuCallback());
						} catch (Exception e1) {
							e1.printStackTrace();
							ObmLog.i(TAG, "playMusic  err = " + e1.getLocalizedMessage());
						}
					}

				}
			}
		});
	}
	
	/**
	 * 预约账号 - 停止播放音乐
	 * @param param
	 */
	public void stopMusic(final JSONObject param) {
		ModuleLogger.logMethodEntry("stopMusic", param);
		try {
			// stopMusic takes no arguments, so no parameter types are passed; failures are only
			// logged and no reply is sent.
			ObmBaseCommonUtils.invokeMemberMethod(ObmBaseCommonUtils.invokeStaticMethod("com.wellebex.video.JSAPI.VideoRecordJSAPI",
							"getInstance", null), "stopMusic", null);
		} catch (Exception e) {
			ObmLog.i(TAG, "stopMusic  err = " + e.getLocalizedMessage());
		}
	}
	
	/**
	 * 获取设备与SIM信息
	 * @param param
	 */
	public void getSysInfo(final JSONObject param) {
		// onlyIp returns IP details only. excludeSensitiveInfo "1" returns full info only when
		// phone state is already granted on API 23+, and reduced info otherwise, without
		// prompting. All other requests go through the permission prompt below.
		ModuleLogger.logMethodEntry("getSysInfo", param);
		final IOBMPluginCallback callback = mPluginCallback;
		try {
			if (param.optBoolean("onlyIp")) {
				callback.sendSuccessInfoJavascript(
						Util.getIPSysInfo(OBMResourceHolder.currActivity()),
						true);
				return;
			}
			if (param.has("excludeSensitiveInfo")
					&& "1".equals(param.getString("excludeSensitiveInfo"))) {
				// 无电话权限时不获取IMEI,MEID,IMSI,设备序列号serviceno,电话号码vno,sim卡序列号
				Activity activity = OBMResourceHolder.currActivity();
				if (Build.VERSION.SDK_INT >= 23) {
					int perssion = activity
							.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
					if (perssion == PackageManager.PERMISSION_GRANTED) {
						callback.sendSuccessInfoJavascript(
								Util.getSysInfo(OBMResourceHolder
										.currActivity()), true);
					} else {
						callback.sendSuccessInfoJavascript(
								Util.getSysInfoExcludeSensitiveInfo(OBMResourceHolder
										.currActivity()), true);// 设备信息
					}
				} else {
					callback.sendSuccessInfoJavascript(
							Util.getSysInfoExcludeSensitiveInfo(OBMResourceHolder
									.currActivity()), true);// 设备信息

				}

				return;
			}
		} catch (JSONException e1) {
			// A JSON error while reading the switches does not stop the method; it falls through
			// to the prompt path.
			e1.printStackTrace();
		}

		List<PermissionBean> permissions_phoneInfo = new ArrayList<PermissionBean>();
		permissions_phoneInfo.add(new PermissionBean(Manifest.permission.READ_PHONE_STATE,
						PermissionConfig.getName(OBMResourceHolder.currActivity(),
								"splash_phone_info"), PermissionConfig.getDes(
						OBMResourceHolder.currActivity(),
						"splash_phone_info")));
		Perssion.check(OBMResourceHolder.currActivity(), permissions_phoneInfo,
				new PerssionCallback() {
					@Override
					public void onGranted() {
						try {
							JSONObject infoJsonObject = Util
									.getSysInfo(OBMResourceHolder
											.currActivity());
							// Only this granted path fills sysInfo, which initVideo later writes
							// to its log.
							sysInfo = infoJsonObject.toString();
							ObmLog.d(TAG, "getSysInfo 设备信息 result:" + sysInfo);
							callback.sendSuccessInfoJavascript(infoJsonObject,
									true);// 设备信息
						} catch (Exception e) {
							ObmLog.i(TAG,
									"getSysInfo " + e.getLocalizedMessage());
						}
					}
				}, new PerssionDenyCallback() {
					@Override
					public void onDeny() {
						ObmLog.i(TAG, "获取设备信息授权失败");
						try {
							// A refused permission answers with a null object rather than no
							// reply.
							callback.sendSuccessInfoJavascript(
									(JSONObject) null, true);
						} catch (Exception e) {
							ObmLog.i(TAG,
									"getSysInfo " + e.getLocalizedMessage());
						}
					}
				});
	}
	
	/**
	 * 获取当前应用版本
	 * @param param
	 */
	public void getAppVersion(final JSONObject param) {
		ModuleLogger.logMethodEntry("getAppVersion", param);
		try {
			PackageManager pckManager = OBMResourceHolder.currActivity().getPackageManager();
			PackageInfo packageInfo = pckManager.getPackageInfo(OBMResourceHolder.currActivity().getPackageName(), 0);
			// versionName of the host package, sent with the SDK core version text that is fixed
			// in this method.
			String version = packageInfo.versionName;
			ObmLog.d(TAG, "getAppVersion 当前OBM版本："+ version);
			ObmLog.i(TAG, "getAppVersion obmbase版本：4.6.5");
			JSONObject jo = new JSONObject();
			jo.put("AppVersion", version);
			jo.put("SdkCoreVersion", "4.6.5");
			mPluginCallback.sendSuccessInfoJavascript(jo, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 【拍照】设置拍照时的参数
	 * @param param
	 */
	public void setSysParam(final JSONObject param) {
		ModuleLogger.logMethodEntry("setSysParam", param);
		String camera_ratio = param.optString("camera_ratio");
		if (!camera_ratio.isEmpty()) {
			// Uses the obmbase ImageUtil, not the imported one that the send methods use to clear
			// the cache.
			com.wellebex.obmbase.util.ImageUtil.setImgCameraRatio(camera_ratio);
		}
	}
	
	/**
	 * Copies four version fields from the JSON into an AppVersion and passes it to
	 * UpdateAppUtil.init. A null argument does nothing, and errors are only logged.
	 */
	private void checkVersion(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				AppVersion appVersion = new AppVersion();
				appVersion.versionCode = jsonObject.optString("versionCode");
				appVersion.versionName = jsonObject.optString("versionName");
				appVersion.downLoadUrl = jsonObject.optString("downLoadUrl");
				appVersion.description = jsonObject.optString("description");
				UpdateAppUtil.init(OBMResourceHolder.currActivity(),
						appVersion);
			} catch (Exception e) {
				ObmLog.i(TAG, "checkVersion e = " + e.getLocalizedMessage());
			}
		}
	}	
	
	/**
	 * h5日志上报
	 * @param msg
	 */
	public void log(String msg) {
		ObmLog.d(TAG,"_log----:" + msg);
	}
	
	/**
	 * pingCallBack is set even when param is null. In that case no ping starts and nothing is
	 * sent.
	 */
	public void getNetworkDelayTime(final JSONObject param){
		ModuleLogger.logMethodEntry("getNetworkDelayTime", param);
		try {
			pingCallBack = mPluginCallback;
			if(param != null){
				PingUtils.ping(param);
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * 回传PING结果
	 * @param param
	 */
	public static void callPingBack(JSONObject param){
		// Static, so that PingUtils can report without an instance. It expects getNetworkDelayTime
		// to have set pingCallBack first.
		ObmLog.d(TAG,"【callPingBack】"+ param.toString());
		pingCallBack.sendSuccessInfoJavascript(param, true);
	}

	public static void setAnychatLiveCheck(){

	}

	/**
	 * Logs the message only when ifItoLog is "0".
	 */
	public void writeItoLog(String itologMsg, String ifItoLog) {
		if("0".equals(ifItoLog)){
			LogUtil.info(TAG,"writeItoLog itologMsg = " + itologMsg);
		}
	}

	/**
	 * Cache of the reflectively loaded class and its getInstance result, filled by getItoInstance.
	 */
	private Class itoClazz;
	private Object itoObj;

	/**
	 * Loads the class and instance when either is missing. If loading fails it returns null and
	 * tries again on the next call.
	 */
	private Object getItoInstance(){
		if(itoClazz == null || itoObj == null){
			try {
				itoClazz = Class.forName("com.wellebex.obmito.JSAPI.ItoJSAPI");
				Method instanceMethod = itoClazz.getMethod("getInstance");
				itoObj = instanceMethod.invoke(null);
			} catch (Exception e1) {
				e1.printStackTrace();
				ObmLog.d(TAG,"getItoInstance 不支持中证易签");
			}
		}
		return itoObj;
	}

	/**
	 * Looks the class up on every call and returns null when it is absent.
	 */
	public Class getItoClass(){
		try {
			return Class.forName("com.wellebex.obmito.JSAPI.ItoJSAPI");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Each ito* method forwards to the module method of the same name through callItoMethod. The
	 * text argument is used only in the log line when both overloads fail.
	 */
	public void itoInit(final JSONObject param) {
		ModuleLogger.logMethodEntry("itoInit", param);
		callItoMethod(param, "itoInit", "不支持中证初始化");
	}

	public void itoLogin(final JSONObject param) {
		ModuleLogger.logMethodEntry("itoLogin", param);
		callItoMethod(param, "itoLogin", "不支持中证登出");
	}

	public void itoLogout(final JSONObject param) {
		ModuleLogger.logMethodEntry("itoLogout", param);
		callItoMethod(param, "itoLogout", "不支持中证登出");
	}

	public void itoAuth(final JSONObject param) {
		ModuleLogger.logMethodEntry("itoAuth", param);
		callItoMethod(param, "itoAuth", "不支持中证实名认证");
	}

	public void itoConfirmAgreement(final JSONObject param) {
		ModuleLogger.logMethodEntry("itoConfirmAgreement", param);
		callItoMethod(param, "itoConfirmAgreement", "不支持中证约定书确认协议签署");
	}

	public void itoBind(final JSONObject param) {
		ModuleLogger.logMethodEntry("itoBind", param);
		callItoMethod(param, "itoBind", "不支持中证证书绑定");
	}

	public void itoFileList(final JSONObject param) {
		ModuleLogger.logMethodEntry("itoFileList", param);
		callItoMethod(param, "itoFileList", "不支持中证文件列表获取");
	}

	public void itoSign(final JSONObject param) {
		ModuleLogger.logMethodEntry("itoSign", param);
		callItoMethod(param, "itoSign", "不支持中证文件签署");
	}

	/**
	 * First tries the (JSONObject, IOBMPluginCallback) overload, then the (JSONObject,
	 * IPluginCallback) overload with the unwrapped callback. When the class is absent, the null
	 * from getItoClass makes the call throw, and the method ends at the log line without replying.
	 */
	private void callItoMethod(final JSONObject param, String methodName, String errorMsg){
		IOBMPluginCallback callback = mPluginCallback;
		try {
			getItoClass().getMethod(methodName, JSONObject.class, IOBMPluginCallback.class).invoke(getItoInstance(), param, callback);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				if (callback instanceof IPluginCallback) {
					getItoClass().getMethod(methodName, JSONObject.class, IPluginCallback.class).invoke(getItoInstance(), param, ((GMUPluginCallback)callback).getGmuCallback());
				}
			} catch (Exception e1) {
				e1.printStackTrace();
				ObmLog.d(TAG,methodName + " " + errorMsg);
			}
		}
	}

	/**
	 * 获取已安装的地图
	 * @param param
	 */
	public void getInstallMaps(final JSONObject param){
		ModuleLogger.logMethodEntry("getInstallMaps", param);
		JSONArray array = new JSONArray();
		PackageManager packageManager = OBMResourceHolder.currActivity().getPackageManager();
		// From Android 11 this list only contains packages visible to the app, so the result
		// depends on the app's package visibility.
		List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
		List<String> allList = new ArrayList<>();
		if (packageInfos != null) {
			for(int i=0;i<packageInfos.size();i++){
				allList.add(packageInfos.get(i).packageName);
			}
		}
		// Three fixed map package names are checked in a set order, and the display name of each
		// one found is added. With none installed, the reply is an empty array.
		boolean containGaoDe = allList.contains("com.autonavi.minimap");
		if(containGaoDe){
			array.put("高德地图");
		}
		boolean containBaiDu = allList.contains("com.baidu.BaiduMap");
		if(containBaiDu){
			array.put("百度地图");
		}
		boolean containTencent = allList.contains("com.tencent.map");
		if(containTencent){
			array.put("腾讯地图");
		}
		mPluginCallback.sendSuccessInfoJavascript(array);
	}

	/**
	 * 获取是否已经签署了隐私协议
	 * @param param
	 */
	public void getPrivacyPolicy(final JSONObject param){
		// Replies through callJSFunc with the stored status as status; an unset value gives "0".
		ModuleLogger.logMethodEntry("getPrivacyPolicy", param);
		videoCallBack = mPluginCallback;
		String res = (String) SharedPreferencesUtils.getParam(OBMResourceHolder.currActivity(), "userPrivacyPolicy", "0");
		ObmLog.i(TAG,"getPrivacyPolicy 获取隐私协议签署状态 ===> res:" + res);
		callJSFunc("0", "获取隐私协议签署状态", res);
	}


	public void update(final JSONObject param){
		ModuleLogger.logMethodEntry("update", param);
		String url = param.optString("url");
		boolean force = param.optBoolean("force");
		UpdateAppUtil.setForce(force);
		UpdateAppUtil.setContext(OBMResourceHolder.currActivity());
		UpdateAppUtil.downLoadApk(OBMResourceHolder.currActivity(), url);
	}

	public void test(final JSONObject param){
		ModuleLogger.logMethodEntry("test", param);

	}


	/**
	 * status "1" records consent. "0" records withdrawal and also clears hsHasAgree in the
	 * "perference" file. Any other value answers "-1" and changes nothing.
	 */
	public void signPrivacyPolicy(final JSONObject param){
		ModuleLogger.logMethodEntry("signPrivacyPolicy", param);
		videoCallBack = mPluginCallback;
		String status = param.optString("status");
		ObmLog.i(TAG,"signPrivacyPolicy 开始签署隐私协议 ===> status:" + status);
		if ("1".equals(status)) {
			SharedPreferencesUtils.setParam(OBMResourceHolder.currActivity(), "userPrivacyPolicy", status);
			callJSFunc("0", "隐私协议签署成功", "");
		} else if ("0".equals(status)) {
			SharedPreferencesUtils.setParam(OBMResourceHolder.currActivity(), "userPrivacyPolicy", "0");
			if (OBMResourceHolder.currActivity() != null) {
				SharedPreferences shared = OBMResourceHolder.currActivity().getSharedPreferences("perference", Context.MODE_PRIVATE);
				boolean hsHasAgree = shared.getBoolean("hsHasAgree", false);
				System.out.println(hsHasAgree);
				SharedPreferences.Editor editor = shared.edit();
				editor.putBoolean("hsHasAgree", false);
				// commit writes synchronously, so the cleared flag is on disk before the reply is
				// sent.
				editor.commit();
			}
			callJSFunc("0", "隐私协议撤销成功", "");
		} else {
			callJSFunc("-1", "隐私协议未签署", "");
		}
	}

	/**
	 * Non-empty content is saved as base64 through saveBase64FileToLocal. Otherwise the url is
	 * downloaded to a temporary file, treated as an image and saved to the gallery, and the
	 * temporary file is deleted.
	 */
	public void downloadFile(final JSONObject param){
		ModuleLogger.logMethodEntry("downloadFile", param);
		String content = param.optString("content");
		String token = param.optString("token");
		if(!TextUtils.isEmpty(content)){
			saveBase64FileToLocal(param);
			return;
		}
		String url = param.optString("url");
		String efile = null;
		if(url.indexOf("/")>-1){
			efile = url.substring(url.lastIndexOf("/")+1);
		}
		// Any url containing "pdf" returns at once without a reply.
		if(url.indexOf("pdf")>-1){
			return;
		}

		if(efile ==null){
			efile = ""+System.currentTimeMillis()+new Random().nextLong();
		}
		// 下载文件名始终随机生成
		String fileName = ""+System.currentTimeMillis()+new Random().nextLong();
		// The temporary file goes under the app's external files Caches/download folder. Its name
		// is the current milliseconds followed by a random long, so a negative random value puts a
		// "-" in the name.
		String filePath = OBMResourceHolder.currActivity().getExternalFilesDir("Caches")+"/download/"+fileName;
		final String finalFilePath = filePath;
		Downloader downloader = new Downloader(new IFullHttp() {
			@Override
			public void OnPostStart(Object data) {

			}

			@Override
			public void OnPostCompelete(Object data) {
				// After the storage permission the downloaded file is decoded as a bitmap. If
				// decoding fails, its text is returned with err "1". If it succeeds, a png copy is
				// saved with err "0".
				Perssion.checkOne(OBMResourceHolder.currActivity(),
						ObmBaseCommonUtils.getPhotoPermission(), "需要外部存储权限用于保存文件",
						new PerssionCallback() {
							@Override
							public void onGranted() {
								Bitmap bm = Picture
										.getBitmap(""
												+ data);
								if (bm == null) {
									String msg = FileTool
											.getString(""
													+ data);
									if (msg == null) {
										msg = "数据流无法转为图片";
									}

									Map<String, Object> param = new HashMap<>();
									param.put("err", "1");
									param.put(
											"message",
											msg);

									mPluginCallback
											.sendSuccessInfoJavascript(new JSONObject(
													param));
									File file = new File(
											finalFilePath);
									file.delete();
									return;
								}

								SavePhoto photo = new SavePhoto(
										OBMResourceHolder.currActivity());
								photo.saveBitmap(
										bm,
										System.currentTimeMillis()
												+ ".png");

								Map<String, Object> param = new HashMap<>();
								param.put("err", "0");
								param.put("message", "保存成功");

								mPluginCallback
										.sendSuccessInfoJavascript(new JSONObject(
												param));
								File file = new File(finalFilePath);
								file.delete();
							}
						});

			}

			@Override
			public void OnPostProcess(float totallen, float current,
									  float curpos) {

			}

			// A network failure replies err "1" with a fixed message. The temporary file path is
			// left as is on this path.
			@Override
			public void OnException(Object msg) {
				Map<String, Object> param = new HashMap<>();
				param.put("err", "1");
				param.put("message", "网络异常");
				mPluginCallback.sendSuccessInfoJavascript(new JSONObject(param));
			}
		});
		// The token is set before execute, so the download request can carry it.
		downloader.token = token;
		downloader.execute(url,filePath);
	}

	/**
	 * files maps form field names to local paths, and each value becomes a File. The optional
	 * param values are sent as strings. A missing files object throws before any request is made.
	 */
	public void upload(final JSONObject param){
		ModuleLogger.logMethodEntry("upload", param);
		String url = param.optString("url");
		JSONObject obj = param.optJSONObject("files");
		JSONObject params = param.optJSONObject("param");
		Map<String, File> files = new HashMap<>();
		Iterator<String> keys = obj.keys();
		while(keys.hasNext()){
			Object k = keys.next();
			files.put(k+"",new File(obj.optString(k+"")));
		}

		Map<String, String> p = new HashMap<>();
		if(params!=null){
			Iterator<String> paramKeys = params.keys();
			while (paramKeys.hasNext()){
				Object o = paramKeys.next();
				p.put(o+"",params.optString(o+""));
			}
		}
		// The four callbacks reply with state 0 plus the result map, 1 plus res text, 2 plus a
		// code, and 3 alone, in the order they are given to HttpTool.upload.
		HttpTool.upload(OBMResourceHolder.currActivity(),url,files,p, new Callback() {
			@Override
			public void onInvoke(Object data) {
				final Map datax = (Map)data;
				JSONObject object = new JSONObject(datax);
				try {
					object.put("state",0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mPluginCallback.sendSuccessInfoJavascript(object,true);
			}
		},new Callback() {
			@Override
			public void onInvoke(Object data) {
				JSONObject object = new JSONObject();
				try {
					object.put("res",""+data);
					object.put("state",1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mPluginCallback.sendSuccessInfoJavascript(object,true);
			}
		},new Callback() {
			@Override
			public void onInvoke(Object data) {
				JSONObject object = new JSONObject();
				try {
					object.put("code",""+data);
					object.put("state",2);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mPluginCallback.sendSuccessInfoJavascript(object,true);
			}
		},new Callback() {
			@Override
			public void onInvoke(Object data) {
				JSONObject object = new JSONObject();
				try {
					object.put("state",3);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mPluginCallback.sendSuccessInfoJavascript(object,true);
			}
		});
	}

	/**
	 * 根据token刷新IFA oauth token
	 * @param param
	 */
	public void refreshIFAToken(final JSONObject param) {
		ModuleLogger.logMethodEntry("refreshIFAToken", param);
		IOBMPluginCallback callback = mPluginCallback;
		// Only a wrapped GMU callback is handled. An OBMPluginCallback returns without a reply.
		if (callback instanceof OBMPluginCallback) {
			return;
		}
		final IPluginCallback jsCallback = ((GMUPluginCallback)callback).getGmuCallback();
		ObmLog.i(TAG, "refreshIFAToken 开始调用refreshIFAToken()方法-->入参："+param.toString());
		try {
			// "0" (the default) refreshes the user token through getObmRefrsh_AccesToken; any
			// other value uses the business method.
			String refreshType = param.optString("refreshType", "0"); // 0: 用户 1: 业务
			ObmLog.i(TAG, "refreshIFAToken 刷新类型refreshType：" + refreshType);
			final Class<?> tokenClass = Class.forName("com.wellebex.common.ifa.IFARefreshTokenApi");
			// newInstance needs an accessible no-argument constructor. A missing class or method
			// lands in the catch below.
			Object tokenApi = tokenClass.newInstance();
			if("0".equals(refreshType)){
				Method tokenMethod = tokenClass.getDeclaredMethod("getObmRefrsh_AccesToken", IPluginCallback.class);
				tokenMethod.invoke(tokenApi, new RefreshIFACallback(jsCallback, refreshType));
			}else {
				Method tokenMethod = tokenClass.getDeclaredMethod("getObmBusinessRefrsh_AssesToken", IPluginCallback.class);
				tokenMethod.invoke(tokenApi, new RefreshIFACallback(jsCallback, refreshType));
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			ObmLog.i(TAG, "refreshIFAToken 调用refreshIFAToken()方法异常：Exception："+getExceptionToString(e1));
			// On any failure the page gets an empty success reply, so it is not left waiting.
			if (mPluginCallback != null){
				ObmLog.i(TAG, "refreshIFAToken 回调h5-->入参："+new JSONObject());
				mPluginCallback.sendSuccessInfoJavascript(new JSONObject(), true);
			}
		}
	}
	
	/**
	 * 发送HTTP请求，支持GET POST 等类型
	 * @param param
	 */
	public void networkForH5(final JSONObject param) {
		ModuleLogger.logMethodEntry("networkForH5", param);
		OBMResourceHolder.currActivity().runOnUiThread(new Runnable() {
			public void run() {
				try {
					// Stores rxzq true in preferences before each request.
					SharedPreferencesUtils.setParam(OBMResourceHolder.currActivity(), "rxzq", true);
					IOBMPluginCallback callback = mPluginCallback;
					// The callback is read on the UI thread when the task starts. The task is
					// created and executed on the main thread, which AsyncTask expects for
					// execute.
					new NetworkAsyncTask(callback).execute(param);
				} catch (Exception e) {
					ObmLog.d(TAG,"networkForH5 err = " +  e.getMessage());
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * 回传H5网络请求结果
	 * @param response
	 */
	public void sendNetworkForH5(final String response, final IOBMPluginCallback callback) {
		OBMResourceHolder.currActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// JSON object text is passed through as an object. Any other text is treated
					// as base64 PNG data and wrapped as {base64_image:"data:image/png;base64,…"}.
					if(validate(response)){
						ObmLog.i(TAG,"sendNetworkForH5 响应为json字符串"+ response);
						JSONObject jsonObject = new JSONObject(response);
						callback.sendSuccessInfoJavascript(jsonObject, true);
					}else{
						String image = "data:image/png;base64,"+response;
						String rep = "{\"base64_image\":\""+image+"\"}";
						JSONObject jsonObject = new JSONObject(rep);
						callback.sendSuccessInfoJavascript(jsonObject, true);
					}
					ObmLog.d(TAG,"sendNetworkForH5 response = " + response);
				}catch (Exception e) {
					e.printStackTrace();
					// If wrapping also fails, for example because the text contains a quote that
					// breaks the built JSON, the raw response goes out through
					// JSUtils.sendOriDataToJS.
					JSUtils.sendOriDataToJS(response,callback);
				}
			}
		});


	}
	
	/**
	 * True only when the text parses as a JSON object. An array such as "[1]", plain text or null
	 * gives false.
	 */
	public boolean validate(String str){
        try{
            new JSONObject(str);
        } catch(JSONException  e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

	/**
     * pdf预览
     * @param param
     */
    public void filePreview(final JSONObject param){
    	ModuleLogger.logMethodEntry("filePreview", param);
    	try {
			// Error -3 means the PDF module class is absent, and -2 means files is missing. Both
			// go out as success replies.
			Class.forName("com.wellebex.pdfviewer.PdfReaderActivity");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			if (mPluginCallback != null) {
				try {
					JSONObject res = new JSONObject();
					res.put("error_no", -3);
					res.put("error_info", "未集成pdf预览模块");
					mPluginCallback.sendSuccessInfoJavascript(res, true);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
			return;
		}
        if (param == null || !param.has("files")) {
            if (mPluginCallback != null) {
                try {
                    JSONObject res = new JSONObject();
                    res.put("error_no", -2);
                    res.put("error_info", "参数错误");
                    mPluginCallback.sendSuccessInfoJavascript(res, true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return;
        }

        OBMResourceHolder.currActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Class pdfReaderClass = Class.forName("com.wellebex.pdfviewer.PdfReaderActivity");
                    // startPdfReaderActivity takes the callback typed as Object. setAccessible
                    // allows calling it even when it is not public.
                    Method method = pdfReaderClass.getDeclaredMethod("startPdfReaderActivity", Context.class, JSONObject.class, Object.class);
                    method.setAccessible(true);
                    method.invoke(pdfReaderClass, OBMResourceHolder.currActivity(), param, mPluginCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mPluginCallback != null) {
                        try {
                            JSONObject res = new JSONObject();
                            res.put("error_no", -3);
                            res.put("error_info", "未集成pdf预览模块");
                            mPluginCallback.sendSuccessInfoJavascript(res, true);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }
        });
    }

	/**
	 * 外层窗体调用，获取新窗体参数(openWindow)
	 * @param params
	 */
	public void getWebParams(final JSONObject params){
		// Returns H5EventManager's stored parameters for viewName.
		ModuleLogger.logMethodEntry("getWebParams", params);
		String viewName = params.optString("viewName");
		JSONObject resultData = H5EventManager.getInstance().getParams(viewName);
		mPluginCallback.sendSuccessInfoJavascript(resultData, true);
	}

	/**
	 * 注册模块Api
	 * @param params
	 */
	public void registerModuleApi(final JSONObject params){
		ModuleLogger.logMethodEntry("registerModuleApi", params);
		H5EventManager.getInstance().registerModuleApi(params, mPluginCallback);
	}

	/**
	 * 关闭加载视图
	 * @param params
	 */
	public void closeLoadingView(final JSONObject params){
		ModuleLogger.logMethodEntry("closeLoadingView", params);
		// Only acknowledges with {}; no view is touched in this class.
		mPluginCallback.sendSuccessInfoJavascript(new JSONObject(), true);
	}

    /**
     *
     * @param param {"isEnable":1}
     */
    public void enablePreventScreenCapture(final JSONObject param) {
		ModuleLogger.logMethodEntry("enablePreventScreenCapture", param);
        Activity activity = OBMResourceHolder.currActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Activity activity = OBMResourceHolder.currActivity();
                    // Without isEnable, or once the activity is destroyed, the window is left as
                    // it is.
                    if (activity != null && !activity.isDestroyed() && param.has("isEnable")) {
                        int isEnable = param.optInt("isEnable", 0);
                        if (isEnable == 1) {
                            // FLAG_SECURE keeps the window out of screenshots and screen
                            // recordings; any value other than 1 clears it.
                            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
                        } else {
                            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                        }
                    }
                }
            });
        }
        // The reply is sent at once, before the posted flag change has run.
        mPluginCallback.sendSuccessInfoJavascript(new JSONObject(), true);
    }

	/**
	 * Hands the request, activity and callback to ObmBaseCommonUtils.saveBase64FileToLocal.
	 */
	public void saveBase64FileToLocal(final JSONObject param) {
		ModuleLogger.logMethodEntry("saveBase64FileToLocal", param);
		ArrayList<String> perssionList = new ArrayList<>();
		ObmBaseCommonUtils.saveBase64FileToLocal(param,OBMResourceHolder.currActivity(),mPluginCallback);
	}

	/**
	 * Delegates to ObmBaseCommonUtils, which receives the callback for its reply.
	 */
	public void changeStatusBarColor(final JSONObject params){
		ModuleLogger.logMethodEntry("changeStatusBarColor", params);
		ObmBaseCommonUtils.changeStatusBarColor(params,mPluginCallback);
	}

	/**
	 * Stores the whole request, even null, as HsCore.initParam. obmApiUrl is read only when the
	 * request is not null.
	 */
	public void initNative(JSONObject param) {
		ModuleLogger.logMethodEntry("initNative", param);
		HsCore.initParam = param;
		if (param != null) {
			HsCore.obmApiUrl = param.optString("obmApiUrl");
		}
	}

    /**
     * Replies with AutoTestUtil's data through the single-argument send.
     */
    public void readAutoTestData(JSONObject param) {
		ModuleLogger.logMethodEntry("readAutoTestData", param);
		mPluginCallback.sendSuccessInfoJavascript(AutoTestUtil.readAutoTestData(OBMResourceHolder.currActivity()));
    }

    /**
     * Saves the txt text (default "") and replies {}.
     */
    public void saveOutParam(JSONObject param) {
		ModuleLogger.logMethodEntry("saveOutParam", param);
		IOBMPluginCallback callback = mPluginCallback;
		AutoTestUtil.saveOutParam(OBMResourceHolder.currActivity(), param.optString("txt", ""));
		callback.sendSuccessInfoJavascript(new JSONObject());
    }

	public void shareLog(JSONObject param) {
		ModuleLogger.logMethodEntry("shareLog", param);
		IOBMPluginCallback callback = mPluginCallback;
		Activity activity = OBMResourceHolder.currActivity();
		String operNo = param.optString("operNo", "obm");
		// The log archive is built per operator number, with "obm" as the default.
		String zipPath = LogUtil.getLogZipPath(activity, operNo);
		if (StringUtil.isNullOrEmpty(zipPath)) {
			try {
				JSONObject res = new JSONObject();
				res.put("error_no", 10);
				res.put("error_msg", "日志压缩失败");
				callback.sendSuccessInfoJavascript(res);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return;
		}

		ShareFileUtil.shareFile(activity, zipPath, "*/*");
	}

	public void uploadLog(JSONObject param) {
		ModuleLogger.logMethodEntry("uploadLog", param);
		IOBMPluginCallback callback = mPluginCallback;
		Activity activity = OBMResourceHolder.currActivity();
		// The progress dialog opens first and is closed either at once when archiving fails or by
		// the fourth upload callback.
		ProgressDialog dialog = DialogTools.progressDialog(activity, "日志上传中...");

		String url = param.optString("url");
		String token = param.optString("token", "");

		String operNo = param.optString("operNo", "obm");
		String path = LogUtil.getLogZipPath(activity, operNo);
		if (StringUtil.isNullOrEmpty(path)) {
			DialogTools.closeProgressDialog(dialog);
			try {
				JSONObject res = new JSONObject();
				res.put("error_no", 10);
				res.put("error_msg", "日志压缩失败");
				callback.sendSuccessInfoJavascript(res);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return;
		}

		// The archive is sent as field "log", with platform "android" and operator_token set to
		// the token (default "").
		Map<String, File> files = new HashMap<>();
		files.put("log", new File(path));

		Map<String, String> params = new HashMap<>();
		params.put("platform", "android");
		params.put("operator_token", token);

		HttpTool.upload(activity,url, files, params, new Callback() {
			@Override
			public void onInvoke(Object data) {
				try {
					if (dialog != null && data instanceof Map) {
						Object percentObj = ((Map) data).get("percent");
						if (percentObj instanceof Number) {
							float percent = ((Number)percentObj).floatValue();
							// percent is a fraction that is scaled and truncated; for example,
							// 0.375 → "37%".
							int percentInt = (int)(percent*100);
							dialog.setMessage("上传进度:" + percentInt + "%");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Callback() {
			@Override
			public void onInvoke(Object data) {
				try {
					// The server's text must be a JSON object. Only error_no 0 deletes the local
					// archive.
					JSONObject res = new JSONObject(String.valueOf(data));
					if (res.optInt("error_no") == 0) {
						File file = new File(path);
						file.delete();
					}
					// The raw response text is also shown as a toast before the page gets the
					// parsed result.
					Toast.makeText(activity, data+"", Toast.LENGTH_SHORT).show();
					callback.sendSuccessInfoJavascript(res);
				} catch (JSONException e) {
					e.printStackTrace();
					try {
						JSONObject res = new JSONObject();
						res.put("error_no", -1);
						res.put("error_msg", "解析上传结果失败");
						callback.sendSuccessInfoJavascript(res);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			}
		}, new Callback() {
			@Override
			public void onInvoke(Object data) {
				try {
					JSONObject res = new JSONObject();
					// The failure callback's value becomes error_no, with a fixed message.
					res.put("error_no", data);
					res.put("error_msg", "日志上传失败");
					callback.sendSuccessInfoJavascript(res);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Callback() {
			@Override
			public void onInvoke(Object data) {
				DialogTools.closeProgressDialog(dialog);
			}
		});
	}

	public void showOBMLog(JSONObject param) {
		ModuleLogger.logMethodEntry("showOBMLog", param);
		IOBMPluginCallback callback = mPluginCallback;
		Activity activity = OBMResourceHolder.currActivity();
		// A one-element array lets the anonymous callbacks store and later read the dialog,
		// because a plain local would have to be final and could not be assigned inside them.
		final ProgressDialog[] dialog = new ProgressDialog[1];
		// BackTask order: the pre step opens the dialog, the background step reads the log, and
		// the finish step closes the dialog and replies {txt}, with "" for a null read.
		new BackTask<>(new BackTask.PreCallback() {
			@Override
			public void invoke() {
				dialog[0] = DialogTools.progressDialog(activity, "加载中");
			}
		}, new BackTask.Callback<String>() {
			@Override
			public String invoke(Object... args) {
				return LogUtil.read();
			}
		}, new BackTask.OnFinishCallback<String>() {
			@Override
			public void invoke(String s) {
				DialogTools.closeProgressDialog(dialog[0]);
				JSONObject res = new JSONObject();
				try {
					res.put("txt", s == null ? "" : s);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				callback.sendSuccessInfoJavascript(res);
			}
		}).execute();
	}

	public void showAnychatLog(JSONObject param) {
		ModuleLogger.logMethodEntry("showAnychatLog", param);
		// Reads a fixed file path under the app cache directory and replies {log}.
		String path = OBMResourceHolder.currActivity().getCacheDir().getAbsolutePath();
		path = path + "/anychat/BRAnyChatCore.log";
		String log = LogFileUtils.readTxt(path);
		JSONObject res = new JSONObject();
		try {
			res.put("log", log);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mPluginCallback.sendSuccessInfoJavascript(res);
	}

	public void deleteAnychatLog(JSONObject param) {
		ModuleLogger.logMethodEntry("deleteAnychatLog", param);
		String path = OBMResourceHolder.currActivity().getCacheDir().getAbsolutePath();
		path = path + "/anychat/BRAnyChatCore.log";
		File file = new File(path);
		// The reply reports success whatever delete returns, including when the file did not
		// exist.
		file.delete();
		JSONObject res = new JSONObject();
		try {
			res.put("err", 0);
			res.put("msg", "删除成功");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mPluginCallback.sendSuccessInfoJavascript(res);
	}

	public void deleteOBMLog(JSONObject param) {
		ModuleLogger.logMethodEntry("deleteOBMLog", param);
		LogUtil.delete();
		mPluginCallback.sendSuccessInfoJavascript(new JSONObject());
	}

	/**
	 * A null request logs "" and still replies {}.
	 */
	public void hsLog(JSONObject param) {
		String msg = param != null ? param.optString("msg", "") : "";
		LogUtil.info(msg);
		mPluginCallback.sendSuccessInfoJavascript(new JSONObject());
	}

	/**
	 * 初始化GeeYan
	 * @param param
	 */
	public void initGeeYan(JSONObject param) {
		ModuleLogger.logMethodEntry("initGeeYan", param);
		final IOBMPluginCallback callback = mPluginCallback;
		try {
			Class clazz = Class.forName("com.wellebex.geeyan.core.HsGeeYan");
			// Calls the module's static init with the activity, request and a callback that casts
			// the result to JSONObject. A missing class is only printed, with no reply.
			ReflectUtils.invoke(clazz, "init", OBMResourceHolder.currActivity(), param, new Callback() {
				@Override
				public void onInvoke(Object result) {
					callback.sendSuccessInfoJavascript((JSONObject) result);
				}
			});
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 打开GeeYan
	 * @param param
	 */
	public void openGeeYan(JSONObject param) {
		// Same pattern as initGeeYan, calling the module's open instead.
		ModuleLogger.logMethodEntry("openGeeYan", param);
		final IOBMPluginCallback callback = mPluginCallback;
		try {
			Class clazz = Class.forName("com.wellebex.geeyan.core.HsGeeYan");
			ReflectUtils.invoke(clazz, "open", OBMResourceHolder.currActivity(), param, new Callback() {
				@Override
				public void onInvoke(Object result) {
					callback.sendSuccessInfoJavascript((JSONObject) result);
				}
			});
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void openSysWeb(JSONObject param) {
		ModuleLogger.logMethodEntry("openSysWeb", param);
		String url = param.optString("url");
		//声明intent对象，该对象用于封装Intent  
        Intent intent = new Intent();  
        // 设置intent的Action属性  
        intent.setAction(Intent.ACTION_VIEW);  
        // 设置intent的数据和数据类型属性  
        Uri uri = Uri.parse(url);  
        intent.setData(uri);  
        // Opens the url with ACTION_VIEW; unlike openInBrowser, no reply is sent and a start
        // failure is not caught here.
        OBMResourceHolder.currActivity().startActivity(intent);
	}

	/**
	 * 屏幕常亮
	 * @param param
	 */
	public void keepScreenOn(final JSONObject param) {
		ModuleLogger.logMethodEntry("keepScreenOn", param);
		Activity activity = OBMResourceHolder.currActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Activity activity = OBMResourceHolder.currActivity();
					if (activity != null && !activity.isDestroyed() && param.has("isEnable")) {
						int isEnable = param.optInt("isEnable", 0);
						if (isEnable == 1) {
							// Like enablePreventScreenCapture, but for FLAG_KEEP_SCREEN_ON: 1 adds
							// it, any other value clears it, and {} is sent before the change
							// runs.
							activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
						} else {
							activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
						}
					}
				}
			});
		}
		mPluginCallback.sendSuccessInfoJavascript(new JSONObject(), true);
	}


	public void showNetworkDialog(int type) {
	}


}
