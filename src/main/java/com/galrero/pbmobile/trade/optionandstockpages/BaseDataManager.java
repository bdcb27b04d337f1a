/*
 * Registers itself as a message listener on a TradeDetailHandler and provides empty defaults for
 * every OnHandlerMsgListener callback. Subclasses override only the callbacks they need.
 * registerHandler must run before unregisterHandler, which uses the stored handler.
 */
package com.galrero.pbmobile.trade.optionandstockpages;

import android.os.Bundle;
import android.os.Message;

import com.galrero.pbmobile.trade.tradedetailpages.interfaces.OnHandlerMsgListener;
import com.galrero.pbmobile.trade.tradedetailpages.utils.TradeDetailHandler;

import net.minidev.json.JSONObject;

public class BaseDataManager implements OnHandlerMsgListener
{
    /**
     * Null until registerHandler is called.
     */
    TradeDetailHandler mHandler;

    public BaseDataManager()
    {

    }

    public void registerHandler(TradeDetailHandler handler)
    {
        // A second call replaces the stored handler, so unregisterHandler detaches only from the
        // latest one.
        mHandler = handler;
        mHandler.addOnMsgListeners(this);
    }

    public void unregisterHandler()
    {
        mHandler.removeMsgListeners(this);
    }

    @Override
    public boolean onPreProcessMsg(JSONObject dataJson, int module, int subModule, int dataID, int flag, int pageFlag, int dataFlag)
    {
        // The default returns false for every message.
        return false;
    }

    @Override
    public void onDataPush(JSONObject dataJson, int module, int subModule, int dataID, int flag, int pageFlag, int dataFlag)
    {

    }

    @Override
    public void onDataRepReturn(JSONObject dataJson, int module, int subModule, int dataID, int flag, int pageFlag, int dataFlag)
    {

    }

    @Override
    public void onDataAllReturn(JSONObject dataJson, int module, int subModule, int dataID, int flag, int pageFlag, int dataFlag)
    {

    }

    @Override
    public void onDataTimeOut(JSONObject dataJson, int module, int subModule, int dataID, int flag, int pageFlag, int dataFlag)
    {

    }

    @Override
    public void onModuleCurrentStatus(Bundle bundle, JSONObject dataJson, int module, int subModule, int dataID, int flag, int pageFlag, int dataFlag)
    {

    }

    @Override
    public void onOtherMsgReceived(Message msg, JSONObject dataJson, int module, int subModule, int dataID, int flag, int pageFlag, int dataFlag)
    {

    }

    /**
     * The number, order and types of the objects are fixed by each caller and implementer, not by
     * this interface.
     */
    public interface OnDataProcessed
    {

        void onDataManagerProcessed(Object... objects);
    }
}
