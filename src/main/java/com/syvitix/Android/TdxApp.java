/*
 * Application subclass that wires the app's startup. onCreate registers feature modules with the
 * tdxAppFuncs singleton and sends APPCREATED. OemInit runs once the launch screen hands over, and
 * sets up message handling, crash reporting, push and share, and a delayed job that runs after
 * each session connection. OemReadyInit adds two more delayed modules. Activity lifecycle
 * callbacks keep static counters of started and created activities, plus the last created or
 * started activity, which other code reads through getActivityCount, appIsEmpty and
 * getCurrentActivity. The base context saved in attachBaseContext backs the static getContext and
 * the lazily built cache.
 */
package com.syvitix.Android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.multidex.MultiDex;

import com.zaldetro.app.frame.eventbus.event.CczqMessageEvent;
import com.zaldetro.app.thirdlib.CczqAccountHelp;
import com.zaldetro.app.thirdlib.CczqCCHelp;
import com.zaldetro.app.thirdlib.CczqMessageHelp;
import com.zaldetro.app.thirdlib.tdxinterface.CczqModuleInterface;
import com.zaldetro.app.util.ACache;
import com.zaldetro.app.util.CommonViewUtils;
import com.zaldetro.app.util.LogUtils;
import com.engagelab.privates.core.api.MTCorePrivatesApi;
import com.syvitix.AndroidCore.App;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.DialogView.NaviAssistantUtils;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.HqModule.tdxHqModuleInterface;
import com.syvitix.fingerprint.tdxFingerprintModule;
import com.syvitix.javaControlV3.FloatDragView;
import com.syvitix.tdxHqdgModule.tdxHqdgModuleInterface;
import com.syvitix.tdxHqggModule.tdxHqggModuleInterface;
import com.syvitix.tdxJyFramingModule.tdxJyFramingModuleInterface;
import com.syvitix.tdxJyUtilMoudle.tdxJyUtilModuleInterface;
import com.syvitix.tdxJyUtilMoudle.tdxPtJyMoudleInterface;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTx.tdxTxInterface;
import com.syvitix.tdxXyJyMoudle.tdxXyJyModuleInterface;
import com.syvitix.tdxguomi.tdxGuomiModule;
import com.syvitix.tdxoemhqmodule.module.tdxOemHqModule;
import com.syvitix.tdxoemjymodule.module.tdxOemJyModule;
import com.syvitix.tdxtappmodule.TdxTAppMoudle;
import com.syvitix.tdxweex.tdxWeexModule;
import com.syvitix.tdxx5weviewmodule.tdxx5weviewmodule;
import com.syvitix.tdxxxzxModule.tdxXxzxMoudleInterface;
import com.tencent.bugly.crashreport.CrashReport;

import io.flutter.tdxfluttermodule.tdxFlutterModuleInterface;

import java.io.File;
import java.io.FileOutputStream;

import org.greenrobot.eventbus.EventBus;

import tdx.com.FragmentManagerV4.tdxHPFragmentActivity;
import tdx.com.activityManager.tdxFragmentAndActivityModuleInterface;
import tdx.com.activityManager.tdxMsgProcessUtil;

public class TdxApp extends App{

    private static TdxApp instance;
    private static Context mContext;
    private static ACache aCache;
    /**
     * Last activity passed to onActivityCreated or onActivityStarted; it is never cleared on stop
     * or destroy, so it can refer to an activity that has already finished.
     */
    private Activity currentActivity;
    private static int mActivityCount = 0;     //当前活跃activity个数
    private static int appIsEmpty = 0;     //当前app中activity个数，创建时候增加，销毁时候减少

