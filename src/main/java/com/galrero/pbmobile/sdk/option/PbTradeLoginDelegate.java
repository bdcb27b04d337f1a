/*
 * Drives a trade-account login from the first request to a ready state, and reports the outcome
 * through PbProcResultCallback and the SDK login callback. loginOptionTrade or loginTrade stores
 * the login parameters and may first send verification query 20122. requestLoginTrade then sends
 * WTUserLogin on a worker thread and keeps the returned CID in mLoginCid. Server replies and
 * pushes come in as Messages to handleMessages, which routes them by code, module and function
 * number to per-step handlers that set readiness flags. isJumpPrepareCompleted posts LOGIN_DATA_OK
 * once the required flags are set, and that runs onLoginSuccess. A failure, or a completed
 * success, ends in resetFlags.
 */
package com.galrero.pbmobile.sdk.option;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.h5browser.engine.impl.PbH5Utils;
import com.galrero.pbkit.PbKitMain;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbkit.trade.PbTradeController;
import com.galrero.pbkit.utils.PbSpUtils;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbAlertListDialog;
import com.galrero.pbmobile.customui.PbAlertSMSVerifyDialog;
import com.galrero.pbmobile.customui.PbEditDialog;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.PbTimeButton;
import com.galrero.pbmobile.customui.ToastUtils;
import com.galrero.pbmobile.sdk.PbSDK;
import com.galrero.pbmobile.sdk.PbZSVerifyCallBack;
import com.galrero.pbmobile.sdk.utils.PbSdkData;
import com.galrero.pbmobile.settings.address.PbAddressUtils;
import com.galrero.pbmobile.trade.login.PbTradeLoginFragment;
import com.galrero.pbmobile.utils.PbLoginUtils;
import com.galrero.pbmobile.utils.PbMessageAlert;
import com.galrero.pbmobile.utils.PbStampUtil;
import com.galrero.tradespeedunit.PbTradeSpeedService;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYAccountDataManager;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTradeJSDManager;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.sdk.PbKitSdkData;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * One instance holds the state of one login attempt at a time. The parameters are kept in fields
 * so that verification steps can replay the same request, while mLoginCid and the boolean flags
 * are cleared by resetFlags after each attempt.
 */
public class PbTradeLoginDelegate {
    /**
     * Message code that isJumpPrepareCompleted sends to mHandler once all required data has
     * arrived; handleMessages answers it by running onLoginSuccess.
     */
    public static final int LOGIN_DATA_OK = 6666;


    private Context mContext;
    /**
     * Page id used by onLoginSuccess for the account check, the history-data clear and the
     * permission query, instead of the page currently on top.
     */
    private static final int PAGEID = 820111;

    private PbModuleObject mTrade;
    /**
     * Filled by the module query in the constructor. Its mModuleObj is cast to PbTradeSpeedService
     * to set the current node and to read the server configuration file.
     */
    private PbModuleObject mTradeSpeed;
    /**
     * Read once from PbTradeConfigJson in initAndroidCommCfg. When true, loginTrade passes the
     * extra true argument to TSP_SetCurrentNode.
     */
    private boolean mbSelectServByAcc;


    /**
     * CID that WTUserLogin returned for the attempt in progress, or -1 after resetFlags or
     * procCancelLogin. Successful replies advance the login in handleMessages only when their
     * reservId equals this value.
     */
    private int mLoginCid;
    /**
     * Readiness flags checked by isJumpPrepareCompleted. on6011RequestReturn sets
     * mbIsLoginSuccess. mbIsKJYHYok is set by on6011RequestReturn for types 6, 0, 5 and 7, or else
     * by on6018RequestReturn.
     */
    private boolean mbIsLoginSuccess;
    private boolean mbIsKJYHYok;
    private boolean mbIsPositionOk;
    private boolean mbIsGDZHOk;
    /**
     * Copied from loginTrade's isQuickTrade argument. It decides whether procPositionOk and
     * procGDZHOk count at all, and which set of flags isJumpPrepareCompleted waits for.
     */
    private boolean mbIsQuickTrade;

    private PbUser mLoginUser;
    /**
     * Text from key 87 of the login reply, saved by checkPwd; it is empty when that key is missing
     * or blank.
     */
    private String mPwdModifyHint;

    /**
     * Edit dialog that outsideVerify opens for verification type 1. handleMessages dismisses it on
     * a failed 3 or 6011 reply and before handling a 6095 reply.
     */
    private PbEditDialog mPbDlg = null;
    /**
     * Value of key 7027 from the login reply, handed to processSeperateJYSJD in onLoginSuccess;
     * resetFlags puts it back to 0.
     */
    private int mJsdConfirmFlag = 0;
    /**
     * Node configuration for the chosen server, loaded by initTradeSpeedConfigData or passed to
     * loginTrade. The login worker stops when it is still null, and on6011RequestReturn reads node
     * keys from it without a null check, so it has to be set before the login reply arrives.
     */
    private JSONObject mNodeJsonObject;
    private PbProcResultCallback mCallback;
    /**
     * Built on the first SMS verification and reused afterwards, so a later 20122 reply does not
     * create a second dialog.
     */
    private PbAlertSMSVerifyDialog pbAlertSMSVerifyDialog;
    private PbLoginTimerListener pbLoginTimerListener;


    /**
     * Queries the trade-speed module into mTradeSpeed first, because loginTrade and
     * initTradeSpeedConfigData cast its mModuleObj without a check.
     */
    public PbTradeLoginDelegate(Context context) {
        mContext = context;
        mTradeSpeed = new PbModuleObject();
        PbKitMain.getInstance().queryModule("PbModuleTradeSpeed", 0, mTradeSpeed);
        initAndroidCommCfg();
    }

    /**
     * Passes every message to handleMessages. preHandleMessage runs first unless the top page id
     * is 802002, the same id that onLoginSuccess uses for the online timer.
     */
    private PbHandler mHandler = new PbHandler() {
        @Override
        public void handleMessage(Message msg) {
            if (PbUIManager.getInstance().getTopPageId() != 802002) {
                preHandleMessage(msg);
            }
            PbTradeLoginDelegate.this.handleMessages(msg);
        }
    };

