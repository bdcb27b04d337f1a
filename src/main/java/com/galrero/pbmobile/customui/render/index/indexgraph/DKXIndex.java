/*
 * Computes DKX. Each bar's weighted price is (3*close+low+open+high)/6 in integer arithmetic. It
 * is smoothed by a 20-bar linearly weighted average whose weights 1 to 20 total 210, with the
 * newest bar weighted 20. Two series are returned: the weighted average converted to double, and
 * its simple moving average over the first user parameter.
 */
package com.galrero.pbmobile.customui.render.index.indexgraph;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.uimanager.data.tools.PbAnalyseFunc;

import java.util.ArrayList;

public class DKXIndex extends BaseIndexImpl
{
    @Override
    String getIndexID()
    {
        return "DKX";
    }


    @Override
    public double[][] getIndexData(int windowCount, ArrayList<PbKLineRecord> kLineDatas) {
        long[] closeList = IndexCaculator.getCloseArray(windowCount, kLineDatas);
        long[] lowList = IndexCaculator.getLowArray(windowCount, kLineDatas);
        long[] openList = IndexCaculator.getOpenArray(windowCount, kLineDatas);
        long[] highList = IndexCaculator.getHighArray(windowCount, kLineDatas);


        long[] DKX = new long[windowCount];
        for (int i = 0; i < windowCount; i++) {
            DKX[i] = (closeList[i]*3+lowList[i]+openList[i]+highList[i])/6;
        }

        long[] MADKX = new long[windowCount];
        // Bars 0 to 19 stay 0; for bar i the inner loop covers DKX[i-18] to DKX[i] with weights 2
        // to 20.
        for (int i = 20; i < windowCount; i++) {
            for (int j = 20; j > 1; j--) {
                MADKX[i] += (j) * DKX[i-20+(j)];//  LONG = SUM(DKX * M,M) / (M*(M+1)/2),M
            }
            // Adds the oldest bar, i-19, with weight 1, which completes the 2+…+20 = 209 plus 1 =
            // 210 divisor.
            MADKX[i] += (1) * DKX[i-19];
            // Integer division truncates the average.
            MADKX[i] =  MADKX[i]/210;
        }

        // Requires a bean whose UserParams has at least one entry.
        double[] MADKX2 = PbAnalyseFunc.MA2(MADKX, PbSTD.StringToInt(index.UserParams.get(0)));
        double[] DKX2 = IndexCaculator.changeLongToDouble(MADKX);
        return new double[][]{DKX2, MADKX2};
    }

    @Override
    public int[] getPeriodParams(int length)
    {
        int[] res = new int[length];
        if(index != null && index.UserParams != null){
            if(length>=2){
                // With M = 10 the starts are 20 and 29; slots are filled only when length is at
                // least 2.
                res[0] = 20;
                res[1] = res[0] +  PbSTD.StringToInt(index.UserParams.get(0))-1;
            }

        }
        return res;
    }
}
