/*
 * Makes PbRZRQTradeBuyFragment available in this package under a new name, unchanged.
 */
package com.galrero.pbmobile.trade;

import com.galrero.pbmobile.trade.rzrq.PbRZRQTradeBuyFragment;

public class PbZqRZRQBuyFragment extends PbRZRQTradeBuyFragment {
}
