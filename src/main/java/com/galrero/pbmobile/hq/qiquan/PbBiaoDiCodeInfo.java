package com.galrero.pbmobile.hq.qiquan;

/**
 * One underlying with one expiry month of its options: the underlying's market and code, the
 * options' market, the month (date) and the month's option code, and the name shown for it.
 * biaodiType tells the kind of underlying (0 stock, 1 futures, 2 index; -1 not known).
 */
public class PbBiaoDiCodeInfo {
    public short marketId;
    public String code;
    public String name;
    public String pbCode;
    public int date;
    public int optionmarketId;
    public String showName;
    public int biaodiType = -1;
}
