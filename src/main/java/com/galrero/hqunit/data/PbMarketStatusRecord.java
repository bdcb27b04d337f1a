package com.galrero.hqunit.data;

/**
 * State of a market: its current trade date (yyyymmdd) and status (PBF_MS_... of PbHQDataManager).
 */
public class PbMarketStatusRecord {
    public short m_market_id;
    public int m_trade_date;
    public byte m_market_status;
}
