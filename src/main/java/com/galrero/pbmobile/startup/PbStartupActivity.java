/*
 * Runs the app's startup screen. After an API-level check it shows a privacy dialog and checks the
 * network, then starts PbStartupUIController, which reports stage progress and events back through
 * onStartupProcess. When the upgrade stage completes, config-center data is merged and global data
 * is loaded, and a DO_CLOUD_VERIFY message on PbStartHandler starts cloud certification. Results
 * from the H5 certify page come back on the same handler and start a timeout timer, which raises
 * an error dialog if startup does not finish in time. On PB_STARTUP_FINISH the activity reports
 * 100% through a local broadcast and the SDK callback, then intentRouter picks the destination.
 */
package com.galrero.pbmobile.startup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.h5browser.engine.impl.PbEngine;
import com.galrero.h5browser.view.PbWebView;
import com.galrero.pbkit.config.system.PbCommonConfigJson;
import com.galrero.pbkit.startup.PbStartupController;
import com.galrero.pbkit.upgrade.PbConfigCenterUtils;
import com.galrero.pbkit.upgrade.PbUpgradeManager;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.PbMobileApplication;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.broadcast.PbLimitBroadCastReceiver;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.render.index.indexgraph.PbIndexManager;
import com.galrero.pbmobile.hq.myhq.data.PbMineHQDataManager;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.pbmobile.sdk.PbSDK;
import com.galrero.pbmobile.sdk.option.PbBroadCastManager;
import com.galrero.pbmobile.sdk.option.PbResManager;
import com.galrero.pbmobile.sdk.option.PbSdkInitCallback;
import com.galrero.pbmobile.sdk.utils.PbSdkData;
import com.galrero.pbmobile.settings.address.PbAddressUtils;
import com.galrero.pbmobile.startup.newfutures.NewFutresManager;
import com.galrero.pbmobile.startup.pbsdkmodularmanager.PbSDKModular;
import com.galrero.pbmobile.startup.startupadv.StartupImgLoader;
import com.galrero.pbmobile.systembartint.PbSystemBarEngine;
import com.galrero.pbmobile.utils.rxpermissions2.RxPermissions;
import com.galrero.pbmobile.ytz.PbYTZNotificationManager;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbHQStartQueryManager;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIListener;
import com.galrero.uimanager.uicontroll.PbUIManager;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * Implements PbStartTaskCallback so that PbStartupUIController, initialised with this activity in
 * onCreate, can deliver stage progress, stage completion and errors back to it.
 */
public class PbStartupActivity extends FragmentActivity implements PbStartTaskCallback {
    private static final String TAG = "PbStartupActivity";
    /**
     * Startup timeout timer. It is non-null only between startLaunchTimer and stopLaunchTimer, and
     * stopLaunchTimer nulls it, so repeated stops do nothing.
     */
    private Timer mTimerLaunch = null;
    private Context mContext;
    private PbEngine mPbEngine;
    /**
     * Message codes handled by PbStartHandler alongside the literal codes 1000, 1001 and 5000.
     * SHOW_ERROE comes from the launch timer and DO_CLOUD_VERIFY from cloudVerify.
     */
    private static final int STOPSPLASH = 10;
    private static final int DO_CLOUD_VERIFY = 11;
    private static final int SHOW_ERROE = 12;
    /**
     * Static, so it outlives this activity instance. onCreate clears it once the version check
     * passes. Exiting from the network dialog or by the modular back path sets it back to true,
     * which forces the full startup flow on the next onCreate.
     */
    public static boolean isStartupActivityFirstLaunched = true;

    private ProgressBar mPbProgressBar;
    private TextView mProgressHint;

    private PbWebView mWebView;
    private RelativeLayout rlayout_certify;
    private RelativeLayout rlayout_progressbar;
    private String certifyUrl;

    /**
     * Static, and in this class set to true only from onKeyDown when the SDK type is "1".
     */
    public static boolean mFailToLaunch = false; //标记启动失败,是否关闭启动页

    private PbConfigCenterUtils mPbConfigCenterUtils;
    /**
     * Captured in onAppStart. Together with the length of mIntroImgRes it decides whether
     * docloudCertify starts certification.
     */
    private boolean isNewVersion;

    private Disposable permissionSubscribe;
    private RxPermissions rxPermissions;

    private PbUIListener mUIListener;
    /**
     * Assigned 800000 in onCreate. onResume and onPause use it as the key for this page's
     * PbUIListener in PbUIManager.
     */
    int mPagerId;
    int mOwner;
    int mReceiver;
    private Dialog mIntroProgressDialog;

    private ImageView mStartupImg;
    private Timer mIntroProgressDialogTimer;
    PbStartHandler mHandler;

    ViewPager mVpIntroPagers;
    /**
     * Intro pager images. Intro widgets are built only when this array is non-empty, and its
     * length also gates docloudCertify.
     */
    int[] mIntroImgRes = new int[] {};
    String[] mIntroBtnRes = new String[] {};
    FrameLayout mFlIntroContainer;
    private PbPrivacyPoliciesDialog pbPrivacyPoliciesDialog;
    private boolean bRelaunch = false;
    /**
     * Cleared by splash after its first call, so the privacy dialog's confirm and guide-mode
     * callbacks start the network check only once between them.
     */
    private boolean neverExecute = true; //只执行一次
    private boolean bShowMainPagerDirectly = false;
    /**
     * Set by dismissIntroImgDialog and read by the pager's page-selected listener, which uses it
     * to decide whether to show the loading dialog on the third intro page.
     */
    volatile boolean isLoadComplete;
    protected LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Non-null exactly while registered with mLocalBroadcastManager. onResume registers it;
     * onPause unregisters it and nulls the field.
     */
    PbLimitBroadCastReceiver limitBroadCastReceiver;

