package com.syvitix.jyViewV2;

import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxTx.tdxTx;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends a trade function by its number (1122 shareholders, 1114 positions, 202 order, ...) as a
 * full table request: one row of fields, the function number as the TQL name. The answer comes
 * back to the sender: a tdxTxInterface gets OnRecTqlData with the send mark, a callback object
 * (ITdxIXCallback) gets onCallBack/exception.
 */
public class tdxJyTCFullReq {

    /** Returns the transport's result (1 sent, else an error below 1); -1 without a session. */
    public static int SendReq(Object sender, String strSessionName, int nFuncID, String strSendMark, tdxV2ReqParam param) {
        if (strSessionName == null || strSessionName.isEmpty() || tdxTx.mtdxTxEngine == null) {
            return -1;
        }
        JIXCommon comm = new JIXCommon();
        comm.CreateStructToNodeWrite(nFuncID);
        if (param != null) {
            param.FillJIXComm(comm);
        }
        comm.AddEOL();
        comm.SetEOR();
        return tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendTqlDataByJIXComm(strSessionName,
                String.valueOf(nFuncID), comm.GetIXCommonPtr(), strSendMark, sender);
    }

    /**
     * A web page's request: the fixed account fields, then the page's fields given as
     * [[ids],[values]]. The send mark {"webid","callback"} brings the answer back to the page's
     * callback. Multi-page answers (bMultiPage) come back whole from the transport.
     */
    public static int SendWebViewX5Data(Object sender, String strSessionName, tdxV2ReqParam fixParam, String strWebID,
                                        String strFuncID, String strParam, String strCallBack, boolean bMultiPage) {
        if (strSessionName == null || strSessionName.isEmpty()) {
            strSessionName = com.syvitix.tdxJyInfo.tdxJyInfo.mTdxJyInfoMan.GetCurSessionName();
        }
        if (strSessionName == null || strSessionName.isEmpty() || tdxTx.mtdxTxEngine == null) {
            return -1;
        }
        JIXCommon comm = new JIXCommon();
        comm.CreateStructToNodeWrite(strFuncID);
        if (fixParam != null) {
            fixParam.FillJIXComm(comm);
        }
        try {
            JSONArray ja = new JSONArray(strParam == null || strParam.isEmpty() ? "[[],[]]" : strParam);
            JSONArray keys = ja.getJSONArray(0), values = ja.getJSONArray(1);
            for (int i = 0; i < keys.length() && i < values.length(); i++) {
                comm.SetItemValue(keys.getString(i), values.getString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        comm.AddEOL();
        comm.SetEOR();
        String strMark;
        try {
            strMark = new JSONObject().put("webid", strWebID == null ? "" : strWebID)
                    .put("callback", strCallBack == null ? "" : strCallBack).toString();
        } catch (Exception e) {
            strMark = "";
        }
        return tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendTqlDataByJIXComm(strSessionName, strFuncID,
                comm.GetIXCommonPtr(), strMark, sender);
    }
}