    /**
     * Reads the common values from the message bundle, with missing ints read as 0, and dispatches
     * on msg.what. The inline notes mark 1003 as a timeout, 1002 as a push and 1000 as a request
     * reply. 1004 is acted on only for module 90002 with a negative status, and LOGIN_DATA_OK
     * finishes the login. The method always returns false.
     */
    public boolean handleMessages(Message msg) {
        JSONObject jData = (JSONObject) msg.getData().get("jData");
        int moduleId = msg.getData().getInt("moduleId");
        int functionNo = msg.getData().getInt("functionNO");
        int reservId = msg.getData().getInt("reservId");
        int status = msg.getData().getInt("status");
        int requestNo = msg.getData().getInt("requestNO");
        switch (msg.what) {
            case 1003:
                //请求服务器超时
                if (moduleId == 90002 || moduleId == 90003) {
                    // A timeout ends the attempt only when procCancelLogin accepts the reservId,
                    // that is, when it is -1 or the current mLoginCid. A timeout for any other
                    // connection is ignored.
                    if (procCancelLogin(reservId)) {
                        whenLoginFailed(reservId, msg.getData(), "网络请求超时!!");
                    }
                }
                break;
            case 1004:
                if (moduleId == 90002) {
                    if (status < 0) {
                        if (procCancelLogin(reservId)) {
                            whenLoginFailed(reservId, msg.getData(), "网络异常，请重试");
                        }
                    }
                }
                break;
            case 1002:
                // 推送数据
                if (moduleId == 90002) {
                    // Pushes without data, or whose error code under key 1 is negative, are
                    // dropped before any function-number branch runs.
                    if (jData == null) {
                        return false;
                    }
                    int dwErrorCode = PbSTD.StringToInt(jData.getAsString("1"));
                    if (dwErrorCode < 0) {
                        return false;
                    }
                    if (functionNo == 6018) {
                        // Unlike the reply branch below, a pushed 6018 is passed on whatever its
                        // reservId; on6018RequestReturn itself ignores CIDs other than mLoginCid.
                        on6018RequestReturn(reservId);
                    } else if (functionNo == 56003 || functionNo == 6091) {
                        PbMessageAlert.processPushNoticeDialog(jData);
                    } else if (functionNo == 56004) {
                        PbStampUtil.getInstance().stampTime(" Data PUSH: JYGX:" + functionNo);
                        // A 56004 push leads to procPositionOk only when its key 223 equals 5.
                        procPushUpdate(jData, reservId);
                    } else if (functionNo == 6040) {
                        PbStampUtil.getInstance().stampTime(" Data PUHS: GDZH:" + functionNo);
                        procGDZHOk(reservId);
                    }
                }
                break;
            case 1000:
                // 请求应答
                if (moduleId == 90002 && functionNo == 20122) {
                    // The 20122 reply is handled before the error-code check, so
                    // on20122RequestReturn also receives replies with a negative code and decides
                    // from its own keys.
                    on20122RequestReturn(msg.getData());
                }
                if (jData != null) {
                    int dwErrorCode = PbSTD.StringToInt(jData.getAsString("1"));
                    if (dwErrorCode < 0) {
                        // For a failed 3 or 6011 reply the result of procCancelLogin is not
                        // checked, so the failure is reported even when reservId differs from
                        // mLoginCid. The message text comes from key 2, with a fallback when it is
                        // blank.
                        if (functionNo == 3 || functionNo == 6011) {
                            procCancelLogin(reservId);
                            String errMsg = (String) jData.get("2");

                            if (errMsg == null || errMsg.isEmpty()) {
                                errMsg = "服务器异常";
                            }

                            whenLoginFailed(reservId, msg.getData(), errMsg);

                            if (mPbDlg != null && mPbDlg.isShowing()) {
                                mPbDlg.dismiss();
                            }
                        } else if (functionNo == 6404 &&
                                mSMSVerifyRequestCode == requestNo) {
                            //验证码校验失败
                            String errorMsg = jData.getAsString("2");

                            // A failed SMS code check is recognised by the request number saved
                            // when the code was submitted, and it only produces a toast. A
                            // successful 6404 with that number replays requestLoginTrade with the
                            // parameters stored by loginTrade.
                            if (TextUtils.isEmpty(errorMsg)) {
                                errorMsg = "验证失败,请重新获取验证码";
                            }
                            ToastUtils.showToast(errorMsg);

                        }
                    } else if (mLoginCid == reservId) {
                        // Successful replies advance the login only when their reservId matches
                        // mLoginCid. For 6011 the current logining type decides the path: type 9
                        // goes through outsideVerify first, and every other type is taken as the
                        // login result.
                        if (functionNo == 6011) {
                            String type = PbJYDataManager.getInstance().getCurrentLoginingType();
                            //外部验证登录进行处理
                            if ("9".equals(type)) {
                                outsideVerify(jData, reservId);
                            } else {
                                on6011RequestReturn(msg.getData(), reservId);
                            }
                        } else if (functionNo == 6018) {
                            on6018RequestReturn(reservId);
                            PbStampUtil.getInstance().stampTime(" Data return: HYLB:" + functionNo);
                        } else if (functionNo == 6014) {
                            PbStampUtil.getInstance().stampTime(" Data return: HODLSTOCK:" + functionNo);
                            procPositionOk(reservId);
                        } else if (functionNo == 6040) {
                            PbStampUtil.getInstance().stampTime(" Data return:GDZH code:" + functionNo);
                            procGDZHOk(reservId);
                        } else if (functionNo == 6095) {
                            // A 6095 reply is also treated as a login result, after closing any
                            // edit dialog that outsideVerify opened.
                            if (mPbDlg != null && mPbDlg.isShowing()) {
                                mPbDlg.dismiss();
                            }
                            on6011RequestReturn(msg.getData(), reservId);
                        }
                    } else if (functionNo == 6404 &&
                            mSMSVerifyRequestCode == requestNo) {
                        //验证码校验成功后继续登录交易
                        requestLoginTrade(mLoginType, mLoginTradeServerIndex, mNodeJsonObj, mOptInfo, mUniqNo, mAccType, mAccount, mLoginPwd, mbIsQuickTrade, mPhoneNum);
                    }
                }
                break;
            // Posted by isJumpPrepareCompleted once the required flags are all set.
            case LOGIN_DATA_OK:
                onLoginSuccess();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Returns this so the setters can be chained after the constructor. The callback receives both
     * onFailure overloads from whenLoginFailed and onSuccess from onLoginSuccess.
     */
    public PbTradeLoginDelegate setLoginCallback(PbProcResultCallback callback) {
        this.mCallback = callback;
        return this;
    }

    /**
     * onStartTimer runs at the start of each requestLoginTrade. onStopTimer runs when
     * on20122RequestReturn stops to wait for the user to verify.
     */
    public PbTradeLoginDelegate setPbLoginTimerListener(PbLoginTimerListener pbLoginTimerListener) {
        this.pbLoginTimerListener = pbLoginTimerListener;
        return this;
    }

    /**
     * Stores mHandler in PbSdkData as the login handle; onPageHide clears it.
     * sendSDKLoginBroadcast broadcasts only while a handle is stored there.
     */
    public void onPageShow() {
        PbSdkData.getInstance().setLoginHandle(mHandler);
    }

    public void onPageHide() {
        PbSdkData.getInstance().setLoginHandle(null);
    }


    /**
     * Option login entry point. It fixes the login type to 6, derives the server index from the
     * saved node id, and copies the extras into the option map before calling loginTrade. Node id
     * "3" gives index 2 and loads the "Node3" entry through initTradeSpeedConfigData(3). A blank
     * id, or "0" (clamped from -1), gives index 0 and loads "Node1".
     */
    public void loginOptionTrade(CharSequence userName, CharSequence pwd, CharSequence phoneNum, Bundle extra) {
        Context context = mContext.getApplicationContext();
        // Loads the history account list for the current resource type, using the application
        // context.
        PbJYAccountDataManager.getInstance().initHistoryAccountData(context, PbSDK.getResManager().getCurrentResType(mContext));
        //登录类型固定为期权
        String mLoginType = "6";

        String mNode = PbAddressUtils.getTradeSelectNodeId(mLoginType);
        int mLoginTradeServerIndex = 0;
        if (!TextUtils.isEmpty(mNode)) {
            mLoginTradeServerIndex = PbSTD.StringToInt(mNode) - 1;
            if (mLoginTradeServerIndex < 0) {
                mLoginTradeServerIndex = 0;
            }
        }
        HashMap<String, String> mOptInfo = new HashMap<>();
        if (null != extra) {
            for (String key : extra.keySet()) {
                String value = extra.getString(key);
                mOptInfo.put(key, value);
            }
        }
        String mUniqNo = null;
        String mAccType = "0";
        String mAccount = String.valueOf(userName);
        String mLoginPwd = String.valueOf(pwd);
        boolean mIsQuickTrade = false;
        String mPhoneNum = String.valueOf(phoneNum);

        // Loads mNodeJsonObject for the one-based node number first, because loginTrade receives
        // it as nodeJson and the login worker stops when it is missing.
        initTradeSpeedConfigData(mLoginTradeServerIndex + 1);
        loginTrade(mLoginType, mLoginTradeServerIndex,
                mNodeJsonObject, mOptInfo, mUniqNo, mAccType, mAccount, mLoginPwd, mIsQuickTrade, mPhoneNum);
    }

    /**
     * Copies of the last loginTrade arguments. The SMS success branch in handleMessages and the
     * callbacks built in on20122RequestReturn replay requestLoginTrade from them, so they must
     * still hold the values of the attempt being verified.
     */
    String mAccount;//用户账号
    String mLoginPwd;//用户密码
    String mLoginType;//交易类型
    String mAccType;//账号类型
    String mUniqNo;

    JSONObject mNodeJsonObj;
    HashMap<String, String> mOptInfo;

    boolean mIsQuickTrade;
    int mLoginTradeServerIndex;//节点
    String mPhoneNum = "";//手机号

    /**
     * Request number returned by Request_CheckSMSVerifyCode. handleMessages compares it with the
     * requestNO of 6404 replies to tell this check apart from others.
     */
    int mSMSVerifyRequestCode;

    /**
     * 保存登录参数，并根据机构判断是否先请求验证再登录交易
     */
    public void loginTrade(String loginType, int tradeServerIndex, JSONObject nodeJson, HashMap<String, String> optInfo, String uniqNo, String accType, String account, String loginPwd, boolean isQuickTrade, String phoneNum) {
        mbIsQuickTrade = isQuickTrade;
        mNodeJsonObject = nodeJson;

        // The speed service takes one-based node numbers, so index 0 becomes node 1. When
        // mbSelectServByAcc is set, the extra true argument is passed.
        if (mbSelectServByAcc) {
            ((PbTradeSpeedService) mTradeSpeed.mModuleObj).TSP_SetCurrentNode(loginType, tradeServerIndex + 1, true);
        } else {
            ((PbTradeSpeedService) mTradeSpeed.mModuleObj).TSP_SetCurrentNode(loginType, tradeServerIndex + 1);
        }

        // Stored before any request starts, because on20122RequestReturn and the 6404 success
        // branch read these fields rather than the arguments.
        mLoginType = loginType;
        mLoginTradeServerIndex = tradeServerIndex;
        mNodeJsonObj = nodeJson;
        mOptInfo = optInfo;
        mUniqNo = uniqNo;
        mAccType = accType;
        mAccount = account;
        mLoginPwd = loginPwd;
        mIsQuickTrade = isQuickTrade;
        mPhoneNum = phoneNum;

        // For the three listed JGID values, a 20122 verification query goes first and the login
        // continues from on20122RequestReturn; any other JGID logs in at once.
        if (TextUtils.equals(PbGlobalData.getInstance().getJGID(), "1525")
                || TextUtils.equals(PbGlobalData.getInstance().getJGID(), "152501")
                || TextUtils.equals(PbGlobalData.getInstance().getJGID(), "152502")) {
            request20122(loginType, account);
        } else {
            requestLoginTrade(loginType, tradeServerIndex, nodeJson, optInfo, uniqNo, accType, account, loginPwd, isQuickTrade, phoneNum);
        }
    }

    /**
     * Starts the login timer, registers an IP listener and only then calls RequestHttpUtil. The
     * login is sent from inside the listener, so no login request leaves before PbLoginUtils
     * reports an IP result.
     */
    private void requestLoginTrade(String loginType, int tradeServerIndex, JSONObject nodeJson, HashMap<String, String> optInfo, String uniqNo, String accType, String account, String loginPwd, boolean isQuickTrade, String phoneNum) {
        if (pbLoginTimerListener != null) {
            pbLoginTimerListener.onStartTimer();
        }
        PbLoginUtils.setIPLoginListener((result, IP) -> {
            Log.d("PbLoginUtils", "     onGetIPResult result    " + result + "  " + IP);
            // EMPTY_CONFIG adds nothing to the options. Otherwise key 7099 gets "result,IP" when
            // both are present, the one value present when only one is, and stays unset when both
            // are empty.
            if (TextUtils.equals(result, "EMPTY_CONFIG") || TextUtils.equals(result, "EMPTY_CONFIG")) {
                // 没有配置ip时不上传IP
            } else if (!TextUtils.isEmpty(result) && !TextUtils.isEmpty(IP)) {
                optInfo.put("7099", result + "," + IP);
            } else if (TextUtils.isEmpty(result) && !TextUtils.isEmpty(IP)) {
                optInfo.put("7099", IP);
            } else if (!TextUtils.isEmpty(result) && TextUtils.isEmpty(IP)) {
                optInfo.put("7099", result);
            }

            // When an SDK type is set, the caller's phone number is used as given, with null
            // turned into an empty string. Otherwise the global phone number is used, unless a
            // stored SmsVerifyPhoneNum exists; that value is passed through dealPhoneNumber
            // instead.
            String loginPhoneNum;
            if (!TextUtils.isEmpty(PbSdkData.getInstance().getSdkType())) {
                if (phoneNum != null) {
                    loginPhoneNum = phoneNum;
                } else {
                    loginPhoneNum = "";
                }
            } else {
                loginPhoneNum = PbGlobalData.getInstance().getPhoneNum();
                String smsVerifyPhoneNum = PbPreferenceEngine.getInstance().getString("tradeLoginConfig", "SmsVerifyPhoneNum", "");
                if (!TextUtils.isEmpty(smsVerifyPhoneNum)) {
                    loginPhoneNum = PbGlobalData.getInstance().dealPhoneNumber(smsVerifyPhoneNum, "tradeLoginConfig", "SmsVerifyPhoneNum");
                }
            }

            String deviceJson = PbGlobalData.getInstance().getDeviceJsonInfo(loginType, loginPhoneNum, optInfo, uniqNo);
            PbLog.d("==>device info:" + deviceJson);
            // Read before the worker thread starts, so the login request is tagged with the page
            // that is on top at this moment.
            int pageID = PbUIManager.getInstance().getTopPageId();
            // Recorded now because handleMessages and onLoginSuccess read the logining type from
            // PbJYDataManager, not from mLoginType.
            PbJYDataManager.getInstance().setCurrentLoginingLoginType(loginType);
            // The blocking WTUserLogin call runs on its own thread. Results that touch callbacks
            // or the UI are posted back through mHandler.
            new Thread(() -> {
                //初始化登录用户
                initLoginUserObj(loginType, accType, account, nodeJson, tradeServerIndex);
                // initLoginUserObj has already posted a failure when no node configuration was
                // found, so the thread just stops.
                if (mNodeJsonObject == null) {
                    return;
                }
                byte[] bResult = new byte[4096];
                // The reply goes into a 4096-byte buffer. A negative return is an immediate
                // failure, and its JSON, when present, may carry a message under key 2. A
                // non-negative return is the CID that later replies carry as reservId.
                int iResult = PbTradeController.getInstance().WTUserLogin(pageID,
                        pageID,
                        loginType.getBytes(),
                        accType.getBytes(),
                        account.getBytes(),
                        loginPwd.getBytes(),
                        1,
                        deviceJson,
                        bResult,
                        4096,
                        "");
                PbLog.d("delegate request login ..");
                if (iResult < 0) {
                    String jsonStr = PbH5Utils.getValidStr(bResult);
                    String errMsg = "连接失败，请检查网络!";
                    boolean fillEmpty = TextUtils.isEmpty(jsonStr);
                    if (!fillEmpty) {
                        JSONObject obj = (JSONObject) JSONValue.parse(jsonStr);
                        String tmpError = obj.getAsString("2");
                        if (!TextUtils.isEmpty(tmpError)) {
                            errMsg = tmpError;
                        }
                    }

                    String finalErrMsg = errMsg;
                    mHandler.post(() -> {
                        whenLoginFailed(iResult, null, finalErrMsg);
                    });
                } else if (iResult >= 0) {
                    // Stored here so that handleMessages accepts replies for this connection;
                    // until then mLoginCid keeps its previous value, which is -1 after a reset.
                    mLoginCid = iResult;
                }
            }).start();
        });
        PbLoginUtils.RequestHttpUtil(mContext);
    }

    /**
     * Loads the node configuration only when both nodeJson and mNodeJsonObject are null; the user
     * is always built from the field, never from the argument. The theme values (navigation title,
     * colour, login info and system type) are copied only when both title and colour are
     * non-blank.
     */
    private void initLoginUserObj(String loginType, String accType, String account, JSONObject nodeJson, int tradeServerIndex) {
        if (nodeJson == null && mNodeJsonObject == null) {
            initTradeSpeedConfigData(tradeServerIndex + 1);
        }

        if (mNodeJsonObject == null) {
            // The failure is posted through mHandler because this runs on the login worker thread.
            mHandler.post(() -> whenLoginFailed(0, null, "fail to read tradeserver json!"));
            return;
        }

        mLoginUser = new PbUser(loginType, accType, String.valueOf(account),
                mNodeJsonObject.getAsString("NodeName"), mNodeJsonObject.getAsString("NodeId"));

        String nodeNavTitle = mNodeJsonObject.getAsString("TradeNavigationTitle");
        String nodeNavColor = mNodeJsonObject.getAsString("TradeNavTitleBackColor");

        if (!TextUtils.isEmpty(nodeNavTitle) && !TextUtils.isEmpty(nodeNavColor)) {
            //交易主题
            mLoginUser.setNodeNavTitle(nodeNavTitle);
            mLoginUser.setNodeNavColor(nodeNavColor);
            mLoginUser.setNodeLoginInfo(mNodeJsonObject.getAsString("LoginInfo"));
            mLoginUser.setNodeSystemType(mNodeJsonObject.getAsString("SystemType"));
        }
    }

    /**
     * Clears the attempt state first, then reports the error text to mCallback twice: once as a
     * string and once as a Bundle. When no Bundle was passed, or its jData is not a JSONObject, a
     * new object holding the text under key 2 is put into jData; a Bundle that already has JSON
     * jData is passed on unchanged. The SDK login callback also gets the text when an SDK type is
     * set.
     */
    private void whenLoginFailed(int CID, Bundle data, String errorMsg) {
        resetFlags();
        if (mCallback != null) {
            mCallback.onFailure(errorMsg);
            if (data == null) {
                data = new Bundle();
            }

            if (!(data.get("jData") instanceof JSONObject)) {
                JSONObject obj = new JSONObject();
                obj.put("2", errorMsg);
                data.putSerializable("jData", obj);
            }

            mCallback.onFailure(data);
        }

        if (!TextUtils.isEmpty(PbSdkData.getInstance().getSdkType())) {
            if (PbSdkData.getInstance().getSdkLoginCallback() != null) {
                PbSdkData.getInstance().getSdkLoginCallback().onFailure(errorMsg);
            }
        }
    }

    /**
     * Runs on LOGIN_DATA_OK and depends on the trade data that on6011RequestReturn registered
     * under mLoginCid. When none is found, nothing happens and the flags are not reset. Otherwise
     * the connection is marked as logged in and current, the online timer starts, the callbacks
     * fire, follow-up queries go out, and more queries plus the last-login dialog run one second
     * later.
     */
    private void onLoginSuccess() {
        PbTradeData data = PbJYDataManager.getInstance().mTradeDataMap.get(mLoginCid);
        if (data != null) {
            data.mTradeLoginFlag = true;
            data.mCurrentConnectState = 1709;
            String loginType = PbJYDataManager.getInstance().getCurrentLoginingType();
            PbJYDataManager.getInstance().setCurrentCid(mLoginCid);
            PbJYDataManager.getInstance().resetNeedClearConnData();
            PbJYDataManager.getInstance().checkLoginTypeAccounts(PAGEID, PAGEID, loginType, mLoginCid);
            //清空当前页面数据
            PbJYDataManager.getInstance().clearHistoryConnData(PAGEID, PAGEID);

            //启动定时器
            int onlineTime = PbPreferenceEngine.getInstance().getInt("tradeLoginConfig", "Timeout", PbTradeLoginFragment.TRADE_ONLINE_TIME_ARRAY[3]);

            //SDK使用自定义登录页时，取最长的在线时间
            if (!TextUtils.isEmpty(PbSdkData.getInstance().getSdkType()) && PbSdkData.getInstance().isUseCustomLoginPage()) {
                // The online time comes from the stored Timeout setting, defaulting to element 3
                // of TRADE_ONLINE_TIME_ARRAY. An SDK that uses its own login page takes the
                // array's last element instead.
                onlineTime = PbTradeLoginFragment.TRADE_ONLINE_TIME_ARRAY[PbTradeLoginFragment.TRADE_ONLINE_TIME_ARRAY.length - 1];
            }
            PbJYDataManager.getInstance().startTradeOnlineTimer(802002, 802002, onlineTime);
            // The broadcast and onSuccess go out only when mCallback is set; the SDK callback
            // below does not depend on it.
            if (mCallback != null) {
                //登录成功，发送登录广播
                sendSDKLoginBroadcast("1");
                mCallback.onSuccess();
            }

            if (!TextUtils.isEmpty(PbSdkData.getInstance().getSdkType())) {
                if (PbSdkData.getInstance().getSdkLoginCallback() != null) {
                    PbSdkData.getInstance().getSdkLoginCallback().onSuccess();
                }
            }


            int pageId = PbUIManager.getInstance().getTopPageId();
            PbTradeJSDManager.getInstance().processSeperateJYSJD(mJsdConfirmFlag);
            // Only type 6 sends list query 6040, sets the HY dialog flag, requests the JSD
            // confirmation and saves the login date.
            if ("6".equals(loginType)) {
                PbJYDataManager.getInstance().Request_ListQuery(6040, pageId, pageId, mLoginCid, "");

                PbGlobalData.getInstance().setShowHYDialog(true);
                PbStampUtil.getInstance().stampTime(" request confirm JSD.");
                PbJYDataManager.getInstance().Request_Confirm_JSD(pageId, pageId, mLoginCid);
                //保存登录日期
                PbTradeJSDManager.getInstance().saveLoginTradeDate();

            }

            PbJYDataManager.getInstance().Request_Bank(mLoginCid);

            PbJYDataManager.getInstance().Request_QXLB(PAGEID, PAGEID, mLoginCid, "");

            // Types 0 and 5 also load the warning list, using the current CID, which setCurrentCid
            // has just made equal to mLoginCid.
            if ("0".equals(loginType) ||
                    "5".equals(loginType)) {//查询指令预警
                int cid = PbJYDataManager.getInstance().getCurrentCid();
                PbJYDataManager.getInstance().Request_StockWarningList(cid, pageId, pageId, loginType);
            }
            // Copied because resetFlags at the end of this method sets mLoginCid to -1 before the
            // timer fires.
            int CIDTemp = mLoginCid;


            // 延时查询风险提醒等信息
            Timer mTimer = new Timer();
            // After one second, on the timer's thread, three more queries go out. When the node's
            // ShowLastLoginInfo is 1 and an activity is current, the last-login dialog is shown on
            // that activity's UI thread a further 10 ms later, and skipped when the activity is
            // finishing or destroyed.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    PbJYDataManager.getInstance().Request_XQZP(CIDTemp, true);
                    PbJYDataManager.getInstance().Request_FXTZ(CIDTemp, pageId, pageId);
                    PbJYDataManager.getInstance().Request_ZX_LH(CIDTemp, pageId, pageId, "", "");
                    //展示最近登录信息
                    if (nodeSupportShowLastLoginInfo() && PbActivityStack.getInstance().currentActivity() != null) {
                        PbActivityStack.getInstance().currentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Activity activity = PbActivityStack.getInstance().currentActivity();
                                        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                                            PbAlertListDialog pbAlertListDialog = new PbAlertListDialog(activity);
                                            pbAlertListDialog.builder();
                                            pbAlertListDialog.setTitle("提示");
                                            pbAlertListDialog.setCanceledOnTouchOutside(false);
                                            pbAlertListDialog.setCancelable(false);
                                            pbAlertListDialog.setButton("确定", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    pbAlertListDialog.dismiss();
                                                }
                                            });
                                            Map<String, String> listMap = new LinkedHashMap<>();
                                            String lastLoginTime = "";
                                            // A missing date or time is replaced by an empty
                                            // string in the shared trade data, so the row shows
                                            // empty parts instead of the text null. The phone row
                                            // appears only when the phone is non-blank.
                                            if (data.last_login_date == null) {
                                                data.last_login_date = "";
                                            }
                                            if (data.last_login_time == null) {
                                                data.last_login_time = "";
                                            }
                                            lastLoginTime = data.last_login_date + " " + data.last_login_time;
                                            listMap.put("上次登录时间：", lastLoginTime);
                                            if (!TextUtils.isEmpty(data.last_login_phone)) {
                                                listMap.put("手机号：", data.last_login_phone);
                                            }
                                            listMap.put("上次登录IP：", data.last_login_ip);
                                            pbAlertListDialog.setAdaperList(listMap);
                                            pbAlertListDialog.show();
                                        }
                                    }
                                }, 10);
                            }
                        });
                    }
                }
            }, 1000);

            // 登录成功
            resetFlags();
        }
    }

    /**
     * SDK登录结果广播
     *
     * @param loginSuc "1" 成功
     */
    private void sendSDKLoginBroadcast(String loginSuc) {
        // Broadcasts only when the SDK uses its own login page and a login handle is stored, that
        // is, between onPageShow and onPageHide. The result string goes into the extra under the
        // key shown.
        if (PbSdkData.getInstance().isUseCustomLoginPage() && PbSdkData.getInstance().getLoginHandle() != null) {
            //登录成功，发送登录广播
            Intent intent = new Intent();
            intent.setAction("pbcounterloginaction");
            intent.putExtra("pbcounterloginmessageaction", loginSuc);
            mContext.sendBroadcast(intent);
        }
    }

    /**
     * Ignores replies for other CIDs. For the current CID it marks KJYHY ready and rechecks
     * readiness; logins of type 8, 9 or 10 need this, since on6011RequestReturn does not set the
     * flag for them.
     */
    private void on6018RequestReturn(int CID) {
        if (mLoginCid != CID)
            return;

        //合约列表已返回，改变判断值后检查是否可以进行登录成功处理
        mbIsKJYHYok = true;
        isJumpPrepareCompleted();
    }

    /**
     * Turns a successful login reply into stored account data, using the first row of data. It
     * rejects weak passwords, fills a PbTradeData and the pending mLoginUser, and registers both
     * under the CID. It then shows any warning text, sends the type-specific follow-up queries and
     * marks login success. It relies on initLoginUserObj having built mLoginUser and on
     * mNodeJsonObject being set; a reply with no data returns without changing any flag.
     */
    private void on6011RequestReturn(Bundle data, int CID) {
        // dwErrorCode >= 0
        // 登录成功
        String session;

        JSONObject jData = (JSONObject) data.get("jData");
        if (jData == null) {
            return;
        }
        int pageId = PbUIManager.getInstance().getTopPageId();
        PbStampUtil.getInstance().stampTime("process Login");
        JSONArray jarray1 = (JSONArray) jData.get("data");
        if (jarray1 == null || jarray1.isEmpty()) {
            return;
        }

        JSONObject dataObj = (JSONObject) jarray1.get(0);
        // checkPwd is true for password flag 2 or 3 under key 86. In that case the login is
        // reported as failed and nothing is stored.
        if (checkPwd(dataObj)) {
            whenLoginFailed(CID, data, "密码为弱密码需要修改密码");
            return;
        }
        String passwordFlagStr = dataObj.getAsString("86");
        // Without key 86, loginFlag is stored as Integer.MAX_VALUE rather than 0.
        int pwdFlag = Integer.MAX_VALUE;
        if (passwordFlagStr != null) {
            pwdFlag = PbSTD.StringToInt(passwordFlagStr);
        }
        PbTradeData tradeData = new PbTradeData();
        tradeData.mReconnected = false;
        tradeData.zjzh = dataObj.getAsString("51");
        tradeData.loginFlag = pwdFlag;
        tradeData.mLoginType = mLoginUser.getLoginType();
        session = dataObj.getAsString("4");
        tradeData.session = session;
        tradeData.last_trade_date = dataObj.getAsString("76");
        tradeData.trade_date = dataObj.getAsString("75");
        tradeData.mAuthToken = dataObj.getAsString("20092");    //客户鉴权信息

        mJsdConfirmFlag = PbSTD.StringToInt(dataObj.getAsString("7027"));

        tradeData.cid = CID;
        tradeData.setKhmc(dataObj.getAsString("74"));
        tradeData.setZTMS(PbSTD.StringToInt(dataObj.getAsString("688")));
        tradeData.mJYGT = mNodeJsonObject.getAsString("PPFType");
        tradeData.tradeNodeUniqNo = mNodeJsonObject.getAsString("AuthenticationCode");
        tradeData.setRiskWarningVersion(dataObj.getAsString("89"));

        mLoginUser.setCid(CID);
        mLoginUser.setXwlb(mNodeJsonObject.getAsString("XWLB"));
        mLoginUser.setZJZH(dataObj.getAsString("51"));
        mLoginUser.setKHH(dataObj.getAsString("50"));
        mLoginUser.setKHMC(dataObj.getAsString("74"));

        tradeData.last_login_mac = dataObj.getAsString("77");
        tradeData.last_login_ip = dataObj.getAsString("257");
        tradeData.last_login_date = dataObj.getAsString("78");
        tradeData.last_login_time = dataObj.getAsString("79");
        tradeData.last_login_phone = dataObj.getAsString("281");
        dataObj.getAsString("58");

        //解密并保存登录凭证
        String regToken = dataObj.getAsString("7043");
        // Each token is decrypted with the connection's CID into a 2048-byte buffer, and the
        // resulting string is stored on the user; a blank token leaves that user field as it was.
        if (!TextUtils.isEmpty(regToken)) {
            byte[] bDecrypKey = new byte[2048];
            PbTradeController.getInstance().WTDecrypt(CID, regToken.getBytes(), regToken.length(), bDecrypKey, 2048);
            String decryptRegToken = PbSTD.getStringFromBytes(bDecrypKey, 0, 2048);
            mLoginUser.regToken = decryptRegToken;
        }

        String pwdToken = dataObj.getAsString("2062");
        if (!TextUtils.isEmpty(pwdToken)) {
            byte[] bDecrypKey = new byte[2048];
            PbTradeController.getInstance().WTDecrypt(CID, pwdToken.getBytes(), pwdToken.length(), bDecrypKey, 2048);
            String decryptPwdToken = PbSTD.getStringFromBytes(bDecrypKey, 0, 2048);
            mLoginUser.passwordToken = decryptPwdToken;
        }
        // 设置是否增量查询
        if (mNodeJsonObject != null) {
            mLoginUser.setIncreQueryFlag(mNodeJsonObject.getAsString("IncreQueryFlag"));
        }

        PbLog.d("PbTradeLogin", " set login data. loginUser:" + mLoginUser);

        // 从交易服务器链接列表中查找该用户的服务器地址
        String nodeList = PbJYDataManager.getInstance().getLoginList();
        // The login list is JSON with a Count and an Accinfo array. The first entry whose CID
        // matches gives the user's server address as ServiceIP:Port. Any parse or cast error is
        // printed and the address stays unset.
        if (!nodeList.isEmpty()) {
            try {
                JSONObject nodeObj = (JSONObject) JSONValue.parse(nodeList);
                if (nodeObj != null) {
                    int nodeCount = nodeObj.getAsNumber("Count").intValue();

                    JSONArray nodeAry = (JSONArray) nodeObj.get("Accinfo");
                    if (nodeCount > 0 && nodeAry != null && !nodeAry.isEmpty()) {
                        for (int i = 0; i < nodeAry.size(); i++) {
                            JSONObject childObj = (JSONObject) nodeAry.get(i);
                            int tTradeCID = childObj.getAsNumber("CID").intValue();
                            if (tTradeCID == CID) {
                                String address = childObj.getAsString("ServiceIP") + ":" + childObj.getAsString("Port");
                                mLoginUser.setTradeServerIP(address);
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mLoginUser.setPPFType(tradeData.mJYGT);
        mLoginUser.mAccountGroup = mNodeJsonObject.getAsString("AccountGroup");
        // A blank AccountGroup in the node configuration defaults to "0".
        if (TextUtils.isEmpty(mLoginUser.mAccountGroup)) {
            mLoginUser.mAccountGroup = "0";
        }
        PbJYDataManager.getInstance().addUserAndTradeData(mLoginUser, tradeData, CID);

        String strWarningText = dataObj.getAsString("81");
        // 警示弹框
        if (strWarningText != null && !strWarningText.isEmpty()) {
            // The warning dialog is set non-cancelable, and its confirm button has no action
            // beyond the dialog's own handling.
            PbAlertDialog dlg = new PbAlertDialog(mContext)
                    .builder()
                    .setTitle("提示")
                    .setMsg(strWarningText)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
            dlg.show();
        }


        // Follow-ups depend on the login type. Type 8 requests 6018 and proceeds the login,
        // leaving KJYHY to on6018RequestReturn. Types 6, 0, 5 and 7 mark KJYHY ready at once and
        // send the HYLB, bank, permission, holding and other queries listed for them. Types 10 and
        // 9 only stamp the time, and type 9 also requests BC money.
        mbIsLoginSuccess = true;
        String loginType = mLoginUser.getLoginType();
        if (loginType.equalsIgnoreCase("8")) {
            PbStampUtil.getInstance().stampTime(" request login over batch.");
            PbTradeController.getInstance().WTRequest6018(CID, 0, "");
            PbTradeController.getInstance().WTProceedLogin(CID, 0, "");
        } else if (loginType.equalsIgnoreCase("6")) {
            mbIsKJYHYok = true;

            //获取合约列表
            PbJYDataManager.getInstance().Request_HYLB(pageId, pageId, CID);

            PbJYDataManager.getInstance().Request_Bank(CID);

            PbJYDataManager.getInstance().Request_QXLB(pageId, pageId, CID, "2");

            //请求配资信息
            PbJYDataManager.getInstance().Request_PZXX(pageId, pageId, CID);

        } else if (loginType.equalsIgnoreCase("0") ||
                loginType.equalsIgnoreCase("5") ||
                loginType.equalsIgnoreCase("7")) {

            if (loginType.equalsIgnoreCase("0")) {
                PbJYDataManager.getInstance().Request_Bank(CID);
            }

            mbIsKJYHYok = true;

            PbStampUtil.getInstance().stampTime(" request list query.");
            PbJYDataManager.getInstance().Request_ListQuery(6040, pageId, pageId, CID, "");
            PbJYDataManager.getInstance().Request_HYLB(pageId, pageId, CID);
            if (TextUtils.equals(loginType, "0") || TextUtils.equals(loginType, "5")) {
                PbJYDataManager.getInstance().Request_QXLB(pageId, pageId, CID, "4");
            }

            if (TextUtils.equals(loginType, "5")) {
                PbJYDataManager.getInstance().Request_RZRQ(pageId, pageId, CID);
            }

            PbStampUtil.getInstance().stampTime(" request hold stock.");
            PbJYDataManager.getInstance().Request_HoldStock(CID, pageId, pageId, null, null);
        } else if (loginType.equalsIgnoreCase("10")) {
            PbStampUtil.getInstance().stampTime(" request login over batch.");
        } else if (loginType.equalsIgnoreCase("9")) {
            PbStampUtil.getInstance().stampTime(" request login over batch.");
            //请求外围交易资金
            PbStampUtil.getInstance().stampTime(" request BCMoney.");
            PbJYDataManager.getInstance().Request_BCMoney(pageId, pageId, CID);
        }

        //每个资金账号只上报一次隐私确认
        if (PbTradeConfigJson.getInstance().isShowGatewayMark()) {
            // The privacy mark is reported at most once per ZJZH; the local record is written
            // before the request is sent.
            if (!isNicked(mLoginUser.getZJZH())) {
                setNicked(mLoginUser.getZJZH(), "1");
                PbJYDataManager.getInstance().Request_FingNicked(pageId, pageId, CID, "P", PbGlobalData.getInstance().getPrivacyPoliciesVersion(), PbGlobalData.getInstance().getTimeToHMS());
            }
        }

        // The user object is released once it has been registered with the data manager, so the
        // next attempt starts from a new one built by initLoginUserObj.
        mLoginUser = null;
        isJumpPrepareCompleted();
    }

    /**
     * 该账号是否已记录过隐私确认
     *
     * @return 已记录为true
     */
    public boolean isNicked(String account) {
        // Uses the global context rather than the field. Without a context, or without a stored
        // map, the account counts as not recorded; only the value "1" counts as recorded.
        Context mContext = PbGlobalData.getInstance().getContext();
        if (mContext == null) return false;
        HashMap<String, String> counts = PbSpUtils.getMap(mContext, "MySettingConfig", "pref_key_app_local_privacy_nicked");
        if (counts != null && counts.size() != 0) {
            String count = counts.get(account);
            return TextUtils.equals(count, "1");
        } else {
            return false;
        }
    }

    /**
     * 存储该账号的隐私确认状态
     */
    public void setNicked(String account, String status) {
        Context mContext = PbGlobalData.getInstance().getContext();
        if (mContext == null) return;
        // The map is written back only when one could be read, so a null result from getMap stores
        // nothing.
        HashMap<String, String> counts = PbSpUtils.getMap(mContext, "MySettingConfig", "pref_key_app_local_privacy_nicked");
        if (counts != null) {
            counts.put(account, status);
            PbSpUtils.saveMap(mContext, "MySettingConfig", "pref_key_app_local_privacy_nicked", counts);
        }
    }

    /**
     * 清空纪录
     */
    private void clearLocalNicked() {
        Context mContext = PbGlobalData.getInstance().getContext();
        if (mContext == null) return;
        HashMap<String, String> counts = PbSpUtils.getMap(mContext, "MySettingConfig", "pref_key_app_local_privacy_nicked");
        // Saves only when there was something to clear.
        if (counts != null && counts.size() > 0) {
            counts.clear();
            PbSpUtils.saveMap(mContext, "MySettingConfig", "pref_key_app_local_privacy_nicked", counts);
        }
    }

    private void procPushUpdate(JSONObject jData, int CID) {
        // Key 223 is parsed as a number, and only notice type 5 counts as position data being
        // ready.
        int NoticeType = PbSTD.StringToInt(jData.getAsString("223"));
        if (NoticeType == 5) {
            procPositionOk(CID);
        }
    }

    private void procPositionOk(int CID) {
        // Position and GDZH readiness are tracked only for quick trade. Otherwise these events are
        // ignored, and isJumpPrepareCompleted does not wait for them.
        if (!mbIsQuickTrade) {
            return;
        }

        mbIsPositionOk = true;
        PbStampUtil.getInstance().stampTime("Position OK");
        isJumpPrepareCompleted();
    }

    private void procGDZHOk(int CID) {
        if (!mbIsQuickTrade) {
            return;
        }

        mbIsGDZHOk = true;
        PbStampUtil.getInstance().stampTime("GDZH ok");
        isJumpPrepareCompleted();
    }

    // 快捷交易
    private void isJumpPrepareCompleted() {
        // Quick trade of any type other than 6 needs all four flags, while type 6 and non-quick
        // logins need only login success and KJYHY. Each call that finds the required set complete
        // sends another LOGIN_DATA_OK.
        if (mbIsQuickTrade) {
            if ("6".equalsIgnoreCase(PbJYDataManager.getInstance().getCurrentLoginingType())) {
                if (mbIsLoginSuccess && mbIsKJYHYok) {
                    mHandler.sendEmptyMessage(LOGIN_DATA_OK);
                }
            } else {
                if (mbIsLoginSuccess && mbIsKJYHYok && mbIsPositionOk && mbIsGDZHOk) {
                    mHandler.sendEmptyMessage(LOGIN_DATA_OK);
                }
            }
        } else {
            if (mbIsLoginSuccess && mbIsKJYHYok) {
                mHandler.sendEmptyMessage(LOGIN_DATA_OK);
            }
        }
    }

    /**
     * Reads the trade server file through the speed service and stores the entry "Node" +
     * serverIndex under LoginType_6 in mNodeJsonObject, so serverIndex is one-based and the login
     * type is always 6 here. When the first call returns a positive length, the buffer is
     * reallocated to that length plus one and read again. Trailing zero bytes are trimmed before
     * parsing: a buffer holding {, } and one 0 byte becomes "{}". Unparsable text shows a toast
     * and leaves mNodeJsonObject unchanged.
     */
    private void initTradeSpeedConfigData(int serverIndex) {
        byte[] tradeServerBuff = new byte[1024];
        int lRet = ((PbTradeSpeedService) mTradeSpeed.mModuleObj).TSP_GetServerFromFile(1024, tradeServerBuff);
        if (lRet > 0) {
            tradeServerBuff = new byte[lRet + 1];
            ((PbTradeSpeedService) mTradeSpeed.mModuleObj).TSP_GetServerFromFile(lRet + 1, tradeServerBuff);
        }

        if (tradeServerBuff.length == 0) {
            return;
        }
        // 去掉末尾的0字节
        lRet = tradeServerBuff.length - 1;
        for (; lRet >= 0; lRet--) {
            if (tradeServerBuff[lRet] != 0) {
                break;
            }
        }
        if (lRet < 0) {
            lRet = 0;
        }
        lRet++;

        String strBuffer = new String(tradeServerBuff, 0, lRet);
        if (strBuffer.isEmpty()) {
            return;
        }
        JSONObject jsonConfig = (JSONObject) JSONValue.parse(strBuffer);
        if (jsonConfig == null) {
            Toast.makeText(mContext, "配置文件有误", Toast.LENGTH_SHORT).show();
            return;
        }

        JSONObject jsonObject = (JSONObject) jsonConfig.get("LoginType_6");
        mNodeJsonObject = (JSONObject) jsonObject.get("Node" + serverIndex);
    }

    private void initAndroidCommCfg() {
        mbSelectServByAcc = PbTradeConfigJson.getInstance().needSelectServByAcc();
    }

    /**
     * Accepts only -1, which cancels whatever is current, or the current mLoginCid, and returns
     * false for anything else. It logs out a positive CID, or with -1 a positive mLoginCid, then
     * sets mLoginCid to -1. With mLoginCid 5: CID 5 logs out 5, CID -1 also logs out 5, and CID 7
     * returns false and changes nothing.
     */
    public boolean procCancelLogin(int CID) {
        if (!(CID == -1 || CID == mLoginCid)) {
            return false;
        }

        if (CID > 0) {
            PbJYDataManager.getInstance().logoutAccount(CID);
        } else if (CID == -1) {
            if (mLoginCid > 0) {
                PbJYDataManager.getInstance().logoutAccount(mLoginCid);
            }
        }

        mLoginCid = -1;
        return true;
    }

    /**
     * Handles the 6011 reply of a type 9 login, where key 358 of the first data row selects the
     * verification. Type 1 opens an edit dialog for the CID with the phone number from key 281.
     * Type 2 sends a verify-code check with that phone. Any other or missing value ends here
     * without setting a flag.
     */
    private void outsideVerify(JSONObject jData, int CID) {
        if (jData == null) {
            return;
        }

        int pageId = PbUIManager.getInstance().getTopPageId();

        JSONArray jarray1 = (JSONArray) jData.get("data");
        String verifyType = null;
        String strPhoneNum = null;

        if (jarray1 != null && !jarray1.isEmpty()) {
            JSONObject dataObj = (JSONObject) jarray1.get(0);
            if (dataObj == null) {
                return;
            }
            verifyType = dataObj.getAsString("358");
            strPhoneNum = dataObj.getAsString("281");
        }

        int verify_callback = -1;
        if (verifyType != null && !verifyType.isEmpty()) {
            verify_callback = PbSTD.StringToInt(verifyType);
        }

        if (1 == verify_callback) {
            mPbDlg = new PbEditDialog(mContext, CID, pageId, pageId, strPhoneNum)
                    .builder().setCanceledOnTouchOutside(false);
            mPbDlg.show();
        } else if (2 == verify_callback) {
            PbJYDataManager.getInstance().Request_CheckVerifyCode(CID, pageId, pageId, strPhoneNum, "");
        }
    }

    /**
     * Returns true only for flag 2 or 3 under key 86. Whenever key 86 is present, it also stores
     * key 87 in mPwdModifyHint.
     */
    private boolean checkPwd(JSONObject dataObj) {
        boolean ret = false;
        String passwordFlagStr = dataObj.getAsString("86");
        if (passwordFlagStr != null) {
            int pwdFlag = PbSTD.StringToInt(passwordFlagStr);
            mPwdModifyHint = dataObj.getAsString("87");
            if (TextUtils.isEmpty(mPwdModifyHint)) {
                mPwdModifyHint = "";
            }

            if (2 == pwdFlag
                    || 3 == pwdFlag) {
                ret = true;
            }
        }

        return ret;
    }

    /**
     * Returns the attempt to its initial state: no CID, every readiness flag false and the JSD
     * flag 0. It leaves the stored login parameters, mbIsQuickTrade and mNodeJsonObject untouched.
     */
    public void resetFlags() {
        mLoginCid = -1;         // CID标记
        mbIsLoginSuccess = false;
        mbIsKJYHYok = false;
        mbIsPositionOk = false;
        mbIsGDZHOk = false;
        mJsdConfirmFlag = 0;
    }

    //是否需要显示最近登录信息
    private boolean nodeSupportShowLastLoginInfo() {
        // True only when the node configuration has ShowLastLoginInfo equal to "1", ignoring case;
        // no configuration means false.
        boolean bln = false;

        if (mNodeJsonObject != null) {
            String isShowLastLoginTime = mNodeJsonObject.getAsString("ShowLastLoginInfo");
            if (isShowLastLoginTime != null) {
                if ("1".equalsIgnoreCase(isShowLastLoginTime)) {
                    bln = true;
                }
            }
        }
        return bln;
    }

    // 请求是否验证
    public void request20122(final String loginType, String account) {
        int pageId = PbUIManager.getInstance().getTopPageId();
        byte[] bResult = new byte[4096];
        JSONObject obj = new JSONObject();
        obj.put("249", account);
        obj.put("67", loginType);
        String product;
        if (!TextUtils.isEmpty(PbKitSdkData.getInstance().getSdkType())) {
            product = "28";
        } else {
            product = PbGlobalData.getInstance().getProduct(loginType);
        }
        obj.put("254", product);
        String jStr = obj.toString();
        PbTradeController.getInstance().WTCommonRequest(pageId, pageId, -1, jStr, 20122, bResult, 4096);
    }

    /**
     * Decides from the 20122 reply whether the login can go on. The stored parameters are copied
     * into locals first, so the dialog and face-verification callbacks replay the login with the
     * values current when this reply arrived. Key 480 equal to 1 means verification is required:
     * kind 2 under key 489 shows the SMS dialog, and kind 3 starts face verification. With 480
     * equal to 1, the login timer stops and the method returns true; any other kind then starts
     * nothing else.
     */
    public boolean on20122RequestReturn(Bundle bundle) {
        int pageId = PbUIManager.getInstance().getTopPageId();

        JSONObject jData = (JSONObject) bundle.get("jData");
        int CID = bundle.getInt("reservId");

        String mLoginType = this.mLoginType;
        int mLoginTradeServerIndex = this.mLoginTradeServerIndex;
        JSONObject mNodeJsonObj = this.mNodeJsonObj;
        HashMap<String, String> mOptInfo = this.mOptInfo;
        String mUniqNo = this.mUniqNo;
        String mAccType = this.mAccType;
        String mAccount = this.mAccount;
        String mLoginPwd = this.mLoginPwd;
        boolean mIsQuickTrade = this.mIsQuickTrade;
        String mPhoneNum = this.mPhoneNum;

        // A missing jData or an empty data array is treated as no verification required.
        JSONArray jarray1 = jData == null ? null : (JSONArray) jData.get("data");
        boolean flag = false;
        if (jarray1 != null && !jarray1.isEmpty()) {
            JSONObject dataObj = (JSONObject) jarray1.get(0);
            String errorNo = dataObj.getAsString("480");
            final String errorMsg = dataObj.getAsString("481");
            final String phoneNum = dataObj.getAsString("281");
            dataObj.getAsString("357");
            String verifyKind = dataObj.getAsString("489");
            dataObj.getAsString("7043");
            if ("1".equals(errorNo)) {
                flag = true;
                if (verifyKind.equals("2")) {
                    // The dialog is built, and its first countdown started, only once per
                    // delegate; a reply that arrives while it is showing changes nothing.
                    if (pbAlertSMSVerifyDialog == null) {
                        pbAlertSMSVerifyDialog = new PbAlertSMSVerifyDialog(mContext).builder();
                        pbAlertSMSVerifyDialog.timeButtonClick();//初始化第一次倒计时
                    }

                    if (!pbAlertSMSVerifyDialog.isShowing()) {
                        String showPhoneNum = "";
                        // Numbers longer than five characters are shown by their last four digits;
                        // an 11-digit number shows digits 8 to 11. Shorter or blank numbers leave
                        // the hint empty.
                        if (!TextUtils.isEmpty(phoneNum) && phoneNum.length() > 5) {
                            if (phoneNum.length() > 5) {
                                showPhoneNum = "已发送至尾号" + phoneNum.substring(phoneNum.length() - 4) + "的手机";
                            } else {
                                showPhoneNum = "已发送至尾号" + phoneNum.substring(0, phoneNum.length() - 1) + "的手机";
                            }
                        }

                        pbAlertSMSVerifyDialog.setTitle("安全验证")
                                .setMsg(errorMsg)
                                .setCanceledOnTouchOutside(false)
                                .setMsgHint1(showPhoneNum)
                                .setMsgHint2("不在使用?", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The link switches to face verification. It installs a
                                        // callback that replays the login on a non-negative
                                        // result, then asks the registered ZS listener, if one is
                                        // set, to start the check.
                                        PbSdkData.getInstance().setPbZSVerifyCallBack(new PbZSVerifyCallBack() {
                                            @Override
                                            public void verifyFaceCallback(int result, String errorInfo) {
                                                if (result >= 0) {
                                                    //直接操作交易
                                                    requestLoginTrade(mLoginType, mLoginTradeServerIndex, mNodeJsonObj, mOptInfo, mUniqNo, mAccType, mAccount, mLoginPwd, mIsQuickTrade, mPhoneNum);
                                                }

                                            }
                                        });
                                        if (PbSdkData.getInstance().getOnZSEventListener() != null) {
                                            //调用人脸识别
                                            PbSdkData.getInstance().getOnZSEventListener().onZSLoginFaceVerify();
                                        }
                                    }
                                })
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        //请求校验验证码
                                        String verifyCode = pbAlertSMSVerifyDialog.getYzm();

                                        // The code check needs both the phone number from the
                                        // reply and the typed code. The request number is kept so
                                        // that handleMessages can match the 6404 answer.
                                        if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(verifyCode)) {
                                            ToastUtils.showToast("验证码不能为空,请输入验证码");
                                            return;
                                        }

                                        mSMSVerifyRequestCode = PbJYDataManager.getInstance().Request_CheckSMSVerifyCode(CID, pageId, pageId, phoneNum, verifyCode, 0);

                                    }
                                })
                                .setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                })
                                .setPbTimeButtonListener(new PbTimeButton.TimerFinishListener() {
                                    @Override
                                    public void onFinish() {

                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //请求获取验证码
                                        pbAlertSMSVerifyDialog.startTimer();
                                        // Resending repeats the 20122 query; its reply comes back
                                        // through this same method and reuses the dialog that is
                                        // already built.
                                        request20122(mLoginType, mAccount);
                                    }
                                }).show();
                    }
                } else if (verifyKind.equals("3")) {
                    //开启人脸识别
                    PbZSVerifyCallBack callBack = new PbZSVerifyCallBack() {
                        @Override
                        public void verifyFaceCallback(int result, String errorInfo) {
                            if (result >= 0) {
                                //直接操作交易
                                requestLoginTrade(mLoginType, mLoginTradeServerIndex, mNodeJsonObj, mOptInfo, mUniqNo, mAccType, mAccount, mLoginPwd, mIsQuickTrade, mPhoneNum);
                            }
                        }
                    };
                    // The face result arrives through PbSdkData's callback, and only a
                    // non-negative result continues the login. The check is not started when no ZS
                    // listener is registered.
                    PbSdkData.getInstance().setPbZSVerifyCallBack(callBack);
                    if (PbSdkData.getInstance().getOnZSEventListener() != null) { //调用人脸识别
                        PbSdkData.getInstance().getOnZSEventListener().onZSLoginFaceVerify();
                    }
                }
            }
        }

        // Without a required verification the login proceeds at once. Otherwise the login timer
        // stops while the user verifies, and requestLoginTrade starts it again when the login
        // resumes.
        if (!flag) {
            //..不需要验证码校验,直接操作交易
            requestLoginTrade(mLoginType, mLoginTradeServerIndex, mNodeJsonObj, mOptInfo, mUniqNo, mAccType, mAccount, mLoginPwd, mIsQuickTrade, mPhoneNum);
        } else if (pbLoginTimerListener != null) {
            pbLoginTimerListener.onStopTimer();
        }
        return flag;
    }

}