    @Override
    public void onStartupProcess(PbStartupController.STARTUP_ACTION action, PbStartupController.STARTUP_STATE state, int percentTotal) {
        switch (action) {
            case PB_CONFIG_CENTER:
            case PB_BATCH_DOWNLOAD:
            case PB_UPGRADE_START:
            case PB_REGISTER:
            case PB_HQ_LOGIN: {
                // A null state still moves the bar, with an empty hint, and setProgress then
                // leaves the hint text unchanged.
                String stateName = state != null ? state.getName() : "";
                setProgress(percentTotal, stateName);
            }
            break;
            case PB_UPGRADE_COMPLETED: {
                // 升级文件已处理完毕
                PbResManager resManager = PbSDK.getResManager();
                // Runs before needCopyRes, so the stored address mode is corrected even when no
                // resource copy is requested.
                PbAddressUtils.correctConfigMode();
                // When the launch extras request a resource copy, the same extras carry
                // PB_RES_TYPE, which selects the address mode. The current resources are exited
                // only when the application reports a normal state.
                if (resManager.needCopyRes(getIntent().getExtras())) {
                    Bundle bundle = getIntent().getExtras();
                    PbAddressUtils.switchAddressMode(bundle.getString("PB_RES_TYPE"));
                    if (PbMobileApplication.isAppNormal()) {
                        resManager.exitRes();
                    }
                }
                // The config bundled in the resource package is compared with the one already
                // cached in PbGlobalData. The result is cached before onConfigCenterReady, so the
                // settings loaded there read the merged values.
                JSONObject jsonObject = PbConfigCenterUtils.getInstance(getApplicationContext()).readConfigCenterInPbRes();
                JSONObject currentConfig = PbGlobalData.getInstance().getConfigCenterJson();
                PbConfigCenterUtils.getInstance(getApplicationContext()).compareAndCacheInGlobalData(jsonObject,currentConfig);
                onConfigCenterReady();
            }
            break;
            case PB_STARTUP_FINISH: {
                showMainPage();
            }
            break;
        }
    }

    @Override
    public boolean onStartupError(PbStartupController.STARTUP_ACTION action, int moduleId, String msg) {
        return false;
    }

    /**
     * Loads global app state once the config center is merged. initAppPrivate comes first, then
     * watch-list data, indicators, theme and H5 register data. Settings from the config center
     * load last, so they see the merged config. Called only from onConfigCenterReady.
     */
    private void initPbGlobalData() {
        PbGlobalData.getInstance().initAppPrivate(PbMobileApplication.getInstance());
        PbMineHQDataManager.getInstance().setContextAndData(PbMobileApplication.getInstance());
        PbIndexManager.getInstance().initIndexFromFile(PbMobileApplication.getInstance());
        PbIndexManager.getInstance().readUserIndicatorsFromLocal(PbMobileApplication.getInstance());
        PbThemeManager.getInstance().checkUpgrade();
        PbRegisterManager.getInstance().initH5Data();
        initQhChaidanConfig();
        PbGlobalData.getInstance().initSettingsFromConfigCenter();

    }

