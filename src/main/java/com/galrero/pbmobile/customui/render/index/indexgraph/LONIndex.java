/*
 * Computes a volume-weighted running line, DIF, and its moving average, TA, from K-line bars. For
 * each bar it measures an up-range and a down-range against the previous close, nets them and
 * weights the result by volume. It then takes the gap between two DMA smoothings and accumulates
 * that gap into DIF. TA is the MA of DIF over the first user parameter. getIndexData picks a
 * power-of-ten factor from DIF's spread and stores it in the rate field, and the title and Y-axis
 * methods divide it back out, so their text depends on the last getIndexData call.
 */
package com.galrero.pbmobile.customui.render.index.indexgraph;

import android.text.TextUtils;
import android.util.Pair;

import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.uimanager.data.tools.PbAnalyseFunc;

import java.util.ArrayList;
import java.util.List;

public class LONIndex extends BaseIndexImpl {

    /**
     * 缩放比例
     */
    double rate = 1;

    @Override
    String getIndexID() {
        return "LON";
    }

    /**
     * 计算指标绘制数据
     *
     * @param dataSize 总数据长度
     * @param sList    数据
     * @return
     */
    @Override
    public double[][] getIndexData(int dataSize, ArrayList<PbKLineRecord> sList) {

        //获取参数数据
        int[] userParams = getUserParams();
        if (userParams == null || userParams.length < 1) {
            return new double[][]{};
        }

        int TAlineNum = userParams[0];

        //创建数据数组
        long[] long_BP = new long[dataSize];
        long[] long_SP = new long[dataSize];
        double[] double_NetBP = new double[dataSize];

        double[] double_DIF = new double[dataSize];

        // The loop starts at 1 because each bar needs the previous close, so bar 0 keeps 0 in
        // every array.
        for (int i = 1; i < dataSize; i++) {
            int tempC = sList.get(i).close;
            int tempPre_C = sList.get(i - 1).close;
            int tempH = sList.get(i).high;
            int tempL = sList.get(i).low;

            if (tempH > tempPre_C) {
                // The up-range adds the gap from the previous close up to the high (when the high
                // is above it) to close minus low. Previous close 10, high 12, low 9 and close 11
                // give 2+2 = 4, and the down-range below gives 1+1 = 2.
                long_BP[i] = tempH - tempPre_C + tempC - tempL;
            } else {
                long_BP[i] = tempC - tempL;
            }
            if (tempPre_C > tempL) {
                long_SP[i] = tempPre_C - tempL + tempH - tempC;
            } else {
                long_SP[i] = tempH - tempC;
            }
            if (long_BP[i] + long_SP[i] != 0) {
                // Net share of the range times volume: (4-2)/(4+2) of a 600 volume gives 200. Bars
                // with no range in either direction stay 0.
                double_NetBP[i] = (double) (long_BP[i] - long_SP[i]) * sList.get(i).volume / (double) (long_BP[i] + long_SP[i]);
            }
        }

        //计算 DMA
        double[] double_DMALow = PbAnalyseFunc.DMA(double_NetBP, 0.1);
        // DIF is the difference between the two DMA smoothings, which use factors 0.1 and 0.05.
        double[] double_DMAHigh = PbAnalyseFunc.DMA(double_NetBP, 0.05);


        for (int i = 0; i < dataSize; i++) {
            double_DIF[i] = (double_DMALow[i] - double_DMAHigh[i]);
        }

        //累计求和
        double_DIF = PbAnalyseFunc.SUM0(double_DIF, dataSize);

        //计算TA指标
        double[] double_TA = PbAnalyseFunc.MA2(double_DIF, TAlineNum);

        double max = double_DIF[0];
        double min = double_DIF[0];
        for (int i = 0; i < dataSize; i++) {
            max = Math.max(max, double_DIF[i]);
            min = Math.min(min, double_DIF[i]);
        }

        // The power of ten comes from DIF's spread. A spread of 12345 gives power 4, aim 1 and
        // factor 10. Spreads under 10 all give power 0 and factor 100000, including a zero spread,
        // where log10 is -Infinity and the cast yields Integer.MIN_VALUE.
        int power = Math.max(0, (int) (Math.log10(max - min)));
        int aim_power = 5 - power;
        rate = Math.pow(10, aim_power);

        for (int i = 0; i < dataSize; i++) {
            double_DIF[i] = double_DIF[i] * rate;
            double_TA[i] = double_TA[i] * rate;
        }

        // The stored rate carries an extra 10000, so the text methods divide values by rate/10000
        // to get back the unscaled DIF and TA. In the example above it becomes 100000.
        rate = rate * 10000.0;

        // The base class receives the factor as a long, truncated toward zero.
        setRate((long) rate);

        //返回指标数据
        return new double[][]{double_DIF, double_DIF, double_TA};
    }

