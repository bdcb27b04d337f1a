package com.galrero.hqunit.data;

/**
 * One group of a market's status table: its code, group flag, the ask/bid level count
 * (FlagAskBid) and up to four trading sessions (Start/End in hhmm).
 */
public class PbGroupInfoRecord {
    public short MarketID;
    public String Code = "";
    public short Flag;
    public int FlagAskBid = 5;
    public byte TradeFields;
    public short[] Start = new short[4];
    public short[] End = new short[4];
}
