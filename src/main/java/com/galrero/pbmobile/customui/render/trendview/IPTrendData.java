package com.galrero.pbmobile.customui.render.trendview;

import android.app.Activity;

import com.galrero.pbmobile.customui.render.IPDetail;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.hqunit.data.PbTrendRecord;

import java.util.ArrayList;

/**
 * Data source of a trend (time-sharing) chart: today's records, and the records of earlier days
 * when isDrawDays is true.
 */
public interface IPTrendData extends IPDetail {
    Activity getActivityContext();

    PbStockRecord getStockRecord();

    ArrayList<PbTrendRecord> getTrendData();

    ArrayList<ArrayList<PbTrendRecord>> getMultiTrendData();

    boolean isDrawDays();

    String getDescription();

    default PbCodeInfo getCodeInfo() {
        return null;
    }

    default int getNightMode() {
        return 0;
    }
}
