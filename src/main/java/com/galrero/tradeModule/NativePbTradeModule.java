/*
 * Java binding for a native trade module: Init, Start, Stop, Restart and ModifyParam are native.
 * QueryModule passes module lookups to the API manager registered through setAPIManagerListener
 * and returns whatever that manager places in a PbModuleObject holder.
 */
package com.galrero.tradeModule;

import com.galrero.commutils.platModule.PbAPIManagerInterface;
import com.galrero.commutils.platModule.PbModuleObject;

public class NativePbTradeModule {

    private PbAPIManagerInterface pbAPIManagerImpl;

    public NativePbTradeModule(){
    }
    public void setAPIManagerListener(PbAPIManagerInterface impl){
        pbAPIManagerImpl = impl;
    }
    /**
     * Throws NullPointerException if setAPIManagerListener has not been called first.
     */
    @SuppressWarnings("unused")
    public Object QueryModule(String name,int size)
    {
        PbModuleObject moduleObj = new PbModuleObject();
        pbAPIManagerImpl.QueryModule(name, size, moduleObj);
        return moduleObj.mModuleObj;
    }

    /**
     * pServerList travels as raw bytes, with nServerLen giving their count; PbTradeModuleImpl
     * passes the request service as client and an empty string as extra.
     */
    public native int Init(byte[] pServerList, int nServerLen, int nSelServerID, Object APIMgr, Object Module_Callback, Object callbackZSZQ,Object client,Object extra);

    public native int Start();

    public native int Stop();

    public native int Restart();

    public native int ModifyParam(Object body);
}
