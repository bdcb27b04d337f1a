/*
 * Makes PbRZRQTradeWTFragment available in this package under a new name, unchanged.
 */
package com.galrero.pbmobile.trade;

import com.galrero.pbmobile.trade.rzrq.PbRZRQTradeWTFragment;

public class PbZqRZRQTradeWTFragment extends PbRZRQTradeWTFragment {
}
