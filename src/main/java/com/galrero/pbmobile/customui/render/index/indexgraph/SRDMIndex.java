/*
 * Computes a momentum line IISRDM with M fixed at 10, and its SMA smoothing over K, the first user
 * parameter. Each bar's larger high or low move counts toward AA when high+low rose and toward BB
 * when it fell. Both are averaged over 10 bars, and their difference is divided by the larger
 * average and scaled by rate. getPeriodParams reports the matching warm-up lengths.
 */
package com.galrero.pbmobile.customui.render.index.indexgraph;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.uimanager.data.tools.PbAnalyseFunc;

import java.util.ArrayList;
import java.util.List;

/**
 *@ClassName: SRDMIndex
 *@Description: 动量指标
 */

public class SRDMIndex extends BaseIndexImpl{

    private final static int rate = 10000 ;
    @Override
    String getIndexID() {
        return "SRDM";
    }

    @Override
    public double[][] getIndexData(int arrayCount, ArrayList<PbKLineRecord> klineGraphList) {
        this.setRate(rate);
        int i;
        if(null == index || null == index.UserParams || index.UserParams.size() < 1)
        {
            return new double[0][];
        }
        int M, K;
        M = 10 ;
        K = PbSTD.StringToInt(index.UserParams.get(0));

        //IISRDM:(MA(AA,M)-MA(BB,M))*rate/MAX(MA(AA,M),MA(BB,M));
        //IISRDMMA:SMA(IISRDM,K,1);
        long[] highArray = IndexCaculator.getHighArray(arrayCount, klineGraphList);	// 最高价
        long[] lowArray  = IndexCaculator.getLowArray(arrayCount, klineGraphList);	// 最低价

        long[] AA = new long[arrayCount];
        long[] BB = new long[arrayCount];

        // Bar 0 has no previous bar, so AA[0] and BB[0] stay 0.
        for(i = 1;i < arrayCount;i++)
        {
            //MAX(ABS(HIGH-REF(HIGH,1)),ABS(LOW-REF(LOW,1)))
            AA[i] = Math.max(Math.abs(highArray[i] - highArray[i-1]), Math.abs(lowArray[i] - lowArray[i-1]));
            //HIGH+LOW上升时计入AA,下降时计入BB
            BB[i] = ((highArray[i] + lowArray[i]) < (highArray[i-1] + lowArray[i-1])) ? AA[i] : 0;
            AA[i] = ((highArray[i] + lowArray[i]) > (highArray[i-1] + lowArray[i-1])) ? AA[i] : 0;
        }

        double[] E1 = PbAnalyseFunc.MA3(AA, M);
        double[] E2 = PbAnalyseFunc.MA3(BB, M);

        double[] IISRDM = new double[arrayCount];

        // Bars before index 10 stay 0. Example: E1 = 30 and E2 = 10 give (20*10000)/30, about
        // 6666.67. Dividing by the larger average keeps the value between -10000 and 10000.
        for (i = M; i < arrayCount; i++) {
            if(E1[i] > E2[i]){
                if(E1[i] == 0){
                    IISRDM[i] = 0;
                }else{
                    IISRDM[i] = (E1[i] - E2[i]) * rate / E1[i];
                }
            }else if(E1[i] == E2[i]){
                IISRDM[i] = 0;
            }else{
                if(E2[i] == 0){
                    IISRDM[i] = 0;
                }else{
                    IISRDM[i] = (E1[i] - E2[i]) * rate / E2[i];
                }
            }
        }

        // The second line smooths IISRDM with weight 1 over K bars.
        double[] IISRDM5 = PbAnalyseFunc.SMA2(IISRDM, K, 1);


        double indexValue[][] = new double[2][arrayCount];
        indexValue[0] = IISRDM;
        indexValue[1] = IISRDM5;

        return indexValue;
    }

    @Override
    public int[] getPeriodParams(int graphItemCount) {

        int[] param = new int[graphItemCount];
        if((null == index) || (null == index.UserParams) || (index.UserParams.size() < 1)){
            return param;
        }
        int N = PbSTD.StringToInt(index.UserParams.get(0));
        if(graphItemCount >= 2)
        {
            // The first line needs the fixed 10 bars and the second adds K-1 more: K = 6 gives 10
            // and 15.
            param[0] = 10;
            param[1] = param[0]+ N - 1;
        }

        return param;
    }

    @Override
    public List<String> getTitles(double[][] data, int posIndex, PbStockRecord stockRecord) {
        return super.getTitles(data, posIndex, getDecimal(), rate);
    }

    @Override
    public List<String> getFormatTitleStrings(double[][] data, int posIndex, PbStockRecord stockRecord) {
        return getFormatTitleStrings(data, posIndex, getDecimal(), rate);
    }

    @Override
    protected String[] getYCoordinates(double maxValue, double minValue,
                                       int precise, int rate) {
        // The arguments are ignored; the axis always uses 1 as precise, with this class's 10000
        // scale.
        return super.getYCoordinates(maxValue, minValue, 1, this.rate);

    }
}
