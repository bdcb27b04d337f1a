/*
 * Keeps one process-wide module: init creates the native module, keeps its pointer and wraps it in
 * a PbTradeSpeedService. start and stop pass that same pointer to native code, so init must run
 * first.
 */
package com.galrero.tradespeedunit;

import com.galrero.commutils.platModule.PbAPIManagerInterface;
import com.galrero.commutils.platModule.PbModuleCallbackInterface;

/**
 * The process's trade-speed module (90003), over the native library PoboTradeSpeed.
 */
public class PbTradeSpeedModule {
    private static PbTradeSpeedModule instance;

    static {
        // A failed load is swallowed here; later native calls then throw UnsatisfiedLinkError.
        try {
            System.loadLibrary("PoboTradeSpeed");
        } catch (Throwable ignored) {
        }
    }

    private PbTradeSpeedService mService;
    private long mNativeModulePtr;

    public static synchronized PbTradeSpeedModule getInstance() {
        if (instance == null) {
            instance = new PbTradeSpeedModule();
        }
        return instance;
    }

    public int init(String workPath, int moduleId, PbAPIManagerInterface apiManager,
                    PbModuleCallbackInterface callback, String initParam) {
        // A null initParam reaches native code as an empty string.
        mNativeModulePtr = Init(workPath, moduleId, apiManager, callback, initParam == null ? "" : initParam);
        mService = new PbTradeSpeedService(mNativeModulePtr);
        // A zero pointer means native init failed, giving -1; the service is still created on that
        // pointer.
        return mNativeModulePtr == 0 ? -1 : 0;
    }

    public int start() {
        return Start(mNativeModulePtr);
    }

    public int stop() {
        return Stop(mNativeModulePtr);
    }

    public PbTradeSpeedService getService() {
        return mService;
    }

    native long Init(String workPath, int moduleId, Object apiManager, Object callback, String initParam);

    native int Start(long modulePtr);

    native int Stop(long modulePtr);
}
