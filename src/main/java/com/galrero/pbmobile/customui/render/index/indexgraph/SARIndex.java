/*
 * Computes a parabolic stop-and-reverse line from three user parameters: M, the bars used to seed
 * it, and A and B, the acceleration step and cap in percent. The first M bars choose the starting
 * trend and SAR. After that a four-state machine (TREND) walks the bars. Each START state sets the
 * acceleration to A and moves to its CONTINUED state. A CONTINUED state tracks the extreme price,
 * raises the acceleration on new extremes and flips to the opposite START when price crosses the
 * SAR. The state stored for each bar is kept in TREND_DEPICT and returned by getExtraInfo.
 */
package com.galrero.pbmobile.customui.render.index.indexgraph;

import com.galrero.hqunit.data.PbKLineRecord;

import java.util.ArrayList;

//抛物线指标
public class SARIndex extends BaseIndexImpl{
    /**
     * Trend state per bar, rebuilt by getIndexData; getExtraInfo returns whatever the most recent
     * call left here, including a stale array when the parameter count check fails.
     */
    int TREND_DEPICT[];
    @Override
    String getIndexID() {
        return "SAR";
    }

    @Override
    public double[][] getIndexData(int arrayCount, ArrayList<PbKLineRecord> klineGraphList) {
        int[] userParams = this.getUserParams();
        if(null == userParams || userParams.length != 3){
            return new double[0][];
        }
        double[] sar = new double[arrayCount];
        TREND_DEPICT = new int[arrayCount];
        int M = userParams[0];
        // M must lie between 1 and arrayCount so that bar M-1 exists.
        if (M < 1 || M - 1 >= arrayCount) {
            return new double[0][];
        }
        double A = userParams[1];
        double B = userParams[2];
        if (A > B) {
            return new double[0][];
        }
        else {
            // Percent to fraction: parameters 4, 2, 20 give A = 0.02 and B = 0.20.
            A /= 100;
            B /= 100;
        }
        /*第M根K线的收盘价若大于第1根K线的收盘价,则取1～M这段行情中的最低价作为初始SAR,趋势为LONG_START;
		 * 否则取1～M这段行情中的最高价作为初始SAR,趋势为SHORT_START;
		 */
        double dCurSAR = 0.0;
        int trend = 0;
        // A higher close at bar M-1 than at bar 0 starts a long trend from the lowest low of bars
        // 0..M-1; an equal or lower close starts a short trend from the highest high.
        if (klineGraphList.get(M - 1).close > klineGraphList.get(0).close) {
            double dLow = klineGraphList.get(0).low;
            for (int i = 0; i < M; i++) {
                if (dLow > klineGraphList.get(i).low) {
                    dLow = klineGraphList.get(i).low;
                }
            }
            dCurSAR = dLow;
            trend = TREND.LONG_START;
        }
        else {
            double dHigh = klineGraphList.get(0).high;
            for (int i = 0; i < M; i++) {
                if (dHigh < klineGraphList.get(i).high) {
                    dHigh = klineGraphList.get(i).high;
                }
            }
            dCurSAR = dHigh;
            trend = TREND.SHORT_START;
        }

        double dAF = 0.0;
		/*
		 * LONG_CONTINUED: EP取前M周期及当日的最高价,当日创新高时AF加A(不超过B);
		 * 若LOW(i) < SAR(i),趋势反转进入SHORT_START,SAR(i+1) = EP;
		 * 否则SAR(i+1) = SAR(i)*(1-AF) + EP*AF,且不高于LOW[i]、LOW[i-1]
		 *
		 * SHORT_CONTINUED: EP取前M周期及当日的最低价,当日创新低时AF加A(不超过B);
		 * 若HIGH(i) > SAR(i),趋势反转进入LONG_START,SAR(i+1) = EP;
		 * 否则SAR(i+1) = SAR(i)*(1-AF) + EP*AF,且不低于HIGH[i]、HIGH[i-1]
		 *
		 * LONG_START: SAR(i+1) = SAR(i)*(1-A) + HIGH(i)*A,且不高于LOW[i]、LOW[i-1],AF = A,进入LONG_CONTINUED
		 * SHORT_START: SAR(i+1) = SAR(i)*(1-A) + LOW(i)*A,且不低于HIGH[i]、HIGH[i-1],AF = A,进入SHORT_CONTINUED
		 */
        double dEP = 0.0;
        // Each case stores the current SAR for bar i and then computes the SAR for bar i+1. Bars
        // before M-1 keep 0 in sar and in TREND_DEPICT, and 0 equals TREND.LONG_CONTINUED.
        for (int i = M - 1; i < arrayCount; i++) {
            switch (trend) {
                case TREND.SHORT_START: {
                    sar[i] = dCurSAR;
                    TREND_DEPICT[i] = trend;
                    // 进入空头
                    {
                        dEP = klineGraphList.get(i).low;
                        dCurSAR = (1 - A) * dCurSAR + A * dEP;
                        if (klineGraphList.get(i).high > dCurSAR) {
                            dCurSAR = klineGraphList.get(i).high;
                        }
                        // This guard matters only when M is 1 and bar 0 is a START state, because
                        // bar i-1 does not exist then.
                        if (i > 0) {
                            if (klineGraphList.get(i - 1).high > dCurSAR) {
                                dCurSAR = klineGraphList.get(i - 1).high;
                            }
                        }
                        // Acceleration restarts at A on every new trend.
                        dAF = A;
                        trend = TREND.SHORT_CONTINUED;
                    }
                    break;
                }
                case TREND.LONG_START: {
                    sar[i] = dCurSAR;
                    TREND_DEPICT[i] = trend;
                    // 进入多头
                    {
                        dEP = klineGraphList.get(i).high;
                        dCurSAR = (1 - A) * dCurSAR + A * dEP;
                        if (klineGraphList.get(i).low < dCurSAR) {
                            dCurSAR = klineGraphList.get(i).low;
                        }
                        if (i > 0) {
                            if (klineGraphList.get(i - 1).low < dCurSAR) {
                                dCurSAR = klineGraphList.get(i - 1).low;
                            }
                        }
                        dAF = A;
                        trend = TREND.LONG_CONTINUED;
                    }
                    break;
                }
                case TREND.LONG_CONTINUED: {
                    sar[i] = dCurSAR;
                    TREND_DEPICT[i] = trend;
                    // 多头持续 SAR(i+1) = SAR(i)*(1-AF) + EP*AF,且不高于LOW[i]、LOW[i-1]
                    {
                        // The extreme covers the M-1 bars before i, then bar i. With M = 4 and i =
                        // 10, bars 7, 8 and 9 are scanned and then compared with bar 10. CONTINUED
                        // states occur only for i >= M, so the window never starts below 0.
                        int nBeginPos = i - M;
                        dEP = klineGraphList.get(nBeginPos + 1).high;
                        for (int k = nBeginPos + 2; k < i; k++) {
                            if (dEP < klineGraphList.get(k).high) {
                                dEP = klineGraphList.get(k).high;
                            }
                        }
                        // Acceleration rises only when bar i sets a high strictly above that
                        // window, capped at B: with A = 0.02 and B = 0.20 it tops out after nine
                        // raises. With M = 1 the window is bar i alone, so the acceleration stays
                        // at A.
                        if (dEP < klineGraphList.get(i).high) {
                            dEP = klineGraphList.get(i).high;
                            // AF + A;
                            dAF += A;
                            if (dAF > B) {
                                dAF = B;
                            }
                        }
                        // The low piercing the SAR stored for this bar reverses the trend: the
                        // next SAR jumps to the extreme and the next bar takes the SHORT_START
                        // branch.
                        if (klineGraphList.get(i).low < dCurSAR) {
                            dCurSAR = dEP;
                            // 趋势反转进入空头
                            trend = TREND.SHORT_START;
                        }
                        else {
                            // Otherwise the SAR moves a fraction dAF toward the extreme. It is
                            // then held at or below the lows of bars i and i-1, so a long stop
                            // never sits inside the last two bars.
                            dCurSAR = (1 - dAF) * dCurSAR + dAF * dEP;
                            if (klineGraphList.get(i).low < dCurSAR) {
                                dCurSAR = klineGraphList.get(i).low;
                            }
                            if (i > 0) {
                                if (klineGraphList.get(i - 1).low < dCurSAR) {
                                    dCurSAR = klineGraphList.get(i - 1).low;
                                }
                            }
                        }
                    }
                    break;
                }
                case TREND.SHORT_CONTINUED: {
                    sar[i] = dCurSAR;
                    TREND_DEPICT[i] = trend;
                    // 空头持续 SAR(i+1) = SAR(i)*(1-AF) + EP*AF,且不低于HIGH[i]、HIGH[i-1]
                    {
                        // Mirror of the long case: the extreme is the lowest low over the same
                        // M-bar window.
                        int nBeginPos = i - M;
                        dEP = klineGraphList.get(nBeginPos + 1).low;
                        for (int k = nBeginPos + 2; k < i; k++) {
                            if (dEP > klineGraphList.get(k).low) {
                                dEP = klineGraphList.get(k).low;
                            }
                        }
                        if (dEP > klineGraphList.get(i).low) {
                            dEP = klineGraphList.get(i).low;
                            // AF + A;
                            dAF += A;
                            if (dAF > B) {
                                dAF = B;
                            }
                        }
                        // A high above the SAR reverses to long. Without a reversal the next SAR
                        // is held at or above the highs of bars i and i-1.
                        if (klineGraphList.get(i).high > dCurSAR) {
                            dCurSAR = dEP;
                            // 趋势反转进入多头
                            trend = TREND.LONG_START;
                        }
                        else {
                            dCurSAR = (1 - dAF) * dCurSAR + dAF * dEP;
                            if (klineGraphList.get(i).high > dCurSAR) {
                                dCurSAR = klineGraphList.get(i).high;
                            }
                            if (i > 0) {
                                if (klineGraphList.get(i - 1).high > dCurSAR) {
                                    dCurSAR = klineGraphList.get(i - 1).high;
                                }
                            }
                        }
                    }
                    break;
                }
            }
        }

        double indexValue[][] = new double[1][arrayCount];
        indexValue[0] = sar;
        return indexValue;
    }

    @Override
    public Object getExtraInfo() {
        // Returns the per-bar trend states so the renderer can tell long bars from short ones,
        // using isLong and isShort.
        return this.TREND_DEPICT;
    }

    public interface TREND {
        /** 多头持续 */
        public final static int LONG_CONTINUED = 0;
        /** 空头持续 */
        public final static int SHORT_CONTINUED = 1;
        /** 多头开始 */
        public final static int LONG_START = 2;
        /** 空头开始 */
        public final static int SHORT_START = 3;
    }

    /**
     * START and CONTINUED values are grouped by direction, so callers need not test both
     * constants.
     */
    public static boolean isLong(int trend) {
        return trend == TREND.LONG_CONTINUED || trend == TREND.LONG_START;
    }

    public static boolean isShort(int trend) {
        return trend == TREND.SHORT_CONTINUED || trend == TREND.SHORT_START;
    }
}
