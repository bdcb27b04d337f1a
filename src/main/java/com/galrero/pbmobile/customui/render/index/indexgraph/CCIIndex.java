/*
 * Computes a one-series CCI. Each bar's typical price is (high+low+close)/3 in integer arithmetic,
 * and it is compared with its moving average over the first user parameter. The gap is divided by
 * 0.015 times the mean deviation that AVEDEV leaves in a copy of the typical prices, then scaled
 * by 10000. Titles and axis labels use that fixed 10000 instead of the stock's price rate, and the
 * axis shows no decimals.
 */
package com.galrero.pbmobile.customui.render.index.indexgraph;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.uimanager.data.tools.PbAnalyseFunc;

import java.util.ArrayList;
import java.util.List;

public class CCIIndex extends BaseIndexImpl
{
    private static final int rate = 10000;

    @Override
    String getIndexID()
    {
        return "CCI";
    }

    @Override
    public double[][] getIndexData(int windowCount, ArrayList<PbKLineRecord> kLineDatas)
    {
        setRate(rate);
        long[] TYPs = new long[windowCount];
        for (int j = 0; j < windowCount; j++)
        {
            PbKLineRecord kLineData = kLineDatas.get(j);
            // Integer division truncates; for example, high 105000, low 99000 and close 102000
            // give 306000/3 = 102000.
            TYPs[j] = (kLineData.high + kLineData.low + kLineData.close) / 3;
        }
        double[] CCI = new double[windowCount];//result
        long[] temp = new long[windowCount];
        // Requires a non-null bean whose parameter list has at least one entry.
        int CciPeriod = PbSTD.StringToInt(index.UserParams.get(0));
        // AVEDEV is run on this copy and its result read back from temp, so TYPs stays intact for
        // the numerator.
        System.arraycopy(TYPs, 0, temp, 0, windowCount);


        double[] dAverageTYP = PbAnalyseFunc.MA2(TYPs, CciPeriod);
        PbAnalyseFunc.AVEDEV(temp, windowCount, CciPeriod);

        for (int j = 0; j < windowCount; j++)
        {
            // Bars with zero deviation are left at 0 rather than dividing by zero.
            if (temp[j] != 0)
            {
                CCI[j] = 0.015 * temp[j];
                // With TYP-MA = 150 and a deviation of 100, the divisor is 1.5 and the result is
                // 150*10000/1.5 = 1000000, which formats as 100.
                CCI[j] = (TYPs[j] - dAverageTYP[j]) * rate / CCI[j];
            }
        }
        return new double[][]{CCI};
    }

    @Override
    public List<String> getTitles(double[][] indexData, int index, PbStockRecord currRecord)
    {
        return super.getTitles(indexData, index, getDecimal(), rate);
    }

    @Override
    public List<String> getFormatTitleStrings(double[][] extraInfo, int index, PbStockRecord currRecord)
    {
        return getFormatTitleStrings(extraInfo, index, getDecimal(), rate);
    }

    @Override
    public String[] getYCoordinates(double lower, double upper, PbStockRecord currRecord)
    {
        // The axis always uses zero decimals and the fixed rate, whatever the stock's scale.
        return super.getYCoordinates(lower, upper, 0, rate);
    }

    @Override
    public int[] getPeriodParams(int length)
    {
        int[] res = new int[length];
        if(index != null && index.UserParams != null && !index.UserParams.isEmpty()){
            if(length>=1){
                // Unlike the base version this is not clamped at zero, so a parameter of 0 gives
                // -1; later slots stay 0.
                res[0] = PbSTD.StringToInt(index.UserParams.get(0))-1;
            }
        }
        return res;
    }
}
