/*
 * Computes three signal rows and a per-bar red/green trend flag from K-line bars. getIndexData
 * builds 120-, 5- and 10-bar close averages and a 10-bar RSV smoothed over 3 bars with its 1- and
 * 2-bar lags. Each of the three signal rows is set to 80 where its condition holds and 50 where it
 * does not. The same call fills TREND_DEPICT, which getExtraInfo returns, so that method gives
 * null until getIndexData has run once. Title and axis text cast the values to whole numbers,
 * which suits the rate of 1 set at the start.
 */
package com.galrero.pbmobile.customui.render.index.indexgraph;

import android.text.TextUtils;
import android.util.Pair;

import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.uimanager.data.tools.PbAnalyseFunc;

import java.util.ArrayList;
import java.util.List;

/**
 * 冰河入梦（过去超跌 未来超涨）
 */

public class GGCPIndex extends BaseIndexImpl {
    @Override
    String getIndexID() {
        return "GGCP";
    }

    /**
     * 1>绿色
     * 0>红色
     */
    static int COLORGREEN = 1;
    /**
     * Both codes are stored in TREND_DEPICT and tested by isRed and isGreen. They are static but
     * not final, so reassigning either one changes what those tests accept.
     */
    static int COLORRED = 0;

    /**
     * 计算指标绘制数据
     *
     * @param dataSize 总数据长度
     * @param sList    数据
     * @return
     */
    @Override
    public double[][] getIndexData(int dataSize, ArrayList<PbKLineRecord> sList) {
        int i = 0;

        // Values stay in natural units, with RSV in 0..100, so no scaling factor is used. The
        // title and Y-axis methods below cast the values straight to long or int.
        setRate(1);

        long[] closePrices = new long[dataSize];
        for (i = 0; i < dataSize; i++) {
            closePrices[i] = sList.get(i).close;
        }

        long[] dHigh = new long[dataSize];
        long[] dLow = new long[dataSize];
        for (i = 0; i < dataSize; i++) {
            dHigh[i] = sList.get(i).high;
        }
        for (i = 0; i < dataSize; i++) {
            dLow[i] = sList.get(i).low;
        }

        //TREND_DEPICT装饰数组
        TREND_DEPICT = new int[dataSize];

        //MA(CLOSE,120) AS SL;
        double[] averagePrices = PbAnalyseFunc.MA2(closePrices, 120);

        //MA(C, NID) AS TL;
        int NID = 5;
        // JIN below compares this 5-bar average with the 120-bar one. The 10-bar average built
        // next only drives the trend colour.
        double[] averageNumID = PbAnalyseFunc.MA2(closePrices, NID);

        int NID2 = 10;
        double[] averageNumID2 = PbAnalyseFunc.MA2(closePrices, NID2);


        //JIN:=(TL-SL)/SL;
        double[] JIN = new double[dataSize];
        for (i = 0; i < dataSize; i++) {
            if (averagePrices[i] != 0) {
                // Relative gap of the short average to the long one. For example, 60 against 100
                // gives -0.4, which passes the second condition's < -0.3 but not the third's
                // strict < -0.4. The entry is left 0 where the long average is 0.
                JIN[i] = (averageNumID[i] - averagePrices[i]) / averagePrices[i];
            }
        }

        //MIN1:=LLV(LOW,10),NODRAW;						(*当前N日的最低价*)
        //MAX1:=HHV(HIGH,10),NODRAW;						(*当前N日的最高价*)
        //RSV10:=(C-MIN1)/(MAX1-MIN1)*100,NODRAW;			(*通达信随机指标数据*)
        //MARSV10:=MA(RSV10,3),NODRAW;						(*通达信随机指标的MA3*)

        int N = 10;

        double[] Lows = PbAnalyseFunc.LLV2(dLow, N);
        double[] Highs = PbAnalyseFunc.HHV2(dHigh, N);

        double[] RSV10 = new double[dataSize];
        for (i = 0; i < dataSize; i++) {
            if ((Highs[i] - Lows[i]) != 0) {
                // Close position inside the 10-bar low/high range, as a percentage: close 12, low
                // 10 and high 20 give 20. The arithmetic is in double because Lows and Highs are
                // double. Bars with a flat range stay 0.
                RSV10[i] = ((closePrices[i] - Lows[i]) / (Highs[i] - Lows[i])) * 100;
            }
        }
        double[] MA3RSV = PbAnalyseFunc.MA2(RSV10, 3);


        double[] RSV1 = new double[dataSize];
        double[] RSV2 = new double[dataSize];
        double[] RSV3 = new double[dataSize];

        //FILTER1:=REF(MARSV10,1),NODRAW;					(*RSV指标左移一个周期*)
        //FILTER2:=REF(MARSV10,2),NODRAW;					(*RSV指标左移两个周期*)
        double[] FILTER1 = PbAnalyseFunc.REF(MA3RSV, 1);
        // FILTER1 and FILTER2 hold the smoothed RSV one and two bars back. So MA3RSV > FILTER1
        // together with FILTER1 < FILTER2 means the line made a low on the previous bar and has
        // now turned up.
        double[] FILTER2 = PbAnalyseFunc.REF(MA3RSV, 2);

        //上交叉
        double[] baseArray = new double[dataSize];
        for (i = 0; i < dataSize; i++) {
            baseArray[i] = 5;
        }
        // A constant line at 5 lets CROSS flag the bars where the smoothed RSV crosses that level.
        // The third condition reads a positive entry as a cross.
        int[] CROSSAlignArray = PbAnalyseFunc.CROSS(MA3RSV, baseArray, dataSize);


        //第一条件
        //C1:=CLOSE>SL AND FILTER1<30 AND MARSV10>FILTER1 AND FILTER1<FILTER2;			(*第一条件*)

        //第二条件
        //C2:=FILTER1<5 AND MARSV10>FILTER1 AND FILTER1<FILTER2 AND JIN<-0.3;			(*第二条件*)

        //第三条件
        //C3:=(AND(CROSS(MARSV10, 5), JIN < -0.4));										(*第三条件*)

        double[] NEW1 = new double[dataSize];
        double[] NEW2 = new double[dataSize];
        double[] NEW3 = new double[dataSize];


        for (i = 0; i < dataSize; i++) {
            // Condition 1 needs the close above the 120-bar average and a fresh low in the
            // smoothed RSV under 30. The value 80 marks true and 50 marks false, and both lie
            // inside the 0..100 range that getRangeValue returns.
            if ((closePrices[i] > averagePrices[i]) && (FILTER1[i] < 30.0d) && (MA3RSV[i] > FILTER1[i]) && (FILTER1[i] < FILTER2[i])) {
                NEW1[i] = 80;
            } else {
                NEW1[i] = 50;
            }

            if ((FILTER1[i] < 5) && (MA3RSV[i] > FILTER1[i]) && (FILTER1[i] < FILTER2[i]) && (JIN[i] < -0.3d)) {
                NEW2[i] = 80;
            } else {
                NEW2[i] = 50;
            }

            if ((CROSSAlignArray[i] > 0) && (JIN[i] < -0.4)) {
                NEW3[i] = 80;
            } else {
                NEW3[i] = 50;
            }

            //装饰数据：收盘价不低于10日均线为红，否则为绿
            if (sList.get(i).close >= averageNumID2[i]) {
                TREND_DEPICT[i] = COLORRED;
            } else {
                TREND_DEPICT[i] = COLORGREEN;
            }
        }

        // Titles pair OutputId entries with these rows by position, so row order matters. The
        // three flags come first, then the smoothed RSV, then its one-bar lag.
        return new double[][]{NEW1, NEW2, NEW3, MA3RSV, FILTER1};
    }

