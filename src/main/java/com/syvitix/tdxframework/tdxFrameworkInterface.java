/*
 * Dispatches framework requests from native modules and web pages. tdxSetModuleActions answers
 * action names with "#ProcessED#", "#NoProcess#" or a value, and may report later through a
 * tdxActionResultListener. tdxSetModuleWebCall answers H5 function names through
 * onCallBackListener and passes unmatched names to the webcall interceptor chain. tdxModuleInit
 * must run first because it stores the app core, the push-message helper and the interceptor chain
 * that later branches dereference. The "CopyFileFinish" action then initialises the framework
 * once, creating the version controller and list click handler that later branches test or use.
 */
package com.syvitix.tdxframework;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import com.syvitix.Android.tdxPrivacyPolicyController;
import com.syvitix.Android.tdxVersionController;
import com.syvitix.AndroidCore.ITdxAppCoreInterface;
import com.syvitix.AndroidCore.RootViewFramework;
import com.syvitix.AndroidCore.UIViewManageReal;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxProcessJy;
import com.syvitix.AndroidCore.tdxRadioWebManager;
import com.syvitix.AndroidCore.tdxRegWebManager;
import com.syvitix.DialogView.tdxLoadingDialogSingle;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxSkinMan;
import com.syvitix.databaseutil.TdxLastingDBUtil;
import com.syvitix.javaControlV2.tdxZdyListViewClickProcess;
import com.syvitix.tdxUtil.StatusBarUtil;
import com.syvitix.tdxUtil.TdxFunctionUtil;
import com.syvitix.tdxUtil.TdxPopwindowUtil;
import com.syvitix.tdxUtil.TdxRunWebViewUtil;
import com.syvitix.tdxUtil.TdxWebcallInterceptorChain;
import com.syvitix.tdxUtil.tdxPushMsgProcessUtil;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxZcInterfaceUtil;
import java.util.Map;
import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;
import com.syvitix.Android.tdxGuideWebViewUtil;
import com.syvitix.Android.tdxMsgNoticeController;
import com.syvitix.AndroidCore.ITdxUIViewBase;
import com.syvitix.AndroidCore.JyFuncManage;
import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxFWRootView;
import com.syvitix.AndroidCore.tdxGrayActivityUtil;
import com.syvitix.AndroidCore.tdxIntentProcess;
import com.syvitix.AndroidCore.tdxMainActivity;
import com.syvitix.Control.CalendarReminderUtils;
import com.syvitix.Control.tdxXtSetting;
import com.syvitix.DialogView.JyPasswordDialog;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.javaControl.tdxImageButton;
import com.syvitix.javaControlV2.tdxSfShare;
import com.syvitix.tdxDialogUtil.tdxWebViewDialog;
import com.syvitix.tdxPermissions.tdxPerMissionFunction;
import com.syvitix.tdxPermissions.tdxPermissionListener;
import com.syvitix.tdxQsTrade.tdxQsTradeManager;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTxInterface.ITdxJsonCallBack;
import com.syvitix.tdxUtil.FileProvider8;
import com.syvitix.tdxUtil.PackagingImagePhoneUtil;
import com.syvitix.tdxUtil.RecordUtil;
import com.syvitix.tdxUtil.tdxBDRecordUtil;
import com.syvitix.tdxUtil.tdxCompressFileTask;
import com.syvitix.tdxUtil.tdxFileOp;
import com.syvitix.tdxUtil.tdxHttpUtil;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxUtil.tdxResultInfoUtil;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxUploadPic;
import com.syvitix.tdxUtil.tdxYhtTxCxUtil;
import com.syvitix.toolbar.UIBottomBar;
import com.syvitix.toolbar.UIPhoneBottomBarV3;
import com.syvitix.toolbar.UITopBar;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import tdx.com.tdxbdrecord.ui.MessageStatusRecogListener;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.provider.Settings;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;
import androidx.core.app.NotificationManagerCompat;
import com.alibaba.fastjson.JSON;
import com.syvitix.Android.tdxPrivacyPolicyDialog;
import com.syvitix.Android.tdxVersionUpdateMsgBox;
import com.syvitix.AndroidCore.ActivityStackUtil;
import com.syvitix.AndroidCore.App;
import com.syvitix.AndroidCore.ITdxZDInfoAsynInterface;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.Control.tdxWebView;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.DialogView.NaviAssistantUtils;
import com.syvitix.LittleApp.ITLittleAppInterface;
import com.syvitix.LittleApp.TdxCheckTapUrlUtil;
import com.syvitix.downloadutil.DownloadListener;
import com.syvitix.downloadutil.FileUtil;
import com.syvitix.downloadutil.TdxDownLoadUtil;
import com.syvitix.floatAdv.FloatAdvUtil;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.jsopfileutil.TdxJsOpFileUtil;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxJyInfo.tdxJyInfo;
import com.syvitix.tdxMsgZx.MsgServiceManager;
import com.syvitix.tdxTxInterface.ITdxHqRecCallBack;
import com.syvitix.tdxUtil.tdxKEY;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import com.syvitix.tdxUtil.tdxXwtjUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import java.util.List;
import android.content.res.Configuration;
import android.widget.EditText;
import com.syvitix.Android.tdxYhtGuideMsgBoxMgr;
import com.syvitix.AndroidCore.ITdxUIFrameworkIn;
import com.syvitix.AndroidCore.tdxMsgProcess;
import com.syvitix.AndroidCore.tdxProcessHqgg;
import com.syvitix.PadPart.UIPadLayoutManage;
import com.syvitix.PhonePart.UIPhoneLayoutManage;
import com.syvitix.View.UIAdvView;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements tdxModuleInterface. tdxAppFuncs reaches this instance through the name registered in
 * tdxModuleInit, and other modules reach its UI helper through QueryModuleInterface.
 */
public class tdxFrameworkInterface implements tdxModuleInterface {

    static {
        // Runs once when the class is loaded, before any instance exists. As a result
        // tdxAndroidCore already knows RootViewFramework as the root view class when tdxModuleInit
        // and the later root-view calls run.
        tdxAndroidCore.SetRootViewName(RootViewFramework.class);
    }

    /**
     * Starts as the context handed to tdxModuleInit. ShowPrivacyPolicyFlag and CopyFileFinish
     * replace it with the main activity when one exists, so dialogs, AlertDialog builders and
     * startActivity calls made later receive that activity rather than the context first supplied.
     */
    private Context mContext;
    private ITdxAppCoreInterface mTheAppCoreIn;//App 对外核心功能接口
    /**
     * Created lazily in tdxModuleInit or QueryModuleInterface, whichever runs first. Both check
     * for null, so the same tdxUIFrameworkIn instance is handed out afterwards.
     */
    private tdxUIFrameworkIn mFrameworkIn;
    /**
     * Set on the first CopyFileFinish action. A repeated CopyFileFinish sees true and returns
     * "#NoProcess#" without initialising the framework again.
     */
    private boolean mbInited = false;
    private boolean mInitTdxFrameWorkFlag = false;
    /**
     * Created on demand by the tdxGetZcYzm and tdxYhtMmLogin web calls. tdxFirstReg reuses it and
     * does nothing while it is still null, so a page has to request a code or log in before the
     * first registration step has any effect.
     */
    private tdxZcInterfaceUtil mtdxZcInterfaceUtil = null;

    // 截屏文件路径与其Base64编码的对应表
    private Map<String, String> encodeBitmapMap = null;
    /**
     * Preferences wrapper created by the KEY_WXSTATE action. tdxRemoveWeChatInfo clears WxCode
     * through it and skips its work when KEY_WXSTATE has not run since the process started.
     */
    private tdxSharedReferences mWxSp;
    /**
     * Created by the first tdxLoading call with state 1 and then kept. A later call with another
     * state therefore dismisses this same dialog instance.
     */
    private tdxLoadingDialogSingle mWebCallLoadingDlg;

	/*****for WebCall********/
	private tdxZdyListViewClickProcess mTdxZdyListViewClickProcess;
    /**
     * Cached from tdxPushMsgProcessUtil.getInstance() in tdxModuleInit. InitTdxFrameWork and the
     * push-message actions use this field, so they depend on tdxModuleInit having run.
     */
    private tdxPushMsgProcessUtil mtdxPushMsgProcessUtil;

    private String mState;
    /**
     * Maps a state string to a pending web call. KEY_WXSTATE looks up the entry under the "state"
     * value of its JSON, answers that entry's listener with the stored code and removes it, so one
     * result is delivered per entry.
     */
    private Map<String, WxTest> mOnSaveMap = new HashMap<String, WxTest>();

    private Bitmap mWXBitmap;

    /**
     * 版本号管理控制
     */
    private tdxVersionController mTdxVersionController;

    /**
     * 协议同意控制
     */
    private tdxPrivacyPolicyController mtdxPrivacyPolicyController;

    /**
     * Main-looper handler created on the first tdxQueryUpdateProcess action and reused by every
     * later poll.
     */
    private Handler mQueryUpdateHandle = null;
    /**
     * Poll counter for tdxQueryUpdateProcess. It is reset to 0 when a new query starts and
     * whenever the version controller reports a module update, which restarts the 16-poll budget.
     */
    private int mQueryUpdateTime = 0;
    /**
     * Holds 16, the same poll limit that is written as a literal inside the tdxQueryUpdateProcess
     * runnable.
     */
    private final int MAX_QUERYUPDATETIME = 16;
	/**防止短时间内重复发起手机号登录*/
	private boolean mbInLoginPhoneNo = false;

	/*** for TdxWebcallInterceptorChain ****/
	private TdxWebcallInterceptorChain mTdxWebcallInterceptorChain;

    /**
     * Wires this module into the app core in several steps. It stores the context and core,
     * installs the real view manager and registers under "tdxFrameworkModule". It then registers
     * the registration and radio web managers, opens the lasting database and builds the webcall
     * interceptor chain. Later calls rely on mTheAppCoreIn, mtdxPushMsgProcessUtil and
     * mTdxWebcallInterceptorChain being set here.
     */
    @Override
    public void tdxModuleInit(ITdxAppCoreInterface theAppCore, final Context context) {
        mContext = context;
        mTheAppCoreIn = theAppCore;
        tdxAppFuncs.getInstance().SetViewManage(new UIViewManageReal(mContext));
        tdxAppFuncs.getInstance().RegiterModuleInterface("tdxFrameworkModule", this);
        UIViewManageReal.RegisterClass();
        if (mFrameworkIn == null)
            mFrameworkIn = new tdxUIFrameworkIn();
        // Both web managers receive the app core passed in here. tdxSetBothwayTradeState later
        // reaches the registration manager through tdxAppFuncs.GetRegWebManager.
        tdxRegWebManager regWebManager = new tdxRegWebManager(mContext, theAppCore);
        tdxAppFuncs.getInstance().RegiseterWebManager(regWebManager);
        tdxRadioWebManager radioMan = new tdxRadioWebManager(mContext, theAppCore);
        tdxAppFuncs.getInstance().RegiseterRadioWebManager(radioMan);
        mtdxPushMsgProcessUtil = tdxPushMsgProcessUtil.getInstance();

        /** 启动时初始化数据库 **/
        TdxLastingDBUtil.getInstance().initDatabase(mContext);
        // The chain is consulted at the end of tdxSetModuleWebCall for names no branch handled.
        // Its proceed result counts as handled only when it equals "#ProcessED#".
        mTdxWebcallInterceptorChain = new TdxWebcallInterceptorChain();

        // Interceptors are added in this order: the run-webview helper first, then the popup
        // window helper.
        mTdxWebcallInterceptorChain.addInterCeptor(TdxRunWebViewUtil.getInstance());
        mTdxWebcallInterceptorChain.addInterCeptor(TdxPopwindowUtil.getInstance());
    }

    /**
     * Closes the database opened in tdxModuleInit; the context argument is not used.
     */
    @Override
    public void tdxModuleExit(Context context) {
        TdxLastingDBUtil.getInstance().closeDatabase();
    }

    /**
     * Answers synchronous queries with a string; unknown or empty names keep the default
     * "#NoProcess#". GetSDKSkin returns the current skin directory, GetStateTitleHegiht the status
     * bar height in decimal, and GetLevel2Limits the limit turned into text by concatenation.
     * TDXAPI_HqOpenUiZbBf triggers an action and returns "#ProcessED_InHqgg#".
     */
    @Override
    public String tdxQueryModuleInfo(Context context, String QueryName, String param, Object QueryObj) {
        String strRet = "#NoProcess#";
        if (QueryName != null && !QueryName.isEmpty()) {
            if (QueryName.equalsIgnoreCase("GetSDKSkin")) {
                // Falls back to "black" when the frame config is not yet created or has no current
                // skin, so callers receive a directory name even before CopyFileFinish.
                if (tdxFrameCfgV3.getInstance() != null) {
                    tdxSkinMan.tdxSkinInfo skin = tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo();
                    if (skin != null)
                        strRet = skin.GetSkinDir();
                    else
                        strRet = "black";
                } else
                    strRet = "black";
            } else if (QueryName.equals("tdxGetRegTel")) {
                // tdxProcessJy is created here on demand, so this query works before
                // CopyFileFinish has initialised the trade core.
                if (tdxProcessJy.getInstance() == null)
                    tdxProcessJy.InitInstance(mContext);
                strRet = tdxProcessJy.getInstance().GetBindPhone();
            } else if (QueryName.equals("GetStateTitleHegiht")) {
                int height = StatusBarUtil.getStatusBarHeight(mContext);
                // The height is formatted with %d, so a 24-pixel status bar is returned as "24".
                strRet = String.format("%d", height);
            } else if (QueryName.equals("GetLevel2Limits")) {
                strRet = "" + TdxFunctionUtil.getLevel2Limits();
            } else if (TextUtils.equals(QueryName, "TDXAPI_HqOpenUiZbBf")) {
                // The flag is set before HqOpenUiZbBf is called, so the open call sees it already
                // raised.
                tdxProcessHq.getInstance().setMbNeedOpenUiZbBfFlag();
                tdxProcessHq.getInstance().HqOpenUiZbBf();
                strRet = "#ProcessED_InHqgg#";
            }
        }
        return strRet;
    }

    /**
     * Record of a web call that is waiting for a KEY_WXSTATE result. It holds the function,
     * parameter, callback and page names, plus the listener to call when mOnSaveMap yields this
     * entry.
     */
    public class WxTest {
        String tdxFuncName;
        String tdxFuncParam;
        String tdxCallBack;
        String tdxPageID;
        tdxModuleInterface.tdxModeuleWebCallListener l;
    }

