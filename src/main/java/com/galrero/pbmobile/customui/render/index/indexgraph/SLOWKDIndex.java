/*
 * Computes a slow stochastic from four user parameters N, M1, M2 and M3. Each bar's raw value
 * (RSV) places the close within the N-bar low-high range, scaled by 100*10000. RSV is smoothed by
 * PbAnalyseFunc.SMA with M1 to give K, K with M2 to give D, and D with M3 to give J; only D and J
 * are returned. getPeriodParams reports how many leading bars each returned line needs, and the
 * title and axis methods use the same 10000 scale.
 */
package com.galrero.pbmobile.customui.render.index.indexgraph;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.uimanager.data.tools.PbAnalyseFunc;

import java.util.ArrayList;
import java.util.List;

//慢速KDJ指标
public class SLOWKDIndex extends BaseIndexImpl{

    private final static int rate = 10000 ;
    @Override
    String getIndexID() {
        return "SLOWKD";
    }

    @Override
    public double[][] getIndexData(int arrayCount, ArrayList<PbKLineRecord> klineGraphList) {

        this.setRate(rate);

        int i;
        // Fewer than four parameters gives no lines at all.
        if(null == index || null == index.UserParams || index.UserParams.size() < 4)
        {
            return new double[0][];
        }
        int N, M1, M2, M3;
        N = PbSTD.StringToInt(index.UserParams.get(0));
        M1 = PbSTD.StringToInt(index.UserParams.get(1));
        M2 = PbSTD.StringToInt(index.UserParams.get(2));
        M3 = PbSTD.StringToInt(index.UserParams.get(3));
        //N日RSV=(CLOSE-LLV(LOW,N))*100*rate/(HHV(HIGH,N)-LLV(LOW,N))
        //M1日RSV均值=SMA(N日RSV,M1,1)
        //M2日M1日RSV均值=SMA(M1日RSV均值,M2,1)
        //M3日M2日M1日RSV均值=SMA(M2日M1日RSV均值,M3,1)
        long[] closeArray = IndexCaculator.getCloseArray(arrayCount, klineGraphList); // 收盘价
        long[] lowArray = IndexCaculator.getLowArray(arrayCount, klineGraphList);	// 最低价
        long[] hightArray = IndexCaculator.getHighArray(arrayCount, klineGraphList); // 最高价

        double[] llvN = PbAnalyseFunc.LLV2(lowArray, N);
        double[] hhvN = PbAnalyseFunc.HHV2(hightArray, N);
        double[] rsv = new double[arrayCount];

        double high, low;
        long close;
        for (i = 0; i < arrayCount; i++) {
            high = hhvN[i];
            low = llvN[i];
            // A flat N-bar window, where high equals low, would divide by zero, so RSV is set to 0
            // there.
            if(high - low == 0)
            {
                rsv[i] = 0;
            }
            else
            {
                close = closeArray[i];
                // Example: close 105 in a 100-110 range gives (5*100*10000)/10 = 500000, that is
                // 50 on the 10000 scale.
                rsv[i] = (close - low) * 100 * 10000 / (high - low);
            }
        }

        double[] K = new double[arrayCount];
        System.arraycopy(rsv, 0, K, 0, arrayCount);
        double[] D = new double[arrayCount];
        // SMA works in place, so each stage copies the previous stage's smoothed array before
        // smoothing it: K from RSV, D from K, J from D.
        PbAnalyseFunc.SMA(K , arrayCount, M1, 1);

        //M2日M1日RSV均值=SMA(M1日RSV均值,M2,1)
        System.arraycopy(K, 0, D, 0, arrayCount);
        PbAnalyseFunc.SMA(D, arrayCount, M2, 1);

        double[] J = new double[arrayCount];
        System.arraycopy(D, 0, J, 0, arrayCount);
        PbAnalyseFunc.SMA(J, arrayCount, M3, 1);

        double indexValue[][] = new double[2][arrayCount];
        indexValue[0] = D;
        indexValue[1] = J;

        return indexValue;
    }

    @Override
    public int[] getPeriodParams(int graphItemCount) {
        int[] param = new int[graphItemCount];
        if((null == index) || (null == index.UserParams) || (index.UserParams.size() < 4)){
            return param;
        }
        int N = PbSTD.StringToInt(index.UserParams.get(0));
        int M1 = PbSTD.StringToInt(index.UserParams.get(1));
        int M2 = PbSTD.StringToInt(index.UserParams.get(2));
        int M3 = PbSTD.StringToInt(index.UserParams.get(3));
        if(graphItemCount >= 2)
        {
            // Warm-up lengths add up the window of each stage: N = 9 and M1 = M2 = M3 = 3 give
            // 8+2+2 = 12 for D and 14 for J. Fewer than two slots leaves every slot at 0.
            param[0] = N-1 + M1 -1 + M2 - 1;
            param[1] = param[0]+ M3 - 1;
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
        // The precise and rate arguments are ignored; the axis always uses 0 and this class's
        // 10000 scale.
        return super.getYCoordinates(maxValue, minValue, 0, this.rate);

    }
}
