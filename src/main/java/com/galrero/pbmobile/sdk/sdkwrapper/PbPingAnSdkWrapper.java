/*
 * Forwards application start and activity resume and pause events to an optional tracking library
 * reached by reflection, so nothing here links against it. Each entry point first checks that an
 * app id is configured. Initialisation runs once, guarded by a flag on PbGlobal. Page events use
 * each activity's simple class name as the page name, and any reflection failure is printed and
 * swallowed.
 */
package com.galrero.pbmobile.sdk.sdkwrapper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.galrero.pbmobile.PbGlobal;
import com.galrero.uimanager.data.PbGlobalData;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class PbPingAnSdkWrapper {
    public static void onApplicationCreate(Application application) {
        if (!isSDKSupported()) {
            return;
        }
        if (PbGlobal.getInstance().isInitPinganSdk) {
            return;
        }
        try {
            Class<?> skyEyeTrackerClass = Class.forName("com.pingan.pad.skyeye.data.SkyEyeTracker");
            // The library's public static LOG_ON field is switched off before init is called.
            Field logOn = skyEyeTrackerClass.getField("LOG_ON");
            logOn.set(null, false);
            Method init = skyEyeTrackerClass.getMethod("init", Context.class, String.class, String.class);
            init.invoke(null, application, PbGlobalData.getInstance().getPingAnSDKAppId(), PbGlobalData.getInstance().getPingAnSDKChannel());
            // Set only after init returns, so a failed init is retried on the next application
            // create.
            PbGlobal.getInstance().isInitPinganSdk = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onActivityResume(Activity activity) {
        if (!isSDKSupported()) {
            return;
        }
        try {
            Class<?> skyEyeTrackerClass = Class.forName("com.pingan.pad.skyeye.data.SkyEyeTracker");
            Method onPageStart = skyEyeTrackerClass.getMethod("onPageStart", String.class);
            // Sends the simple class name, e.g. "MainActivity" for a MainActivity instance; the
            // pause handler sends the same name to onPageEnd, so start and end events pair by
            // name.
            onPageStart.invoke(activity, activity.getClass().getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onActivityPause(Activity activity) {
        if (!isSDKSupported()) {
            return;
        }
        try {
            Class<?> skyEyeTrackerClass = Class.forName("com.pingan.pad.skyeye.data.SkyEyeTracker");
            Method onPageStart = skyEyeTrackerClass.getMethod("onPageEnd", String.class);
            onPageStart.invoke(activity, activity.getClass().getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-empty app id is the only switch for every method in this class.
     */
    private static boolean isSDKSupported() {
        return !TextUtils.isEmpty(PbGlobalData.getInstance().getPingAnSDKAppId());
    }

}
