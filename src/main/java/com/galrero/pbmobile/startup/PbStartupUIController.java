/*
 * Runs the UI side of app startup. It registers itself with the kit as the startup listener, and
 * the startup controller then calls back with progress, upgrade dialogs and the finish event. This
 * class turns those callbacks into posts on a Handler bound to the current Activity, and progress
 * reaches the caller's PbStartTaskCallback through sendProgressToUI. When the startup tasks
 * finish, it loads global data and then runs either cloud certification or market-data login.
 * Results of login and certification come back as messages to PbStartHandler, which advances
 * progress, starts or stops a timeout timer, or shows error dialogs. Callers must invoke
 * initContext before start or reStart; destroyContext releases the activity, handler, callback and
 * dialogs.
 */
package com.galrero.pbmobile.startup;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.h5browser.engine.impl.confmanager.PbConfManager;
import com.galrero.pbkit.PbKitMain;
import com.galrero.pbkit.config.system.PbSpotConfigBean;
import com.galrero.pbkit.hq.PbHQConnectManager;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.pbkit.startup.PbStartupController;
import com.galrero.pbkit.startup.PbStartupUIListener;
import com.galrero.pbkit.upgrade.PbUpgradeManager;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.PbMobileApplication;
import com.galrero.pbmobile.PbStartupDataQuery;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbNetReconnectManager;
import com.galrero.pbmobile.customui.PbUpgradeAlertDialog;
import com.galrero.pbmobile.customui.render.index.indexgraph.PbIndexManager;
import com.galrero.pbmobile.home.PbBindDialog;
import com.galrero.pbmobile.hq.myhq.data.PbMineHQDataManager;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.pbmobile.sdk.option.PbSdkInitCallback;
import com.galrero.pbmobile.sdk.utils.PbSdkData;
import com.galrero.pbmobile.settings.PbHqLoginActivity;
import com.galrero.pbmobile.startup.pbsdkmodularmanager.PbSDKConst;
import com.galrero.pbmobile.startup.pbsdkmodularmanager.PbSDKModular;
import com.galrero.pbmobile.ytz.PbYTZSystemParamManager;
import com.galrero.thirdsdkinterface.PbInfoCollectionInterface;
import com.galrero.thirdsdkproxy.PbThirdSDKProxyFactory;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbHQStartQueryManager;
import com.galrero.uimanager.data.PbLocalDataAccess;
import com.galrero.uimanager.data.cloudtrade.PbBindAccountManager;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbNewSearchManager;
import com.galrero.uimanager.sdk.PbKitSdkData;
import com.galrero.uimanager.uicontroll.PbUIListener;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import net.minidev.json.JSONObject;

/**
 * Singleton. Some state is static (the instance and the activity) and the rest is per instance, so
 * clear and destroyContext between them decide what a later initContext starts from.
 */
public class PbStartupUIController implements PbStartupUIListener {
    private static final String TAG = "PbStartupUIController";
    /**
     * Created lazily by getInstance. clear sets it back to null, so the next getInstance builds a
     * fresh object with bInited and bStarted false and no controller.
     */
    private static PbStartupUIController mInstance;
    /**
     * Static and shared with every posted runnable. Those runnables read it when they run, not
     * when they are posted, so work queued before destroyContext sees null.
     */
    private static Activity mActivity;
    /**
     * Supplied by init after registration. start and reStart return -2 while it is still null.
     */
    private PbStartupController mController;
    /**
     * Receives progress and errors. It is null after destroyContext, so any later progress is
     * dropped.
     */
    private PbStartTaskCallback mStartTaskCallback;
    /**
     * Rebuilt on every initContext. While it is null (before init or after destroyContext),
     * showDialog, onStartupFinish and sendProgressToUI return without doing anything, and the
     * timer skips its message.
     */
    private PbStartHandler uiHandler;
    private PbAlertDialog mPbResUpdateAlertDialog; //升级资源rs提示框
    private PbUpgradeAlertDialog mPbUpgradeApkAlertDialog; //升级提示框
    private PbUIListener mUIListener;
    /**
     * Chooses what onUpgradeReady does outside the HK foreign-market path: run cloud
     * certification, or just report register-prepare at 50.
     */
    private boolean mbUsePoboCertify = true; //是否使用认证
    /**
     * bInited stops registration from running again on repeat initContext calls. bStarted makes
     * start and reStart return -3 once a run has begun. destroyContext clears both flags.
     */
    private boolean bInited = false;
    private boolean bStarted = false;
    /**
     * The message code the launch timer sends to PbStartHandler when login has not finished in
     * time.
     */
    private static final int SHOW_ERROE = 12;
    /**
     * Kept so reStart and reStartByMode pass the same flag to configStartupTaskAndStart that start
     * last received.
     */
    private boolean mIsNeedConfigCenter = true;
    /**
     * The only live launch timer. startLaunchTimer cancels the previous one before it stores a new
     * one.
     */
    private Timer mTimerLaunch = null;

    private PbStartupUIController() {
    }

    /**
     * Synchronized, so concurrent first calls cannot create two instances. The other methods are
     * not synchronized.
     */
    public synchronized static PbStartupUIController getInstance() {
        if (null == mInstance) {
            mInstance = new PbStartupUIController();
        }
        return mInstance;
    }

    /**
     * Does nothing if the singleton was already cleared. Otherwise it tears down the context and
     * drops the singleton, so the next getInstance returns a new controller.
     */
    public void clear() {
        if (mInstance != null) {
            destroyContext();
            mInstance = null;
        }
    }

