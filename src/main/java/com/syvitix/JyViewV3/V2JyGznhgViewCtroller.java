package com.syvitix.JyViewV3;

import android.content.Context;
import android.view.View;

import com.syvitix.jyViewV2.V2JyBaseViewCtroller;
import com.syvitix.jyViewV2.tdxV2ReqParam;
import com.syvitix.tdxJniBridge.JIXCommon;

import org.json.JSONObject;

/**
 * Controller of the stock order pages (the ordinary page and the reverse repo): quote of a code
 * (102), buyable/sellable quantity (110), security facts (1124), order (202). Each answer goes to
 * the page under its mark; an order's answer is followed by "FLAG_RECEWT" (the order is done).
 */
public class V2JyGznhgViewCtroller extends V2JyBaseViewCtroller {
    private static final String FLAG_GPWT = "gpwt_202";

    public V2JyGznhgViewCtroller(Context context) {
        super(context);
    }

    private int Send(int nFunc, String strMark, tdxV2ReqParam param) {
        if (param == null) {
            if (FLAG_GPWT.equals(strMark) && mV2JyView != null) {
                mV2JyView.tdxMessageBox("交易未登录");
                mV2JyView.SetViewInfo("FLAG_RECEWT", null);
            }
            return -1;
        }
        return SendJyReq(nFunc, strMark, param);
    }

    /** Quote of a code (setcode "" or "-1" when unknown). */
    public int ReqGghq102(String strCode, String strSetcode) {
        tdxV2ReqParam param = CreateFixInfoReqParam();
        if (param != null) {
            param.SetParam(140, strCode);
            if (strSetcode != null && !strSetcode.isEmpty() && !strSetcode.equals("-1")) {
                param.SetParam(100, strSetcode);
            }
        }
        return Send(102, "sccx_102", param);
    }

    /** The code typed: its quote. */
    public int QueryHqGpdm(String strCode) {
        return ReqGghq102(strCode, "");
    }

    /**
     * Buyable (nMmbz 0) or sellable quantity at a price, with the money given ("" the account's),
     * for the order the page sends (its extra order fields, e.g. the credit kind of a financing buy).
     */
    public int ReqGzhgJskms110(String strCode, String strKyzj, String strPrice, int nMmbz, int nGdIndex, int nBjfs, int nReqType) {
        tdxV2ReqParam param = CreateFixInfoReqParam();
        if (param != null) {
            param.SetParam(140, strCode);
            param.SetParam(145, strPrice);
            param.SetParam(130, nMmbz);
            param.SetParam(166, nBjfs);
            if (strKyzj != null && !strKyzj.isEmpty()) {
                param.SetParam(301, strKyzj);
            }
            if (mV2JyView instanceof V2JyWtBaseViewPt) {
                AddJson(param, ((V2JyWtBaseViewPt) mV2JyView).mWtExtend);
            }
        }
        return Send(110, "jskms_110", param);
    }

    /** Facts of a security for a side: available money, days of a repo. */
    public int ReqZqxx1124(String strCode, int nSetcode, int nZhlb, int nMmbz, String strPrice, int nReqType) {
        tdxV2ReqParam param = CreateFixInfoReqParam();
        if (param != null) {
            param.SetParam(140, strCode);
            param.SetParam(130, nMmbz);
        }
        return Send(1124, "zqxx_1124", param);
    }

    /** An order: code, price, quantity, side (0 buy, 1 sell), order type, shareholder code. */
    public int ReqGpwt202(String strCode, String strPrice, String strNum, int nMmbz, int nBjfs, String strGddm,
                          String strExtend, int nReqType, String strSdx) {
        tdxV2ReqParam param = CreateFixInfoReqParam();
        if (param != null) {
            param.SetParam(140, strCode);
            param.SetParam(145, strPrice);
            param.SetParam(144, strNum);
            param.SetParam(130, nMmbz);
            param.SetParam(166, nBjfs);
            if (strGddm != null && !strGddm.isEmpty()) {
                param.SetParam(123, strGddm);
            }
            AddJson(param, strExtend);
            AddJson(param, strSdx);
        }
        return Send(202, FLAG_GPWT, param);
    }

    /** An order in a unit other than shares (1 手, 2 张). */
    public int ReqGpwt202_extend(String strCode, String strPrice, String strNum, int nMmbz, int nBjfs, int nJydw,
                                 String strExtend, int nReqType) {
        JSONObject unit = new JSONObject();
        try {
            unit.put("167", nJydw);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ReqGpwt202(strCode, strPrice, strNum, nMmbz, nBjfs, "", strExtend, nReqType, unit.toString());
    }

    private static void AddJson(tdxV2ReqParam param, String strJson) {
        if (strJson == null || strJson.isEmpty()) {
            return;
        }
        try {
            JSONObject jo = new JSONObject(strJson);
            for (java.util.Iterator<String> it = jo.keys(); it.hasNext(); ) {
                String key = it.next();
                param.SetParam(key, jo.optString(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Market facts (tdxScinfo2) of a code: Shanghai for setcode 1, bonds and repos (Shanghai
     * 204xxx, Shenzhen 1318xx) with three decimals, counted in 张.
     */
    public String GetScinfo2(String strName, String strCode, int nSetcode) {
        boolean repo = strCode != null && (strCode.startsWith("204") || strCode.startsWith("1318"));
        try {
            return new JSONObject().put("sc", nSetcode).put("zhlb", nSetcode == 1 ? 1 : 0).put("xs", repo ? 3 : 2)
                    .put("xsdw", 1).put("gzbz", repo ? 1 : -1).put("bz", 0).put("jldw", repo ? "张" : "股").toString();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void onViewClick(View view) {
    }

    @Override
    public void OnRecTqlData(String sessionName, String tqlName, int errCode, String errInfo, String sendMark, JIXCommon common) {
        super.OnRecTqlData(sessionName, tqlName, errCode, errInfo, sendMark, common);
        if (FLAG_GPWT.equals(sendMark) && mV2JyView != null) {
            mV2JyView.SetViewInfo("FLAG_RECEWT", common);
        }
    }
}
