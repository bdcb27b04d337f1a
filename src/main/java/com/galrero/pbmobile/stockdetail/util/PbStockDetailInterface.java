package com.galrero.pbmobile.stockdetail.util;

import com.galrero.hqunit.data.PbStockRecord;

/**
 * A trade panel of the detail page that follows the page's contract, its quotes and the
 * account's positions.
 */
public interface PbStockDetailInterface {
    void onStockChange();

    void onHQPush(PbStockRecord stockRecord);

    void onChiCangUpdate(PbStockRecord stockRecord);
}
