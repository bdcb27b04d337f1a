package com.galrero.hqunit.data;

/**
 * A label of arbitrage contracts: the key the quote module files them under and its name.
 */
public class PbHQLabelData {
    public String mLabelKey = "";
    public String mLabelName = "";
}
