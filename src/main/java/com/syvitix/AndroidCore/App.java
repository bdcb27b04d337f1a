/*
 * Application subclass that loads the native libraries and connects the process to the tdxAppFuncs
 * singleton, to which most methods here delegate. onCreate hands tdxAppFuncs the context and
 * registers callbacks so that OemReadyInit and OemInit run once tdxAppFuncs reports each file-copy
 * stage finished. Activity lifecycle callbacks feed ActivityStackUtil, count started activities to
 * detect foreground and background switches, and hold a weak reference to the last resumed
 * activity. attachBaseContext runs before onCreate and gives WebView a per-process data directory.
 * The class also keeps exit listeners, a running font scale and a time-limited cache of the
 * network type.
 */
package com.syvitix.AndroidCore;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.tdxUtil.NetworkUtils;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class App extends CrashApplication {
    static {
        // Loaded in this order when the class is initialized, before any instance or native call
        // exists.
        System.loadLibrary("TdxAndroidCore");
        System.loadLibrary("TdxAndroid");
        System.loadLibrary("TdxAndroidOemJy");
    }

    public final static int HQGG_LEVEL2_SS = 0;
    public final static int HQGG_LEVEL2_ZK = 1;
    public final static int HQGG_SHOW2 = 2;


    public final static int MAX_ZSTRCNUM = 6;
    public final static int MAX_DRZSTRCNUM = 6;
    public final static int MAX_FXTRCNUM = 6;
    public final static int KLINE_KX = 0;
    public final static int KLINE_SX = 1;
    public final static int KLINE_USA = 2;
    public final static int HQGG_SHOW3 = 3;
    public final static int NDK_STKMODE = 13;
    public final static int NDK_MAINVIEW_WIDTH = 14;

    public final static int FXTZDYZQ_NUM = 15;

    public final static int KCSHGS_420 = 420;
    public final static int KCSHGS_560 = 560;
    public final static int KCSHGS_700 = 700;

    public final static float FF_xs = 1.0f;

    public static final int NO_FQ = 0;
    public static final int FRONT_FQ = 1;
    public static final int BEHIND_FQ = 2;

    public final static int NDK_GPDMLEN = 12;
    public final static int CROP = 8;
    public final static int CAMERA = 9;
    public final static int IMAGE = 10;
    public final static int RC_ALBUM = 11;
    public final static int CAM_CROP = 12;
    public final static int BD_YUYIN = 15;
    public final static int SCREENSHOT = 16;

    public final static String APPCFG_HQTHML = "mainhtml/";
    public final static String APPCFG_ZXHTML = "mainhtml/zxinfo/";
    public final static String APPCFG_JYHTML = "jyhtml/";

    public final static int APPSTATUS_STOP = 1;
    public final static int APPSTATUS_PRERUN = 2;
    public final static int APPSTATUS_RUN = 3;

    public static final String DEDULT_URL = "http://www.vendor.example/";


    /**
     * Static pass-through, so callers need no App instance.
     */
    public static void tdxSendData(String eventType, String json, String aType, String param, tdxWebViewCtroller.tdxSendCallBackListener callBackListener) {
        tdxAppFuncs.getInstance().tdxSendData(eventType, json, aType, param, callBackListener);
    }

    /**
     * Returns "" by default; subclasses may override it to answer web calls.
     */
    public String tdxWebInvokingJavaFunction(Context context, String eventType, String param) {
        return "";
    }

    /**
     * Returns "" until tdxAppFuncs has a main activity; the label comes from that activity's
     * package.
     */
    public String getApplicationName() {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        if (tdxAppFuncs.getInstance().getMainActivity() == null)
            return "";
        try {
            packageManager = tdxAppFuncs.getInstance().getMainActivity().getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(tdxAppFuncs.getInstance().getMainActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }

    protected void AddTDXMoudleInterface(String strID, tdxModuleInterface tmodeinter) {
        tdxAppFuncs.getInstance().AddTDXMoudleInterface(tmodeinter);
    }

    public interface tdxAppInitOverListener {
        void onAppInitOver();
    }

    public void AddModule() {
    }

    public void AddModuleDelay() {
    }

    private boolean mbChangeHpSkin = false;

    private boolean mbExitApp = false;

    /**
     * Keeps a local copy for IsExitApp and forwards the same flag to tdxAppFuncs.
     */
    public void SetExitApp(boolean flag) {
        mbExitApp = flag;
        tdxAppFuncs.getInstance().SetExitApp(flag);
    }

    public boolean IsExitApp() {
        return mbExitApp;
    }

    /**
     * Accumulated product of every AdjustFontRate factor.
     */
    private float mfLongScreenAddjustRate = 1.0f;

    /**
     * Factors multiply. Starting at 1.0, calls with 1.2 and then 1.1 leave about 1.32, which goes
     * to the root view as text. The raw factor, not the product, is passed on to tdxAppFuncs.
     */
    protected void AdjustFontRate(Float value) {
        mfLongScreenAddjustRate *= value;

        if (tdxAppFuncs.getInstance().GetRootView() != null) {
            tdxParam ptdxParam = new tdxParam();
            ptdxParam.setTdxParam(0, 1, "" + mfLongScreenAddjustRate);
            tdxAppFuncs.getInstance().GetRootView().OnViewNotify(8257, ptdxParam);
        }
        tdxAppFuncs.getInstance().AdjustFontRate(value, 1);
    }

    private tdxAppInitOverListener mTdxAppInitOverListener;

    public void SetTdxAppInitOverListener(tdxAppInitOverListener listener) {
        mTdxAppInitOverListener = listener;
    }

    /**
     * Runs from the copy-finished callback set in onCreate. The init-over listener fires before
     * any font scaling. The configured rate falls back to 1.0 when it is missing or unparsable. It
     * is applied only in the senior edition and only above 1: for example, "1.15" scales by 1.15.
     */
    public void OemInit(Context context) {
        tdxAppFuncs.getInstance().SetUseFrameV3Flag(true);//开启V3框架

        if (mTdxAppInitOverListener != null) {
            mTdxAppInitOverListener.onAppInitOver();
        }
        float AdjustFontRate = tdxTransfersDataTypeUtil.GetParseFloat(tdxAppFuncs.getInstance().GetQsCfgStringFrame("AdjustFontRate", "1.0"), 1.0f);
        if (tdxAppFuncs.getInstance().GetSeniorEditionFlag() == 1 && AdjustFontRate > 1)
            AdjustFontRate(AdjustFontRate);
    }

    public void OemReadyInit(Context context) {
    }

    public View OnGetOemTopBarItem(Context context, String ID, tdxItemInfo ptdxItemInfo) {
        return null;
    }

    public void DestroyNative() {
        tdxAppFuncs.getInstance().onDestroy();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that the calls below and the later init callbacks have a context.
        tdxAppFuncs.getInstance().SetContext(this);// 给Application设置app 环境
        tdxAppFuncs.getInstance().SetOemReadyInitListener(new tdxAppFuncs.tdxReadyOemInitListener() {
            @Override
            public void onReadyCopyFileFinish() {
                OemReadyInit(App.this);
            }
        });
        tdxAppFuncs.getInstance().SetOemInitListener(new tdxAppFuncs.tdxOemInitListener() {
            @Override
            public void onCopyFileFinish() {
                OemInit(App.this);
            }
        });

        // Makes Java networking prefer IPv4 addresses when a host resolves to both kinds.
        System.setProperty("java.net.preferIPv6Addresses", "false");

        // Marks the app as starting; APPSTATUS_RUN and APPSTATUS_STOP are the other states.
        tdxAppFuncs.getInstance().__SetTdxAppRunStat(APPSTATUS_PRERUN);

        //设置前后台监听
        ForegroundCallbacks.init(this);
        // Mirrors foreground and background state into tdxAppFuncs' running flag.
        ForegroundCallbacks.get().addListener(new ForegroundCallbacks.Listener() {
            @Override
            public void onBecameForeground() {
                tdxAppFuncs.getInstance().SetAppRunningFlag(true);
            }

            @Override
            public void onBecameBackground() {
                tdxAppFuncs.getInstance().SetAppRunningFlag(false);
            }
        });

        //活动生命周期监听
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Every new activity joins the stack, which may finish an older one.
                ActivityStackUtil.getInstance().addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Counts activities between onStart and onStop. A change from 0 to 1 means the app
                // came to the foreground.
                mFinalCount++;
                //如果mFinalCount ==1，说明是从后台到前台
                if (mFinalCount == 1 && !TextUtils.isEmpty(mRegActivityStartedToast)) {
                    Toast.makeText(activity, mRegActivityStartedToast, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Weak so that a destroyed activity can still be collected.
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                mFinalCount--;
                //如果mFinalCount ==0，说明是前台到后台
                if (mFinalCount == 0 && !TextUtils.isEmpty(mRegActivityPauseToast)) {
                    Toast.makeText(activity, mRegActivityPauseToast, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityStackUtil.getInstance().removeActivity(activity);

                // Cleared only when it still points at this activity, since another may have
                // resumed since.
                if (currentActivity != null && currentActivity.get() == activity) {
                    currentActivity.clear();
                }
            }
        });
    }

    /**
     * Changed only by the lifecycle callbacks, which Android calls on the main thread.
     */
    private int mFinalCount = 0;
    /**
     * An empty string means no toast is shown on that transition.
     */
    public String mRegActivityStartedToast = "";
    public String mRegActivityPauseToast = "";

    private WeakReference<Activity> currentActivity;

    /**
     * Returns null if no activity has resumed yet, if it was collected, or if it is finishing.
     */
    public Activity getValidActivity() {
        if (currentActivity == null)
            return null;

        Activity activity = currentActivity.get();
        if (activity == null || activity.isFinishing())
            return null;
        return activity;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * exit() is called in the order listeners were added. A listener must not add or remove
     * listeners from inside exit(), or the for-each loop throws ConcurrentModificationException.
     */
    private ArrayList<ExitListener> mExitListenerList = new ArrayList<ExitListener>();

    public void addExitListener(ExitListener listener) {
        mExitListenerList.add(listener);
    }

    public void removeExitListener(ExitListener listener) {
        mExitListenerList.remove(listener);
    }

    public void notifyExit() {
        for (ExitListener exitListener : mExitListenerList) {
            exitListener.exit();
        }
    }

    public ITdxAppCoreInterface GetTdxAppCoreIn() {
        return tdxAppFuncs.getInstance();
    }

    public interface ExitListener {
        void exit();
    }


    /**
     * The native core exits first, then System.exit(0) ends the process, so no code after this
     * runs.
     */
    public void ExitApplication() {
        {
            tdxAppFuncs.getInstance().GetTdxAndroidCore().Exit();

            System.exit(0);
        }
    }

    public static final String FROMTO_IMCHATROOMVIEW     = "fromtoimchatroomview";

    /**
     * Every one of the ten keys is required. A missing or mistyped key throws JSONException, which
     * is caught, so the bundle keeps only the keys put before it. If "param2" is missing, the
     * bundle holds fromweb, action, name, webpage and param1; for text that is not valid JSON, the
     * bundle is empty.
     */
    public Bundle ConverParamToWebBundle(String from) {
        Bundle bundle = new Bundle();

        try {
            JSONObject json = new JSONObject(from);

            bundle.putBoolean("fromweb", json.getBoolean("fromweb"));
            bundle.putString("action", json.getString("action"));
            bundle.putString("name", json.getString("name"));
            bundle.putString("webpage", json.getString("webpage"));
            bundle.putString("param1", json.getString("param1"));
            bundle.putString("param2", json.getString("param2"));
            bundle.putString("param3", json.getString("param3"));
            bundle.putInt("target", json.getInt("target"));
            bundle.putInt("domain", json.getInt("domain"));
            bundle.putString("coltype", json.getString("coltype"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return bundle;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate and before any WebView exists, which setDataDirectorySuffix
        // requires.
        fixWebViewMultiProcessCrashBug(base);
    }

    /**
     * Applies only on Android 9 and later, and only after the privacy policy has been accepted.
     * Each process then gets its own WebView data directory, named from the process name.
     */
    private void fixWebViewMultiProcessCrashBug(Context context) {
        boolean agreeProtocal = tdxAppFuncs.getInstance().IsAgreePrivacyPolicy(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && agreeProtocal) {
            String currentProcessName = getProcessName(context);
            WebView.setDataDirectorySuffix(currentProcessName);
        }
    }

    /**
     * Finds this process by matching its pid. Returns null for a null context or when no match is
     * listed.
     */
    private String getProcessName(Context context) {
        if (context == null) return null;

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    @Deprecated
    public String GetCacheLogPath() {
        // For package "a.b", this gives "/sdcard/Android/a.b/logdebug/".
        return "/sdcard/Android/" + getPackageName() + "/logdebug/";
    }

    @Deprecated
    public String GetUserDataPath() {
        return tdxAppFuncs.getInstance().GetUserDataPath();
    }

    /**
     * 发送返回消息
     */
    @Deprecated
    public void DoBack() {
        Message msg = new Message();
        msg.what = 1342177300;

        // The message is dropped if tdxAppFuncs has no handler yet.
        if (tdxAppFuncs.getInstance().GetHandler() != null)
            tdxAppFuncs.getInstance().GetHandler().sendMessage(msg);
    }

    /**
     * 客户端提示信息
     */
    @Deprecated
    public void ToastTs(String content) {
        tdxAppFuncs.getInstance().ToastTs(content);
    }

    @Deprecated
    public String genMachineInfo(String ID, String substitute) {
        return tdxAppFuncs.getInstance().genMachineInfo(ID, substitute);
    }

    /**
     * Guards lastNetworkTime and lastNetworkType so that concurrent callers see a matching pair.
     */
    final private Object lockNetWork = new Object();
    private long lastNetworkTime = 0;
    private String lastNetworkType = "";

    /**
     * 间隔3分钟取一次网络类型，其他时间使用上次获取到的值
     */
    public String getCachedNetworkType(Context context) {
        // The window is 3*60*1000 = 180000 ms, and the first call always refreshes because
        // lastNetworkTime starts at 0. After a fetch at time t, a call at t+100000 gets the cached
        // value and a call at t+180001 fetches again. The context is used only on refresh.
        synchronized (lockNetWork) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastNetworkTime > 3 * 60 * 1000) {
                lastNetworkType = NetworkUtils.getNetworkType(context);
                lastNetworkTime = currentTime;
            }
            return lastNetworkType;
        }
    }

}
