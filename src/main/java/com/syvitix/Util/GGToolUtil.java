/*
 * Static helpers for a stock detail screen. One opens a full-screen tick-data page, and two pick
 * layout heights from the HqggQjtj size settings scaled by the vertical rate. The last switches
 * fake bold text on or off. OpenFullWebView chooses an item key from isL2 and opens that page only
 * when the app finds item info for the key.
 */
package com.syvitix.Util;

import android.os.Bundle;
import android.text.TextPaint;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.hq.tdxGlobalFuncs.IniFileFunc;
import com.syvitix.hq.tdxGlobalFuncs.NativeFunc;
import com.syvitix.tdxFuncsV4.tdxStaticHqFuns;

public class GGToolUtil {
    /*直接打开全屏界面滴答数据*/
    public static boolean OpenFullWebView(String code, String stkName, int stkType, boolean isL2) {
        // Stays false when no item info exists for the chosen key, which tells the caller nothing
        // was opened.
        boolean bOpen = false;
        //个股URL参数
        String ggUrlParam = "msgfrom=tick" +
                "&TimeZone=" + IniFileFunc.getMgTimeZoneFlag() +
                "&SummerDate=" + (NativeFunc.AS_IsUsSummerDate() ? "1" : "0");

        // Both branches put the same stock info string and URL parameters into the bundle. Only
        // the item key differs: an L2 buy/sell queue page versus an L1 tick page.
        if (isL2) {
            if (tdxAppFuncs.getInstance().FindTdxItemInfoByKey("Sec.L2MOREBSQUEUE") != null) {
                bOpen = true;

                Bundle bGGTick = new Bundle();
                bGGTick.putString("zqinfo", tdxStaticHqFuns.GetJsZqInfoStr(stkName, stkType, code));
                bGGTick.putString("URLPARAM", ggUrlParam);
                tdxProcessHq.getInstance().OpenUIItemByID("Sec.L2MOREBSQUEUE", bGGTick);
            }

        } else {
            if (tdxAppFuncs.getInstance().FindTdxItemInfoByKey("Sec.L1MORETICK") != null) {
                bOpen = true;

                Bundle bGGTick = new Bundle();
                bGGTick.putString("zqinfo", tdxStaticHqFuns.GetJsZqInfoStr(stkName, stkType, code));
                bGGTick.putString("URLPARAM", ggUrlParam);
                tdxProcessHq.getInstance().OpenUIItemByID("Sec.L1MORETICK", bGGTick);
            }
        }

        return bOpen;
    }

    /*获取内容部分最大高度,没有设置单独为620*/
    public static int getMaxHeight() {
        // The configured MaxHeight is multiplied by the vertical rate and truncated to int. For
        // example, 500 at rate 1.5 gives 750. Any product below 1 truncates to 0, which falls back
        // to 620 scaled by the same rate.
        int maxHeight = (int) (tdxSizeSetV2.getInstance().GetTdxEdge("HqggQjtj", "MaxHeight") * tdxAppFuncs.getInstance().GetVRate());
        if (maxHeight == 0)
            maxHeight = tdxAppFuncs.getInstance().GetValueByVRate(620.0f);
        return maxHeight;
    }

    /*获取各个类型支持的指标高度*/
    public static int getConfigHeight(String stkType, int sysHeight, String indexType) {
        int configHeight = 0;
        // The stock types AGG, BGG, CYB, KCB and BJAG use AGHeight. The four index types use
        // AGHeight for "FXT" and ZSHeight for "ZST". Any other combination leaves configHeight at
        // 0.
        switch (stkType) {
            case "AGG":
            case "BGG":
            case "CYB":
            case "KCB":
            case "BJAG":
                configHeight = (int) (tdxSizeSetV2.getInstance().GetTdxEdge("HqggQjtj", "AGHeight") * tdxAppFuncs.getInstance().GetVRate());
                break;
            case "BKZS":
            case "HYBKZS":
            case "JYSZS":
            case "JYSZS_YD":
                if (indexType.equals("FXT")) {
                    configHeight = (int) (tdxSizeSetV2.getInstance().GetTdxEdge("HqggQjtj", "AGHeight") * tdxAppFuncs.getInstance().GetVRate());
                } else if (indexType.equals("ZST")) {
                    configHeight = (int) (tdxSizeSetV2.getInstance().GetTdxEdge("HqggQjtj", "ZSHeight") * tdxAppFuncs.getInstance().GetVRate());
                }

                break;

        }

        // Zero means no configured height applies, so the caller's sysHeight wins. For example,
        // type "BKZS" with index type "ABC" and sysHeight 400 returns 400.
        return configHeight == 0 ? sysHeight : configHeight;

    }

    /*字体加粗*/
    public static void setTextBoldStyle(TextView tv, boolean isBold) {
        if (tv == null)
            return;

        TextPaint tp = tv.getPaint();
        // Only the paint of this TextView is changed, so the typeface stays the same and the text
        // is drawn emboldened.
        tp.setFakeBoldText(isBold);
    }


}
