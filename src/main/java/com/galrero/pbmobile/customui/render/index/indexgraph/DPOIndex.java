/*
 * Computes the detrended price oscillator: each bar's close minus the 20-bar average of closes
 * taken from 11 bars earlier, multiplied by rate. The title and axis methods pass PriceRate times
 * rate, so the scaled values are formatted back as prices.
 */
package com.galrero.pbmobile.customui.render.index.indexgraph;

import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.uimanager.data.tools.PbAnalyseFunc;

import java.util.ArrayList;
import java.util.List;

public class DPOIndex extends BaseIndexImpl{
    /**
     * Extra decimal factor on top of the stock's price rate.
     */
    int rate = 10;
    @Override
    String getIndexID() {
        return "DPO";
    }

    /**
     * 区间震荡线：收盘价与向前偏移11周期的20日均线之差
     */
    @Override
    public double[][] getIndexData(int dataLen, ArrayList<PbKLineRecord> klineRecords) {
        setRate(rate);

        long[] close = IndexCaculator.getCloseArray(dataLen, klineRecords);
        double[] DPO_MA = PbAnalyseFunc.MA2(close, 20);
        // Shifting the average back 11 bars moves the 20-bar window, first full at bar 19, to bar
        // 30.
        DPO_MA = PbAnalyseFunc.REF(DPO_MA, 10 + 1);

        double[] DPO = new double[dataLen];
        // Bars before 30 stay 0 because their shifted average is not yet defined.
        for(int i = 30; i < dataLen; i++){
        	double kLine = klineRecords.get(i).close;
        	DPO[i] = rate * (kLine - DPO_MA[i]);
        }

        return new double[][]{
                DPO
        };
    }

    @Override
    public List<String> getTitles(double[][] data, int rightOffset, PbStockRecord stockRecord) {
        return super.getTitles(data, rightOffset, getDecimal(), stockRecord.PriceRate * rate);
    }

    @Override
    public List<String> getFormatTitleStrings(double[][] data, int rightOffset, PbStockRecord stockRecord) {
        return super.getFormatTitleStrings(data, rightOffset, getDecimal(), stockRecord.PriceRate * rate);
    }

    @Override
    public String[] getYCoordinates(double maxValue, double minValue, PbStockRecord stockRecord) {
        return super.getYCoordinates(maxValue, minValue, 0, stockRecord.PriceRate * rate);
    }
}
