/*
 * Drives a native update module and lends out the shared update service. init stores the platform
 * interfaces and registers them natively, while start, stop, reStart and modifyParam forward to
 * the native module and return its int result. The PbUpdateService singleton is fetched lazily by
 * getNativeServicePtr or start.
 */
package com.galrero.updatemodule;

import com.galrero.commutils.platModule.PbAPIManagerInterface;
import com.galrero.commutils.platModule.PbModuleCallbackInterface;

public class PbUpdateModule {
    private static PbUpdateModule instance;
    private NativePbUpdateModule mNativeUpdateModule = null;
    private PbUpdateService mPBService = null;
    private PbAPIManagerInterface pbPlatModule;
    private PbModuleCallbackInterface pbModuleDataCallBack;

    private int mModuleState;
    private boolean mServiceInited = false;

    static {
        // Runs once, when the class initializes; a load error is printed and not rethrown, so
        // class initialization still completes.
        try {
            System.loadLibrary("PoboUpdateData"); //so文件名
            System.loadLibrary("PoboUpdateDataJNI"); //so文件名
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the shared module on the first call and returns that same object afterwards; the
     * public constructor still allows other instances.
     */
    public static PbUpdateModule getInstance() {
        if (instance == null) {
            instance = new PbUpdateModule();
        }
        return instance;
    }

    public PbUpdateModule() {
        mNativeUpdateModule = new NativePbUpdateModule();
    }

    /**
     * Returns null until getNativeServicePtr or start has fetched the service.
     */
    public PbUpdateService getUpdateService() {
        return mPBService;
    }

    //获得ServicePtr
    public long getNativeServicePtr() {
        if (mPBService == null) {
            mPBService = PbUpdateService.getInstance();
        }
        return mPBService.getNativeServicePtr();
    }

    public int init(String appKey, int platformID, PbAPIManagerInterface pbPlatModule, PbModuleCallbackInterface pbModuleDataCallBack, String workDir) {
        this.pbPlatModule = pbPlatModule;
        this.pbModuleDataCallBack = pbModuleDataCallBack;
        // Registers the static instance field, not this; for the object getInstance returned the
        // two are the same.
        mNativeUpdateModule.setAPIManagerListener(instance, pbPlatModule);
        int ret = mNativeUpdateModule.Init(appKey, platformID, pbPlatModule, pbModuleDataCallBack, workDir);
        return ret;
    }

    public int modifyParam( String param) {
        int ret = mNativeUpdateModule.ModifyParam(param);
        return ret;
    }


    public int reStart() {
        int ret = mNativeUpdateModule.ReStart();
        return ret;
    }


    public int start() {
        // Init runs once, on the first call to start, even if getNativeServicePtr fetched the
        // service earlier.
        if (mPBService == null) {
            mPBService = PbUpdateService.getInstance();
        }
        if (!mServiceInited) {
            mPBService.Init();
            mServiceInited = true;
        }

        int ret = mNativeUpdateModule.Start();
        return ret;
    }


    /**
     * Only the native module stops; mServiceInited stays true, so a later start skips service
     * Init.
     */
    public int stop() {
        int ret = mNativeUpdateModule.Stop();
        return ret;
    }

}
