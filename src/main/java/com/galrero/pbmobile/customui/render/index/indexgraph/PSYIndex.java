/*
 * Computes the psychological line: the share of rising closes among the last n bars, as a
 * percentage multiplied by rate. An MA2 line over it with period m is added. The same rate scales
 * the titles, the axis labels and the 80/20 range band, so they all stay in one unit. Two
 * parameters are required, or an empty result is returned.
 */
package com.galrero.pbmobile.customui.render.index.indexgraph;

import android.util.Pair;

import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.uimanager.data.tools.PbAnalyseFunc;

import java.util.ArrayList;
import java.util.List;

/**
 * 心理线指标
 */
public class PSYIndex extends BaseIndexImpl {
    int rate = 10000;

    @Override
    String getIndexID() {
        return "PSY";
    }

    @Override
    public double[][] getIndexData(int defaultCount, ArrayList<PbKLineRecord> kRecords) {
        this.setRate(rate);
        int[] params = getUserParams();
        if (params == null || params.length < 2)
            return new double[0][0];

        int n = params[0];//周期
        int m = params[1];
        double[] psy = new double[defaultCount];

        int flag;
        double ups;
        // Index 0 stays 0. The inner loop compares bars i down to i - n + 1 with their
        // predecessors and stops before index 0. The count is still divided by n, so early values
        // run low. For example, n = 12 with 7 rises gives 7 / 12 * 100 * 10000 ≈ 583333.
        for (int i = 1; i < defaultCount; i++) {
            ups = 0;
            for (int j = 0; j < n; j++) {
                if (j <= i - 1) {
                    flag = i - j;
                    if (kRecords.get(flag).close > kRecords.get(flag - 1).close)
                        ups++;
                } else {
                    break;
                }
            }
            psy[i] = ups * 1.0 / n * 100 * rate;
        }

        return new double[][]{psy, PbAnalyseFunc.MA2(psy, m)};
    }

    @Override
    public int[] getPeriodParams(int num) {
        int[] values = new int[num];
        int[] params = getUserParams();
        if (params == null || params.length < 1) {
            return values;
        }

        // The first entry is fixed at 1, the first index the loop fills. The second entry is the
        // raw m, and only when a second parameter exists.
        values[0] = 1;
        if (num >= 2 && params.length >= 2) {
            values[1] = params[1];
        }
        return values;
    }

    @Override
    public List<String> getTitles(double[][] values, int index, PbStockRecord stockRecord) {
        // Titles use rate alone rather than PriceRate, because the values are percentages, not
        // prices.
        return super.getTitles(values, index, getDecimal(), rate);
    }

    @Override
    public List<String> getFormatTitleStrings(double[][] values, int index, PbStockRecord stockRecord) {
        return getFormatTitleStrings(values, index, getDecimal(), rate);
    }

    @Override
    public String[] getYCoordinates(double highest, double lowest, PbStockRecord stockRecord) {
        return super.getYCoordinates(highest, lowest, 0, rate);
    }

    @Override
    public Pair<Pair<Double, Double>, Double> getRangeValue() {
        // The band sits at 80 and 20 percent in the scaled unit, which is 800000 and 200000 with
        // rate 10000.
        Double top = 80d * rate;
        Double bottom = 20d * rate;
        return new Pair<>(new Pair<>(top, bottom), 0d);
    }
}
