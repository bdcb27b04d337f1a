package com.galrero.uimanager.data;

import com.galrero.hqunit.data.PbNameTableItem;

import java.io.Serializable;

/**
 * One searchable contract: quote market, code, exchange code, name with its pinyin initials
 * (jianpin) and full pinyin (quanPin), group; for trade contracts also the trade market, code,
 * name and its initials. compareCode / compareCode1 are the codes a keyword is matched with.
 */
public class PbStockSearchDataItem implements Serializable {
    public short market;
    public String code = "";
    public String extcode = "";
    public String name = "";
    public String jianpin = "";
    public String quanPin = "";
    public short groupFlag;
    public short groupOffset;
    public String groupCode = "";
    public String compareCode = "";
    public String compareCode1 = "";
    public String tradeMarket = "";
    public String tradeCode = "";
    public String tradename = "";
    public String tradeJianpin = "";

    public PbStockSearchDataItem() {
    }

    /** An item of a name-table entry; its names' pinyin is left empty. */
    public PbStockSearchDataItem(PbNameTableItem item) {
        market = item.MarketID;
        code = item.ContractID;
        extcode = item.ExchContractID;
        name = item.ContractName;
        groupFlag = item.GroupFlag;
        groupOffset = item.GroupOffset;
        groupCode = item.GroupCode;
        compareCode = extcode != null && !extcode.isEmpty() ? extcode : code;
    }
}
