package com.galrero.uimanager.data.tools;

/**
 * Codes of the trade protocol: time condition of an order (GFD good for the day, IOC immediate
 * or cancel) and volume condition (AV any volume, CV complete volume).
 */
public class PbJYDefine {
    public static final char POBO_TRADE_TC_IOC = '1';
    public static final char POBO_TRADE_TC_GFD = '3';
    public static final char POBO_TRADE_VC_AV = '1';
    public static final char POBO_TRADE_VC_CV = '3';
}