    /**
     * 期货不支持拆单时，默认拆单数量置0
     */
    private void initQhChaidanConfig() {
        // When the feature is supported, nothing is written and any count the user saved is kept.
        boolean qhChaiDanconfig = PbGlobalData.getInstance().isQhSupportDemolitionOrder();
        if (!qhChaiDanconfig) {
            PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "DEFAULT_CHAIDAN_NUM_QH", 0);
        }
    }

    /**
     * 按当前地址模式保存选中的行情服务器
     */
    private void saveHqServerSelect(int index) {
        String addressMode = PbPreferenceEngine.getInstance().getString("MySettingConfig", "pref_key_app_address_mode", "PBFILE_MODE_ZS");
        if (TextUtils.equals(addressMode, "PBFILE_MODE_FZ")) {
            PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "HQ_SERVER_FZ", index);
        } else {
            PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "HQ_SERVER_ZS", index);
        }
    }

    /**
     * Order matters. The modular intent is saved and the resource configuration reset before
     * anything reads them. The version check returns before any layout or handler exists. A
     * relaunch that meets the fast-path conditions routes immediately and skips the whole startup
     * flow.
     */
    public void onCreate(Bundle savedInstanceState) {
        mContext = this;
        PbLog.d("YYYYYYYYYY " + "PbMobileApplication.isAppNormal()" + PbMobileApplication.isAppNormal());
        super.onCreate(savedInstanceState);
        //保存模块化Intent
        PbSDKModular.getInstance().saveModularIntent(getIntent());
        //重置资源配置为默认值
        setConfiguration();
        PbActivityStack.getInstance().addActivity(this);
        if (checkRunVersion()) {
            return;
        }
        // All three must hold to skip startup: this is not the first launch in the process, the
        // extras request no resource copy, and every quote start query has returned.
        if (!isStartupActivityFirstLaunched && !PbSDK.getResManager().needCopyRes(getIntent().getExtras())
                && PbHQStartQueryManager.getInstance().isAllQueryReturnFlag) {  //行情已经初始化
            PbLog.d("==>                jumpToMain");
            jumpToMain(true);
            return;
        }
        // Cleared before the startup flow begins, so a later onCreate in the same process can take
        // the fast path above.
        isStartupActivityFirstLaunched = false;
        PbStartupUIController.getInstance().initContext(this, this, true, false);
        PbGlobalData.getInstance().setTradeLoginProduct(-9999);
        //3.activity全屏显示
        activityFullScreen();
        PbThemeManager.getInstance().fitSystemBarBackColor(this);
        // activityFullScreen calls requestWindowFeature, which Android accepts only before
        // setContentView, so that call must stay above this one.
        setContentView(R.layout.pb_startup_activity);
        //初始化view
        initViews();

        mPagerId = 800000;
        // Created after the layout and before the protector callback. The privacy dialog, the H5
        // page, the timer and cloudVerify all post to this handler, and cloudVerify returns early
        // while it is null.
        mHandler = new PbStartHandler(this);
        //4.app启动防护接口
        PbAppProtector protector = new PbAppProtector();
        // onAppStart runs only through this callback, so the rest of the startup chain waits on
        // PbAppProtector.
        protector.onAppStarted(PbStartupActivity.this, v -> onAppStart());
    }

    /**
     * Picks one of two progress bars: the modular one with its hint text, or the standard one.
     * mProgressHint and modularProgressHint point to the same view id.
     */
    private void initViews() {
        rlayout_certify = (RelativeLayout) findViewById(R.id.rlayout_certify);
        mStartupImg = (ImageView) findViewById(R.id.img_startup);
        mProgressHint = (TextView) findViewById(R.id.pb_modular_progress_hint);
        rlayout_progressbar = (RelativeLayout) findViewById(R.id.rlayout_progressbar);
        final TextView modularProgressHint = (TextView) findViewById(R.id.pb_modular_progress_hint);
        //配置ProgressBar
        if (PbSDKModular.getInstance().isModularBoolean()) {
            //模块化进度条
            modularProgressHint.setVisibility(View.VISIBLE);
            mPbProgressBar = (ProgressBar) findViewById(R.id.pb_modular_progressbar);
        } else {
            mPbProgressBar = (ProgressBar) findViewById(R.id.pbprogressbar);
        }
        //判断是否展示进度条
        if (PbSdkData.getInstance().isShowLoading()) {
            if (mPbProgressBar != null) {
                mPbProgressBar.setVisibility(View.VISIBLE);
                mPbProgressBar.setMax(100);
                mPbProgressBar.setProgress(0);
            }
        } else {
            mPbProgressBar.setVisibility(View.GONE);
            modularProgressHint.setVisibility(View.GONE);
        }
    }

    /**
     * 重置资源配置为默认值
     */
    private void setConfiguration() {
        // Uses super.getResources() so the update reaches the activity's own Resources.
        // setToDefaults resets fields such as fontScale to 1, so the startup layout ignores the
        // system font-size setting.
        final Resources res = super.getResources();
        final Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    /**
     * app启动
     */
    private void onAppStart() {
        // Runs once the protector lets startup continue. Intro pages appear only for a new,
        // non-modular version that has intro images. The startup image loads only when loading is
        // shown. The privacy dialog then gates everything else: both of its callbacks go to
        // splash, which starts the network check.
        isNewVersion = PbGlobalData.getInstance().isNewVersion();
        boolean isModular = PbSDKModular.getInstance().isModularBoolean();
        //模块化不加载引导页
        if (!isModular && isNewVersion && mIntroImgRes.length > 0) {
            initIntroWidgets();
            mFlIntroContainer.setVisibility(View.VISIBLE);
        }
        if (PbSdkData.getInstance().isShowLoading()) {
            new StartupImgLoader(this, mStartupImg, isModular);
        }
        //启动页明文告知信息
        if(null != pbPrivacyPoliciesDialog && pbPrivacyPoliciesDialog.isShowing()){
            pbPrivacyPoliciesDialog.dismiss();
            pbPrivacyPoliciesDialog = null;
        }
        pbPrivacyPoliciesDialog = new PbPrivacyPoliciesDialog(PbStartupActivity.this, mHandler,new PbPrivacyPoliciesDialog.PbPrivacyDialogInter() {
            @Override
            public void onConfirm() {
                splash();
            }
            @Override
            public void onGuideMode() {
                splash();
            }
        });
        pbPrivacyPoliciesDialog.showForStartupAct();
    }

    /**
     * The bar never goes backwards. With the bar at 40, a call with 30 leaves it at 40, while a
     * call with 95 sets 95. The hint changes only when the global setting allows progress messages
     * and strMsg is non-empty, so a null or empty message keeps the previous hint.
     */
    private void setProgress(int iProgress, String strMsg) {

        // 取大值
        if (mPbProgressBar != null && mPbProgressBar.getProgress() < iProgress) {
            mPbProgressBar.setProgress(iProgress);
        }
        if(PbGlobalData.getInstance().isLoadProgressMsgShow() && !TextUtils.isEmpty(strMsg)) {
            mProgressHint.setText(strMsg);
        }
    }

    /**
     * Unlike setProgress, this also broadcasts the value it is given, even when that value is
     * lower than the bar's current progress.
     */
    public void updateProgress(int iProgress, String strMsg) {
        // 广播通知外部页面进度
        sendProgressBroad(iProgress);

        setProgress(iProgress, strMsg);
    }

    private void sendProgressBroad(int progress){
        // Every call sends BROAD_SDK_INIT_PROGRESS by local broadcast. Only at exactly 100 are the
        // launch extras copied into the broadcast. At that point the SDK init callback is told of
        // success if an SDK type is set and a callback exists. With extras it receives JUMP_PAGE
        // and CHECK_LOGIN, which default to 0 and false when absent; without extras it receives 0
        // and false.
        Intent intent = new Intent();
        intent.putExtra("BROAD_SDK_INIT_PROGRESS", progress);
        if (progress == 100) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                intent.putExtras(extras);
            }
            //新会话启动成功
            PbSdkInitCallback initCallback = PbSdkData.getInstance().getSdkInitCallback();
            if(!TextUtils.isEmpty(PbSdkData.getInstance().getSdkType()) && initCallback != null) {
                if(extras != null) {
                    //将启动首页、是否校验登录直接返回，用于对接方页面跳转
                    initCallback.onSuccess(extras.getInt("JUMP_PAGE"),
                            extras.getBoolean("CHECK_LOGIN"));
                } else {
                    initCallback.onSuccess(0,false);
                }
            }
        }
        PbBroadCastManager.sendLocalBroadcast(getApplicationContext(), intent);
    }

    /**
     * Swaps the H5 certify area for the progress area. Called when the certify page returns a
     * visitor or auth result.
     */
    private void hideCertifyPage() {
        rlayout_certify.setVisibility(View.GONE);
        rlayout_progressbar.setVisibility(View.VISIBLE);
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void onResume() {
        // Re-attaches this page's handler each time the activity comes to the front. An existing
        // PbUIListener for mPagerId is reused; otherwise an empty one is created and registered.
        // PbRegisterManager also gets the handler, and the limit-reconnect receiver is registered.
        // onPause undoes all three.
        super.onResume();
        PbUIManager.getInstance().registerTop(mPagerId);
        //从管理器里找监听,有就复用，没有就新建
        mUIListener = PbUIManager.getInstance().getUIListener(mPagerId);

        if (mUIListener != null) {
            //1已有监听,直接setHandler
            mUIListener.regHandler(mHandler);
        } else {
            //2找不到监听，新建监听
            mUIListener = new PbUIListener() {
            };
            mUIListener.regHandler(mHandler);
            //并注册进去
            PbUIManager.getInstance().regUIListener(mPagerId, PbStartupActivity.class, mUIListener);
        }
        PbRegisterManager.getInstance().setUIHandler(mHandler);

        PbUpgradeManager.getInstance().checkWhetherClickUpdate();
        if (mLocalBroadcastManager == null) {
            // Created once from the global context and kept for the life of the activity.
            // registerLimitBroadCast below depends on it.
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(PbGlobalData.getInstance().getContext());
        }
        registerLimitBroadCast();
    }

    /**
     * Below API 23 this shows a non-cancelable dialog whose only button exits the app. It then
     * returns true, so onCreate stops before any view or handler is built.
     */
    private boolean checkRunVersion() {
        if (android.os.Build.VERSION.SDK_INT < 23) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage("您当前的系统版本太低，请升级至安卓6.0及以上版本，如有疑问，请及时与客户经理联系。")
                    .setCancelable(false)
                    .setNegativeButton("确定", (dialog1, which) -> {
                        PbActivityStack.getInstance().AppExit(false);
                    })
                    .create().show();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Used by activityFullScreen to paint the status bar black when loading is shown.
     */
    public void setStatusBarColor(int statusColor) {
        PbSystemBarEngine systemBarEngine = new PbSystemBarEngine(this);
        systemBarEngine.setStatusBarTintColor(this, statusColor);
    }

    /**
     * Looks the listener up again rather than using the field, then detaches the handler, so page
     * messages stop reaching the paused activity.
     */
    protected void onPause() {
        super.onPause();
        mUIListener = PbUIManager.getInstance().getUIListener(mPagerId);
        if (mUIListener != null) {
            mUIListener.unRegHandler();
        }
        PbRegisterManager.getInstance().setUIHandler(null);
        unregisterLimitReconnectBroadcast();
    }

    @Override
    protected void onDestroy() {
        // The privacy dialog is dismissed so its window does not outlive the activity. The launch
        // timer is stopped so it cannot post SHOW_ERROE after destroy.
        if (permissionSubscribe != null && !permissionSubscribe.isDisposed()) {
            permissionSubscribe.dispose();
        }
        //启动页明文告知信息
        if(null != pbPrivacyPoliciesDialog && pbPrivacyPoliciesDialog.isShowing()){
            pbPrivacyPoliciesDialog.dismiss();
            pbPrivacyPoliciesDialog = null;
        }

        stopLaunchTimer();
        super.onDestroy();
    }

    /**
     * Posts DO_CLOUD_VERIFY rather than calling docloudCertify directly, so certification runs
     * from the handler's queue and not inside the startup controller's callback.
     */
    private void cloudVerify() {
        if (mHandler == null) {
            return;
        }
        Message msg = mHandler.obtainMessage();
        msg.what = DO_CLOUD_VERIFY;
        msg.sendToTarget();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (TextUtils.equals(PbSdkData.getInstance().getSdkType(),"3")) {
                return true;
            } if (TextUtils.equals(PbSdkData.getInstance().getSdkType(),"1")) {
                mFailToLaunch = true;
            }
            pressBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Back first steps through the certify WebView's history. With no history, a modular build
     * resets the first-launch flag, closes the quote connection and goes back through
     * onBackPressed; otherwise the whole app exits.
     */
    private void pressBack() {
        if (canGoBack()) {
            goBack();
        } else {
            if (PbSDKModular.getInstance().isModularBoolean()) {
                isStartupActivityFirstLaunched = true;
                PbActivityStack.getInstance().closeHQConnection();
                //模块化退出
                onBackPressed();
            } else {
                PbActivityStack.getInstance().AppExit(false);
            }
        }
    }

    private void showMainPage() {
        // Called on PB_STARTUP_FINISH or from intro button 2. It shows 95%, then broadcasts 100,
        // which triggers the SDK success callback. The timeout timer is stopped before the
        // activity leaves the screen.
        updateProgress(95, "正在加载页面...");

        sendProgressBroad(100);

        stopLaunchTimer();
        boolean isModular = PbSDKModular.getInstance().isModularBoolean();
        boolean firstInstalled = PbGlobalData.getInstance().isFirstInstalled();
        boolean startupImgExist = PbGlobalData.getInstance().isStartupImgExist();

        // The guide screen appears only on a first install of a non-modular build with a startup
        // image, and both of its callbacks route to the main page. Otherwise routing starts
        // immediately.
        if (!isModular && firstInstalled && startupImgExist) {
            new NewFutresManager(this,
                    (ViewGroup) this.findViewById(R.id.fl_intro_container),
                    v -> jumpToMain(true),
                    v -> jumpToMain(true));
            //开始展示引导页 不需要询问忽略电池优化
            PbGlobalData.getInstance().setIgnoringBatteryOptimizations(false);
        } else {
            //直接进入会话
            Log.d("onTextMessage", " pb start up activity. show main page");
            jumpToMain(true);
        }
    }

    private void jumpToMain(boolean launchMain) {
        intentRouter(launchMain);
    }

    /**
     * 配置中心装载准备好
     */
    private void onConfigCenterReady() {
        if (mPbConfigCenterUtils != null) {
            mPbConfigCenterUtils.onConfigCenterReady();
        }
        initPbGlobalData();
        cloudVerify();
    }

    /**
     * Routing priority is: push-channel URI, then any data URI, then the app-style preference,
     * then the fromYunNotice extra, then the pageId extra. The first match wins and returns.
     */
    private void intentRouter(boolean launchMain) {
        if (jpushRouter()) return;
        if (schemeRouter()) return;
        Intent intent;
        int appStyle = PbCommonConfigJson.getInstance().getAppStyle();
        // A stored preference wins. Config app style 1 selects the SDK activity only when no
        // preference has been saved.
        boolean isBocai = PbPreferenceEngine.getInstance().getBoolean(PbGlobalData.getInstance().getAppPreferenceName(), "app_style_bocai", appStyle == 1);
        if (isBocai) {
            jumpSDKActivity();
        } else {
            // The launch intent itself is passed on, so the notice extras reach page 600001.
            // launchMain is forced to true.
            if (getIntent() != null && getIntent().hasExtra("fromYunNotice")) {
                intent = getIntent();
                launchMain = true;
            } else {
                intent = new Intent();
                // With no pageId extra the value is Integer.MAX_VALUE, and launchMain stays as
                // passed. pageId -1 sets it false, so the activity finishes without opening the
                // main page. Any other id, such as 5, runs a command for that page and returns.
                int pageId = getIntent().getIntExtra("pageId", Integer.MAX_VALUE);
                if (-1 == pageId) {
                    launchMain = false;
                } else if (Integer.MAX_VALUE == pageId) {
                } else {
                    PbUICommand command = new PbUICommand(pageId, this, getIntent(), true);
                    PbUIManager.getInstance().execUICommand(command);
                    return;
                }
            }
            if (launchMain) {
                // Page id 600001 is the target shared by every routing path in this class.
                PbUICommand command = new PbUICommand(600001, this, intent, true);
                PbUIManager.getInstance().execUICommand(command);
            } else {
                PbLog.d("==> startAct finish..........");
                // finish is overridden below to suppress the closing animation.
                finish();
            }
        }
    }

    /**
     * Loads the target activity class by name. If the class is absent, the exception is only
     * printed and nothing is started.
     */
    public void jumpSDKActivity() {
        Class<?> cls = null;
        try {
            cls = Class.forName("com.galrero.pbbocai.PbBoCaiMainActivity");
            Intent intent = new Intent(PbStartupActivity.this, cls);
            intent.putExtra("fromInterVer", "1");
            startActivity(intent);
        } catch (ClassNotFoundException e1) {
            e1.printStackTrace();
        }
    }

    private boolean schemeRouter() {
        Uri uri = getIntent().getData();
        String host = "";
        if (uri != null) {
            String scheme = uri.getScheme();
            if (scheme != null && uri.getScheme().contains("pobopush")) {
                PbLog.d("启动页接收通知", "schemeRouter: " + PbYTZNotificationManager.getNofiBeanFromUrl(uri));
                Intent intent = PbYTZNotificationManager.getIntent(mContext, uri);
                PbUICommand command = new PbUICommand(600001, this, intent, true);
                PbUIManager.getInstance().execUICommand(command);
            } else {
                host = uri.toString();
                host = host.replace(uri.getScheme() + "://", "");
                Intent intent = new Intent();
                intent.putExtra("SHARE_URL", host);
                PbUICommand command = new PbUICommand(600001, this, intent, true);
                PbUIManager.getInstance().execUICommand(command);
            }
            return true;
        }
        return false;
    }

    /**
     * 处理极光第三方通道逻辑
     */
    private boolean jpushRouter() {
        // The reflective call runs on every routing attempt, and any failure, including a missing
        // class, is only printed. Routing is claimed only when the data URI's scheme contains
        // pobopush, which opens page 600001 with the notification intent.
        try {
            Context context = PbGlobalData.getInstance().getContext();
            Class<?> cls = Class.forName("com.galrero.jiguang.jpush.PbJPushThirdNotifyUtils");
            Method method = cls.getMethod("handleOpenClick", Context.class);
            method.invoke(null, context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Uri jUri = getIntent().getData();
        if (jUri != null && jUri.getScheme() != null && jUri.getScheme().contains("pobopush")) {
            Log.d(TAG, "JIGUANG 点击极光通道消息: ");
            Intent intent = PbYTZNotificationManager.getIntent(mContext, jUri);
            PbUICommand command = new PbUICommand(600001, this, intent, true);
            PbUIManager.getInstance().execUICommand(command);
            return true;
        }
        return false;
    }

    private void checkNetStatusBeforeStartup() {
        // With no active or connecting network, SDK type "3" is told of the failure at once and a
        // blocking dialog appears. Confirm rechecks the network: if still offline it calls this
        // method again, which shows a fresh dialog; if online it proceeds with startup. Exit
        // resets the first-launch flag, clears the startup controller, reports failure to any
        // callback and finishes.
        final ConnectivityManager netClient = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo netInfo = netClient.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isConnectedOrConnecting()) {
            PbSdkInitCallback initCallback = PbSdkData.getInstance().getSdkInitCallback();
            if (TextUtils.equals(PbSdkData.getInstance().getSdkType(),"3") && initCallback != null) {
                initCallback.onFailure("无可用网络,请检查网络!");
            }

            PbAlertDialog pbAlertDialog = new PbAlertDialog(this).builder();
            pbAlertDialog.setCancelable(false).setCanceledOnTouchOutside(false).setTitle("提示")
                    .setPositiveButton("确定", v -> {
                                NetworkInfo netInfo1 = netClient.getActiveNetworkInfo();
                                if (netInfo1 == null || !netInfo1.isConnectedOrConnecting()) {
                                    checkNetStatusBeforeStartup();
                                    return;
                                } else {
                                    startupAfterNetworkCheck();
                                }
                            }
                    )
                    .setNegativeButton("退出", v -> {
                        isStartupActivityFirstLaunched = true;
                        PbStartupUIController.getInstance().clear();
                        PbSdkInitCallback callback = PbSdkData.getInstance().getSdkInitCallback();
                        if (callback != null) {
                            callback.onFailure("无可用网络,请检查网络!");
                        }
                        finish();
                    })
                    .setMsg("无可用网络,请检查网络!").show();
        } else {
            startupAfterNetworkCheck();
        }
    }

    /**
     * 网络正常的时候配置启动任务
     */
    private void startupAfterNetworkCheck() {
        configStartupTaskAndStart(true);
    }

    private void configStartupTaskAndStart(boolean startLogo) {
        // The bar starts at 5 with the START_INIT stage name before the controller begins.
        setProgress(5, PbStartupController.STARTUP_STATE.START_INIT.getName());
        PbStartupUIController.getInstance().start(startLogo);
    }

    private void beginUpdate() {
        PbStartupUIController.getInstance().start(true);
    }

    private void startLaunchTimer() {
        stopLaunchTimer();
        // Converts the configured seconds to milliseconds; for example, 30 seconds gives a first
        // run after 30000 ms.
        long timeOutMilliSeconds = PbCommonConfigJson.getInstance().getStartUpTimeoutSeconds() * 1000;
        mTimerLaunch = new Timer();
        mTimerLaunch.schedule(new TimerTask() {
            @Override
            public void run() {
                // The task is cancelled on the first run, so a repeating schedule still sends
                // SHOW_ERROE only once. The message goes through mHandler so the dialog is built
                // on the handler's thread.
                cancel();

                Message message = new Message();
                message.what = SHOW_ERROE;
                mHandler.sendMessage(message);
            }
        }, timeOutMilliSeconds, timeOutMilliSeconds);
    }

    /**
     * Does nothing when no timer exists. cancel and purge stop the timer and drop its pending
     * task, and the null lets startLaunchTimer create a new one.
     */
    private void stopLaunchTimer() {
        try {
            if (mTimerLaunch != null) {
                mTimerLaunch.cancel();
                mTimerLaunch.purge();
                mTimerLaunch = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For SDK type "3" with a callback, the failure text goes to the callback before the window
     * check, so it is reported even when no dialog can be shown. That dialog has a single button
     * that runs pressBack. All other cases show a two-button dialog whose exit button runs
     * pressBack. No dialog is built once the activity is finishing or destroyed.
     */
    private void showErrorDialog(String text) {
        PbSdkInitCallback initCallback = PbSdkData.getInstance().getSdkInitCallback();
        if (TextUtils.equals(PbSdkData.getInstance().getSdkType(),"3") && initCallback != null) {
            initCallback.onFailure(text);
            if (isFinishing() || isDestroyed()) {
                return;
            }
            new PbAlertDialog(mContext).builder()
                    .setTitle("提示").setMsg(text)
                    .setCancelable(false)
                    .setShowBackDialog(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pressBack();
                        }
                    }).show();
            return;
        }
        if (isFinishing() || isDestroyed()) {
            return;
        }
        new PbAlertDialog(mContext).builder()
                .setTitle("提示").setMsg(text)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("重新登录", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).setNegativeButton("退出", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressBack();
            }
        }).show();
    }

    private void celarAccount() {
        PbPreferenceEngine.getInstance().saveString("com.galrero.preference.application", "hqaddressaccount", "");
        PbPreferenceEngine.getInstance().saveString("com.galrero.preference.application", "hqaddresspassword", "");
        PbActivityStack.getInstance().finishAllActivity();
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Shows the H5 certify area. The engine is built with mHandler, so the page's results come
     * back as handler messages, and the bridge is exposed to JavaScript as pbE. The relative
     * address is stored in certifyUrl and resolved through parseUrl before loading.
     */
    private void showCertifyPage() {
        rlayout_certify.setVisibility(View.VISIBLE);
        rlayout_progressbar.setVisibility(View.GONE);

        if (mPbEngine == null) {
            mPbEngine = new PbEngine(mOwner, mReceiver, mHandler, this);
        }
        if (mWebView == null) {
            mWebView = new PbWebView(this);
        }
        ViewGroup.LayoutParams layoutparams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(layoutparams);
        rlayout_certify.addView(mWebView);
        mWebView.addJsBridge(mPbEngine, "pbE");

        MyWebChromeClient chromeClient = new MyWebChromeClient(this);
        mWebView.setWebChromeClient(chromeClient);

        String address = "web1/modules/reg/index.html?visitor=1";
        certifyUrl = address;
        String url = mPbEngine.parseUrl(address);
        mWebView.loadUrl(url);
    }

    /**
     * Returns false while no WebView has been created, so pressBack moves on to exit or modular
     * back.
     */
    public boolean canGoBack() {
        if (mWebView != null && mWebView.canGoBack()) {
            return true;
        }
        return false;
    }

    public void goBack() {
        if (mWebView != null) {
            mWebView.goBack();
        }
    }

    /**
     * A null or empty message is replaced by the default failure text. Retry reopens the certify
     * page; exit runs pressBack.
     */
    private void showFailToLoginCloudCertifyServerMessage(String msg) {
        if (msg == null || msg.isEmpty()) {
            msg = "认证失败";
        }
        new PbAlertDialog(mContext).builder()
                .setTitle("提示").setMsg(msg)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("重新登录", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCertifyPage();
                    }
                }).setNegativeButton("退出", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressBack();
            }
        }).show();
    }

    /**
     * Replaces the WebView's built-in JavaScript dialogs with PbAlertDialog. Returning true tells
     * the WebView the dialog is handled here, so each JsResult must be confirmed or cancelled from
     * a button. That is why both dialogs are non-cancelable.
     */
    class MyWebChromeClient extends WebChromeClient {
        private Context mContext;

        public MyWebChromeClient(Context context) {
            mContext = context;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            if (mContext != null) {
                new PbAlertDialog(mContext).builder().setTitle("提示").setMsg(message).setCancelable(false)
                        .setCanceledOnTouchOutside(false).setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        result.confirm();
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        result.cancel();
                    }
                }).show();
            }
            return true;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String msg, final JsResult result) {
            if (mContext != null) {
                new PbAlertDialog(mContext).builder().setTitle("提示").setMsg(msg).setCancelable(false)
                        .setCanceledOnTouchOutside(false).setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        result.confirm();
                    }
                }).show();
            }
            return true;
        }
    }

    /**
     * Builds the intro pager. Button id 1 opens the certify page and hides the intro 800 ms later,
     * so the certify page is already in place underneath; id 2 goes to the main page. Each page
     * selection schedules another task on the shared timer, which closes the loading dialog after
     * 1 s and every 3 s after that.
     */
    private void initIntroWidgets() {
        mFlIntroContainer = (FrameLayout) this.findViewById(R.id.fl_intro_container);
        mVpIntroPagers = (ViewPager) this.findViewById(R.id.vp_intro_pages);
        mIntroProgressDialog = new Dialog(this, R.style.ProgressDialogStyle);
        mVpIntroPagers.setPageTransformer(true, new PbIntroTrasitionTransformer());
        mIntroProgressDialogTimer = new Timer();
        PbIntroAdapter adapter = new PbIntroAdapter(this, mIntroImgRes, mIntroBtnRes);
        adapter.setOnBtnClickedListener(new PbIntroAdapter.OnIntroBtnClickedListener() {
            public void onClick(int funId) {
                switch (funId) {
                    case 1: {
                        showCertifyPage();
                        mFlIntroContainer.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mFlIntroContainer.setVisibility(View.GONE);
                            }
                        }, 800);
                    }
                    break;
                    case 2: {
                        showMainPage();
                    }
                    break;
                    default: {
                        PbLog.e("Intro page btn funId is not defined");
                    }
                    break;
                }
            }
        });
        mVpIntroPagers.setAdapter(adapter);
        mIntroProgressDialog.setContentView(R.layout.pb_list_loading);
        mIntroProgressDialog.setCanceledOnTouchOutside(false);
        mVpIntroPagers.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mIntroProgressDialogTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if ((mIntroProgressDialog != null) && mIntroProgressDialog.isShowing()) {
                            mIntroProgressDialog.dismiss();
                        }
                    }
                }, 1000, 3000);
                // Reaching the third page (index 2) before loading completes shows the loading
                // dialog. The timer tasks or dismissIntroImgDialog close it.
                if ((position == 2) && !isLoadComplete) {
                    if (mIntroProgressDialog != null) {
                        mIntroProgressDialog.show();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Certification starts here only when intro pages are not in use, that is, when this is not a
     * new version or there are no intro images. Otherwise this message does nothing.
     */
    private void docloudCertify() {
        if (!isNewVersion || (mIntroImgRes.length <= 0)) {
            PbRegisterManager.getInstance().doCloudCertify(true);
        }
    }

    /**
     * Marks loading as complete, so the third page no longer shows the dialog. It cancels the
     * intro timer with all its scheduled tasks and closes any dialog still showing. Called for the
     * timeout error and for message 1000.
     */
    private void dismissIntroImgDialog() {
        isLoadComplete = true;
        if (mIntroProgressDialogTimer != null) {
            mIntroProgressDialogTimer.cancel();
        }
        if ((mIntroProgressDialog != null) && mIntroProgressDialog.isShowing()) {
            mIntroProgressDialog.dismiss();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Removes the title bar and makes the window background transparent. With loading shown, the
     * status bar is painted black; otherwise the system bars are made transparent.
     */
    private void activityFullScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        if (PbSdkData.getInstance().isShowLoading()) {
            setStatusBarColor(Color.BLACK);
        } else {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            PbSystemBarEngine systemBarEngine = new PbSystemBarEngine(this);
            systemBarEngine.setTransparentBarTint();
        }
    }

    /**
     * Logs on every call but starts the network check only on the first.
     */
    private void splash() {
        PbLog.d(TAG,"splash");
        if (neverExecute) {
            PbLog.d(TAG,"splash execute checkNetStatusBeforeStartup");
            checkNetStatusBeforeStartup();
            neverExecute = false;
        }
    }

    /**
     * Holds the activity weakly, so queued messages do not keep a closed activity in memory. Every
     * message is dropped once the activity is finishing or destroyed. Known codes are handled
     * first, and every message is then passed on to PbHandler's handleMessage.
     */
    private class PbStartHandler extends PbHandler {
        WeakReference<PbStartupActivity> parent;

        public PbStartHandler(PbStartupActivity mainActivity) {
            parent = new WeakReference<>(mainActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            final PbStartupActivity theActivity = parent.get();
            if (theActivity != null) {
                if (theActivity.isFinishing() || theActivity.isDestroyed()) {
                    return;
                }
                switch (msg.what) {
                    // Result from the H5 certify page. A visitor flag of 1 logs in without a token
                    // and clears any stored certify token and token file. Otherwise, parsed auth
                    // data is stored as the token and login runs with it. In both cases, a doLogin
                    // result of -1 shows the component error and any other result starts the
                    // timeout timer.
                    case 5000: {
                        Bundle bundle = msg.getData();

                        String visitor = bundle.getString("PbKey_H5_Home_Visitor_Login");
                        // Visitor login returns early, so auth data in the same bundle is ignored.
                        if (visitor != null && !visitor.isEmpty()) {
                            int iVisitor = PbSTD.StringToInt(visitor);
                            if (iVisitor == 1) {
                                theActivity.hideCertifyPage();
                                int nRet = PbRegisterManager.getInstance().doLogin(false, false);
                                if (-1 == nRet) {
                                    theActivity.showErrorDialog("行情组件加载失败！");
                                } else {
                                    theActivity.startLaunchTimer();
                                    PbGlobalData.getInstance().clearCloudCertifyTokenInfo();
                                    PbGlobalData.getInstance().deleteTokenFile();
                                }
                                return;
                            }
                        }

                        String authDatas = bundle.getString("PbKey_H5_Home_Auth_Data");
                        if (authDatas != null && !authDatas.isEmpty()) {
                            // A null parse result leaves the message with no effect.
                            JSONObject authDataJson = (JSONObject) JSONValue.parse(authDatas);
                            if (authDataJson != null) {
                                PbGlobalData.getInstance().setCloudCertifyTokenInfo(authDataJson, false);
                                theActivity.hideCertifyPage();
                                int nRet = PbRegisterManager.getInstance().doLogin(true, false);
                                if (-1 == nRet) {
                                    theActivity.showErrorDialog("行情组件加载失败！");
                                } else {
                                    theActivity.startLaunchTimer();
                                }
                            }
                        }
                    }
                    break;
                    case 1001: {
                        Bundle bundle = msg.getData();
                        if (bundle != null) {
                            int moduleId = bundle.getInt("moduleId");
                            // Only responses for module 90006 are passed to the upgrade manager.
                            if (90006 == moduleId) {
                                PbUpgradeManager.getInstance().processModuleRepData(bundle);
                            }
                        }
                    }
                    break;
                    case SHOW_ERROE: {
                        // Sent by the launch timer when startup does not finish within the
                        // configured timeout.
                        theActivity.dismissIntroImgDialog();
                        theActivity.showErrorDialog("连接行情服务器失败！");
                    }
                    break;
                    case DO_CLOUD_VERIFY: {
                        theActivity.docloudCertify();
                    }
                    break;
                    case 1000: {
                        Bundle bundle = msg.getData();
                        theActivity.dismissIntroImgDialog();
                        // A null bundle is treated as a load failure and shown as a toast. A
                        // non-null bundle only closes the intro dialog.
                        if (bundle == null) {
                            Toast.makeText(theActivity, "载入失败，请检查网络", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        }
    }

    private void showHQLoginDialog(String addr, boolean isClose) {
    }

    /**
     * A second onResume without an onPause in between does not register a second receiver. Relies
     * on mLocalBroadcastManager being created just before this call in onResume.
     */
    private void registerLimitBroadCast(){
        if (limitBroadCastReceiver != null) {
            return;
        } else {
            limitBroadCastReceiver = new PbLimitBroadCastReceiver();
            IntentFilter filter = new IntentFilter("hqLimitReConnect");
            mLocalBroadcastManager.registerReceiver(limitBroadCastReceiver, filter);
        }
    }

    /**
     * Nulling the field lets the next onResume register a fresh receiver.
     */
    private void unregisterLimitReconnectBroadcast() {
        if (limitBroadCastReceiver != null) {
            mLocalBroadcastManager.unregisterReceiver(limitBroadCastReceiver);
            limitBroadCastReceiver = null;
        }
    }
}
