/*
 * Computes an 8-period RSI-style oscillator from closing prices and returns it in row 0, with
 * three constant guide rows and two rows that keep the value only at extremes.
 */
package com.galrero.pbmobile.customui.render.index.indexgraph;

import android.util.Pair;

import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.uimanager.data.tools.PbAnalyseFunc;

import java.util.ArrayList;
import java.util.List;

public class QingXuDingDiIndex extends BaseIndexImpl {

    @Override
    String getIndexID() {
        return "QingXuDingDi";
    }

    @Override
    public double[][] getIndexData(int klineDataSize, ArrayList<PbKLineRecord> pbKLineRecords) {
        double[][] indexData = new double[6][];
        long[] closeArray = IndexCaculator.getCloseArray(klineDataSize, pbKLineRecords);
        double[] refClose = PbAnalyseFunc.REF(closeArray, 1);

        double[] rsi = new double[klineDataSize];
        double[] rsi1 = new double[klineDataSize];
        double[] v8 = new double[klineDataSize];
        // Each bar's change from the previous close is split into its upward part and its absolute
        // size; both are smoothed with SMA2 over 8 bars with weight 1 before the ratio is taken.
        for (int i = 0; i < klineDataSize; i++){
            double detaClose = closeArray[i] - refClose[i];
            rsi1[i] = detaClose >= 0 ? detaClose : 0;
            v8[i] = detaClose >= 0 ? detaClose : -detaClose;
        }
        rsi1 = PbAnalyseFunc.SMA2(rsi1, 8, 1);
        v8 = PbAnalyseFunc.SMA2(v8, 8, 1);
        double[] TOP = new double[klineDataSize];
        double[] BOT = new double[klineDataSize];
        for (int i = 0; i < klineDataSize; i++){
            // A zero absolute average gives 0 instead of dividing; e.g. smoothed values 3 and 4
            // give 75, which is neither above 84.10 nor below 24.10, so TOP and BOT are 0 at that
            // bar.
            rsi[i] = v8[i] != 0 ? rsi1[i] / v8[i] * 100 : 0;
            TOP[i] = rsi[i] > 84.10 ? rsi[i] : 0;
            BOT[i] = rsi[i] < 24.10 ? rsi[i] : 0;
        }
        indexData[0] = rsi;
        indexData[1] = new double[klineDataSize];
        indexData[2] = new double[klineDataSize];
        indexData[3] = new double[klineDataSize];
        // Rows 1 to 3 are flat lines at 20, 50 and 80 across every bar.
        for (int i = 0; i < klineDataSize; i++){
            indexData[1][i] = 20.00;
            indexData[2][i] = 50.00;
            indexData[3][i] = 80.00;
        }
        indexData[4] = TOP;
        indexData[5] = BOT;

        return indexData;
    }

    @Override
    public Pair<Pair<Double, Double>, Double> getRangeValue() {
        return new Pair<>(new Pair<>(100.0, 0.0), 80.0);
    }
    @Override
    public List<String> getFormatTitleStrings(double[][] indexData, int index, PbStockRecord record) {
        int decimal = getDecimal();
        int rate = (int)getRate();
        return getFormatTitleStrings(indexData, index, decimal, rate);
    }

    @Override
    public String[] getYCoordinates(double max, double min, PbStockRecord stockRecord) {
        int bushu = 0;
        int rate = (int)getRate();
        // Labels use 0 decimals and rate 1, since the values here are not multiplied by any scale.
        return super.getYCoordinates(max, min, bushu, rate);
    }
    @Override
    public long getRate() {
        return 1;
    }
}
