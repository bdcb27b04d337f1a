package com.galrero.pbmobile.trade.tradedetailpages.interfaces;

/**
 * Listener PbTradeOrderConfig keeps for changes of the order page settings.
 */
public interface OnConfigChangedListener {
}
