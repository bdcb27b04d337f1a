package com.galrero.pbmobile.customui.quick;

import android.content.DialogInterface;

import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;

/**
 * What the quick-trade panel needs from its page.
 */
public interface IPQuickTradeData {
    PbStockRecord getStockRecord();

    PbCodeInfo getCodeInfoForTrade();

    int getPageId();

    DialogInterface.OnDismissListener getDismissListener();
}
