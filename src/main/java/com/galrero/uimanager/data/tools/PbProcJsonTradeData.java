package com.galrero.uimanager.data.tools;

import android.text.TextUtils;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTradeDataItem;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

import java.util.ArrayList;

/**
 * Turns the account's tradable contracts, as the trade server lists them (54 market, 63 code,
 * 64 name, 1001 quote code, 244 lot size, 245 price step, 280 margin per lot, 1180/1181 largest
 * order at limit/market price), into PbTradeDataItem, each mapped to its quote contract.
 */
public class PbProcJsonTradeData {
    private final JSONArray mList;
    private final PbTradeData mTradeData;

    public PbProcJsonTradeData(JSONArray list, PbTradeData tradeData) {
        mList = list;
        mTradeData = tradeData;
    }

    /** The items; with skipUnmapped, contracts without a quote contract are left out. */
    public ArrayList<PbTradeDataItem> startUp(boolean skipUnmapped) {
        ArrayList<PbTradeDataItem> items = new ArrayList<>();
        if (mList == null) return items;
        for (Object o : mList) {
            if (!(o instanceof JSONObject)) continue;
            JSONObject j = (JSONObject) o;
            PbTradeDataItem item = new PbTradeDataItem();
            item.tradeMarket = text(j, "54");
            item.tradeCode = text(j, "63");
            item.tradeName = text(j, "64");
            item.hyCS = PbSTD.StringToInt(j.getAsString("244"));
            item.strMinPrice = text(j, "245");
            item.strDWBZJ = text(j, "280");
            item.maxXiaDanNum_XianJia = text(j, "1180");
            item.maxXiaDanNum_ShiJia = text(j, "1181");
            item.tradeStepJObj = j;
            StringBuffer hqCode = new StringBuffer(), hqName = new StringBuffer();
            item.hqMarket = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(item.tradeMarket, item.tradeCode, hqCode, hqName);
            String listed = j.getAsString("1001");
            item.hqCode = !TextUtils.isEmpty(listed) ? listed : hqCode.toString();
            item.hqName = hqName.length() > 0 ? hqName.toString() : item.tradeName;
            item.hqExtCode = item.tradeCode;
            if (skipUnmapped && item.hqMarket <= 0) continue;
            items.add(item);
        }
        return items;
    }

    private static String text(JSONObject j, String key) {
        String v = j.getAsString(key);
        return v == null ? "" : v;
    }
}
