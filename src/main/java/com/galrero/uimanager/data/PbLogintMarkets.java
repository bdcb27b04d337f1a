package com.galrero.uimanager.data;

import java.util.ArrayList;

/**
 * One supported login type (quote kind "0" stocks, "5", "6" stock options, "8" futures, "9"
 * outer markets, ...): the markets it covers, whether trading is supported for it, and the
 * outer-market support string.
 */
public class PbLogintMarkets {
    public String loginType = "";
    public boolean tradeSupported;
    public ArrayList<String> markets = new ArrayList<>();
    public String waiPanSupport = "";

    public String getSupportHQType() { return loginType; }
    public ArrayList<String> getMarkets() { return markets; }
    public boolean isTradeSupport() { return tradeSupported; }
    public String getHqWaiPanSupport() { return waiPanSupport; }
}
