/*
 * Builds the volume chart series from K-line bars and formats its labels. getIndexData copies each
 * bar's volume into the first row. Unless there are no user params or the index is overlaid, it
 * then adds one moving average of volume per user param, and getPeriodParams returns a matching
 * offset for each row. The title and axis methods share one market test that sets an isStockVol
 * flag before formatting values through PbViewTools.getStringByVolume, each value multiplied by
 * rate.
 */
package com.galrero.pbmobile.customui.render.index.indexgraph;

import android.util.Pair;

import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.uimanager.data.tools.PbAnalyseFunc;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.List;

public class VOLIndex extends BaseIndexImpl {
    /**
     * Passed to setRate and multiplied into every formatted value; at 1 the volumes are shown as
     * stored.
     */
    int rate = 1;

    @Override
    String getIndexID() {
        return "VOL";
    }

    @Override
    public double[][] getIndexData(int maxLine, ArrayList<PbKLineRecord> klineRecords) {
        setRate(rate);
        int[] params = getUserParams();
        int size = klineRecords.size();

        // Sized from the record list rather than maxLine, so row 0 can have a different length
        // from rows sized by maxLine.
        double[] vols = new double[size];
        for (int i = 0; i < size; i++) {
            PbKLineRecord item = klineRecords.get(i);
            {
                vols[i] = item.volume;
            }
        }

        // 输出参数
        if (params == null || isOverlay) {
            // With no params, or when overlaid, only the raw volume row is returned and no
            // averages are computed.
            double[][] idxdata = new double[1][];
            idxdata[0] = vols;
            return idxdata;
        }

        // The maxLine-length rows allocated here are all replaced: row 0 by the volumes and each
        // later row by the array MA2 returns.
        double[][] idxdata = new double[params.length + 1][maxLine];

        idxdata[0] = vols;

        // 均量
        for (int i = 0; i < params.length; i++) {
            // Row i+1 is the MA2 average of volume over params[i] bars; for example, params {5,
            // 10} give the rows volume, 5-bar average and 10-bar average.
            idxdata[i + 1] = PbAnalyseFunc.MA2(vols, params[i]);
        }

        return idxdata;
    }

    @Override
    public int[] getPeriodParams(int size) {
        int[] param = getUserParams();
        if (param == null) {
            return new int[0];
        }
        // Holds one entry per output row: 0 for the volume row, then each period minus one, so
        // params {5, 10} give {0, 4, 9}.
        int[] periodsArray = new int[param.length + 1];

        periodsArray[0] = 0;

        for (int i = 0; i < param.length; i++) {
            periodsArray[i + 1] = param[i] - 1;
        }
        return periodsArray;
    }

    @Override
    public List<String> getTitles(double[][] mIndexData, int pointx, PbStockRecord stockRecord) {
        List<String> titleList = new ArrayList<>();
        titleList.add(getTitleDigest());
        // 获取指标参数摘要
        titleList.add(getTitleDigestParams());

        if (index.OutputId == null) {
            return titleList;
        }
        List<String> outIds = index.OutputId;
        // Only rows that have both an output id and data get a label.
        int outsize = Math.min(outIds.size(), mIndexData.length);
        boolean isStockVol = true;
        // Any one of the listed market checks on HQRecord's MarketID with GroupFlag sets
        // isStockVol to false before it is passed to the volume formatter; a null record or
        // HQRecord leaves it true.
        if (outsize > 0 && stockRecord != null && stockRecord.HQRecord != null
                && (PbDataTools.isStockQH(stockRecord.HQRecord.MarketID, stockRecord.GroupFlag)
                || PbDataTools.isStockGZQiQuan(stockRecord.HQRecord.MarketID, stockRecord.GroupFlag)
                || PbDataTools.isStockQHQiQuan(stockRecord.HQRecord.MarketID, stockRecord.GroupFlag)
                || PbDataTools.isStockXH(stockRecord.HQRecord.MarketID, stockRecord.GroupFlag)
                || PbDataTools.isStockWP(stockRecord.HQRecord.MarketID, stockRecord.GroupFlag)
                || PbDataTools.isStockGJSXH(stockRecord.HQRecord.MarketID, stockRecord.GroupFlag)
                || PbDataTools.isStockSHGoldXH(stockRecord.HQRecord.MarketID, stockRecord.GroupFlag))) {
            isStockVol = false;
        }
        for (int i = 0; i < outsize; i++) {
            double[] idxData = mIndexData[i];
            // Rows no longer than pointx are skipped, so there can be fewer labels than outsize.
            if (pointx < idxData.length) {
                // The cast binds before the multiply, so a fractional average such as 1234.7
                // becomes 1234 before it is scaled by rate.
                long value = (long) idxData[pointx] * rate;
                titleList.add(outIds.get(i) + ": " + PbViewTools.getStringByVolume(value, stockRecord.MarketID, stockRecord.VolUnit, 6, false, isStockVol));
            }
        }
        return titleList;
    }

