/*
 * Declares the SDK entry point as an abstract singleton: getInstance lazily creates a
 * PbKitMainImpl and returns it. Callers use it to launch the app, query modules by name and
 * function id, and register or unregister one startup UI listener. It also tears down the SDK and
 * reports the module work and trade log paths.
 */
package com.galrero.pbkit;

import android.content.Context;

import com.galrero.pbkit.internal.PbKitMainImpl;
import com.galrero.pbkit.startup.PbStartupUIListener;

public abstract class PbKitMain {

    public static final String APP_ORIGINAL_PACKAGENAME = "com.galrero.pbmobile";

    //SDK版本号汇总
    public static final String POBO_INNER_VERSION = "5.3.19.0";
    public static final String POBO_INNER_VERSION_DATE = "2026-04-13";
    public static final String POBO_SDK_VERSION = "7.4.2.0";


    public static PbKitMain s_Instance = null;

    /**
     * Synchronized so concurrent first calls create only one implementation; s_Instance is public,
     * so code that assigns it changes what later calls return.
     */
    public static final synchronized PbKitMain getInstance() {

        if (s_Instance == null) {
            s_Instance = new PbKitMainImpl();
        }
        return s_Instance;
    }


    public abstract void launchAppCommon(Context context,
                                         boolean bNewVersion, boolean bUpdateApp);

    public abstract int queryModule(String moduleName, int funID,
                                    Object userData);

    public abstract void destroy();

    public abstract void registerStartup(PbStartupUIListener listener);

    public abstract void unregisterStartup();

    public abstract String getModuleWorkPath();

    public abstract String getTradeLogPath();
}
