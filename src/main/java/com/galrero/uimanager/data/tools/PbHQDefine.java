package com.galrero.uimanager.data.tools;

/**
 * Kinds of contract: a normal one, an arbitrage (spread) combination, a trade-at-settlement one.
 */
public class PbHQDefine {
    public enum STOCK_ATTR {
        STOCK_NORMAL,
        STOCK_TL,
        STOCK_TAS
    }
}
