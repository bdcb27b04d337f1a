package com.galrero.pbmobile.customui.quick;

import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;

/**
 * What the line-trade window needs from its page.
 */
public interface IPLineTradeData {
    PbStockRecord getStockRecord();

    PbCodeInfo getCodeInfoForTrade();

    int getPageId();

    void onDataChange();

    void onQueryLineTradeOver();

    void showTradeLineWindow(boolean show);
}
