package com.galrero.hqunit.data;

/**
 * One market of the quote module's market table: id, code and name.
 */
public class PbMarketInfoRecord {
    public short MarketID;
    public String Code = "";
    public String Name = "";
}
