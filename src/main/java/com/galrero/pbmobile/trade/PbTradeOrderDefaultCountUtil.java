package com.galrero.pbmobile.trade;

import com.galrero.commutils.fileutils.PbPreferenceEngine;

/**
 * Default order quantity of the futures order pages and the quick trade window. A futures contract
 * takes the count set for its variety (settings, "MyTradeAccountSettingConfig", keyed by the
 * letters of the code), else the quantity of the last order sent, else the futures default count.
 * A futures option takes the option default count.
 */
public class PbTradeOrderDefaultCountUtil {

    private static final String SETTING = "MySettingConfig";
    private static final String KEY_QUICK_AMOUNT = "DefaultQuickTradeAmount_QH";

    public static int getQihuoDefaultOrderCount(String exchContractId, boolean isOption) {
        if (isOption) {
            return PbPreferenceEngine.getInstance().getInt(SETTING, "DefaultOrderCount_QQ", 1);
        }
        String variety = getVariety(exchContractId);
        if (!variety.isEmpty()) {
            int count = PbPreferenceEngine.getInstance().getInt("MyTradeAccountSettingConfig", variety, 0);
            if (count > 0) {
                return count;
            }
        }
        int last = PbPreferenceEngine.getInstance().getInt(SETTING, KEY_QUICK_AMOUNT, 0);
        if (last > 0) {
            return last;
        }
        return PbPreferenceEngine.getInstance().getInt(SETTING, "DefaultOrderCount_QH", 1);
    }

    /**
     * Remembers the quantity of an order just sent; zero or less is not kept.
     */
    public static void saveDefaultQuickTradeAmount(int amount) {
        if (amount > 0) {
            PbPreferenceEngine.getInstance().saveInt(SETTING, KEY_QUICK_AMOUNT, amount);
        }
    }

    /**
     * The leading letters of a contract code, e.g. "rb" of "rb2501"; empty for none.
     */
    static String getVariety(String code) {
        if (code == null) {
            return "";
        }
        int i = 0;
        while (i < code.length() && Character.isLetter(code.charAt(i))) {
            i++;
        }
        return code.substring(0, i);
    }
}
