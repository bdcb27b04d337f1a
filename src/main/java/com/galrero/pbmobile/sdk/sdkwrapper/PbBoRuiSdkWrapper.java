/*
 * Starts an optional third-party agent through reflection when the application is created, so the
 * app builds and runs without that library. It reads the app id and config address from
 * PbGlobalData and records success in a shared flag on PbGlobal, so later calls do nothing.
 */
package com.galrero.pbmobile.sdk.sdkwrapper;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.galrero.pbmobile.PbGlobal;
import com.galrero.uimanager.data.PbGlobalData;

import java.lang.reflect.Method;

public class PbBoRuiSdkWrapper {

    public static void onApplicationCreate(Application application) {
        String appId = PbGlobalData.getInstance().getBoRuiAppId();
        // An empty app id turns the feature off, and the flag prevents a second start.
        if (TextUtils.isEmpty(appId) || PbGlobal.getInstance().isInitBornSdk) {
            return;
        }
        try {
            Class<?> boRuiClass = Class.forName("com.bonree.sdk.agent.Bonree");
            Method withAppID = boRuiClass.getMethod("withAppID", String.class);
            // The object returned by this static call receives every later configuration call and
            // the final start.
            Object bornBuielder = withAppID.invoke(null, appId);
            Method withConfigAddress = boRuiClass.getMethod("withConfigAddress", String.class);
            withConfigAddress.invoke(bornBuielder, PbGlobalData.getInstance().getBoRuiAddress());
            Method withAllLaunch = boRuiClass.getMethod("withAllLaunch", boolean.class);
            withAllLaunch.invoke(bornBuielder, true);
            Method start = boRuiClass.getMethod("start", Context.class);
            start.invoke(bornBuielder, application);
            // Set only after start returns, so any exception leaves it false and the next call
            // tries again.
            PbGlobal.getInstance().isInitBornSdk = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
