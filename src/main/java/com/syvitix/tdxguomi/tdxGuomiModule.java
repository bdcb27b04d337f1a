/*
 * Exposes certificate and secure-HTTP functions to web pages through the app core's module
 * interface, dispatching on a function-name string to calls on the TdxCurlSDK singleton and helper
 * utilities. State is shared across calls rather than passed along: the SDK singleton holds the
 * SKF host handle, and TdxDemoUtil holds one account object whose PIN, password and container
 * handle are written by the dispatch code and read by the background tasks. Host initialisation
 * has to produce a non-zero handle before info, existence or expiry checks succeed, and an account
 * object must exist before create, open, delete, renew or list calls are accepted. Slow SDK work
 * runs in AsyncTask subclasses that report through the page's listener from onPostExecute. Each
 * entry point returns "#ProcessED#" once it has taken a name and "#NoProcess#" otherwise, and
 * results travel back through listener callbacks rather than return values.
 */
package com.syvitix.tdxguomi;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.syvitix.AndroidCore.ITdxAppCoreInterface;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.AndroidCore.tdxProcessJy;
import com.syvitix.guomi.JTdxBufferUtil;
import com.syvitix.guomi.TdxCurlSDK;
import com.syvitix.guomi.TdxOKHttpInterceptor;
import com.syvitix.guomiutil.TdxCertInfo;
import com.syvitix.guomiutil.TdxSKFInfo;
import com.syvitix.guomiutil.TdxSpeedTest;
import com.syvitix.guomiutil.TdxUtil;
import com.syvitix.guomiutil.tdxT2EEReuslt;
import com.syvitix.tdxUtil.tdxStaticFuns;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no certificate state of its own apart from the two flags below; everything else lives in
 * the SDK singleton and the TdxDemoUtil account object, so several instances would still share the
 * same handles.
 */
public class tdxGuomiModule implements tdxModuleInterface {
    /**
     * Name this instance is registered under in tdxModuleInit.
     */
    public static final String KEY_TDXGUOMIMODULE = "tdxGuomiModule";
    /**
     * Set only by tdxModuleInit and used for the GUID lookup and SDK initialisation, so those
     * functions need init to have run first.
     */
    private Context mContext;
    private ITdxAppCoreInterface mTdxAppCoreIn;
    /**
     * Set true by the constructor of every background task below; only GMCertCreateTask's
     * onPostExecute sets it back to false.
     */
    private boolean isInGMCertCreatingFlag = false;
    /**
     * Becomes true once tdxGMSetCurSKFData has parsed account JSON; together with a non-null
     * account object it turns later calls of that function into an immediate success without
     * re-reading the parameters.
     */
    private boolean isCurSKFDataSetFlag = false;

    @Override
    public void tdxModuleInit(ITdxAppCoreInterface coreInterface, Context context) {
        // Both fields are stored before registration so the instance is fully usable by the time
        // the core can route calls to it.
        mContext = context;
        mTdxAppCoreIn = coreInterface;
        tdxAppFuncs.getInstance().RegiterModuleInterface(KEY_TDXGUOMIMODULE, this);
    }

    @Override
    public void tdxModuleExit(Context context) {

    }

