/*
 * Builds a Donchian channel from the bars: the highest high over N2 bars, the lowest low over N1
 * bars, and their mean as the middle line. getIndexData returns the lines as upper, middle and
 * lower, and getPeriodParams gives the first full bar for each in that same order. The lines are
 * returned in raw price units, with no rate multiplier.
 */
package com.galrero.pbmobile.customui.render.index.indexgraph;

import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.uimanager.data.tools.PbAnalyseFunc;

import java.util.ArrayList;

public class DonChianIndex extends BaseIndexImpl{
    @Override
    String getIndexID() {
        return "DonChian";
    }

    /**
     * 唐奇安通道：上轨为N2周期最高价，下轨为N1周期最低价，中轨为两者均值
     */
    @Override
    public double[][] getIndexData(int dataLen, ArrayList<PbKLineRecord> klineRecords) {
        int[] params = getUserParams();
        // Both periods are required; otherwise an empty array is returned.
        if(null != params && params.length >= 2){
            int N1 = params[0];
            int N2 = params[1];
            double[][] ret = new double[3][dataLen];
            long[] low = IndexCaculator.getLowArray(dataLen, klineRecords);
            long[] high = IndexCaculator.getHighArray(dataLen, klineRecords);
            double[] LLV = PbAnalyseFunc.LLV2(low, N1);
            double[] HHV = PbAnalyseFunc.HHV2(high, N2);
            // The middle line averages the two rails bar by bar; e.g. a high of 110 and a low of
            // 90 give 100.
            double[] MID = PbAnalyseFunc.AVARAGE(new double[][]{
                    HHV,LLV
            }, dataLen);

            ret[0] = HHV;
            ret[1] = MID;
            ret[2] = LLV;

            return ret;
        }
        return new double[][]{};
    }

    @Override
    public int[] getPeriodParams(int dataLen) {
        // Fixed at three slots, one for each returned line.
        int[] ret = new int[3];
        int[] p = getUserParams();
        if (p != null && p.length >= 2) {
            // A window of N bars is first full at index N-1. The middle line needs both rails, so
            // it takes the later start. E.g. N1 20, N2 10 gives 9, 19, 19.
            int N1 = p[0]-1;
            int N2 = p[1]-1;
            ret[0] = N2;
            ret[1] = N2>N1?N2:N1;
            ret[2] = N1;
        }
        return ret;
    }
}
