/*
 * Computes K, D and J lines from K-line bars in whole-number arithmetic scaled by rate, so 50% is
 * stored as 500000. getUserParams supplies the lookback length and the two smoothing weights. RSV
 * comes from scanning back over each bar's window. K and D are recursive weighted averages that
 * start from the first bar's value, and J is derived from both. The long results are converted to
 * double rows, and the title and axis methods hand the same rate to the base class.
 */
package com.galrero.pbmobile.customui.render.index.indexgraph;

import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.hqunit.data.PbStockRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 随机指标
 */

public class KDJIndex extends BaseIndexImpl {

    /**
     * Rate缩放系数
     */
    private int rate = 10000;

    /**
     * 计算指标绘制数据
     *
     * @param dataSize 总数据长度
     * @param sList    数据
     * @return
     */
    @Override
    public double[][] getIndexData(int dataSize, ArrayList<PbKLineRecord> sList) {
        setRate(rate);

        /*1.定义数据参数*/
        int KDJ_JS, KDJ_Y1, KDJ_Y2, K_RSV, K_YK, K_YD, K_YJ;

        /*2.获取参数数据*/
        int[] userparams = getUserParams();
        if (userparams == null || userparams.length < 3) {
            return new double[][]{};
        }

        KDJ_JS = userparams[0];
        KDJ_Y1 = userparams[1];
        KDJ_Y2 = userparams[2];

        /*3.根据参数设置K线数据*/
        K_RSV = dataSize;
        K_YK = dataSize;
        K_YD = dataSize;
        K_YJ = dataSize;

        /*4.创建数据数组*/
        long[] K_RSV_DATA = new long[K_RSV];
        long[] K_YK_DATA = new long[K_YK];
        long[] K_YD_DATA = new long[K_YD];
        long[] K_YJ_DATA = new long[K_YJ];

        /*5.计算RSV指标*/
        for (int i = 0; i < K_RSV; i++) {
            int max_price = sList.get(i).high;
            int min_price = sList.get(i).low;
            // Looks back at most KDJ_JS-1 earlier bars, and fewer near the start. With KDJ_JS 9,
            // bar 3 compares itself only with bars 2, 1 and 0.
            int end_index = Math.min(i, KDJ_JS - 1);
            for (int j = 0; j < end_index; j++) {
                max_price = Math.max(max_price, sList.get(i - j - 1).high);
                min_price = Math.min(min_price, sList.get(i - j - 1).low);
            }

            int RSV = max_price - min_price;
            if (RSV > 0) {
                // Multiplying by 100L first keeps the product in long, and the result is an
                // integer percent times rate: close 15 in a range of 10..20 gives 500000.
                K_RSV_DATA[i] = (sList.get(i).close - min_price) * 100L * rate / RSV;
            } else {
                // A bar whose window has no range counts as 100%, not 0.
                K_RSV_DATA[i] = 100L * rate;
            }
        }

        /*6.计算K指标*/
        //初始日期
        K_YK_DATA[0] = K_RSV_DATA[0];
        for (int i = 1; i < K_YK; i++) {
            // Weighted average giving the new RSV a weight of 1 out of KDJ_Y1, with 1 added before
            // integer division. Previous 600000, RSV 300000 and KDJ_Y1 3 give 1500001/3 = 500000.
            K_YK_DATA[i] = (K_YK_DATA[i - 1] * (KDJ_Y1 - 1) + K_RSV_DATA[i] + 1) / KDJ_Y1;
        }

        /*7.计算D指标*/
        //初始日期
        K_YD_DATA[0] = K_YK_DATA[0];
        for (int i = 1; i < K_YD; i++) {
            // Same recurrence applied to K with weight KDJ_Y2. D starts equal to K at bar 0.
            K_YD_DATA[i] = (K_YD_DATA[i - 1] * (KDJ_Y2 - 1) + K_YK_DATA[i] + 1) / KDJ_Y2;
        }

        /*8.计算J指标*/
        for (int i = 0; i < K_YJ; i++) {
            // J = 3K - 2D can leave the 0..100% band: K 900000 and D 600000 give 1500000.
            K_YJ_DATA[i] = K_YK_DATA[i] * 3 - K_YD_DATA[i] * 2;
        }

        //返回指标数据
        return IndexCaculator.changeLongArrayToDoubleArray(new long[][]{K_YK_DATA, K_YD_DATA, K_YJ_DATA});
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
    public String[] getYCoordinates(double yMax, double yMin, PbStockRecord stockInfo) {
        //高精度指标
        return super.getYCoordinates(yMax, yMin, stockInfo.PriceDecimal, rate);
    }

    @Override
    String getIndexID() {
        return "KDJ";
    }

}
