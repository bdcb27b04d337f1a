/*
 * Computes one RSI line per user period from closing prices, in fixed point scaled by rate
 * (10000). Each bar's close-to-close change is split into its positive part and its absolute size.
 * For each period both series are smoothed with PbAnalyseFunc.SMA, and their ratio times 100
 * becomes the line value. getPeriodParams, the title methods and getRangeValue describe the result
 * for drawing.
 */
package com.galrero.pbmobile.customui.render.index.indexgraph;

import android.util.Pair;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.uimanager.data.tools.PbAnalyseFunc;

import java.util.ArrayList;
import java.util.List;

public class RSIIndex extends BaseIndexImpl{
    private long rate = 10000;

    @Override
    String getIndexID() {
        return "RSI";
    }

    @Override
    public double[][] getIndexData(int arrayCount, ArrayList<PbKLineRecord> klineGraphList) {
        // Registers the 10000 scale with the base class before the data is built, so later title
        // and axis calls see the same scale.
        setRate(rate);
        int[] userParams = this.getUserParams();
        if (userParams == null || userParams.length < 1){
            return new double[0][];
        }
        double[][] rsi = new double[userParams.length][arrayCount];
        long[] valuePlusSum = new long[arrayCount];
        long[] valueAbsSum = new long[arrayCount];
        long[][] tempRSIValue = new long[2][arrayCount];
        // Bar 0 is its own previous close, so its change is zero; the list must hold at least one
        // bar.
        int lastClose = klineGraphList.get(0).close;
        for (int i = 0; i < arrayCount; i++) {
            int close = klineGraphList.get(i).close;
            // Example: a close going from 100 to 103 gives value 30000, so the positive part and
            // the absolute size are both 30000.
            long value = (close - lastClose) * rate;
            valuePlusSum[i] = Math.max(value, 0);
            valueAbsSum[i] = Math.abs(value);
            lastClose = close;
        }
        for (int i = 0; i < userParams.length; i++) {
            // SMA smooths the array in place, so each period starts from fresh copies of the
            // unsmoothed sums.
            System.arraycopy(valuePlusSum, 0, tempRSIValue[0], 0, arrayCount);
            System.arraycopy(valueAbsSum, 0, tempRSIValue[1], 0, arrayCount);
            PbAnalyseFunc.SMA(tempRSIValue[0], arrayCount, userParams[i], 1);
            PbAnalyseFunc.SMA(tempRSIValue[1], arrayCount, userParams[i], 1);
            rsi[i][0] = 0;
            for (int j = 1; j < arrayCount; j++) {
                if (tempRSIValue[1][j] > 0) {
                    // Adding half the divisor rounds to nearest: smoothed 6000 up over 10000 total
                    // gives (6000*100*10000+5000)/10000 = 600000, which is 60 on the 10000 scale.
                    rsi[i][j] = (int) ((tempRSIValue[0][j] * 100 * rate + tempRSIValue[1][j] / 2) / tempRSIValue[1][j]);
                } else {
                    // With no movement in the smoothed window the ratio is undefined, so the
                    // previous bar's value is carried forward.
                    rsi[i][j] = rsi[i][j - 1];
                }
            }
        }
        return rsi;
    }

    @Override
    public int[] getPeriodParams(int titemCount) {
        int[] periodParams = new int[titemCount];
        if (null != index && index.UserParams != null) {
            for (int i = 0 ; i < titemCount ; i++) {
                if(i < index.UserParams.size()) {
                    // Each slot takes the parsed user parameter, with negatives raised to 0; slots
                    // beyond the parameter list, or all slots when no index is set, stay 0.
                    periodParams[i] = Math.max(PbSTD.StringToInt(index.UserParams.get(i)), 0);
                }
                else {
                    periodParams[i] = 0 ;
                }
            }
        }
        return periodParams;
    }

    @Override
    public List<String> getTitles(double[][] data, int posIndex, PbStockRecord stockRecord) {
        return super.getTitles(data, posIndex, getDecimal(), 0);
    }

    @Override
    public List<String> getFormatTitleStrings(double[][] data, int posIndex, PbStockRecord stockRecord) {
        return getFormatTitleStrings(data, posIndex, getDecimal(), 0);
    }

    @Override
    public String[] getYCoordinates(double maxValue, double minValue, PbStockRecord stockRecord) {
        return super.getYCoordinates(maxValue, minValue, 0, 0);
    }

    @Override
    public Pair<Pair<Double, Double> , Double> getRangeValue() {
        // Both bounds and the last value use the same 10000 scale as the RSI data: 80 becomes
        // 800000, 20 becomes 200000 and 1 becomes 10000.
        Pair<Double , Double> rangepair = new Pair<Double, Double>((double) (80 * rate), (double) (20 * rate));
        Double blashvalue = (double) 1 * rate;
        return new Pair<>(rangepair, blashvalue);
    }
}
