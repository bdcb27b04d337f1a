package com.syvitix.jyViewV2;

import com.syvitix.tdxTx.tdxTx;

/**
 * Sends a trade function by its number with the fields as JSON text ({"id":"value",...}); the
 * answer comes back to the sender as for tdxJyTCFullReq.
 */
public class tdxJySendJSON {

    public static int sendReq(Object sender, String strSessionName, int nFuncID, String strSendMark, tdxV2ReqParam param) {
        if (strSessionName == null || strSessionName.isEmpty() || tdxTx.mtdxTxEngine == null) {
            return -1;
        }
        return tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendTqlData(strSessionName, String.valueOf(nFuncID),
                param == null ? "{}" : param.ToJsonString(), strSendMark, sender);
    }
}