    /**
     * 系统程序入口
     */
    @Override
    public void onCreate()
    {
        // Both settings are made ahead of super.onCreate(), so they are already in place when the
        // base class's own onCreate runs.
        mbOpenCrashHandler = true;
        tdxAppFuncs.getInstance().setUseMacheinfoEx();

        super.onCreate();

        // Only the push configuration is set here; the push and share SDKs themselves are started
        // later, in OemInit.
        CczqMessageHelp.initJpushConfig(getApplicationContext());

        //注册模块
        tdxAppFuncs.getInstance().AddTDXMoudleInterface(new tdxHqModuleInterface());
        // Each module is added to the shared tdxAppFuncs registry; APPCREATED is sent only after
        // all of them, plus the delayed fingerprint module, have been added.
        tdxAppFuncs.getInstance().AddTDXMoudleInterface(new tdxFragmentAndActivityModuleInterface());
        tdxAppFuncs.getInstance().AddTDXMoudleInterface(new tdxXxzxMoudleInterface());
        tdxAppFuncs.getInstance().AddTDXMoudleInterface(new tdxJyFramingModuleInterface());
        tdxAppFuncs.getInstance().AddTDXMoudleInterface(new tdxPtJyMoudleInterface());
        tdxAppFuncs.getInstance().AddTDXMoudleInterface(new tdxXyJyModuleInterface());
        tdxAppFuncs.getInstance().AddTDXMoudleInterface(new tdxJyUtilModuleInterface());
        tdxAppFuncs.getInstance().AddTDXMoudleInterface(new tdxHqggModuleInterface());
        tdxAppFuncs.getInstance().AddTDXMoudleInterface(new tdxHqdgModuleInterface());
        tdxAppFuncs.getInstance().AddTDXMoudleInterface(new TdxTAppMoudle());
        tdxAppFuncs.getInstance().AddTDXMoudleInterface(new tdxWeexModule());
        tdxAppFuncs.getInstance().AddTDXMoudleInterface(new tdxx5weviewmodule());
        tdxAppFuncs.getInstance().AddTDXMoudleInterface(new tdxFlutterModuleInterface());
        tdxAppFuncs.getInstance().AddTDXMoudleInterface(new tdxGuomiModule());
        //延后创建的模块
        tdxAppFuncs.getInstance().AddTdxModuleDelay(new tdxFingerprintModule());
        //创建完成调用
        tdxAppFuncs.getInstance().SetModuleActions("APPCREATED","", null);
        instance = new TdxApp();

        // LogUtils and CommonViewUtils get the application context rather than an activity, so
        // these references outlive any single screen.
        LogUtils.init(getApplicationContext());

        CommonViewUtils.setContext(getApplicationContext());

        // Installs the callbacks that drive mActivityCount, appIsEmpty and currentActivity.
        LifecycleCallbacks();
    }

