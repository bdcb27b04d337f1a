/*
 * Computes the oscillator. The first line is each close minus its n-period MA2 value, times 100.
 * The second line is an EMA2 over the first with period m. Both parameters are required, or an
 * empty result is returned. getPeriodParams reports the index where the first line starts.
 */
package com.galrero.pbmobile.customui.render.index.indexgraph;

import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.uimanager.data.tools.PbAnalyseFunc;

import java.util.ArrayList;
import java.util.List;

/**
 * 震荡量指标
 */
public class OSCIndex extends BaseIndexImpl {
    int rate = 10;//显示乘的倍数

    @Override
    String getIndexID() {
        return "OSC";
    }

    @Override
    public double[][] getIndexData(int defaultCount, ArrayList<PbKLineRecord> kRecords) {
        this.setRate(rate);
        int[] params = getUserParams();
        if (params == null || params.length < 2)
            return new double[0][0];

        int n = params[0];
        int m = params[1];
        double[] osc = new double[defaultCount];

        long[] closes = IndexCaculator.getCloseArray(defaultCount, kRecords);
        double[] ma = PbAnalyseFunc.MA2(closes, n);
        // Entries below n - 1 stay 0. For example, a close of 3550 against an MA2 value of 3500
        // gives (3550 - 3500) * 100 = 5000.
        for (int i = n - 1; i < defaultCount; i++) {
            osc[i] = (closes[i] - ma[i]) * 100;
        }

        return new double[][]{osc, PbAnalyseFunc.EMA2(osc, m)};
    }

    @Override
    public int[] getPeriodParams(int num) {
        int[] params = getUserParams();
        int[] values = new int[num];

        if (params == null || params.length < 1) {
            return values;
        }

        // n - 1 is the first index the oscillator loop fills; the second entry is the raw n.
        values[0] = params[0] - 1;
        if (num >= 2) {
            values[1] = params[0];
        }

        return values;
    }

    @Override
    public List<String> getTitles(double[][] values, int index, PbStockRecord stockRecord) {
        return super.getTitles(values, index, getDecimal(), stockRecord.PriceRate);
    }

    @Override
    public List<String> getFormatTitleStrings(double[][] values, int index, PbStockRecord stockRecord) {
        return getFormatTitleStrings(values, index, getDecimal(), stockRecord.PriceRate);
    }

    @Override
    public String[] getYCoordinates(double highest, double lowest, PbStockRecord stockRecord) {
        return super.getYCoordinates(highest, lowest, 0, stockRecord.PriceRate);
    }

}
