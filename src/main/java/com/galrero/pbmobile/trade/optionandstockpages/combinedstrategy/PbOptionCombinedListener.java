/*
 * Single-method callback through which an implementer is asked to close its view.
 */
package com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy;

public interface PbOptionCombinedListener {
    void closeView();
}
