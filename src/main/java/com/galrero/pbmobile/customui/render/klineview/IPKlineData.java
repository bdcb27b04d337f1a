package com.galrero.pbmobile.customui.render.klineview;

import com.galrero.pbmobile.customui.render.IPDetail;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.hqunit.data.PbStockRecord;

import java.util.ArrayList;

/**
 * Data source of a K-line chart: the records of one contract in one cycle. The view type tells
 * the chart which page kind (futures, options, stocks...) it is drawn for.
 */
public interface IPKlineData extends IPDetail {
    ArrayList<PbKLineRecord> getKLineRecords();

    PbStockRecord getStockRecord();

    int getCycle();

    int getViewType();

    String getDescription();

    default PbCodeInfo getCodeInfo() {
        return null;
    }
}
