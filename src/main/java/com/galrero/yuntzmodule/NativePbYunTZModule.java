package com.galrero.yuntzmodule;

import com.galrero.commutils.platModule.PbAPIManagerInterface;
import com.galrero.commutils.platModule.PbModuleCallbackInterface;
import com.galrero.commutils.platModule.PbModuleObject;

/**
 * Java side of the native YunTZ module. QueryModule lets the module look up other modules through
 * the API manager it was given.
 */
public class NativePbYunTZModule {
    private PbYunTZModule module;
    private PbAPIManagerInterface pbAPIManagerImpl;

    public void setAPIManagerListener(PbYunTZModule module, PbAPIManagerInterface impl) {
        this.module = module;
        this.pbAPIManagerImpl = impl;
    }

    public Object QueryModule(String name, int size) {
        PbModuleObject moduleObj = new PbModuleObject();
        pbAPIManagerImpl.QueryModule(name, size, moduleObj);
        return moduleObj.mModuleObj;
    }

    public native int Init(String workPath, int moduleId, PbAPIManagerInterface apiManager, PbModuleCallbackInterface callback, String param);
    public native int ModifyParam(String param);
    public native int ReStart();
    public native int Start();
    public native int Stop();
}
