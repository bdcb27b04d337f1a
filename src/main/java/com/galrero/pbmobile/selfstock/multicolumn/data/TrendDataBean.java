package com.galrero.pbmobile.selfstock.multicolumn.data;

import com.galrero.hqunit.data.PbTrendRecord;

import java.util.ArrayList;

/**
 * The trend records of one contract of the multi-column list; refresh asks for them again.
 */
public class TrendDataBean {
    public ArrayList<PbTrendRecord> trend = new ArrayList<>();
    public boolean refresh = true;

    public void clearData() {
        trend.clear();
    }
}
