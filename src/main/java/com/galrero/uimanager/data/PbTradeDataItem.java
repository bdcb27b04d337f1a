package com.galrero.uimanager.data;

import net.minidev.json.JSONObject;

/**
 * One tradable contract of the logged-in account: its trade market and code and name, the quote
 * contract it maps to, multiplier (hyCS), minimum price step, margin per lot, the largest order
 * sizes at limit and market price, and the contract's whole record (tradeStepJObj).
 */
public class PbTradeDataItem {
    public String tradeMarket = "";
    public String tradeCode = "";
    public String tradeName = "";
    public int hqMarket;
    public String hqCode = "";
    public String hqExtCode = "";
    public String hqName = "";
    public int hyCS;
    public String strMinPrice = "";
    public String strDWBZJ = "";
    public String maxXiaDanNum_XianJia = "";
    public String maxXiaDanNum_ShiJia = "";
    public JSONObject tradeStepJObj;

    public void copy(PbTradeDataItem o) {
        if (o == null) return;
        tradeMarket = o.tradeMarket;
        tradeCode = o.tradeCode;
        tradeName = o.tradeName;
        hqMarket = o.hqMarket;
        hqCode = o.hqCode;
        hqExtCode = o.hqExtCode;
        hqName = o.hqName;
        hyCS = o.hyCS;
        strMinPrice = o.strMinPrice;
        strDWBZJ = o.strDWBZJ;
        maxXiaDanNum_XianJia = o.maxXiaDanNum_XianJia;
        maxXiaDanNum_ShiJia = o.maxXiaDanNum_ShiJia;
        tradeStepJObj = o.tradeStepJObj;
    }
}
