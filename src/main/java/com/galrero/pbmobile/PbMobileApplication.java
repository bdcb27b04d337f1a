/*
 * Keeps the host Application in a static field and runs the app's startup initialisation for it,
 * without being an Application subclass itself. The constructor must run first to store the
 * Application. init then sets isInitCalled, which lets getInstance return it, and brings up the
 * cache, crash handler, global state and any third-party SDK proxies that are present.
 * initForBrowser is the H5 entry point. reInitApp finishes all activities, repeats init and
 * restarts at the startup screen.
 */
package com.galrero.pbmobile;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.pbkit.PbAppConstants;
import com.galrero.pbkit.config.local.PbCacheManager;
import com.galrero.pbmobile.sdk.utils.PbSdkData;
import com.galrero.pbmobile.startup.PbStartupActivity;
import com.galrero.pbmobile.startup.pbsdkmodularmanager.PbSDKConst;
import com.galrero.pbmobile.startup.pbsdkmodularmanager.PbSDKModular;
import com.galrero.thirdsdkinterface.PbHaiZhengSDKInterface;
import com.galrero.thirdsdkinterface.PbHengShengZTInterface;
import com.galrero.thirdsdkinterface.PbPingAnSDKInterface;
import com.galrero.thirdsdkproxy.PbThirdSDKProxyFactory;

public class PbMobileApplication {
    private static Application instance;

    /**
     * A static int starts at 0, which equals APP_STATUS_KILLED, until something assigns it; within
     * this class only initForBrowser sets it.
     */
    public static int APP_STATUS;//app 状态
    public static final int APP_STATUS_KILLED = 0;
    public static final int APP_STATUS_NORMAL = 1;
    public static final int APP_STATUS_LAUNCHING = 2;

    /**
     * Set before init, so the log line in init already reports true; nothing in this class resets
     * it to false.
     */
    public static boolean mIsForBrowser;//H5调用时候的标识

    public PbMobileApplication(Application instance) {
        PbMobileApplication.instance = instance;
    }

    public void initForBrowser() {
        Log.i("PBSDK", "pbsdk application initForBrowser");
        mIsForBrowser = true;
        init();

        Intent intent = new Intent();
        // Saves an intent whose only extra is the modular key set to VALUE_TRUE, and only then
        // marks the app status as normal.
        intent.putExtra(PbSDKConst.KEY_MODULAR, PbSDKConst.VALUE_TRUE);
        PbSDKModular.getInstance().saveModularIntent(intent);
        APP_STATUS = APP_STATUS_NORMAL;
    }
    public void init() {
        Log.i("PBSDK", "pbsdk application init1:" + mIsForBrowser);
        // Set first so the getInstance calls below do not throw.
        isInitCalled = true;

        PbCacheManager.getInstance().init(getInstance());

        PbLog.setLogCat(false);

        /**
         * 如果是SDK接入，根据开关来决定是否上传错误日志
         * 其他为保持原样
         */

        if (!TextUtils.isEmpty(PbSdkData.getInstance().getSdkType())) {
            if (PbAppConstants.DEBUG_MODE && PbSdkData.getInstance().getUploadLog()) {
                PbCrashHandler.getInstance().init(getInstance());}
        } else {
            if (PbAppConstants.DEBUG_MODE) {
                PbCrashHandler.getInstance().init(getInstance());
            }
        }

        PbGlobal.getInstance().init(getInstance());

        PbThirdSDKProxyFactory proxyFactory = PbThirdSDKProxyFactory.getInstance();

        // Each SDK proxy is optional: a null from the factory skips that SDK's initialisation.
        PbHaiZhengSDKInterface hzSDKInterface = proxyFactory.getProxyInstance(PbHaiZhengSDKInterface.class);
        if(hzSDKInterface != null) {
            hzSDKInterface.initDoubleRecordBase(getInstance().getApplicationContext());
        }
        PbPingAnSDKInterface pasdkInterface = proxyFactory.getProxyInstance(PbPingAnSDKInterface.class);
        if(pasdkInterface != null) {
            pasdkInterface.initSparta(getInstance().getApplicationContext());
        }
        PbHengShengZTInterface hszsdkInterface = proxyFactory.getProxyInstance(PbHengShengZTInterface.class);
        if(hszsdkInterface != null) {
            hszsdkInterface.init(getInstance().getApplicationContext());
        }
    }

    public static Application getInstance() {
        // Guards against use before init; the constructor stores the instance but does not unlock
        // this accessor.
        if (!isInitCalled) {
            throw new RuntimeException("PbMobileApplication init() is not called in application");
        }
        return instance;
    }

    public static boolean isInitCalled;

    /**
     * 重新初始化application
     */
    public static void reInitApp() {
        boolean toCallInit = true;
        try {
            // Reads meta_no_pb_reinit from the manifest meta-data, and only the value 1 turns
            // reinit off. A missing key leaves reinit on, and any exception from the lookup or the
            // cast is swallowed with the same result.
            ApplicationInfo appInfo = instance.getPackageManager().getApplicationInfo(instance.getPackageName(), PackageManager.GET_META_DATA);
            Object tmpObj = appInfo.metaData.get("meta_no_pb_reinit");
            if (tmpObj != null && ((int) tmpObj) == 1) {
                toCallInit = false;
            }
        } catch (Exception ex) {

        }
        if (toCallInit) {
            // All activities are finished before init runs again. The startup screen then opens
            // with NEW_TASK and CLEAR_TASK so it starts a fresh task. instance is used directly
            // here, so this path does not depend on isInitCalled.
            PbActivityStack.getInstance().finishAllActivity();
            new PbMobileApplication(instance).init();
            Intent intent = new Intent(instance, PbStartupActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            instance.startActivity(intent);
        }
    }

    public static boolean isAppNormal() {
        return APP_STATUS == APP_STATUS_NORMAL;
    }

    public static boolean isAPPLaunching() {
        return APP_STATUS == APP_STATUS_LAUNCHING;
    }
}
