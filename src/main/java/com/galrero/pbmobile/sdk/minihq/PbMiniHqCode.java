package com.galrero.pbmobile.sdk.minihq;

/**
 * Quote market and code found for a trade market and code.
 */
public class PbMiniHqCode {
    public String pbMarket;
    public String pbCode;
}
