package com.galrero.pbmobile.hq.qiquan;

import com.galrero.hqunit.data.PbStockRecord;

/**
 * Takes the option the user taps in a T view instead of opening its detail page.
 */
public interface OnTviewListener {
    void onItemClickListener(PbStockRecord record);
}
