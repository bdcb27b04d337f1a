/*
 * Reads third-party SDK settings from the "xingye" section of an ini file into public fields and
 * only runs SDK setup when author login mode is 1. initXingYeConfig must run before initXingYeSdk,
 * because authorLoginMode starts at 0 and initXingYeSdk then returns at once.
 */
package com.galrero.uimanager.data;

import android.content.Context;
import android.webkit.WebView;

import com.galrero.commutils.fileutils.PbIniFile;

/**
 * 第三方SDK配置管理类
 *
 */
public class PbXingYeManager {
    public static PbXingYeManager instance;
    public final static String TAG = "PbXingYeManager";
    //听云
    public String tingyunAppkey = "";
    public String tingyunRedirectURL = "";
    public String channel = "";
    public String frmsURL = "";
    public String sensorDataURL;
    public int authorLoginMode;

    /**
     * All three flags start false, and initedSensorDataSDK and initedTinyunSDK report the first
     * two.
     */
    public boolean sensorDataInited    = false;
    public boolean tinyunInited        = false;
    public boolean sdkReady            = false;

    /**
     * Lazy singleton. The synchronized modifier keeps concurrent first calls from creating two
     * instances.
     */
    public synchronized static PbXingYeManager getInstance() {
        if (PbXingYeManager.instance == null) {
            PbXingYeManager.instance = new PbXingYeManager();
        }
        return PbXingYeManager.instance;
    }

    public static synchronized String getAppLabel(Context context){
        int labelRes;
        try {
            // Looks up the application label's string resource. Any exception is printed and the
            // method returns null.
            labelRes = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public final boolean isSdkReady() {
        return sdkReady;
    }
    public String getUUID() {
        String uniqueId = "";
        return uniqueId;
    }
    public void initXingYeConfig(PbIniFile iniFile) {
        frmsURL = iniFile.ReadString("xingye", "frmsURL", "");
        // The channel defaults to "pobpDefault", while the other strings default to "".
        channel = iniFile.ReadString("xingye", "channel", "pobpDefault");
        tingyunAppkey = iniFile.ReadString("xingye", "tingyunAppkey", "");
        tingyunRedirectURL = iniFile.ReadString("xingye", "tingyunRedirectURL", "");

        sensorDataURL = iniFile.ReadString("xingye", "sensorDataURL", "");

        // Read from the key "useAuthorLogin". Only the value 1 makes useAuthorLogin return true.
        authorLoginMode = iniFile.ReadInt("xingye", "useAuthorLogin", 0);
    }
    public void initXingYeSdk() {
        if(!useAuthorLogin()) {
            return;
        }
        // The three setup calls run in this fixed order.
        initTinyunSDK();
        initFrmsSDK();
        initSensorDataSDK();
    }
    public final void initTinyunSDK() {
    }
    public final void initFrmsSDK() {
    }
    public final void initSensorDataSDK() {
    }
    public void setTinyunUserId() {
    }
    public void setSensorsUserId() {
    }
    public void initJSMonitor(WebView webview, int nodeId) {
    }
    public boolean initedSensorDataSDK() {
        return sensorDataInited;
    }
    public boolean initedTinyunSDK() {
        return tinyunInited;
    }
    public boolean useAuthorLogin() {
        return (authorLoginMode == 1);
    }
}
