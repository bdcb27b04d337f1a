/*
 * Makes PbRZRQTradeCJFragment available in this package under a new name, unchanged.
 */
package com.galrero.pbmobile.trade;

import com.galrero.pbmobile.trade.rzrq.PbRZRQTradeCJFragment;

public class PbZqRZRQTradeCJFragment extends PbRZRQTradeCJFragment{
}
