package com.galrero.hqunit.data;

/**
 * An option underlying: its market and code, its name, the exchange's symbol of it (as in the
 * option names, e.g. "510050"), and the market of its options.
 */
public class PbOptionBDGroupRecord {
    public short marketId;
    public String code = "";
    public String optionBDName = "";
    public String targetSymbol = "";
    public short optionmarketId;
}
