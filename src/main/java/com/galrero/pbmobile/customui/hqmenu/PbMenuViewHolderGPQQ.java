package com.galrero.pbmobile.customui.hqmenu;

import android.content.Context;

import com.galrero.hqunit.data.PbStockRecord;

/**
 * Detail-page menu of a stock option; its cycle setting screen is the stock options one ("GPQQ").
 */
public class PbMenuViewHolderGPQQ extends PbMenuViewHolderGP {

    public PbMenuViewHolderGPQQ(Context context, PbStockRecord stockRecord) {
        super(context, stockRecord);
    }

    @Override
    protected String getCycleSettingType() {
        return "GPQQ";
    }
}
