package com.galrero.hqunit.data;

/**
 * An option underlying: its market and code, its name, and the market of its options.
 */
public class PbOptionBDGroupRecord {
    public short marketId;
    public String code = "";
    public String optionBDName = "";
    public short optionmarketId;
}
