package com.syvitix.jyViewV2;

import android.content.Context;

import com.syvitix.tdxJniBridge.JIXCommon;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Controller of the query pages (positions to sell, orders, fills, money): a query function with
 * the account's fields and extra fields; the answer goes to the page under its mark (after
 * "FLAG_MCCX_DIALOG", which ends the page's waiting).
 */
public class V2JyMcCxCtroller extends V2JyBaseViewCtroller {

    public V2JyMcCxCtroller(Context context) {
        super(context);
    }

    /** A query function with extra fields (field id to value; "MultiPage" is not a field). */
    public int ReqJsCx(int nFuncID, String strSendMark, JSONObject extra) {
        tdxV2ReqParam param = CreateFixInfoReqParam();
        if (param == null) {
            if (mV2JyView != null) {
                mV2JyView.SetViewInfo("FLAG_MCCX_DIALOG", null);
            }
            return -1;
        }
        if (extra != null) {
            for (Iterator<String> it = extra.keys(); it.hasNext(); ) {
                String key = it.next();
                if (!key.equals("MultiPage")) {
                    param.SetParam(key, extra.optString(key));
                }
            }
        }
        return SendJyReq(nFuncID, strSendMark, param);
    }

    /** Hong Kong Connect holdings (沪港通). */
    public int ReqGgtCccx() {
        return ReqJsCx(1114, "ggt_ccinfo", Connect("40"));
    }

    /** Hong Kong Connect holdings of the Shenzhen connect (深港通). */
    public int ReqGhgtCccx() {
        return ReqJsCx(1114, "ghgt_ccinfo", Connect("41"));
    }

    /** Asks for the positions of a connect kind: its 125, no shareholder code (the account's fixed 123 would list them all). */
    private static JSONObject Connect(String zhlb) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("125", zhlb).put("123", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo;
    }

    @Override
    public void OnRecTqlData(String sessionName, String tqlName, int errCode, String errInfo, String sendMark, JIXCommon common) {
        if (mV2JyView != null) {
            mV2JyView.SetViewInfo("FLAG_MCCX_DIALOG", common);
        }
        super.OnRecTqlData(sessionName, tqlName, errCode, errInfo, sendMark, common);
    }
}
