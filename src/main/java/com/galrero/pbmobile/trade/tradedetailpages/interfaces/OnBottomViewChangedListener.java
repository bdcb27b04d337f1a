package com.galrero.pbmobile.trade.tradedetailpages.interfaces;

/**
 * Told which tab of the order page's bottom area was checked.
 */
public interface OnBottomViewChangedListener {
    void onRadioChecked(int pos);
}
