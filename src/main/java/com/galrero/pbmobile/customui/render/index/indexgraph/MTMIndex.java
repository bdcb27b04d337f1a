/*
 * Computes the momentum indicator. The first output line is each bar's close minus the close n
 * bars earlier, multiplied by rate. Each further user parameter adds an MA2 series over that line.
 * The title and axis methods pass PriceRate times the same rate, so the displayed values share one
 * scale with the data.
 */
package com.galrero.pbmobile.customui.render.index.indexgraph;

import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.uimanager.data.tools.PbAnalyseFunc;

import java.util.ArrayList;
import java.util.List;

/**
 * 动力指标
 */
public class MTMIndex extends BaseIndexImpl {
    int rate = 10;

    @Override
    String getIndexID() {
        return "MTM";
    }

    @Override
    public double[][] getIndexData(int defaultCount, ArrayList<PbKLineRecord> kRecords) {
        int[] params = getUserParams();
        // Registers the scale before any data is built; the title and axis methods below use
        // PriceRate times this same rate.
        this.setRate(rate);
        if (params != null && params.length >= 1) {
            int n = params[0];
            double[][] out = new double[params.length][];
            long[] values = new long[defaultCount];
            // Entries below n stay 0 because no earlier close exists. For example, n = 12 with a
            // close of 3550 against 3500 twelve bars back gives (3550 - 3500) * 10 = 500. The loop
            // reads kRecords up to defaultCount - 1, so the list must hold at least defaultCount
            // records.
            for (int i = n; i < defaultCount; i++) {
                values[i] = (kRecords.get(i).close - kRecords.get(i - n).close) * rate;
            }

            out[0] = IndexCaculator.changeLongToDouble(values);

            for (int i = 1; i < out.length; i++) {
                out[i] = PbAnalyseFunc.MA2(values, params[i]);
            }

            return out;
        }
        return new double[0][0];
    }

    @Override
    public int[] getPeriodParams(int num) {
        int[] values = new int[num];
        int[] params = getUserParams();
        if (params == null || params.length < 1) {
            return values;
        }

        values[0] = params[0];
        if (num >= 2) {
            // values[0] is the first index the momentum loop fills. The second entry adds the
            // first MA2 period minus one, so periods 12 and 6 give 17.
            values[1] = params[0] + params[1] - 1;
        }
        return values;
    }

    @Override
    public List<String> getTitles(double[][] values, int index, PbStockRecord stockRecord) {
        return super.getTitles(values, index, getDecimal(), stockRecord.PriceRate * rate);
    }

    @Override
    public List<String> getFormatTitleStrings(double[][] values, int index, PbStockRecord stockRecord) {
        return getFormatTitleStrings(values, index, getDecimal(), stockRecord.PriceRate * rate);
    }

    @Override
    public String[] getYCoordinates(double highest, double lowest, PbStockRecord stockRecord) {
        return super.getYCoordinates(highest, lowest, 0, stockRecord.PriceRate * rate);
    }
}
