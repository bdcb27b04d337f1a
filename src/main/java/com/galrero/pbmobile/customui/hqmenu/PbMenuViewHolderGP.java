package com.galrero.pbmobile.customui.hqmenu;

import android.app.Activity;
import android.content.Context;

import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.settings.PbQhCycleSettingActivity;
import com.galrero.uimanager.data.tools.PbDataTools;

/**
 * Detail-page menu of a stock or an index: the stock menu layout, and the stock ("GP") or index
 * ("ZS") cycle setting screen.
 */
public class PbMenuViewHolderGP extends PbDefaultMenuViewHolder {

    public PbMenuViewHolderGP(Context context, PbStockRecord stockRecord) {
        super(context, stockRecord);
    }

    @Override
    protected int getMenuInflaterId() {
        return R.layout.pb_detail_drawer_menu_gp;
    }

    protected String getCycleSettingType() {
        if (mStockRecord != null && PbDataTools.isStockIndex(mStockRecord.MarketID, mStockRecord.GroupFlag)) {
            return "ZS";
        }
        return "GP";
    }

    @Override
    protected void commonCycleSettingClick() {
        super.commonCycleSettingClick();
        PbQhCycleSettingActivity.startActForResult((Activity) mContext, getCycleSettingType(), 1221);
    }
}
