/*
 * Defines the trade module's lifecycle API and serves PbTradeModuleImpl as its lazily created
 * singleton. Loading the class runs the static block, which loads the two native libraries the
 * native methods rely on.
 */
package com.galrero.tradeModule;

import com.galrero.commutils.platModule.PbAPIManagerInterface;
import com.galrero.commutils.platModule.PbModuleCallbackInterface;

public abstract class PbTradeModule {
    public abstract int getModuleState();
    public abstract int init(String pServerlList,
                     int nSelServerID,
                     PbAPIManagerInterface APIMgr,
                     PbModuleCallbackInterface Module_Callback,
                     PbZSZQCallbackInterface callbackZSZQ);

    public abstract int start();
    public abstract int stop();
    public abstract int restart();
    public abstract int modifyParam(Object body);
    private static PbTradeModule instance;
    /**
     * Synchronized, so concurrent first calls still produce one instance.
     */
    public static final synchronized PbTradeModule getInstance()
    {
        if (instance == null)
        {
            instance = new PbTradeModuleImpl ();
        }
        return instance;
    }
    static {
        // Failures are swallowed, so the class still loads, but a later native call would then
        // throw UnsatisfiedLinkError; PoboTrade is loaded before PoboTradeJNI.
        try {
            System.loadLibrary("PoboTrade");
            System.loadLibrary("PoboTradeJNI");
        } catch (Throwable ignored) {

        }
    }
}
