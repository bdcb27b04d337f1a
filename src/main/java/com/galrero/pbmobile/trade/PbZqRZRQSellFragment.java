/*
 * Makes PbRZRQTradeSellFragment available in this package under a new name, unchanged.
 */
package com.galrero.pbmobile.trade;

import com.galrero.pbmobile.trade.rzrq.PbRZRQTradeSellFragment;

public class PbZqRZRQSellFragment extends PbRZRQTradeSellFragment {
}
