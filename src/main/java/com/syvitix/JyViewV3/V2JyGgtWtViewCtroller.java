package com.syvitix.JyViewV3;

import android.content.Context;
import android.view.View;

import com.syvitix.jyViewV2.V2JyBaseViewCtroller;
import com.syvitix.jyViewV2.tdxV2ReqParam;
import com.syvitix.tdxJniBridge.JIXCommon;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Controller of the Hong Kong Connect order pages: quote (102), the connects carrying a code
 * (178), trade facts and buyable/sellable quantity (1452), order (1450). Answers go to the page
 * under their marks; an order's answer is followed by "FLAG_RECEWT".
 */
public class V2JyGgtWtViewCtroller extends V2JyBaseViewCtroller {
    private static final String FLAG_GGTWT = "ggt_wtjy";

    public V2JyGgtWtViewCtroller(Context context) {
        super(context);
    }

    private tdxV2ReqParam Param(String strCode, int nZhlb) {
        tdxV2ReqParam param = CreateFixInfoReqParam();
        if (param != null) {
            param.SetParam(140, strCode);
            if (nZhlb > 0) {
                param.SetParam(125, nZhlb);
            }
        }
        return param;
    }

    private int Send(int nFunc, String strMark, tdxV2ReqParam param) {
        if (param == null) {
            if (FLAG_GGTWT.equals(strMark) && mV2JyView != null) {
                mV2JyView.tdxMessageBox("交易未登录");
                mV2JyView.SetViewInfo("FLAG_RECEWT", null);
            }
            return -1;
        }
        return SendJyReq(nFunc, strMark, param);
    }

    public int ReqGghq102(String strCode) {
        return Send(102, "sccx_102", Param(strCode, 0));
    }

    /** The connects (account categories 40 沪港通, 41 深港通) that carry a code. */
    public int ReqGghq178(String strCode) {
        return Send(178, "scinfo_178", Param(strCode, 0));
    }

    /** Trade facts of a code for a side and price: last price, lot, money, quantity. */
    public int ReqGgtInfo1452(String strCode, int nMmbz, int nBjfs, String strPrice, int nZhlb) {
        return Send(1452, "ggt_info", Info(strCode, nMmbz, nBjfs, strPrice, nZhlb));
    }

    /** Only the buyable/sellable quantity at a price. */
    public int ReqKmInfo(String strCode, int nMmbz, int nBjfs, String strPrice, int nZhlb) {
        return Send(1452, "ggtmk_info", Info(strCode, nMmbz, nBjfs, strPrice, nZhlb));
    }

    private tdxV2ReqParam Info(String strCode, int nMmbz, int nBjfs, String strPrice, int nZhlb) {
        tdxV2ReqParam param = Param(strCode, nZhlb);
        if (param != null) {
            param.SetParam(130, nMmbz);
            param.SetParam(166, nBjfs);
            param.SetParam(145, strPrice == null ? "" : strPrice);
        }
        return param;
    }

    /** An order: code, side, price, quantity, order type, connect, extra fields (JSON). */
    public int ReqGgtWtjy1450(String strCode, int nMmbz, String strPrice, String strNum, int nBjfs, int nZhlb, String strExtra) {
        tdxV2ReqParam param = Info(strCode, nMmbz, nBjfs, strPrice, nZhlb);
        if (param != null) {
            param.SetParam(144, strNum);
            try {
                JSONObject jo = new JSONObject(strExtra == null || strExtra.isEmpty() ? "{}" : strExtra);
                for (Iterator<String> it = jo.keys(); it.hasNext(); ) {
                    String key = it.next();
                    param.SetParam(key, jo.optString(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return Send(1450, FLAG_GGTWT, param);
    }

    @Override
    public void onViewClick(View view) {
    }

    @Override
    public void OnRecTqlData(String sessionName, String tqlName, int errCode, String errInfo, String sendMark, JIXCommon common) {
        super.OnRecTqlData(sessionName, tqlName, errCode, errInfo, sendMark, common);
        if (FLAG_GGTWT.equals(sendMark) && mV2JyView != null) {
            mV2JyView.SetViewInfo("FLAG_RECEWT", common);
        }
    }
}
