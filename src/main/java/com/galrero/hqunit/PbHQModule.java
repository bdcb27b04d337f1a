package com.galrero.hqunit;

import com.galrero.commutils.platModule.PbAPIManagerInterface;
import com.galrero.commutils.platModule.PbModuleCallbackInterface;

/**
 * One quote module of the native library PoboHQ (the main one, 90000, or the outer-market one,
 * 90009). Init hands it its work folder, where it reads its server list, and the init parameter
 * in JSON; its answers come back through the module callback.
 */
public class PbHQModule {
    static {
        try {
            System.loadLibrary("PoboHQ");
            System.loadLibrary("PoboHQJNI");
        } catch (Throwable ignored) {
        }
    }

    private PbHQService mService;
    public long mNativeModulePtr;

    public int init(String workPath, int moduleId, PbAPIManagerInterface apiManager,
                    PbModuleCallbackInterface callback, String initParam) {
        mNativeModulePtr = Init(workPath, moduleId, apiManager, callback, initParam == null ? "" : initParam);
        mService = new PbHQService(mNativeModulePtr);
        return mNativeModulePtr == 0 ? -1 : 0;
    }

    public int start() {
        return Start(mNativeModulePtr);
    }

    public int stop() {
        return Stop(mNativeModulePtr);
    }

    /** The service of this module, null before init. */
    public PbHQService getHQService() {
        return mService;
    }

    native long Init(String workPath, int moduleId, Object apiManager, Object callback, String initParam);

    native int Start(long modulePtr);

    native int Stop(long modulePtr);
}
