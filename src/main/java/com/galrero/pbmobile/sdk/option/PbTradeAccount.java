/*
 * Queries and ends trade logins of login type "6" through the shared PbJYDataManager.
 * isAccountOnline checks the current trade data; when that data belongs to another login type, it
 * falls back to the most recently listed online cid of type "6". exitLogin logs out the current
 * cid only if it is among the online cids of that type. exitLoginH5 logs out the given account
 * without any check. Both exit paths clear the login-refresh flag, the current cid and
 * ProfitCheckManager's contract map.
 */
package com.galrero.pbmobile.sdk.option;

import com.galrero.pbmobile.trade.ProfitCheckManager;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;

import java.util.ArrayList;

public class PbTradeAccount {

    /**
     * Compared against PbTradeData.mLoginType and passed to getOnlineCidArrayFromLoginType;
     * nothing in this class reassigns it.
     */
    private static String mLoginType = "6";

    /**
     * 当前是否有在线账号
     */
    public static boolean isAccountOnline() {
        // No current trade data at all means no account is online.
        if (PbJYDataManager.getInstance().getCurrentTradeData() == null) {
            return false;
        }
        // For example, if the current data has login type "8", the check moves to the online cids
        // of type "6" rather than the current account.
        if (!mLoginType.equals(PbJYDataManager.getInstance().getCurrentTradeData().mLoginType)) {
            ArrayList<Integer> tradeCids = PbJYDataManager.getInstance().getOnlineCidArrayFromLoginType(mLoginType);
            PbTradeData tradeData = null;
            if (tradeCids != null && tradeCids.size() > 0) {
                // Takes the last cid in the list, e.g. 12 from [7, 12].
                tradeData = PbJYDataManager.getInstance().getCurrentTradeData(tradeCids.get(tradeCids.size() - 1));
            }
            // Returns true only when that account's login flag is set; a missing account or a
            // cleared flag gives false.
            if (tradeData != null && tradeData.mTradeLoginFlag) {
                return tradeData.mTradeLoginFlag;
            }
            return false;
        } else {
            return PbJYDataManager.getInstance().getCurrentTradeData().mTradeLoginFlag;
        }
    }

    /**
     * 退出登录（当前会话登录的账号退出）
     *
     * @return 1 表示已退出，-1 表示没有找到当前会话账号
     */
    public static int exitLogin() {
        // A null or empty list leaves the loop unrun and yields -1.
        ArrayList<Integer> tradeCids = PbJYDataManager.getInstance().getOnlineCidArrayFromLoginType(mLoginType);
        if (tradeCids != null && tradeCids.size() > 0) {
            for (int i = 0; i < tradeCids.size(); i++) {
                Integer cid = tradeCids.get(i);
                // The cid is unboxed with intValue(), so the comparison is by value and not by
                // Integer identity.
                if (PbJYDataManager.getInstance().getCurrentCid() == cid.intValue()) {
                    // 注销账户，只需要注销当前会话账号
                    PbJYDataManager.getInstance().mIsNeedLoginRefresh = false;
                    // The cid is held in a local, so clearing the current cid before logoutAccount
                    // still logs out the right account.
                    PbJYDataManager.getInstance().clearCurrentCid();
                    ProfitCheckManager.getInstance().clearContractMap();
                    PbJYDataManager.getInstance().logoutAccount(cid.intValue());
                    return 1;
                }
            }
        }
        return -1;
    }

    /**
     * 退出登录（当前会话账号退出）
     *
     * @return 1
     */
    public static int exitLoginH5(int cid, int tradeType, int userInfoMsgId) {
        PbJYDataManager.getInstance().mIsNeedLoginRefresh = false;
        // The three-argument overload takes the message id first, then cid and tradeType.
        PbJYDataManager.getInstance().logoutAccount(userInfoMsgId, cid, tradeType);
        PbJYDataManager.getInstance().clearCurrentCid();
        ProfitCheckManager.getInstance().clearContractMap();
        return 1;
    }
}