    /**
     * Every call replaces the activity, callback and handler, even when already initialised, so a
     * new Activity can take over a running startup. Registration and status setup run only on the
     * first call after construction or destroyContext.
     */
    public void initContext(Activity activity, PbStartTaskCallback callback, boolean bUsePoboCertify, boolean isModular) {
        Log.i("PBSDK", "pbsdk initContext");
        mbUsePoboCertify = bUsePoboCertify;
        mActivity = activity;
        mStartTaskCallback = callback;
        // Handler's no-argument constructor binds to the looper of the thread calling initContext,
        // so every posted runnable and message below runs on that thread.
        uiHandler = new PbStartHandler(mActivity);
        if (bInited)
            return;
        // A normally running app with no SDK type skips startup and reports finish at 100 at once.
        // bInited stays false in this case, so a later start returns -1.
        if (PbMobileApplication.isAppNormal() && TextUtils.isEmpty(PbKitSdkData.getInstance().getSdkType())) {
            sendProgressToUI(PbStartupController.STARTUP_ACTION.PB_STARTUP_FINISH, PbStartupController.STARTUP_STATE.START_APP_LAUNCH, 100);
            return;
        }

        // From here the startup controller can call init and the other listener methods on this
        // singleton.
        PbKitMain.getInstance().registerStartup(getInstance());
        initPbKitClassObject();
        // Hands uiHandler to the UI manager's startup listener. destroyContext undoes this with
        // unRegHandler and removeStartUpListner.
        mUIListener = PbUIManager.getInstance().getStartUpListner();
        if (mUIListener != null) {
            mUIListener.regHandler(uiHandler);
        }

        // A modular launch ends with APP_STATUS 2 and a saved modular intent. A non-modular launch
        // overwrites the value with 1. sendProgressToUI sets it to 1 again when startup finishes.
        PbMobileApplication.APP_STATUS = 2;
        if (isModular) {
            Intent intent = new Intent();
            intent.putExtra(PbSDKConst.KEY_MODULAR, PbSDKConst.VALUE_TRUE);
            PbSDKModular.getInstance().saveModularIntent(intent);
        } else {
            PbMobileApplication.APP_STATUS = 1;
        }

        bInited = true;
    }

    private void initPbKitClassObject() {
        PbBindAccountManager.getInstance().setBindPropDialog(new PbBindDialog());
        PbLocalDataAccess.getInstance().setInfoCollectionInterface(PbThirdSDKProxyFactory.getInstance().getProxyInstance(PbInfoCollectionInterface.class));
    }

    /**
     * Return codes: -1 not initialised, -2 no controller yet, -3 already started, 0 started. The
     * flag is stored before the checks, so a later reStart uses it even if this call failed.
     */
    public int start(boolean isNeedConfigCenter) {
        Log.i("PBSDK", "pbsdk start");
        mIsNeedConfigCenter = isNeedConfigCenter;
        if (!bInited)
            return -1;

        if (mController != null) {
            if (bStarted) {
                return -3;
            }
            mController.configStartupTaskAndStart(isNeedConfigCenter);
            bStarted = true;
            return 0;
        } else {
            return -2;
        }

    }

