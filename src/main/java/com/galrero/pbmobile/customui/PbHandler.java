/*
 * Pre-processes messages for this handler before a subclass handles them. Optional pre-processors
 * and several singleton managers see each message first. Then routing integers are read from the
 * message's data Bundle, and msg.what selects a reaction: re-certification, trade reconnects,
 * settlement statement handling, notice pop-ups or login-timeout prompts. A false return means the
 * message was consumed here and the subclass should stop; true hands it on. Dialogs attach to
 * whatever activity is on top of PbActivityStack, and mAlertDlg keeps at most one network-error
 * dialog alive at a time. Cloud certification failures are fed back into this same handler as what
 * 2000 messages, so they pass through the same case as register results.
 */
package com.galrero.pbmobile.customui;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbkit.cloud.PbCloudCertifyManager;
import com.galrero.pbkit.network.PbNetworkManager;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.PbMobileApplication;
import com.galrero.pbmobile.cloudtrade.PbCloudTradeManager;
import com.galrero.pbmobile.home.PbBaseMainActivity;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.pbmobile.sdk.option.PbPageJumpInter;
import com.galrero.pbmobile.sdk.utils.PbSdkData;
import com.galrero.pbmobile.trade.PbGjsKJFSManager;
import com.galrero.pbmobile.trade.PbKJFSManager;
import com.galrero.pbmobile.trade.PbLoginInfoDisplayManager;
import com.galrero.pbmobile.trade.PbOptionSelfDealManager;
import com.galrero.pbmobile.trade.PbQHKJFSManager;
import com.galrero.pbmobile.trade.PbQQTradePwdChangeActivity;
import com.galrero.pbmobile.trade.PbXhKJFSManager;
import com.galrero.pbmobile.trade.ProfitCheckManager;
import com.galrero.pbmobile.trade.eligibility.PbEligibilityManager;
import com.galrero.pbmobile.trade.eligibility.PbRiskSigningManager;
import com.galrero.pbmobile.trade.reconnect.PbTradeReconnectManager;
import com.galrero.pbmobile.trade.tradedetailpages.PbTradeDetailActivity;
import com.galrero.pbmobile.utils.PbActivityUtils;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.pbmobile.utils.PbMessageAlert;
import com.galrero.pbmobile.utils.PbMsgPreProcessor;
import com.galrero.pbmobile.utils.PbRiskBookSignUtils;
import com.galrero.pbmobile.utils.PbSingleToast;
import com.galrero.pbmobile.utils.PbStockSigningListReader;
import com.galrero.pbmobile.utils.PbTradeLogoutUtils;
import com.galrero.pbmobile.ytz.pbytzui.PbYTZQueryMsgForceOnAppLaunchManager;
import com.galrero.pbmobile.ytz.pbytzui.PbYTZQueryMsgOnAppLaunchManager;
import com.galrero.pbmobile.ytz.pbytzui.PbYTZQueryWebOnAppLaunchManager;
import com.galrero.pbmobile.ytz.pbytzui.PbYTZUtils;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTradeJSDManager;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.cloudtrade.PbBindAccountManager;
import com.galrero.uimanager.sdk.PbJYAccountExitInter;
import com.galrero.uimanager.sdk.PbKitSdkData;
import com.galrero.uimanager.sdk.PbMessageInterface;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;
import com.galrero.uimanager.uidefine.PbUIPageDef;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * <pre>
 * title : message handler
 * describe: pre-processes common messages (trade connection, settlement statements, register certify, etc.)
 *          before subclasses handle them.
 * </pre>
 */
public abstract class PbHandler extends Handler {

    /**
     * Holds the network-error dialog this handler currently shows. showNetErrorDialog dismisses it
     * before building a replacement, so two such dialogs never stack.
     */
    private PbAlertDialog mAlertDlg;
    /**
     * Created on the first SDK pop-up in processPopWindowForSDK and bound to the activity that was
     * current then. It is reused for later pop-ups even after that activity changes.
     */
    private PbMessageAlert pbMessageAlert;//实例化处理窗口

    /**
     * Passes an empty pre-processor array, so only the built-in manager processing and the switch
     * below run.
     */
    public boolean preHandleMessage(Message msg) {
        return preHandleMessage(msg, new PbMsgPreProcessor[]{});
    }

