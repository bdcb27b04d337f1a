package com.galrero.uimanager.data.tools;

/**
 * The order-source tag sent with an order (field 164): where it was placed (1 quick trade, 2 the
 * order page, 3 a reverse order, 5 a price change) and the price mode used.
 */
public class PbTradeConstants {
    public static String FormatXDYY(String source, int priceMode) {
        return source + "|" + priceMode;
    }
}
