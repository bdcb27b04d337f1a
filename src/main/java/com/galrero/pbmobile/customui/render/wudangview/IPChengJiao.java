package com.galrero.pbmobile.customui.render.wudangview;

import com.galrero.pbmobile.customui.render.IPDetail;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.uimanager.data.PbCJListData;

import java.util.ArrayList;

/**
 * The deals (tick by tick) the five-level panel lists beside the prices.
 */
public interface IPChengJiao extends IPDetail {
    ArrayList<PbCJListData> getDeals();

    PbStockRecord getStockRecord();

    String getDescription();

    default PbCodeInfo getCodeInfo() {
        return null;
    }
}
