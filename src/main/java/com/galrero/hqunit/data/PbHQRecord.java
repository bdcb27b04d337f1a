package com.galrero.hqunit.data;

import java.io.Serializable;

/**
 * The quote of one contract. Prices are integers in units of 1/PriceRate of its PbStockRecord;
 * five levels of bid and ask; the day's limits and settle, the open interest of the day before,
 * and the volumes traded at the bid (inner) and at the ask (outer).
 */
public class PbHQRecord implements Serializable {
    private static final long serialVersionUID = 1L;

    public short MarketID;
    public String ContractID = "";
    public int nTradeDate;
    public int nUpdateDate;
    public int nUpdateTime;
    public int TradingStatus;
    public int nLastClose;
    public int nLastClear;
    public int nOpenPrice;
    public int nHighPrice;
    public int nLowPrice;
    public int nLastPrice;
    public int volume;
    public double amount;
    public double dOpenInterest;
    public int currentCJ;
    public int currentCJAveragePrice;
    public int nTradeDirect;
    public int nHighLimit;
    public int nLowLimit;
    public int nSettle;
    public double dLastOpenInterest;
    public long innerVolume;
    public long outerVolume;
    public int[] buyPrice = new int[5];
    public int[] buyVolume = new int[5];
    public int[] sellPrice = new int[5];
    public int[] sellVolume = new int[5];

    public int getnLastPrice() {
        return nLastPrice;
    }

    public int getnLastClose() {
        return nLastClose;
    }

    public void copyData(PbHQRecord o) {
        if (o == null) return;
        MarketID = o.MarketID;
        ContractID = o.ContractID;
        nTradeDate = o.nTradeDate;
        nUpdateDate = o.nUpdateDate;
        nUpdateTime = o.nUpdateTime;
        TradingStatus = o.TradingStatus;
        nLastClose = o.nLastClose;
        nLastClear = o.nLastClear;
        nOpenPrice = o.nOpenPrice;
        nHighPrice = o.nHighPrice;
        nLowPrice = o.nLowPrice;
        nLastPrice = o.nLastPrice;
        volume = o.volume;
        amount = o.amount;
        dOpenInterest = o.dOpenInterest;
        currentCJ = o.currentCJ;
        currentCJAveragePrice = o.currentCJAveragePrice;
        nTradeDirect = o.nTradeDirect;
        nHighLimit = o.nHighLimit;
        nLowLimit = o.nLowLimit;
        nSettle = o.nSettle;
        dLastOpenInterest = o.dLastOpenInterest;
        innerVolume = o.innerVolume;
        outerVolume = o.outerVolume;
        buyPrice = o.buyPrice.clone();
        buyVolume = o.buyVolume.clone();
        sellPrice = o.sellPrice.clone();
        sellVolume = o.sellVolume.clone();
    }
}
