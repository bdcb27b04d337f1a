/*
 * Computes the VR volume ratio: at each bar, the volume of up bars in the last N bars divided by
 * the volume of down or flat bars, times 100, and stored multiplied by rate. It returns one row,
 * reports N through getPeriodParams and hands label formatting to the base class with the same
 * rate.
 */
package com.galrero.pbmobile.customui.render.index.indexgraph;

import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.hqunit.data.PbStockRecord;

import java.util.ArrayList;
import java.util.List;

public class VRIndex extends BaseIndexImpl {
    // VR = N日内上涨成交量 / N日内下跌及持平成交量 * 100
    int rate = 10000;

    @Override
    String getIndexID() {
        return "VR";
    }

    @Override
    public double[][] getIndexData(int maxLine, ArrayList<PbKLineRecord> klineRecords) {
        setRate(rate);
        int[] params = getUserParams();
        if (params == null || params.length < 1) {
            return new double[0][];
        }
        double[] VRData = new double[maxLine];
        int days = params[0];// N日
        // Starting at N keeps index - 1 at 1 or more as the inner loop walks back N bars from
        // currentPosition, and earlier positions stay 0. klineRecords must hold at least maxLine
        // entries.
        for (int currentPosition = days; currentPosition < maxLine; currentPosition++) {
            double sumUp = 0;
            double sumDown = 0;
            for (int i = 0, index = currentPosition; i < days; i++, index--) {
                int prevClose = klineRecords.get(index - 1).close;
                int close = klineRecords.get(index).close;
                double vol = klineRecords.get(index).volume;
                if (close > prevClose) {
                    sumUp += vol;
                } else {
                    sumDown += vol;
                }
            }
            // With no down or flat volume the value stays 0. For example, up volume 300 and down
            // volume 200 give 150, stored as 1500000.
            if (sumDown != 0) {
                VRData[currentPosition] = sumUp / sumDown * 100.0 * rate;
            }
        }
        return new double[][]{VRData};
    }

    @Override
    public int[] getPeriodParams(int size) {
        int[] periods = getUserParams();
        int[] periodsArray = new int[size];
        if (periods != null && periods.length >= 1) {
            // N itself is stored here, not N - 1 as in VOLIndex and XSIndex, and every other slot
            // stays 0.
            periodsArray[0] = periods[0]; // N日
        }
        return periodsArray;
    }

    @Override
    public List<String> getTitles(double[][] mIndexData, int pointx, PbStockRecord stockRecord) {
        return super.getTitles(mIndexData, pointx, getDecimal(), rate);
    }

    @Override
    public List<String> getFormatTitleStrings(double[][] mIndexData, int pointx, PbStockRecord stockRecord) {
        return getFormatTitleStrings(mIndexData, pointx, getDecimal(), rate);
    }


    @Override
    public String[] getYCoordinates(double max, double axisSplitNum, PbStockRecord stockRecord) {
        return super.getYCoordinates(max, axisSplitNum, 0, rate);
    }

}
