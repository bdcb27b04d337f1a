/*
 * Computes the rate of change of closing prices over N bars and its M-bar moving average, with
 * every value multiplied by rate, the same factor passed to title and axis formatting.
 */
package com.galrero.pbmobile.customui.render.index.indexgraph;

import android.util.Pair;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.uimanager.data.tools.PbAnalyseFunc;

import java.util.ArrayList;
import java.util.List;

public class ROCIndex extends BaseIndexImpl {
    private static final int rate = 10000;

    @Override
    String getIndexID() {
        return "ROC";
    }

    /**
     * 变动率 = ( 当日收盘 - N 日前收盘 ) / N 日前收盘 * 100%
     * MA: ROC 的 N 日移动平均
     *
     * @param klineDataSize 当前显示数据数
     * @param pbKLineRecords 全部 K 线数据
     *
     * ROC: 100*(CLOSE-REF(CLOSE,N))/REF(CLOSE,N);
     * MAROC: MA(ROC,M);
     */
    @Override
    public double[][] getIndexData(int klineDataSize, ArrayList<PbKLineRecord> pbKLineRecords) {
        // Needs at least two user params, N first and then M; otherwise an empty array is
        // returned.
        setRate(rate);
        if (index == null || index.UserParams == null || index.UserParams.size() < 2) {
            return new double[][]{};
        }
        int n = PbSTD.StringToInt(index.UserParams.get(0));
        int m = PbSTD.StringToInt(index.UserParams.get(1));
        long[] closeArray = IndexCaculator.getCloseArray(klineDataSize, pbKLineRecords);
        double[] roc = new double[klineDataSize];
        // Bars before index N stay 0, as does any bar whose reference close is 0; e.g. with N 12,
        // a close of 1000 twelve bars back and 1100 now give 100*100*10000/1000 = 100000, that is
        // 10% times 10000.
        for (int i = n; i < klineDataSize; i++){
            roc[i] = (closeArray[i-n] != 0) ? (closeArray[i] - closeArray[i-n]) * 100.0 * rate / (double) closeArray[i-n] : 0;
        }
        double[] maRoc = PbAnalyseFunc.MA2(roc, m);
        return new double[][]{roc, maRoc};
    }

    @Override
    public int[] getPeriodParams(int size) {
        int[] periodParams = new int[size];

        int[] userParams = getUserParams();
        if(userParams == null || userParams.length < 2){
            return periodParams;
        }

        int roc = userParams[0];
        int ma = userParams[1];

        if(size < 2){
            return periodParams;
        }

        periodParams[0] = roc;
        // Gives the first bar with a valid value for each row, ROC from N and its average from
        // N+M-1; e.g. 12 and 6 give 12 and 17, and with size below 2 or fewer than two params
        // every entry stays 0.
        periodParams[1] = roc + ma - 1;

        return periodParams;
    }

    @Override
    public List<String> getTitles(double[][] indexData, int index, PbStockRecord stockRecord) {

        return super.getTitles(indexData, index, getDecimal(), rate);
    }

    @Override
    public List<String> getFormatTitleStrings(double[][] indexData, int index, PbStockRecord stockRecord) {
        int decimal = getDecimal();
        return super.getFormatTitleStrings(indexData, index, decimal, rate);
    }
    @Override
    protected String[] getYCoordinates(double bottom, double dif, int decimal, int rate) {
        // Ignores the decimal and rate passed in and always uses 1 decimal and the 10000 scale.
        return super.getYCoordinates(bottom, dif, 1, ROCIndex.rate);
    }
    @Override
    public Pair<Pair<Double, Double>, Double> getRangeValue() {
        return new Pair<>(null, 0.0);
    }
}
