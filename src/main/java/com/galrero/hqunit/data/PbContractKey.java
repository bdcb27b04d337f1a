package com.galrero.hqunit.data;

/**
 * Market and code of one contract, as the quote module takes and returns them in lookups
 * (for example an option's underlying).
 */
public class PbContractKey {
    public int m_market_id;
    public String m_code = "";
}
