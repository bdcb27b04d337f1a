/*
 * Static helpers that tolerate null, shared by the eligibility steps.
 */
package com.galrero.pbmobile.trade.eligibility;

import android.app.Dialog;

import net.minidev.json.JSONArray;

/**
 * 适当性流程的小工具
 */
public class Utils {

    /**
     * Both null and an empty array count as empty.
     */
    public static boolean isEmpty(JSONArray array) {
        return array == null || array.isEmpty();
    }

    public static void dismissDialog(Dialog dialog) {
        // A null dialog or one that is not showing is left alone.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 退出标志(957)为"1"时，拒绝测评/签署要退出交易
     */
    public static boolean forceQuit(String tcbz) {
        // Only the exact string "1" counts; null, "" or "01" return false.
        return "1".equals(tcbz);
    }

    /**
     * 签署标记(976)为"1"时需要签署投资者协议
     */
    public static boolean requireBypassInvestAgreement(String signingTag) {
        // Only the exact string "1" counts; null or any other value returns false.
        return "1".equals(signingTag);
    }
}
