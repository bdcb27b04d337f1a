/*
 * Computes a two-line stochastic (K and D) from K-line bars, with values scaled by rate so that a
 * 50% reading is stored as 500000. The three UserParams strings give the lookback for the high/low
 * range and the two smoothing lengths. With fewer than three parameters, getIndexData returns no
 * rows and getPeriodParams returns zeros. The title and axis methods pass the same rate to the
 * base class formatting.
 */
package com.galrero.pbmobile.customui.render.index.indexgraph;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.uimanager.data.tools.PbAnalyseFunc;

import java.util.ArrayList;
import java.util.List;

/**
 * 随机指标
 */

public class KDIndex extends BaseIndexImpl {
    private int rate = 10000;

    @Override
    public double[][] getIndexData(int dataSize, ArrayList<PbKLineRecord> sList) {
        // Publishes the 10000 factor that the RSV below is multiplied by.
        setRate(rate);

        //1.定义数据参数
        int K_N;
        int K_M1;
        int K_M2;

        if (index == null || index.UserParams == null || index.UserParams.size() < 3) {
            return new double[][]{};
        }

        //2.获取参数数据
        K_N = PbSTD.StringToInt(index.UserParams.get(0));
        K_M1 = PbSTD.StringToInt(index.UserParams.get(1));
        K_M2 = PbSTD.StringToInt(index.UserParams.get(2));

        /*3.根据参数设置K线数据*/
        long[] closePrices = IndexCaculator.getCloseArray(dataSize, sList);
        long[] dLow = IndexCaculator.getLowArray(dataSize, sList);
        long[] dHigh = IndexCaculator.getHighArray(dataSize, sList);

        //4.计算Rsv指标
        //4.1计算LLV_YL
        double[] LLV_YL = PbAnalyseFunc.LLV2(dLow, K_N);
        //4.2计算HHV_YH
        double[] HHV_YH = PbAnalyseFunc.HHV2(dHigh, K_N);

        //4.3计算Rsv_YRSV
        double[] Rsv_YRSV = new double[dataSize];

        for (int i = 0; i < dataSize; i++) {
            if ((HHV_YH[i] - LLV_YL[i]) != 0) {
                // RSV in percent times rate: close 15, low 10 and high 20 give 100*5*10000/10 =
                // 500000. A flat range leaves the entry at 0.
                Rsv_YRSV[i] = 100 * (closePrices[i] - LLV_YL[i]) * rate / (HHV_YH[i] - LLV_YL[i]);
            }
        }

        //5.计算K指标
        //5.1计算MA_YK
        double[] MA_YK = new double[dataSize];
        // The smoothing runs on a copy, so Rsv_YRSV keeps the raw values.
        System.arraycopy(Rsv_YRSV, 0, MA_YK, 0, dataSize);
        PbAnalyseFunc.SMA(MA_YK, dataSize, K_M1, 1);
        //5.2设置K指标
        double[] Kdata_YK = MA_YK;

        //6.计算D指标
        //6.1计算MA_YD
        double[] MA_YD = new double[dataSize];
        // D is smoothed from a copy of K, so K keeps its own values after this call.
        System.arraycopy(Kdata_YK, 0, MA_YD, 0, dataSize);
        PbAnalyseFunc.SMA(MA_YD, dataSize, K_M2, 1);
        //6.2设置D指标
        double[] Ddata_YD = MA_YD;

        //返回指标数据
        return new double[][]{Kdata_YK, Ddata_YD};

    }


    @Override
    public List<String> getTitles(double[][] value, int position, PbStockRecord stockRecord) {
        return super.getTitles(value, position, getDecimal(), rate);
    }

    @Override
    public List<String> getFormatTitleStrings(double[][] value, int position, PbStockRecord stockRecord) {
        return getFormatTitleStrings(value, position, getDecimal(), rate);
    }

    @Override
    protected String[] getYCoordinates(double yMax, double yMin, int level, int precision) {
        //高精度指标
        return super.getYCoordinates(yMax, yMin, 0, rate);
    }

    @Override
    public int[] getPeriodParams(int newPointLength) {
        int[] periodParams = new int[newPointLength];
        if (index == null || index.UserParams == null || index.UserParams.size() < 3) {
            return periodParams;
        }

        // Reads parameters 0 and 2; with 3 and 3 the result starts 2, 4. Entries past index 1 stay
        // 0.
        int n = PbSTD.StringToInt(index.UserParams.get(0));
        int m1 = PbSTD.StringToInt(index.UserParams.get(2));

        if (newPointLength >= 2) {
            periodParams[0] = n - 1;
            periodParams[1] = n + m1 - 1 - 1;
        }
        return periodParams;
    }

    @Override
    String getIndexID() {
        return "KD";
    }
}
