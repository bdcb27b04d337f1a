/*
 * Computes the CR indicator. Each bar's high and low are compared with the previous bar's typical
 * price: HD is the upward excess and LD the downward excess, each floored at 0. Both are summed
 * over CRDays, and CR = 100*SUMHD/SUMLD scaled by 10000. Each further user parameter adds a moving
 * average of CR shifted right by period/2.5+1 bars, so there is one output series per parameter.
 * Labels use the fixed 10000 rate.
 */
package com.galrero.pbmobile.customui.render.index.indexgraph;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.uimanager.data.tools.PbAnalyseFunc;

import java.util.ArrayList;
import java.util.List;

public class CRIndex extends BaseIndexImpl
{
    private static final int rate = 10000;

    @Override
    String getIndexID()
    {
        return "CR";
    }

    @Override
    public double[][] getIndexData(int windowCount, ArrayList<PbKLineRecord> kLineDatas) {
        setRate(rate);

        int[] UserParams = getUserParams();
        // getUserParams is empty for overlay instances or when there is no bean, and either case
        // yields no series.
        if (UserParams == null|| UserParams.length < 1 )
        {
            return new double[0][];
        }
        int CRDays = UserParams[0];
        long[] HighPrice = IndexCaculator.getHighArray(windowCount, kLineDatas);
        long[] LowPrice = IndexCaculator.getLowArray(windowCount, kLineDatas);
        long[] ClosePrice = IndexCaculator.getCloseArray(windowCount, kLineDatas);

        long[] TYPS = new long[windowCount];
        for (int j = 0; j < windowCount; j++)
        {
            TYPS[j] = (HighPrice[j] + LowPrice[j] + ClosePrice[j]) / 3;
        }
        long[] HD = new long[windowCount];
        long[] LD = new long[windowCount];
        // Starts at 1 because each bar needs the previous bar's typical price, so bar 0 keeps HD
        // and LD at 0.
        for (int j = 1; j < windowCount; j++)
        {

            HD[j] = Math.max(0, HighPrice[j] - TYPS[j - 1]);
            LD[j] = Math.max(0, TYPS[j - 1] - LowPrice[j]);
        }
        long[] SUMHD = PbAnalyseFunc.SUM(HD, windowCount, CRDays);
        long[] SUMLD = PbAnalyseFunc.SUM(LD, windowCount, CRDays);
        double []CR = new  double[windowCount];
        // Bars before CRDays are left at 0, as are bars where SUMLD is zero.
        for (int j = CRDays; j < windowCount; j++)
        {
            if(SUMLD[j] != 0)
            {
                // For SUMHD 30000 and SUMLD 20000 this gives 100*30000*10000/20000 = 1500000,
                // which is shown as 150.
                CR[j] = (100.0 * ( SUMHD[j] ))*rate/SUMLD[j];
            }
        }


        double[][] resultData = new double[UserParams.length][];
        resultData[0] = CR;
        for (int i = 1; i < UserParams.length; i++) {
            int userVal = UserParams[i];
            double[] crData = PbAnalyseFunc.MA2(CR, userVal);
            // 均线向后平移 userVal / 2.5 + 1 个位置
            double[] crData2 = new double[windowCount];
            // The cast truncates; for a period of 10 the shift is 10/2.5+1 = 5, so crData2[5] =
            // crData[0] and the first five bars stay 0. A period of 5 shifts by 3.
            int start = (int)((double) userVal / 2.5 + 1);
            for (int j = start; j < windowCount; j++) {
                crData2[j] = crData[j - start];
            }
            resultData[i] = crData2;
        }

        return resultData;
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
    protected String[] getYCoordinates(double lower, double upper, int decimal, int priceRate)
    {
        return super.getYCoordinates(lower, upper, 0, rate);
    }


    @Override
    public int[] getPeriodParams(int length)
    {
        int[] res = new int[length];
        if(index != null && index.UserParams != null){
            if(index.UserParams.size()>=1 ){
                // The CR start is CRDays itself, matching the loop that begins at CRDays.
                res[0] = PbSTD.StringToInt(index.UserParams.get(0));
                for(int i=1; i<length; i++){
                    if(i<index.UserParams.size()){
                        int period = PbSTD.StringToInt(index.UserParams.get(i));
                        // Adds the period and the shift; CRDays 26 and a period of 10 give 26+10+4
                        // = 40. Slots beyond the parameter list stay 0.
                        res[i] = (int)(res[0] + period + period/2.5);
                    }
                }
            }

        }
        return res;
    }
}
