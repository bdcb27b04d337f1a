/*
 * Makes PbRZRQTradeCCFragment available in this package under a new name, unchanged.
 */
package com.galrero.pbmobile.trade;

import com.galrero.pbmobile.trade.rzrq.PbRZRQTradeCCFragment;

public class PbZqRZRQTradeCCFragment extends PbRZRQTradeCCFragment{
}