    @Override
    public String tdxQueryModuleInfo(Context context, String tdxFuncName, String jsParam, Object objExtra) {
        // Synchronous expiry check whose answer is the return value: "-1" with no host handle, ""
        // when the cert cannot be read, is invalid or its date fails to parse, otherwise "Expired"
        // or "NotExpired".
        if (TextUtils.equals(tdxFuncName, "tdxCheckCertExpired")) {
            if (TdxCurlSDK.getSingleInstance().getHandleSKFHost() == 0) {
                return "-1";
            }
            try {
                JSONObject jsonTdxParam = new JSONObject(jsParam);
                String containerName = TdxCertHelpUtil.getInstance().getContnainerNameFromJsonParam(jsonTdxParam);
                JTdxBufferUtil jTdxBufferUtil = new JTdxBufferUtil();
                // Fills the buffer with the container's certificate text; a false result skips
                // straight to the empty-string return.
                if (TdxCurlSDK.getSingleInstance().tdxGMCertGetInfo(
                        TdxCurlSDK.getSingleInstance().getHandleSKFHost(),
                        containerName, jTdxBufferUtil)) {
                    String cerinfo = jTdxBufferUtil.getBuffer();
                    // The certificate is built from the buffer text alone, with empty strings for
                    // the other two constructor arguments; an invalid result ends the check with
                    // "".
                    TdxCertInfo tdxCertInfo = new TdxCertInfo("", "", cerinfo);
                    if (!tdxCertInfo.isValidFlag()) {
                        return "";
                    }
                    // The end time is read as local time in GMT+8, e.g. "2030-01-01 08:00:00"
                    // parses to 2030-01-01 00:00 UTC, and is then compared with the current epoch
                    // milliseconds.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    sdf.setTimeZone(TimeZone.getTimeZone("GMT+08"));
                    Date curDate = new Date(System.currentTimeMillis());
                    Date endDate = sdf.parse(tdxCertInfo.getEnTime());
                    // Strictly greater, so a certificate whose end time equals the current
                    // millisecond still counts as not expired.
                    if (curDate.getTime() > endDate.getTime()) {
                        return "Expired";
                    }
                    return "NotExpired";
                }
            } catch (JSONException e) {
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return "";
        } else if (TextUtils.equals(tdxFuncName, "tdxGetDefaultPin")) {
            if (TdxCurlSDK.getSingleInstance().getHandleSKFHost() == 0) {
                return "";
            }
            try {
                JSONObject jsonTdxParam = new JSONObject(jsParam);
                String containerName = TdxCertHelpUtil.getInstance().getContnainerNameFromJsonParam(jsonTdxParam);
                return TdxCertHelpUtil.getInstance().getDefaultPinFromAccInfo(containerName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "";
        }
        // Any other function name is left for other handlers.
        return "#NoProcess#";
    }

    @Override
    public String tdxSetModuleActions(Context context, String tdxFuncName, String strParam, Object objExtra, tdxActionResultListener resultlistener) {
        // A null or empty name is never handled here.
        if (TextUtils.isEmpty(tdxFuncName)) {
            return "#NoProcess#";
        }
        // Initialises the certificate helper with the caller's context but still returns
        // "#NoProcess#", so the event is reported as not consumed.
        if (TextUtils.equals(tdxFuncName, "CopyFileFinish")) {     //初始证书应用模块内容
            TdxCertHelpUtil.getInstance().initCertHelpUitl(context);
            return "#NoProcess#";
        }
        if (TextUtils.equals(tdxFuncName, "tdxSetTmpGUID")) {     //设置网页GUID
            // Sends the SDK's GUID to the root view as a "tdxSetTmpGUID" message; nothing goes
            // back through a listener.
            tdxCallBackMsg callBackMsg = new tdxCallBackMsg("tdxSetTmpGUID");
            callBackMsg.SetParam(TdxCurlSDK.getSingleInstance().getGUID(mContext));
            tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(callBackMsg.GetMsgString());
            return "#ProcessED#";
        }
        return "#NoProcess#";
    }

    @Override
    public String tdxSetModuleWebCall(Context context, String tdxFuncName, String jsParam, String tdxCallBack, String tdxPageID, tdxModeuleWebCallListener callBackListener) {
        if (TextUtils.isEmpty(tdxFuncName)) {
            return "#NoProcess#";
        }
        // Stores the logged-in account details used by every later certificate operation.
        if (TextUtils.equals(tdxFuncName, "tdxGMSetCurSKFData")) {//设置登录账号，用于获取SKF
            TdxSKFInfo tmpInfo = TdxDemoUtil.getSkfInfoDemo();
            // Both conditions are needed: tdxGMCertHostInit can create a bare account object
            // without setting the flag, so the first call after host init still replaces it with
            // the parsed details.
            if (tmpInfo != null && isCurSKFDataSetFlag) {
                if (callBackListener != null) {
                    callBackListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "设置成功", "");
                }
                return "#ProcessED#";
            }
//            设置当前账号信息,如果之前已经设置则不设置，只返回成功
            try {
                JSONObject jsonTdxParam = new JSONObject(jsParam);
                // optString returns "" and optInt returns 0 for missing keys, so absent fields are
                // stored as empty values rather than failing the call.
                TdxSKFInfo tempSkfInfo = new TdxSKFInfo();
                tempSkfInfo.setHostTrade(jsonTdxParam.optString("HostTrade"));
                tempSkfInfo.setHost(jsonTdxParam.optString("Host"));
                tempSkfInfo.setAccID(jsonTdxParam.optString("AccID"));
                tempSkfInfo.setAccType(jsonTdxParam.optInt("AccType"));
                tempSkfInfo.setPin(jsonTdxParam.optString("Pin"));
                tempSkfInfo.setPwd(jsonTdxParam.optString("Pwd"));
                tempSkfInfo.setTxmm(jsonTdxParam.optString("Txmm"));
                // Mi is a run of empty semicolon-separated fields followed by the device model
                // with spaces removed and a closing semicolon, e.g. model "Pixel 7" ends the
                // string with "Pixel7;".
                tempSkfInfo.setMi(";;;;;;;;;;;;;;;;;;;;;" + Build.MODEL.replace(" ", "") + ";");
                TdxDemoUtil.setSkfInfoDemo(tempSkfInfo);
                // Set only after the new account object is in place, so a parse failure leaves the
                // flag and the previous account untouched.
                isCurSKFDataSetFlag = true;
                if (callBackListener != null) {
                    callBackListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "设置成功", "");
                }
                return "#ProcessED#";
            } catch (JSONException e) {
                e.printStackTrace();
                if (callBackListener != null) {
                    callBackListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "设置失败", "");
                }
                return "#ProcessED#";
            }
        }//tdxGMSetCurSKFData end
        else if (TextUtils.equals(tdxFuncName, "tdxGMCertHostInit")) {      //初始资源获取方式
//            如果tmp为null码，则用默认的
            {
                // Guarantees a non-null account object even if tdxGMSetCurSKFData was never
                // called, so the null checks in later functions pass; the object carries only Mi
                // and isCurSKFDataSetFlag stays false.
                TdxSKFInfo tmpInfo = TdxDemoUtil.getSkfInfoDemo();
                if (tmpInfo == null) {
                    tmpInfo = new TdxSKFInfo();
                    tmpInfo.setMi(";;;;;;;;;;;;;;;;;;;;;" + Build.MODEL.replace(" ", "") + ";");
                    TdxDemoUtil.setSkfInfoDemo(tmpInfo);
                }
            }

            {
                // A non-zero handle means initialisation already happened; only the site address
                // is updated and the existing handle is reported as a decimal string with code 0.
                if (TdxCurlSDK.getSingleInstance().getHandleSKFHost() != 0) {//已经初始化过
                    // The listener fires when a site has been found, so "#ProcessED#" is returned
                    // before the page receives its answer.
                    TdxGetCertSiteUtil.getInstance().getZzInfo(new TdxGetCertSiteUtil.OnGetValidZzListener() {
                        @Override
                        public void onGetValidZzinfo(TdxSpeedTest.TdxZzInfo tdxZzInfo) {
                            if (tdxZzInfo != null) {
                                TdxCurlSDK.getSingleInstance().tdxGMCertUpdateSiteInfo(
                                        TdxCurlSDK.getSingleInstance().getHandleSKFHost(),
                                        tdxZzInfo.getIp(), tdxZzInfo.getPort());
                            }
                            if (callBackListener != null) {
                                callBackListener.onCallBackListener(
                                        tdxPageID, tdxFuncName, tdxCallBack, 0,
                                        TdxCurlSDK.getSingleInstance().getHandleSKFHost() + "", "");
                            }
                        }
                    });
                    return "#ProcessED#";
                } else {
                    try {
                        // The GUID comes from the root view's reply to a JSON request message and
                        // names the per-user SDK directory below.
                        tdxCallBackMsg callBackMsg = new tdxCallBackMsg("tdxGetGUIDStr");
                        String strGUID = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(callBackMsg.GetMsgString());
//                初始化cafiles
                        new JSONObject(jsParam);
                        String dirPath = tdxAppFuncs.getInstance().GetUserDataPath() + "/" + strGUID;
                        File file = new File(dirPath);
                        // The mkdirs result is not checked; initSdk receives the path either way.
                        if (!file.exists()) {//如果文件夹不存在
                            file.mkdirs();//创建文件夹
                        }
                        // The path handed to initSdk never ends with a slash.
                        if (dirPath.endsWith("/")) {
                            dirPath = dirPath.substring(0, dirPath.length() - 1);
                        }

                        // Certificate file path is relative, "cafiles/" followed by the helper's
                        // configured file name.
                        String certFileName = String.format("cafiles/%s", TdxCertHelpUtil.getInstance().getCertFile());
                        TdxCurlSDK.getSingleInstance().
                                initSdk(mContext, dirPath, certFileName);
                        // Option map passed to the native host init; HOST and HOSTPORT are present
                        // only when a default site is known, the other four keys are always set.
                        HashMap<String, String> mapTdxParam = new HashMap<String, String>();
                        //初始化证书
                        TdxSpeedTest.TdxZzInfo tdxZzInfo = TdxGetCertSiteUtil.getInstance().getDefaultZzInfo();
                        if (tdxZzInfo != null) {
                            mapTdxParam.put("HOST", tdxZzInfo.getIp());
                            mapTdxParam.put("HOSTPORT", tdxZzInfo.getPort() + "");
                        }
                        mapTdxParam.put("LOGLEVEL", TdxCertHelpUtil.getInstance().getCertLogLevel() + "");
                        mapTdxParam.put("KEYFLAG", TdxCertHelpUtil.getInstance().getCertKeyFlag());
                        mapTdxParam.put("GUID", strGUID);
                        mapTdxParam.put("DEV", TdxCertHelpUtil.getInstance().getCertDev());
                        // Zero signals failure; a non-zero value is the handle later read back
                        // through getHandleSKFHost.
                        final long SKFHostHandler = TdxCurlSDK.getSingleInstance().tdxGMCertHostInit(mapTdxParam);
                        // The handle is captured as a final local so the asynchronous listener
                        // reports the same value it updated the site for.
                        if (SKFHostHandler != 0) {
                            TdxGetCertSiteUtil.getInstance().getZzInfo(new TdxGetCertSiteUtil.OnGetValidZzListener() {
                                @Override
                                public void onGetValidZzinfo(TdxSpeedTest.TdxZzInfo tdxZzInfo) {
                                    if (tdxZzInfo != null) {
                                        TdxCurlSDK.getSingleInstance().tdxGMCertUpdateSiteInfo(
                                                SKFHostHandler,
                                                tdxZzInfo.getIp(), tdxZzInfo.getPort());
                                    }
                                    if (callBackListener != null) {
                                        callBackListener.onCallBackListener(
                                                tdxPageID, tdxFuncName, tdxCallBack, 0,
                                                SKFHostHandler + "", "");
                                    }
                                }
                            });
                        } else {
                            if (callBackListener != null) {
                                callBackListener.onCallBackListener(
                                        tdxPageID, tdxFuncName, tdxCallBack, 0,
                                        SKFHostHandler + "", "");
                            }
                        }
                        return "#ProcessED#";
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (callBackListener != null) {
                            callBackListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "初始化SDK失败", "");
                        }
                        return "#ProcessED#";
                    }
                }
            }

        } else if (TextUtils.equals(tdxFuncName, "tdxGMCertGetInfo")) {  //获取证书信息
            // Requires a host handle; without one the page is told to initialise first.
            if (TdxCurlSDK.getSingleInstance().getHandleSKFHost() == 0) {
                if (callBackListener != null) {
                    callBackListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "请先初始化商密环境", "");
                }
                return "#ProcessED#";
            }
            try {
                JSONObject jsonTdxParam = new JSONObject(jsParam);
                String containerName = TdxCertHelpUtil.getInstance().getContnainerNameFromJsonParam(jsonTdxParam);
                JTdxBufferUtil jTdxBufferUtil = new JTdxBufferUtil();
                // Success returns the certificate text with code 0; failure returns code -2 with
                // whatever the SDK left in the buffer.
                if (TdxCurlSDK.getSingleInstance().tdxGMCertGetInfo(
                        TdxCurlSDK.getSingleInstance().getHandleSKFHost(),
                        containerName, jTdxBufferUtil)) {
                    tdxStaticFuns.moduleWebcallCallBack(callBackListener, tdxPageID, tdxFuncName, tdxCallBack, 0, jTdxBufferUtil.getBuffer(), "");
                } else {
                    tdxStaticFuns.moduleWebcallCallBack(callBackListener, tdxPageID, tdxFuncName, tdxCallBack, -2, jTdxBufferUtil.getBuffer(), "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                tdxStaticFuns.moduleWebcallCallBack(callBackListener, tdxPageID, tdxFuncName, tdxCallBack, -1, "参数错误", "");
            }
            return "#ProcessED#";
        } else if (TextUtils.equals(tdxFuncName, "tdxGMCertCreate")) { //异步方式申请证书
            // Requests a new certificate for the current account on a background task.
            if (TdxDemoUtil.getSkfInfoDemo() == null) {
                if (callBackListener != null) {
                    callBackListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "请先设置当前账号", "");
                }
                return "#ProcessED#";
            }
            try {
                JSONObject jsonTdxParam = new JSONObject(jsParam);
                String containerName = TdxCertHelpUtil.getInstance().getContnainerNameFromJsonParam(jsonTdxParam);
                // getString throws when InputMm is missing, which lands in the catch that reports
                // "账号错误".
                String inputmm = tdxStaticFuns.ProcessWeexPWDKEY(jsonTdxParam.getString("InputMm"));
                String inputPins = "";
                // With UseDefaultPin > 0 the stored default PIN is used and the account is
                // recorded as a default-PIN account; if that yields nothing, the PIN comes from
                // InputPin and the default-PIN record is removed.
                int useDefaultpins = jsonTdxParam.optInt("UseDefaultPin", 0);
                if (useDefaultpins > 0) {
                    inputPins = TdxCertHelpUtil.getInstance().getDefaultPinFromAccInfo(containerName);
                    TdxCertHelpUtil.getInstance().recordDefaultPinAccInfo(containerName);
                }
                if (TextUtils.isEmpty(inputPins)) {
                    inputPins = tdxStaticFuns.ProcessWeexPWDKEY(jsonTdxParam.optString("InputPin"));
                    TdxCertHelpUtil.getInstance().removeDefaultPinAccInfo(containerName);
                }
                // Container name, password and PIN must all be non-empty before anything is
                // written to the account object.
                if (TextUtils.isEmpty(containerName) || TextUtils.isEmpty(inputmm)
                        || TextUtils.isEmpty(inputPins)) {
                    if (callBackListener != null) {
                        callBackListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "参数错误", "");
                    }
                    return "#ProcessED#";
                }
                // Format check applies only to a PIN the caller typed, never to a stored default
                // one.
                if (useDefaultpins == 0 && !checkAccountMark(inputPins)) {
                    if (callBackListener != null) {
                        callBackListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "PIN码只能是8至12数字或者字母", "");
                    }
                    return "#ProcessED#";
                }
                // PIN and password are written into the shared account object that
                // GMCertCreateTask captured reads on its background thread.
                tdxGMCertClose();
                TdxDemoUtil.getSkfInfoDemo().setPwd(inputmm);
                TdxDemoUtil.getSkfInfoDemo().setPin(inputPins);
                // true selects the create path in the task; the result reaches the page only from
                // onPostExecute.
                new GMCertCreateTask(true, tdxFuncName, tdxPageID, tdxCallBack, callBackListener).execute();
                return "#ProcessED#";
            } catch (JSONException e) {
                e.printStackTrace();
                if (callBackListener != null) {
                    callBackListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "账号错误", "");
                }
            }
            return "#ProcessED#";
        } else if (TextUtils.equals(tdxFuncName, "tdxGMCertOpen")) {//异步方式打开证书
            if (TdxDemoUtil.getSkfInfoDemo() == null) {
                if (callBackListener != null) {
                    callBackListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "请先设置当前账号", "");
                }
                return "#ProcessED#";
            }
            try {
                JSONObject jsonTdxParam = new JSONObject(jsParam);
                String containerName = TdxCertHelpUtil.getInstance().getContnainerNameFromJsonParam(jsonTdxParam);
                String inputPins = "";
                if (TdxCertHelpUtil.getInstance().isUseDefaultPin(containerName)) {
                    inputPins = TdxCertHelpUtil.getInstance().getDefaultPinFromAccInfo(containerName);
                }
                if (TextUtils.isEmpty(inputPins)) {
                    inputPins = tdxStaticFuns.ProcessWeexPWDKEY(jsonTdxParam.optString("InputPin"));
                }
                // Unlike create, no password is needed, only a container name and a PIN.
                if (TextUtils.isEmpty(containerName) || TextUtils.isEmpty(inputPins)) {
                    if (callBackListener != null) {
                        callBackListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "参数错误", "");
                    }
                    return "#ProcessED#";
                }

                tdxGMCertClose();
                TdxDemoUtil.getSkfInfoDemo().setPin(inputPins);

                new GMCertCreateTask(false, tdxFuncName, tdxPageID, tdxCallBack, callBackListener).execute();
                return "#ProcessED#";
            } catch (JSONException e) {
                e.printStackTrace();
                if (callBackListener != null) {
                    callBackListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "账号错误", "");
                }
            }

            return "#ProcessED#";
        } else if (TextUtils.equals(tdxFuncName, "tdxGMCertOpenOrCreate")) {//异步方式打开/申请证书
            if (TdxDemoUtil.getSkfInfoDemo() == null) {
                if (callBackListener != null) {
                    callBackListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "请先设置当前账号", "");
                }
                return "#ProcessED#";
            }
            try {
                JSONObject jsonTdxParam = new JSONObject(jsParam);
                String containerName = TdxCertHelpUtil.getInstance().getContnainerNameFromJsonParam(jsonTdxParam);
                // Opens only when a certificate exists for the account's container and both that
                // container and the requested one use a default PIN; any other case falls through
                // to create.
                if (TdxCurlSDK.getSingleInstance().tdxGMCertIsExist(TdxCurlSDK.getSingleInstance().getHandleSKFHost(), TdxDemoUtil.getSkfInfoDemo().getContainerName())
                        && TdxCertHelpUtil.getInstance().isUseDefaultPin(TdxDemoUtil.getSkfInfoDemo().getContainerName()) && TdxCertHelpUtil.getInstance().isUseDefaultPin(containerName)) {
                    tdxSetModuleWebCall(context, "tdxGMCertOpen", jsParam, tdxCallBack, tdxPageID, callBackListener);
                    return "#ProcessED#";
                }
                // Forces the create call onto the stored default PIN; InputMm must still be
                // present in jsParam or create reports "账号错误".
                jsonTdxParam.put("UseDefaultPin", 1);
                tdxSetModuleWebCall(context, "tdxGMCertCreate", jsonTdxParam.toString(), tdxCallBack, tdxPageID, callBackListener);
                return "#ProcessED#";
            } catch (JSONException e) {
                e.printStackTrace();
                if (callBackListener != null) {
                    callBackListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "账号错误", "");
                }
            }

            return "#ProcessED#";
        } else if (TextUtils.equals(tdxFuncName, "tdxGMCertClose")) {    //关闭证书
            if (TdxDemoUtil.getSkfInfoDemo() == null
                    || TdxDemoUtil.getSkfInfoDemo().getHandleContainer() == 0) {
                if (callBackListener != null) {
                    callBackListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "请先设置当前账号或者当前未打开证书", "");
                }
                return "#ProcessED#";
            }
            tdxGMCertClose();
            if (callBackListener != null) {
                callBackListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "关闭成功", "");
            }
            return "#ProcessED#";

        } else if (TextUtils.equals(tdxFuncName, "tdxGMCertDelLocal")) {    //删除本地证书
            if (TdxDemoUtil.getSkfInfoDemo() == null) {
                tdxStaticFuns.moduleWebcallCallBack(callBackListener, tdxPageID, tdxFuncName, tdxCallBack, -1, "请先设置当前账号", "");
                return "#ProcessED#";
            }
            try {
                JSONObject jsonTdxParam = new JSONObject(jsParam);
                String containerName = TdxCertHelpUtil.getInstance().getContnainerNameFromJsonParam(jsonTdxParam);
                // The requested container name is only checked for emptiness; the existence test
                // and deletion both use the account object's container name and stored PIN.
                if (TextUtils.isEmpty(containerName)) {
                    tdxStaticFuns.moduleWebcallCallBack(callBackListener, tdxPageID, tdxFuncName, tdxCallBack, -1, "参数错误", "");
                    return "#ProcessED#";
                }
                // A missing certificate counts as already deleted and is reported as success.
                if (!TdxCurlSDK.getSingleInstance().tdxGMCertIsExist(
                        TdxCurlSDK.getSingleInstance().getHandleSKFHost(), TdxDemoUtil.getSkfInfoDemo().getContainerName())) {
                    tdxStaticFuns.moduleWebcallCallBack(callBackListener, tdxPageID, tdxFuncName, tdxCallBack, 0, "删除成功", "");
                    return "#ProcessED#";
                }
                int nRet = TdxCurlSDK.getSingleInstance().tdxGMCertDelete(
                        TdxCurlSDK.getSingleInstance().getHandleSKFHost(),
                        TdxDemoUtil.getSkfInfoDemo().getContainerName(), TdxDemoUtil.getSkfInfoDemo().getPin());
                // Any non-zero SDK result, like a JSON error, falls through to the single "操作失败"
                // callback.
                if (nRet == 0) {
                    tdxStaticFuns.moduleWebcallCallBack(callBackListener, tdxPageID, tdxFuncName, tdxCallBack, 0, "删除成功", "");
                    return "#ProcessED#";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            tdxStaticFuns.moduleWebcallCallBack(callBackListener, tdxPageID, tdxFuncName, tdxCallBack, -1, "操作失败", "");
            return "#ProcessED#";
        } else if (TextUtils.equals(tdxFuncName, "tdxGMCertDelCert")) {    //删除证书
            if (TdxDemoUtil.getSkfInfoDemo() == null) {
                tdxStaticFuns.moduleWebcallCallBack(callBackListener, tdxPageID, tdxFuncName, tdxCallBack, -1, "请先设置当前账号", "");
                return "#ProcessED#";
            }
            try {
                JSONObject jsonObject = new JSONObject(jsParam);
                String strKeyid = jsonObject.getString("keyid");
                String strDevid = jsonObject.getString("devid");
                String strData = jsonObject.getString("data");
                TdxCertInfo tdxCertInfo = new TdxCertInfo(strDevid, strKeyid, strData);
                new GMCertDelCertTask(tdxCertInfo, tdxFuncName, tdxPageID, tdxCallBack, callBackListener).execute();
                return "#ProcessED#";
            } catch (JSONException e) {
                e.printStackTrace();
            }
            tdxStaticFuns.moduleWebcallCallBack(callBackListener, tdxPageID, tdxFuncName, tdxCallBack, -1, "删除证书失败", "");
            return "#ProcessED#";
        } else if (TextUtils.equals(tdxFuncName, "tdxGMCertRenew")) {    //证书续期
            if (TdxDemoUtil.getSkfInfoDemo() == null) {
                tdxStaticFuns.moduleWebcallCallBack(callBackListener, tdxPageID, tdxFuncName, tdxCallBack, -1, "请先设置当前账号", "");
                return "#ProcessED#";
            }
            try {
                JSONObject jsonObject = new JSONObject(jsParam);
                String inputPins = "";
                if (TdxCertHelpUtil.getInstance().isUseDefaultPin(TdxDemoUtil.getSkfInfoDemo().getContainerName())) {
                    inputPins = TdxCertHelpUtil.getInstance().getDefaultPinFromAccInfo(TdxDemoUtil.getSkfInfoDemo().getContainerName());
                }
                if (TextUtils.isEmpty(inputPins)) {
                    inputPins = tdxStaticFuns.ProcessWeexPWDKEY(jsonObject.optString("InputPin"));
                }
                // Read after the PIN, so a missing InputMm throws and ends with "续约证书失败" even when
                // a PIN was found.
                String inputmm = tdxStaticFuns.ProcessWeexPWDKEY(jsonObject.getString("InputMm"));
                if (TextUtils.isEmpty(inputPins) || TextUtils.isEmpty(inputmm)) {
                    tdxStaticFuns.moduleWebcallCallBack(callBackListener, tdxPageID, tdxFuncName, tdxCallBack, -1, "参数错误", "");
                    return "#ProcessED#";
                }
                TdxDemoUtil.getSkfInfoDemo().setPwd(inputmm);
                TdxDemoUtil.getSkfInfoDemo().setPin(inputPins);
                // Passes no certificate info; the task relies on the helper's renewCert alone.
                new GMCertRenewTask(null, tdxFuncName, tdxPageID, tdxCallBack, callBackListener).execute();
                return "#ProcessED#";
            } catch (JSONException e) {
                e.printStackTrace();
            }
            tdxStaticFuns.moduleWebcallCallBack(callBackListener, tdxPageID, tdxFuncName, tdxCallBack, -1, "续约证书失败", "");
            return "#ProcessED#";
        } else if (TextUtils.equals(tdxFuncName, "tdxGetCertInfos")) {    //获取证书列表（已初始化方式）
            if (TdxDemoUtil.getSkfInfoDemo() == null) {
                tdxStaticFuns.moduleWebcallCallBack(callBackListener, tdxPageID, tdxFuncName, tdxCallBack, -1, "请先设置当前账号", "");
                return "#ProcessED#";
            }
            try {
                JSONObject jsonTdxParam = new JSONObject(jsParam);
                String containerName = TdxCertHelpUtil.getInstance().getContnainerNameFromJsonParam(jsonTdxParam);
                String inputmm = tdxStaticFuns.ProcessWeexPWDKEY(jsonTdxParam.getString("InputMm"));
                if (TextUtils.isEmpty(containerName) || TextUtils.isEmpty(inputmm)) {
                    if (callBackListener != null) {
                        callBackListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "参数错误", "");
                    }
                    return "#ProcessED#";
                }
                TdxDemoUtil.getSkfInfoDemo().setPwd(inputmm);
                // A JSON error only logs; in that case the listener is never called.
                new GMCertGetCertInfoTask(tdxFuncName, tdxPageID, tdxCallBack, callBackListener).execute();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "#ProcessED#";
        } else if (TextUtils.equals(tdxFuncName, "tdxGMCertIsExist")) {//判断是否有证书
            if (TdxCurlSDK.getSingleInstance().getHandleSKFHost() == 0) {
                tdxStaticFuns.moduleWebcallCallBack(callBackListener, tdxPageID, tdxFuncName, tdxCallBack, -1, "请先初始化", "");
                return "#ProcessED#";
            }
            try {
                JSONObject jsonTdxParam = new JSONObject(jsParam);
                String containerName = TdxCertHelpUtil.getInstance().getContnainerNameFromJsonParam(jsonTdxParam);
                if (TdxCurlSDK.getSingleInstance().tdxGMCertIsExist(
                        TdxCurlSDK.getSingleInstance().getHandleSKFHost(), containerName)) {
                    tdxStaticFuns.moduleWebcallCallBack(callBackListener, tdxPageID, tdxFuncName, tdxCallBack, 0, "1", "");
                    return "#ProcessED#";
                }
                tdxStaticFuns.moduleWebcallCallBack(callBackListener, tdxPageID, tdxFuncName, tdxCallBack, 0, "0", "");
            } catch (JSONException e) {
                e.printStackTrace();
                tdxStaticFuns.moduleWebcallCallBack(callBackListener, tdxPageID, tdxFuncName, tdxCallBack, -1, "参数错误", "");
            }
            return "#ProcessED#";
        } else if (TextUtils.equals(tdxFuncName, "tdxGetGuomiGUID")) { //获取TDX-GUID
            // Same root-view GUID request as host init, returned directly to the page.
            tdxCallBackMsg callBackMsg = new tdxCallBackMsg("tdxGetGUIDStr");
            tdxStaticFuns.moduleWebcallCallBack(callBackListener, tdxPageID, tdxFuncName, tdxCallBack, 0, tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(callBackMsg.GetMsgString()), "");
            return "#ProcessED#";
        } else if (TextUtils.equals(tdxFuncName, "tdxIsCurAccUseDefaultPin")) {//判断当前账号是否使用默认PIN码
            if (TdxDemoUtil.getSkfInfoDemo() == null) {
                tdxStaticFuns.moduleWebcallCallBack(callBackListener, tdxPageID, tdxFuncName, tdxCallBack, -1, "请先设置当前账号", "");
                return "#ProcessED#";
            }
            // Looks up the account object's container, not a container from jsParam, which is
            // ignored here.
            if (TdxCertHelpUtil.getInstance().isUseDefaultPin(
                    TdxDemoUtil.getSkfInfoDemo().getContainerName())) {
                tdxStaticFuns.moduleWebcallCallBack(callBackListener, tdxPageID, tdxFuncName, tdxCallBack, 0, "1", "");
            } else {
                tdxStaticFuns.moduleWebcallCallBack(callBackListener, tdxPageID, tdxFuncName, tdxCallBack, 0, "0", "");

            }
            return "#ProcessED#";
        } else if (TextUtils.equals(tdxFuncName, "tdxIsUseDefaultPin")) {// 判断应用层是否开启指定账号登录保存默认PIN码的功能
            // The flag's string form, "true" or "false", is sent as the message.
            tdxStaticFuns.moduleWebcallCallBack(callBackListener, tdxPageID, tdxFuncName, tdxCallBack, 0,
                    tdxProcessJy.getInstance().getUseGuomiDefaultPinFlag() + "", "");
            return "#ProcessED#";
        }else if (TextUtils.equals(tdxFuncName, "tdxGuomiHttp")){//国密方式发送HTTP请求
            try {
                JSONObject jsonTdxParam = new JSONObject(jsParam);
                String url = jsonTdxParam.optString("url", "");
                String type = jsonTdxParam.optString("type", "");
                String data = jsonTdxParam.optString("data", "");
                String header = jsonTdxParam.optString("header", "");
                // header and requestSetTimeout are read, but only the fixed 10-second connect
                // timeout and one fixed header reach the request.
                String requestSetTimeout = jsonTdxParam.optString("requestSetTimeout", "");
                if (TextUtils.equals(type, "POST")) {
                    //生成okhttp对象
                    OkHttpClient client=new OkHttpClient.Builder()
                            .addInterceptor(new TdxOKHttpInterceptor(TdxDemoUtil.getSkfInfoDemo()))
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .build();
                    // data is Base64 text whose decoded bytes are then URL-decoded, e.g.
                    // "YSUyMGI=" decodes to "a%20b" and then to "a b"; a '+' would also become a
                    // space.
                    byte[] bytes = Base64.decode(data, Base64.DEFAULT);
                    RequestBody body = RequestBody.create(null, URLDecoder.decode(new String(bytes)).getBytes());
//                    okhttp请求对象
                    Request request=new Request.Builder()
                            .url(url)
                            .post(body)
                            .addHeader("TDXSSLTYPE","GUOMI")    //统一使用GUOMI做标记
                            .build();
                    Call call=client.newCall(request);
                    // Asynchronous; both callbacks run on an OkHttp thread and post to the app
                    // handler so the listener is invoked there.
                    call.enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e("zzy","error");
                            e.toString();
                            tdxAppFuncs.getInstance().GetHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callBackListener != null) {
                                        // Network failures give code -1 with a fixed message; the
                                        // exception text is not forwarded.
                                        callBackListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "请求数据异常", "");
                                    }
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // The body is read on the OkHttp thread before posting, so only the
                            // resulting string crosses to the handler thread.
                            String tmp = TdxDemoUtil.getResponseBody(response);
                            Log.d("zzy","response: "+tmp);
                            tdxAppFuncs.getInstance().GetHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callBackListener != null) {
                                        // Success passes the body with code 0 and "tdxGetZjllList"
                                        // as the extra argument.
                                        callBackListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, tmp, "tdxGetZjllList");
                                    }
                                }
                            });

                        }
                    });
                    return "#ProcessED#";
                }
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "#NoProcess#";
    }

    @Override
    public Object QueryModuleInterface() {
        // Offers no interface object to the core.
        return null;
    }

    /**
     * Creates (bCreateFlag true) or opens a certificate off the main thread and reports through
     * the listener in onPostExecute.
     */
    private class GMCertCreateTask extends AsyncTask<Void, Long, Long> {
        /**
         * Captured when the task is constructed, after the dispatch code has written PIN and
         * password, so later replacements of the account object do not affect this run.
         */
        private TdxSKFInfo skfInfoDemo = TdxDemoUtil.getSkfInfoDemo();
        /**
         * Receives the SDK's error code and message on failure; read only on the error path of
         * onPostExecute.
         */
        JTdxBufferUtil jTdxBufferUtil = new JTdxBufferUtil();
        private tdxModeuleWebCallListener listener;
        String tdxFuncName, tdxPageId, tdxCallBack;
        boolean bCreateFlag, bDelCertFlag;//创建状态

        public GMCertCreateTask(boolean bCreateFlag, String tdxFuncName, String tdxPageId, String tdxCallBack, tdxModeuleWebCallListener listener) {
            isInGMCertCreatingFlag = true;
            this.listener = listener;
            this.tdxFuncName = tdxFuncName;
            this.tdxPageId = tdxPageId;
            this.tdxCallBack = tdxCallBack;
            this.bCreateFlag = bCreateFlag;
            bDelCertFlag = false;
        }

        @Override
        protected Long doInBackground(Void... params) {
            // Zero means failure throughout, including when no account object was captured.
            Long handleContainer = 0L;
            if (skfInfoDemo == null) return handleContainer;
            if (bCreateFlag) {//申请证书
                handleContainer = TdxCurlSDK.getSingleInstance().tdxGMCertCreatewithdelete(
                        TdxCurlSDK.getSingleInstance().getHandleSKFHost(),
                        skfInfoDemo.getContainerName(),
                        skfInfoDemo.getPin(),
                        skfInfoDemo, jTdxBufferUtil);
            } else if (TdxCurlSDK.getSingleInstance().tdxGMCertIsExist(
                    TdxCurlSDK.getSingleInstance().getHandleSKFHost(), skfInfoDemo.getContainerName())) {
                handleContainer = TdxCurlSDK.getSingleInstance().tdxGMCertOpen(
                        TdxCurlSDK.getSingleInstance().getHandleSKFHost(),
                        skfInfoDemo.getContainerName(),
                        skfInfoDemo.getPin(), skfInfoDemo, jTdxBufferUtil);
            }
            return handleContainer;
        }

        @Override
        protected void onPostExecute(Long handleContainer) {
            super.onPostExecute(handleContainer);
            // A non-zero handle is stored on the account, which is what tdxGMCertClose's
            // precondition checks, then the certificate text is sent with code 0.
            if (handleContainer != 0) {
                skfInfoDemo.setHandleContainer(handleContainer);
                JTdxBufferUtil tdxBufferUtil = new JTdxBufferUtil();
                if (TdxCurlSDK.getSingleInstance().tdxGMCertGetInfo(
                        TdxCurlSDK.getSingleInstance().getHandleSKFHost(),
                        skfInfoDemo.getContainerName(), tdxBufferUtil)) {
                    String buffer = tdxBufferUtil.getBuffer();
                    if (listener != null) {
                        listener.onCallBackListener(tdxPageId, tdxFuncName, tdxCallBack, 0, buffer, "");
                    }
                } else {
                    String msg = tdxBufferUtil.getBuffer();
                    if (listener != null) {
                        listener.onCallBackListener(tdxPageId, tdxFuncName, tdxCallBack, -1, "获取证书信息失败", "");
                    }
                }
            } else if (bDelCertFlag) {
                if (listener != null) {
                    listener.onCallBackListener(tdxPageId, tdxFuncName, tdxCallBack, -2, "删除证书失败", "");
                }
            } else {
                // Bit 0x200000 is cleared from the SDK code before reporting, e.g. 0x200005
                // becomes 5, and the result is cast to int for the listener.
                long errorCode = jTdxBufferUtil.getRet();
                errorCode = errorCode & (~0x200000L);
                String msg = jTdxBufferUtil.getBuffer();
                if (bCreateFlag) {//申请证书
                    if (listener != null) {
                        listener.onCallBackListener(tdxPageId, tdxFuncName, tdxCallBack, (int) errorCode, msg, "");
                    }
                } else {//打开证书
                    // Except for that one code, the buffer is expected to be JSON with RETRYCOUNT
                    // and is replaced by a retry message; if it is not JSON, the raw buffer is
                    // sent unchanged.
                    if (errorCode != 167772197L) {
                        try {
                            JSONObject jsonObject = new JSONObject(msg);
                            int retCount = jsonObject.getInt("RETRYCOUNT");
                            msg = String.format("您输入的PIN码错误，剩余尝试次数：%d，请重新输入；若忘记PIN码，请重新申请", retCount);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        msg = "PIN错误次数过多已被锁死,请尝试注销后重新申请";
                    }
                    if (listener != null) {
                        listener.onCallBackListener(tdxPageId, tdxFuncName, tdxCallBack, (int) errorCode, msg, "");
                    }
                }
            }
            // Reset on every outcome, after the listener has been called.
            isInGMCertCreatingFlag = false;
        }
    }

    /**
     * Runs the helper's certificate renewal off the main thread; a non-empty result is sent back
     * with code 0, anything else as "续期失败".
     */
    private class GMCertRenewTask extends AsyncTask<Void, Integer, Integer> {
        private TdxSKFInfo skfInfoDemo = TdxDemoUtil.getSkfInfoDemo();
        JTdxBufferUtil jTdxBufferUtil = new JTdxBufferUtil();
        private tdxModeuleWebCallListener listener;
        String tdxFuncName, tdxPageId, tdxCallBack, strNewCertInfo;
        TdxCertInfo tdxCertInfo;

        public GMCertRenewTask(TdxCertInfo tdxCertInfo, String tdxFuncName, String tdxPageId, String tdxCallBack, tdxModeuleWebCallListener listener) {
            isInGMCertCreatingFlag = true;
            this.listener = listener;
            this.tdxFuncName = tdxFuncName;
            this.tdxPageId = tdxPageId;
            this.tdxCallBack = tdxCallBack;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The renewed certificate text is stashed in a field because doInBackground can only
            // return the status code.
            String strRenewCert = TdxCertHelpUtil.getInstance().renewCert();
            if (!TextUtils.isEmpty(strRenewCert)) {
                strNewCertInfo = strRenewCert;
                return 1;
            }
            return -2;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // doInBackground returns only 1 or -2, so -2 lands in the default branch.
            switch (result) {
                case -1:
                    tdxStaticFuns.moduleWebcallCallBack(listener, tdxPageId, tdxFuncName, tdxCallBack, -1, "删除证书失败", "");
                    break;
                case 1:
                    tdxStaticFuns.moduleWebcallCallBack(listener, tdxPageId, tdxFuncName, tdxCallBack, 0, strNewCertInfo, "");
                    break;
                default:
                    tdxStaticFuns.moduleWebcallCallBack(listener, tdxPageId, tdxFuncName, tdxCallBack, -1, "续期失败", "");
            }
        }
    }

    /**
     * Deletes the given certificate through the helper off the main thread and reports "删除成功" or
     * "删除证书失败".
     */
    private class GMCertDelCertTask extends AsyncTask<Void, Integer, Integer> {
        private TdxSKFInfo skfInfoDemo = TdxDemoUtil.getSkfInfoDemo();
        JTdxBufferUtil jTdxBufferUtil = new JTdxBufferUtil();
        private tdxModeuleWebCallListener listener;
        String tdxFuncName, tdxPageId, tdxCallBack, strNewCertInfo;
        TdxCertInfo tdxCertInfo;

        public GMCertDelCertTask(TdxCertInfo tdxCertInfo, String tdxFuncName, String tdxPageId, String tdxCallBack, tdxModeuleWebCallListener listener) {
            isInGMCertCreatingFlag = true;
            this.listener = listener;
            this.tdxFuncName = tdxFuncName;
            this.tdxPageId = tdxPageId;
            this.tdxCallBack = tdxCallBack;
            this.tdxCertInfo = tdxCertInfo;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Any false from the helper maps to -1, and every non-1 result is reported as a
            // failure.
            if (!TdxCertHelpUtil.getInstance().delCert(tdxCertInfo)) {
                return -1;
            }
            return 1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result != 1) {
                tdxStaticFuns.moduleWebcallCallBack(listener, tdxPageId, tdxFuncName, tdxCallBack, -1, "删除证书失败", "");
            } else {
                tdxStaticFuns.moduleWebcallCallBack(listener, tdxPageId, tdxFuncName, tdxCallBack, 0, "删除成功", "");
            }
        }
    }

    private void tdxGMCertClose() {
    }

    /**
     * True only when the whole string is one or more ASCII letters or digits, e.g. "abc12345"
     * passes, "abc-123" and "" fail; length is not checked.
     */
    private boolean checkAccountMark(String retString) {
        Pattern p = Pattern.compile("^[a-zA-Z0-9]+$");
        Matcher m = p.matcher(retString);
        return m.matches();

    }

    /**
     * Queries the certificate list for the current account; a null result means the query itself
     * failed.
     */
    private class GMCertGetCertInfoTask extends AsyncTask<Void, tdxT2EEReuslt, tdxT2EEReuslt> {
        private TdxSKFInfo skfInfoDemo = TdxDemoUtil.getSkfInfoDemo();
        JTdxBufferUtil jTdxBufferUtil = new JTdxBufferUtil();
        private tdxModeuleWebCallListener listener;
        String tdxFuncName, tdxPageId, tdxCallBack;
        /**
         * Separate buffer created in the constructor; it is the one passed to the query and read
         * again in onPostExecute.
         */
        JTdxBufferUtil tdxBufferUtil;

        public GMCertGetCertInfoTask(String tdxFuncName, String tdxPageId, String tdxCallBack, tdxModeuleWebCallListener listener) {
            isInGMCertCreatingFlag = true;
            this.listener = listener;
            this.tdxFuncName = tdxFuncName;
            this.tdxPageId = tdxPageId;
            this.tdxCallBack = tdxCallBack;
            this.tdxBufferUtil = new JTdxBufferUtil();
        }

        @Override
        protected tdxT2EEReuslt doInBackground(Void... params) {
            // Reads the account object at run time rather than the one captured at construction.
            if (TdxCurlSDK.getSingleInstance().tdxGMCertQuery(TdxCurlSDK.getSingleInstance().getHandleSKFHost(), TdxDemoUtil.getSkfInfoDemo(), tdxBufferUtil)) {
                // A zero SDK code means the buffer holds a result to parse; any other code is
                // wrapped as an error with the buffer as its message.
                if (tdxBufferUtil.getRet() == 0) {
                    return TdxUtil.ProecessT2EEResult(tdxBufferUtil.getBuffer());
                } else {
                    tdxT2EEReuslt t2EEReuslt = new tdxT2EEReuslt();
                    t2EEReuslt.mErrorCode = (int) tdxBufferUtil.getRet();
                    t2EEReuslt.mErrorInfo = tdxBufferUtil.getBuffer();
                    return t2EEReuslt;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(tdxT2EEReuslt t2EEReuslt) {
            super.onPostExecute(t2EEReuslt);
            if (t2EEReuslt != null) {
                if (t2EEReuslt.mErrorCode == 0) {
                    // On success the raw buffer, not the parsed result, is sent with the
                    // "__@tdxH5RawResult" marker as the extra argument.
                    tdxStaticFuns.moduleWebcallCallBack(listener, tdxPageId, tdxFuncName, tdxCallBack, 0, tdxBufferUtil.getBuffer(), "__@tdxH5RawResult");
                } else {
                    tdxStaticFuns.moduleWebcallCallBack(listener, tdxPageId, tdxFuncName, tdxCallBack, t2EEReuslt.mErrorCode, t2EEReuslt.mErrorInfo, "");
                }
            } else {
                // Query failure, as opposed to an SDK error code, is reported as -1 with a fixed
                // message.
                tdxStaticFuns.moduleWebcallCallBack(listener, tdxPageId, tdxFuncName, tdxCallBack, -1, "发送数据失败", "");
            }
        }
    }
}
