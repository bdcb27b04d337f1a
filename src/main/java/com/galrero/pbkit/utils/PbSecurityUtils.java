/*
 * Masks a trade account for display unless the config center's appSetting/fullTradeAccount is "1",
 * compared ignoring case.
 */
package com.galrero.pbkit.utils;

import android.text.TextUtils;

import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.tools.PbViewTools;

/**
 *  安全工具集合类
 */
public class PbSecurityUtils {

    /**
     * 账号部分数字*屏蔽掉
     */
    public static String secrityAccount(String account) {
        // Null, empty and one-character accounts come back unchanged before the config is read.
        if (TextUtils.isEmpty(account) || account.length() == 1) return  account;
        String accoutFull = PbGlobalData.getInstance().readFromConfigCenter("appSetting", "fullTradeAccount");
        if(!TextUtils.isEmpty(accoutFull) && accoutFull.equalsIgnoreCase("1")) return account;
        int len = account.length();
        // Accounts of five or more characters pass 2 and 2 to getStarString, and those of three or
        // four pass 1 and 1; two-character accounts are returned unchanged.
        if(len >= 5){
            account = PbViewTools.getStarString(account, 2, 2, null);
        } else if (len > 2){
            account = PbViewTools.getStarString(account, 1, 1, null);
        }
        return account;
    }
}