    /**
     * 接管启动加载页初始化
     */
    @Override
    public void OemInit(Context context)
    {
        super.OemInit(context);

        tdxMsgProcessUtil.getInstance().initTdxMsgProcessListener(context);

        //启用标准行情框架V3
        tdxAppFuncs.getInstance().SetUseFrameV3Flag(true);
        // One more module is registered here, after the V3 frame flag has been set.
        RegisterView();

        // The fingerprint module was queued with AddTdxModuleDelay in onCreate, so this lookup can
        // return null; in that case the smart-login call is skipped. The callback ignores every
        // result.
        tdxModuleInterface tmiPs = tdxAppFuncs.getInstance().QueryTdxModuleInterface("tdxFingerprintModule");

        if (tmiPs != null) {
            tmiPs.tdxSetModuleWebCall(
                    context,
                    "tdxSupportSmartLogin",
                    "",
                    "",
                    "",
                    new tdxModuleInterface.tdxModeuleWebCallListener() {
                        @Override
                        public void onCallBackListener(String strTag, String sVal, String sVal2, int nVal, String func, String json) {

                        }
                    });
        }
        // The crash-report device ID and device model both carry the push registration id, so
        // reports can be matched to a device. For example, brand B, model M and id R give the
        // model string B_M_R.
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        strategy.setEnableUserInfo(true);
        strategy.setUploadProcess(true);

        strategy.setDeviceID(MTCorePrivatesApi.getRegistrationId(this.getContext()));//regid
        strategy.setDeviceModel(Build.BRAND + "_" + Build.MODEL + "_" + MTCorePrivatesApi.getRegistrationId(this.getContext()));//regid
        strategy.setAppChannel("android");  //设置渠道

        CrashReport.putUserData(context, "RegID", MTCorePrivatesApi.getRegistrationId(this.getContext()));
        CrashReport.putUserData(context, "Opstation", CczqAccountHelp.getInstance().getOpstation());

        // 初始化异常上报
        CrashReport.initCrashReport(this.getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);

        // Push and share start only after the crash reporter is initialized.
        CczqMessageHelp.initJpush(getApplicationContext());
        CczqMessageHelp.initJshare(getApplicationContext());

        // Runs on every session connection that tdxTx reports. Each call schedules its own delayed
        // job, so a repeated connection repeats the trade-mark, launch-statistics and eligibility
        // requests.
        tdxTx.mtdxTxEngine.RegistSessionConn(new tdxTxInterface.tdxTxOnConnListener() {
            @Override
            public void OnTdxTxConn(String debugstr, int svid) {
                // new Handler() binds to the looper of the thread running this callback, so that
                // thread must have a looper.
                new Handler().postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        CczqAccountHelp.getInstance().getTradeMarkInfo();

                        CczqCCHelp.appLaunchStatistics("",null);
                        // The id is read from the "cczq" cache under RegistrationId; a missing or
                        // empty value is ignored by saveRegId2File.
                        String regId = getACache().getAsString("RegistrationId");
                        saveRegId2File(regId);
                        CczqCCHelp.getEligInfo(null);

                    }
                }, 3000L);//延后3秒

            }
        });
    }

    /**
     * 接管准备就绪后初始化
     */
    @Override
    public void OemReadyInit(Context context){
        super.OemReadyInit(context);
        // The OEM trade and quote modules are queued only once the app reports ready, later than
        // the modules queued in onCreate.
        tdxAppFuncs.getInstance().AddTdxModuleDelay(new tdxOemJyModule());
        tdxAppFuncs.getInstance().AddTdxModuleDelay(new tdxOemHqModule());
    }

    /**
     * 存储RegId
     * @param mRegId
     */
    private void saveRegId2File(String mRegId) {
        // Null or empty ids are ignored.
        if (TextUtils.isEmpty(mRegId))
            return;
        try {
            LogUtils.e(">>>>>????regId:"+mRegId);
            String sdRoot = Environment.getExternalStorageState();
            // Writes only when external storage is mounted. The target is
            // /sdcard/Android/<package>/Log/RegistrationId.txt, with the package taken from
            // TdxAndroidActivity's context.
            if (sdRoot.equals(Environment.MEDIA_MOUNTED)) {
                String filePath = "/sdcard/Android/"
                        + TdxAndroidActivity.getContext().getPackageName() + "/Log/";
                File path = new File(filePath);
                if (!path.exists()) {
                    path.mkdirs();
                }
                String mFileName = "RegistrationId" +".txt";
                // The stream is opened without append, so each call replaces the previous id.
                FileOutputStream os = new FileOutputStream(filePath + mFileName);
                try {
                    os.write(mRegId.getBytes());
                } finally {
                    os.close();
                }
            }
        }catch (Exception e)
        {
            // Any failure is logged and swallowed, so the delayed startup job carries on; this
            // includes a directory that mkdirs could not create.
            LogUtils.e("CrashHandler", "an error occured while writing file..." + e);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed straight after the base context is attached, before code from
        // secondary dex files is needed.
        MultiDex.install(this);
        // Source of getContext and getACache; it stays null until this method has run.
        mContext = base;
    }

    /**
     * 完全退出时候的清理工作
     */
    @Override
    public void ExitApplication()
    {
        // tdxTx work is stopped before the base class's exit handling.
        tdxTx.StopWork();

        super.ExitApplication();
    }

    /**
     * 接管TopBar控件项获取函数
     * @param szItemName
     * @param titleInfo
     * @return
     */
    @Override
    public View OnGetOemTopBarItem(Context context, String szItemName, tdxItemInfo titleInfo)
    {
        // A null or empty item name gives no view.
        if ( (szItemName == null) || (szItemName.isEmpty()) )
            return null;

        if ( szItemName.equals("TestOemTool") )
        {
            // The close button is 30 units wide, scaled by GetValueByVRate, and fills the bar's
            // height.
            RelativeLayout.LayoutParams parmslear1=new RelativeLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate((float) 30.0),ViewGroup.LayoutParams.MATCH_PARENT);
            ImageView viewClose = new ImageView(context);
            viewClose.setImageBitmap(tdxAppFuncs.getInstance().GetCachePic("btn_close"));
            viewClose.setLayoutParams(parmslear1);
            viewClose.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Sends a fixed message code with no payload to the shared core handler.
                    tdxAppFuncs.getInstance().GetHandler().sendEmptyMessage(1342177300);
                }}   );
            return viewClose;
        }

        // Any other item name falls back to the base class.
        return super.OnGetOemTopBarItem(context, szItemName, titleInfo);
    }

    public static Context getContext(){
        return mContext;
    }

    private void RegisterView(){
        tdxAppFuncs.getInstance().AddTDXMoudleInterface(new CczqModuleInterface());
    }

    public static ACache getACache(){
        // Lazily created under a lock on ACache.class. It reads mContext, so it needs
        // attachBaseContext to have run first.
        if (aCache == null) {
            synchronized (ACache.class) {
                if (aCache == null) {
                    aCache = ACache.get(mContext, "cczq");
                }
            }
        }
        return aCache;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    private void LifecycleCallbacks() {
        TdxApp.this.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // appIsEmpty counts created activities minus destroyed ones.
                appIsEmpty++;
                currentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                //监听设置当前主界面
                tdxAppFuncs.getInstance().setMainActivity(activity);

                // 启动局部工具栏
                if( null !=  tdxAppFuncs.getInstance().GetTdxAndroidCore() && tdxAppFuncs.getInstance().GetTdxAndroidCore().isCopyFinished() ) {
                    // The navigation assistant starts only once the core reports its copy
                    // finished, and never on tdxHPFragmentActivity screens; onStop, by contrast,
                    // calls it for every activity.
                    if( NaviAssistantUtils.getInstance().isSupportNaviAss() && !(activity instanceof tdxHPFragmentActivity)) {
                        NaviAssistantUtils.getInstance().onStart(activity);
                    }
                }
                // A count of 0 before this start means the app is coming to the foreground, so
                // BACK_TOP is posted on the default EventBus. Going from 0 to 1 posts it; going
                // from 1 to 2 does not.
                if (mActivityCount == 0){
                    EventBus.getDefault().post(new CczqMessageEvent("BACK_TOP",""));
                }
                mActivityCount++;
                currentActivity = activity;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // 停止局部工具栏
                NaviAssistantUtils.getInstance().onStop(  activity);
                // 移除悬浮拖动视图
                FloatDragView.removeFloatDragView(activity);
                // Each stop undoes one start, so once every activity has stopped the count is back
                // at 0 and the next start posts BACK_TOP again.
                mActivityCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                appIsEmpty--;
            }
        });
    }

    public static int getActivityCount() {
        // Every read is logged.
        LogUtils.e(">>>>getmActivityCount>>>>mActivityCount:"+mActivityCount);
        return mActivityCount;
    }

    public static boolean appIsEmpty() {
        LogUtils.e(">>>>appIsEmpty>>>>appIsEmpty:"+appIsEmpty);
        // True once every created activity has been destroyed, and also before any has been
        // created.
        return appIsEmpty == 0;
    }

}
