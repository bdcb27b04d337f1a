/*
 * Computes DMA, the difference between close-price moving averages over the first and second
 * parameters. Its moving average over the third parameter is the second series. Both are left at 0
 * until the longer of the first two windows fills. Titles use the bean's decimal with the stock's
 * own PriceRate, and axis labels keep the base class's behaviour.
 */
package com.galrero.pbmobile.customui.render.index.indexgraph;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.uimanager.data.tools.PbAnalyseFunc;

import java.util.ArrayList;
import java.util.List;

public class DMAIndex extends BaseIndexImpl
{
    @Override
    String getIndexID()
    {
        return "DMA";
    }


    @Override
    public double[][] getIndexData(int windowCount, ArrayList<PbKLineRecord> kLineDatas){
        if (index == null || index.UserParams == null || index.UserParams.size() < 3) {
            return new double[0][];
        }
        int dPeriod1 = PbSTD.StringToInt(index.UserParams.get(0));
        int dPeriod2 = PbSTD.StringToInt(index.UserParams.get(1));
        int dPeriod3 = PbSTD.StringToInt(index.UserParams.get(2));

        long[] ClosePrice = IndexCaculator.getCloseArray(windowCount, kLineDatas);
        double[] resultDMA = new double[windowCount];
        double[] MA1 = PbAnalyseFunc.MA2(ClosePrice, dPeriod1);
        double[] MA2 = PbAnalyseFunc.MA2(ClosePrice, dPeriod2);
        int Base = Math.max(dPeriod2, dPeriod1);
        // Periods of 10 and 50 start the difference at bar 49; a zero period is clamped so the
        // loop never starts below 0.
        for (int i = Math.max(Base - 1, 0); i < windowCount; i++) {
            resultDMA[i] = MA1[i] - MA2[i];
        }
        double[] AMA = PbAnalyseFunc.MA2(resultDMA, dPeriod3);
        double[][] result = new double[2][];
        result[0] = resultDMA;
        result[1] = AMA;
        return result;
    }

    @Override
    public int[] getPeriodParams(int length)
    {
        // Without three parameters every start is 0.
        if(index==null || index.UserParams==null || index.UserParams.size()<3){
            return new int[length];
        }
        int maPeriod1 = PbSTD.StringToInt(index.UserParams.get(0));
        int maPeriod2 = PbSTD.StringToInt(index.UserParams.get(1));
        int amaPeriod3 = PbSTD.StringToInt(index.UserParams.get(2));
        int[] params = new int[length];
        // Requires length of at least 1; with periods 10, 50 and 10 both starts are 49.
        params[0] = Math.max(maPeriod1, maPeriod2) - 1 ;

        if(length>=2){
            params[1] = Math.max(Math.max(maPeriod1, maPeriod2), amaPeriod3) - 1;
        }
        return params;
    }

    @Override
    public List<String> getTitles(double[][] indexData, int index, PbStockRecord currRecord)
    {
        // Unlike the fixed-rate indices, the stock record's PriceRate scales the values here.
        return super.getTitles(indexData, index, getDecimal(), currRecord.PriceRate);
    }

    @Override
    public List<String> getFormatTitleStrings(double[][] extraInfo, int index, PbStockRecord currRecord)
    {
        return getFormatTitleStrings(extraInfo, index, getDecimal(), currRecord.PriceRate);
    }
}
