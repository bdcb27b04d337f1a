/*
 * Builds waterfall lines. For each user parameter p, AVARAGE combines an EMA2 over p closes with
 * MA2 series over 2p and 4p closes, and trimData then cuts the start of the result at 4p - 1. Each
 * parameter gives one output line, in parameter order.
 */
package com.galrero.pbmobile.customui.render.index.indexgraph;

import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.uimanager.data.tools.PbAnalyseFunc;

import java.util.ArrayList;

/**
 * 瀑布线
 */

public class PBXIndex extends BaseIndexImpl {
    @Override
    String getIndexID() {
        return "PBX";
    }

    @Override
    public double[][] getIndexData(int defaultCount, ArrayList<PbKLineRecord> kRecords) {
        int[] params = getUserParams();
        if (params == null || params.length == 0) {
            return new double[0][0];
        }

        long[] closes = IndexCaculator.getCloseArray(defaultCount, kRecords);
        double[][] temps = new double[3][defaultCount];
        double[][] output = new double[params.length][];
        // temps is reused, but all three rows are reassigned before AVARAGE on every pass, so no
        // row carries over from the previous parameter. For example, p = 4 uses periods 4, 8 and
        // 16 and trims at 15.
        for (int i = 0; i < params.length; i++) {
            int param = params[i];
            temps[0] = PbAnalyseFunc.EMA2(closes, param);
            temps[1] = PbAnalyseFunc.MA2(closes, param * 2);
            temps[2] = PbAnalyseFunc.MA2(closes, param * 4);
            double[] pbx = PbAnalyseFunc.AVARAGE(temps, defaultCount);
            IndexCaculator.trimData(pbx, param * 4 - 1);
            output[i] = pbx;
        }

        return output;
    }

    @Override
    public int[] getPeriodParams(int num) {
        int[] params = getUserParams();
        int[] values = new int[num];

        if (params == null || params.length == 0) {
            return values;
        }

        for (int i = 0; i < num; i++) {
            if (i >= params.length) {
                break;
            }

            // This is the same 4p - 1 value that is passed to trimData. Entries beyond the
            // parameter count stay 0.
            values[i] = params[i] * 4 - 1;
        }

        return values;
    }
}
