package com.galrero.pbmobile.customui.hqmenu;

import android.app.Activity;
import android.content.Context;

import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.settings.PbQhCycleSettingActivity;

/**
 * Detail-page menu of a futures contract; its cycle setting screen is the futures one ("QH").
 */
public class PbMenuViewHolderQH extends PbDefaultMenuViewHolder {

    public PbMenuViewHolderQH(Context context, PbStockRecord stockRecord) {
        super(context, stockRecord);
    }

    protected String getCycleSettingType() {
        return "QH";
    }

    @Override
    protected void commonCycleSettingClick() {
        super.commonCycleSettingClick();
        PbQhCycleSettingActivity.startActForResult((Activity) mContext, getCycleSettingType(), 1221);
    }
}
