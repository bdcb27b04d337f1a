package com.galrero.pbmobile.customui.hqmenu;

import android.content.Context;

import com.galrero.hqunit.data.PbStockRecord;

/**
 * Detail-page menu of a futures option; its cycle setting screen is the options one ("QQ").
 */
public class PbMenuViewHolderQHQQ extends PbMenuViewHolderQH {

    public PbMenuViewHolderQHQQ(Context context, PbStockRecord stockRecord) {
        super(context, stockRecord);
    }

    @Override
    protected String getCycleSettingType() {
        return "QQ";
    }
}
