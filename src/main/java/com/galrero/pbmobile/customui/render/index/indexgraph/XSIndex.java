/*
 * Builds four channel lines from moving averages of highs and lows over two periods, raising the
 * high averages and lowering the low averages by a percentage for each period. The rows come back
 * in the order upper1, upper2, lower1, lower2. getPeriodParams reads the two periods from the raw
 * user params and fills offsets in that same order.
 */
package com.galrero.pbmobile.customui.render.index.indexgraph;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.uimanager.data.tools.PbAnalyseFunc;

import java.util.ArrayList;

public class XSIndex extends BaseIndexImpl {
    //    KCGC1 := MA(H,KCD1)*(1+ZJB1/100.0);
    //    KCDP1 := MA(L,KCD1)*(1-ZJB1/100.0);
    //    KCGC2 := MA(H,KCD2)*(1+ZJB2/100.0);
    //    KCDP2 := MA(L,KCD2)*(1-ZJB2/100.0);
    @Override
    String getIndexID() {
        return "XS";
    }

    @Override
    public double[][] getIndexData(int maxLine, ArrayList<PbKLineRecord> klineRecords) {
        int[] paramValue = getUserParams();
        // The params are two periods followed by two percentages, and fewer than four give no rows
        // at all.
        if (paramValue.length < 4) {
            return new double[0][];
        }
        int KCD1 = paramValue[0];
        int KCD2 = paramValue[1];
        int ZJB1 = paramValue[2];
        int ZJB2 = paramValue[3];
        long[] highData = IndexCaculator.getHighArray(maxLine, klineRecords);
        long[] lowData = IndexCaculator.getLowArray(maxLine, klineRecords);
        double[] KCGC1 = PbAnalyseFunc.MA2(highData, KCD1);
        double[] KCGC2 = PbAnalyseFunc.MA2(highData, KCD2);
        double[] KCDP1 = PbAnalyseFunc.MA2(lowData, KCD1);
        double[] KCDP2 = PbAnalyseFunc.MA2(lowData, KCD2);
        // For example, ZJB1 of 3 multiplies the first high average by 1.03 and the first low
        // average by 0.97. The loop needs every MA2 array to hold at least maxLine values.
        for (int i = 0; i < maxLine; i++) {
            KCGC1[i] *= (1 + ZJB1 * 1.0 / 100);
            KCGC2[i] *= (1 + ZJB2 * 1.0 / 100);
            KCDP1[i] *= (1 - ZJB1 * 1.0 / 100);
            KCDP2[i] *= (1 - ZJB2 * 1.0 / 100);
        }
        return new double[][]{KCGC1, KCGC2, KCDP1, KCDP2};
    }

    @Override
    public int[] getPeriodParams(int size) {
        // Slots 0 and 2 get the first period minus one and slots 1 and 3 get the second, matching
        // the row order. With fewer than two params, or a size below 4, every slot stays 0.
        int[] paramsValue = new int[size];
        if (index != null && index.UserParams != null && index.UserParams.size() >= 2) {
            if (size >= 4) {
                paramsValue[0] = PbSTD.StringToInt(index.UserParams.get(0)) - 1;
                paramsValue[2] = PbSTD.StringToInt(index.UserParams.get(0)) - 1;
                paramsValue[1] = PbSTD.StringToInt(index.UserParams.get(1)) - 1;
                paramsValue[3] = PbSTD.StringToInt(index.UserParams.get(1)) - 1;
            }
        }
        return paramsValue;
    }
}
