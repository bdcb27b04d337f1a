package com.galrero.hqunit.data;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import net.minidev.json.*;

public class PbHQRecord {
    public String ContractID;
    public short MarketID;
    public Object TradingStatus;
    public double amount;
    public Object buyPrice;
    public Object buyVolume;
    public int currentCJ;
    public int currentCJAveragePrice;
    public Object dOpenInterest;
    public int getnLastClose() { return 0; }
    public int getnLastPrice() { return 0; }
    public int nHighPrice;
    public int nLastClear;
    public int nLastClose;
    public int nLastPrice;
    public int nLowPrice;
    public Object nOpenPrice;
    public int nTradeDate;
    public Object nTradeDirect;
    public int nUpdateDate;
    public int nUpdateTime;
    public Object sellPrice;
    public Object sellVolume;
    public int volume;
}