    //框架功能对外接口类
    @Override
    public String tdxSetModuleActions(Context context, String strFuncName, String strFuncParam, Object objFuncParam, tdxActionResultListener listener) {
        //返回"#ProcessED#"表示已经处理了,"#NoProcess#"表示未处理,其它返回结果为要输出的值
        if (strFuncName == null || strFuncName.isEmpty())
            return "#NoProcess#";
        // Holds the same value as strFuncParam, kept in a final local so the anonymous listeners
        // below can capture it.
        final String szResult = strFuncParam;
        // Initialises the framework without loading data (bData false) and shows the privacy check
        // loaded from "ysmb/index.html". The controller created here is kept for tdxPrivacyAgree
        // and tdxPrivacyBrowseMode. This branch returns nothing itself, so the caller receives
        // "#NoProcess#" from the end of the method.
        if (strFuncName.equalsIgnoreCase("ShowPrivacyPolicyFlag")) {
            if (mTheAppCoreIn.getMainActivity() != null)
                mContext = mTheAppCoreIn.getMainActivity();
            InitTdxFrameWork(mContext, false);
            mtdxPrivacyPolicyController = new tdxPrivacyPolicyController(mContext);
            mtdxPrivacyPolicyController.setLoadUrl("ysmb/index.html");
            mtdxPrivacyPolicyController.checkPrivacyFlag(true, false);
        } else if (strFuncName.equalsIgnoreCase("CopyFileFinish")) { //文件拷贝完成后初始化框架
            if (mbInited)
                return "#NoProcess#";

            // Raised before any work, so a repeat CopyFileFinish returns "#NoProcess#" from the
            // check above.
            mbInited = true;

            if (mTheAppCoreIn.getMainActivity() != null)
                mContext = mTheAppCoreIn.getMainActivity();
            // With bData true, InitTdxFrameWork also loads quote data and config,
            // delay-initialises the push web view, reads the skin settings, applies night mode and
            // runs LocalUserSet.
            InitTdxFrameWork(mContext, true);

            // Created only here. TdxCheckVersion, UpdateCallBack, SetNotice and tdxUpdateApk test
            // it for null and do nothing until this action has run; tdxQueryUpdateProcess just
            // polls until it gives up.
            mTdxVersionController = new tdxVersionController(mContext);
            // The list click handler is also used directly by the tdxOpenUIID web call;
            // initClickProcess can rebuild it later.
            mTdxZdyListViewClickProcess = new tdxZdyListViewClickProcess(mContext);
            //设置行情点击处理类
            tdxAppFuncs.getInstance().SetItemInfoClickProcess(mTdxZdyListViewClickProcess);
            // InitTdxFrameWork has already called tdxFWRootView.InitInstance with the same
            // context; it is called again here, after the version controller is created.
            tdxFWRootView.InitInstance(mContext);

            //初始化交易内核
            tdxProcessJy.InitInstance(mContext);
            //初始化券商交易管理
            tdxQsTradeManager.getTdxQsTradeManage(mContext);
            //初始化推送服务
            tdxPushMsgProcessUtil.getInstance().SetPushMsgInfo("tdxPushData");
            //启动框架监听
            if (!tdxAppFuncs.getInstance().IsOemMode()) {
                // Skipped in OEM mode. Otherwise the root view receives a StartFWLoginListener
                // callback message built by tdxCallBackMsg.
                JSONObject StartFWLoginListener = new tdxCallBackMsg("StartFWLoginListener").GetMsgObj();
                tdxAppFuncs.getInstance().GetRootView().SendCallBackMsg(StartFWLoginListener);
            }
            // Reuses the controller from ShowPrivacyPolicyFlag when that action ran first.
            // Otherwise it creates one so the privacy web calls have a target.
            if (mtdxPrivacyPolicyController == null)
                mtdxPrivacyPolicyController = new tdxPrivacyPolicyController(mContext);
        } else if (strFuncName.equalsIgnoreCase("SetSDKSkin")) {
            // Applies a new skin. It sets the skin on the skin manager and stores the resolved
            // directory under "curskin", which InitTdxFrameWork reads on the next start. It then
            // notifies the native root with the raw parameter, reloads the sdcard pictures and
            // refreshes the cached bindinfo.xml. Returns "" rather than "#ProcessED#". The native,
            // picture and cache steps run even when the frame config is missing.
            if (tdxFrameCfgV3.getInstance() != null) {
                tdxFrameCfgV3.getInstance().GetTdxSkinMan().SetCurSkinInfo(szResult);
                tdxSharedReferences curSkin = new tdxSharedReferences(mContext);
                // The directory is read back from the skin manager after SetCurSkinInfo, so the
                // stored value is what the manager resolved, not the raw parameter.
                String strSkinDir = tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetSkinDir();
                curSkin.putValue("curskin", strSkinDir);
            }
            //让NDk内部执行变化
            tdxAppFuncs.getInstance().GetRootView().NotifyNdkRoot(0x4202, szResult);
            //重新加载背景图片
            tdxAppFuncs.getInstance().ReLoadSdcardPictureInfo();
            tdxFileOp.getInstance().ReFreshCacheFile("bindinfo.xml");
            return "";
        } else if (strFuncName.equals("KEY_WXSTATE")) {
            // Stores the whole raw parameter under WxCode before parsing, so the value is kept
            // even when the JSON parse below fails.
            if (mWxSp == null)
                mWxSp = new tdxSharedReferences(mContext);
            mWxSp.putValue("WxCode", szResult);
            try {
                JSONObject jsonObject = new JSONObject(szResult);
                // optString with "" as its default means that a missing state looks up the entry
                // stored under the empty string.
                String state = jsonObject.optString("state", "");

                WxTest wxTest = mOnSaveMap.get(state);
                if (wxTest != null) {
                    // The listener receives the value just stored in WxCode, which is the complete
                    // parameter string, with result code 0 and key "[RESULT]".
                    wxTest.l.onCallBackListener(wxTest.tdxPageID, wxTest.tdxFuncName, wxTest.tdxCallBack, 0, mWxSp.getStringValue("WxCode"), "[RESULT]");
                    mOnSaveMap.remove(state);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (strFuncName.equals("tdxStartRecording")) {
            // AUDIOMODE from the frame config selects the recorder and defaults to 1. Mode 0 uses
            // RecordUtil, mode 1 uses tdxBDRecordUtil driven by JSON flags, and mode 2 returns
            // "#NoProcess#" so the caller's own handling runs. Any other value records nothing but
            // still returns "#ProcessED#".
            int iAUDIOMODE = tdxAppFuncs.getInstance().GetQsCfgIntFrame("AUDIOMODE", 1);
            if (iAUDIOMODE == 0) {
                // RecordUtil reports one result code and value. The action listener gets the code
                // as a string, so 0 becomes "0", with the value as the second argument.
                RecordUtil.getInstance().start(tdxAppFuncs.getInstance().getMainActivity(), new RecordUtil.ResultListener() {
                    @Override
                    public void onResult(int result, String value) {
                        if (listener != null) {
                            if (result == 0) {
                                listener.actionResult("" + result, value, "", null);
                            } else {
                                listener.actionResult("" + result, value, "", null);
                            }
                        }
                    }
                });
            } else if (iAUDIOMODE == 1) {
                try {
                    JSONObject jsonObject = new JSONObject(szResult);
                    // Both flags are read with optString, so a missing key yields "" and neither
                    // "1" test passes. A parameter with neither StartWithNoView nor StopRecord
                    // does nothing.
                    String StartWithNoView = jsonObject.optString("StartWithNoView");
                    String StopRecord = jsonObject.optString("StopRecord");

                    // StartWithNoView "1" starts recognition without a window. Two listeners are
                    // passed, and each forwards its result to the action listener and then stops
                    // recognition.
                    if (StartWithNoView.equals("1")) {
                        MessageStatusRecogListener.tdxRecordResultListener recordResultListener = new MessageStatusRecogListener.tdxRecordResultListener() {
                            public void OnRecordResult(int nResult, String szVoice) {
                                if (listener != null) {
                                    listener.actionResult("" + nResult, szVoice, "", null);
                                }

                                // Stopping right after the first result leaves one recognition
                                // result per start.
                                tdxBDRecordUtil.getInstance().stopBDyuyin();
                            }
                        };
                        tdxBDRecordUtil.getInstance().startBDWithoutWindow(mContext, recordResultListener, new tdxBDRecordUtil.ResultListener() {
                            @Override
                            public void onResult(int result, String value) {
                                if (listener != null) {
                                    listener.actionResult("" + result, value, "", null);
                                }

                                tdxBDRecordUtil.getInstance().stopBDyuyin();
                            }
                        });
                    } else {
                        // Without StartWithNoView, StopRecord "1" stops a recognition started
                        // earlier.
                        if (StopRecord.equals("1")) {
                            tdxBDRecordUtil.getInstance().stopBDyuyin();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (iAUDIOMODE == 2) {
                //调用原始程序的语音程序处理
                return "#NoProcess#";
            }

            return "#ProcessED#";
        } else if (strFuncName.equals("SetStatusBarState")) { //设置状态栏状态
            // The OEM quote proxy gets the first chance. A return of 1 means the proxy handled the
            // status bar, and nothing else runs.
            int iStatsRet = tdxAppFuncs.getInstance().tdxQsHqProxy(mContext, "OEMKEY_STATUSBBARSTATE", "", null);
            if (iStatsRet == 1)
                return "#ProcessED#";
            try {
                JSONObject jsonObject = new JSONObject(szResult);
                // optInt returns 0 for a missing ShowFlag, so only an explicit 1 takes the first
                // path; every other value applies a color.
                int iShowFlag = jsonObject.optInt("ShowFlag");
                if (iShowFlag == 1) {
                    TdxFunctionUtil.setStatusBarState(mContext, 0);
                } else {
                    String strColor = jsonObject.optString("Color");
                    int itColor = 0;
                    // Resolves the color from the string. An empty string means the top bar
                    // "BackColor". A string containing "#" goes through Color.parseColor, so
                    // "#FF0000" becomes 0xFFFF0000. Any other string is read as a decimal int, and
                    // 0 again falls back to "BackColor".
                    if (TextUtils.isEmpty(strColor)) {
                        itColor = tdxColorSetV2.getInstance().GetTopBarColor("BackColor");
                    } else if (strColor.contains("#")) {
                        // Color.parseColor throws IllegalArgumentException for an unknown format.
                        // Integer.parseInt throws NumberFormatException, which is a subclass of
                        // it. Both failures therefore land in the catch below and leave the status
                        // bar unchanged.
                        int colorRet = Color.parseColor(strColor);
                        itColor = colorRet;
                    } else {
                        itColor = Integer.parseInt(strColor);
                        if (itColor == 0) {
                            itColor = tdxColorSetV2.getInstance().GetTopBarColor("BackColor");
                        }
                    }
                    // The color is applied to the drawer layout of the sliding menu in the base
                    // activity, with 0 as the final argument.
                    StatusBarUtil.setColorForDrawerLayout(tdxAppFuncs.getInstance().__getBaseActivity(), tdxFWRootView.getInstance().GetSlidingMenu(), itColor, 0);
                }
            } catch (JSONException | IllegalArgumentException e) {
                e.printStackTrace();
            }
            return "#ProcessED#";
        } else if (TextUtils.equals(strFuncName, "SetStatusBarStateEx")) {
            // HideFlag defaults to 0 and parse errors are swallowed, so bad input takes the
            // exit-immersive path. This branch returns nothing itself, so the caller receives
            // "#NoProcess#" from the end of the method.
            int iHideFlag = 0;

            try {
                JSONObject params = new JSONObject(szResult);
                iHideFlag = params.optInt("HideFlag");
            } catch (Exception e) {

            }

            if (iHideFlag == 1) {
                TdxFunctionUtil.setStatusBarState(mContext, 0);
                //设置全文本沉浸模式

                Window window = tdxAppFuncs.getInstance().getWindow();
                // layoutInDisplayCutoutMode exists from API 28; below that, only the system UI
                // flags change.
                if (Build.VERSION.SDK_INT >= 28) {
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    attributes.layoutInDisplayCutoutMode =
                            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
                    window.setAttributes(attributes);
                }
                // The flags are OR-ed into the current visibility. Bits set earlier by other code
                // are kept, while full-screen layout, the hidden status bar and sticky immersive
                // mode are added.
                int nUiOptions = window.getDecorView().getSystemUiVisibility();
                nUiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                nUiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
                nUiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                window.getDecorView().setSystemUiVisibility(nUiOptions);
            } else {
                //退出沉浸模式
                Window window = tdxAppFuncs.getInstance().getWindow();
                // Leaves immersive mode. On API 28 and above the cutout mode is set to
                // SHORT_EDGES. FLAG_FULLSCREEN is then cleared from the window attributes, and the
                // status bar is recoloured with the top bar "BackColor" on the main activity.
                WindowManager.LayoutParams attrs = window.getAttributes();
                //刘海屏延伸到刘海里面去
                if (Build.VERSION.SDK_INT >= 28) {
                    attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                }
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                window.setAttributes(attrs);
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_FULLSCREEN);

                TdxFunctionUtil.setStatusBarState(tdxAppFuncs.getInstance().getMainActivity(),
                        tdxColorSetV2.getInstance().GetTopBarColor("BackColor"));
            }
        } else if (strFuncName.equals("StartScan")) {
            // The scan is started on the main activity, not on mContext.
            TdxFunctionUtil.startScan(tdxAppFuncs.getInstance().getMainActivity());
            return "#ProcessED#";
        } else if (strFuncName.equals("tdxGotoAccountCenter")) { ///通知打开菜单
            // Acts only when the sliding menu is closed: the menu view is set first, then toggle
            // opens it. When the menu is already open, nothing changes.
            if (!tdxFWRootView.getInstance().GetSlidingMenu().isMenuShowing()) {
                TdxFunctionUtil.setSlidingMenuView(mContext, tdxAppFuncs.getInstance().GetHandler());
                tdxFWRootView.getInstance().GetSlidingMenu().toggle();
            }
            return "#ProcessED#";
        } else if (strFuncName.equals("tdxManipulateData")) {              //  复制，添加通讯录等
            // option selects what is done with account. 0 copies it to the clipboard, 1 opens the
            // insert-contact screen, 2 opens the dialer, and 3 reads the clipboard back to the
            // listener. A missing option gives -1, which matches none of these and still returns
            // "#ProcessED#".
            try {
                JSONObject jsonObject = new JSONObject(szResult);
                String account = jsonObject.optString("account", "");
                int nOption = jsonObject.optInt("option", -1);
                if (nOption == 0) { //如果nOption为0，则将account复制到粘贴板
                    ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("account", account);
                    cmb.setPrimaryClip(clip);
                    Toast.makeText(mContext, "已复制到粘贴板", Toast.LENGTH_SHORT).show();
                } else if (nOption == 1) { //如果nOption为1，则弹出添加联系人界面
                    String contactName = jsonObject.optString("contactName", "");
                    // The insert intent targets the contacts URI with a person directory type, and
                    // account is always put as the phone extra.
                    Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION, Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts"));
                    intent.setType("vnd.android.cursor.dir/person");
                    intent.putExtra(ContactsContract.Intents.Insert.NAME, contactName);
                    intent.putExtra(ContactsContract.Intents.Insert.PHONE, account);
                    // When account contains a non-digit it is also put as the email extra, so
                    // "a@b" fills both fields while "12345" fills only the phone.
                    if (!TextUtils.isDigitsOnly(account))
                        intent.putExtra(ContactsContract.Intents.Insert.EMAIL, account);
                    mContext.startActivity(intent);
                } else if (nOption == 2) {
                    // ACTION_DIAL opens the dialer with the number filled in without calling.
                    // FLAG_ACTIVITY_NEW_TASK lets the start work when mContext is not an activity.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + account));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else if (nOption == 3) {
                    // Reading the clipboard is refused until the privacy policy is agreed. This
                    // case and the empty-clipboard case return "" with a toast instead of
                    // "#ProcessED#".
                    if (!tdxAppFuncs.getInstance().IsAgreePrivacyPolicy(mContext)) {
                        tdxAppFuncs.getInstance().ToastTs("未通过隐私协议不能读取剪切板内容");
                        return "";
                    }
                    ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = cmb.getPrimaryClip();
                    if (clip == null) {
                        tdxAppFuncs.getInstance().ToastTs("系统剪贴板内容为空");
                        return "";
                    }
                    // Only the first clip item is read. A null or empty text shows a toast, and
                    // the listener is not called.
                    ClipData.Item itemAt = clip.getItemAt(0);
                    if (itemAt != null) {
                        if (itemAt.getText() == null || itemAt.getText().toString().isEmpty()) {
                            tdxAppFuncs.getInstance().ToastTs("系统剪贴板内容为空");
                        } else {
                            if (listener != null) {
                                listener.actionResult("1", itemAt.getText().toString(), "", null);
                            }
                        }
                    } else {
                        tdxAppFuncs.getInstance().ToastTs("系统剪贴板内容为空");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "#ProcessED#";
        } else if (strFuncName.equals("tdxIsTradeLocked")) {  //交易是否已锁定

            // When trade is locked, the listener first receives "1"; the lock screen is then
            // shown, and "0" follows if the unlock reports "UnLockJySuc". When not locked, "0" is
            // sent at once. The branch returns nothing itself, so the caller receives
            // "#NoProcess#".
            if (tdxProcessJy.getInstance().IsTradeLock()) {

                if (listener != null) {
                    listener.actionResult("1", "", "", null);
                }

                JyFuncManage jyFuncManage = new JyFuncManage(mContext);
                jyFuncManage.ProcessJyActionEx("TM_LOCKJY", null, new ITdxUIViewBase.tdxCreatorListener() {
                    @Override
                    public void OnNotifyCreator(String strMsg, String strQSID) {
                        if (strMsg.equals("UnLockJySuc")) {
                            if (listener != null) {
                                listener.actionResult("0", "", "", null);
                            }
                        }
                    }
                });
            } else {
                if (listener != null) {
                    listener.actionResult("0", "", "", null);
                }
            }

        } else if (strFuncName.equals("tdxFlushJYLockTime")) {  //刷新交易锁屏时间
            // Restarts the trade lock countdown; skipped when the trade core has not been created.
            if (tdxProcessJy.getInstance() != null) {
                tdxProcessJy.getInstance().InitLockJyTime();
            }
            return "#ProcessED#";
        } else if (strFuncName.equals("tdxOpenJyFunc")) {  //打开交易功能界面
            // Only the parameter is passed; DoOpenJyFunc does not read the empty QSID, host type
            // and JSON arguments.
            DoOpenJyFunc("", szResult, "", "");
            return "#ProcessED#";
        } else if (strFuncName.equals("tdxAddCalendarEvent")) {  //添加到系统日历
            // Asks for WRITE_CALENDAR first. The calendar work happens inside the permission
            // callback, so the action returns before the event is added. The branch returns
            // nothing itself, so the caller receives "#NoProcess#".
            tdxPerMissionFunction perMissionFunction = new tdxPerMissionFunction(tdxAppFuncs.getInstance().getMainActivity());
            perMissionFunction.checkTdxPerMission(Manifest.permission.WRITE_CALENDAR, new tdxPermissionListener() {
                @Override
                public void OnPermissionListener(boolean bAllowPermission, int nPermissionID, String[] Permissions, int[] grantResults) {
                    if (bAllowPermission) {
                        try {
                            // Both formatters read twelve digits in yyyyMMddHHmm order, so minutes
                            // are the finest unit. The replaceAll calls below strip the separators
                            // from the incoming times first.
                            SimpleDateFormat formatter1 = new SimpleDateFormat("yyyyMMddHHmm");
                            SimpleDateFormat formatter2 = new SimpleDateFormat("yyyyMMddHHmm");

                            String title = "";
                            String description = "";
                            String reminderTime = "";
                            String endTime = "";
                            int type = 0;
                            String zqCode = "";
                            // getString and getInt throw when a key is missing, so all six keys
                            // are required. A missing key is caught at the end, and nothing is
                            // reported to the listener.
                            JSONObject jsonObject = new JSONObject(szResult);
                            title = jsonObject.getString("title");
                            description = jsonObject.getString("description");
                            reminderTime = jsonObject.getString("reminderTime");
                            endTime = jsonObject.getString("endTime");
                            type = jsonObject.getInt("type");
                            zqCode = jsonObject.getString("zqCode");
                            tdxLogOut.e("tdxCalendarEvent", szResult);
                            //PS: 精确到分钟（固定写法）
                            Date reminderDate = formatter1.parse(reminderTime.replaceAll("[[\\s-:punct:]]", ""));
                            long reminderMills = reminderDate.getTime();// 时间毫秒数

                            Date endDate = formatter2.parse(endTime.replaceAll("[[\\s-:punct:]]", ""));
                            long endMills = endDate.getTime();// 时间毫秒数

                            // Type 0 adds an event and reports "1" or "0" as the third listener
                            // argument. Any other type only searches the existing non-deleted
                            // events for a matching title, reports "1" for each match, and sends
                            // nothing when none match.
                            if (type == 0) {
                                int aa = CalendarReminderUtils.addCalendarEvent(mContext, title, description, reminderMills, endMills, 0);
                                if (aa == 1) {
                                    tdxAppFuncs.getInstance().GetRootView().tdxMessageBox(0, "提醒", "已添加提醒到您的手机日历，在申购日当天将会提醒您进行新股申购", "好的", "查看日历", new UIDialogBase.tdxDialogClickListener() {
                                        @Override
                                        public void OnClickBtn(int nIndex) {
                                            // nIndex 1 is the first button. Any other index opens
                                            // the calendar app through FileProvider8 with a
                                            // content URI for the calendar provider.
                                            if (nIndex != 1) {
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                                                Uri uri = Uri.parse("content://com.android.calendar/");
                                                FileProvider8.setIntentDataAndType(mContext, intent, "time/epoch", new File(uri.toString()), true);
                                                mContext.startActivity(intent);
                                            }
                                        }
                                    });
                                    if (listener != null) {
                                        listener.actionResult("0", "RESULT", "1", null);
                                    }
                                } else {
                                    Toast.makeText(mContext, "添加日程失败", Toast.LENGTH_SHORT).show();
                                    if (listener != null) {
                                        listener.actionResult("0", "RESULT", "0", null);
                                    }
                                }
                            } else {
                                // Queries the calendar events provider with a selection that
                                // excludes rows whose deleted column is 1.
                                Cursor eventCursor = mContext.getContentResolver().
                                        query(Uri.parse("content://com.android.calendar/events"), null, " deleted != 1", null, null);
                                if (eventCursor == null) {//查询返回空值
                                    if (eventCursor != null)
                                        eventCursor.close();
                                    return;
                                }
                                try {
                                    if (eventCursor.getCount() > 0) {
                                        //遍历所有日历事件的表
                                        for (eventCursor.moveToFirst(); !eventCursor.isAfterLast(); eventCursor.moveToNext()) {
                                            String eventTitle = eventCursor.getString(
                                                    eventCursor.getColumnIndex("title"));  // 取得备忘录信息
                                            // An empty title never matches, so no result is sent
                                            // for a blank title.
                                            if (!TextUtils.isEmpty(title) && title.equals(eventTitle)) {
                                                int id = eventCursor.getInt(
                                                        eventCursor.getColumnIndex("_id"));    // 取得信息ID
                                                if (listener != null) {
                                                    listener.actionResult("0", "RESULT", "1", null);
                                                }
                                            }
                                        }
                                    }
                                } finally {
                                    if (eventCursor != null)
                                        eventCursor.close();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(tdxAppFuncs.getInstance().getMainActivity(), "请开启日历权限", Toast.LENGTH_SHORT).show();
                    }
                }
            }, "日历");

        } else if (strFuncName.equals("tdxLoginTrade")) {   //打开账号登录
            try {
                // Builds the bundle for a TM_LOGINJY request from the JSON; yhxxdlfs, SwitchFlag
                // and the other ints default to 0, and strings default to "". FundAccount, when
                // present, also brings ReplaceViewFlag, and yhxxdlzh is added only when non-empty.
                JSONObject jsonObject = new JSONObject(szResult);
                int yhxxdlfs = jsonObject.optInt("yhxxdlfs");
                int SwitchFlag = jsonObject.optInt("SwitchFlag");
                Bundle bundle = new Bundle();

                String FundAccount = jsonObject.optString("FundAccount", "");
                String yhxxdlzh = jsonObject.optString("yhxxdlzh", "");
                if (!TextUtils.isEmpty(FundAccount)) {
                    bundle.putString("FundAccount", FundAccount);
                    bundle.putInt("ReplaceViewFlag", jsonObject.optInt("ReplaceViewFlag", 0));
                }
                if (!TextUtils.isEmpty(yhxxdlzh)) {
                    bundle.putString("yhxxdlzh", yhxxdlzh);
                }
                bundle.putInt("JudgeLoginStat", jsonObject.optInt("JudgeLoginStat", 0));
                bundle.putInt("JyLoginSwitchFlag", SwitchFlag);
                bundle.putInt("yhxxdlfs", yhxxdlfs);
                bundle.putInt("NeedCallBack", jsonObject.optInt("NeedCallBack"));
                bundle.putString("jyloginedaction", jsonObject.optString("jyloginedaction"));
                bundle.putString("jyloginedparam", jsonObject.optString("jyloginedparam"));
                bundle.putString("jyLoginAns", jsonObject.optString("jyLoginAns"));
                bundle.putString("LoginTradeParam", jsonObject.optString("LoginTradeParam"));
                String szPageID = jsonObject.optString("SendMark");
                // SendMark "__remotewebcall" marks a call from another app. Login is forced, and
                // OpenFromOtherApp is set to 1001.
                if (TextUtils.equals(szPageID, "__remotewebcall")) {
                    bundle.putBoolean("tdxForceLoginJy", true);
                    bundle.putInt("OpenFromOtherApp", 1001);
                }
                JyFuncManage jyFuncManage = new JyFuncManage(mContext);
                jyFuncManage.ProcessJyActionEx("TM_LOGINJY", bundle, new ITdxUIViewBase.tdxCreatorListener() {
                    @Override
                    public void OnNotifyCreator(String strMsg, String strQSID) {
                        // For a remote call, the messages "BackToOtherAppWithTradeInfo" and
                        // "BackToOtherApp" go to tdxIntentProcess.processKeyBack with the QSID.
                        // Every other message goes to the action listener as result code and QSID.
                        if (TextUtils.equals(szPageID, "__remotewebcall") && (TextUtils.equals(strMsg, "BackToOtherAppWithTradeInfo") || TextUtils.equals(strMsg, "BackToOtherApp"))) {
                            tdxIntentProcess.getTdxIntentProcess(null).processKeyBack(strQSID);
                        } else {
                            if (listener != null) {
                                listener.actionResult(strMsg, strQSID, "", null);
                            }
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "#ProcessED#";
        } else if (strFuncName.equals("tdxLockJy")) {   //锁定交易账号
            //发布锁定交易
            JyFuncManage jyFuncManage = new JyFuncManage(mContext);
            // Shows the trade lock screen with no listener, so nothing is reported back.
            jyFuncManage.ProcessJyActionEx("TM_LOCKJY", null, null);
            return "#ProcessED#";
        } else if (strFuncName.equals("tdxJumpQsTrade")) {   //打开其它请商的交易客户端
            // Opens a broker's own trading app. It requires a chosen broker, a configured package
            // and activity, and an installed package; each failure shows a toast and returns
            // "#ProcessED#".
            tdxQsTradeManager tdxQsTradeManage = tdxQsTradeManager.getTdxQsTradeManage(mContext);
            if (tdxQsTradeManage.mCurQsTradeInfo == null) {
                tdxAppFuncs.getInstance().ToastTs("请选择券商");
                return "#ProcessED#";
            }

            // Package and activity names must both be non-null and non-empty before the explicit
            // ComponentName below is built from them.
            if (!(tdxQsTradeManage.GetCurQsTradeInfo().mstrQsPackName != null && !tdxQsTradeManage.GetCurQsTradeInfo().mstrQsPackName.isEmpty() && tdxQsTradeManage.GetCurQsTradeInfo().mstrQsActivityName != null && !tdxQsTradeManage.GetCurQsTradeInfo().mstrQsActivityName.isEmpty())) {
                tdxAppFuncs.getInstance().ToastTs("配置错误");
                return "#ProcessED#";
            }

            boolean bExistApp = tdxStaticFuns.isPkgInstalled(mContext, tdxQsTradeManage.GetCurQsTradeInfo().mstrQsPackName);
            if (!bExistApp) {
                tdxAppFuncs.getInstance().ToastTs(String.format("应用:%s 未安装,请先安装应用", tdxQsTradeManage.GetCurQsTradeInfo().mStrQsName));
                return "#ProcessED#";
            }

            Intent intent = new Intent();
            ComponentName componentName = new ComponentName(tdxQsTradeManage.GetCurQsTradeInfo().mstrQsPackName, tdxQsTradeManage.GetCurQsTradeInfo().mstrQsActivityName);
            JSONObject tradeBindId = new JSONObject();
            try {
                JSONObject jsonObject = new JSONObject(szResult);
                String tdxUIID = jsonObject.optString("tdxUIID");
                // The incoming tdxUIID is translated to the broker's UIID before it is placed in
                // the payload.
                tdxUIID = tdxQsTradeManager.getTdxQsTradeManage(mContext).GetQsUIID(tdxUIID); //转换为券商对应的uiid
                tradeBindId.put("tdxUIID", tdxUIID);
                tradeBindId.put("tdxTradeInfo", jsonObject.optString("tdxTradeInfo"));
                Bundle bundle = new Bundle();
                // The payload JSON, holding tdxUIID and tdxTradeInfo, is encrypted by
                // tdxIntentProcess and passed to the target app under the extra "tdxIntentParam".
                bundle.putString("tdxIntentParam", tdxIntentProcess.getTdxIntentProcess(null).encryptIntentParam(tradeBindId.toString()));
                intent.putExtras(bundle); //通过intent传递tdxIntentParam
                intent.setComponent(componentName);
                mContext.startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ActivityNotFoundException e) {
                tdxAppFuncs.getInstance().ToastTs("应用未安装");
            }


            return "#ProcessED#";
        } else if (strFuncName.equals("tdxOpenShare")) {    //通知模块，打开第三方分享
            // GGType 1 opens the share popup with JointMode as an extra argument; other values
            // open the plain "WebMore" popup. The raw parameter then goes to getShareInfo, and the
            // listener receives the share mode as result code with the error message.
            int openType = 0;
            int jointMode = 0;
            try {
                JSONObject jsonObject = new JSONObject(szResult);
                openType = jsonObject.optInt("GGType");
                jointMode = jsonObject.optInt("JointMode");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            tdxSfShare tdxSfShare = new tdxSfShare(mContext);
            if (openType == 1) {
                tdxSfShare.ShowPopViewFromBottom("WebMore", true, null, jointMode);
            } else {
                tdxSfShare.ShowPopViewFromBottom("WebMore");
            }
            tdxSfShare.getShareInfo(szResult);
            tdxSfShare.setOnShareResultListener(new tdxSfShare.OnShareResultListener() {
                @Override
                public void shareResult(int platform, int share_mode, String error_mess) {
                    if (listener != null) {
                        listener.actionResult("" + share_mode, error_mess, "", null);
                    }
                }
            });
            return "#ProcessED#";
        } else if (strFuncName.equals("tdxOpenPwdDialog")) {    //通知模块，打开密码输入框
            JyPasswordDialog jyPasswordDialog = new JyPasswordDialog(mContext);
            // setParam returning true means the dialog was configured from the parameter and uses
            // the listener given here. In that case value 0 sends the password as the third
            // argument, and anything else sends "-1" with a cancel message.
            if (jyPasswordDialog.setParam(szResult, new JyPasswordDialog.OnClickButtonListener() {
                @Override
                public void click(int value, String password) {
                    if (value == 0) {
                        if (listener != null) {
                            listener.actionResult("" + value, "content", password, null);
                        }
                    } else {
                        if (listener != null) {
                            listener.actionResult("-1", "操作取消", "", null);
                        }
                    }
                }
            })) {
                return "#ProcessED#";
            }
            // Otherwise the current trade password dialog flag decides. "0" shows this dialog with
            // input type 0 and a second listener. Any other value reports success without asking.
            String passworddialog = tdxAppFuncs.getInstance().QueryModuleInfo("query_curjypwddialogflag", "");
            if (passworddialog.equals("0")) {
                jyPasswordDialog.show();
                jyPasswordDialog.setInputType(0);
                jyPasswordDialog.setOnClickButtonListener(new JyPasswordDialog.OnClickButtonListener() {
                    @Override
                    public void click(int value, String password) {
                        if (value == 0) {
                            // An empty password shows a toast and returns without calling the
                            // listener, so the page keeps waiting.
                            if (password.length() < 1) {
                                tdxAppFuncs.getInstance().ToastTs("请输入当前账号交易密码");
                                return;
                            }
                            SharedPreferences zhxx = mContext.getSharedPreferences("ZSHKJYMM", Context.MODE_PRIVATE);
                            // The password stays in memory only; one an earlier version stored here is removed.
                            zhxx.edit().remove("JYPassword").commit();
                            // The entered password is left in tdxJyInfo.mstrPwdDialogPassword. The
                            // listener receives the fixed strings "password" and "passwordstr",
                            // not the value.
                            tdxJyInfo.mstrPwdDialogPassword = password;

                            if (listener != null) {
                                listener.actionResult("0", "password", "passwordstr", null);
                            }
                        } else {
                            if (listener != null) {
                                listener.actionResult("-1", "操作取消", "", null);
                            }
                        }
                    }
                });
            } else {
                if (listener != null) {
                    listener.actionResult("0", "password", "passwordstr", null);
                }
            }
            return "#ProcessED#";
        } else if (strFuncName.equals("SetNotice")) {
            try {
                // BtnType defaults to 0. It reaches the notice controller only when the version
                // controller exists, which is after CopyFileFinish.
                JSONObject jsonObject = new JSONObject(szResult);
                int BtnType = jsonObject.optInt("BtnType");
                if (mTdxVersionController != null) {
                    tdxMsgNoticeController noticeController = mTdxVersionController.getNoticeController();
                    if (noticeController != null)
                        noticeController.SetNoticeBtn(BtnType);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "#ProcessED#";
        } else if (strFuncName.equals("ToggleSlidingMenu")) {
            // Closes the sliding menu when it is open and confirms with "0". When the menu is
            // closed or missing, nothing is reported.
            if (tdxFWRootView.getInstance() != null && tdxFWRootView.getInstance().GetSlidingMenu() != null && tdxFWRootView.getInstance().GetSlidingMenu().isMenuShowing()) {
                tdxFWRootView.getInstance().GetSlidingMenu().toggle();
                if (listener != null) {
                    listener.actionResult("0", "", "", null);
                }
            }
            return "#ProcessED#";
        } else if (strFuncName.equals("ExitViewToggleSLidingMenu")) { //关闭页面带动ToggleSlidingMenu的菜单关闭对处理
            // Toggles the menu when its view has content: a ViewGroup needs at least one child,
            // and any other non-null view counts.
            if (tdxFWRootView.getInstance().GetSlidingMenu() != null) {
                View sldViewLeft = tdxFWRootView.getInstance().GetSlidingMenu().getMenu();
                boolean bClose = false;
                ViewGroup pSldViewGroup = null;
                if (sldViewLeft instanceof ViewGroup) {
                    pSldViewGroup = (ViewGroup) sldViewLeft;
                    if (pSldViewGroup != null && pSldViewGroup.getChildCount() > 0)
                        bClose = true;
                } else if (sldViewLeft != null) {
                    bClose = true;
                }

                if (bClose) {
                    tdxFWRootView.getInstance().GetSlidingMenu().toggle();
                }
            }
            return "#ProcessED#";
        } else if (strFuncName.equals("OPENDIALOG")) {   //接受WEB的弹框请求
            String strTitle = "";
            String strContent = "";
            String strBtnInfo = "";
            try {
                // The parameter is a JSON array whose first object carries title, content and
                // buttons. A malformed or empty array shows a parameter error toast instead.
                JSONArray jsonArray = new JSONArray(szResult);
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                strTitle = jsonObject.optString("title");
                strContent = jsonObject.optString("content");
                strBtnInfo = jsonObject.optString("buttons");

                tdxWebViewDialog tdxWebViewDialog = com.syvitix.tdxDialogUtil.tdxWebViewDialog.getWebViewDialogInstance();
                tdxWebViewDialog.showWebViewDialog(tdxAppFuncs.getInstance().getMainActivity(), strTitle, strContent, strBtnInfo);
                // The listener is attached after showWebViewDialog returns. It forwards the
                // dialog's JSON result as the first listener argument.
                tdxWebViewDialog.SetTdxWebViewDialogListener(new tdxWebViewDialog.tdxWebViewDialogListener() {
                    @Override
                    public void onTdxWebViewDialogListener(String jsonReturnInfo) {
                        if (listener != null)
                            listener.actionResult(jsonReturnInfo, "", "", null);
                    }
                });
            } catch (JSONException e) {
                tdxAppFuncs.getInstance().ToastTs("参数传递错误");
            }

            return "#ProcessED#";
        } else if (strFuncName.equals("TdxCheckVersion")) {
            // Any parameter other than "0" calls setFromBbxx(true) before the check; "0" checks
            // with the flag left as it was.
            if (mTdxVersionController != null) {
                if (!TextUtils.equals(szResult, "0")) {
                    mTdxVersionController.setFromBbxx(true);
                }
                mTdxVersionController.CheckVersion();
            }
            return "#ProcessED#";
        } else if (strFuncName.equals("UpdateCallBack")) {
            // Forwards the dialog ID and choice flag, both 0 when missing, to the version
            // controller's dialog callback.
            if (mTdxVersionController != null) {
                try {
                    JSONObject jsonObject = new JSONObject(szResult);
                    int nDialogID = jsonObject.optInt("nDialogID");
                    int nChoiceFlag = jsonObject.optInt("nChoiceFlag");
                    mTdxVersionController.UpdateDlgCallBack(nDialogID, nChoiceFlag);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return "#ProcessED#";
        } else if (strFuncName.equals("ProcessZxgInfo")) { //自选股处理

            // Returns the processed array as JSON text. A parse error or any exception from
            // ProcessZxgInfo yields "[]".
            try {
                JSONArray jsonArray = new JSONArray(szResult);
                return tdxProcessHq.ProcessZxgInfo(jsonArray).toString();
            } catch (Exception e) {
                return "[]";
            }
        } else if (strFuncName.equals("#GetColorSet#")) {
            // Maps a skin directory to its skin name. "#ProcessED#" is returned when the frame
            // config does not exist yet.
            if (tdxFrameCfgV3.getInstance() != null)
                return tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetSkinNameBySkinDir(szResult);
            return "#ProcessED#";
        } else if (strFuncName.equals("tdxGetTradeMarkInfo")) {
            // Does the same bound-phone lookup as the tdxGetRegTel query, creating the trade core
            // first when needed.
            if (tdxProcessJy.getInstance() == null)
                tdxProcessJy.InitInstance(mContext);
            return tdxProcessJy.getInstance().GetBindPhone();
        } else if (strFuncName.equals("tdxGetXTSet")) { //获取系统设置
            // Reads one system setting named by SetType and answers through the listener with a
            // result built by tdxResultInfoUtil. Two keys are served directly, and others go to
            // tdxXtSetting. An unsupported key or a parse error gets an error result.
            try {
                JSONObject jsonSetting = new JSONObject(szResult);
                String szKey = jsonSetting.optString("SetType");
                if (szKey == null) {
                    if (listener != null) {
                        listener.actionResult(tdxResultInfoUtil.getErrorRetunInfo(-1, "key为NULL"), "", "", null);
                    }
                } else {
                    // Both spellings read the quote refresh time from the root view.
                    // "HqRefreshTime" labels it "value", while "#GetHqRefreshTime#" passes an
                    // empty key.
                    if (szKey.equals("HqRefreshTime") || szKey.equals("#GetHqRefreshTime#")) {
                        String szRet = tdxAppFuncs.getInstance().GetRootView().GetViewStringInfo(0x40D1);
                        String szResKey = "";
                        if (szKey.equals("HqRefreshTime"))
                            szResKey = "value";

                        if (listener != null) {
                            listener.actionResult(tdxResultInfoUtil.getCorrectReturnInfo(0, "", 1, "", 0, szResKey, szRet), "", "", null);
                        }
                        return "#ProcessED#";
                    } else if (szKey.equals("#GetJYLockTime#")) { //获取交易锁屏时间
                        // The trade core keeps the lock time in seconds, and dividing by 60
                        // returns minutes. Through integer division, 300 becomes "5" and 90
                        // becomes "1".
                        int nTime = tdxProcessJy.getInstance().GetOutoLockJyTime();
                        //以分钟返回
                        if (listener != null) {
                            listener.actionResult(tdxResultInfoUtil.getCorrectReturnInfo(0, "", 1, "", 0, "RESULT", String.format("%d", nTime/60)), "", "", null);
                        }
                        return "#ProcessED#";
                    }
                    // An empty or null value from tdxXtSetting is treated as unsupported and
                    // reported as an error that names the key.
                    String szValue = tdxXtSetting.getInstance().GetXtSettingOption(szKey);
                    if (szValue != null && szValue.isEmpty() == false) {
                        if (listener != null) {
                            listener.actionResult(tdxResultInfoUtil.getCorrectReturnInfo(0, "", 1, "", 0, "RESULT", szValue), "", "", null);
                        }
                        return "#ProcessED#";
                    }
                    if (listener != null) {
                        listener.actionResult(tdxResultInfoUtil.getErrorRetunInfo(-1, String.format("(%s)不支持", szKey)), "", "", null);
                    }
                }
            } catch (JSONException e) {
                if (listener != null) {
                    listener.actionResult(tdxResultInfoUtil.getErrorRetunInfo(-1, String.format("(%s)异常", szResult)), "", "", null);
                }
            }
            return "#ProcessED#";
        } else if (strFuncName.equals("tdxSetXTSet")) {
            // Writes one system setting named by SetType. An empty key is an error, two keys have
            // their own validation, and other keys go to tdxXtSetting by CurNo.
            try {
                String szKey;
                JSONObject jsonSetting = new JSONObject(szResult);
                szKey = jsonSetting.optString("SetType");
                if (szKey == null || szKey.isEmpty()) {
                    if (listener != null) {
                        listener.actionResult(tdxResultInfoUtil.getErrorRetunInfo(-1, "key为空"), "", "", null);
                    }
                } else {
                    if (szKey.equals("HqRefreshTime") || szKey.equals("#GetHqRefreshTime#")) {
                        String szValue = jsonSetting.optString("SetValue");
                        int nValueNDK = 3;
                        try {
                            // The refresh time has a floor of 3 seconds. "1" is raised to 3 with a
                            // toast, "5" passes unchanged, and a non-number answers with an error
                            // and stops.
                            nValueNDK = Integer.parseInt(szValue);
                            if (nValueNDK < 3) {
                                tdxAppFuncs.getInstance().ToastTs("行情刷新时间最少3秒！");
                                nValueNDK = 3;
                            }
                        } catch (Exception e) {
                            if (listener != null) {
                                listener.actionResult(tdxResultInfoUtil.getErrorRetunInfo(-1, String.format("(%s)获取设置值异常", szResult)), "", "", null);
                            }
                            return "#ProcessED#";
                        }

                        // The value goes to the native root under the same code tdxGetXTSet reads
                        // it with, so a later get reflects it.
                        tdxAppFuncs.getInstance().GetRootView().NotifyNdkRoot(0x40D1, "" + nValueNDK);
                        if (listener != null) {
                            listener.actionResult(tdxResultInfoUtil.getCorrectReturnInfo(0, "", 1, "", 0, "", String.format("(%s)设置成功", szKey)), "", "", null);
                        }
                        return "#ProcessED#";
                    } else if (szKey.equals("#GetJYLockTime#")) { //设置交易锁屏时间
                        String szValue = jsonSetting.optString("SetValue");
                        int nValueNdk = 1;
                        try {
                            // The lock time is in minutes with a floor of 1. Zero or a negative
                            // value is refused with a toast and an error result rather than
                            // raised.
                            nValueNdk = Integer.parseInt(szValue);
                            if (nValueNdk < 1) {
                                tdxAppFuncs.getInstance().ToastTs("交易锁屏时间最少1分钟！");
                                if (listener != null) {
                                    listener.actionResult(tdxResultInfoUtil.getErrorRetunInfo(-1, "交易锁屏时间最少1分钟！"), "", "", null);
                                }
                                return "#ProcessED#";
                            }

                            // The upper bound comes from JYLOCKTIME in the frame config, or in XG
                            // mode from the trade core's exit time; 0 or less means no bound. With
                            // a bound of 30, 45 is refused and 30 is accepted.
                            int defaultLockTime = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYLOCKTIME", 0);
                            if (tdxAppFuncs.getInstance().IsXGMode()) //xg需限制与交易中心一致
                                defaultLockTime = tdxProcessJy.getInstance().getOutoLockExitJyTime();
                            if (defaultLockTime > 0 && nValueNdk > defaultLockTime) {
                                tdxAppFuncs.getInstance().ToastTs("交易锁屏时间最多" + defaultLockTime + "分钟！");
                                if (listener != null) {
                                    listener.actionResult(tdxResultInfoUtil.getErrorRetunInfo(-1, "交易锁屏时间最多" + defaultLockTime + "分钟！"), "", "", null);
                                }
                                return "#ProcessED#";
                            }
                        } catch (Exception e) {
                            if (listener != null) {
                                listener.actionResult(tdxResultInfoUtil.getErrorRetunInfo(-1, String.format("(%s)获取设置值异常", szResult)), "", "", null);
                            }
                            return "#ProcessED#";
                        }

                        // Notifies the native root with the value in minutes. tdxGetXTSet reads
                        // the lock time back from tdxProcessJy in seconds.
                        tdxAppFuncs.getInstance().GetRootView().NotifyNdkRoot(0x40D3, "" + nValueNdk);
                        if (listener != null) {
                            listener.actionResult(tdxResultInfoUtil.getCorrectReturnInfo(0, "", 1, "", 0, "", String.format("(%s)设置成功", szKey)), "", "", null);
                        }
                        return "#ProcessED#";
                    }

                    // Other keys store the option index CurNo, which is 0 when missing. A return
                    // greater than 0 from SetXtSetting counts as success.
                    int nNo = jsonSetting.optInt("CurNo");
                    int nRet = tdxXtSetting.getInstance().SetXtSetting(szKey, nNo);
                    if (nRet > 0) {
                        if (listener != null) {
                            listener.actionResult(tdxResultInfoUtil.getCorrectReturnInfo(0, "", 1, "", 0, "", String.format("(%s)设置成功", szKey)), "", "", null);
                        }
                        return "#ProcessED#";
                    }
                    if (listener != null) {
                        listener.actionResult(tdxResultInfoUtil.getErrorRetunInfo(-1, String.format("(%s)设置失败", szKey)), "", "", null);
                    }
                }
            } catch (JSONException e) {
                if (listener != null) {
                    listener.actionResult(tdxResultInfoUtil.getErrorRetunInfo(-1, String.format("(%s)异常", szResult)), "", "", null);
                }
            }
            return "#ProcessED#";
        } else if (strFuncName.equals("tdxGetYhtTx")) { //获取云海通头像
            // When the message service is logged in, the avatar is fetched asynchronously and
            // delivered as base64 under "YhtTx". Otherwise the bundled "yht_tx" drawable is
            // encoded and returned at once.
            if (tdxAppFuncs.getInstance().GetMsgServiceManager() != null && tdxAppFuncs.getInstance().GetMsgServiceManager().IsLoginOk()) {
                tdxYhtTxCxUtil tdxYhtTxCxUtil = new tdxYhtTxCxUtil(mContext);
                tdxYhtTxCxUtil.setOnRecTxImgListener(new tdxYhtTxCxUtil.OnRecTxImgListener() {
                    @Override
                    public void getResult(String ImgBase64) {
                        if (listener != null) {
                            listener.actionResult(tdxResultInfoUtil.getCorrectReturnInfo(0, "", 1, "", 0, "YhtTx", ImgBase64), "", "", null);
                        }
                    }
                });
                tdxYhtTxCxUtil.getGrzlTx();
            } else {
                // The resource is cast to BitmapDrawable, so "yht_tx" has to be a bitmap resource
                // for this path.
                BitmapDrawable grDrawable = (BitmapDrawable) tdxAppFuncs.getInstance().GetResDrawable("yht_tx");
                String szImg = TdxFunctionUtil.bitmapToBase64(grDrawable.getBitmap());
                if (listener != null) {
                    listener.actionResult(tdxResultInfoUtil.getCorrectReturnInfo(0, "", 1, "", 0, "YhtTx", szImg), "", "", null);
                }
            }
            return "#ProcessED#";
        } else if (strFuncName.equals("tdxSetCustomNavIcon")) {
            // Finds the top bar view tagged with ItemID. When it is a tdxImageButton, Image is set
            // as both of its resource names; other views or a missing bar leave the icon
            // unchanged.
            try {
                JSONObject jsonObject = new JSONObject(szResult);
                String itemID = jsonObject.optString("ItemID");
                String image = jsonObject.optString("Image");
                // 获取自定义导航栏图标
                UITopBar uiTopBar = tdxAppFuncs.getInstance().GetViewManage().GetTopBar();
                if (uiTopBar != null) {
                    View tempView = uiTopBar.GetShowView();
                    if (tempView != null) {
                        View temp = tempView.findViewWithTag(itemID);
                        if (temp instanceof tdxImageButton) {
                            tdxImageButton imgButton = (tdxImageButton) temp;
                            imgButton.SetResName(image, image);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "#ProcessED#";
        } else if (strFuncName.equals("tdxGetZxgFzInfo")) { //获取当前分组对应的自选股分组ID
            // Returns the current group ID held in tdxProcessHq.GROUP_INFO as the result string.
            return tdxProcessHq.GROUP_INFO.mszGroupID;
        } else if (strFuncName.equals("tdxGetRealZxgFzInfo")) { //获取当前分组对应的自选股分组ID
            // Returns the file group ID that GetZxgRealFileGroupID maps the current group ID to.
            return tdxProcessHq.GetZxgRealFileGroupID(tdxProcessHq.GROUP_INFO.mszGroupID);
        } else if (strFuncName.equals("tdxChangeSkin")) {
            // Calls setStatusBarState on mContext with 0; no skin value is passed.
            TdxFunctionUtil.setStatusBarState(mContext, 0);
            return "#ProcessED#";
        } else if (strFuncName.equalsIgnoreCase("tdxGetQrqmInfo")) { //依据时间戳获取字符串
            // Asks the root view for JSON by "QueryPulByTime"; the returned value is discarded.
            tdxAppFuncs.getInstance().GetRootView().GetJsonInfoByParam("QueryPulByTime");
            return "#ProcessED#";
        } else if (strFuncName.equals("tdxGetPicBase64")) {//获取图片的分段Base64
            // Serves a base64 image from encodeBitmapMap in slices, keyed by url, with start and
            // end as substring bounds. For a 10000-character string, requests for 0..4096,
            // 4096..8192 and 8192..10000 return three slices. The last one, where end equals the
            // length, clears the map.
            int start = 0, end = 0;
            String tdxKey = "";
            try {
                JSONObject jsonObject = new JSONObject(szResult);
                tdxKey = jsonObject.optString("url");
                start = jsonObject.optInt("start");
                end = jsonObject.optInt("end");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The map exists only after tdxOpenPictures, tdxPickImage or tdxTakePhoto has encoded
            // an image; before that, the listener gets "-1".
            if (encodeBitmapMap != null) {
                String base64 = encodeBitmapMap.get(tdxKey);

                // A missing key, or an end beyond the string's length, answers "-1". Missing JSON
                // fields default start and end to 0, which returns an empty slice.
                if (TextUtils.isEmpty(base64) || base64.length() < end) {
                    listener.actionResult("-1", String.format("数据取值异常"), "", null);
                } else {
                    listener.actionResult("1", base64.substring(start, end), "", null);
                    // Clearing on the final slice removes every cached image, not just the one
                    // read here.
                    if (base64.length() == end && encodeBitmapMap != null) {
                        encodeBitmapMap.clear();
                    }
                }
            } else {
                listener.actionResult("-1", String.format("暂未数据"), "", null);
            }

            return "#ProcessED#";
        } else if (strFuncName.equals("tdxOpenPictures")) {
            // Captures a photo through PackagingImagePhoneUtil. Type 0 needs a url to upload to
            // and answers "-1" without one. Other types encode the photo into encodeBitmapMap and
            // return its length and path for tdxGetPicBase64.
            Log.i("tdx", "wangwu tdxFrameworkInterface tdxOpenPictures");
            int type = 0;
            String url = "";
            try {
                JSONObject jsonObject = new JSONObject(szResult);
                url = jsonObject.optString("url");
                type = jsonObject.optInt("type");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (url == null || url.isEmpty()) {
                if (type == 0) {
                    listener.actionResult("-1", String.format("上传地址错误."), "", null);
                    return "#NoProcess#";
                }
            }

            // The helper is a singleton, so this listener replaces whatever tdxPickImage or
            // tdxTakePhoto set before; it is installed before the capture starts.
            PackagingImagePhoneUtil packagingImagePhoneUtil = PackagingImagePhoneUtil.getInstance();
            String finalUrl = url;
            int resultType = type;
            packagingImagePhoneUtil.SetPackagingImageListener(new PackagingImagePhoneUtil.PackagingImagePhoneUtilListener() {
                @Override
                public void PackagingImageUtilResult(int nResult, String originalContentPath, String originalURL, int showMask) {
                    if (resultType == 0) {
                        if (nResult == tdxCompressFileTask.SUCCEE) {
                            // On success the user confirms the upload with a dialog. The file is
                            // uploaded to finalUrl, and the result text or a failure goes to the
                            // listener; cancelling answers "-1".
                            new AlertDialog.Builder(tdxAppFuncs.getInstance().getMainActivity()).setPositiveButton("上传", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    File file = new File(originalContentPath);
                                    SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");//设置日期格式
                                    // The GUID suffix separates files uploaded within the same
                                    // second, which the yyyyMMdd_HHmmss timestamp alone would name
                                    // alike.
                                    String filename = df.format((new Date())) + "_" + tdxAppFuncs.getInstance().GetTdxAndroidCore().GetGUID() + ".jpg";
                                    tdxUploadPic tdxUploadPic = new tdxUploadPic(file, filename, mContext);
                                    tdxUploadPic.SetUpLoadPicResultListener(new tdxUploadPic.tdxUploadPicResultListener() {
                                        @Override
                                        public void onUpLoadPicResutlListener(int nErrorNo, String szUpLoadReturnInfo) {
                                            if (nErrorNo == 0) {
                                                listener.actionResult("1", szUpLoadReturnInfo, "", null);
                                            } else {
                                                listener.actionResult("-1", String.format("上传图片失败"), "", null);
                                            }
                                        }
                                    });
                                    tdxUploadPic.execute(finalUrl);
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    listener.actionResult("-1", String.format("上传操作取消"), "", null);
                                }
                            }).create().show();
                        } else {
                            listener.actionResult("-1", String.format("未知错误."), "", null);
                        }
                    } else {
                        // count is the base64 length from encodeBitmap, and url is the path used
                        // as its map key. The page reads the data back with tdxGetPicBase64.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("count", encodeBitmap(originalContentPath));
                            jsonObject.put("url", originalContentPath);
                            listener.actionResult("1", jsonObject.toString(), "", null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void PackagingImageUtilRefreshView(String path, int showMask) {

                }
            }, 1);
            // The sdcard temp directory is created when missing, because the capture is written
            // into it.
            String sdcardTmpPath = tdxAppFuncs.getInstance().GetSdcardTmpPath();
            File file = new File(sdcardTmpPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            packagingImagePhoneUtil.PackagingImagePhoto(mContext, sdcardTmpPath);


            return "#ProcessED#";
        } else if (strFuncName.equals("tdxPickImage")) {  //从系统相册选择图片
            // Picks an image from the gallery. CROPPER goes to the helper's crop setting, and
            // UPLOAD selects upload versus base64. A request with both at 0 is rejected with
            // "#NoProcess#".
            Log.i("tdx", "wangwu tdxFrameworkInterface tdxPickImage");
            int cropper = 0;
            int upload = 0;
            try {
                JSONObject jsonObject = new JSONObject(szResult);
                cropper = jsonObject.optInt("CROPPER");
                upload = jsonObject.optInt("UPLOAD");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (cropper == 0 && upload == 0) {
                listener.actionResult("-1", String.format("请检查入参"), "", null);
                return "#NoProcess#";
            }
            PackagingImagePhoneUtil packagingImagePhoneUtil = PackagingImagePhoneUtil.getInstance();
            packagingImagePhoneUtil.setCropResult(cropper);
            int uploadResult = upload;
            packagingImagePhoneUtil.SetPackagingImageListener(new PackagingImagePhoneUtil.PackagingImagePhoneUtilListener() {
                @Override
                public void PackagingImageUtilResult(int nResult, String originalContentPath, String originalURL, int showMask) {
                    // Without upload, a successful result returns the base64 length and path as
                    // tdxOpenPictures does. With upload, a successful result requests a policy and
                    // then uploads. Any unsuccessful result is reported as a user cancel.
                    if (uploadResult == 0 && nResult == tdxCompressFileTask.SUCCEE) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("count", encodeBitmap(originalContentPath));
                            jsonObject.put("url", originalContentPath);
                            listener.actionResult("1", jsonObject.toString(), "", null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (nResult == tdxCompressFileTask.SUCCEE) {
                                // The policy request goes through the current message-service
                                // session, so this path needs the message service manager to
                                // exist.
                                String sessionName = tdxAppFuncs.getInstance().GetMsgServiceManager().GetCurSessionName();
                                tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendTqlData(sessionName, "SNS:getPolicyAndCallback", "[{}]", null, new ITdxJsonCallBack() {
                                    @Override
                                    public void onCallBack(Object param, String cjson) {
                                        // Extracts the upload fields from the reply. For cjson
                                        // "[[x],[p1,p2]]", the outer brackets are dropped and the
                                        // text is split at "],[" into "[x" and "p1,p2]". The
                                        // trailing ']' of the last part is cut, and "p1,p2" splits
                                        // into the array passed to tdxHttpUtil.uploadPic.
                                        String firstStr = cjson.substring(1, cjson.lastIndexOf("]"));
                                        String[] split = firstStr.split("],\\[");
                                        String[] array = split[split.length - 1].substring(0, split[split.length - 1].lastIndexOf("]")).split(",");
                                        String picPath = tdxHttpUtil.uploadPic(new File(originalContentPath), array);
                                        if (picPath != null) {
                                            JSONObject jsonTemp = new JSONObject();
                                            try {
                                                jsonTemp.put("errorCode", "0");
                                                jsonTemp.put("imageUrl", picPath);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            if (listener != null) {
                                                listener.actionResult("1", jsonTemp.toString(), null, null);
                                            }
                                        } else {
                                            JSONObject jsonTemp = new JSONObject();
                                            try {
                                                jsonTemp.put("errorInfo", "上传失败");
                                                jsonTemp.put("errorCode", -1);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            if (listener != null) {
                                                listener.actionResult("-1", jsonTemp.toString(), null, null);
                                            }
                                        }
                                    }
                                    @Override
                                    public void exception(int errorNo, String error) {
                                        JSONObject jsonTemp = new JSONObject();
                                        try {
                                            jsonTemp.put("errorInfo", error);
                                            jsonTemp.put("errorCode", -1);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        if (listener != null) {
                                            listener.actionResult("-1", error, null, null);
                                        }
                                    }
                                });
                            } else {
                            JSONObject jsonTemp = new JSONObject();
                            try {
                                jsonTemp.put("errorInfo", "用户取消");
                                jsonTemp.put("errorCode", -1);
                                Log.i("tdx", "wangwu tdxFrameworkInterface jsonObject: " + jsonTemp.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (listener != null) {
                                listener.actionResult("-1", jsonTemp.toString(), null, null);
                            }
                        }

                    }
                }

                @Override
                public void PackagingImageUtilRefreshView(String path, int showMask) {

                }
            }, 1);
            tdxPerMissionFunction perMissionFunction = new tdxPerMissionFunction(mContext);
            // The gallery opens only after READ_EXTERNAL_STORAGE is granted. A denial answers "-1"
            // with an unauthorised message.
            perMissionFunction.checkTdxPerMission(Manifest.permission.READ_EXTERNAL_STORAGE, new tdxPermissionListener() {
                @Override
                public void OnPermissionListener(boolean bAllowPermission, int nPermissionID, String[] Permissions, int[] grantResults) {
                    if (bAllowPermission){
                        try {
                            // Request code 10 starts ACTION_PICK on the main activity, and a
                            // TDX_OPEN_SYSTEM_ACTIVITY notification is sent. If no activity
                            // handles it, an ACTION_OPEN_DOCUMENT chooser is started on mContext
                            // with request code 11.
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            Activity activity = tdxAppFuncs.getInstance().getMainActivity();
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            activity.startActivityForResult(intent, 10);
                            tdxAppFuncs.getInstance().SendSubscribeNotification("TDX_OPEN_SYSTEM_ACTIVITY", "IMAGE");
                        } catch (ActivityNotFoundException e) {
                            e.getMessage();
                            Intent intent = new Intent();
                            intent.setType("image/*");
                            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);

                            Intent chooser = Intent.createChooser(intent, null);
                            try {
                                ((Activity) mContext).startActivityForResult(chooser, 11);
                            } catch (ActivityNotFoundException ex) {

                            }
                        }
                    }else{
                        JSONObject jsonTemp = new JSONObject();
                        try {
                            jsonTemp.put("errorInfo", "用户未授权");
                            jsonTemp.put("errorCode", -1);
                            Log.i("tdx", "wangwu tdxFrameworkInterface jsonObject: " + jsonTemp.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        listener.actionResult("-1", jsonTemp.toString(), null, null);
                        tdxLogOut.d("tdxFrameworkInterface" , "pickImage has no permission");
                    }
                }
            }, "存储");

            return "#ProcessED#";

        } else if (strFuncName.equals("tdxTakePhoto")) {  //拍照
            // Takes a photo with the camera. Its parameters and rejection rule match tdxPickImage.
            // With UPLOAD 0, the callback encodes the photo as base64 for tdxGetPicBase64.
            Log.i("tdx", "wangwu tdxFrameworkInterface tdxTakePhoto");
            int cropper = 0;
            int upload = 0;
            try {
                JSONObject jsonObject = new JSONObject(szResult);
                cropper = jsonObject.optInt("CROPPER");
                upload = jsonObject.optInt("UPLOAD");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (cropper == 0 && upload == 0) {
                listener.actionResult("-1", String.format("请检查入参"), "", null);
                return "#NoProcess#";
            }
            PackagingImagePhoneUtil packagingImagePhoneUtil = PackagingImagePhoneUtil.getInstance();
            packagingImagePhoneUtil.setCropResult(cropper);
            int uploadResult = upload;
            packagingImagePhoneUtil.SetPackagingImageListener(new PackagingImagePhoneUtil.PackagingImagePhoneUtilListener() {
                @Override
                public void PackagingImageUtilResult(int nResult, String originalContentPath, String originalURL, int showMask) {
                    if (uploadResult == 0) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("count", encodeBitmap(originalContentPath));
                            jsonObject.put("url", originalContentPath);
                            listener.actionResult("1", jsonObject.toString(), "", null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (nResult == tdxCompressFileTask.SUCCEE) {
                                // Uses the same policy request and upload path as tdxPickImage and
                                // reports a JSON with imageUrl on success.
                                String sessionName = tdxAppFuncs.getInstance().GetMsgServiceManager().GetCurSessionName();
                                tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendTqlData(sessionName, "SNS:getPolicyAndCallback", "[{}]", null, new ITdxJsonCallBack() {
                                    @Override
                                    public void onCallBack(Object param, String cjson) {
                                        // Uses the same reply slicing as tdxPickImage: the
                                        // comma-separated fields of the last bracketed group
                                        // become the upload arguments.
                                        String firstStr = cjson.substring(1, cjson.lastIndexOf("]"));
                                        String[] split = firstStr.split("],\\[");
                                        String[] array = split[split.length - 1].substring(0, split[split.length - 1].lastIndexOf("]")).split(",");
                                        String picPath = tdxHttpUtil.uploadPic(new File(originalContentPath), array);
                                        if (picPath != null) {
                                            JSONObject jsonTemp = new JSONObject();
                                            try {
                                                jsonTemp.put("errorCode", "0");
                                                jsonTemp.put("imageUrl", picPath);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            if (listener != null) {
                                                listener.actionResult("1", jsonTemp.toString(), null, null);
                                            }
                                        } else {
                                            JSONObject jsonTemp = new JSONObject();
                                            try {
                                                jsonTemp.put("errorInfo", "上传失败");
                                                jsonTemp.put("errorCode", -1);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            if (listener != null) {
                                                listener.actionResult("-1", jsonTemp.toString(), null, null);
                                            }
                                        }
                                    }

                                    @Override
                                    public void exception(int errorNo, String error) {
                                        JSONObject jsonTemp = new JSONObject();
                                        try {
                                            jsonTemp.put("errorInfo", error);
                                            jsonTemp.put("errorCode", -1);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        if (listener != null) {
                                            listener.actionResult("-1", error, null, null);
                                        }
                                    }
                                });
                            } else {
                            JSONObject jsonTemp = new JSONObject();
                            try {
                                jsonTemp.put("errorInfo", "用户取消");
                                jsonTemp.put("errorCode", -1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (listener != null) {
                                listener.actionResult("-1", jsonTemp.toString(), null, null);
                            }
                        }

                    }
                }

                @Override
                public void PackagingImageUtilRefreshView(String path, int showMask) {

                }
            }, 1);
            // Creates the temp directory before CheckCameraPermission, which receives it as the
            // capture target.
            String sdcardTmpPath = tdxAppFuncs.getInstance().GetSdcardTmpPath();
            File file = new File(sdcardTmpPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            tdxPerMissionFunction perMissionFunction = new tdxPerMissionFunction(mContext);
            // Both the permission check and the capture are handed to the helper, together with
            // the temp directory.
            packagingImagePhoneUtil.CheckCameraPermission(mContext, perMissionFunction, sdcardTmpPath);
            return "#ProcessED#";
        } else if (strFuncName.equals("tdxUploadImage")) {  //上传图片
            try {
                // Uploads an image named by imgPath, relative to the web app folder. An empty path
                // returns "#NoProcess#".
                JSONObject jsonTemp = new JSONObject(szResult);
                String imgPath = jsonTemp.optString("imgPath");
                if (TextUtils.isEmpty(imgPath))
                    return "#NoProcess#";
                processUpload(listener, imgPath);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "#ProcessED#";
        } else if (strFuncName.equalsIgnoreCase("tdxGetQrqmInfo")) { //依据时间戳获取字符串
            tdxAppFuncs.getInstance().GetRootView().GetJsonInfoByParam("QueryPulByTime");
            return "#ProcessED#";
        } else if (strFuncName.equals("SZYLevel2StatusChg")) {
            // Posted to the main handler. "1" enables Level2 with the account's tdx ID when one is
            // available; any other value disables it with an empty ID.
            tdxAppFuncs.getInstance().GetHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(szResult) && szResult.equals("1")) {
                        String tdxId = "";
                        if (tdxAppFuncs.getInstance().GetMsgServiceManager() != null) {
                            if (tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo() != null)
                                tdxId = tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo().mszTdxId;
                        }
                        tdxAppFuncs.getInstance().GetRootView().ChgHqLevel2Stat(1, 1, 1, tdxId);
                    } else {
                        tdxAppFuncs.getInstance().GetRootView().ChgHqLevel2Stat(0, 1, 1, "");
                    }
                }
            });
            return "#ProcessED#";
        } else if (strFuncName.equals("tdxDealWithDjdl")) {  //消息通知跳转到对应得界面
            try {
                JSONObject jsonObject = new JSONObject(szResult);
                // Forwards the message type, ID, title and abstract to
                // tdxMainActivity.DealWithDjdl. Nothing happens when the main activity is of
                // another class.
                String MsgType = jsonObject.optString("MsgType");   //消息类型
                String MsgId = jsonObject.optString("MsgId");       // 报文id
                String Title = jsonObject.optString("Title");
                String Abstarct = jsonObject.optString("Abstarct");
                if (tdxAppFuncs.getInstance().getMainActivity() != null && tdxAppFuncs.getInstance().getMainActivity() instanceof tdxMainActivity) {
                    tdxMainActivity tdxMainActivity = (com.syvitix.AndroidCore.tdxMainActivity) tdxAppFuncs.getInstance().getMainActivity();
                    tdxMainActivity.DealWithDjdl(mContext, MsgType, MsgId, Title, Abstarct);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "#ProcessED#";
        } else if (strFuncName.equalsIgnoreCase("tdxQueryUpdateProcess")) {
            // Polls the version controller every 500 ms on the main looper until a check has
            // finished and is no longer working, then calls the listener once. After 16 polls
            // without that, about 8 seconds, the listener is called anyway.
            if (mQueryUpdateHandle == null)
                mQueryUpdateHandle = new Handler(Looper.getMainLooper());
            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    // 最多轮询16次，模块升级中则重新计数
                    if (mQueryUpdateTime++ < 16) {
                        // Without a version controller, which exists only after CopyFileFinish,
                        // the poll simply runs out its 16 attempts.
                        if (mTdxVersionController != null) {
                            if (mTdxVersionController.IsCheckedVersion() && !mTdxVersionController.IsWorking()) {
                                listener.actionResult("", "", "", null);
                                return;
                            } else if (mTdxVersionController.IsInMoudleUpdate()) {
                                // Resetting to 0 extends the wait while a module update runs, so
                                // the poll can outlast 8 seconds.
                                mQueryUpdateTime = 0;
                            }
                        }

                        mQueryUpdateHandle.postDelayed(this, 500);
                    } else {
                        listener.actionResult("", "", "", null);
                    }
                }
            };
            // post only queues the runnable, so the counter reset below runs before the first poll
            // and each new request starts from 0.
            mQueryUpdateHandle.post(runnable);
            mQueryUpdateTime = 0;
            return "#ProcessED#";
        } else if (strFuncName.equalsIgnoreCase("tdxOpenOemWebcall")) {
            // Needs a JSONObject in objFuncParam that carries SCHEME_. The OEM function is opened
            // with the string parameter, the object's text and the scheme, and the result is
            // reported as "0" or "-1". A missing argument or one that is not a JSONObject falls
            // through to "#NoProcess#".
            if (objFuncParam != null) {
                if (objFuncParam instanceof JSONObject) {
                    JSONObject xwParam = (JSONObject) objFuncParam;
                    String szScheme = xwParam.optString("SCHEME_");
                    if (TextUtils.isEmpty(szScheme)) {
                        if (listener != null) {
                            listener.actionResult("-1", "Scheme不能为空", "", null);
                        }
                    } else {//打开功能，跳转页面
                        tdxIntentProcess tdxIntentProcess = com.syvitix.AndroidCore.tdxIntentProcess.getTdxIntentProcess(null);
                        boolean OpenOemResult = tdxIntentProcess.OpenOemWebcall(strFuncParam, xwParam.toString(), szScheme);
                        if (OpenOemResult) {
                            if (listener != null) {
                                listener.actionResult("0", "", "", null);
                            }
                        } else {//打开失败

                            if (listener != null) {
                                listener.actionResult("-1", "打开功能失败", "", null);
                            }
                        }

                    }
                    return "#ProcessED#";
                }

            }
        } else if (strFuncName.equals("tdxGoHomePage")) {

            /**
             * 跳转到首页，
             */
            UIBottomBar uiBottomBar = tdxAppFuncs.getInstance().GetViewManage().GetBottomBar();
            // Simulates a click on the first configured item of the bottom bar. The bar is cast to
            // UIPhoneBottomBarV3, so this expects the phone layout.
            if (uiBottomBar != null) {
                // 获取第一个item
                tdxItemInfo firstItem = tdxFrameCfgV3.getInstance().GetFisrtItem();
                UIPhoneBottomBarV3 phoneBottomBarV3 = (UIPhoneBottomBarV3) uiBottomBar;
                phoneBottomBarV3.onClickImgBtn(firstItem.mstrID, true);
            }


            return "#ProcessED#";
        } else if (strFuncName.equals("tdxOpenOPGuideInfo")) {
            // Uses the context argument rather than mContext for the guide dialog.
            tdxGuideWebViewUtil.getInstance().ShowViewDialog(context, szResult);
            return "#ProcessED#";
        } else if (strFuncName.equals("tdxSetPushMsg")) {
            // Hands the raw parameter to the push-message helper cached in tdxModuleInit.
            mtdxPushMsgProcessUtil.SetPushMsgInfo(szResult);
            return "#ProcessED#";
        } else if (strFuncName.equals("tdxSetTjdPushMsg")) {
            // Skipped while the helper's isInTJDWT returns true.
            if (!mtdxPushMsgProcessUtil.isInTJDWT()) {
                mtdxPushMsgProcessUtil.SetPushMsgInfo(szResult);
            }
            return "#ProcessED#";
        } else if (strFuncName.equals("RefreshUserShortcuts")) {
            // Calls the JS service function checkSyFcCallBackok with the callback ID
            // "RefreshUserShortcuts". The reply is logged and parsed, but its values are not used.
            tdxPushMsgProcessUtil.getInstance().callJsServFunc("checkSyFcCallBackok", "", "RefreshUserShortcuts", new tdxPushMsgProcessUtil.JsServCallback() {
                @Override
                public void onJsServCallback(int errFlag, String result, String errInfo, JSONObject jsonMsgInfo) {
                    tdxLogOut.i("tdx", "onJsServCallback result: " + result);
                    try {
                        JSONObject jsonResult = new JSONObject(result);
                        jsonResult.optInt("errFlag");
                        jsonResult.optJSONObject("result");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            return "#ProcessED#";
        } else if (TextUtils.equals(strFuncName, "tdxGrayActivity")) {//执行灰度模式
            // Any parameter other than "1" applies the gray mode. It is set only when mContext is
            // an activity, which holds once the init actions have swapped in the main activity.
            int val = tdxGrayActivityUtil.GRAY_ACTIVITY;
            if (TextUtils.equals(szResult, "1")) {//不执行灰度
                val = tdxGrayActivityUtil.NORMAL_ACTIVITY;
            }
            if (mContext instanceof Activity) {
                tdxGrayActivityUtil.getInstance().setGrayActivity((Activity) mContext, val);
            }
            return "#ProcessED#";
        }else if(strFuncName.equalsIgnoreCase("initClickProcess")){ //初始化行情点击
            // Rebuilds the list click handler and reinstalls it on tdxAppFuncs, replacing the one
            // created by CopyFileFinish.
            mTdxZdyListViewClickProcess = new tdxZdyListViewClickProcess(mContext);
            //设置行情点击处理类
            tdxAppFuncs.getInstance().SetItemInfoClickProcess(mTdxZdyListViewClickProcess);
            return "#ProcessED#";
        }
        // Unmatched names fall through to here, which tells the caller this module did nothing.
        return "#NoProcess#";
    }

    /**
     * Resolves relPath under baseDir. Returns null when the canonical result leaves baseDir or
     * canonicalisation fails. With base "/base/app", "img/a.png" resolves to
     * "/base/app/img/a.png", while "../a.png" becomes "/base/a.png" and is rejected.
     */
    private static File resolveFileInDir(String baseDir, String relPath) {
        try {
            File base = new File(baseDir).getCanonicalFile();
            File target = new File(base, relPath).getCanonicalFile();
            String basePath = base.getPath();
            // Appending the separator stops a sibling such as "/base/app2/x" from passing the
            // prefix test against "/base/app".
            if (!basePath.endsWith(File.separator))
                basePath = basePath + File.separator;
            if (!target.getPath().startsWith(basePath))
                return null;
            return target;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Uploads a web-app image. It resolves the path inside the user data "webApp/app/" folder,
     * requests an upload policy on the current session and uploads with the fields parsed from the
     * reply. Success returns JSON with errorCode "0" and imageUrl; each failure returns "-1" with
     * the avatar-upload failure text.
     */
    private void processUpload(tdxActionResultListener actionResultListener, String imgPath) {
        final File imgFile = resolveFileInDir(tdxAppFuncs.getInstance().GetUserDataPath() + "webApp/app/", imgPath);
        if (imgFile == null) {
            actionResultListener.actionResult("-1", String.format("上传头像失败"), null, null);
            return;
        }
        // Requires the message service manager, since the session name comes from it.
        String sessionName = tdxAppFuncs.getInstance().GetMsgServiceManager().GetCurSessionName();
        tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendTqlData(sessionName, "SNS:getPolicyAndCallback", "[{}]", null, new ITdxJsonCallBack() {
            @Override
            public void onCallBack(Object param, String cjson) {
                // Uses the same reply slicing as the picker actions: the comma-separated fields of
                // the last bracketed group become the upload arguments.
                String firstStr = cjson.substring(1, cjson.lastIndexOf("]"));
                String[] split = firstStr.split("],\\[");
                String[] array = split[split.length - 1].substring(0, split[split.length - 1].lastIndexOf("]")).split(",");
                String picPath = tdxHttpUtil.uploadPic(imgFile, array);
                if (picPath != null) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("errorCode", "0");
                        jsonObject.put("imageUrl", picPath);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    actionResultListener.actionResult("1", jsonObject.toString(), null, null);
                } else
                    actionResultListener.actionResult("-1", String.format("上传头像失败"), picPath, null);
            }

            @Override
            public void exception(int errorNo, String error) {
                actionResultListener.actionResult("-1", String.format("上传头像失败"), null, null);
            }
        });
    }

    /**
     * Carries a message and a stack built from reported frames, so the crash report shows the
     * caller-supplied call stack rather than this class's own stack.
     */
    class FlutterException extends Throwable {
        public FlutterException(String message, StackTraceElement[] stackTrace) {
            super(message);
            setStackTrace(stackTrace);
        }
    }

	/** 判断路径规范化后是否仍位于指定目录之内 */
	private static boolean isPathInsideDir(String baseDir, String fullName) {
		// A null baseDir becomes "", which canonicalises to the working directory. Returns true
		// when the target is the base itself or starts with the base plus a separator. Returns
		// false on an IOException.
		try {
			String base = new File(baseDir == null ? "" : baseDir).getCanonicalPath();
			String target = new File(fullName).getCanonicalPath();
			// The separator is added only when missing, so "/base" and "/base/" give the same
			// prefix, and "/base2/x" does not match it.
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.equals(base) || target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 处理页面发来的WebCall，已处理返回"#ProcessED#"，否则交给拦截链，仍未处理返回"#NoProcess#"
	 */
	@Override
	public String tdxSetModuleWebCall(Context context, final String tdxFuncName, String tdxFuncParam, final String tdxCallBack, final String tdxPageID, final tdxModeuleWebCallListener webCallListener) {

		// An empty or null name is not handled here, and the interceptor chain is not consulted
		// either.
		if(tdxFuncName == null || tdxFuncName.isEmpty())
			return "#NoProcess#";
		
		// Fetched before dispatch; the tdxCheckVersion branch sends its request through it.
		tdxSessionMgrProtocol SessionMgrProtocol = tdxTx.mtdxTxEngine.GetSessionMgrProtocol();

		if (tdxFuncName.equals("tdxCheckVersion")) {// JS 请求联网检测更新信息


			String TdxParam = new JSONObject().toString();
			// Sends MPCHECKVERSION with an empty JSON body. The reply's UpdateFlag, UpdateInfo and
			// UpdateUrl are joined raw into one bracketed string, so flag 1, info "x" and url "u"
			// give "[1,x,u]" with keys "[RESULT,INFO,URL]".
			int iret = SessionMgrProtocol.SendHqReq("MPCHECKVERSION", TdxParam,
					new ITdxHqRecCallBack() {
						@Override
						public void onHqRec(Object tdxHqRec, int error,
								String info, String Param, String requeParam) {
							try {
								JSONObject UpdateJson = new JSONObject(Param);
								// JSONObject.get throws when any of the three keys is missing, and
								// the page is then told the reply could not be processed.
								String getResult = String.format("[%s,%s,%s]", UpdateJson.get("UpdateFlag"),UpdateJson.get("UpdateInfo"),UpdateJson.get("UpdateUrl"));
								if (webCallListener != null)
								{
									webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack, 0,getResult,"[RESULT,INFO,URL]");
								}
							} catch (JSONException e) {
								if (webCallListener != null)
								{//回调
									webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,-1,"应答结果处理异常", "");
								}
							}
						}
						@Override
						public void exception(int tdxHqRec, String error) {
							if (webCallListener != null)
							{
								webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack, -1, "请求应答失败", "");
							}
						}
					});
			// A negative return means the request was not sent, and the page gets -1 at once.
			if (iret < 0 && webCallListener != null)//请求发送失败
			{
				webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,-1, "发送请求失败", "");
			}
			return "#ProcessED#";
		}
		else if(tdxFuncName.equals("tdxUpdateApk"))
		{
			// Marks the check with setFromBbxx(true) and starts it. Nothing happens before
			// CopyFileFinish has created the controller.
			if(mTdxVersionController != null)
			{
				mTdxVersionController.setFromBbxx(true);
				mTdxVersionController.CheckVersion();
			}
			return "#ProcessED#";
		}else if (tdxFuncName.equals("tdxAddImageToAlbum")) {//H5添加图片到本地相册
			// imageStr is split at its commas, and the second part is decoded, matching a data URL
			// such as "data:image/png;base64,AAAA". Success returns "" with result "0". A JSON
			// error reports "1" and, since that path has no return, continues to the interceptor
			// chain.
			try {
				JSONObject jsonLine = new JSONObject(tdxFuncParam);
				byte[] icon = Base64.decode(jsonLine.getString("imageStr").split(",")[1], Base64.DEFAULT);
				Bitmap bitmap = BitmapFactory.decodeByteArray(icon, 0, icon.length);
				tdxSfShare mTdxSfShare = new tdxSfShare(mContext);
				mTdxSfShare.saveImageToGallery(mContext,bitmap);
				webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,0,"0", "[RESULT]");
				Toast.makeText(mContext, "成功保存到本地相册", Toast.LENGTH_SHORT).show();
				return "";
			} catch (JSONException e) {
				e.printStackTrace();
				webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,0,"1", "[RESULT]");//保存失败
			}
		}else if (tdxFuncName.equals("tdxRemoveWeChatInfo")) {//微信解绑
			// Clears WxCode and confirms with "0" when the preferences wrapper exists; without it,
			// nothing is reported. In both cases the branch continues to the interceptor chain.
			if (mWxSp != null){
				mWxSp.putValue("WxCode", "");
				webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,0,"0", "[RESULT]");
				Toast.makeText(mContext, "绑定解除", Toast.LENGTH_SHORT).show();
			}
		} else if (tdxFuncName.equals("tdxGetZcYzm")) {//h5获取注册验证码
			// Requests a registration verification code for Phone. YzmType is converted to an int
			// by GetParseInt, and the helper's result and info are sent to the page with key
			// "RESULT".
			try {
				JSONObject jsonLine = new JSONObject(tdxFuncParam);
				String szMobile = jsonLine.optString("Phone");
				String YZMType = jsonLine.optString("YzmType");
				// The helper is kept in the field so the later tdxFirstReg step finds the same
				// instance.
				if (mtdxZcInterfaceUtil == null)
					mtdxZcInterfaceUtil = new tdxZcInterfaceUtil(mContext);
				mtdxZcInterfaceUtil.SetTdxZcInterfaceUtilListener(new tdxZcInterfaceUtil.OnTdxZcInterfaceUtilListener() {
					@Override
					public void OnTdxZcInterfaceUtil(int result, String info,
							Object tag) {
						if(webCallListener != null)
						{
							webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,result,info,"RESULT");
						}
					}
				});
				mtdxZcInterfaceUtil.getPhoneYzm(szMobile, tdxTransfersDataTypeUtil.GetParseInt(YZMType));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return "#ProcessED#";
		}else if (tdxFuncName.equals("tdxFirstReg")) {//H5在线开户第一步
			// Submits the verification code through the helper created by tdxGetZcYzm or
			// tdxYhtMmLogin. Without that helper the branch does nothing and sends no callback.
			try {
				JSONObject jsonLine = new JSONObject(tdxFuncParam);
				String szYZM = jsonLine.optString("YZM");
				if (mtdxZcInterfaceUtil != null) {
					mtdxZcInterfaceUtil.SetTdxZcInterfaceUtilListener(new tdxZcInterfaceUtil.OnTdxZcInterfaceUtilListener() {
						@Override
						public void OnTdxZcInterfaceUtil(int result, String info, Object tag) {
							if (webCallListener != null)
								webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, result, info, "RESULT");
							// Result 0 counts as registered. A KEY_TDX_XCFIRSTREG notification is
							// sent, and a message is posted to the main handler when one exists.
							if (result ==0 ){
								//注册成功
								tdxAppFuncs.getInstance().SendSubscribeNotification("KEY_TDX_XCFIRSTREG", "");
								Message message = new Message();
								message.what = 1342177300;//注册成功
								if(tdxAppFuncs.getInstance().GetHandler() != null)
									tdxAppFuncs.getInstance().GetHandler().sendMessage(message);
							}
						}
					});
					mtdxZcInterfaceUtil.ProcessZc(szYZM);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return "#ProcessED#";
		}else if(tdxFuncName.equals("tdxYhtMmLogin")){//H5一户通密码登录
			// Logs in with the phone, password and account category through the shared helper,
			// creating it on first use, and forwards its result to the page.
			try {
				JSONObject jsonLine = new JSONObject(tdxFuncParam);
				String mobile = jsonLine.optString("Phone");
				String szMM = jsonLine.optString("PhoneMm");
				String szZHLB = jsonLine.optString("InputZhlb");
				if (mtdxZcInterfaceUtil == null)
					mtdxZcInterfaceUtil = new tdxZcInterfaceUtil(mContext);
				mtdxZcInterfaceUtil.SetTdxZcInterfaceUtilListener(new tdxZcInterfaceUtil.OnTdxZcInterfaceUtilListener() {
					@Override
					public void OnTdxZcInterfaceUtil(int result, String info,
													 Object tag) {
						if(webCallListener != null)
							webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,result,info,"RESULT");
					}
				});
				mtdxZcInterfaceUtil.ProcessYhtMmLogin(mobile, szMM, szZHLB);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return "#ProcessED#";
		}else if (tdxFuncName.equals("tdxGetCfgIni"))// h5获取cfgini
		{
			// Reads config values for the page. CFGKEY is itself a JSON array string of objects
			// with CFGKEY and CFGKEYDEF, and each value found is stored under its key. With
			// '[{"CFGKEY":"A","CFGKEYDEF":"0"}]' the page receives {"A":value}, where value is "0"
			// when the key is absent.
			try {
				JSONObject jsonLine = new JSONObject(tdxFuncParam);
				String CfgFlag = jsonLine.optString("CFGFLAG");
				String CfgRegion = jsonLine.optString("CFGREGION");
				String CfgKey = jsonLine.optString("CFGKEY");
				String CfgKeyDef = jsonLine.optString("CFGKEYDEF");
				// QsCfg reads the region from syscfg/qscfg.ini under the user data path and needs
				// a non-empty CFGREGION.
				if (!TextUtils.isEmpty(CfgFlag) && CfgFlag.equals("QsCfg")) {
					if (!TextUtils.isEmpty(CfgRegion)) {
						JSONObject jsonObject = new JSONObject();
						JSONArray jsonArray = new JSONArray(CfgKey);
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonKey = jsonArray.getJSONObject(i);
							String cfgKey = jsonKey.getString("CFGKEY");
							String defalutKey = jsonKey.getString("CFGKEYDEF");
							//查询用户目录下qscfg.ini中的内容
							String strFile = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/qscfg.ini";
							// Each key is read from the file with its own default, so keys missing
							// from the ini still appear in the answer.
							String result = tdxAppFuncs.getInstance().GetPrivateProfileString(CfgRegion, cfgKey, defalutKey, strFile);
							jsonObject.put(cfgKey, result);
						}
						webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, jsonObject.toString(), "RESULT");
					} else {
						webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "CFGREGION 入参错误", "RESULT");
					}
					return "#ProcessED#";
				}
				// TradeCfg accepts the region "TradeBase" only and reads each key for the current
				// broker ID. Any other CFGFLAG is a parameter error.
				if (!TextUtils.isEmpty(CfgFlag) && CfgFlag.equals("TradeCfg")) {
					if (TextUtils.isEmpty(CfgRegion) || !CfgRegion.equals("TradeBase")) {
						webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "CFGREGION 入参错误", "RESULT");
					} else {
						JSONObject jsonObject = new JSONObject();
						JSONArray jsonArray = new JSONArray(CfgKey);
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonKey = jsonArray.getJSONObject(i);
							String cfgKey = jsonKey.getString("CFGKEY");
							String defalutKey = jsonKey.getString("CFGKEYDEF");
							String result = tdxAppFuncs.getInstance().GetTradeCfgStringTradeBase(tdxAppFuncs.getInstance().GetCurQsID(), cfgKey, defalutKey);
							jsonObject.put(cfgKey, result);
						}
						webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, jsonObject.toString(), "RESULT");
					}
				} else {
					webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "CFGFLAG 入参错误", "RESULT");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "tdxFuncParam 解析异常", "RESULT");
			}
			return "#ProcessED#";
		}else if(tdxFuncName.equals("tdxXtTs"))//H5捕获JS传过来的位置文字弹窗
		{
			// Gravity "CENTER" uses the centred quote toast; anything else uses a standard long
			// toast. An empty Content shows nothing.
			try {
				JSONObject jsonLine = new JSONObject(tdxFuncParam);
				String Content = jsonLine.optString("Content");
				String Gravity = jsonLine.optString("Gravity");
				if (!TextUtils.isEmpty(Content))
				{
					if(!UtilFunc.ContentEquals(Gravity, "CENTER"))
						Toast.makeText(mContext, Content, Toast.LENGTH_LONG).show();
					else
						tdxAppFuncs.getInstance().ToastHq(Content, android.view.Gravity.CENTER,Toast.LENGTH_LONG);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The page receives "0" even when the parameter could not be parsed.
			if(webCallListener != null)
			{
				webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,0,"0", "[RESULT]");
			}
			return "#ProcessED#";
		}else if(tdxFuncName.equals("tdxL2PaySuccess"))//H5接收
		{
			// A parse failure leaves ProductPlat empty, which is treated as non-PC and runs the
			// re-login.
			String ProductPlat = "";
			if (tdxFuncParam != null) {
				try {
					JSONObject jo = new JSONObject(tdxFuncParam);
					ProductPlat = jo.optString("ProductPlat");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			// For non-PC products, this quits the current Yht session and blanks the stored login
			// key and value in SHARED_YHTINFO. After 1000 ms it reinitialises the service manager.
			// No callback is sent to the page.
			if (!TextUtils.equals(ProductPlat, "PC")) //非PC产品需要重登yht业务线
			{
				//Toast展示支付成功
				Toast.makeText(mContext, "开通Level-2成功,正在尝试登陆Level-2行情!", Toast.LENGTH_SHORT).show();
				//先退出yht业务线
				tdxAppFuncs.getInstance().GetMsgServiceManager().QuiteSmYht(tdxAppFuncs.getInstance().GetMsgServiceManager().GetCurSessionName());
				//修改本地Level2登陆标志
				SharedPreferences loginYhtInfo = mContext.getSharedPreferences("SHARED_YHTINFO",Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = loginYhtInfo.edit();
				editor.putString("YhtLoginInfoValue","");
				editor.putString("YhtLoginInfoKey","");
				editor.commit();
				//延时重新初始化服务管理
				tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Runs on the main handler after the stored login has been blanked, so the
						// reinitialised manager does not find the old values.
						tdxAppFuncs.getInstance().InitServiceManager();
					}
				},1000);
			}
			return "#ProcessED#";
		}else if(tdxFuncName.equals("tdxgetLevel2Station"))
		{
			if(webCallListener != null)
			{
				// IsLevel2Login returning 0 yields "0"; any other value yields "1".
				if (tdxAppFuncs.getInstance().IsLevel2Login() == 0)//立即去开通
				{
					webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "0", "");
				} else {
					webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "1", "");
				}
			}
			return "#ProcessED#";
		}else if(tdxFuncName.equals("tdxClickAdvMessage"))//支持广告点击事件
		{
			// Opens the configured AdvClickUrl with ACTION_VIEW in a new task. An empty setting
			// does nothing.
			String szAdvURL = tdxAppFuncs.getInstance().GetQsCfgStringHQ("AdvClickUrl", "");
			if (!TextUtils.isEmpty(szAdvURL)) {
				Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(szAdvURL));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				tdxAppFuncs.getInstance().getMainActivity().startActivity(intent);
			}

			return "#ProcessED#";
		}else if(tdxFuncName.equals("tdxGetZXGFontSize"))//获取行情配置的字体大小
		{
			// Reads TopBarAa. When empty, "0" is returned and written back so later reads find a
			// value.
			tdxSharedReferences mSharedReferences = new tdxSharedReferences(mContext);
			String szZxgAFont = mSharedReferences.getStringValue("TopBarAa");//"0" 标准字体  "1" 大字体
			if (TextUtils.isEmpty(szZxgAFont))
			{
				szZxgAFont = "0";
				mSharedReferences.putValue("TopBarAa",szZxgAFont);//放入默认值
			}
			if(webCallListener != null)
			{
				webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,0,szZxgAFont, "RESULT");
			}
			return "#ProcessED#";
		}else if(tdxFuncName.equals("tdxSetZXGFontSize"))//设置行情自选股页面字体大小
		{
			try {
				// Stores Size under TopBarAa as given, or "" when missing.
				JSONObject jsonLine = new JSONObject(tdxFuncParam);
				String szZxgAFont = jsonLine.optString("Size","");//"0" 标准字体  "1" 大字体
				tdxSharedReferences mSharedReferences = new tdxSharedReferences(mContext);
				mSharedReferences.putValue("TopBarAa",szZxgAFont);
				if(webCallListener != null)
				{
					webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,0,"", "RESULT");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return "#ProcessED#";
		}else if(tdxFuncName.equals("tdxZXGEditDelete"))//自选股编辑删除按钮
		{
			// Sends a delete notification to the current view; no callback is sent.
			tdxAppFuncs.getInstance().GetViewManage().GetCurView().SendNotify(1342181511, "delet", "0", 0L);
			return "#ProcessED#";
		}else if (tdxFuncName.equals("tdxPrivacyExitApp"))//隐私政策退出应用
		{
			// Clears the privacy flag and finishes the base activity together with its affinity
			// stack when present. It then exits through App, so the application object has to be
			// an App.
			tdxAppFuncs.getInstance().SetPrivacyPolicyFlag(false);
			App app = (App)mContext.getApplicationContext();
			if (tdxAppFuncs.getInstance().__getBaseActivity() != null) {
				tdxAppFuncs.getInstance().__getBaseActivity().finishAffinity();
			}
			app.ExitApplication();//退出应用
			return "#ProcessED#";
		}else if (tdxFuncName.equals("tdxPrivacyAgree"))//隐私政策我已阅读并同意
		{
			// Both privacy actions do nothing while no controller exists, which is before
			// ShowPrivacyPolicyFlag or CopyFileFinish.
			if (mtdxPrivacyPolicyController != null)
				mtdxPrivacyPolicyController.privacyAgree();
			return "#ProcessED#";
		}else if (tdxFuncName.equals("tdxPrivacyBrowseMode"))//隐私政策浏览模式
		{
			if (mtdxPrivacyPolicyController != null)
				mtdxPrivacyPolicyController.browseMode();
			return "#ProcessED#";
		}else if (tdxFuncName.equals("tdxLoginOnBrowseMode"))//浏览模式的登录按钮
		{
			// In browse mode, shows the privacy page "ysmb/index.html" with its hide-button flag
			// set, reports the pressed button index and cancels the box. Outside browse mode it
			// answers "0" at once.
			boolean BrowseModeFlag = tdxAppFuncs.getInstance().getBrowseModeFlag();//判断当前是否处于浏览模式
			if (BrowseModeFlag) {
				tdxVersionUpdateMsgBox mPrivacyPolicyMsgBox =new  tdxVersionUpdateMsgBox(mContext);
				mPrivacyPolicyMsgBox.SetOpenUrl("ysmb/index.html");
				mPrivacyPolicyMsgBox.SetHideBtnFlag(true);
				mPrivacyPolicyMsgBox.ShowViewDialog("", new tdxVersionUpdateMsgBox.tdxVersionUpdateMsgBoxListener() {
					@Override
					public void onClickBtn(int btnIndex) {
						if (webCallListener != null)
							webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,0,String.valueOf(btnIndex), "RESULT");
						mPrivacyPolicyMsgBox.CanceDialog();
					}
				});
			}
			if (!BrowseModeFlag) {//普通模式下不处理
				if (webCallListener != null)
					webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,0,"0", "RESULT");
			}
			return "#ProcessED#";
		}else if (tdxFuncName.equals("tdxGetBrowseMode"))//获取当前是否处于浏览模式
		{
			// Reports "1" in browse mode and "0" otherwise.
			if (webCallListener != null)
				webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, tdxAppFuncs.getInstance().getBrowseModeFlag() ?"1":"0", "RESULT");
			return "#ProcessED#";
		}else if (tdxFuncName.equals("tdxPrivacyShowDialog"))//展示对应的隐私政策文件  根据不同的参数解析不同的文件
		{
			// Shows the privacy file named by the raw parameter. No callback is sent, and the
			// branch continues to the interceptor chain.
			tdxPrivacyPolicyDialog mPrivacyPolicyDialog = new tdxPrivacyPolicyDialog(mContext);
			mPrivacyPolicyDialog.ShowDialog(tdxFuncParam);
		}else if (tdxFuncName.equals("tdxLoginYhtByPhoneNo"))//电话号码快速登录
		{
			// A second call within 2 seconds of the first is refused as too frequent. The flag is
			// cleared by the delayed runnable below.
			if(mbInLoginPhoneNo)
			{
				if(webCallListener != null)
				{
					webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,-1,"操作过于频繁", "");
				}
				return "#ProcessED#";
			}
			mbInLoginPhoneNo= true;
			// new Handler() binds to the calling thread's Looper, so this branch has to run on a
			// thread that has one.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mbInLoginPhoneNo = false;
				}
			}, 2000);//2s 点击一次有效,防止重按
			try {
				JSONObject jsonLine = new JSONObject(tdxFuncParam);
				final String strPhoneNo = jsonLine.getString("PhoneNo");
				tdxSharedReferences mReferences = new tdxSharedReferences(mContext);
				// Compares the number with the one stored after the last successful login: equal
				// stores OEMCHGPHONENOFLAG 0, and different stores 1. This runs before the
				// empty-number check below, so an empty number still updates the flag.
				if (TextUtils.equals(strPhoneNo,mReferences.getStringValue("OENYHTPHONENO")))//相同手机号码
					mReferences.putValue("OEMCHGPHONENOFLAG", 0);//不需要走更新流程
				else
					mReferences.putValue("OEMCHGPHONENOFLAG", 1);//号码变化，走更新流程
				if (TextUtils.isEmpty(strPhoneNo)) {
					if (webCallListener != null) {
						webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "电话号码为空", "");
					}
					return "#ProcessED#";
				}
				// The login listener is installed before the request is sent, so the result
				// reaches it. Results from other sessions are ignored. Success requires nErrFlag 0
				// and a JIXCommon return of 0, after which the phone number is stored.
				tdxAppFuncs.getInstance().GetMsgServiceManager().SetOemLoginResultListener(new MsgServiceManager.OemLoginResultListener() {
					@Override
					public void OnLoginResult(int nErrFlag, String szErrMsg, int nSessionType, String szSessionName, JIXCommon jixCommon) {
						tdxLogOut.e("tdxTest", szErrMsg);
						if (webCallListener == null)
							return;
						if (szSessionName != null && szSessionName.contains("yht_session_sm")) {
							if (nErrFlag != 0) {
								webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, nErrFlag, szErrMsg, "");
								return;
							} else {
								//取JIXCommon返回码，只有返回码为0的时候才算登录成功，并存入本地
								int iretno = jixCommon.GetReturnNo();
								if (iretno != 0) {
									webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, iretno, jixCommon.GetErrmsg(), "");
									return;
								} else {
									tdxSharedReferences mReferences = new tdxSharedReferences(mContext);
									mReferences.putValue("OENYHTPHONENO", strPhoneNo);
								}
							}
							webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, szErrMsg, "");
						}
					}
				});
				// A negative return reports a failed request. Otherwise the page waits for the
				// listener above.
				int iRet = tdxAppFuncs.getInstance().GetMsgServiceManager().LoginYhtByPhoneNo(strPhoneNo);
				if (iRet < 0) {
					if (webCallListener != null) {
						webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "登录请求失败", "");
					}
				}
				return "#ProcessED#";
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if (tdxFuncName.equals("tdxScreenshotSet"))//h5开启监听截屏监听
		{
			// An opflag greater than 0 is sent to the current view as 1, and 0 is sent as 0. A
			// missing opflag first reports a parameter error.
			try {
				JSONObject json = new JSONObject(tdxFuncParam);
				int opFlag = json.optInt("opflag",-1);
				if(opFlag == -1)
				{
					if (webCallListener != null) {
						webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "参数错误", "");
					}
				}
				UIViewBase pCurView = tdxAppFuncs.getInstance().GetViewManage().GetCurView();
				if(pCurView != null)
					pCurView.SendNotify(1342177479, (opFlag > 0) ? 1 : opFlag, 0, 0L);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}


			return "#ProcessED#";
		}
		else if (tdxFuncName.equals("tdxGetXtStat"))//h5系统状态获取
		{
			// Reports a 1 or 0 for each requested key. UseSSGG, UseHQLevel2 (a Level2 login
			// greater than 0) and UseSSMG have their own checks, and any other key is looked up
			// with containsAuthority. For ["UseSSGG","X"] the page receives {"UseSSGG":1 or
			// 0,"X":1 or 0}.
			JSONObject jsonObject = new JSONObject();
             try {
				JSONObject json = new JSONObject(tdxFuncParam);
				JSONArray jsonArray = json.getJSONArray("XtStatKeys");
				for (int i = 0; i < jsonArray.length(); i++) {
					String key = jsonArray.getString(i);
					switch (key) {
						case "UseSSGG":
							jsonObject.put(key, tdxAppFuncs.getInstance().IsSSGGLogin() ? 1 : 0);
							break;
						case "UseHQLevel2":
							jsonObject.put(key, tdxAppFuncs.getInstance().IsLevel2Login() > 0 ? 1 : 0);
							break;
						case "UseSSMG":
							jsonObject.put(key, tdxAppFuncs.getInstance().IsSSMGLogin() ? 1 : 0);
							break;
						default:
							jsonObject.put(key, tdxAppFuncs.getInstance().containsAuthority(key) ? 1 : 0);
							break;
					}
				}
				if (webCallListener != null) {
					webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, jsonObject.toString(), "RESULT");

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}


			return "#ProcessED#";
		}else if (tdxFuncName.equals("tdxSkipIntroView"))//H5关闭欢迎界面后打开问卷或者主界面
		{
			// The OEM proxy may handle the skip. Unless it returns "#ProcessED#", the
			// questionnaire opens when SupQuestionNaire is 1 and it has not been opened before;
			// otherwise the main view opens.
			String strReslut = tdxAppFuncs.getInstance().tdxQsHqProxyModuleActions(mContext,
					"OEMKEY_SKIP_INTROVIEW", "", null, null, null);
			if(TextUtils.isEmpty(strReslut) || !TextUtils.equals("#ProcessED#",strReslut)) {
				int surveyFlag = tdxAppFuncs.getInstance().GetQsCfgIntFrame("SupQuestionNaire", 0);
				tdxSharedReferences mSharedReferences = new tdxSharedReferences(mContext);
				boolean openedFlag = mSharedReferences.getBooleanValue("QuestionNaireOpenFlag", false);

				if (surveyFlag == 1 && !openedFlag) {

					// The questionnaire view is added to the init layout on a white background. If
					// it cannot be created, the main view opens instead.
					UIViewBase uiView = tdxAppFuncs.getInstance().GetViewManage().CreateUIView(mContext, 268828672, 2);
					if (uiView != null) {
						tdxAppFuncs.getInstance().GetUILayoutManage().GetMainLayout().setBackgroundColor(Color.WHITE);
						tdxAppFuncs.getInstance().GetUILayoutManage().AddInitView(uiView.InitView(tdxAppFuncs.getInstance().GetHandler(), mContext));
						uiView.tdxActivity();
					}else
						tdxJumpToMainView();

				} else
					tdxJumpToMainView();
			}
		return "#ProcessED#";
		}else if(tdxFuncName.equals("tdxCloseSurveyView"))
		{//关闭问卷页
			//主动关闭调整到主界面
			tdxJumpToMainView();
			// Recording QuestionNaireOpenFlag after the jump keeps tdxSkipIntroView from showing
			// the questionnaire again.
			tdxSharedReferences mSharedReferences = new tdxSharedReferences(mContext);
			mSharedReferences.putValue("QuestionNaireOpenFlag", true);
			return "#ProcessED#";
		}else if (tdxFuncName.equals("tdxSetPopToFlag"))//设置普通H5页面跳转标志
		{
			// Sets the pop-to flag on the view manager and confirms with "0".
			tdxAppFuncs.getInstance().GetViewManage().setPopToFlagview();
			if (webCallListener != null) {
				webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "0", "[RESULT]");
			}
			return "#ProcessED#";
		}else if (tdxFuncName.equals("tdxPopToFlag"))//跳转到设置跳转标识的页面
		{

			// There are three outcomes. With no flagged view the page gets -1. With an anchor
			// activity, the stack finishes back to it. Otherwise the anchor finish is still called
			// and a view-open message is posted to the main handler.
			if (tdxAppFuncs.getInstance().GetViewManage().IsCanPopToFlagView() == 0) {
				if (webCallListener != null) {//回调
					webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "无法跳转到指定页面", "");
				}
				return "#ProcessED#";
			}
			if(ActivityStackUtil.getInstance().hasAnchorPoint()) {
				ActivityStackUtil.getInstance().finishToAnchorPointActivity();
				if (webCallListener != null) {//回调
					webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "跳转到指定页面", "");
				}
				return "#ProcessED#";
			}

			ActivityStackUtil.getInstance().finishToAnchorPointActivity();
			Message msg = new Message();
			msg.what = 1342177281;
			msg.arg1 = Integer.MIN_VALUE;
			msg.arg2 = 6;
			tdxAppFuncs.getInstance().GetHandler().sendMessage(msg);

			if (webCallListener != null) {//回调
				webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "跳转到指定页面", "");
			}
			return "#ProcessED#";
		}
		else if (tdxFuncName.equals("tdxCheckAppInstall"))//判断app是否安装
		{
			// Reports 0 when the package is installed and 1 when not. An empty pkgName is an
			// error.
			try {
				JSONObject json = new JSONObject(tdxFuncParam);
				String pkgName = json.optString("pkgName");
				if (TextUtils.isEmpty(pkgName)) {
					if (webCallListener != null) {
						webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "参数pkgName为空", "");
					}

					return "#ProcessED#";
				}
				if (tdxStaticFuns.isPkgInstalled(mContext, pkgName)) {
					if (webCallListener != null) {
						webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "已安装", "");
					}

				} else {
					if (webCallListener != null) {
						webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 1, "未安装", "");
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return "#ProcessED#";
		}else if(tdxFuncName.equalsIgnoreCase("tdxDownLoadApp"))//H5下载app
		{
			try {

				// Chooses the URL. DownLoadUrl is used by default, replaced by the value under the
				// system-type key from query_system_type when that is non-empty, then by "tdx" if
				// the URL is still empty. For {"DownLoadUrl":"","tdx":"u"} with no system-type
				// value, the URL is "u".
				JSONObject json= new JSONObject(tdxFuncParam);
				String szUrl= json.optString("DownLoadUrl");
				String szkey = tdxAppFuncs.getInstance().QueryModuleInfo("query_system_type","");
				if (!TextUtils.isEmpty(szkey) && !json.optString(szkey).isEmpty())
				{
					szUrl = json.optString(szkey);
				}
				if (TextUtils.isEmpty(szUrl) && !json.optString("tdx").isEmpty()) {
					szUrl = json.optString("tdx");
				}
				if (TextUtils.isEmpty(szUrl)) {
					if (webCallListener != null) {
						webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "下载地址为空", "");
					}
					Toast.makeText(context.getApplicationContext(), "下载地址为空", Toast.LENGTH_SHORT).show();
					return "#ProcessED#";
				}
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				intent.setData(Uri.parse(szUrl));
				intent.addCategory(Intent.CATEGORY_BROWSABLE);

				// resolveActivity is checked first, so a device without a browser shows a toast
				// instead of throwing ActivityNotFoundException.
				if (intent.resolveActivity(context.getPackageManager()) !=null) {
					intent.resolveActivity(context.getPackageManager());
					context.startActivity(intent);
				}else
				{
					Toast.makeText(context.getApplicationContext(),"请下载浏览器", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return "#ProcessED#";
		}else if(tdxFuncName.equalsIgnoreCase("tdxCheckPermission"))//权限检测
		{
			try {


				// WRITE_EXTERNAL_STORAGE goes through CheckStoragePermission, and other names go
				// through checkTdxPerMission with their display name. The page gets 0 when the
				// permission is granted and 1 when denied.
				JSONObject json= new JSONObject(tdxFuncParam);
				String szPermissionName= json.optString("permission");
				String permissionDispName = json.optString("permissionName");
				if(TextUtils.isEmpty(szPermissionName))
				{
					if (webCallListener != null) {
						webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "权限名称不能为空", "");
					}
					return "#ProcessED#";
				}

					tdxPerMissionFunction permissionFunction = new tdxPerMissionFunction(mContext);
				if("android.permission.WRITE_EXTERNAL_STORAGE".equals(szPermissionName))
				{
					permissionFunction.CheckStoragePermission(new tdxPermissionListener() {
						@Override
						public void OnPermissionListener(boolean result, int requestCode, String[] permissions, int[] grantResults) {
							if (result) {
								if (webCallListener != null) {
									webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "用户通过权限", "");
								}
							} else {
								if (webCallListener != null) {
									webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 1, "用户拒绝权限", "");
								}
							}

						}
					});
				}
				else
				{
					permissionFunction.checkTdxPerMission(szPermissionName, new tdxPermissionListener() {
						@Override
						public void OnPermissionListener(boolean result, int requestCode, String[] permissions, int[] grantResults) {
							if (result) {
								if (webCallListener != null) {
									webCallListener.onCallBackListener(tdxPageID,tdxFuncName, tdxCallBack, 0, "用户通过权限", "");
								}
							} else {
								if (webCallListener != null) {
									webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 1, "用户拒绝权限", "");
								}
							}

						}
					},permissionDispName);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return "#ProcessED#";
		}
		else if (tdxFuncName.equalsIgnoreCase("GetCloudLastSyncTime"))//获取云同步自选股时间点
		{
			// Returns the last self-stock cloud sync time read from the root view.
			String LastTime = tdxAppFuncs.getInstance().GetRootView().GetZxgLastSyncTime();
			if(webCallListener != null)
			{
				webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack, 0, LastTime,"RESULT");
			}
			return "#ProcessED#";
		}
		else if(tdxFuncName.equalsIgnoreCase("tdxLoading"))//H5正在加载
		{
			try {
				JSONObject json = new JSONObject(tdxFuncParam);
				// getInt makes state required, and a missing state reports -2. State 1 shows the
				// dialog; any other value dismisses it.
				int nState = json.getInt("state");
				if(nState == 1)//开始加载
				{
					if(mWebCallLoadingDlg == null)
					{
						mWebCallLoadingDlg = new tdxLoadingDialogSingle(mContext);
					}
					// The timeout is in milliseconds. A negative value or one above 30000 becomes
					// 30000, so 45000 shows for 30 seconds. A missing timeout stays 0 and is
					// passed to showTime as 0.
					int nTimeOutVal =  json.optInt("timeout");
					if(nTimeOutVal < 0 || nTimeOutVal > 30*1000)
					{
						nTimeOutVal = 30 * 1000;//默认30S
					}
					if(mWebCallLoadingDlg.showTime(nTimeOutVal))
					{
						if(webCallListener != null) {
							webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "打开对话框成功", null);
						}
					}else
					{
						if(webCallListener != null) {
							webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "打开对话框失败", null);
						}
					}
				}else
				{
					// Dismissing reports failure when no dialog was ever created.
					if(mWebCallLoadingDlg != null)
					{
						mWebCallLoadingDlg.dismiss();
						if(webCallListener != null) {
							webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "关闭对话框成功", null);
						}
					}else
					{
						if(webCallListener != null) {
							webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "关闭对话框失败", null);
						}
					}
				}
				return "#ProcessED#";
			} catch (JSONException e) {
				e.printStackTrace();
				if(webCallListener != null) {
					webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -2, "解析参数异常", null);
				}
				return "#ProcessED#";
			}
		}else if(tdxFuncName.equalsIgnoreCase("tdxLogSet"))//H5配置日志输出状态值
		{//0关闭日志，1开启日志
			try {
				JSONObject json= new JSONObject(tdxFuncParam);
				// LogSetFlag 0 stores level 0 in syscfg.json and applies it, while 1 stores and
				// applies level 4. Other values change nothing but still report completion.
				int nLogVal= tdxTransfersDataTypeUtil.GetParseInt(json.optString("LogSetFlag"));
				if(nLogVal == 0 )
				{
					tdxAppFuncs.getInstance().GetRootView().SetLocalCfg("syscfg.json", "0", "Public", "LogLevel", 0);
					tdxAppFuncs.getInstance().setTdxLogLevel(0);

				}else if(nLogVal == 1)
				{
					tdxAppFuncs.getInstance().GetRootView().SetLocalCfg("syscfg.json", "0", "Public", "LogLevel", 4);
					tdxAppFuncs.getInstance().setTdxLogLevel(4);
				}
				if(webCallListener != null) {
					webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "设置完成", null);
				}
			}catch (JSONException e) {
				e.printStackTrace();
				if(webCallListener != null) {
					webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -2, "解析参数异常", null);
				}
			}
			return "#ProcessED#";
		}else if(tdxFuncName.equalsIgnoreCase("tdxLogGet"))//H5获取日志输出状态值
		{
			String nLogInitVal = "";
			// Reads LogLevel from syscfg.json and returns it as {"LogLevel":value}.
			nLogInitVal = tdxAppFuncs.getInstance().GetRootView().GetLocalCfg("syscfg.json", "0", "Public", "LogLevel");
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("LogLevel",nLogInitVal);
				if(webCallListener != null) {
					webCallListener.onCallBackListener(tdxPageID,tdxFuncName, tdxCallBack, 0,jsonObject.toString(),null);

				}
			} catch (JSONException e) {
				e.printStackTrace();
				if(webCallListener !=null)
				{
					webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,-1,"权限检测失败",null);
				}
			}
			return "#ProcessED#";
		}else if(tdxFuncName.equals("SetStatusBarFontColor"))
		{
			// StatuBarMode stays -1 when the parameter is empty or lacks the key, and that value
			// selects the toggle case below.
			int nMode = -1;
		  if(!TextUtils.isEmpty(tdxFuncParam))
		  {
			  try {
				  JSONObject json = new JSONObject(tdxFuncParam);
				  nMode = json.getInt("StatuBarMode");
			  } catch (JSONException e) {
				 e.printStackTrace();
			  }
		  }
		  // Below API 23 no flag is set. Without a return, the call then continues to the
		  // interceptor chain.
		  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				  // Mode 1 sets LIGHT_STATUS_BAR, which gives dark status icons, together with
				  // full-screen layout. Mode 0 sets full-screen layout with LAYOUT_STABLE.
				  if(nMode == 1)//0 为白色 1 为黑色
				  {
					  tdxAppFuncs.getInstance().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				  }else if(nMode == 0)
				  {
					  tdxAppFuncs.getInstance().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
				  }else
				  {
					  // The toggle compares whole visibility values, so it acts only when the
					  // current flags equal one of the two combinations exactly; anything else is
					  // left alone.
					  int nFlag = tdxAppFuncs.getInstance().getWindow().getDecorView().getSystemUiVisibility();
					  if (nFlag == (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE)) {
						  tdxAppFuncs.getInstance().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

					  }else if (nFlag == (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)) {
						  tdxAppFuncs.getInstance().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

					  }
				  }
				  return "#ProcessED#";
		  }
		}else if(tdxFuncName.equalsIgnoreCase("tdxLoading"))//H5正在加载
		{
			try {
				JSONObject json = new JSONObject(tdxFuncParam);
				int nState = json.getInt("state");
				if(nState == 1)//开始加载
				{
					if(mWebCallLoadingDlg == null)
					{
						mWebCallLoadingDlg = new tdxLoadingDialogSingle(mContext);
					}
					int nTimeOutVal =  json.optInt("timeout");
					if(nTimeOutVal < 0 || nTimeOutVal > 30*1000)
					{
						nTimeOutVal = 30 * 1000;//默认30S
					}
					if(mWebCallLoadingDlg.showTime(nTimeOutVal))
					{
						if(webCallListener != null) {
							webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "打开对话框成功", null);
						}
					}else
					{
						if(webCallListener != null) {
							webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "打开对话框失败", null);
						}
					}
				}else
				{
					if(mWebCallLoadingDlg != null)
					{
						mWebCallLoadingDlg.dismiss();
						if(webCallListener != null) {
							webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "关闭对话框成功", null);
						}
					}else
					{
						if(webCallListener != null) {
							webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "关闭对话框失败", null);
						}
					}
				}
				return "#ProcessED#";
			} catch (JSONException e) {
				e.printStackTrace();
				if(webCallListener != null) {
					webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -2, "解析参数异常", null);
				}
				return "#ProcessED#";
			}
		}else if(tdxFuncName.equalsIgnoreCase("tdxSetBehaviorAnalysisData"))
		{
             try {
				// Passes the page, function ID, operation, parameter and extra parameter to
				// SetClientOperInfo. The page is called back only when parsing fails.
				JSONObject json = new JSONObject(tdxFuncParam);
				 String PAGE_ID = json.optString("PageID");
				 String PAGE_NAME = json.optString("PageName");
				 String FUNC_ID = json.optString("FuncID");
				 String FUNC_NAME = json.optString("FuncName");
				 String OPER = json.optString("Oper");
				 String PARAM = json.optString("Param");
				 String OTHER_PARAM = json.optString("OtherParam");
				 tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo(PAGE_ID,PAGE_NAME,FUNC_ID,OPER,PARAM,OTHER_PARAM);
			} catch (JSONException e) {
				 e.printStackTrace();
				 if (webCallListener != null) {
					 webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "0", "[RESULT]");
				 }
			 }
			return "#ProcessED#";
		}else if(tdxFuncName.equalsIgnoreCase("tdxGetUpdateInfo"))
		{
			JSONObject jsonObject = new JSONObject();
			// Sends MPCHECKVERSION and answers with two parallel JSON arrays. The values are
			// [UpdateUrl, UpdateFlag, UpdateInfo, LastestVersion], and the keys are
			// ["PKGFileName","VersionST","TipInfo","LastestVersion"]. A send result below 1 is
			// reported as failure.
			int iret = tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendHqReq("MPCHECKVERSION", jsonObject.toString(), new ITdxHqRecCallBack() {
				@Override
				public void onHqRec(Object tdxHqRec, int error, String info, String Param, String requeParam) {
					try {
						JSONObject UpdateJson = new JSONObject(Param);
						int UpdateFlag = UpdateJson.optInt("UpdateFlag");
						String UpdateInfo = UpdateJson.optString("UpdateInfo");
						String UpdateUrl = UpdateJson.optString("UpdateUrl");
						String LastestVersion = UpdateJson.optString("LastestVersion");
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("PKGFileName", UpdateUrl);
						jsonObject.put("VersionST", UpdateFlag);
						jsonObject.put("TipInfo", UpdateInfo);
						jsonObject.put("LastestVersion", LastestVersion);
						
						JSONArray jsonArrayKey = new JSONArray();
						jsonArrayKey.put("PKGFileName");
						jsonArrayKey.put("VersionST");
						jsonArrayKey.put("TipInfo");
						jsonArrayKey.put("LastestVersion");
						
						
						JSONArray jsonArrayValue = new JSONArray();
						jsonArrayValue.put(UpdateUrl);
						jsonArrayValue.put(UpdateFlag);
						jsonArrayValue.put(UpdateInfo);
						jsonArrayValue.put(LastestVersion);
						
						if (webCallListener != null)
						{
							webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, jsonArrayValue.toString(), jsonArrayKey.toString());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void exception(int tdxHqRec, String error) {
					if (webCallListener != null) {
						webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, tdxHqRec, error, "");
					}
				}
			});
			if (iret < 1 && webCallListener != null) {
				webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "发送请求失败", "");
			}
			return "#ProcessED#";
		}else if(TextUtils.equals(tdxFuncName, "tdxGetScreenShot"))
		{
			int nFlag = 0;
			try {
				JSONObject json = new JSONObject(tdxFuncParam);
				nFlag = json.getInt("ScreenShotType");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The current view takes a screenshot of type ScreenShotType, which is 0 when missing.
			// The page receives [errMsg, path] with result 0.
			tdxAppFuncs.getInstance().GetViewManage().GetCurView().getTdxScreenShot(nFlag, new UIViewBase.tdxScreenShotListener() {
				@Override
				public void onTdxScreenShot(int errFlag, String errMsg, String ShootPath) {
					tdxLogOut.d("tdxTest",errFlag+ShootPath);
					JSONArray jsonArray = new JSONArray();
					jsonArray.put(errMsg);
					jsonArray.put(ShootPath);
					if (webCallListener != null) {
						webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, jsonArray.toString(), "");
					}

				}
			});
			return "#ProcessED#";
		}else if(TextUtils.equals(tdxFuncName, "tdxOpenApplicationSettings"))
		{
			try {

				// openSystemView 1 opens the system settings. Any other value, or a missing key,
				// opens this app's detail page.
				JSONObject jsonObject = new JSONObject(tdxFuncParam);
				int nOpenSystemSetting = jsonObject.getInt("openSystemView");//确定打开手机系统设置界面
				if (nOpenSystemSetting == 1) {
					context.startActivity(new Intent(Settings.ACTION_SETTINGS));
					return "#ProcessED#";
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			//打开应用详情页面
			Intent intent = new Intent();
			// FLAG_ACTIVITY_NEW_TASK lets the detail page start from a non-activity context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.setData(Uri.parse("package:" + context.getPackageName()));
			context.startActivity(intent);
			return "#ProcessED#";
		}else if(TextUtils.equals(tdxFuncName,"tdxOpenWeixin"))
		{
			// The WeChat SDK API is created with APPIDWX from the frame config. The page gets 0
			// when openWXApp succeeds and -1 otherwise.
			String qsAppIdwx = tdxAppFuncs.getInstance().GetQsCfgStringFrame("APPIDWX", "");
			final IWXAPI mWXapi = WXAPIFactory.createWXAPI(mContext,qsAppIdwx,true);
			if(mWXapi.openWXApp() && webCallListener != null)
			{
				webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "打开微信成功", "");
			}else if(webCallListener != null)
			{
				webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "打开微信失败", "");
			}
			return "#ProcessED#";
		}
		else if(TextUtils.equals(tdxFuncName,"tdxGetNotificationEnable"))
		{
			//获取当前应用的通知是否已开启
         boolean isEnable = NotificationManagerCompat.from(context).areNotificationsEnabled();
			// The answer is "1" when notifications are enabled and "0" otherwise, with result code
			// 0.
			if(webCallListener != null)
			{
					if(isEnable)
						webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "1", "");
					else
						webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "0", "");
			}
			return "#ProcessED#";
		}else if(TextUtils.equals(tdxFuncName,"tdxOpenAppSystemSetting"))//跳转当前应用通知设置
		{
			// On API 21 and above with notifications enabled, opens the app notification settings,
			// filling both the app_package/app_uid extras and the provider extras. Otherwise opens
			// the app detail page. No callback is sent, and the branch continues to the
			// interceptor chain.
			boolean isEnable = NotificationManagerCompat.from(context).areNotificationsEnabled();

			Intent pushintent = new Intent();
			pushintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			String PackageName = context.getPackageName();
			if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP && isEnable)
			{
				pushintent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");

				pushintent.putExtra("app_package", PackageName);
				pushintent.putExtra("app_uid", context.getApplicationInfo().uid);
				pushintent.putExtra("android.provider.extra.APP_PACKAGE", PackageName);
				pushintent.putExtra("android.provider.extra.CHANNEL_ID", context.getApplicationInfo().uid);
			}else
			{
				pushintent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				pushintent.addCategory(Intent.CATEGORY_DEFAULT);
				pushintent.setData(Uri.parse("package:" + PackageName));
			}
			context.startActivity(pushintent);
		}else if(TextUtils.equals(tdxFuncName,"tdxGetFuturesDataCache")||(TextUtils.equals(tdxFuncName,"tdxSetFuturesDataCache")))
		{
			//判断并初始化web
			tdxWebView webView = tdxPushMsgProcessUtil.getInstance().getWebView();
			// Both futures cache calls run inside the push-message web view. If that view does not
			// exist, SetPushMsgInfo with the function name is asked to create it, and a view that
			// is still missing reports -1.
			if(webView == null)
			{
				tdxPushMsgProcessUtil.getInstance().SetPushMsgInfo(tdxFuncName);
				webView = tdxPushMsgProcessUtil.getInstance().getWebView();
			}
			if(webView == null)
			{
				if(webCallListener != null)
					webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "", "");
				return "#ProcessED#";
			}
			// The web view answers through this wrapper, which forwards every field unchanged to
			// the page's listener.
			webView.SetWebCall(tdxFuncName, tdxFuncParam, tdxCallBack, tdxPageID, new tdxModuleInterface.tdxModeuleWebCallListener() {
				@Override
				public void onCallBackListener(String tdxPageID, String tdxFuncName, String tdxCallBack, int result, String info, String RESULT) {
					webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, result, info, RESULT);
				}
			});
			return "#ProcessED#";
		}else if(TextUtils.equals(tdxFuncName,"tdxIsLargeScreen"))
		{
			// Tests a package-manager system feature and returns "true" or "false" as text.
			boolean isLargeScreen = context.getPackageManager().hasSystemFeature("oplus.feature.largescreen");
			Log.i("TestWebCall","isLargeScreen:"+isLargeScreen);
			if(webCallListener != null) {
				webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, String.valueOf(isLargeScreen), null);
			}
			return "#ProcessED#";
		}else if(TextUtils.equals(tdxFuncName,"tdxServiceSetOpt"))
		{
			//服务部分操作设置接口
			try {
				// Sends an option change to a service through the root view's JSON call. The
				// service defaults to "SelfStockDS", and OptName and OptValue are required. The
				// reply's ErrNo selects between ErrInfo and Result; an empty reply gives -6 and a
				// JSON error gives -7.
				JSONObject json = new JSONObject(tdxFuncParam);
				String ServiceName = json.optString("ServiceName");
				String mServiceName = "";
				if(TextUtils.isEmpty(ServiceName))
				{
					//默认自选股服务
					mServiceName = "SelfStockDS";
				}else
				{
					mServiceName = ServiceName;
				}

				String OptName = json.getString("OptName");
				String OptValue = json.getString("OptValue");
				tdxCallBackMsg tdxCallBackMsg = new tdxCallBackMsg("tdxSetServiceOpt");
				tdxCallBackMsg.SetParam(mServiceName);
				tdxCallBackMsg.SetParam(OptName);
				tdxCallBackMsg.SetParam(OptValue);

				String ReString = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(tdxCallBackMsg.GetMsgString());
				if(TextUtils.isEmpty(ReString))
				{
					if(webCallListener != null)
						webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,-6,"应答结果错误",null);
					return "#ProcessED#";
				}
				JSONObject jObject = new JSONObject(ReString);
				int Errno = jObject.getInt("ErrNo");
				if(Errno !=0)
				{
					String errInfo = jObject.getString("ErrInfo");
					if(webCallListener != null)
						webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,Errno,errInfo,null);
					return "#ProcessED#";
				}else
				{
					// A successful SetTip or SetGroupColor also broadcasts a ZxgTipUpdate
					// notification.
					if (TextUtils.equals(OptName, "SetTip") || TextUtils.equals(OptName, "SetGroupColor")) {
						tdxAppFuncs.getInstance().SendSubscribeNotification("ZxgTipUpdate", "");
					}
				}
				String Result = jObject.getString("Result");
				if(webCallListener != null)
					webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,0,Result,null);
			} catch (JSONException e) {
				e.printStackTrace();
				if(webCallListener != null)
					webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,-7,"json解析失败",null);
			}
			return "#ProcessED#";
		}else if(TextUtils.equals(tdxFuncName,"tdxGetMenuItems"))//暂不实现
		{
			// Handled with no action and no callback.
			return "#ProcessED#";
		}else if(TextUtils.equals(tdxFuncName, "reloadAllItems"))//通知刷新所有tab栏
		{
			// Broadcasts the parameter as a tdxWebReloadMenuItem notification and confirms to the
			// page.
			tdxAppFuncs.getInstance().SendSubscribeNotification("tdxWebReloadMenuItem",tdxFuncParam);
			if(webCallListener != null)
				webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,0,"重新加载",null);
			return "#ProcessED#";
		}else if(TextUtils.equals(tdxFuncName, "setSelectedTitle"))//通知选择指定的tab栏
		{
			// Broadcasts the parameter as a tdxWebSwitchMenuItem notification and confirms to the
			// page.
			tdxAppFuncs.getInstance().SendSubscribeNotification("tdxWebSwitchMenuItem",tdxFuncParam);
			if(webCallListener != null)
				webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,0,"设置成功",null);
			return "#ProcessED#";
		}else if(TextUtils.equals(tdxFuncName, "processPreIf"))//processPreIf
		{
			try {
				// OpenParam is a JSON string nested inside the parameter, and its PreIf names the
				// condition tag. The return is openUrlProcessPreIf's code as text, "0" or "1", not
				// "#ProcessED#". A parse error returns "0".
				JSONObject jsonFrame = new JSONObject(tdxFuncParam);
				String openJsonData = jsonFrame.optString("OpenParam","");
				JSONObject openParam = new JSONObject(openJsonData);
				String url = openParam.optString("PreIf","");
				Bundle bundle = new Bundle();

				// The listener relays the creator's message and data to the page, with data as
				// info and message as the key argument.
				int re = openUrlProcessPreIf(url, bundle, new ITdxUIViewBase.tdxCreatorListener(){
					@Override
					public void OnNotifyCreator(String msg, String data) {
						if(webCallListener != null)
							webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,0,data,msg);
					}
				});
				return re + "";
			} catch (JSONException e) {
				e.printStackTrace();
				return "0";
			}



		}
		else if(TextUtils.equals(tdxFuncName, "tdxGetZDInfo"))//需要在相关的view里面实现对应的接口
		{
			// Gets information about the current view. A view that implements
			// ITdxZDInfoAsynInterface may answer later, and a return greater than 0 means its
			// listener will report. Otherwise the synchronous getZDInfo is used, with a missing
			// FuncName filled in as "未命名". No view or no info gives -1.
			if(webCallListener == null)
				return "#ProcessED#";
			UIViewBase view = tdxAppFuncs.getInstance().GetViewManage().GetCurView();
			if(view != null )
			{
				int result = 0;
				if(tdxAppFuncs.getInstance().GetViewManage().GetCurView() instanceof ITdxZDInfoAsynInterface)
				{
					result = ((ITdxZDInfoAsynInterface)tdxAppFuncs.getInstance().GetViewManage().GetCurView()).getZDInfo(
							new ITdxZDInfoAsynInterface.TdxZDInfoListener() {
						@Override
						public void onTdxZDInfo(JSONObject zdinfo) {
							if(zdinfo != null)
							{
								String szFuncName = zdinfo.optString("FuncName","");
								if(TextUtils.isEmpty(szFuncName))
								{
									try {
										zdinfo.put("FuncName","未命名");
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,0,zdinfo.toString(),"");
							}else
							{
								webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,-1,"","");
							}
						}
					});
					if(result > 0)//异步
						return "#ProcessED#";
				}else {
					JSONObject zdInfo = tdxAppFuncs.getInstance().GetViewManage().GetCurView().getZDInfo();
					if(zdInfo !=null)
					{
						String szFuncName = zdInfo.optString("FuncName","");
						if(TextUtils.isEmpty(szFuncName))
						{
							try {
								zdInfo.put("FuncName","未命名");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,0,zdInfo.toString(),"");
						return "#ProcessED#";
					}
				}
			}
			webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,-1,"","");
			return "#ProcessED#";
		}else if(TextUtils.equals(tdxFuncName,"tdxOpenUIID"))
		{
			// Opens a configured item by its key OpenID, restoring an optional Bundle from
			// __initBundle. It uses the click handler created by CopyFileFinish or
			// initClickProcess. An unknown key answers -1.
			if(webCallListener == null)
				return "#ProcessED#";
			try {
				JSONObject json = new JSONObject(tdxFuncParam);
				String key = json.optString("OpenID");
				Bundle bundle = tdxStaticFuns.unmarshall(json.optString("__initBundle"), Bundle.CREATOR);
				tdxItemInfo info = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(key);
				if(info != null)
				{
					mTdxZdyListViewClickProcess.onClickZdyListItem(info, bundle);
					webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack,0,"","");
					return "#ProcessED#";
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack,-1,"","");
			return "#ProcessED#";

		}else if(TextUtils.equals(tdxFuncName,"tdxOpenView"))
		{
			if(webCallListener == null)
				return "#ProcessED#";
			try {
				JSONObject json = new JSONObject(tdxFuncParam);
				int openID = json.optInt("OpenID");
				int openType = json.optInt("OpenType");
				Bundle bundle = tdxStaticFuns.unmarshall(json.optString("__initBundle"), Bundle.CREATOR);
				// Posts a view-open message carrying OpenID, OpenType (0 when missing) and the
				// restored bundle to the main handler, then confirms with 0.
				Message message = new Message();
				message.what = 1342177281;
				message.arg1 = openID;
				message.arg2 = openType;
				message.setData(bundle);
				tdxAppFuncs.getInstance().GetHandler().sendMessage(message);
				webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack,0,"","");
				return "#ProcessED#";
			} catch (JSONException e) {
				e.printStackTrace();
			}
			webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack,-1,"","");
			return "#ProcessED#";
		}else if(tdxFuncName.equals("tdxGetQscfg"))
		{
			// Section, Key and Default are all required, and the value read from the broker config
			// is returned.
			if(webCallListener == null)
				return "#ProcessED#";
			try {
				JSONObject json = new JSONObject(tdxFuncParam);
				String section = json.getString("Section");
				String key = json.getString("Key");
				String def = json.getString("Default");
				webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,0,tdxAppFuncs.getInstance().GetQsCfgString(section,key,def),"");
				return "#ProcessED#";
			} catch (JSONException e) {
				e.printStackTrace();
				webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,-1,"解析异常","");
				return "#ProcessED#";
			}

		}else if(tdxFuncName.equals("tdxDownLoadFile"))
		{
			// Downloads Url into the root view's download directory. A URL that is already
			// downloading is refused, and the target name must stay inside the directory. An
			// existing target is reported with Exist 1 without downloading.
			try {
				JSONObject json = new JSONObject(tdxFuncParam);
				String szUrl = json.optString("Url");
				if(TextUtils.isEmpty(szUrl))
					return "#ProcessED#";
				if(TdxDownLoadUtil.getInstance().getDownloadManager().isUrlDownLoading(szUrl))
				{
					if(webCallListener != null)
						webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,-1,String.format("url(%s)正在下载中，请稍后操作",szUrl),"");
					return "#ProcessED#";
				}
				String szSaveName = json.optString("FileName");
				// The save name defaults to the URL's last path segment, so ".../a/report.pdf"
				// with no FileName saves as "report.pdf". The temporary name is "report.pdf.tmp~"
				// even when FileName is given.
				String szName = szUrl.substring(szUrl.lastIndexOf("/") + 1);
				if(TextUtils.isEmpty(szSaveName))
					szSaveName = szName;
				final String szTmpName = szName + ".tmp~";
				String szDownLoadPath = tdxAppFuncs.getInstance().GetRootView().GetViewStringInfo(4122);
				File fileDir = new File(szDownLoadPath);
				if(!fileDir.exists())
					fileDir.mkdirs();
				final String szFullName = szDownLoadPath +File.separator + szSaveName;
				// FileName may contain ".." segments, so the canonical check refuses any name that
				// resolves outside the download directory.
				if(!isPathInsideDir(szDownLoadPath, szFullName))
				{
					if(webCallListener != null)
						webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,-1,"参数错误","");
					return "#ProcessED#";
				}
				// The answer lists the full name and 1 under the keys "FileName,Exist".
				if(FileUtil.isFileExist(szFullName))
				{
					if(webCallListener != null)
					{
						webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,0, tdxResultInfoUtil.string2ArrayFormat(String.format("%s,1",szFullName)),
								tdxResultInfoUtil.string2ArrayFormat("FileName,Exist"));
					}
					return  "#ProcessED#";
				}
				TdxDownLoadUtil.getInstance().getDownloadManager().download(mContext,
						szUrl, "", szDownLoadPath, szTmpName, new DownloadListener() {
							@Override
							public void onStart() {

							}

							@Override
							public void onProgress(int progress) {

							}

							@Override
							public void onError(int status, String msg) {
								if(webCallListener != null)
									webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,status,msg,"");
							}

							@Override
							public void onSuccess(File file) {
								// The finished temp file is renamed to the final name, and the
								// page receives the full path under the key "FileName".
								File dest = new File(szFullName);
								file.renameTo(dest);
								if(webCallListener != null)
									webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,0, tdxResultInfoUtil.string2ArrayFormat(szFullName),
											tdxResultInfoUtil.string2ArrayFormat("FileName"));
							}
						});
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return "#ProcessED#";
		}else if(tdxFuncName.equals("tdxCancelDownLoad"))
		{
			// File is the URL that was downloading. The download manager tracks downloads by URL,
			// so a value that is not downloading is refused.
			try {
				JSONObject json = new JSONObject(tdxFuncParam);
				String szFile = json.optString("File");
				if(TextUtils.isEmpty(szFile))
				{
					if(webCallListener != null)
						webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack,-1,String.format("下载参数异常"),"");
					return "#ProcessED#";
				}
				if(!TdxDownLoadUtil.getInstance().getDownloadManager().isUrlDownLoading(szFile))
				{
					if(webCallListener != null)
						webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,-1,String.format("url(%s)没有相关下载操作",szFile),"");
					return "#ProcessED#";
				}
				TdxDownLoadUtil.getInstance().getDownloadManager().cancelDownload(mContext,szFile);
				if(webCallListener != null)
					webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,0,String.format("url(%s)下载取消",szFile),"");
			} catch (JSONException e) {
				e.printStackTrace();
				if(webCallListener != null)
					webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack,-1,String.format("下载参数异常"),"");
				return "#ProcessED#";
			}
			return "#ProcessED#";
		}else if(tdxFuncName.equals("tdxShareFileToOtherApp"))
		{//分享文件到其他app
			try {
				// Both FileName and AppType are required, and the file must exist. AppType is
				// mapped through FileUtil.getAppTypeByString before the file is sent from the main
				// activity.
				JSONObject json = new JSONObject(tdxFuncParam);
				String szFile = json.getString("FileName");
				String szAppType = json.getString("AppType");
				if(!FileUtil.isFileExist(szFile))
				{
					if(webCallListener != null)
						webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack,-1,String.format("参数异常"),"");
					return "#ProcessED#";
				}
				FileUtil.sendFileToOtherApp(tdxAppFuncs.getInstance().getMainActivity(),new File(szFile),FileUtil.getAppTypeByString(szAppType));
				if(webCallListener != null)
					webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,0,"操作成功","");
			} catch (JSONException e) {
				e.printStackTrace();
				if(webCallListener != null)
					webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack,-1,String.format("参数异常"),"");
				return "#ProcessED#";
			}
			return "#ProcessED#";
		}else if(tdxFuncName.equals("tdxOpenFileByOtherApp"))
		{//通过第三方应用打开文件
			try {
				// Opens an existing file with an external app chosen by FileUtil. A missing file
				// reports a parameter error.
				JSONObject json = new JSONObject(tdxFuncParam);
				String szFile = json.getString("FileName");
				if(!FileUtil.isFileExist(szFile))
				{
					if(webCallListener != null)
						webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack,-1,String.format("参数异常"),"");
					return "#ProcessED#";
				}
				FileUtil.openFileByApp(tdxAppFuncs.getInstance().getMainActivity(),new File(szFile));
				if(webCallListener != null)
					webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,0,"操作成功","");
			} catch (JSONException e) {
				e.printStackTrace();
				if(webCallListener != null)
					webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack,-1,String.format("参数异常"),"");
				return "#ProcessED#";
			}
			return "#ProcessED#";
		}else if(TextUtils.equals(tdxFuncName,"tdxAddZx"))
		{
			// Adds the current view to the navigation assistant; no callback is sent.
			NaviAssistantUtils.getInstance().addCurViewToZD();
			return "#ProcessED#";
		}else if(TextUtils.equals(tdxFuncName,"tdxHideKeyBoard"))
		{
			if(tdxAppFuncs.getInstance().getMainActivity() != null)
			{
				InputMethodManager imm = (InputMethodManager) tdxAppFuncs.getInstance().getMainActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				// peekDecorView returns null instead of creating the decor view. Without a view or
				// its window token there is nothing to hide the keyboard from, so the call is
				// skipped.
				View view = tdxAppFuncs.getInstance().getMainActivity().getWindow().peekDecorView();
				if (imm != null && view != null && view.getWindowToken() != null) {
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
			return "#ProcessED#";
		}
		else if(TextUtils.equals(tdxFuncName,"tdxLoadTapUrl"))
		{
			if(webCallListener == null)
				return "#ProcessED#";
			try {
				JSONObject json = new JSONObject(tdxFuncParam);
				String szUrl = json.getString("URL");
				String immediate = json.optString("immediatelyUpdate");
				String version = json.optString("Version");
				if(TextUtils.isEmpty(szUrl))
				{
					webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "参数错误", "");
					return "#ProcessED#";
				}
				if(!TextUtils.isEmpty(immediate) && immediate.equals("1") && !szUrl.startsWith("tap"))
					szUrl = "tap://" + szUrl;
				TdxCheckTapUrlUtil mUtil = new TdxCheckTapUrlUtil();
				mUtil.getTapUrl(szUrl, immediate, version, new ITLittleAppInterface() {
					@Override
					public void onReady(String probjson) {
						webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, probjson, "");
					}

					@Override
					public void onLoadErr(int err, String perrObj) {
						webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, err, perrObj, "");
					}

					@Override
					public <T> T getTapInfo(String key, Object object) {
						return null;
					}

				});
			} catch (JSONException e) {
				e.printStackTrace();
				webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "参数错误", "");
			}

			return "#ProcessED#";
		}
		else if(TextUtils.equals("",tdxFuncName))
		{
			if(webCallListener == null)
				return "#ProcessED#";
			try {
				JSONObject json = new JSONObject(tdxFuncParam);
				JSONArray keys = json.getJSONArray("Keys");
				if(keys.length() == 0)
				{
					webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "", "");
					return "#ProcessED#";
				}
				JSONArray repJson = new JSONArray();
				JSONArray resultKey = new JSONArray();
				for(int i = 0; i < keys.length(); i ++)
				{
					String key = keys.getString(i);
					switch (key)
					{
						case "Language":
							String language = mContext.getResources().getConfiguration().locale.getLanguage();
							resultKey.put(key);
							repJson.put(language);
							break;
						case "ScreenResolution":
							DisplayMetrics dms = new DisplayMetrics();
							WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
							windowManager.getDefaultDisplay();
								int screenHeight = dms.heightPixels;
								int screenWidth = dms.widthPixels;
							int step1 = screenHeight > screenWidth ? screenHeight : screenWidth;
							int step2 = screenHeight > screenWidth ? screenWidth : screenHeight;
							String mlang = String.format("%d*%d",step1,step2);
							resultKey.put(key);
							repJson.put(mlang);
							break;
						default:
							resultKey.put(key);
							repJson.put("");
							break;
					}
				}

				webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, repJson.toString(), resultKey.toString());
			} catch (JSONException e) {
				e.printStackTrace();
				webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "参数错误", "");
			}

			return "#ProcessED#";
		}else if(TextUtils.equals(tdxFuncName,"tdxOpenFile"))//JS 文件操作接口
		{
			try {
				// Opens a file under the user data path for later reads and writes. fileName and
				// mode are required, the mode must map to a valid OpenMode, and the joined path
				// must stay inside the user data path.
				JSONObject jsonObject = new JSONObject(tdxFuncParam);
				String szFileName = jsonObject.optString("fileName");
				String szOpenFlag = jsonObject.optString("mode");
				tdxAppFuncs.getInstance().LogInFile(String.format("TdxJsOpFileUtil tdxOpenFile  FileName:%s Mode:%s",szFileName,szOpenFlag), tdxAppFuncs.LogInFileLevel.LEVEL_DEBUG);
				if(TextUtils.isEmpty(szFileName) || TextUtils.isEmpty(szOpenFlag))
				{
					tdxAppFuncs.getInstance().LogInFile(String.format("TdxJsOpFileUtil tdxOpenFile  FileName:%s Mode:%s Failed",szFileName,szOpenFlag), tdxAppFuncs.LogInFileLevel.LEVEL_DEBUG);
					tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,-1,"参数错误","");
					return "#ProcessED#";
				}
				TdxJsOpFileUtil.OpenMode eMode = TdxJsOpFileUtil.getInstance().getOpenModeFromMode(szOpenFlag);
				if(eMode == TdxJsOpFileUtil.OpenMode.invalid)
				{
					tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,-1,"参数错误","");
					tdxAppFuncs.getInstance().LogInFile(String.format("TdxJsOpFileUtil tdxOpenFile  FileName:%s Mode:%s Failed",szFileName,szOpenFlag), tdxAppFuncs.LogInFileLevel.LEVEL_DEBUG);
					return "#ProcessED#";
				}
				// File.separator is inserted between the user data path and the name. The
				// canonical check accepts the result only when it stays under that path.
				String szFullFileName = tdxAppFuncs.getInstance().GetUserDataPath() + File.separator + szFileName;
				if(!isPathInsideDir(tdxAppFuncs.getInstance().GetUserDataPath(), szFullFileName))
				{
					tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,-1,"参数错误","");
					return "#ProcessED#";
				}
				// Both the file name and the full path are passed to the helper. The helper's
				// errFlag and message go to the page, with 0 sent on success.
				TdxJsOpFileUtil.getInstance().tdxOpenFile(szFileName, szFullFileName, eMode, new TdxJsOpFileUtil.TdxOpFileListener() {
					@Override
					public void onOpResult(int errFlag, String errMsg) {
						tdxAppFuncs.getInstance().LogInFile(String.format("TdxJsOpFileUtil tdxOpenFile  FileName:%s Mode:%s Result ErrFlag:%d ErrMsg:%s",szFileName,szOpenFlag,errFlag,errMsg), tdxAppFuncs.LogInFileLevel.LEVEL_DEBUG);
						if(errFlag == 0)
						{
							tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,0,errMsg,"");
						}else
						{
							tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,errFlag,errMsg,"");
						}
					}
				});
				return "#ProcessED#";
			} catch (JSONException e) {
				e.printStackTrace();
				tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,-1,"参数错误","");
			}
			return "#ProcessED#";
		}else if(TextUtils.equals(tdxFuncName,"tdxCloseFile"))
		{
			try {
				JSONObject jsonObject = new JSONObject(tdxFuncParam);
				final String szFileKey = jsonObject.optString("fileHandle");
				tdxAppFuncs.getInstance().LogInFile(String.format("TdxJsOpFileUtil tdxCloseFile  fileHandle:%s",szFileKey), tdxAppFuncs.LogInFileLevel.LEVEL_DEBUG);
				// Closes the file behind fileHandle and reports the helper's result.
				TdxJsOpFileUtil.getInstance().tdxCloseFile(szFileKey, new TdxJsOpFileUtil.TdxOpFileListener() {
					@Override
					public void onOpResult(int errFlag, String errMsg) {
						tdxAppFuncs.getInstance().LogInFile(String.format("TdxJsOpFileUtil tdxCloseFile  fileHandle:%s Result ErrFlag:%s ErrMsg:%s",szFileKey,errFlag,errMsg), tdxAppFuncs.LogInFileLevel.LEVEL_DEBUG);
						tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,errFlag,errMsg,"");
					}
				});
				return "#ProcessED#";
			} catch (JSONException e) {
				e.printStackTrace();
				tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,-1,"参数错误","");
			}
			return "#ProcessED#";
		}else if(TextUtils.equals(tdxFuncName,"tdxReadFile"))
		{
			try {
				JSONObject jsonObject = new JSONObject(tdxFuncParam);
				final String szFileKey = jsonObject.optString("fileHandle");
				// length defaults to 0 when missing and is passed unchanged to tdxReadFile.
				int readLen = jsonObject.optInt("length");
				tdxAppFuncs.getInstance().LogInFile(String.format("TdxJsOpFileUtil tdxReadFile  fileHandle:%s readLen:%d",szFileKey,readLen), tdxAppFuncs.LogInFileLevel.LEVEL_DEBUG);
				final int finalReadLen = readLen;
				TdxJsOpFileUtil.getInstance().tdxReadFile(szFileKey, readLen, new TdxJsOpFileUtil.TdxOpFileListener() {
					@Override
					public void onOpResult(int errFlag, String errMsg) {
						tdxAppFuncs.getInstance().LogInFile(String.format("TdxJsOpFileUtil tdxReadFile  fileHandle:%s readLen:%d Result ErrFlag:%d szErrMsg:%s",szFileKey, finalReadLen,errFlag,errMsg), tdxAppFuncs.LogInFileLevel.LEVEL_DEBUG);
						tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,errFlag,errMsg,"");
					}
				});
				return "#ProcessED#";
			} catch (JSONException e) {
				e.printStackTrace();
				tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,-1,"参数错误","");
			}
			return "#ProcessED#";
		}else if(TextUtils.equals(tdxFuncName,"tdxWriteFile"))
		{
			try {
				JSONObject jsonObject = new JSONObject(tdxFuncParam);
				final String szFileKey = jsonObject.optString("fileHandle");
				// data is required. Only its length is logged, labelled as Base64Len in the log
				// text.
				final String szData = jsonObject.getString("data");
				tdxAppFuncs.getInstance().LogInFile(String.format("TdxJsOpFileUtil tdxWriteFile  fileHandle:%s Base64Len:%d",szFileKey,szData.length()), tdxAppFuncs.LogInFileLevel.LEVEL_DEBUG);
				TdxJsOpFileUtil.getInstance().tdxWriteFile(szFileKey, szData, new TdxJsOpFileUtil.TdxOpFileListener() {
					@Override
					public void onOpResult(int errFlag, String errMsg) {
						tdxAppFuncs.getInstance().LogInFile(String.format("TdxJsOpFileUtil tdxWriteFile  fileHandle:%s Base64Len:%d Result ErrFlag:%d ErrMsg",szFileKey,szData.length(),errFlag,errMsg), tdxAppFuncs.LogInFileLevel.LEVEL_DEBUG);
						tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,errFlag,errMsg,"");
					}
				});
				return "#ProcessED#";
			} catch (JSONException e) {
				e.printStackTrace();
				tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,-1,"参数错误","");
			}
			return "#ProcessED#";
		}else if(TextUtils.equals(tdxFuncName,"tdxFileList"))
		{
			try {
				JSONObject jsonObject = new JSONObject(tdxFuncParam);
				final String szFileName = jsonObject.optString("filePath");
				String szFullName = tdxAppFuncs.getInstance().GetUserDataPath() + File.separator + szFileName;
				// filePath is joined to the user data path and checked to stay inside it before
				// the directory listing is read.
				if(!isPathInsideDir(tdxAppFuncs.getInstance().GetUserDataPath(), szFullName))
				{
					tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,-1,"参数错误","");
					return "#ProcessED#";
				}
				TdxJsOpFileUtil.getInstance().getFileList(szFullName, new TdxJsOpFileUtil.TdxOpFileListener() {
					@Override
					public void onOpResult(int errFlag, String errMsg) {
						tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,errFlag,errMsg,"");
					}
				});
				return "#ProcessED#";
			} catch (JSONException e) {
				e.printStackTrace();
				tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,-1,"参数错误","");
			}
			return "#ProcessED#";
		}else if(TextUtils.equals(tdxFuncName,"tdxCopyToNewDirs"))
		{
			boolean bRet = false;
			try {
				JSONObject jsonObject = new JSONObject(tdxFuncParam);
				String szSrcDirPath = jsonObject.optString("srcDirPath");
				String szToDirPath = jsonObject.optString("toDirPath");
				boolean relativePathFlag = jsonObject.optBoolean("relativePathFlag",false);
				boolean pathValid = true;
				// With relativePathFlag, both paths are prefixed with the user path and must stay
				// inside it. Without the flag, the two paths go to copyDirs as given. The page
				// gets 0 when copyDirs returns true and -1 otherwise.
				if (relativePathFlag) { //将相对路径转换为绝对路径
					szSrcDirPath = tdxAndroidCore.GetUserPath() + szSrcDirPath;
					szToDirPath = tdxAndroidCore.GetUserPath() + szToDirPath;
					pathValid = isPathInsideDir(tdxAndroidCore.GetUserPath(), szSrcDirPath)
							&& isPathInsideDir(tdxAndroidCore.GetUserPath(), szToDirPath);
				}
				if (pathValid)
					bRet =  TdxJsOpFileUtil.getInstance().copyDirs(szSrcDirPath, szToDirPath);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(webCallListener != null)
				webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, bRet ? 0 : -1, bRet ? "copy成功"  : "copy失败", "RESULT");
			return "#ProcessED#";
		}else if(TextUtils.equals(tdxFuncName,"tdxCreateNewFile"))
		{
			try {
				JSONObject jsonObject = new JSONObject(tdxFuncParam);
				String szFileName = jsonObject.optString("fileName");
				// A nonzero forceFlag becomes true and is passed as the helper's delete flag.
				boolean delFlag = jsonObject.optInt("forceFlag", 0) == 0 ? false : true;
				String szFullName = tdxAppFuncs.getInstance().GetUserDataPath() + File.separator + szFileName;
				if(!isPathInsideDir(tdxAppFuncs.getInstance().GetUserDataPath(), szFullName))
				{
					tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,-1,"参数错误","");
					return "#ProcessED#";
				}
				TdxJsOpFileUtil.getInstance().createNewFile(szFullName, delFlag, new TdxJsOpFileUtil.TdxOpFileListener() {
					@Override
					public void onOpResult(int errFlag, String errMsg) {
						tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,errFlag,errMsg,"");
					}
				});
				return "#ProcessED#";
			} catch (JSONException e) {
				e.printStackTrace();
				tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,-1,"参数错误","");
			}
			return "#ProcessED#";
		}else if(TextUtils.equals(tdxFuncName,"tdxDeleteDir"))
		{
			try {
				JSONObject jsonObject = new JSONObject(tdxFuncParam);
				String szFileName = jsonObject.optString("fileName");
				// A nonzero delSelfFlag becomes true and is passed to deleteDir. The path must
				// stay inside the user data path.
				boolean delFlag = jsonObject.optInt("delSelfFlag", 0) == 0 ? false : true;
				String szFullName = tdxAppFuncs.getInstance().GetUserDataPath() + File.separator + szFileName;
				if(!isPathInsideDir(tdxAppFuncs.getInstance().GetUserDataPath(), szFullName))
				{
					tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,-1,"参数错误","");
					return "#ProcessED#";
				}
				TdxJsOpFileUtil.getInstance().deleteDir(szFullName, delFlag, new TdxJsOpFileUtil.TdxOpFileListener() {
					@Override
					public void onOpResult(int errFlag, String errMsg) {
						tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,errFlag,errMsg,"");
					}
				});
				return "#ProcessED#";
			} catch (JSONException e) {
				e.printStackTrace();
				tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,-1,"参数错误","");
			}
			return "#ProcessED#";
		}else if(TextUtils.equals(tdxFuncName,"tdxFileExists"))
		{
			try {
				JSONObject jsonObject = new JSONObject(tdxFuncParam);
				String szFileName = jsonObject.optString("fileName");
				if(TextUtils.isEmpty(szFileName))
				{
					tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,-1,"参数错误","");
					return "#ProcessED#";
				}
				String szFullName = tdxAppFuncs.getInstance().GetUserDataPath() + File.separator + szFileName;
				if(!isPathInsideDir(tdxAppFuncs.getInstance().GetUserDataPath(), szFullName))
				{
					tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,-1,"参数错误","");
					return "#ProcessED#";
				}
				// Answers "exist" or "non" with result 0. An empty name or a path outside the user
				// data path is a parameter error.
				tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,0,String.format("%s",TdxJsOpFileUtil.getInstance().fileExists(szFullName) ? "exist" : "non"),"");
				return "#ProcessED#";
			} catch (JSONException e) {
				e.printStackTrace();
				tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,-1,"参数错误","");
			}
			return "#ProcessED#";
		}else if(TextUtils.equals(tdxFuncName,"tdxGetLastPageChangeClientInfo"))
		{
			// An empty last page-change record answers -1; otherwise the record is returned as is.
			String szLastPageInfo = tdxXwtjUtil.getInstance().getLastPageChangeInfo();
			if(TextUtils.isEmpty(szLastPageInfo))
			{
				tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,-1,"无有效信息","");
				return "#ProcessED#";
			}
			tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,0,szLastPageInfo,"");
			return "#ProcessED#";
		}else if(TextUtils.equals(tdxFuncName,"tdxGetServerNow"))
		{
			// Asks the root view for the server time with a tdxGetServerNow message and returns
			// its reply unchanged.
			tdxCallBackMsg msg = new tdxCallBackMsg("tdxGetServerNow");
			String szRet = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(msg.GetMsgString());
			tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,0,szRet,"");
			return "#ProcessED#";
		}else if(TextUtils.equals(tdxFuncName,"tdxGetCurSktInfo"))
		{
			//获取当前股票的行情信息
			tdxCallBackMsg msg = new tdxCallBackMsg("tdxGetCurStockInfo");
			// The message sent is named tdxGetCurStockInfo, not after the web call.
			String szRet = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(msg.GetMsgString());
			tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,0,szRet,"");
			return "#ProcessED#";
		}else if (TextUtils.equals(tdxFuncName,"tdxOpenWeexSdjy"))
		{
			//打开闪电交易
			tdxAppFuncs.getInstance().SetModuleActions(mContext, "tdxWeexMODULE", "tdxOpenWeexSdjy", tdxFuncParam, null, null);
			// Forwards to the "tdxWeexMODULE" module. The page is told the window opened without
			// waiting for that module's result.
			tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,0,"打开闪电交易","");
			return "#ProcessED#";
		}else if(TextUtils.equals(tdxFuncName,"tdxCloseWeexSdjy"))
		{
			// Closing returns the module's result string to the page as info.
			String mszResult = tdxAppFuncs.getInstance().SetModuleActions(mContext, "tdxWeexMODULE", "tdxCloseWeexSdjy", tdxFuncParam, null, null);
			tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,0,mszResult,"");
			return "#ProcessED#";
		}
		else if(TextUtils.equals(tdxFuncName,"tdxSetBothwayTradeState"))
		{//设置双向交易状态
			// Takes effect only when BothWayTradeMode is nonzero; the state value is then sent to
			// the registration web manager.
			int bBothTrade = tdxAppFuncs.getInstance().GetQsCfgIntHQ("BothWayTradeMode", 0);
			if(bBothTrade != 0)
			{
				try {
					JSONObject jsHq = new JSONObject(tdxFuncParam);
					String mszAdjust = jsHq.optString("state");
					tdxAppFuncs.getInstance().GetRegWebManager().SendWebOper(null,"KEY_SET_CTRL_BOTHWAY_TRADE",mszAdjust);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return "#ProcessED#";
		}
		else if (TextUtils.equals(tdxFuncName,"tdxCallJsServ"))
		{
			try {
				JSONObject json = new JSONObject(tdxFuncParam);
				String callName = json.getString("callName");
				String callParam = json.optString("callParam");
				// The page ID is passed as the JS service callback ID, and the service's error
				// number and info go back to the page. With no return here, the name then also
				// reaches the interceptor chain.
				tdxPushMsgProcessUtil.getInstance().callJsServFunc(callName, callParam, tdxPageID, new tdxPushMsgProcessUtil.JsServCallback() {
					@Override
					public void onJsServCallback(int errNo, String errInfo, String callbackID, JSONObject result) {
						tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,errNo,errInfo,"");
					}
				});

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else if (TextUtils.equals(tdxFuncName,"tdxReportBugly"))
		{
			// Reporting is skipped in debug resources and when REPORTBUGLY is 0. An OEM proxy that
			// returns "#ProcessED#" takes the report over.
			if(tdxAppFuncs.getInstance().GetResDebugFlag() )
			{
				return "#ProcessED#";
			}
			Log.e("tdxDev","tdxDev==tdxReportBugly=="+tdxFuncParam);

			if(tdxAppFuncs.getInstance().GetQsCfgIntFrame("REPORTBUGLY",0) == 0)
			{
				return "#ProcessED#";
			}
			String szResult = tdxAppFuncs.getInstance().tdxQsHqProxyModuleActions(null,"KEY_REPORT_BUGLY","",null,null,null);
			if(!TextUtils.isEmpty(szResult))
			{
				if(TextUtils.equals("#ProcessED#",szResult))//表示需要拦截事件
					return "#ProcessED#";
			}


			try {
				JSONObject json = new JSONObject(tdxFuncParam);
				String callstackarray = json.optString("callstackarray");
				String category = json.optString("category");
				String extrainfo = json.optString("extrainfo");
				String szInstance = json.optString("instance");
				String name = json.optString("name");
				String szReason = json.optString("reason");

				// Names containing "JS" are posted through postException with the callstack text
				// as given. Other names become a FlutterException with built frames.
				if(!TextUtils.isEmpty(name) && name.contains("JS"))
				{
					CrashReport.postException(8,name,szReason,callstackarray,null);
					return "#ProcessED#";
				}
				// callstackarray is parsed as a JSON list of strings. A null parse result becomes
				// an empty list, which gives a report with no frames.
				List<String> callstacks = JSON.parseArray(callstackarray,String.class);
				if (callstacks == null)
					callstacks = new ArrayList<String>();

				StackTraceElement[] elements = new StackTraceElement[callstacks.size()];
				for(int i = 0; i < callstacks.size(); i ++)
				{
					elements[i] = new StackTraceElement(callstacks.get(i),"","",0);
				}
				// The message carries the name, reason, instance, category and extra info in one
				// formatted line.
				String szMsg = String.format("%s  %s ,instance:%s,category:%s,extrainfo:%s",name,szReason,szInstance,category,extrainfo);
				CrashReport.postCatchedException(new FlutterException(szMsg,elements));


			} catch (JSONException e) {
				e.printStackTrace();
			}
			return "#ProcessED#";
		}
		else if (TextUtils.equals(tdxFuncName,"FlutterPopWindow"))
		{
			// Shows the common pop window on the main activity with -1, -1 and the raw parameter.
			// With no return, the name then reaches the interceptor chain.
			NaviAssistantUtils.getInstance().showCommonFlutterPop(tdxAppFuncs.getInstance().getMainActivity(),-1,-1,tdxFuncParam);
		} else if (TextUtils.equals(tdxFuncName, "tdxLogInFile")) {
			try {
				JSONObject json = new JSONObject(tdxFuncParam);
				String szLogInfo = json.getString("Loginfo");
				// Loginfo is required. LogLevel defaults to 4 and is mapped by getLogInFileLevel.
				int LogLevel = json.optInt("LogLevel",4);
				tdxAppFuncs.getInstance().LogInFile(szLogInfo,tdxAppFuncs.LogInFileLevel.getLogInFileLevel(LogLevel));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return "#ProcessED#";
		}else if(TextUtils.equals(tdxFuncName,"tdxGetLoadInfoByClusterID"))
		{
			// Delegated to TdxFrameworkUtil with the web-call arguments; that class answers the
			// page.
			TdxFrameworkUtil.getInstance().tdxGetLoadInfoByClusterID(context,tdxFuncName,tdxFuncParam,tdxCallBack,tdxPageID,webCallListener);
			return "#ProcessED#";
		}
		else if(TextUtils.equals(tdxFuncName, "tdxGetSystemNetStat"))
		{
			// Delegated to TdxFrameworkUtil in the same way as the cluster lookup above.
			TdxFrameworkUtil.getInstance().tdxGetSystemNetStat(context,tdxFuncName,tdxFuncParam,tdxCallBack,tdxPageID,webCallListener);
			return "#ProcessED#";
		} else if (TextUtils.equals(tdxFuncName, "tdxGetCurrentTabItemInfo")) {//获取当前TAB的INFO表数据
			tdxItemInfo info = null;
			// Reads the item info of the view at stack index 0 and returns its string form, or -1
			// when there is no view or no info.
			UIViewBase tabView = tdxAppFuncs.getInstance().GetViewManage().getStackViewByIndex(0);
			if (tabView != null) {
				info = tabView.GetBaseItemInfo();
			}
			if (info == null) {
				if(webCallListener != null)
				{//回调
					webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,-1,"获取失败",null);
				}
			}else
			{
				if(webCallListener != null)
				{//回调
					webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,0,info.GetString(),null);
				}
			}
			return "#ProcessED#";
		} else if (tdxFuncName.equals("tdxCleanBindPhoneNo")) {
			/*******注销绑定手机*********/
			tdxAppFuncs.getInstance().GetRootView().OnViewNotify(8285,new tdxParam());
		}else if (tdxFuncName.equals("tdxSetBindPhoneNo")) {
			// Works only when SUPSETBINDPHONENO is 1. An empty PhoneNo sends the same root-view
			// notification as tdxCleanBindPhoneNo; otherwise the number is bound with the device
			// MAC. Neither path returns, so the interceptor chain runs afterwards.
			int configFlag =  tdxAppFuncs.getInstance().GetQsCfgIntFrame("SUPSETBINDPHONENO", 0);
			if(configFlag == 1)//是否支持设置绑定手机号码
			{
				try {
					JSONObject json = new JSONObject(tdxFuncParam);
					String PhoneNo = json.getString("PhoneNo");
					if(TextUtils.isEmpty(PhoneNo))
						tdxAppFuncs.getInstance().GetRootView().OnViewNotify(8285,new tdxParam());
					else
						tdxProcessJy.getInstance().SetPhoneBindInfo(PhoneNo,tdxAppFuncs.getInstance().GetTdxAndroidCore().getDevMac(), "");
					if(webCallListener != null)
					{
						webCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack,0,"设置成功",null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (webCallListener != null) {
						webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack,-1,e.getMessage(),null);
					}
				}
			}
		}else if(tdxFuncName.equals("SetDelPreOff")) //把SM的yht服务删除
		{
			// Calls SetDelPreOff for the account's tdx ID when logged in and asks the web layer to
			// run tdxCleanZxgInfo. It then sends tdxDelHistTradeAcc with clearalll "1" to
			// tdxJyFramingModule. Success is reported without waiting for any of these results.
			if(tdxAppFuncs.getInstance().GetMsgServiceManager() != null && tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo() != null &&
					tdxAppFuncs.getInstance().GetMsgServiceManager().IsLoginOk())
			{
				tdxAppFuncs.getInstance().GetMsgServiceManager().SetDelPreOff(tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo().mszTdxId, false);
			}
			//清空h5配置的自选股id等值
			tdxAppFuncs.getInstance().tdxFuncCall(mContext,"","tdxCleanZxgInfo","",new tdxWebViewCtroller.tdxWebCallListener(){
				@Override
				public void onCallBackListener(String tdxFuncName, String tdxFuncParam, int nID, String szCallbackParam) {
					tdxLogOut.e("tdxDev",szCallbackParam);
				}
			});
			tdxModuleInterface tmi = tdxStaticFuns.GetModuleInterFace(tdxAppFuncs.getAppCoreInInstance(), "tdxJyFramingModule");
			JSONObject jsondata = new JSONObject();
			try {
				jsondata.put("clearalll","1");
				tmi.tdxSetModuleActions(mContext, "tdxDelHistTradeAcc", jsondata.toString(), null, null);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(webCallListener!=null)
			{
				webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack, 0, "清空数据成功", null);
			}
			return "#ProcessED#";
		}else if (TextUtils.equals(tdxFuncName, "tdxGetUserNotificationFlag"))
		{
			//获取当前应用的通知是否已开启
			boolean isEnable = NotificationManagerCompat.from(context).areNotificationsEnabled();
			// Returns {"tdxGetNotificationEnable":true or false} with key "RESULT", unlike the
			// tdxGetNotificationEnable call, which returns "1" or "0".
			JSONObject jsonRe = new JSONObject();
			try {
				jsonRe.put("tdxGetNotificationEnable", isEnable);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(webCallListener!=null)
			{
				webCallListener.onCallBackListener(tdxPageID,tdxFuncName,tdxCallBack, 0, jsonRe.toString(), "RESULT");
			}
			return "#ProcessED#";
		} else if (TextUtils.equals(tdxFuncName, "tdxAnalysisOpened")) {
			//存储一个标志位，区分是否已经展示过风险测评界面了
			tdxSharedReferences mRefence = new tdxSharedReferences(tdxAppFuncs.getInstance().getMainActivity());
			boolean isFirstShow;
			// autoOpenBS defaults to true. The first call with NeedSignZCFX 1 therefore calls
			// TdxFrameworkUtil.checkFlag and stores false, and later calls do nothing.
			isFirstShow = mRefence.getBooleanValue("autoOpenBS", true);
			int isNeedCZ = tdxAppFuncs.getInstance().GetQsCfgIntFrame("NeedSignZCFX", 0);//是否需要进行风险测评
			if (isFirstShow && isNeedCZ == 1) {
				//拉起风险测评
				TdxFrameworkUtil.getInstance().checkFlag(-1, "", null);
				mRefence.putValue("autoOpenBS", false);
			}
			return "#ProcessED#";
		}else if(TextUtils.equals(tdxFuncName,"tdxShowVideo")){
			// Sets the video parameter on the float ad helper before starting it on the main
			// activity.
			Activity mMainAct = tdxAppFuncs.getInstance().getMainActivity();
			FloatAdvUtil.getInstance().setVideoParam(tdxFuncParam);
			FloatAdvUtil.getInstance().onStart(mMainAct);
			return "#ProcessED#";
		} else if (TextUtils.equals(tdxFuncName, "FlutterPopWindow")) {
			NaviAssistantUtils.getInstance().showCommonFlutterPop(tdxAppFuncs.getInstance().getMainActivity(), -1, -1, tdxFuncParam);
		}else if(TextUtils.equals(tdxFuncName,"tdxMsClearFzZxgAnalyse")) {
				// Records a clear-group operation through SetClientOperInfo with the file group ID
				// and the account's tdx ID, or "" when no account is available.
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("mszGroupID",tdxProcessHq.GetZxgRealFileGroupID(tdxProcessHq.GROUP_INFO.mszGroupID));
					jsonObject.put("TDXID",(tdxAppFuncs.getInstance().GetMsgServiceManager() != null && tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo() != null) ? tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo().mszTdxId : "");
					tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo("CLEARFZZXG","清空分组自选股","",tdxKEY.KEY_XWTJ_CLICK,"",jsonObject.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return "#ProcessED#";
		}else if(tdxFuncName.equals("setOutoLockExitJyTime")){
			try {
				JSONObject json= new JSONObject(tdxFuncParam);
				// JyLockOutTime defaults to -1, so a missing or non-numeric value makes the setter
				// return false and the page gets the failure message.
				int nLockVal = tdxTransfersDataTypeUtil.GetParseInt(json.optString("JyLockOutTime"), -1);
				if(tdxProcessJy.getInstance().setOutoLockExitJyTime(nLockVal)){
					tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,0,"设置成功","");
				}else{
					tdxStaticFuns.moduleWebcallCallBack(webCallListener,tdxPageID,tdxFuncName,tdxCallBack,-1,"设置失败，检查入参必须大于0","");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return "#ProcessED#";
		}

		// Names not matched above, and branches that fell through without returning, go to the
		// interceptor chain. Anything other than "#ProcessED#" from it gives "#NoProcess#".
		if(mTdxWebcallInterceptorChain != null && TextUtils.equals(mTdxWebcallInterceptorChain.proceed(context, tdxFuncName, tdxFuncParam,tdxCallBack,tdxPageID,webCallListener), "#ProcessED#"))
			return "#ProcessED#";
		return "#NoProcess#";
	}	

    /**
     * Returns the UI framework helper, creating it when tdxModuleInit has not yet run.
     */
    @Override
    public Object QueryModuleInterface() {
        if (mFrameworkIn == null) {
            mFrameworkIn = new tdxUIFrameworkIn();
        }
        return mFrameworkIn;
    }

    /**
     * Moves from the intro flow to the main view. It resets the height to 0, stores the OEM
     * version under "VERSION" and may show the startup ad. It then posts the main-view message,
     * preloads views and, after 1000 ms, opens any page requested by the main activity's intent.
     */
    private void tdxJumpToMainView() {
        tdxAppFuncs.getInstance().ReSetHeight(0);
        // 保存当前版本信息
        new tdxSharedReferences(mContext).putValue("VERSION", tdxAppFuncs.getInstance().GetTdxAndroidCore().GetOemVerInfo());
        // INITVIEWAD 1 enables the startup ad. A start_up_adv.png in the user skin folder is shown
        // in a dialog; otherwise the "initViewZdyad" module action is asked for one.
        int initviewzdyad = tdxAppFuncs.getInstance().GetQsCfgIntFrame("INITVIEWAD" , 0);

        // The return value is unused; GetUserPath below is a static call.
        tdxAppFuncs.getInstance().GetTdxAndroidCore();
        String startupAD = tdxAndroidCore.GetUserPath() + "skin/respic" + File.separator + "start_up_adv.png";
        File file = new File(startupAD);
        if(initviewzdyad == 1) {
            if (file.exists()) {
                new UIAdvView(mContext).showDialog();
            } else {
                tdxAppFuncs.getInstance().SetModuleActions("initViewZdyad", "", null);
            }
        }

        Message msg = new Message();
        msg.what = 1342177285;
        tdxAppFuncs.getInstance().GetHandler().sendMessage(msg);
        tdxAppFuncs.getInstance().GetViewManage().CreatePreLoadView(mContext);
        // The delayed start runs on the main handler after this method returns, so the main-view
        // message and preload are already queued when it reads the intent.
        tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TdxFunctionUtil.startPageFromOutSide(tdxAppFuncs.getInstance().getMainActivity().getIntent());
            }
        }, 1000);
    }

    /**
     * Builds the framework in dependency order: root view, guide box manager, system settings,
     * frame config with its UI config, then the quote managers. With bData true it also loads
     * quote data, the push web view, the skin config and night mode, and calls LocalUserSet. A
     * missing current skin aborts with an error dialog before a layout manager is installed.
     */
    private void InitTdxFrameWork(final Context context, boolean bData) {
        // 初始化根窗口
        tdxAppFuncs.getInstance().GetRootView().onInitRootView();
        tdxYhtGuideMsgBoxMgr.getInstance();
        // 初始化系统设置
        tdxXtSetting.InitInstance(mContext);

        // LoadUIConfig runs before the skin manager is queried below, since that manager is
        // obtained from this config instance.
        tdxFrameCfgV3.InitInstance(mContext);
        tdxFrameCfgV3.getInstance().LoadUIConfig();

        // ==== 行情模块
        tdxProcessHqgg.InitInstance(mContext);
        tdxProcessHq.InitInstance(mContext);

        // Only the full initialisation from CopyFileFinish loads quote data; ShowPrivacyPolicyFlag
        // passes false and skips it.
        if(bData)
        {
            // 行情初始化配置信息
            tdxProcessHq.getInstance().__initData();
            // 加载行情配置信息
            tdxProcessHq.getInstance().LoadCfgInfo();
            // 延迟初始化推送消息处理的WebView
            mtdxPushMsgProcessUtil.initWebViewDelay();
        }

		//初始化根view
        tdxFWRootView.InitInstance(mContext);

        // 加载皮肤
        tdxSharedReferences mSharedReferences = new tdxSharedReferences(mContext);

        // 当前所使用的皮肤
        String szCanuseSkin = mSharedReferences.getStringValue("curskin");
        // A stored "white" skin whose name can no longer be found is replaced by "red". Any other
        // stored value, including an empty one, is used unchanged.
        if(!TextUtils.isEmpty(szCanuseSkin)
                && TextUtils.equals("white",szCanuseSkin)
                && TextUtils.isEmpty(tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetSkinNameBySkinDir(szCanuseSkin)))
        {
            // 保存的white皮肤已不存在时改用red皮肤
            szCanuseSkin = "red";
        }
        tdxFrameCfgV3.getInstance().GetTdxSkinMan().SetCurSkinInfo(szCanuseSkin);
        // When the skin manager supports night mode, it follows the system setting.
        // UI_MODE_NIGHT_YES calls ChangeCurSkin with true and UI_MODE_NIGHT_NO with false; other
        // values leave the skin as set.
        if(bData) {
            NaviAssistantUtils.getInstance();
            // 读取皮肤信息
            tdxFrameCfgV3.getInstance().GetTdxSkinMan().LoadXTCFG();
            // 根据系统设置是否启动夜间模式
            if (tdxFrameCfgV3.getInstance().GetTdxSkinMan().IsSupNightMode(mContext)) {
                int nightModeFlags = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                switch (nightModeFlags) {
                    case Configuration.UI_MODE_NIGHT_YES:
                        tdxFrameCfgV3.getInstance().GetTdxSkinMan().ChangeCurSkin(context, true);
                        break;
                    case Configuration.UI_MODE_NIGHT_NO:
                        tdxFrameCfgV3.getInstance().GetTdxSkinMan().ChangeCurSkin(context, false);
                        break;
                }
            }
        }

        // A missing current skin means the configuration could not be used. A message process
        // listener is still added, an error dialog appears, TdxPad.bj under the user path is
        // deleted and the method returns.
        if(tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo() == null)
        {
            tdxAppFuncs.getInstance().AddMsgProcessListener(tdxMsgProcess.initTdxMsgProcess(mContext));
            new AlertDialog.Builder(context).setTitle("错误提示")
                    .setMessage("配置文件损坏，请重新安装APP！")
                    .create().show();
            tdxAppFuncs.getInstance().GetTdxAndroidCore();
            tdxStaticFuns.DeleteFile(tdxAndroidCore.GetUserPath() + "/TdxPad.bj");
            return;
        }

        // 初始化UI
        tdxAppFuncs.getInstance().GetRootView().NotifyNdkRoot(0x4202, tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetSkinDir());
        // The native root learns the skin directory before the sdcard resource pictures are
        // loaded.
        tdxAppFuncs.getInstance().GetTdxAndroidCore().LoadSdcardResPicInfo();

        // 初始化UI管理器
        if (tdxAppFuncs.getInstance().IsPadStyle())
            tdxAppFuncs.getInstance().SetUILayoutManage(new UIPadLayoutManage(mContext));
        else
            tdxAppFuncs.getInstance().SetUILayoutManage(new UIPhoneLayoutManage(mContext));

        // 设置UI消息处理
        tdxAppFuncs.getInstance().GetUILayoutManage().SetHandler(tdxAppFuncs.getInstance().GetHandler());

        // The syscfg.json switches are read only during the full initialisation.
        if(bData) {
            // 本地用户设置
            LocalUserSet();
        }
    }

    // 根据syscfg.json设置UseFt、UseZLDH、UseDomainCol2选项
    public void LocalUserSet(){
        // Reads UseFt, UseZLDH and UseDomainCol2 from syscfg.json. Each value greater than 0 turns
        // its switch on, and 0 or less turns it off.
        String temp = tdxAppFuncs.getInstance().GetRootView().GetLocalCfg("syscfg.json", "0", "GphoneCfg", "UseFt");
        String customerZldh = tdxAppFuncs.getInstance().GetRootView().GetLocalCfg("syscfg.json", "0", "GphoneCfg", "UseZLDH");
        String useDomainCol2= tdxAppFuncs.getInstance().GetRootView().GetLocalCfg("syscfg.json", "0", "GphoneCfg", "UseDomainCol2");

        // All three parses share one try, so the first non-numeric value stops the rest. With
        // UseFt "1" and UseZLDH "", the Ft switch is set and the other two keep their previous
        // state.
        try {
            int nftversion = Integer.parseInt(temp);
            if(nftversion > 0){
                tdxAppFuncs.getInstance().SetFtVersion(true);
            }else{
                tdxAppFuncs.getInstance().SetFtVersion(false);
            }

            if(Integer.parseInt(customerZldh) > 0){
                tdxAppFuncs.getInstance().SetZLDHVersion(true);
            }else{
                tdxAppFuncs.getInstance().SetZLDHVersion(false);
            }


            int nZLDHVersion = Integer.parseInt(useDomainCol2);
            if(nZLDHVersion > 0){
                tdxAppFuncs.getInstance().SetUseDomainCol2(true);
            }else{
                tdxAppFuncs.getInstance().SetUseDomainCol2(false);
            }
        }catch (Exception e){
        }
    }

    /**
     * UI helper handed out by QueryModuleInterface. Only tdxStartBDRecord and FindItemInfo do
     * work; the other two members return null or do nothing.
     */
    protected class tdxUIFrameworkIn implements ITdxUIFrameworkIn {
        @Override
        public ITdxUIViewBase creatTdxView(String szViewName, Bundle bundle) {
            return null;
        }

        @Override
        public void tdxStartBDRecord(final ITdxUIViewBase itdxUIViewBase, final tdxModuleInterface.tdxActionResultListener l) {
            // A null listener returns before recording starts. Otherwise recognition starts and,
            // when a view is given, waits for the view's activity result with request code 15. The
            // first entry of "results" goes to the listener with code "0".
            if (l == null) {
                return;
            }
            tdxBDRecordUtil.getInstance().start(tdxAppFuncs.getInstance().getMainActivity(), new tdxBDRecordUtil.ResultListener() {
                @Override
                public void onResult(int code, String resultBundle) {
                }
            });
            if (itdxUIViewBase != null) {
                itdxUIViewBase.SetTdxUIViewBaseActivityResultListener(new ITdxUIViewBase.tdxUIViewBaseActivityResultListener() {
                    @Override
                    public int onActivityResult(int requestCode, int resultCode, Intent data) {
                        // Request code 15 is consumed by returning 0 after recognition stops; any
                        // other code returns 1.
                        if (requestCode == 15) {
                            if (resultCode == Activity.RESULT_OK) {
                                ArrayList<String> results = data.getStringArrayListExtra("results");
                                if (results != null && results.size() > 0) {
                                    String strResult = results.get(0);
                                    if (l != null) {
                                        l.actionResult("0", strResult, "", null);
                                    }
                                }
                            }
                            tdxBDRecordUtil.getInstance().stopBDyuyin();
                            return 0;
                        }
                        return 1;
                    }
                });
            }
        }

        @Override
        public tdxItemInfo FindItemInfo(String szItemInfo) {
            // Returns null before the frame config exists; otherwise returns the item found by
            // key.
            if (tdxFrameCfgV3.getInstance() == null) {
                return null;
            }
            return tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(szItemInfo);
        }

        @Override
        public void SetKeyBoardEdit(EditText vEdit, View parent) {
        }
    }

    /**
     * Opens a trade function for a web page; OpenID and an OpenParam JSON string are required, and
     * HostType defaults to -1. A locked trade shows the lock screen. A missing login starts login
     * with yhxxdlfs set to HostType, or 0 when HostType is -1. A logged-in tdxJycc request opens
     * the holdings query page.
     */
    protected void DoOpenJyFunc(String szQSID, String szParam, String szJyHostType, String szJsonStr) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromwebv2", true);
        if (null == szParam || szParam.isEmpty()) {
            return;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(szParam);
            String szId = jsonObject.optString("OpenID");
            if (null == szId || szId.isEmpty()) {
                return;
            }

            String szOpenParam = jsonObject.optString("OpenParam");
            // A missing OpenParam gives an empty string. Its JSON parse throws and ends the method
            // in the catch.
            JSONObject JyObject = new JSONObject(szOpenParam);
            int hosttype = JyObject.optInt("HostType",-1);

            if (tdxProcessJy.getInstance().IsTradeLock()) {
                new JyFuncManage(mContext).ProcessJyActionEx("TM_LOCKJY", null, null);
                return;
            }

            boolean isJyLogin = tdxAppFuncs.getInstance().IsJyLogin(hosttype);
            if (!isJyLogin) {
                Bundle LoginBundle = new Bundle();
                if (hosttype != -1) {
                    LoginBundle.putInt("yhxxdlfs", hosttype);
                } else {
                    LoginBundle.putInt("yhxxdlfs", 0);
                }
                new JyFuncManage(mContext).ProcessJyActionEx("TM_LOGINJY", LoginBundle, null);
            }else {
                // Only tdxJycc opens a page here; other OpenIDs with a login present do nothing.
                if (szId.equalsIgnoreCase("tdxJycc")) {
                    tdxAppFuncs.getInstance().SetModuleActions("set_curjyzhinfo", "" + hosttype, this);
                    String szurl;
                    // HostType 1 reads HQGGCC_XY, and other values read HQGGCC_PT. Both default to
                    // "jyhtml/works/stock/ggcc.html".
                    if (hosttype == 1) {
                        szurl = tdxAppFuncs.getInstance().GetQsCfgStringHQ("HQGGCC_XY", "jyhtml/works/stock/ggcc.html");
                    } else {
                        szurl = tdxAppFuncs.getInstance().GetQsCfgStringHQ("HQGGCC_PT", "jyhtml/works/stock/ggcc.html");
                    }
                    tdxAppFuncs.getInstance().SetWebPage(szurl);
                    Bundle OpenBundle = new Bundle();
                    OpenBundle.putString("name", "持仓查询");
                    OpenBundle.putString("webpage", szurl);

                    Message msgview = new Message();
                    msgview.what = 1342177281;
                    msgview.arg1 = 839254016;
                    msgview.arg2 = 2;
                    msgview.setData(OpenBundle);
                    tdxAppFuncs.getInstance().GetHandler().sendMessage(msgview);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Evaluates the condition tag PreIf before a page opens. Returns 0 when the condition already
     * holds or the tag is unknown, and 1 when an unlock, a login or a login page has been started.
     */
    private int openUrlProcessPreIf(String szUrl, Bundle bundle, final ITdxUIViewBase.tdxCreatorListener theListener) {
        if (szUrl == null || szUrl.isEmpty()) {
            return 0;
        }
        int nRet = 0;
        if (szUrl.equals("#IFPtJyLogin#") || szUrl.equals("#IFGgJyLogin#") || szUrl.equals("#IFXyJyLogin#") ||
                szUrl.equals("#IFQqJyLogin#") || szUrl.equals("#IFQhJyLogin#") || szUrl.equals("#IFJyLogin#")) {
            // 交易已锁定时先解锁，并回调解锁结果
            if (tdxProcessJy.getInstance().IsTradeLock()) {
                // A locked trade returns 1 at once. Later it sends "LoginCallBack" with state "0"
                // after a successful unlock, or "-1" otherwise.
                new JyFuncManage(mContext).ProcessJyActionEx("TM_LOCKJY",null, new ITdxUIViewBase.tdxCreatorListener() {
                    @Override
                    public void OnNotifyCreator(String szAction, String szParam) {
                        String szRet = "-1";
                        if(szAction.equals("UnLockJySuc")){
                            szRet = "0";
                        }else{
                            szRet = "-1";
                        }
                        JSONObject jsoRet = new JSONObject();
                        try {
                            jsoRet.put("state", szRet).put("retInfo", "").put("callback", "");
                            theListener.OnNotifyCreator("LoginCallBack",jsoRet.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                return 1;
            }

            // This app may have been opened from another app with an account for the current
            // broker whose session is reported offline ("0"). In that case login is forced without
            // checking the current login state.
            boolean bForceLogin = false;
            // 判断是否由委托程序带入了在线的交易账号，是则强制登录交易
            if(tdxIntentProcess.getTdxIntentProcess(null).getFromTdxAppFlag() &&
                    tdxIntentProcess.getTdxIntentProcess(null).GetTradeAccInfo().mQsid == tdxAppFuncs.getInstance().GetCurQsID() &&
                    !TextUtils.isEmpty(tdxIntentProcess.getTdxIntentProcess(null).GetTradeAccInfo().mszSessionName)) {
                if(TextUtils.equals(tdxAppFuncs.getInstance().QueryModuleInfo("query_jyzhonline",tdxIntentProcess.getTdxIntentProcess(null).GetTradeAccInfo().mszSessionName),"0")) {
                    bForceLogin = true;
                    bundle.putBoolean("tdxForceLoginJy", true);
                }
            }
            if (!bForceLogin) {
                boolean bSucess = false;
                // Tags map to account types checked with IsJyLogin: #IFJyLogin# any (-1),
                // #IFPtJyLogin# and #IFGgJyLogin# 0 or 3, #IFXyJyLogin# 1, #IFQhJyLogin# 2, and
                // #IFQqJyLogin# 4.
                if (szUrl.equals("#IFJyLogin#")) {
                    if (tdxAppFuncs.getInstance().IsJyLogin(-1)) {
                        bSucess = true;
                    }
                }
                if (szUrl.equals("#IFPtJyLogin#") || szUrl.equals("#IFGgJyLogin#")) {
                    if (tdxAppFuncs.getInstance().IsJyLogin(0) || tdxAppFuncs.getInstance().IsJyLogin(3)) {
                        bSucess = true;
                    }
                }
                if (szUrl.equals("#IFXyJyLogin#")) {
                    if (tdxAppFuncs.getInstance().IsJyLogin(1)) {
                        bSucess = true;
                    }
                }
                if (szUrl.equals("#IFQhJyLogin#")) {
                    if (tdxAppFuncs.getInstance().IsJyLogin(2)) {
                        bSucess = true;
                    }
                }
                if (szUrl.equals("#IFQqJyLogin#")) {
                    if (tdxAppFuncs.getInstance().IsJyLogin(4)) {
                        bSucess = true;
                    }
                }

                // 已登录对应交易时不再登录，按配置切换当前交易账号
                if (bSucess) {
                    // With JYIFLOGINJUMP set, the current account is switched to the tag's type.
                    // #IFJyLogin# maps to -1 and is not switched. Both cases return 0 so the page
                    // opens.
                    if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYIFLOGINJUMP", 0) > 0) {
                        int nJyType = 2;
                        if (szUrl.equals("#IFPtJyLogin#") || szUrl.equals("#IFGgJyLogin#")) {
                            nJyType = 0;
                        } else if (szUrl.equals("#IFXyJyLogin#")) {
                            nJyType = 1;
                        } else if (szUrl.equals("#IFQqJyLogin#")) {
                            nJyType = 4;
                        } else if (szUrl.equals("#IFQhJyLogin#")) {
                            nJyType = 2;
                        } else {
                            nJyType = -1;
                        }

                        if (nJyType >= 0) {
                            tdxAppFuncs.getInstance().SetModuleActions("set_curjyzhinfo", "" + nJyType, null);
                            return 0;
                        }
                    }
                    return 0;
                }
            }
            Bundle bundle1 = new Bundle();
            // The caller's bundle is copied, so yhxxdlfs, jyloginedaction and zqdm can be added
            // without changing the original.
            if (bundle != null) {
                bundle1.putAll(bundle);
            }
            Message JyMsg = new Message();
            JyMsg.what = 1342177281;
            JyMsg.arg1 = 1342242816;
            JyMsg.arg2 = 2;

            if (szUrl.equals("#IFXyJyLogin#")) {
                bundle1.putInt("yhxxdlfs", 1);
            } else if (szUrl.equals("#IFQqJyLogin#")) {
                bundle1.putInt("yhxxdlfs", 4);
            } else if (szUrl.equals("#IFQhJyLogin#")) {
                bundle1.putInt("yhxxdlfs", 2);
            } else if (szUrl.equals("#IFPtJyLogin#") || szUrl.equals("#IFGgJyLogin#")) {
                bundle1.putInt("yhxxdlfs", 0);
            }
            // zqdm is carried over only when the caller supplied a non-empty value.
            bundle1.putString("jyloginedaction", "jymenu");
            if (null != bundle) {
                String zqdm = bundle.getString("zqdm");
                if (null != zqdm) {
                    if (!zqdm.isEmpty()) {
                        bundle1.putString("zqdm", zqdm);
                    }
                }
            }
            JyMsg.setData(bundle1);
            JyFuncManage Jfunc = new JyFuncManage(mContext);
            Jfunc.ProcessJyActionEx("TM_LOGINJY", bundle1, theListener);
            // 15 ms after the login request, the sliding menu is closed if it is open.
            tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tdxFWRootView.getInstance().GetSlidingMenu() != null) {
                        if (tdxFWRootView.getInstance().GetSlidingMenu().isMenuShowing()) {
                            tdxFWRootView.getInstance().GetSlidingMenu().toggle();
                        }
                    }
                }
            }, 15);
            return 1;
        } else if (szUrl.equals("#IFYhtLogin#")) {
            // When the Yht service is logged in, nothing happens and 0 is returned. Otherwise the
            // menu closes and PHONECHECKNEW chooses the path. 2 opens the ZDYFIRSTREG item,
            // returning 0 if it is not configured. 3 runs the ZDYFIRSTREGACTION module action.
            // Other values open the Yht login view.
            if (null != tdxAppFuncs.getInstance().GetMsgServiceManager() && null != tdxAppFuncs.getInstance().GetMsgServiceManager().GetSendDataManager() &&
                    tdxAppFuncs.getInstance().GetMsgServiceManager().IsLoginOk()) {

            } else {
                if (tdxFWRootView.getInstance().GetSlidingMenu() != null) {
                    if (tdxFWRootView.getInstance().GetSlidingMenu().isMenuShowing()) {
                        tdxFWRootView.getInstance().GetSlidingMenu().toggle();
                    }
                }
                int PHONECHECKNEW = tdxAppFuncs.getInstance().GetQsCfgIntFrame("PHONECHECKNEW", 0);
                if(PHONECHECKNEW == 2)
                {
                    tdxItemInfo iteminfo = tdxAppFuncs.getInstance().FindTdxItemInfoByKey("ZDYFIRSTREG");
                    if (iteminfo == null) {
                        tdxAppFuncs.getInstance().ToastTs("自定义验证界面在UIConfig中未定义");
                        return 0;
                    }
                    tdxAppFuncs.getInstance().GetItemInfoClickProcess().onClickZdyListItem(iteminfo, null);
                    return 1;
                }
                else if(PHONECHECKNEW == 3)
                {
                    tdxAppFuncs.getInstance().SetModuleActionsEx(tdxAppFuncs.getInstance().getMainActivity(), "ZDYFIRSTREGACTION",
                            "", null, null);
                    return 1;
                }
                tdxAppFuncs.getInstance().jumpYhtLoginView(null);
                return 1;
            }
        } else if (szUrl.equals("#IFCanUseZnkf#")) {
            // 无需处理
        } else if (szUrl.equals("#IFCanUseWdtg#")) {
            // Applies the same login test as #IFYhtLogin#, with a toast added. Apart from values 2
            // and 3, the login view is opened by message. LOGINVIEWMODE 2 selects item "GRZL", and
            // other modes "GRZLYHTDL".
            if (null != tdxAppFuncs.getInstance().GetMsgServiceManager() && null != tdxAppFuncs.getInstance().GetMsgServiceManager().GetSendDataManager() &&
                    tdxAppFuncs.getInstance().GetMsgServiceManager().IsLoginOk()) {

            } else {
                tdxAppFuncs.getInstance().ToastTs("一户通未登录.");
                int PHONECHECKNEW = tdxAppFuncs.getInstance().GetQsCfgIntFrame("PHONECHECKNEW", 0);
                if(PHONECHECKNEW == 2)
                {
                    tdxItemInfo iteminfo = tdxAppFuncs.getInstance().FindTdxItemInfoByKey("ZDYFIRSTREG");
                    if (iteminfo == null) {
                        tdxAppFuncs.getInstance().ToastTs("自定义验证界面在UIConfig中未定义");
                        return 0;
                    }
                    tdxAppFuncs.getInstance().GetItemInfoClickProcess().onClickZdyListItem(iteminfo, null);
                    return 1;
                }
                else if(PHONECHECKNEW == 3)
                {
                    tdxAppFuncs.getInstance().SetModuleActionsEx(tdxAppFuncs.getInstance().getMainActivity(), "ZDYFIRSTREGACTION",
                            "", null, null);
                    return 1;
                }
                Message msg = new Message();
                Bundle bundleloginview = new Bundle();
                bundleloginview.putString("tdxItemInfo",
                        "GRZLYHTDL");
                msg.what = 1342177281;
                // LOGINVIEWMODE 2 switches both the view ID and the item name; other modes keep
                // the defaults set above.
                int nLoginMode = tdxAppFuncs.getInstance().GetQsCfgIntFrame("LOGINVIEWMODE", 0);
                if (nLoginMode == 2) {
                    msg.arg1 = 1897070592;
                    bundleloginview.putString("tdxItemInfo",
                            "GRZL");
                } else {
                    msg.arg1 = 1661140992;
                }
                msg.arg2 = 2;
                bundleloginview.putBoolean("SlidingMenuToggle", true);
                msg.setData(bundleloginview);
                tdxAppFuncs.getInstance().GetHandler().sendMessage(msg);

                if (tdxFWRootView.getInstance().GetSlidingMenu() != null) {
                    if (tdxFWRootView.getInstance().GetSlidingMenu().isMenuShowing()) {
                        tdxFWRootView.getInstance().GetSlidingMenu().toggle();
                    }
                }
                return 1;
            }
        }
        // Unrecognised tags, and conditions that already hold, reach here with 0.
        return nRet;
    }

    /**
     * Decodes the file, compresses it to PNG, base64-encodes it and caches the text under the file
     * path for tdxGetPicBase64. Returns the encoded length. PNG is lossless, so the quality 50 is
     * ignored.
     */
    private int encodeBitmap(String photoUri) {
        Bitmap bitmap = BitmapFactory.decodeFile(photoUri);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // 把位图转化为字节数组输出流
        bitmap.compress(Bitmap.CompressFormat.PNG, 50, byteArrayOutputStream);
        // 输出流转化为字节数组
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        // 把字节数组进行base64编码
        byte[] srcEncodeData = Base64.encode(byteArray, Base64.DEFAULT);
        // Base64.DEFAULT inserts a line break every 76 characters. Those breaks are part of the
        // returned length and of the slices read later.
        String szEncode = new String(srcEncodeData);
        if(encodeBitmapMap == null){
            encodeBitmapMap = new HashMap<String, String>();
        }
        encodeBitmapMap.put(photoUri,szEncode);
        // The returned length is what the page uses as the end bound for its last tdxGetPicBase64
        // slice.
        return szEncode.length();
    }

    /**
     * Deletes the file when it exists; an empty path returns at once.
     */
    private void delScreenShot(String szFilePath) {
        if(TextUtils.isEmpty(szFilePath)){
            return;
        }
        File delFile = new File(szFilePath);
        if(delFile.exists()){
            delFile.delete();
        }
    }


}
