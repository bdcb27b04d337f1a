/*
 * Draws open interest: the single output line is the ccl field of each K-line record, and a new
 * VOLIndex supplies a volume overlay. Period parameters are built as offsets from the user
 * parameters. Titles put the digest lines before the formatted values. Value text is formatted as
 * volume, with a flag chosen by the stock's market type. Axis labels are plain truncated numbers,
 * and no range pair is returned.
 */
package com.galrero.pbmobile.customui.render.index.indexgraph;

import android.util.Pair;

import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 持仓量指标
 */
public class OIIndex extends BaseIndexImpl {
    /**
     * At 1, the multiplication in getFormatTitleStrings leaves the values unchanged.
     */
    int rate = 1;//显示乘的倍数

    @Override
    String getIndexID() {
        return "OI";
    }

    @Override
    public double[][] getIndexData(int defaultCount, ArrayList<PbKLineRecord> kRecords) {
        this.setRate(rate);

        // The array is sized by kRecords.size(), not defaultCount, so the output covers every
        // record passed in.
        double[] ccls = new double[kRecords.size()];
        for (int i = 0; i < kRecords.size(); i++) {
            ccls[i] = kRecords.get(i).ccl;
        }
        int[] nParams = getUserParams();
        if (nParams == null) {
            return new double[][]{ccls};
        }

        // The defaultCount-long row is replaced by ccls at once, so this branch returns the same
        // single series as the null case.
        double[][] values = new double[1][defaultCount];
        values[0] = ccls;
        return values;
    }

    @Override
    public int[] getPeriodParams(int num) {
        // num is not used; the result has one more entry than the user parameters. For example,
        // parameters 5 and 10 give {0, 4, 9}. With no parameters, an empty array is returned.
        int[] nParams = getUserParams();

        if (nParams == null) {
            return new int[0];
        }
        int[] values = new int[nParams.length + 1];

        values[0] = 0;

        for (int i = 0; i < nParams.length; i++) {
            values[i + 1] = nParams[i] - 1;
        }

        return values;
    }

    @Override
    public ArrayList<IndexDrawInterface> getOverlayIndex() {
        ArrayList<IndexDrawInterface> overlayIndexes = new ArrayList<>();
        // A fresh VOLIndex flagged as an overlay is built on each call, so no instance is shared
        // between callers.
        VOLIndex overlayIndex = new VOLIndex();
        overlayIndex.isOverlay = true;
        overlayIndexes.add(overlayIndex);
        return overlayIndexes;
    }

    @Override
    public List<String> getTitles(double[][] values, int index, PbStockRecord stockRecord) {
        ArrayList<String> titles = new ArrayList<String>();
        // The title order is the digest, then the digest parameters, then one formatted value per
        // output.
        titles.add(getTitleDigest());
        titles.add(getTitleDigestParams());
        titles.addAll(getFormatTitleStrings(values, index, stockRecord));
        return titles;
    }

    @Override
    public List<String> getFormatTitleStrings(double[][] values, int index, PbStockRecord stockRecord) {
        ArrayList<String> titles = new ArrayList<String>();
        if (this.index.OutputId == null) {
            return titles;
        }
        List<String> outputIds = this.index.OutputId;
        int outputCount = Math.min(outputIds.size(), values.length);
        boolean shouldUpdate = true;
        // shouldUpdate becomes false for any of the listed market and group checks. It stays true
        // when there is nothing to show or when the record or its HQRecord is null. It is passed
        // as the last argument of getStringByVolume.
        if (outputCount > 0 && stockRecord != null && stockRecord.HQRecord != null) {
            if (PbDataTools.isStockQH(stockRecord.HQRecord.MarketID, stockRecord.GroupFlag) ||
                    PbDataTools.isStockGZQiQuan(stockRecord.HQRecord.MarketID, stockRecord.GroupFlag) ||
                    PbDataTools.isStockQHQiQuan(stockRecord.HQRecord.MarketID, stockRecord.GroupFlag) ||
                    PbDataTools.isStockXH(stockRecord.HQRecord.MarketID, stockRecord.GroupFlag) ||
                    PbDataTools.isStockWP(stockRecord.HQRecord.MarketID, stockRecord.GroupFlag) ||
                    PbDataTools.isStockGJSXH(stockRecord.HQRecord.MarketID, stockRecord.GroupFlag) ||
                    PbDataTools.isStockSHGoldXH(stockRecord.HQRecord.MarketID, stockRecord.GroupFlag) ||
                    PbDataTools.isStockQiQuan(stockRecord.HQRecord.MarketID)
                    ) {
                shouldUpdate = false;
            }
        }
        for (int i = 0; i < outputCount; i++) {
            if (index < values[i].length) {
                long l = (long) values[i][index];
                l = l * rate;
                // For markets that isStockZQ accepts, the volume unit is forced to 1 instead of
                // the record's VolUnit.
                if (PbDataTools.isStockZQ(stockRecord.MarketID)) {
                    titles.add(outputIds.get(i) + ": " + PbViewTools.getStringByVolume(l, stockRecord.MarketID, 1,
                            6, false, shouldUpdate));
                } else {
                    titles.add(outputIds.get(i) + ": " + PbViewTools.getStringByVolume(l, stockRecord.MarketID, stockRecord.VolUnit,
                            6, false, shouldUpdate));
                }
            }
        }
        return titles;
    }

    @Override
    public String[] getYCoordinates(double highest, double lowest, PbStockRecord stockRecord) {
        // The labels are plain truncated numbers, with no volume unit or rate applied, returned
        // top first.
        String max = String.valueOf((long) highest);
        String min = String.valueOf((long) lowest);
        return new String[]{max, min};
    }

    /**
     * Returns null rather than a top and bottom pair, unlike PSYIndex, which supplies 80 and 20.
     */
    @Override
    public Pair<Pair<Double, Double>, Double> getRangeValue() {
        return null;
    }
}
