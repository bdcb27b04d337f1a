package com.galrero.pbmobile.trade.tradedetailpages.interfaces;

/**
 * Told the list position of each position row whose price a quote push has updated.
 */
public interface OnDataPushProcessedListener {
    void onDataPushProcessed(int progress);
}
