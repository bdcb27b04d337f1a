/*
 * Static helpers shared by the index classes. They copy one price field from the first N K-line
 * records into a long array, cast 2-D arrays between long, int and double, zero a leading stretch
 * of data, format numbers as plain decimal text, and find local high/low points for band drawing.
 * getBandPrices carries the main logic: it derives a window width from a configured percentage and
 * scans a stretch of bars. It marks a bar's high or low when no stronger value lies within that
 * window on either side. Each array helper reads exactly calcDatalength records, so the list must
 * hold at least that many.
 */
package com.galrero.pbmobile.customui.render.index.indexgraph;

import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.pbkit.PbAppConstants;
import com.galrero.pbmobile.stockdetail.util.PbContractDetailUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class IndexCaculator {

    /**
     * 上下轨高低价计算
     *
     * @param lastIndex   起始计算索引
     * @param kDataLength 数据总长度
     * @param datalist    数据
     * @param bandMaxNum  布林带K线最大根数
     */
    public static double[][] getBandPrices(int lastIndex, int kDataLength, ArrayList<PbKLineRecord> datalist, int bandMaxNum) {

        int bandRate = PbContractDetailUtil.getBandHighLowPriceBandRate();

        // Window width in bars, as a percentage of bandMaxNum: 100 bars at rate 10 give 10. The
        // width is then raised to MIN_BAND_KLINE_NUM or capped at half of bandMaxNum (50 here).
        // The minimum is checked first, so a minimum larger than the cap wins.
        int bandRangeWidth = bandMaxNum * bandRate / 100;//边界宽度

        int clipBand = bandMaxNum / 2;
        if (bandRangeWidth < PbAppConstants.MIN_BAND_KLINE_NUM) {
            bandRangeWidth = PbAppConstants.MIN_BAND_KLINE_NUM;
        } else if (bandRangeWidth > clipBand) {
            bandRangeWidth = clipBand;
        }

        double[] topBand = new double[kDataLength];
        double[] bottomBand = new double[kDataLength];

        //边界宽度为0时，不计算上下边界数据
        //边界至少是1根K线贴边计算
        if (bandRangeWidth <= 0 || kDataLength < 1) {
            // Both arrays come back zero-filled. Here and in the scan below, a 0 entry means no
            // band point at that bar.
            return new double[][]{topBand, bottomBand};
        }

        //最高价 最低价
        long[] closeDatas = getHighArray(kDataLength, datalist);
        // closeDatas holds each bar's high and openDatas its low, and all tests below compare
        // those values.
        long[] openDatas = getLowArray(kDataLength, datalist);

        // The scan covers bandMaxNum bars starting at lastIndex, clamped to the last bar.
        // Neighbours outside this stretch are still compared, up to the window width.
        int lastBandIndex = lastIndex + bandMaxNum - 1;

        if (lastBandIndex >= kDataLength) {
            lastBandIndex = kDataLength - 1;
        }

        boolean isLeftClose = false,//js左侧有比当前还高的K线
                isRightClose = false, //js右侧有比当前还高的K线
                isLeftOpen = false,  //js左侧有比当前还低的K线
                isRightOpen = false; //js右侧有比当前还低的K线

        int i = lastIndex;
        HashMap<Long, Integer> topMap = new HashMap<>();
        HashMap<Long, Integer> bottomMap = new HashMap<>();
        for (; i <= lastBandIndex; i++) {
            //当前K线是一字线时忽略计算
            if (closeDatas[i] == openDatas[i]) {
                continue;
            }
            //计算左侧是否有比当前高点还高的k线，计算到相关边界时完成计算。
            int jsLeftEdge = i - bandRangeWidth;

            if (jsLeftEdge < 0) {
                jsLeftEdge = 0;
            }
            //计算是否形成上边界
            isLeftClose = true;
            // Only a strictly higher high disqualifies the bar, so equal highs nearby leave it
            // eligible. The duplicate check below then thins those out.
            for (int js = jsLeftEdge; js < i; js++) {
                if (closeDatas[js] > closeDatas[i]) {
                    isLeftClose = false;
                    break;
                }
            }
            //计算右侧是否有比当前高点还高的k线，计算到相关边界时完成计算。

            int js = i + 1;//js右侧
            int jsRightEdge = i + bandRangeWidth;

            if (jsRightEdge >= kDataLength) {
                jsRightEdge = kDataLength - 1;
            }

            isRightClose = true;
            for (; js <= jsRightEdge; js++) {
                if (closeDatas[js] > closeDatas[i]) {
                    isRightClose = false;
                    break;
                }
            }
            //检查边界范围内是否已经有布林高点或低点了
            if (isLeftClose) {

                // topMap keeps the latest bar marked at each exact high. If the same price was
                // marked within the window, this bar is dropped. With width 10 and equal highs at
                // bars 20 and 25, only bar 20 is marked, while a repeat at bar 31 would be marked
                // again.
                Integer lastTopBar = topMap.get(closeDatas[i]);
                if (lastTopBar == null) {
                    isLeftClose = true;
                } else {
                    if (i > lastTopBar + bandRangeWidth) {
                        isLeftClose = true;
                    } else {
                        isLeftClose = false;
                    }
                }
            }

            // A top needs both sides clear. The map is updated only here, so the spacing rule
            // counts from the last bar that was actually marked.
            if (isLeftClose && isRightClose) {
                topBand[i] = closeDatas[i];
                topMap.put(closeDatas[i], i);
            }
            //计算左侧是否有比当前低点还低的K线，计算到相关边界时完成计算。
            int j = jsLeftEdge;
            isLeftOpen = true;
            for (; j < i; j++) {
                if (openDatas[j] < openDatas[i]) {
                    isLeftOpen = false;
                    break;
                }
            }
            j = i + 1; //js右侧
            //计算右侧是否有比当前低点还低的K线，计算到相关边界时完成计算。
            isRightOpen = true;
            for (; j <= jsRightEdge; j++) {
                // Only strictly lower lows disqualify the bar. bottomMap thins out equal lows the
                // same way topMap does for tops.
                if (openDatas[j] < openDatas[i]) {
                    isRightOpen = false;
                    break;
                }
            }
            //检查边界范围内是否已经有布林高点或低点了
            if (isLeftOpen) {

                Integer lastBottomBar = bottomMap.get(openDatas[i]);
                if (lastBottomBar == null) {
                    isLeftOpen = true;
                } else {
                    if (i > lastBottomBar + bandRangeWidth) {
                        isLeftOpen = true;
                    } else {
                        isLeftOpen = false;
                    }
                }
            }

            if (isLeftOpen && isRightOpen) {
                bottomBand[i] = openDatas[i];
                bottomMap.put(openDatas[i], i);
            }
        }
        // Row 0 holds the marked highs and row 1 the marked lows. Both line up with the input bars
        // and are 0 everywhere else.
        return new double[][]{topBand, bottomBand};
    }

    /**
     * 二维数组转换
     *
     * @param array
     * @return
     */
    public static int[][] changeLongArrayToIntArray(long[][] array) {
        int[][] intA = new int[array.length][];
        for (int i = 0; i < array.length; i++) {
            intA[i] = new int[array[i].length];
            for (int j = 0; j < array[i].length; j++) {
                // Narrowing keeps only the low 32 bits, so values outside the int range wrap
                // around.
                intA[i][j] = (int) array[i][j];
            }
        }
        return intA;
    }

    /**
     * 获取收盘价集合
     *
     * @param calcDatalength
     * @param dataList
     * @return
     */
    public static long[] getCloseArray(int calcDatalength, ArrayList<PbKLineRecord> dataList) {
        // Reads records 0 to calcDatalength-1. A shorter list throws IndexOutOfBoundsException,
        // and the same holds for the other getters below.
        long[] array = new long[calcDatalength];
        for (int i = 0; i < calcDatalength; i++) {
            array[i] = dataList.get(i).close;
        }
        return array;
    }

    /**
     * 获取最高价集合
     *
     * @param calcDatalength
     * @param dataList
     * @return
     */
    public static long[] getHighArray(int calcDatalength, ArrayList<PbKLineRecord> dataList) {
        long[] highArray = new long[calcDatalength];
        for (int i = 0; i < calcDatalength; i++) {
            highArray[i] = dataList.get(i).high;
        }
        return highArray;
    }

    /**
     * 获取最低价集合
     *
     * @param calcDatalength
     * @param dataList
     * @return
     */
    public static long[] getLowArray(int calcDatalength, ArrayList<PbKLineRecord> dataList) {
        long[] lowArray = new long[calcDatalength];
        for (int i = 0; i < calcDatalength; i++) {
            lowArray[i] = dataList.get(i).low;
        }
        return lowArray;
    }

    /**
     * 获取开盘价集合
     *
     * @param calcDatalength
     * @param dataList
     * @return
     */
    public static long[] getOpenArray(int calcDatalength, ArrayList<PbKLineRecord> dataList) {
        long[] openArray = new long[calcDatalength];
        for (int i = 0; i < calcDatalength; i++) {
            openArray[i] = dataList.get(i).open;
        }
        return openArray;
    }

    /**
     * 二维数组转换
     *
     * @param array
     * @return
     */
    public static int[][] changeDoubleArrayToIntArray(double[][] array) {
        int[][] intArray = new int[array.length][];
        for (int i = 0; i < array.length; i++) {
            intArray[i] = new int[array[i].length];
            for (int j = 0; j < array[i].length; j++) {
                // The cast truncates toward zero (2.9 becomes 2, -2.9 becomes -2), and NaN becomes
                // 0.
                intArray[i][j] = (int) array[i][j];
            }
        }
        return intArray;
    }

    /**
     * 二维数组转换
     *
     * @param array
     * @return
     */
    public static double[][] changeLongArrayToDoubleArray(long[][] array) {
        double[][] temp = new double[array.length][];
        for (int i = 0; i < array.length; i++) {
            temp[i] = new double[array[i].length];
            for (int j = 0; j < array[i].length; j++) {
                temp[i][j] = (double) array[i][j];
            }
        }
        return temp;
    }

    /**
     * 二维数组转换
     *
     * @param array
     * @return
     */
    public static double[][] changeIntArrayToDoubleArray(int[][] array) {
        double[][] temp = new double[array.length][];
        for (int i = 0; i < array.length; i++) {
            temp[i] = new double[array[i].length];
            for (int j = 0; j < array[i].length; j++) {
                temp[i][j] = (double) array[i][j];
            }
        }
        return temp;
    }

    /**
     * long数组转换
     *
     * @param longData
     * @return
     */
    public static double[] changeLongToDouble(long[] longData) {
        double[] doubleData = new double[longData.length];
        for (int i = 0; i < longData.length; i++) {
            doubleData[i] = (double) longData[i];
        }
        return doubleData;
    }

    /**
     * 裁切数据
     *
     * @param arrLong
     * @param trimCount
     * @return
     */
    public static void trimData(double[] arrLong, int trimCount) {
        // Works in place on the caller's array. It zeroes the first trimCount entries, stops at
        // the array's end, and does nothing for a count of 0 or less.
        for (int i = 0; i < trimCount && i < arrLong.length; i++) {
            arrLong[i] = 0;
        }
    }

    /**
     * 科学计数法转字符串
     *
     * @param num       数字
     * @param precision 保留小数位数
     * @return
     */
    public static String scientificNotation2String(Double num, int precision) {
        NumberFormat nf = NumberFormat.getInstance();
        // Grouping is off and at most precision fraction digits are kept. So 1.0E-5 with precision
        // 5 prints as 0.00001 rather than in exponent form. The decimal separator follows the
        // default locale.
        nf.setGroupingUsed(false);
        nf.setMaximumFractionDigits(precision);
        return nf.format(num);
    }

    /**
     * 科学计数法转字符串
     *
     * @param num 数字
     * @return
     */
    public static String scientificNotation2String(Double num) {
        // The 0.00 pattern always gives exactly two fraction digits and no exponent: 3 becomes
        // 3.00 and 1E8 becomes 100000000.00.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
        //format 返回的是字符串
        String p = decimalFormat.format(num);
        return p;
    }

    public static boolean isNaN(double value) {
        return Double.isNaN(value);
    }
}