    /**
     * 获得英文标题
     *
     * @param value
     * @param position
     * @return
     */
    @Override
    public List<String> getTitles(double[][] value, int position, PbStockRecord stockInfo) {
        List<String> titles = new ArrayList<>();
        titles.add(getTitleDigest());

        if (index != null && index.OutputId != null) {

            List<String> strings = index.OutputId;
            int arrayLength = Math.min(strings.size(), value.length);
            // Decimals shown are the configured decimals capped at log10 of the stored rate, and
            // never negative. With rate 100000 and 2 configured decimals, 2 are used.
            int newDecimal = Math.max(0, Math.min(getDecimal(), (int) (Math.log10(rate))));


            for (int i = 0; i < arrayLength; i++) {
                if (position < value[i].length) {
                    if (TextUtils.isEmpty(strings.get(i))) {
                        // Dividing by rate/10000 undoes the factor applied in getIndexData. The
                        // stock's VolUnit times 10000 goes to the shared formatter.
                        titles.add(formatString(value[i][position] / (rate / 10000.0), newDecimal, stockInfo.VolUnit * 10000));
                    } else {
                        titles.add(strings.get(i) + ": " + formatString(value[i][position] / (rate / 10000.0), newDecimal, stockInfo.VolUnit * 10000));
                    }
                }
            }
        }
        return titles;
    }

    /**
     * 获得中文标题
     *
     * @param value
     * @param position
     * @return
     */
    @Override
    public List<String> getFormatTitleStrings(double[][] value, int position, PbStockRecord stockInfo) {
        List<String> titles = new ArrayList<>();
        // Uses the same formatting as getTitles, but without the digest entry at the front.
        List<String> strings = index.OutputId;
        int arrayLength = Math.min(strings.size(), value.length);
        int newDecimal = Math.max(0, Math.min(getDecimal(), (int) (Math.log10(rate))));


        for (int i = 0; i < arrayLength; i++) {
            if (position < value[i].length) {
                if (TextUtils.isEmpty(strings.get(i))) {
                    titles.add(formatString(value[i][position] / (rate / 10000.0), newDecimal, stockInfo.VolUnit * 10000));
                } else {
                    titles.add(strings.get(i) + ": " + formatString(value[i][position] / (rate / 10000.0), newDecimal, stockInfo.VolUnit * 10000));
                }
            }
        }
        return titles;
    }

    @Override
    public int[] getPeriodParams(int newPointLength) {
        int[] periodParams = new int[newPointLength];
        int[] userparams = getUserParams();
        if (userparams == null || userparams.length < 1) {
            return periodParams;
        }

        // Entries 0 and 1 (both DIF) get period 1, and TA gets its MA length plus 1, so a
        // parameter of 10 gives 1, 1, 11.
        periodParams[0] = 1;
        if (newPointLength >= 2) {
            periodParams[1] = 1;
        }
        if (newPointLength >= 3) {
            periodParams[2] = userparams[0] + 1;
        }
        return periodParams;
    }

    /**
     * Y轴坐标文字
     *
     * @param yMax
     * @param yMin
     * @param stockInfo
     * @return
     */
    @Override
    public String[] getYCoordinates(double yMax, double yMin, PbStockRecord stockInfo) {
        int newDecimal = Math.max(0, Math.min(getDecimal(), (int) (Math.log10(rate))));
        // Axis bounds are divided by the same rate/10000 so the labels match the titles.
        return super.getYCoordinates(yMax / (this.rate / 10000.0), yMin / (this.rate / 10000.0), newDecimal, stockInfo.VolUnit * 10000);
    }

    @Override
    public Pair<Pair<Double, Double>, Double> getRangeValue() {
        return new Pair(new Pair<>(0d, 0d), 0d);
    }

    @Override
    public boolean drawZeroLine() {
        // DIF and TA can take either sign, so a zero reference line is requested.
        return true;
    }
}