    @Override
    public List<String> getFormatTitleStrings(double[][] mIndexData, int pointx, PbStockRecord stockRecord) {
        List<String> titleList = new ArrayList<>();
        if (index.OutputId == null) {
            return titleList;
        }
        List<String> outIds = index.OutputId;
        int outsize = Math.min(outIds.size(), mIndexData.length);
        boolean isStockVol = true;
        if (outsize > 0 && stockRecord != null && stockRecord.HQRecord != null
                && (PbDataTools.isStockQH(stockRecord.HQRecord.MarketID, stockRecord.GroupFlag)
                || PbDataTools.isStockGZQiQuan(stockRecord.HQRecord.MarketID, stockRecord.GroupFlag)
                || PbDataTools.isStockQHQiQuan(stockRecord.HQRecord.MarketID, stockRecord.GroupFlag)
                || PbDataTools.isStockXH(stockRecord.HQRecord.MarketID, stockRecord.GroupFlag)
                || PbDataTools.isStockWP(stockRecord.HQRecord.MarketID, stockRecord.GroupFlag)
                || PbDataTools.isStockGJSXH(stockRecord.HQRecord.MarketID, stockRecord.GroupFlag)
                || PbDataTools.isStockSHGoldXH(stockRecord.HQRecord.MarketID, stockRecord.GroupFlag))) {
            isStockVol = false;
        }
        for (int i = 0; i < outsize; i++) {
            double[] idxData = mIndexData[i];
            if (pointx < idxData.length) {
                long value = (long) idxData[pointx] * rate;
                titleList.add(outIds.get(i) + ": " + PbViewTools.getStringByVolume(value, stockRecord.MarketID, stockRecord.VolUnit, 6, false, isStockVol));
            }
        }
        return titleList;
    }

    @Override
    public String[] getYCoordinates(double max, double syl, PbStockRecord stockRecord) {
        boolean isStockVol = true;
        if (stockRecord != null && stockRecord.HQRecord != null
                && (PbDataTools.isStockQH(stockRecord.HQRecord.MarketID, stockRecord.GroupFlag)
                || PbDataTools.isStockGZQiQuan(stockRecord.HQRecord.MarketID, stockRecord.GroupFlag)
                || PbDataTools.isStockQHQiQuan(stockRecord.HQRecord.MarketID, stockRecord.GroupFlag)
                || PbDataTools.isStockXH(stockRecord.HQRecord.MarketID, stockRecord.GroupFlag)
                || PbDataTools.isStockWP(stockRecord.HQRecord.MarketID, stockRecord.GroupFlag)
                || PbDataTools.isStockGJSXH(stockRecord.HQRecord.MarketID, stockRecord.GroupFlag)
                || PbDataTools.isStockSHGoldXH(stockRecord.HQRecord.MarketID, stockRecord.GroupFlag))) {
            isStockVol = false;
        }
        // The top label goes through the same volume formatter as the titles, while the bottom
        // label is a fixed "0".
        return new String[]{PbViewTools.getStringByVolume((long) max * rate, stockRecord.MarketID, stockRecord.VolUnit, 6, false, isStockVol), "0"};
    }

    @Override
    public Pair<Pair<Double, Double>, Double> getRangeValue() {
        // All three values are zero here, while WRIndex fills the same shape with scaled levels.
        return new Pair<>(new Pair<>(0.0, 0.0), 0.0);
    }
}
