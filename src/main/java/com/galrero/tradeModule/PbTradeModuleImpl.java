/*
 * Implements PbTradeModule by forwarding each lifecycle call to a NativePbTradeModule and
 * returning 0 whatever the native call returned, so native status never reaches the caller. init
 * also hands the shared PbTradeRequestService to native Init as its client object.
 */
package com.galrero.tradeModule;

import com.galrero.commutils.platModule.PbAPIManagerInterface;
import com.galrero.commutils.platModule.PbModuleCallbackInterface;

public class PbTradeModuleImpl extends PbTradeModule {

    PbTradeModuleImpl(){
    }
    /**
     * Created together with this object; every lifecycle method delegates to it.
     */
    NativePbTradeModule mNatvieModule = new NativePbTradeModule();
    PbTradeRequestService mTradeRequestService;

    @Override
    public int getModuleState() {
        // Always 0, since no state is tracked here.
        return 0;
    }
    @Override
    public int init(String pServerlList,
                     int nSelServerID,
                     PbAPIManagerInterface APIMgr,
                     PbModuleCallbackInterface Module_Callback,
                     PbZSZQCallbackInterface callbackZSZQ){
        // Sent to native Init as the extra argument and always empty here.
        String extra = new String();
        // Fetched once; later init calls reuse the same service.
        if (mTradeRequestService==null){
            mTradeRequestService = PbTradeRequestService.getInstance();
        }

        // Registered before Init, so that QueryModule has a manager to delegate to from then on.
        mNatvieModule.setAPIManagerListener(APIMgr);
        // The server list is encoded with the platform default charset and its byte count passed,
        // e.g. 20 ASCII characters give 20; a null list throws NullPointerException, and the
        // native return value is discarded.
        mNatvieModule.Init(pServerlList.getBytes(), pServerlList.getBytes().length, nSelServerID, APIMgr, Module_Callback, callbackZSZQ, mTradeRequestService,extra);
        return 0;
    }

    @Override
    public int start(){
        // The native result is ignored, as it is in stop, restart and modifyParam.
        mNatvieModule.Start();
        return 0;
    }
    @Override
    public int stop(){
        mNatvieModule.Stop();
        return 0;
    }

    @Override
    public int restart(){
        mNatvieModule.Restart();
        return 0;
    }
    @Override
    public int modifyParam(Object body){
        mNatvieModule.ModifyParam(body);
        return 0;
    }

}
