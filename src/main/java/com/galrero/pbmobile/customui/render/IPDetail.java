package com.galrero.pbmobile.customui.render;

import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;

/**
 * The contract a detail page shows, for helpers that query its orders and lines.
 */
public interface IPDetail {
    PbCodeInfo getCodeInfo();

    PbStockRecord getStockRecord();

    String getDescription();
}
