package com.galrero.pbmobile.trade.tradedetailpages.interfaces;

import android.os.Bundle;
import android.os.Message;

import net.minidev.json.JSONObject;

/**
 * Receives the messages TradeDetailHandler unpacks: module id, reserved id, function number, size,
 * request number and error id follow the JSON data.
 */
public interface OnHandlerMsgListener {

    /**
     * Returning false drops the message for every listener.
     */
    boolean onPreProcessMsg(JSONObject result, int protocolID, int errorId, int pos, int reqID, int objID, int hasMore);

    void onDataAllReturn(JSONObject result, int protocolID, int errorId, int pos, int reqID, int objID, int hasMore);

    void onDataRepReturn(JSONObject result, int protocolID, int errorId, int pos, int reqID, int objID, int hasMore);

    void onDataPush(JSONObject result, int protocolID, int errorId, int pos, int reqID, int objID, int hasMore);

    void onDataTimeOut(JSONObject result, int protocolID, int errorId, int pos, int reqID, int objID, int hasMore);

    void onModuleCurrentStatus(Bundle data, JSONObject result, int protocolID, int errorId, int pos, int reqID, int objID, int hasMore);

    void onOtherMsgReceived(Message msg, JSONObject result, int protocolID, int errorId, int pos, int reqID, int objID, int hasMore);
}
