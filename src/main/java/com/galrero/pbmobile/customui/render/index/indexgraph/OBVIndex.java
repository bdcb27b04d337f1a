/*
 * Builds the on-balance volume line, a running total that adds a bar's volume when its close rises
 * and subtracts it when the close falls. An MA2 line over that total is added when a positive
 * period is set. Title and axis text formats the values as volumes, using the stock's market and
 * volume unit, rather than scaling them by a price rate.
 */
package com.galrero.pbmobile.customui.render.index.indexgraph;

import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.uimanager.data.tools.PbAnalyseFunc;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.List;

public class OBVIndex extends BaseIndexImpl {

    @Override
    String getIndexID() {
        return "OBV";
    }

    @Override
    public double[][] getIndexData(int defaultCount, ArrayList<PbKLineRecord> kRecords) {
        double[] bigVolume = new double[defaultCount];
        // Index 0 stays 0 as the starting total, and an unchanged close adds nothing. For example,
        // closes 10, 11, 11, 9 with volumes 500, 300 and 200 on the last three bars give totals 0,
        // 500, 500, 300.
        for (int i = 1; i < defaultCount; i++) {
            double diff = 0;
            if (kRecords.get(i).close > kRecords.get(i - 1).close) {
                diff = kRecords.get(i).volume;
            }
            if (kRecords.get(i).close < kRecords.get(i - 1).close) {
                diff = -kRecords.get(i).volume;
            }
            bigVolume[i] = bigVolume[i - 1] + diff;
        }

        int[] nParams = getUserParams();
        // A missing, empty or non-positive first parameter returns only the running total, without
        // an MA2 line.
        if (nParams == null || nParams.length <= 0 || nParams[0] <= 0) {
            return new double[][]{bigVolume};
        }
        int n = nParams[0];
        return new double[][]{bigVolume, PbAnalyseFunc.MA2(bigVolume, n)};
    }

    @Override
    public List<String> getTitles(double[][] values, int index, PbStockRecord stockRecord) {
        List<String> titles = new ArrayList<>();
        titles.add(this.index.IndexId);
        if (this.index.OutputId == null) {
            return titles;
        }
        List<String> outputIds = this.index.OutputId;
        // Only outputs that have both an id and a computed series are listed, and an index past
        // the end of a series is skipped, so the list can be shorter than OutputId. Values are
        // truncated to long before formatting, so fractions from MA2 are dropped.
        int outputCount = Math.min(outputIds.size(), values.length);
        for (int i = 0; i < outputCount; i++) {
            if (index < values[i].length) {
                String one = PbViewTools.getStringByVolume((long) values[i][index], stockRecord.MarketID,
                        stockRecord.VolUnit, 6, false, false);
                titles.add(outputIds.get(i) + ": " + one);
            }
        }
        return titles;
    }

    @Override
    public List<String> getFormatTitleStrings(double[][] values, int index, PbStockRecord stockRecord) {
        List<String> titles = new ArrayList<>();
        if (this.index.OutputId == null) {
            return titles;
        }
        List<String> outputIds = this.index.OutputId;
        int outputCount = Math.min(outputIds.size(), values.length);
        for (int i = 0; i < outputCount; i++) {
            if (index < values[i].length) {
                String one = PbViewTools.getStringByVolume((long) values[i][index], stockRecord.MarketID,
                        stockRecord.VolUnit, 6, false, false);
                titles.add(outputIds.get(i) + ": " + one);
            }
        }
        return titles;
    }

    @Override
    public String[] getYCoordinates(double highest, double lowest, PbStockRecord stockRecord) {
        // The labels are returned as top, then bottom, each truncated to long and formatted as a
        // volume.
        String max = PbViewTools.getStringByVolume((long) highest, stockRecord.MarketID, stockRecord.VolUnit, 6,
                false, false);
        String min = PbViewTools.getStringByVolume((long) lowest, stockRecord.MarketID, stockRecord.VolUnit, 6,
                false, false);
        return new String[]{max, min};
    }
}