    public static boolean isRed(int color) {
        return color == COLORRED;
    }

    public static boolean isGreen(int color) {
        return color == COLORGREEN;
    }

    /**
     * 头部标题文字
     *
     * @return
     */

    @Override
    public List<String> getFormatTitleStrings(double[][] value, int position, PbStockRecord stockRecord) {
        ArrayList<String> titles = new ArrayList<>();

        List<String> strings = index.OutputId;

        // Only as many titles are made as both the output names and the data rows allow. A
        // position past a row's end skips that row, so the list can come out shorter.
        int arrayLength = Math.min(strings.size(), value.length);

        for (int i = 0; i < arrayLength; i++) {
            if (position < value[i].length) {
                if (TextUtils.isEmpty(strings.get(i))) {
                    // The value is truncated toward zero, so an RSV of 37.9 shows as 37.
                    titles.add(String.valueOf((long) value[i][position]));
                } else {
                    titles.add(strings.get(i) + ": " + (long) value[i][position]);
                }
            }
        }

        return titles;
    }


    @Override
    public String[] getYCoordinates(double yMax, double yMin, PbStockRecord stockInfo) {
        String[] yCoordinates = new String[2];
        // Only the top and bottom labels are produced, each truncated to int.
        yCoordinates[0] = String.valueOf((int) yMax);
        yCoordinates[1] = String.valueOf((int) yMin);
        return yCoordinates;
    }

    @Override
    public Pair<Pair<Double, Double>, Double> getRangeValue() {
        // Fixed values of 100 and 0, with 100 as the third value, fit the 0..100 RSV and the 80/50
        // flags.
        return new Pair(new Pair<>(100.0d, 0d), 100.0d);
    }

    int[] TREND_DEPICT;

    @Override
    public Object getExtraInfo() {
        // This is null until getIndexData runs. After that it holds one colour code per bar and is
        // replaced on each call.
        return TREND_DEPICT;
    }
}
