/*
 * Reads account fund figures (equity, available funds, risk level) from the current trade data.
 * initZJConfigData fills the current PbTradeData's m_ZJDataList once from a configured item list,
 * or from three built-in records if that yields nothing. getZJString finds a record's value in the
 * first row of a JSON object's "data" array. The three string getters pair the current trade
 * data's GetMoney() with a fixed record.
 */
package com.galrero.pbmobile.stockdetail.util;

import android.text.TextUtils;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTradeZJRecord;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbZJUtils {
    public static String getKYString() {
        // With no current trade data this returns an empty string rather than "--".
        return PbJYDataManager.getInstance().getCurrentTradeData() != null ?
                PbZJUtils.getZJString(PbJYDataManager.getInstance().getCurrentTradeData().GetMoney(), PbZJUtils.getKYRecord()) : "";
    }

    public static String getFXDString() {
        return PbJYDataManager.getInstance().getCurrentTradeData() != null ?
                PbZJUtils.getZJString(PbJYDataManager.getInstance().getCurrentTradeData().GetMoney(), PbZJUtils.getFXDRecord()) : "";
    }

    public static String getQYString() {
        return PbJYDataManager.getInstance().getCurrentTradeData() != null ?
                PbZJUtils.getZJString(PbJYDataManager.getInstance().getCurrentTradeData().GetMoney(), PbZJUtils.getQYRecord()) : "";
    }

    public static void initZJConfigData() {
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (tradeData == null) {
            return;
        }
        // A list that is already filled is kept, so repeated calls add no duplicates.
        if (tradeData.m_ZJDataList != null && tradeData.m_ZJDataList.size() > 0) {
            return;
        }

        JSONObject configJson = PbTradeConfigJson.getInstance().getFutureMoneyWt();
        if (configJson != null) {
            // icount gives how many entries named item1..itemN to read. With icount 2, only item1
            // and item2 are read.
            int iCount = PbSTD.StringToInt(configJson.getAsString("icount"));
            for (int i = 0; i < iCount; i++) {
                String itemTag = String.format("item%d", (i + 1));
                String itemValue = configJson.getAsString(itemTag);
                if (TextUtils.isEmpty(itemValue)) {
                    continue;
                }
                // Each item is a comma-separated string: position 1 is the title, and positions 2
                // and 3 are the two step values.
                String keyString = PbSTD.GetValue(itemValue, 1, ',');
                if (keyString.isEmpty()) {
                    continue;
                }

                PbTradeZJRecord record = new PbTradeZJRecord();
                record.mTitle = keyString;

                String fidString = PbSTD.GetValue(itemValue, 2, ',');
                // Without position 2, the record is added with only its title set. Without
                // position 3 (below), it is added with only the first step value set.
                if (fidString.isEmpty()) {
                    tradeData.m_ZJDataList.add(record);
                    continue;
                } else {
                    record.mStepVaules[0] = PbSTD.StringToInt(fidString);
                }

                String fidStringBackup = PbSTD.GetValue(itemValue, 3, ',');
                if (fidStringBackup.isEmpty()) {
                    tradeData.m_ZJDataList.add(record);
                    continue;
                } else {
                    record.mStepVaules[1] = PbSTD.StringToInt(fidStringBackup);
                }

                tradeData.m_ZJDataList.add(record);
            }
        }

        // Also runs when the config is absent, when icount is 0, or when every item is empty or
        // has no title.
        if (tradeData.m_ZJDataList.size() <= 0) {
            String[] zjTitleArrays = new String[]{"权益", "可用", "风险度"};
            // The same title and value pairs that getQYRecord, getKYRecord and getFXDRecord build.
            int[] zjVaulesArrays = new int[]{97, 111, 345};
            int[] zjBackupArrays = new int[]{0, 0, 0};

            for (int i = 0; i < zjTitleArrays.length; i++) {
                PbTradeZJRecord record = new PbTradeZJRecord();
                record.mTitle = zjTitleArrays[i];
                record.mStepVaules[0] = zjVaulesArrays[i];
                record.mStepVaules[1] = zjBackupArrays[i];
                tradeData.m_ZJDataList.add(record);
            }
        }
    }

    public static PbTradeZJRecord getQYRecord() {
        // Each call builds a new record, so callers may change it freely.
        PbTradeZJRecord record = new PbTradeZJRecord();
        record.mTitle = "权益";
        record.mStepVaules[0] = 97;
        record.mStepVaules[1] = 0;
        return record;
    }

    public static PbTradeZJRecord getKYRecord() {
        PbTradeZJRecord record = new PbTradeZJRecord();
        record.mTitle = "可用";
        record.mStepVaules[0] = 111;
        record.mStepVaules[1] = 0;
        return record;
    }

    public static PbTradeZJRecord getFXDRecord() {
        PbTradeZJRecord record = new PbTradeZJRecord();
        record.mTitle = "风险度";
        record.mStepVaules[0] = 345;
        record.mStepVaules[1] = 0;
        return record;
    }

    public static String getZJString(JSONObject obj, PbTradeZJRecord record) {
        String value = "--";
        // obj is used without a null check, and "data" must be absent or a JSONArray, or the cast
        // throws.
        JSONArray mdata = (JSONArray) obj.get("data");

        if (mdata != null) {
            JSONObject recordMsg = null;
            if (mdata.size() > 0) {
                // Only the first row is read; an empty array leaves the result at "--".
                recordMsg = (JSONObject) mdata.get(0);
            }

            if (recordMsg != null) {
                String title = record.mTitle;
                // Both step values are passed, the second as the backup.
                value = PbTradeData.GetFieldValueStringWithBackup(record.mStepVaules[0],
                        record.mStepVaules[1], recordMsg);
                if (!TextUtils.isEmpty(value)) {
                    // 风险度和可用不做小数位处理
                    if (record.mStepVaules[0] == 345 || record.mStepVaules[0] == 111) {

                    } else {
                        value = PbTradeDetailUtils.roundDecimal(value);
                    }
                } else {
                    // An empty lookup result is shown as "--", the same as missing data.
                    value = "--";
                }
            }
        }
        return value;

    }
}
