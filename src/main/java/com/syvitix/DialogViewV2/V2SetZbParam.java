package com.syvitix.DialogViewV2;

import com.syvitix.hq.tdxGlobalFuncs.NativeFunc;

/**
 * Indicator parameters of a chart's indicator windows as the quote engine keeps them. A chart has
 * up to six windows (slots "0".."5" of its AcCode object); the parameter file names which chart
 * kind the parameters belong to (time chart or K-line chart).
 */
public class V2SetZbParam {
    public static final int MAX_ZB_RC_NUM = 6;

    public static int GetMaxZbRcNum(String szViewType) {
        return MAX_ZB_RC_NUM;
    }

    public static String GetParamFileByViewType(String szViewType) {
        return "ZST".equals(szViewType) || "FST".equals(szViewType) ? "zstzbparam" : "fxtzbparam";
    }

    /** The parameter text of the indicator acCode, "" when there is none; never null. */
    public static String ReadZbParamStr(String szAcCode, String szParamFile) {
        if (szAcCode == null || szAcCode.length() == 0) {
            return "";
        }
        String s = NativeFunc.AS_GetZbParam(szAcCode, "");
        return s == null ? "" : s;
    }
}
