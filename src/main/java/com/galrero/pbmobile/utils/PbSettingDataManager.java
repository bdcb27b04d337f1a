/*
 * Stores and restores the user's trading and chart preferences through PbPreferenceEngine, all
 * under the "MySettingConfig" group. For the expanded buy and sell price, the UI works with an
 * index into parallel label and mode arrays. The save methods turn that index into a stored mode
 * plus a separate "chaoyi" flag, and the get methods rebuild the index from those two values. The
 * trade-detail order index, the K-line form string and the futures trade-tab auto flag are stored
 * and read directly, each with a default.
 */
package com.galrero.pbmobile.utils;

import com.galrero.commutils.fileutils.PbPreferenceEngine;

public class PbSettingDataManager {
    /**
     * 期货股票扩买扩卖、K线类型、交易页签选择
     */
    public static final String[] sKmkmPriceTypesQH = {"对手价", "最新价", "挂单价", "对手价超一"};
    /**
     * Parallel to sKmkmPriceTypesQH: entry i is the stored mode for label i, so index 3 maps to
     * mode 8.
     */
    public static final int[] sKmkmPriceModeQH = {0, 1, 2, 8};
    public static final String[] sKmkmPriceTypesGPQQ = {"对手价", "最新价", "挂单价", "对手价超一"};
    public static final int[] sKmkmPriceModeGPQQ = {0, 1, 2, 8};
    public static final String[] sRightCjDetail = {"由上至下","由下至上"};

    /**
     * String ids passed to saveKlineFormType; KCANDLE is the value getKlineFormType returns when
     * nothing has been saved.
     */
    public interface KlineFormId {
        String KTOWER= "TOWER";
        String KBAR = "BAR";
        String KCANDLE = "CANDLE";
        String KCLOSE = "CLOSE";
    }

    /**
     * index must be 0 to 3, or the array access throws. Example: index 3 gives mode 8, which is
     * saved as mode 0 with the chaoyi flag true; index 1 saves mode 1 with the flag false.
     */
    public static void saveQhKmkmPrice(int index){
        int priceMode = sKmkmPriceModeQH[index];
        boolean isChaoyi = false;
        // 8 表示对手价超一，按对手价保存并单独记录超一标志
        if (8 == priceMode) {
            priceMode = 0;
            isChaoyi = true;
        }
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "DefaultKMKMMode_QH", priceMode);
        // The flag is written on every save, so picking a plain price clears a chaoyi flag saved
        // earlier.
        PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "DefaultKMKMMode_CHAOYI_QH", isChaoyi);
    }

    /**
     * Reverses saveQhKmkmPrice: mode 0 gives index 3 when the flag is set and 0 otherwise, modes 1
     * and 2 map to themselves, and any other stored mode falls through to index 0.
     */
    public static int getQhKmkmPriceIndex(){
        int priceType = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultKMKMMode_QH", 0);
        boolean isChaoyi = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "DefaultKMKMMode_CHAOYI_QH", false);
        int index = 0;
        switch (priceType) {
            case 0:
                if (isChaoyi) {
                    index = 3;
                } else {
                    index = 0;
                }
                break;
            case 1:
                index = 1;
                break;
            case 2:
                index = 2;
                break;
        }
        return index;
    }

    /**
     * Same mode and flag translation as saveQhKmkmPrice, but written to the "_QQ" keys that
     * getGPQQKmkmPriceIndex reads.
     */
    public static void saveGPQQKmkmPrice(int index){
        int priceMode = sKmkmPriceModeQH[index];
        boolean isChaoyi = false;
        // 8 表示对手价超一，按对手价保存并单独记录超一标志
        if (8 == priceMode) {
            priceMode = 0;
            isChaoyi = true;
        }
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "DefaultKMKMMode_QQ", priceMode);
        PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "DefaultKMKMMode_CHAOYI_QQ", isChaoyi);
    }

    /**
     * Same mapping as getQhKmkmPriceIndex, read from the QQ keys.
     */
    public static int getGPQQKmkmPriceIndex(){

        int priceQQType = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultKMKMMode_QQ", 0);
        boolean isChaoyi = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "DefaultKMKMMode_CHAOYI_QQ", false);
        int index = 0;
        switch (priceQQType) {
            case 0:
                if (isChaoyi) {
                    index = 3;
                } else {
                    index = 0;
                }
                break;
            case 1:
                index = 1;
                break;
            case 2:
                index = 2;
                break;
        }
        return index;
    }

    /**
     * Index into sRightCjDetail; it defaults to 0, the first entry, when nothing has been saved.
     */
    public static int getRightCjDetailIndex() {

        return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "PREF_KEY_RIGHT_CJ_DETIAL_INDEX", 0);
    }
    public static void saveRightCjDetailIndex(int index) {

        // The value is stored as given, with no range check against sRightCjDetail.
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "PREF_KEY_RIGHT_CJ_DETIAL_INDEX", index);
    }

    /**
     * k线类型 设置
     */
    public static void saveKlineFormType(String selectString) {
        PbPreferenceEngine.getInstance().saveString("MySettingConfig", "PREF_KEY_KLINE_TYPE", selectString);
    }

    /**
     * 获取k线类型 时，默认k线
     */
    public static String getKlineFormType() {
        return PbPreferenceEngine.getInstance().getString("MySettingConfig", "PREF_KEY_KLINE_TYPE", KlineFormId.KCANDLE);
    }

    /**
     *   期货交易，右侧tab，是否自动选择
     */
    public static boolean isQhTradeTabAuto() {
        // Returns false until setQhTradeTabAuto has stored a value.
        return PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is_Trade_TAB_AUTO_QH", false);
    }

    public static void setQhTradeTabAuto(boolean isAuto) {
        PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "Is_Trade_TAB_AUTO_QH", isAuto);
    }

}
