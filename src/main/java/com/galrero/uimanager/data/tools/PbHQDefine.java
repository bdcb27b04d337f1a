package com.galrero.uimanager.data.tools;

/**
 * Kinds of contract: a normal one, an arbitrage (spread) combination, a trade-at-settlement one;
 * getValue is the code web pages receive.
 */
public class PbHQDefine {
    public enum STOCK_ATTR {
        STOCK_NORMAL("0"),
        STOCK_TL("1"),
        STOCK_TAS("2");

        private final String value;

        STOCK_ATTR(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
