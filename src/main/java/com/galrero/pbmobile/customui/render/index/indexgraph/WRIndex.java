/*
 * Computes Williams %R lines, one per output id, each using the user param at the same position as
 * its look-back period. At each bar, the close's distance below the period's highest high is
 * divided by the high-low range, scaled to the range -100 to 0 and multiplied by rate.
 * getRangeValue returns reference levels in the same scaled units.
 */
package com.galrero.pbmobile.customui.render.index.indexgraph;

import android.util.Pair;

import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.uimanager.data.tools.PbAnalyseFunc;

import java.util.ArrayList;
import java.util.List;

public class WRIndex extends BaseIndexImpl {
    // WR  ――相对位置=（最高价-收盘价）÷（最高价-最低价）×-100
    private long rate = 10000;

    @Override
    String getIndexID() {
        return "WR";
    }

    @Override
    public double[][] getIndexData(int maxLine, ArrayList<PbKLineRecord> klineRecords) {
        setRate(rate);
        String[] outPutIds = getOutPutIds();
        int[] params = getUserParams();
        if (params == null || params.length < 1) {
            return new double[0][];
        }

        // The number of rows comes from the output ids, so params needs at least that many
        // entries.
        int size = outPutIds.length;
        int[] param = new int[size];
        for (int i = 0; i < size; i++) {
            param[i] = params[i];
        }

        double[][] returnData = new double[size][maxLine];
        long[] highData = IndexCaculator.getHighArray(maxLine, klineRecords);
        long[] lowData = IndexCaculator.getLowArray(maxLine, klineRecords);
        long[] closeData = IndexCaculator.getCloseArray(maxLine, klineRecords);

        for (int index = 0; index < param.length; index++) {
            int periodNDay = param[index];
            double[] HHV = PbAnalyseFunc.HHV2(highData, periodNDay);
            double[] LLV = PbAnalyseFunc.LLV2(lowData, periodNDay);
            // Bars before the period, and bars whose high-low range is zero, stay 0.
            for (int j = periodNDay; j < maxLine; j++) {
                double m1 = HHV[j] - LLV[j];
                if (m1 != 0) {
                    // For example, highest high 120, lowest low 100 and close 115 give -100 * 5 /
                    // 20 = -25, stored as -250000.
                    returnData[index][j] = rate * -100 * (HHV[j] - closeData[j]) / (HHV[j] - LLV[j]);
                }
            }
        }
        return returnData;
    }

    @Override
    public List<String> getTitles(double[][] mIndexData, int pointx, PbStockRecord stockRecord) {
        return super.getTitles(mIndexData, pointx, getDecimal(), 0);
    }

    @Override
    public List<String> getFormatTitleStrings(double[][] mIndexData, int pointx, PbStockRecord stockRecord) {
        return getFormatTitleStrings(mIndexData, pointx, getDecimal(), 0);
    }

    @Override
    public String[] getYCoordinates(double max, double axisSplitNum, PbStockRecord stockRecord) {
        return super.getYCoordinates(max, axisSplitNum, 0, 0);
    }

    @Override
    public Pair<Pair<Double, Double>, Double> getRangeValue() {
        // The levels -20 and -80 and the value 10 are each multiplied by rate so they match the
        // scale of the stored data.
        return new Pair<>(new Pair<>(-20.0 * rate, -80.0 * rate), 10.0 * rate);
    }
}