    /**
     * <pre>
     * title：preHandleMessage
     * describe：预处理消息
     *
     * return : false to disallow upper layer consume it
     * </pre>
     */
    public boolean preHandleMessage(Message msg, PbMsgPreProcessor... preProcessors) {

        // Each non-null pre-processor sees the message first, in array order. Their results are
        // ignored, so they can observe or change the message but cannot stop it.
        if (preProcessors != null && preProcessors.length > 0) {
            for (PbMsgPreProcessor preProcessor : preProcessors) {
                if (preProcessor != null) {
                    preProcessor.preHandleMsg(msg);
                }
            }
        }

        // These two managers see every message, whatever the login type or build mode.
        PbLoginInfoDisplayManager.getInstance().preHandleMessage(msg);
        PbCloudTradeManager.getInstance().preHandleMessage(msg);

        // The login type is looked up for the currently selected cid, not for the cid carried by
        // the message. Option self-deal and risk-signing processing therefore follow whichever
        // account is selected now.
        int loginCid = PbJYDataManager.getInstance().getCurrentCid();
        String loginType = PbJYDataManager.getInstance().getLoginedTypeByCid(loginCid);
        if ("6".equals(loginType)) {
            PbOptionSelfDealManager.processMsg(msg, this);
            PbRiskSigningManager.getInstance().preHandleMsg(msg);//风险揭示书签署
        }

        // This whole block is skipped when mIsForBrowser is set. Only the bind-account processor
        // can end processing here: its true result means it handled the message, which is then
        // consumed.
        if (!PbMobileApplication.mIsForBrowser) {
            PbEligibilityManager.getInstance().processMsg(msg);
            PbQHKJFSManager.getInstance().processMsg(msg);
            PbKJFSManager.getInstance().processMsg(msg);
            PbGjsKJFSManager.getInstance().processMsg(msg);
            PbXhKJFSManager.getInstance().processMsg(msg);
            if (PbBindAccountManager.getInstance().processTJDMsg(msg)) {//绑定账号消息已处理，不再继续传递
                return false;
            }
        }

        // Bundle.getInt returns 0 for a missing key, so every absent routing field reads as 0 and
        // simply fails the comparisons below.
        Bundle bundle = msg.getData();
        if (null == bundle) {
            // A message without data is left entirely to the subclass.
            return true;
        }
        int nModuleID = bundle.getInt("moduleId");
        int nReservid = bundle.getInt("reservId");
        int nOwnerID = bundle.getInt("owner");
        int nRecvID = bundle.getInt("recver");
        int nFuncID = bundle.getInt("functionNO");
        int nRequestID = bundle.getInt("requestNO");
        int nNetWorkStatus = bundle.getInt("status");
        // Reaching the end of the switch returns true, so any case that only breaks still lets the
        // subclass handle the message.
        switch (msg.what) {
            case 1: {//行情模块断开且错误码不大于-1000时，重新认证
                if (nModuleID == 90000) {
                    if (bundle == null) {
                        break;
                    }
                    JSONObject qhData = (JSONObject) bundle.getSerializable("jData");
                    if (null == qhData) {
                        break;
                    }

                    String errID = qhData.getAsString("ErrID");
                    if (errID == null || errID.isEmpty()) {
                        break;
                    }

                    // Worked example: ErrID "-1001" parses to -1001, which is at most -1000, so
                    // certification restarts and the message is consumed. "-999" breaks out
                    // instead and goes on to the subclass.
                    int errCode = PbSTD.StringToInt(errID);
                    if (errCode <= -1000) {
                        PbRegisterManager.getInstance().doCertifyWhenDisconnect();
                        return false;
                    }
                }
                break;
            }
            // A login timeout is always consumed once procMsgJYLoginTimeout has either notified
            // the SDK host or shown its prompt.
            case 504:
                procMsgJYLoginTimeout();
                return false;
            case 1000: {
                // The reply payload shared by every branch of this case; nFuncID selects how it is
                // read.
                JSONObject jData = (JSONObject) bundle.get("jData");
                // For function 8, the request number is offered to three launch-time query
                // managers in order. The first that owns the number receives the content and the
                // message is consumed. When no activity is on top, this step is skipped.
                if (nFuncID == 8) {
                    Activity curActivity = PbActivityStack.getInstance().currentActivity();
                    if (curActivity != null) {
                        if (PbYTZQueryMsgOnAppLaunchManager.getInstance().hasMsgInfoReqNo(nRequestID)) {
                            PbYTZQueryMsgOnAppLaunchManager.getInstance()
                                    .onMsgContentQueryFinished(curActivity, jData, nRequestID);
                            return false;
                        }
                        if (PbYTZQueryMsgForceOnAppLaunchManager.getInstance().hasMsgInfoReqNo(nRequestID)) {
                            PbYTZQueryMsgForceOnAppLaunchManager.getInstance()
                                    .onMsgContentQueryFinished(curActivity, jData, nRequestID);
                            return false;
                        }
                        if (PbYTZQueryWebOnAppLaunchManager.getInstance().hasMsgInfoReqNo(nRequestID)) {
                            PbYTZQueryWebOnAppLaunchManager.getInstance()
                                    .onMsgContentQueryFinished(curActivity, jData, nRequestID);
                            return false;
                        }
                    }
                }
                // Module 90002 replies are dispatched by function number. The remote-login check
                // below runs first, for any function number.
                if (nModuleID == 90002) {
                    String loginTypeAll = PbJYDataManager.getInstance().getLoginTypeByCid(nReservid);
                    // Worked example: if the login type for this cid is "10" and errorCode is -7,
                    // a dialog offering only logout is shown, with the text "account is logging in
                    // elsewhere", and the message is consumed. errorCode is read as a long and
                    // narrowed to int.
                    if (!TextUtils.isEmpty(loginTypeAll) && loginTypeAll.equalsIgnoreCase("10")
                            && (int) bundle.getLong("errorCode") == -7) {
                        showNetErrorDialog(nReservid, "账号正在异地登录!", false);
                        return false;
                    }
                    if (nFuncID == 6021) {
                        // A null payload counts as code 0, so only a negative field "1" logs the
                        // error. In that case the settlement manager checks for missing statements
                        // using the text in field "2". In both cases the message still reaches the
                        // subclass.
                        int errCode = jData == null ? 0 : PbSTD.StringToInt(jData.getAsString("1"));
                        if (errCode < 0) {
                            String errMsg = jData.getAsString("2");
                            PbLog.d("PBJSD", " get ctp jsd error in data return. code:" + errCode + " error:" + errMsg);
                            PbTradeJSDManager.getInstance().checkMissingJSD(errMsg);
                        }
                    } else if (nFuncID == 6011 || nFuncID == 3) {
                        // While page 802002 is on top and this cid is not connected, the reply is
                        // left untouched for that page to handle.
                        if (PbUIManager.getInstance().getTopPageId() == 802002
                                && !PbJYDataManager.getInstance().isTradeConnected(nReservid)) {
                            return true;
                        }
                        // May be null for an unknown cid. The success path then skips only the
                        // 1707 check, and the failure path shows nothing.
                        PbTradeData reserve = PbJYDataManager.getInstance().getCurrentTradeData(nReservid);
                        if (jData == null) {
                            return true;
                        }
                        // Field "1" carries the return code; zero or greater takes the success
                        // path.
                        int retCode = PbSTD.StringToInt(jData.getAsString("1"));
                        if (retCode >= 0) {
                            if (nFuncID == 6011) {
                                // Once a trade data is marked 1707, later 6011 successes are
                                // consumed without any action. 1707 is the same state the failure
                                // branches below set.
                                if (reserve != null && reserve.mCurrentConnectState == 1707) {
                                    return false;
                                }
                                // The reconnect manager is notified before the follow-up requests
                                // are sent for this user.
                                PbTradeReconnectManager.getInstance().onJyConnected(nReservid, jData);
                                PbUser user = PbJYDataManager.getInstance().getUserByCid(nReservid);
                                if (user != null) {
                                    String userLoginType = user.getLoginType();
                                    // Users with login type "6", "0" or "5" also request list
                                    // 6040, using the owner, receiver and cid of this reply.
                                    if (!TextUtils.isEmpty(userLoginType) && ("6".equalsIgnoreCase(userLoginType)
                                            || "0".equalsIgnoreCase(userLoginType)
                                            || "5".equalsIgnoreCase(userLoginType))) {
                                        PbJYDataManager.getInstance()
                                                .Request_ListQuery(6040, nOwnerID, nRecvID, nReservid, "");
                                    }
                                    // Field "7027" of the first data row is the statement flag.
                                    // For login type "8" it goes to the separate-statement
                                    // processor whatever its value. For types other than "8", "9"
                                    // and "6", the statement is confirmed automatically only when
                                    // the flag equals 1; for example, a flag of 0 sends nothing.
                                    JSONArray dataArray = (JSONArray) jData.get("data");
                                    if (dataArray != null && !dataArray.isEmpty()) {
                                        int jsdFlag = PbSTD.StringToInt(((JSONObject) dataArray.get(0))
                                                .getAsString("7027"));
                                        if ("8".equalsIgnoreCase(userLoginType)) {
                                            PbTradeJSDManager.getInstance().processSeperateJYSJD(jsdFlag);
                                        } else if ((!"9".equalsIgnoreCase(userLoginType)
                                                && !"6".equalsIgnoreCase(userLoginType)) && jsdFlag == 1) {
                                            PbJYDataManager.getInstance().Request_Confirm_JSD(nOwnerID, nRecvID, nReservid);
                                        }
                                    }
                                }
                            }
                        } else {
                            String errMessage = (String) jData.get("2");
                            // For codes other than -7 and -9, attempts 0 to 2 show a toast and
                            // reconnect again. From the third attempt on, the state is set to 1707
                            // and the dialog offers reconnect or logout. For -7 and -9, retries
                            // are skipped and only logout is offered.
                            if (retCode != -7 && retCode != -9) {
                                if (reserve != null) {
                                    if (reserve.getReconnectTimes() < 3) {
                                        showNetErrorToast(errMessage);
                                        PbTradeReconnectManager.getInstance().jyReconnectWithPPFInfo(nReservid);
                                    } else {
                                        reserve.updateConnectStatus(1707);
                                        showNetErrorDialog(nReservid, errMessage, true);
                                    }
                                }
                            } else if (reserve != null) {
                                reserve.updateConnectStatus(1707);
                                showNetErrorDialog(nReservid, errMessage, false);
                            }
                        }
                        // Every 6011 or 3 reply that passes the two early returns above is
                        // consumed here, whether it succeeded or failed.
                        return false;
                    } else if (nFuncID == 6091) {
                        // A push notice is shown as a dialog and consumed. A null payload falls
                        // through to the subclass.
                        if (jData != null) {
                            PbMessageAlert.processPushNoticeDialog(jData);
                            return false;
                        }
                    } else if (nFuncID == 6071) {
                        // The error dialog appears only for a current user whose login type is not
                        // "6". The message is consumed for every user whose type is not "8", so
                        // type "8" users, and the no-user case, still reach the subclass.
                        PbUser currentUser = PbJYDataManager.getInstance().getCurrentUser();
                        if (jData != null) {
                            String retCode = (String) jData.get("1");
                            if (retCode != null && PbSTD.StringToInt(retCode) < 0 && currentUser != null
                                    && !"6".equalsIgnoreCase(currentUser.getLoginType())) {
                                String errMsg = (String) jData.get("2");
                                // An empty or null error text is replaced by a fixed "confirm
                                // statement failed" text. The false flag means pressing OK
                                // confirms nothing.
                                showJSDErrorDialog(errMsg == null || errMsg.isEmpty()
                                        ? "确认结算单出错！" : errMsg, false);
                            }
                        }
                        if (currentUser != null && !"8".equalsIgnoreCase(currentUser.getLoginType())) {
                            return false;
                        }
                    } else if (nFuncID == 6072 && nOwnerID == PbUIPageDef.SEPERATE_JSD_PAGEID) {
                        PbLog.d("PBJSD", " JSD on data all return.");
                        if (jData == null) {
                            jData = new JSONObject();
                        }
                        String retCode = (String) jData.get("1");
                        if (retCode != null && PbSTD.StringToInt(retCode) < 0) {
                            String errMsg = (String) jData.get("2");
                            String errorData = errMsg == null || errMsg.isEmpty()
                                    ? "加载失败，请稍后查询！"
                                    : errMsg;
                            PbLog.d("PBJSD", " on error code." + retCode);
                            showJSDErrorDialog(errorData, false);
                        } else {
                            // On success the statement is parsed and shown from the current
                            // activity, which may be null here.
                            Activity curActivity = PbActivityStack.getInstance().currentActivity();
                            PbTradeJSDManager.getInstance().parseAndJumpToJSD(curActivity, jData);
                        }
                        return false;
                    } else if (nFuncID == 6080 && PbJYDataManager.mHD_6080Requestcode == nRequestID) {
                        PbRiskBookSignUtils.proc6080Response((JSONArray) jData.get("data"));
                    } else if (nFuncID == 6081 && PbJYDataManager.mHD_6081Requestcode == nRequestID) {
                        PbRiskBookSignUtils.proc6081Response(jData);
                    } else if (nFuncID == 6402) {
                        // Field "284" of the first row feeds the signing list reader, and a null
                        // first row is read as an empty object. A missing or empty array resets
                        // the reader with an empty string.
                        JSONArray dataArray = (JSONArray) jData.get("data");
                        if (dataArray != null && dataArray.size() > 0) {
                            JSONObject firstItem = (JSONObject) dataArray.get(0);
                            JSONObject signingData = firstItem == null ? new JSONObject() : firstItem;
                            PbStockSigningListReader.getInstance().parseString(signingData.getAsString("284"));
                        } else {
                            PbStockSigningListReader.getInstance().parseString("");
                        }
                    } else if (nFuncID == 6107
                            && bundle.getInt("requestNO") == PbJYDataManager.getInstance().mXQZPRequestCode) {
                        JSONArray dataArray = (JSONArray) jData.get("data");
                        if (dataArray != null && dataArray.size() > 0) {
                            Activity curActivity = PbActivityStack.getInstance().currentActivity();
                            if (curActivity != null) {
                                new PbXQZPDialog(curActivity).showWithData(dataArray);
                            }
                        }
                    }
                }
                break;
            }
            case 1002: {
                if (nModuleID == 90007) {
                    // The whole bundle is passed to the online-message handler together with the
                    // top activity. The message still reaches the subclass.
                    PbYTZUtils.onLineMessage(PbActivityStack.getInstance().currentActivity(), bundle);
                    break;
                }
                if (nModuleID == 90002) {
                    // These three function numbers raise order pop-ups only while the current
                    // trade data is logged in. PbBaseActivity shows its own pop-up, and any other
                    // activity goes through processPopWindowForSDK. A shown pop-up returns true,
                    // while a not-logged-in state consumes the message. With no activity on top,
                    // this falls to the break.
                    if (nFuncID == 56005 || nFuncID == 56103 || nFuncID == 6020) {
                        JSONObject jData = (JSONObject) bundle.get("jData");
                        if (PbActivityStack.getInstance().currentActivity() != null) {
                            Activity curActivity = PbActivityStack.getInstance().currentActivity();
                            PbTradeData currentTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
                            if (currentTradeData != null && currentTradeData.mTradeLoginFlag) {
                                if (curActivity instanceof PbBaseActivity) {
                                    ((PbBaseActivity) curActivity).processPopWindowNew(jData, nReservid);
                                } else {
                                    processPopWindowForSDK(curActivity, jData, nReservid);
                                }
                                return true;
                            }
                            return false;
                        }
                    } else if (nFuncID == 56003 || nFuncID == 6091) {
                        // As in case 1000, a non-null notice payload becomes a dialog and is
                        // consumed.
                        JSONObject jData = (JSONObject) bundle.get("jData");
                        if (jData != null) {
                            PbMessageAlert.processPushNoticeDialog(jData);
                            return false;
                        }
                    }
                }
                break;
            }
            case 1003:
                // The same page 802002 guard as in case 1000, limited to modules 90002 and 90003.
                if (PbUIManager.getInstance().getTopPageId() == 802002
                        && (nModuleID == 90002 || nModuleID == 90003)
                        && !PbJYDataManager.getInstance().isTradeConnected(nReservid)) {
                    return true;
                }
                if (bundle != null) {
                    // Every module 90002 message except function 6601 starts a reconnect. Every
                    // message that reaches this block is consumed, whatever its module.
                    if (nModuleID == 90002 && nFuncID != 6601) {
                        PbTradeReconnectManager.getInstance().jyReconnectWithPPFInfo(nReservid);
                    }
                    return false;
                }
                break;
            case 1004: {
                if (bundle != null) {
                    // A negative status for module 90002 is handled here, and every branch below
                    // ends with the message consumed.
                    if (nModuleID == 90002 && nNetWorkStatus < 0) {
                        if (PbUIManager.getInstance().getTopPageId() == 802002
                                && !PbJYDataManager.getInstance().isTradeConnected(nReservid)) {
                            return true;
                        }
                        JSONObject closeData = (JSONObject) bundle.getSerializable("jData");
                        // -9999 reconnects at once and -9998 only shows a toast. -9997 offers
                        // reconnect or logout, and -9996 offers logout only. Each of those three
                        // reads the optional text "jyReconnectErrMsg" and falls back to a fixed
                        // text when it is empty. Any other negative status reconnects.
                        if (-9999 == nNetWorkStatus) {
                            PbTradeReconnectManager.getInstance().jyReconnectWithPPFInfo(nReservid);
                        } else {
                            String errMessage = null;
                            if (-9998 == nNetWorkStatus) {
                                if (closeData != null) {
                                    errMessage = closeData.getAsString("jyReconnectErrMsg");
                                }
                                showNetErrorToast(TextUtils.isEmpty(errMessage) ? "交易重连失败" : errMessage);
                            } else if (-9997 == nNetWorkStatus) {
                                if (closeData != null) {
                                    errMessage = closeData.getAsString("jyReconnectErrMsg");
                                }
                                showNetErrorDialog(nReservid,
                                        TextUtils.isEmpty(errMessage) ? "交易连接失败" : errMessage, true);
                            } else if (-9996 == nNetWorkStatus) {
                                if (closeData != null) {
                                    errMessage = closeData.getAsString("jyReconnectErrMsg");
                                }
                                showNetErrorDialog(nReservid,
                                        TextUtils.isEmpty(errMessage) ? "账号连接出错，请重新登录" : errMessage, false);
                            } else {
                                // When the network manager reports the network up, the thread
                                // running this handler sleeps for one second before the reconnect.
                                // Other messages queued on the same Looper wait for that time.
                                if (PbNetworkManager.getInstance().getNetWorkStatus()) {
                                    try {
                                        Thread.sleep(1000L);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                PbTradeReconnectManager.getInstance().jyReconnectWithPPFInfo(nReservid);
                            }
                        }
                        return false;
                    }
                    if (nModuleID == 90007) {
                        JSONObject jData = (JSONObject) bundle.get("jData");
                        if (jData != null) {
                            jData.getAsString("Success");
                            jData.getAsString("ErrorCode");
                            jData.getAsString("Message");
                        }
                        // Status 2100 or -2100 for module 90007 is consumed; any other status goes
                        // to the subclass.
                        if (nNetWorkStatus == 2100 || nNetWorkStatus == -2100) {
                            return false;
                        }
                        break;
                    }
                    if (nModuleID == 90000) {
                        // Only status 20 has an effect, in handleHQStatusChange.
                        handleHQStatusChange(nNetWorkStatus);
                    }
                }
                break;
            }
            case 2000: {//注册认证返回结果
                // This payload comes either from the register flow or from errHandle below, which
                // always sets both "data" and "err".
                JSONObject objRegister = (JSONObject) bundle.getSerializable("jData");
                // Without an active network, the message breaks out and returns true, so the
                // subclass handles it.
                if (checNetWorkActive()) {
                    // Guest login skips certification and starts visitor login instead.
                    if (PbGlobalData.getInstance().isGuestLogin()) {
                        PbRegisterManager.getInstance().doVisitorHQLogin();
                        return false;
                    }
                    if ((null != objRegister) && (!objRegister.isEmpty())) {
                        String errData = objRegister.getAsString("data");
                        Number errCode = objRegister.getAsNumber("err");
                        // A missing "err" counts as 0. Worked example: errHandle with errId -1
                        // gives -1, which shows the retry dialog. errId 0 from the
                        // communication-failure callbacks reads as 0 here and starts cloud
                        // certification again.
                        int errCodeInt = (null != errCode ? errCode.intValue() : 0);
                        errData = errData != null ? errData : "";
                        if (errCodeInt < 0) {//认证注册失败,重新注册
                            new PbAlertDialog(
                                    PbActivityStack.getInstance().currentActivity())
                                    .builder()
                                    .setTitle("提示")
                                    .setMsg(errData)
                                    .setCancelable(false)
                                    .setCanceledOnTouchOutside(false)
                                    .setNegativeButton("重新认证",
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // The register page opens 500 ms after the button is
                                                    // pressed, posted through this handler.
                                                    postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            PbRegisterManager.getInstance().showRegisterPage();
                                                        }
                                                    }, 500L);
                                                }
                                            }).show();
                            return false;
                        }
                        // A null or empty payload skips certification, but the message is still
                        // consumed.
                        loginCloudCertifyServerWithUserName();
                    }
                    return false;
                }
                break;
            }
            case 15002: {//切换到财神版
                // The dialog appears only when an activity is on top. Confirming finishes that
                // activity first and then starts the other activity from it.
                final Activity curActivity = PbActivityStack.getInstance().currentActivity();
                if (null != curActivity) {
                    PbAlertDialog dialog = new PbAlertDialog(curActivity).builder()
                            .setMsg("切换到到财神版?")
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setPositiveButton("确认", v -> {
                                curActivity.finish();
                                jumpSDKActivity(curActivity);
                            })
                            .setNegativeButton("取消", v -> {
                            });
                    dialog.show();
                }
                break;
            }
            default:
                break;
        }
        return true;
    }

    /**
     * Under an SDK host with a message interface, the host receives code "0" with the timeout text
     * and all SDK activities are finished. Otherwise a non-cancelable prompt leads to logout
     * navigation when confirmed.
     */
    public void procMsgJYLoginTimeout() {
        PbMessageInterface messageInterface = PbKitSdkData.getInstance().getMessageInterface();
        if (!TextUtils.isEmpty(PbKitSdkData.getInstance().getSdkType()) && messageInterface != null) {
            messageInterface.Message("0", "在线时间超时");
            PbActivityStack.getInstance().sdkFinishAllActivity();
        }else {
            new PbAlertDialog(PbActivityStack.getInstance().currentActivity())
                    .builder()
                    .setTitle("提示")
                    .setMsg("在线时间超时，请重新登录")
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PbJYDataManager.getInstance()
                                    .getCurrentCid();
                            // The current account selection and the contract map are cleared
                            // before any navigation.
                            PbJYDataManager.getInstance().clearCurrentCid();
                            ProfitCheckManager.getInstance().clearContractMap();
                            // A trade detail page simply closes. Otherwise SDK builds call the
                            // exit callback, then open either the host's custom page 820111
                            // through PbPageJumpInter or page 802005. Non-SDK builds open 802002,
                            // but only while a trade page from isJYPage is on top.
                            if(PbActivityStack.getInstance().currentActivity() instanceof PbTradeDetailActivity){
                                PbActivityStack.getInstance().currentActivity().finish();
                            }else{
                                if (!TextUtils.isEmpty(PbSdkData.getInstance().getSdkType())) {
                                    if (!TextUtils.isEmpty(PbSdkData.getInstance().getSdkType())) {
                                        PbJYAccountExitInter jyAccountExitInter = PbSdkData.getInstance().getJYAccountExitInter();
                                        if (jyAccountExitInter != null) {
                                            jyAccountExitInter.LogintOut();
                                        }
                                    }
                                    if(PbSdkData.getInstance().isUseCustomLoginPage()){
                                        PbPageJumpInter pbPageJumpInter = PbSdkData.getInstance().getPbPageJumpInter();
                                        if (pbPageJumpInter != null) {
                                            Bundle data = new Bundle();
                                            data.putInt("PbPageJumpInter_PAGE_ID", 820111);
                                            pbPageJumpInter.jumpPage(data);
                                        }
                                    }else {
                                        Intent intent = new Intent();
                                        intent.putExtra("pageId", 802005);
                                        PbUICommand command = new PbUICommand(
                                                802005,
                                                PbActivityStack.getInstance().currentActivity(), intent, false);
                                        PbUIManager.getInstance().execUICommand(command);
                                    }
                                } else {
                                    if (isJYPage(PbUIManager.getInstance().getTopPageId())) {
                                        Intent intent = new Intent();
                                        intent.putExtra("pageId", 802002);
                                        PbUICommand command = new PbUICommand(
                                                802002,
                                                PbActivityStack.getInstance()
                                                        .currentActivity(), intent, false);
                                        PbUIManager.getInstance().execUICommand(command);
                                    }
                                }
                            }
                        }
                    }).show();
        }
    }

    /**
     * 判断是否为交易相关页面
     */
    public static boolean isJYPage(int topPageId) {
        // Returns true when the main activity's CURRENT_PAGE is 802000 or 902000, or when
        // topPageId is one of the listed ids; some ids appear more than once. Any other value
        // returns false.
        if (PbBaseMainActivity.CURRENT_PAGE == 802000
                || PbBaseMainActivity.CURRENT_PAGE == 902000 ||
                topPageId == 802312 ||
                topPageId == 802309 ||
                topPageId == 802212 ||
                topPageId == 802213 ||
                topPageId == 802214 ||
                topPageId == 802010 ||
                topPageId == 802020 ||
                topPageId == 802215 ||
                topPageId == 902000 ||
                topPageId == 802001 ||
                topPageId == 802002 ||
                topPageId == 802003 ||
                topPageId == 802004 ||
                topPageId == 802100 ||
                topPageId == 802101 ||
                topPageId == 802102 ||
                topPageId == 902103 ||
                topPageId == 902104 ||
                topPageId == 902105 ||
                topPageId == 902106 ||
                topPageId == 902107 ||
                topPageId == 802200 ||
                topPageId == 802201 ||
                topPageId == 902202 ||
                topPageId == 802216 ||
                topPageId == 902203 ||
                topPageId == 802204 ||
                topPageId == 902007 ||
                topPageId == 902205 ||
                topPageId == 902206 ||
                topPageId == 802207 ||
                topPageId == 802208 ||
                topPageId == 802300 ||
                topPageId == 802301 ||
                topPageId == 902302 ||
                topPageId == 902303 ||
                topPageId == 902304 ||
                topPageId == 902305 ||
                topPageId == 902306 ||
                topPageId == 902307 ||
                topPageId == 902210 ||
                topPageId == 902308 ||
                topPageId == 802310 ||
                topPageId == 802311 ||
                topPageId == 802314 ||
                topPageId == 802315 ||
                topPageId == 802320 ||
                topPageId == 802313 ||
                topPageId == 802400 ||
                topPageId == 802401 ||

                topPageId == 802500 ||
                topPageId == 802501 ||
                topPageId == 802502 ||
                topPageId == 802503 ||
                topPageId == 802504 ||
                topPageId == 802505 ||
                topPageId == 802506 ||
                topPageId == 802507 ||
                topPageId == 802508 ||
                topPageId == 802509 ||
                topPageId == 802510 ||
                topPageId == 902511 ||
                topPageId == 802512 ||
                topPageId == 902513 ||
                topPageId == 902514 ||
                topPageId == 902515 ||
                topPageId == 902516 ||
                topPageId == 902517 ||
                topPageId == 902518 ||
                topPageId == 902519 ||
                topPageId == 902520 ||
                topPageId == 902521 ||
                topPageId == 902522 ||
                topPageId == 902523 ||

                topPageId == 802150 ||
                topPageId == 802151 ||
                topPageId == 802600 ||
                topPageId == 802601 ||
                topPageId == 902602 ||
                topPageId == 902603 ||
                topPageId == 902604 ||
                topPageId == 902605 ||
                topPageId == 902606 ||
                topPageId == 902607 ||
                topPageId == 902608 ||
                topPageId == 902609 ||
                topPageId == 902610 ||
                topPageId == 902611 ||
                topPageId == 802700 ||
                topPageId == 902704 ||
                topPageId == 902703 ||
                topPageId == 902707 ||
                topPageId == 902705 ||
                topPageId == 902702 ||
                topPageId == 802701 ||
                topPageId == 902706 ||
                topPageId == 802800 ||
                topPageId == 802804 ||
                topPageId == 802803 ||
                topPageId == 902806 ||
                topPageId == 902805 ||
                topPageId == 802802 ||
                topPageId == 802801 ||
                topPageId == 902304 ||

                topPageId == 802316 ||
                topPageId == 802317 ||
                topPageId == 802321 ||
                topPageId == 802322 ||

                topPageId == 801004 ||
                topPageId == 802030 ||
                topPageId == 802008 ||
                topPageId == 802514 ||
                topPageId == 802508 ||
                topPageId == 802507 ||
                topPageId == 802013
                ) {
            return true;
        }
        return false;
    }

    /**
     * <pre>
     * title：jumpSDKActivity
     * describe：通过反射方式跳转财神activity
     * </pre>
     */
    public void jumpSDKActivity(Activity curActivity) {
        // 跳转财神activity
        try {
            // The class is looked up by name, so it only has to exist at run time. A
            // ClassNotFoundException is printed and nothing is started; other exceptions from
            // startActivity are not caught here.
            Class<?> boCai = Class.forName("com.galrero.pbbocai.PbBoCaiMainActivity");
            Intent intent = new Intent(curActivity, boCai);
            intent.putExtra("fromInterVer", "1");
            curActivity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects msg.obj to be a Bundle, copies it into the intent extras and opens page 900005. Any
     * exception, including a ClassCastException from another obj type, is printed and swallowed.
     */
    private void startTJDPage(Message msg) {
        try {
            Intent intent = new Intent();
            Bundle bundle = (Bundle) msg.obj;
            intent.putExtras(bundle);
            PbUICommand cmd = new PbUICommand(900005,
                    PbActivityStack.getInstance().currentActivity(), intent, false);
            PbUIManager.getInstance().execUICommand(cmd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理sdk交易下单弹出相关提示框
     */
    private void processPopWindowForSDK(Activity curActivity, JSONObject object, int cid) {
        // Once created, the alert keeps the activity it was first given.
        if (pbMessageAlert == null) {
            pbMessageAlert = new PbMessageAlert(curActivity);
        }
        pbMessageAlert.processWTHBPopWindow(object, cid);
    }

    /**
     *  行情重新连接后，通知当前页面重新订阅行情推送
     */
    public void handleHQStatusChange(int connectStatus){
        // Only status 20 acts, and only when the top activity implements
        // PbAutoRefreshHqWithNetworkInter; it is then asked to resubscribe to quote pushes.
        if (connectStatus == 20) {
            Activity curPage = PbActivityStack.getInstance().currentActivity();

            if(curPage != null && curPage instanceof PbAutoRefreshHqWithNetworkInter){
                ((PbAutoRefreshHqWithNetworkInter) curPage).requestHqPush();
                PbLog.d("==>网络重新连接,准备重新订阅行情信息...");
            }
        }
    }

    /**
     * 结算单错误提示框
     * @param errorData         提示内容
     * @param differentFlag     点击确定后是否确认结算单
     */
    public void showJSDErrorDialog(String errorData, boolean differentFlag) {
        // Nothing is shown without a current activity. With differentFlag true, pressing OK
        // confirms statements for the separate statement page.
        if (PbActivityStack.getInstance().currentActivity() != null) {
            new PbAlertDialog(PbActivityStack.getInstance().currentActivity())
                    .builder()
                    .setTitle("提示")
                    .setMsg(errorData)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (differentFlag) {
                                PbTradeJSDManager.getInstance().confirmTradeStatements(PbUIPageDef.SEPERATE_JSD_PAGEID);
                            }
                        }
                    }).show();
        }
    }

    /**
     * <pre>
     * title：dispatchNetMsg
     * describe：交易请求超时，提示并重连
     * </pre>
     */
    public void dispatchNetMsg(int nModuleID, int nReservid, int nOwnerID,
                               int nRecvID) {
        // The reconnect targets the account id passed in as nRecvID.
        showNetErrorToast("交易请求超时");
        PbTradeReconnectManager.getInstance().jyReconnectWithPPFInfo(nRecvID);
    }

    protected void showNetErrorToast(String message) {
        // A null or empty message falls back to the "trade reconnect failed" text; a duration of 0
        // is passed to PbSingleToast.
        String msg = TextUtils.isEmpty(message) ? "交易重连失败" : message;
        PbSingleToast.makeText(PbActivityStack
                        .getInstance().currentActivity(), msg,
                0).show();
    }

    /**
     * 断线重连提示框
     */
    private void showNetErrorDialog(final int cid, String message, boolean reCall) {
        // A null or empty message falls back to the "trade connection failed" text.
        if (TextUtils.isEmpty(message)) {
            message = "交易连接失败";
        }
        // The previous dialog is closed first, so only the latest error stays on screen.
        if (mAlertDlg != null && mAlertDlg.isShowing()) {
            mAlertDlg.dismiss();
            mAlertDlg = null;
        }
        PbMessageInterface messageInterface = PbKitSdkData.getInstance().getMessageInterface();
        // Under an SDK host, all accounts are logged out, the host receives code "1", SDK
        // activities are finished and no dialog is shown. The message argument and cid are not
        // used on this path.
        if (!TextUtils.isEmpty(PbKitSdkData.getInstance().getSdkType()) && messageInterface != null) {
            PbJYDataManager.getInstance().logoutAllAccount(0,0);
            messageInterface.Message("1", "交易连接失败");
            PbActivityStack.getInstance().sdkFinishAllActivity();
            return;
        }

        // The dialog appears only while the current activity is in the foreground. Otherwise
        // nothing is shown and mAlertDlg stays null.
        if (PbActivityUtils.isForeground(PbActivityStack.getInstance().currentActivity())) {
            if (reCall) {
                mAlertDlg = new PbAlertDialog(
                        PbActivityStack.getInstance()
                                .currentActivity()).builder()
                        .setTitle("提示")
                        .setMsg(message).setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton("重新连接",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PbTradeData reserve = PbJYDataManager.getInstance().getCurrentTradeData(cid);
                                        if (reserve != null) {
                                            // Setting state 1710 and resetting the reconnect count
                                            // gives the retry limit in case 1000 three fresh
                                            // attempts before the reconnect starts.
                                            reserve.updateConnectStatus(1710);
                                            reserve.resetReconnectTimes();
                                        }
                                        PbTradeReconnectManager.getInstance().jyReconnectWithPPFInfo(cid);
                                    }
                                }).setNegativeButton("退出登录",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        logout(cid);
                                    }
                                });
            } else {
                mAlertDlg = new PbAlertDialog(
                        PbActivityStack.getInstance()
                                .currentActivity()).builder()
                        .setTitle("提示")
                        .setMsg(message).setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setNegativeButton("退出登录", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                logout(cid);
                            }
                        });
            }
            if (null != mAlertDlg) {
                mAlertDlg.show();
            }
        }
    }

    /**
     * Logs out the given cid. Worked example: logging out cid 2 while cid 2 is current clears the
     * selection, disables login refresh and clears contracts. The user then leaves a trade detail
     * page, or is sent to login from any trade page; logging out a non-current cid skips all of
     * that.
     */
    private void logout(int cid) {
        PbJYDataManager.getInstance().logoutAccount(cid);
        if (PbJYDataManager.getInstance().getCurrentCid() == cid) {
            // Set before clearing the cid so that no position refresh follows this failed login.
            PbJYDataManager.getInstance().mIsNeedLoginRefresh = false;//登录失败不需要刷新持仓。
            PbJYDataManager.getInstance()
                    .clearCurrentCid();
            ProfitCheckManager.getInstance()
                    .clearContractMap();
            if(PbActivityStack.getInstance().currentActivity() instanceof
                    PbTradeDetailActivity){
                PbActivityStack.getInstance().currentActivity()
                        .finish();
                return;
            }
            if (isJYPage(PbUIManager.getInstance().getTopPageId())) {//已登陆，则需要切换到登录页面
                PbTradeLogoutUtils.procLogout(true, false);
            }
        }
        // When the cid is still not connected after logout, an open password-change page is closed
        // as well. This step is skipped when a trade detail page was just finished above.
        if (!PbJYDataManager.getInstance().isTradeConnected(cid)) {
            Activity rainbowcPage = PbActivityStack
                    .getInstance().currentActivity();
            if (rainbowcPage != null
                    && rainbowcPage instanceof PbQQTradePwdChangeActivity) {
                rainbowcPage.finish();
            }
        }
    }

    //云认证登录，失败结果以注册认证结果消息回传处理
    private void loginCloudCertifyServerWithUserName() {
        // Success goes to the register manager directly. Every failure callback is routed back
        // into this handler as a what 2000 message.
        PbCloudCertifyManager.getInstance().startLoginCloudCertify(new PbCloudCertifyManager.ICloudCertifyLogin() {
            @Override
            public void requestFail(String msg) {
                errHandle("服务器通讯失败！" + (msg == null ? "" : msg), 0);
            }

            @Override
            public void serverDataErr() {
                errHandle("服务器返回数据格式错误！", 0);
            }

            @Override
            public void loginSuccess() {
                PbRegisterManager.getInstance().doSuccessRegister();
            }

            @Override
            public void loginFail(String message) {
                errHandle(TextUtils.isEmpty(message) ? "认证失败" : message, -1);
            }

            // Builds a what 2000 message with jData holding "data" and "err". dispatchMessage runs
            // the handling synchronously on the calling thread instead of queuing it.
            private void errHandle(String message, int errId) {
                Message msg = obtainMessage();
                msg.what = 2000;
                Bundle data = new Bundle();
                JSONObject certityJSD = new JSONObject();
                certityJSD.put("data", message);
                certityJSD.put("err", errId);
                data.putSerializable("jData", certityJSD);
                msg.setData(data);
                dispatchMessage(msg);
            }
        });
    }

    /**
     * Asks the top activity's ConnectivityManager for the active network. Returns false when there
     * is no activity, no active network, or it is neither connected nor connecting.
     */
    public boolean checNetWorkActive() {
        boolean result = false;
        Activity curActivity = PbActivityStack.getInstance().currentActivity();
        if (null != curActivity) {
            ConnectivityManager manager = (ConnectivityManager) curActivity.getSystemService(Activity.CONNECTIVITY_SERVICE);
            NetworkInfo activeInfo = manager.getActiveNetworkInfo();
            if ((activeInfo != null) && (activeInfo.isConnectedOrConnecting())) {
                result = true;
            }
        }
        return result;
    }

}