    /**
     * Resumes from the controller's current action instead of starting over. The decision uses the
     * numeric order of action values. At or past PB_HQ_LOGIN it reconnects market data and arms
     * the timer. At or past PB_UPGRADE_FINISH it repeats the post-upgrade steps. Anything earlier
     * reruns the startup tasks. An already finished startup only marks itself started and returns
     * -3.
     */
    public int reStart() {
        Log.i("PBSDK", "pbsdk reStart");
        if (!bInited)
            return -1;

        if (mController != null) {
            if (bStarted) {
                return -3;
            }
            PbStartupController.STARTUP_ACTION action = mController.getCurrentStartupAction();
            if (action == PbStartupController.STARTUP_ACTION.PB_STARTUP_FINISH) {
                bStarted = true;
                return -3;
            }

            // The PB_HQ_LOGIN check comes first because its value is also at least
            // PB_UPGRADE_FINISH. Swapping the two branches would send a login-stage restart back
            // through the data initialisation.
            if (action.getValue() >= PbStartupController.STARTUP_ACTION.PB_HQ_LOGIN.getValue()) {
                reLogin(true);
            } else if (action.getValue() >= PbStartupController.STARTUP_ACTION.PB_UPGRADE_FINISH.getValue()) {
                // With no handler the runnable is skipped, but the method still marks itself
                // started and returns 0.
                if (uiHandler != null) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Same sequence as onStartupFinish, without that method's check for a
                            // null activity.
                            initPbGlobalData();
                            PbBindAccountManager.getInstance().checkConditionServerUrl();
                            onUpgradeReady();
                        }
                    });
                }
            } else {
                mController.configStartupTaskAndStart(mIsNeedConfigCenter);
            }
            bStarted = true;
            return 0;
        } else {
            return -2;
        }
    }

    //行情或母模式变化重新启动
    public void reStartByMode(Application application) {
        // Does not look at bInited or bStarted. It relaunches the common kit, clears login-type,
        // query-return and option-fragment state, and then reruns the startup tasks with the
        // stored config-center flag.
        PbKitMain.getInstance().launchAppCommon(application, false, PbMobileApplication.mIsForBrowser);
        PbGlobalData.getInstance().clearSupportLoginType();
        PbHQStartQueryManager.getInstance().isAllQueryReturnFlag = false;
        PbGlobalData.neeedReloadqiQuanFragment = true;
        if (mController != null) {
            mController.configStartupTaskAndStart(mIsNeedConfigCenter);
        }
    }

    /**
     * True only for the four listed market ids; any other id gives false.
     */
    private boolean isQQMarket(Integer marketId) {
        return marketId == 1021
                || marketId == 1020
                || marketId == 1090
                || marketId == 1091;
    }

    /**
     * Clears the flags first, so a following initContext runs its full setup again. mController is
     * kept, so start can run after re-initialisation without the controller calling init a second
     * time.
     */
    public void destroyContext() {
        Log.i("PBSDK", "pbsdk destroyContext");
        bInited = false;
        bStarted = false;
        if (mUIListener != null) {
            mUIListener.unRegHandler();
        }
        // Stops the timer before the handler is dropped. A timer task already running also reads
        // uiHandler and skips sending when it is null.
        stopLaunchTimer();
        PbUIManager.getInstance().removeStartUpListner();
        PbUpgradeManager.getInstance().onDestroy();
        mActivity = null;
        uiHandler = null;
        mStartTaskCallback = null;
        mUIListener = null;
        // Only dismissed, not released; the dialog fields keep their objects.
        if (mPbResUpdateAlertDialog != null && mPbResUpdateAlertDialog.isShowing()) {
            mPbResUpdateAlertDialog.dismiss();
        }
        if (mPbUpgradeApkAlertDialog != null && mPbUpgradeApkAlertDialog.isShowing()) {
            mPbUpgradeApkAlertDialog.dismiss();
        }
    }

    /**
     * Called by the startup controller after registerStartup. All later calls back into it use
     * this reference.
     */
    @Override
    public void init(PbStartupController controller) {
        mController = controller;
    }

    @Override
    public void showDialog(PbStartupController.Dialog dialogId, final String text, final PbUpgradeManager.PbUpdateInfo info, final boolean bVersionCheck, final int resType) {
        switch (dialogId) {
            case RES_UPGRADE_DIALOG:
                if (null == uiHandler)
                    return;
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null == mPbResUpdateAlertDialog) {
                            mPbResUpdateAlertDialog = new PbAlertDialog(mActivity).builder().setTitle("发现新资源").setCancelable(false).setCanceledOnTouchOutside(false)
                                    .setNegBtnKeepDialog(false);
                        }
                        if (mPbResUpdateAlertDialog.isShowing()) {
                            mPbResUpdateAlertDialog.dismiss();
                        }

                        mPbResUpdateAlertDialog.setMsg(text);
                        // The positive button is the skip choice and sends PB_UPGRADE_RES_IGNORE.
                        // The negative button is update-now and sends PB_UPGRADE_RES_CONFIRM.
                        mPbResUpdateAlertDialog.setPositiveButton("跳过", (v) -> {
                            mController.handleAction(PbStartupController.STARTUP_ACTION.PB_UPGRADE_RES_IGNORE, resType, bVersionCheck);
                        })
                                .setNegativeButton("立即更新", (v) -> {
                                    mController.handleAction(PbStartupController.STARTUP_ACTION.PB_UPGRADE_RES_CONFIRM, resType, bVersionCheck);
                                }).setButtonColor(0xFF006FFF);
                        mPbResUpdateAlertDialog.show();
                    }
                });
                break;
            // Forced upgrade: the cancel button and checkbox are hidden and the dialog stays open
            // after a click, so the user can only choose update.
            case APK_UPGRADE_FORCE_DIALOG:
                if (null == uiHandler)
                    return;
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (null == mPbUpgradeApkAlertDialog) {
                            mPbUpgradeApkAlertDialog = new PbUpgradeAlertDialog(mActivity).builder().setCancelable(false).setCanceledOnTouchOutside(false);
                        }
                        mPbUpgradeApkAlertDialog.setCancelVisible(View.GONE).setCheckBoxVisibale(View.GONE).keepDialogShowAfterClick(true);
                        if (mPbUpgradeApkAlertDialog.isShowing()) {
                            mPbUpgradeApkAlertDialog.dismiss();
                        }

                        // Version note and version label are set only when present, so a reused
                        // dialog keeps whatever text it had before when info lacks them.
                        if (null != info && !TextUtils.isEmpty(info.VersionNote)) {
                            mPbUpgradeApkAlertDialog.setContent(info.VersionNote);
                        }
                        if (null != info && !TextUtils.isEmpty(info.RemoteAppVer)) {
                            mPbUpgradeApkAlertDialog.setVersion("V" + info.RemoteAppVer);
                        }

                        mPbUpgradeApkAlertDialog.setPositiveButton("立即更新", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // With no info the click does nothing: no browser is opened and
                                // the controller is not told.
                                if (null != info) {
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    intent.setData(Uri.parse(info.Info));
                                    try {
                                        mActivity.startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        e.printStackTrace();
                                    }


                                    mController.handleAction(PbStartupController.STARTUP_ACTION.PB_APK_UPGRADE_FORCE_CONFIRM, resType, bVersionCheck);
                                }

                            }
                        });
                        mPbUpgradeApkAlertDialog.show();
                    }
                });
                break;
            // Optional upgrade: the user may cancel and tick a checkbox, which starts unchecked,
            // to stop reminders for this version.
            case APK_UPGRADE_UNFORCE_DIALOG:
                if (null == uiHandler)
                    return;
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null == mPbUpgradeApkAlertDialog) {
                            mPbUpgradeApkAlertDialog = new PbUpgradeAlertDialog(mActivity).
                                    builder().setCancelable(false).
                                    setCanceledOnTouchOutside(false);
                        }
                        mPbUpgradeApkAlertDialog.setCheckBox(false, "不再提示本次更新");
                        if (mPbUpgradeApkAlertDialog.isShowing()) {
                            mPbUpgradeApkAlertDialog.dismiss();
                        }

                        if (null != info && !TextUtils.isEmpty(info.VersionNote))
                            mPbUpgradeApkAlertDialog.setContent(info.VersionNote);
                        if (null != info && !TextUtils.isEmpty(info.RemoteAppVer))
                            mPbUpgradeApkAlertDialog.setVersion("V" + info.RemoteAppVer);
                        mPbUpgradeApkAlertDialog.setCancelButton(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // When ticked, the remote version is saved under
                                // UpdateAvoidVersion, or an empty string if info is null. The
                                // cancel action is sent whether or not the box is ticked.
                                if (mPbUpgradeApkAlertDialog.getCheckBoxChecked() == true) {
                                    if (null != info)
                                        PbPreferenceEngine.getInstance()
                                                .saveString(PbGlobalData.getInstance().getAppPreferenceName(),
                                                        "UpdateAvoidVersion",
                                                        info.RemoteAppVer);
                                    else
                                        PbPreferenceEngine.getInstance()
                                                .saveString(PbGlobalData.getInstance().getAppPreferenceName(),
                                                        "UpdateAvoidVersion",
                                                        "");
                                }

                                mController.handleAction(PbStartupController.STARTUP_ACTION.PB_APK_UPGRADE_UNFORCE_CANCEL, resType, bVersionCheck);
                            }

                        })
                                .setPositiveButton("立即更新", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Same as the forced case: opens info.Info with a VIEW
                                        // intent and reports confirm only when info is present.
                                        if (null != info) {
                                            Intent intent = new Intent();
                                            intent.setAction("android.intent.action.VIEW");
                                            intent.setData(Uri.parse(info.Info));
                                            try {
                                                mActivity.startActivity(intent);
                                            } catch (ActivityNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                            mController.handleAction(PbStartupController.STARTUP_ACTION.PB_APK_UPGRADE_UNFORCE_CONFIRM, resType, bVersionCheck);
                                        }
                                    }
                                });
                        mPbUpgradeApkAlertDialog.show();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void showMainScreen() {

    }

    @Override
    public void dismissDialog(PbStartupController.Dialog dialogId) {
        switch (dialogId) {
            case RES_UPGRADE_DIALOG:
                break;
            case APK_UPGRADE_FORCE_DIALOG:
                break;
            case APK_UPGRADE_UNFORCE_DIALOG:
                break;
            default:
                break;
        }
    }

    @Override
    public void onStartupProcess(PbStartupController.STARTUP_ACTION action, PbStartupController.STARTUP_STATE state, int processSum) {
        switch (action) {
            case PB_CONFIG_CENTER:
            case PB_BATCH_DOWNLOAD:
            case PB_UPGRADE_START:
            case PB_UPGRADE_COMPLETED:
                sendProgressToUI(action, state, processSum);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(PbStartupController.STARTUP_ACTION action, int code, String msg) {

    }

    @Override
    public void onStartupFinish() {
        if (null == uiHandler)
            return;
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mActivity == null)
                    return;
                initPbGlobalData();
                PbBindAccountManager.getInstance().checkConditionServerUrl();

                onUpgradeReady();
            }
        });
    }

    @Override
    public void onTaskFinish(String taskId) {

    }

    /**
     * HK foreign-market apps log straight in to market data. If auto-login is on and login info is
     * saved, a failed doLogin (-1) jumps to finish at 100, while a successful one arms the timeout
     * timer. Otherwise it jumps to finish. hqLoginWP is called in both cases. Other apps either
     * run cloud certification or report register-prepare at 50.
     */
    private void onUpgradeReady() {
        if (PbGlobalData.getInstance().isHKWaiPan()) {
            if (PbGlobalData.getInstance().isAutoLoginHQ() && PbGlobalData.getInstance().isSaveLoginHQInfo()) {
                if (PbRegisterManager.getInstance().doLogin(false) == -1) {
                    PbLog.d(TAG, "wp auto login error，to show main page");
                    sendProgressToUI(PbStartupController.STARTUP_ACTION.PB_STARTUP_FINISH, PbStartupController.STARTUP_STATE.START_APP_LAUNCH, 100);
                } else {
                    PbLog.d(TAG, "wp auto login success，start timer");
                    startLaunchTimer();
                }
            } else {
                PbLog.d(TAG, "wp has not login，to show main page");
                sendProgressToUI(PbStartupController.STARTUP_ACTION.PB_STARTUP_FINISH, PbStartupController.STARTUP_STATE.START_APP_LAUNCH, 100);
            }
            PbHQConnectManager.getInstance().hqLoginWP();
        } else {
            if (mbUsePoboCertify) {
                docloudCertify();
            } else {
                sendProgressToUI(PbStartupController.STARTUP_ACTION.PB_REGISTER_PREPARE, PbStartupController.STARTUP_STATE.START_REGISTER, 50);
            }
        }
    }

    /**
     * Always posts, even from the handler's own thread, so progress reaches the callback in the
     * order it was sent. Activity liveness is checked when the post runs. A finish also sets
     * APP_STATUS to 1, registers with the YTZ manager for modular launches, stops the launch timer
     * and sets the reconnect manager's show flag.
     */
    private void sendProgressToUI(final PbStartupController.STARTUP_ACTION action, final PbStartupController.STARTUP_STATE state, final int processSum) {
        if (null == uiHandler)
            return;
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mActivity != null && !mActivity.isFinishing()) {
                    if (action == PbStartupController.STARTUP_ACTION.PB_STARTUP_FINISH) {
                        PbMobileApplication.APP_STATUS = 1;
                        if (PbSDKModular.getInstance().isModularBoolean()) {
                            PbYTZSystemParamManager.getInstance().registerXg();
                        }
                        stopLaunchTimer();
                        PbNetReconnectManager.getInstance().showFlag = true;
                    }
                    Log.i("PBSDK", "pbsdk state:" + state.getName());
                    if (mStartTaskCallback != null) {
                        mStartTaskCallback.onStartupProcess(action, state, processSum);
                    }
                }

            }
        });
    }

    /**
     * Runs synchronously on the caller's thread. It returns false when there is no callback, or
     * when the callback did not handle the error; the certification handler then falls back to the
     * certification page.
     */
    private boolean sendErrorToUI(final PbStartupController.STARTUP_ACTION action, final int errorId, final String errorMsg) {
        boolean isProcessed = false;
        if (mStartTaskCallback != null) {
            isProcessed = mStartTaskCallback.onStartupError(action, errorId, errorMsg);
        }
        return isProcessed;
    }

    /**
     * With a token object it stores the token and completes registration. Without one it tries a
     * login with doLogin(false); a result other than -1 clears the stored token and deletes the
     * token file.
     */
    private void setCloudCertifyResult(JSONObject jsonObject) {
        //保存认证信息
        if (jsonObject != null) {
            PbGlobalData.getInstance().setCloudCertifyTokenInfo(jsonObject, true);
            PbRegisterManager.getInstance().doSuccessRegister();
        } else {
            int result = PbRegisterManager.getInstance().doLogin(false);
            if (result != -1) {
                PbGlobalData.getInstance().clearCloudCertifyTokenInfo();
                PbGlobalData.getInstance().deleteTokenFile();
            }
        }
    }

    /**
     * 云认证
     */
    private void docloudCertify() {
        // The register manager is given this handler before certification starts. PbStartHandler's
        // cases 200 and 201 deal with the certification and token results.
        PbRegisterManager.getInstance().setUIHandler(uiHandler);
        PbRegisterManager.getInstance().doCloudCertify();


    }

    /**
     * 初始化
     */
    private void initPbGlobalData() {
        // Needs a non-null mActivity for the string resources below. A runnable posted before
        // destroyContext returns before calling this.
        PbGlobalData.getInstance().initAppPrivate(PbMobileApplication.getInstance());
        //加载自选股
        PbMineHQDataManager.getInstance().setContextAndData(PbMobileApplication.getInstance());

        //加载自定义指标
        PbIndexManager.getInstance().initIndexFromFile(PbMobileApplication.getInstance());
        // Custom indicators load after the built-in indicator file.
        PbIndexManager.getInstance().readUserIndicatorsFromLocal(PbMobileApplication.getInstance());

        PbThemeManager.getInstance().checkUpgrade();

        //加载h5内容相关的内存
        initH5Data();
        // Runs after initH5Data, so the trade-confirm flags are already in PbLocalDataAccess.
        initQhChaidanConfig();

        //处理配置中心配的信息
        PbGlobalData.getInstance().initSettingsFromConfigCenter();
        //读取配置文件
        PbGlobalData.getInstance().setPenetratingEnvironment(mActivity.getString(R.string.CTS_ENVIR_DEFINE));
        // Runs after initSettingsFromConfigCenter and after the penetrating environment is set.
        PbGlobalData.getInstance().initNavigatorFromAppCfg(false);

        PbGlobalData.getInstance().initServerCert();

        String qh = mActivity.getResources().getString(R.string.IDS_TYPE_QH);
        String wp = mActivity.getResources().getString(R.string.IDS_TYPE_WP);
        String wpDelay = mActivity.getResources().getString(R.string.IDS_TYPE_WP_Delay);
        // Empty string resources fall back to built-in Chinese titles.
        if (TextUtils.isEmpty(qh)) {
            qh = "期货";
        }
        if (TextUtils.isEmpty(wp)) {
            wp = "外盘";
        }
        if (TextUtils.isEmpty(wpDelay)) {
            wpDelay = "外盘[延时]";
        }

        // Market keys "8" and "9" get their titles. Key "9" is set twice: the last argument false
        // gives the normal title and true gives the delayed variant.
        PbGlobalData.getInstance().setHQTitle("8", qh, false);
        PbGlobalData.getInstance().setHQTitle("9", wp, false);
        PbGlobalData.getInstance().setHQTitle("9", wpDelay, true);

        //重新加载YTZ系统参数配置
        PbYTZSystemParamManager.getInstance().reloadConfig();
    }

    /**
     * 加载H5内容部分的内存
     */
    private void initH5Data() {
        // Copies stored settings into PbLocalDataAccess for the H5 pages. Each trade-confirm flag
        // defaults to true when its key has never been saved.
        String strResName = PbGlobalData.getInstance().getAppResVer();
        PbLocalDataAccess.getInstance().setResVerForH5(strResName);

        boolean bShow = PbPreferenceEngine.getInstance().getBoolean(
                "MySettingConfig", "Is_XDCDFS_Set_QH", true);
        PbLocalDataAccess.getInstance().setQHTradeConfirm(bShow);

        bShow = PbPreferenceEngine.getInstance().getBoolean(
                "MySettingConfig", "Is_XDCDFS_Set_QQ", true);
        PbLocalDataAccess.getInstance().setQQTradeConfirm(bShow);

        bShow = PbPreferenceEngine.getInstance().getBoolean(
                "MySettingConfig", "Is_XDCDFS_Set_GJS", true);
        PbLocalDataAccess.getInstance().setGJSTradeConfirm(bShow);

        bShow = PbPreferenceEngine.getInstance().getBoolean(
                "MySettingConfig", "Is XDCDFS_Set_XH", true);
        PbLocalDataAccess.getInstance().setXHTradeConfirm(bShow);

        bShow = PbPreferenceEngine.getInstance().getBoolean(
                "MySettingConfig", "Is XDCDFS_Set_WP", true);
        PbLocalDataAccess.getInstance().setWPTradeConfirm(bShow);

        //条件单确认状态
        bShow = PbPreferenceEngine.getInstance().getBoolean(
                "MySettingConfig",
                "PbKey_TradeSetting_ConditionConfirm", true);
        // Stored as the string "1" or "0", since PbLocalDataAccess.put takes a string value here.
        String Value = bShow ? "1" : "0";
        PbLocalDataAccess.getInstance().put(
                "PbKey_TradeSetting_ConditionConfirm", Value);

        // Called only so the config manager singleton gets created now; the result is not kept.
        PbConfManager.getInstance();
    }

    private void initQhChaidanConfig() {

        // When futures orders cannot be split, the saved default split count is forced to 0.
        // Otherwise the user's value is left as it is.
        if (!PbGlobalData.getInstance().isQhSupportDemolitionOrder()) {
            PbPreferenceEngine.getInstance().saveInt(
                    "MySettingConfig",
                    "DEFAULT_CHAIDAN_NUM_QH", 0);
        }

    }

    /**
     * SDK type "3" with an init callback first reports the failure to that callback and then shows
     * the dialog, with an extra isDestroyed check. All other cases just show the dialog. Both
     * dialogs offer retry (reLogin with the timer) and exit.
     */
    private void showErrorDialog(String msg) {
        if (TextUtils.equals(PbSdkData.getInstance().getSdkType(), "3")) {
            PbStartupActivity.isStartupActivityFirstLaunched = true;
        }
        PbSdkInitCallback sdkInitCallback = PbSdkData.getInstance().getSdkInitCallback();
        if (TextUtils.equals(PbSdkData.getInstance().getSdkType(), "3") && sdkInitCallback != null) {
            sdkInitCallback.onFailure(msg);
            if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
                new PbAlertDialog(mActivity).builder().setTitle("提示").setMsg(msg)
                        .setCancelable(false).setCanceledOnTouchOutside(false)
                        .setPositiveButton("重新登录", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reLogin(true);
                            }
                        })
                        .setNegativeButton("退出", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Exit for SDK type "3" tears down this controller and the SDK
                                // start screen. Other apps close the whole app through the
                                // activity stack.
                                if (TextUtils.equals(PbSdkData.getInstance().getSdkType(), "3")) {
                                    sdkEixt();
                                } else {
                                    PbActivityStack.getInstance().AppExit(false);
                                }
                            }
                        })
                        .show();
            }
        } else {
            if (mActivity != null && !mActivity.isFinishing()) {
                new PbAlertDialog(mActivity).builder().setTitle("提示").setMsg(msg)
                        .setCancelable(false).setCanceledOnTouchOutside(false)
                        .setPositiveButton("重新登录", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reLogin(true);
                            }
                        })
                        .setNegativeButton("退出", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (TextUtils.equals(PbSdkData.getInstance().getSdkType(), "3")) {
                                    sdkEixt();
                                } else {
                                    PbActivityStack.getInstance().AppExit(false);
                                }
                            }
                        })
                        .show();
            }
        }
    }

    /**
     * Marks the start screen for a fresh first launch, tears down and drops this singleton, and
     * then finishes the SDK start activity.
     */
    private void sdkEixt() {
        PbStartupActivity.isStartupActivityFirstLaunched = true;
        PbStartupUIController.getInstance().clear();
        PbActivityStack.getInstance().sdkFinishStartActivity();
    }

    private void showCertifyPageWhenFailLogin(String text) {
        Log.e("PbStartupUIController", "PbReg Fail:" + text);
        // Clears stored registration data so the certification page starts empty.
        PbRegisterManager.getInstance().clearRegisterData();
        showCertifyPage();
    }

    /**
     * A negative result from HQReConnect(-1) stops the timer and shows the retry/exit dialog.
     * Otherwise the timer is armed when requested, so login must report back within its delay.
     */
    private void reLogin(boolean bNeedStartTimer) {
        if (PbHQController.getInstance().HQReConnect(-1) < 0) {
            stopLaunchTimer();
            showErrorDialog("行情组件加载失败！");
        } else {
            if (bNeedStartTimer) {
                startLaunchTimer();
            }
        }
    }

    private void showCertifyPage() {
        PbRegisterManager.getInstance().showRegisterPageForStartUp();
    }

    /**
     * Fires once: the first run comes after 10000 ms, and the task cancels its own timer, so the
     * 10000 ms period never repeats. It runs on the Timer thread and reaches the UI thread by
     * sending SHOW_ERROE through uiHandler, read when it fires. Example: doLogin succeeds, but no
     * status 20 arrives within 10 s, so an error dialog appears (or, for HK foreign market,
     * startup finishes anyway).
     */
    private void startLaunchTimer() {
        stopLaunchTimer();
        // The local copy lets the task cancel its own timer even after mTimerLaunch has been
        // replaced.
        final Timer timer = new Timer();
        mTimerLaunch = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                Message msg = new Message();
                msg.what = SHOW_ERROE;
                Handler handler = uiHandler;
                if (null != handler) {
                    handler.sendMessage(msg);
                }
            }
        }, 10000, 10000);
    }

    /**
     * Calling it with no timer only leaves the field null.
     */
    private void stopLaunchTimer() {
        if (mTimerLaunch != null) {
            mTimerLaunch.cancel();
        }
        mTimerLaunch = null;
    }

    /**
     * Single-button, non-cancellable dialog. When isShowHQLogin is true, OK opens the market login
     * screen; when it is false, OK wipes the saved market account and ends the process.
     */
    private void showHQLoginDialog(String text, final boolean isShowHQLogin) {
        if (mActivity != null && !mActivity.isFinishing()) {
            new PbAlertDialog(mActivity).builder().setTitle("提示").setMsg(text)
                    .setCancelable(false).setShowBackDialog(false).setCanceledOnTouchOutside(false)
                    .setNegativeButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isShowHQLogin) {
                                mActivity
                                        .startActivity(new Intent(mActivity,
                                                PbHqLoginActivity.class));
                            } else {
                                celarAccount();
                            }
                        }
                    })
                    .show();
        }
    }

    /**
     * Clears the saved market address account and password, finishes every activity, and exits the
     * process.
     */
    private void celarAccount() {
        PbPreferenceEngine.getInstance().saveString("com.galrero.preference.application", "hqaddressaccount", "");
        PbPreferenceEngine.getInstance().saveString("com.galrero.preference.application", "hqaddresspassword", "");
        PbActivityStack.getInstance().finishAllActivity();
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Picks the key from the address mode. A missing mode defaults to PBFILE_MODE_ZS, so the
     * choice is saved under HQ_SERVER_ZS.
     */
    private void saveHqServerSelect(int select) {
        String extraServer = PbPreferenceEngine.getInstance().getString("MySettingConfig",
                "pref_key_app_address_mode", "PBFILE_MODE_ZS");
        if (TextUtils.equals(extraServer, "PBFILE_MODE_FZ")) {
            PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "HQ_SERVER_FZ", select);
        } else {
            PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "HQ_SERVER_ZS", select);
        }
    }

    /**
     * Holds the activity weakly so queued messages do not keep it alive. Once it has been
     * collected, every message is ignored. As an inner class it still refers to the controller.
     */
    private class PbStartHandler extends Handler {
        WeakReference<Activity> parent;

        public PbStartHandler(Activity parent)
        {
            this.parent = new WeakReference<Activity>(parent);
        }

        @Override
        public void handleMessage(Message msg) {
            if (parent.get() == null) {
                return;
            }
            switch (msg.what) {
                // Upgrade-module data (module 90006) is passed to the upgrade manager along with
                // the activity. A missing bundle shows a network-failure toast.
                case 1000: {
                    Bundle data = msg.getData();
                    if (null != data) {
                        int moduleId = data.getInt("moduleId");
                        if (moduleId == 90006) {
                            if (parent != null) {
                                PbUpgradeManager.getInstance().processModuleData(data, parent.get());
                            }
                        }
                    } else {
                        Toast.makeText(parent.get(), "载入失败，请检查网络", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case 1001: {
                    Bundle data = msg.getData();
                    if (null != data) {
                        int moduleId = data.getInt("moduleId");
                        if (moduleId == 90006) {
                            PbUpgradeManager.getInstance().processModuleRepData(data);
                        }
                    }
                    break;
                }
                // Market-connection status for module 90000 is mapped to progress: 2→60
                // connecting, 3→65 connected, 4→70 market and code ready, 5→85, 20→finish at 100.
                // Status 1 is login failure; any other status is ignored. A missing bundle leaves
                // moduleId at -1, so the message is ignored.
                case 1004: {
                    Bundle data = msg.getData();
                    int status = -1;
                    int moduleId = -1;
                    if (data != null) {
                        status = data.getInt("status");
                        moduleId = data.getInt("moduleId");
                    }

                    if (moduleId != 90000) {
                        break;
                    }

                    // Statuses 2 and 3 record PB_HQ_LOGIN as the current action, so a later
                    // reStart takes its reconnect branch.
                    if (status == 2) {
                        if (mController != null) {
                            mController.setCurrentStartupAction(PbStartupController.STARTUP_ACTION.PB_HQ_LOGIN);
                        }
                        sendProgressToUI(PbStartupController.STARTUP_ACTION.PB_HQ_LOGIN, PbStartupController.STARTUP_STATE.START_HQS_COM_CONNECTING, 60);
                    } else if (status == 3) {
                        if (mController != null) {
                            mController.setCurrentStartupAction(PbStartupController.STARTUP_ACTION.PB_HQ_LOGIN);
                        }
                        sendProgressToUI(PbStartupController.STARTUP_ACTION.PB_HQ_LOGIN, PbStartupController.STARTUP_STATE.START_HQS_COM_CONNECT, 65);
                    } else if (status == 4) {
                        // Two posts queued in order, both at 70.
                        sendProgressToUI(PbStartupController.STARTUP_ACTION.PB_HQ_LOGIN, PbStartupController.STARTUP_STATE.START_HQS_COM_MKTREADY, 70);
                        sendProgressToUI(PbStartupController.STARTUP_ACTION.PB_HQ_LOGIN, PbStartupController.STARTUP_STATE.START_HQS_COM_CODEREADY, 70);
                    } else if (status == 5) {
                        sendProgressToUI(PbStartupController.STARTUP_ACTION.PB_HQ_LOGIN, PbStartupController.STARTUP_STATE.START_HQS_COM_CODEREADY, 85);
                    } else if (status == 20) { //行情都准备好了
                        //外盘区分权限
                        if (PbGlobalData.getInstance().isHKWaiPan()) {
                            PbGlobalData.getInstance().setHQAccLogin(true);
                        }
                        //现货行业为固定列表
                        if (PbGlobalData.getInstance().isHQSupport("10")) {
                            PbSpotConfigBean.getInstance().initSpotTradeHY();
                        }
                        //新自选股
                        try {
                            PbNewSelfDataManager.getInstance().init();
                            PbNewSearchManager.getInstance().initSearchListAsync();
                        } catch (Exception e) {
                        }

                        PbStartupDataQuery.getInstance().startDataQuery(800000);
                        sendProgressToUI(PbStartupController.STARTUP_ACTION.PB_STARTUP_FINISH, PbStartupController.STARTUP_STATE.START_APP_LAUNCH, 100);
                    } else {
                        if (status != 1) {
                            break;
                        }

                        // For HK foreign market a status-1 report still goes straight to finish,
                        // without checking the error code.
                        if (PbGlobalData.getInstance().isHKWaiPan()) { //外盘只要登陆成功，直接进首页
                            sendProgressToUI(PbStartupController.STARTUP_ACTION.PB_STARTUP_FINISH, PbStartupController.STARTUP_STATE.START_APP_LAUNCH, 100);
                            break;
                        }

                        //判断错误码
                        do {
                            if (data == null) {
                                break;
                            }

                            JSONObject jOject = (JSONObject) data.getSerializable("jData");
                            if (jOject == null) {
                                break;
                            }

                            String error = jOject.getAsString("Error");
                            String errIDStr = jOject.getAsString("ErrID");
                            int errID = PbSTD.StringToInt(errIDStr);
                            if (moduleId != 90000) {
                                break;
                            }

                            // An empty ErrID ends the checks, even when the Error text would match
                            // one of the messages below.
                            if (TextUtils.isEmpty(errIDStr)) {
                                break;
                            }

                            // Order matters, since -1100 and -1101 are also ≤ -1000. Bad
                            // credentials (-1100, -1101, or the invalid-password and no-such-user
                            // texts) reopen the market login screen. Expiry (-1103 or the expired
                            // text) shows the server text or a fallback and clears the account.
                            // Any other code ≤ -1000, for example -1102, re-runs certification. A
                            // code such as -5 breaks out of the block.
                            if (errID == -1100 || errID == -1101) { //用户信息错误
                                stopLaunchTimer();
                                showHQLoginDialog("行情登录失败，请重新输入行情账号和密码", true);
                                return;
                            } else if (TextUtils.equals(error, "登陆口令非法") ||
                                    TextUtils.equals(error, "无此用户名")) {
                                stopLaunchTimer();
                                showHQLoginDialog("行情登录失败，请重新输入行情账号和密码", true);
                                return;
                            } else if (errID == -1103 || TextUtils.equals(error, "用户已到期")) {
                                stopLaunchTimer();
                                String showText;
                                if (!TextUtils.isEmpty(error)) {
                                    showText = error;
                                } else {
                                    showText = "您当前的行情账号已过期，将切换为普通账号，如需续用，请联系客户经理。";
                                }
                                showHQLoginDialog(showText, false);
                                return;
                            } else if (errID <= -1000) { //行情模块认证（错误码包括行情连接问题）
                                PbRegisterManager.getInstance().doCertifyWhenStartUpDisconnect();
                                return;
                            }
                            break;
                        } while (false);

                        // Failure cases that were not handled above leave the current action at
                        // PB_HQ_LOGIN, so a later reStart retries with reLogin.
                        if (mController != null) {
                            mController.setCurrentStartupAction(PbStartupController.STARTUP_ACTION.PB_HQ_LOGIN);
                        }
                    }
                    break;
                }
                // arg1 is the certification result. -1 is failure: the error goes to the callback,
                // and if it is not handled the certification page opens with the text or a
                // default. -2 means not registered and shows the page. -3 means visitor access,
                // logs in with doLogin(false) and drops the stored token. 0 or 1 logs in with
                // doLogin(true). A successful login arms the timeout timer; a failed one (-1)
                // shows the retry/exit dialog.
                case 200: {//认证返回
                    int type = msg.arg1;
                    if (type == -1) {
                        String text = (String) msg.obj;
                        if (TextUtils.isEmpty(text)) {
                            text = "认证失败";
                        }
                        if (!sendErrorToUI(PbStartupController.STARTUP_ACTION.PB_REGISTER, -1, text)) {
                            //如果没有处理的话，则跳转到认证页面
                            showCertifyPageWhenFailLogin(text);
                        }
                    } else if (type == -2) { //未进行注册
                        showCertifyPage();
                    } else if (type == -3) { //成功登录访客行情
                        if (PbRegisterManager.getInstance().doLogin(false) == -1) {
                            showErrorDialog("行情组件加载失败！");
                        } else {
                            Log.d("AuthorLogin", "handleMessage: visitor login success");
                            startLaunchTimer();
                            PbGlobalData.getInstance().clearCloudCertifyTokenInfo();
                            PbGlobalData.getInstance().deleteTokenFile();
                        }
                    } else if (type == 0 || type == 1) {
                        int nRet = PbRegisterManager.getInstance().doLogin(true);
                        Log.d("AuthorLogin", "handleMessage:doLogin success");
                        if (nRet == -1) {
                            showErrorDialog("行情组件加载失败！");
                        } else {
                            startLaunchTimer();
                        }
                    }
                    break;
                }
                // arg1 is passed on as the progress value for the register stage.
                case 201: {//获取token返回
                    int state = msg.arg1;
                    String text = (String) msg.obj;
                    sendProgressToUI(PbStartupController.STARTUP_ACTION.PB_REGISTER, PbStartupController.STARTUP_STATE.START_REGISTER, state);
                    break;
                }
                // Sent by the launch timer. HK foreign market treats the timeout as finished;
                // other apps show the timeout error dialog.
                case SHOW_ERROE: {
                    if (PbGlobalData.getInstance().isHKWaiPan()) { //外盘只要登陆成功，直接进首页
                        sendProgressToUI(PbStartupController.STARTUP_ACTION.PB_STARTUP_FINISH, PbStartupController.STARTUP_STATE.START_APP_LAUNCH, 100);
                    } else {
                        showErrorDialog("请求数据超时！");
                    }
                    break;
                }
                default:
                    break;
            }
            // Handler's default handleMessage does nothing. It is reached only for messages that
            // did not return early.
            super.handleMessage(msg);
        }
    }

}
