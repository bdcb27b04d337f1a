/*
 * Controls a native module through the NativePbYunTZModule wrapper built in the constructor. init
 * stores the platform interfaces and registers them, and start, stop, reStart and modifyParam
 * forward and return the native int. The request service singleton is fetched lazily by
 * getNativeServicePtr or start, and mServiceInited makes start run its Init a single time.
 */
package com.galrero.yuntzmodule;

import com.galrero.commutils.platModule.PbAPIManagerInterface;
import com.galrero.commutils.platModule.PbModuleCallbackInterface;

public class PbYunTZModule {
    private static PbYunTZModule instance;
    private NativePbYunTZModule mNativeYTZModule = null;
    private PbYunTZRequestService mPBService = null;
    private PbAPIManagerInterface pbPlatModule;
    private PbModuleCallbackInterface pbModuleDataCallBack;

    private int mModuleState;
    private boolean mServiceInited = false;

    static {
        // Both libraries load once at class initialization; a failure is only printed, so the
        // exception does not reach the first caller.
        try {
            System.loadLibrary("PoboYTZData"); //so文件名
            System.loadLibrary("PoboYTZDataJNI"); //so文件名
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the shared module on the first call and returns it on every later call.
     */
    public static PbYunTZModule getInstance() {
        if (instance == null) {
            instance = new PbYunTZModule();
        }
        return instance;
    }

    public PbYunTZModule() {
        mNativeYTZModule = new NativePbYunTZModule();
    }

    /**
     * Null until getNativeServicePtr or start has run.
     */
    public PbYunTZRequestService getYTZService() {
        return mPBService;
    }

    //获得ServicePtr
    public long getNativeServicePtr() {
        if (mPBService == null) {
            mPBService = PbYunTZRequestService.getInstance();
        }
        return mPBService.getNativeServicePtr();
    }

    public int init(String appKey, int platformID, PbAPIManagerInterface pbPlatModule, PbModuleCallbackInterface pbModuleDataCallBack, String workDir) {
        this.pbPlatModule = pbPlatModule;
        this.pbModuleDataCallBack = pbModuleDataCallBack;
        // Registers the static instance field, which is this only for the object getInstance
        // returned.
        mNativeYTZModule.setAPIManagerListener(instance, pbPlatModule);
        int ret = mNativeYTZModule.Init(appKey, platformID, pbPlatModule, pbModuleDataCallBack, workDir);
        return ret;
    }

    public int modifyParam( String param) {
        int ret = mNativeYTZModule.ModifyParam(param);
        return ret;
    }


    public int reStart() {
        int ret = mNativeYTZModule.ReStart();
        return ret;
    }


    public int start() {
        // Init runs once, on the first start, whether or not getNativeServicePtr fetched the
        // service earlier.
        if (mPBService == null) {
            mPBService = PbYunTZRequestService.getInstance();
        }
        if (!mServiceInited) {
            mPBService.Init();
            mServiceInited = true;
        }

        int ret = mNativeYTZModule.Start();
        return ret;
    }


    /**
     * Leaves mServiceInited set, so a restart does not repeat service Init.
     */
    public int stop() {
        int ret = mNativeYTZModule.Stop();
        return ret;
    }

}
