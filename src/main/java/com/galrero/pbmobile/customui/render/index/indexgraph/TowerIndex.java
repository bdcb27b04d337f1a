/*
 * Builds a tower band from closing prices as four lines: upper and lower edge of the up block
 * (towerUpIn, towerUpOut) and of the down block (towerDownIn, towerDownOut). isBreaknout holds the
 * state per bar (1 long, 0 short). Each bar compares its close with the previous close and the
 * previous block edges to extend the block, stack a new one or switch state. Arrays not written
 * for a bar stay 0, so only the active state's pair is nonzero, except on switching bars where
 * both pairs are set.
 */
package com.galrero.pbmobile.customui.render.index.indexgraph;

import com.galrero.hqunit.data.PbKLineRecord;

import java.util.ArrayList;

public class TowerIndex  extends BaseIndexImpl {
    @Override
    String getIndexID() {
        return "TOWER";
    }

    @Override
    public double[][] getIndexData(int arrayCount, ArrayList<PbKLineRecord> klineGraphList) {
        // 0--> L -- 下穿
        // 1--> H -- 上穿
        int[] openClosed = new int[arrayCount];
        // 0-->空头
        // 1-->多头
        int[] isBreaknout = new int[arrayCount];
        double[] towerUpIn = new double[arrayCount];
        double[] towerUpOut = new double[arrayCount];
        double[] towerDownIn = new double[arrayCount];
        double[] towerDownOut = new double[arrayCount];
        long[] closeArray = IndexCaculator.getCloseArray(arrayCount, klineGraphList);
        long[] openArray = IndexCaculator.getOpenArray(arrayCount, klineGraphList);
        for (int i = 0; i < klineGraphList.size(); i++) {
            // The first bar's own candle picks the state: close above open starts long with the
            // body as the up block; otherwise short.
            if (i == 0) {
                if (closeArray[i] > openArray[i]) {
                    openClosed[i] = 1;
                    towerUpIn[i] = Math.max(openArray[i], closeArray[i]);
                    towerUpOut[i] = Math.min(openArray[i], closeArray[i]);
                    isBreaknout[i] = 1;
                } else {
                    openClosed[i] = 0;
                    towerDownIn[i] = Math.max(openArray[i], closeArray[i]);
                    towerDownOut[i] = Math.min(openArray[i], closeArray[i]);
                    isBreaknout[i] = 0;
                }
            } else {
                if (closeArray[i] > closeArray[i - 1]) {
                    openClosed[i] = 1;
                    if (isBreaknout[i - 1] == 1) { // 多头 H

                        // Example: up block 10/8 and close 12 stack a new block 12/10. A rise that
                        // does not pass the top keeps the top and drops the bottom to the close.
                        if (closeArray[i] > towerUpIn[i - 1]) {
                            towerUpIn[i] = closeArray[i];
                            towerUpOut[i] = towerUpIn[i - 1];
                            isBreaknout[i] = 1;
                        } else {
                            towerUpIn[i] = Math.max(towerUpIn[i - 1], closeArray[i]);
                            towerUpOut[i] = Math.min(towerUpIn[i - 1], closeArray[i]);
                            isBreaknout[i] = 1;
                        }
                    } else {

                        // In a short state, a rise above the down block's upper edge switches to
                        // long. The new up block runs from that edge to the close, and the down
                        // pair is carried for this bar.
                        if (closeArray[i] > towerDownIn[i - 1]) {
                            towerDownIn[i] = towerDownIn[i - 1];
                            towerDownOut[i] = towerDownOut[i - 1];
                            towerUpOut[i] = towerDownIn[i];
                            towerUpIn[i] = closeArray[i];
                            isBreaknout[i] = 1;
                        } else {
                            towerDownIn[i] = closeArray[i];
                            towerDownOut[i] = towerDownOut[i - 1];
                            isBreaknout[i] = 0;
                        }
                    }

                } else {
                    openClosed[i] = 0;

                    if (isBreaknout[i - 1] == 0) { // 空头 L

                        // A non-rising close in a short state rebuilds the down block between the
                        // previous lower edge and the close. An equal close counts as non-rising.
                        towerDownIn[i] = Math.max(towerDownOut[i - 1], closeArray[i]);
                        towerDownOut[i] = Math.min(towerDownOut[i - 1], closeArray[i]);
                        isBreaknout[i] = 0;
                    } else {

                        // In a long state, a close at or above the up block's lower edge stays
                        // long and moves that lower edge to the close. Example: block 12/10 and
                        // close 11 give 12/11.
                        if (closeArray[i] >= towerUpOut[i - 1]) {
                            towerUpOut[i] = closeArray[i];
                            towerUpIn[i] = towerUpIn[i - 1];
                            isBreaknout[i] = 1;
                        } else { // 下穿

                            // Falling below the lower edge switches to short. Example: block 12/11
                            // and close 9 keep 12/11 for this bar and open a down block 11/9.
                            towerUpIn[i] = towerUpIn[i - 1];
                            towerUpOut[i] = towerUpOut[i - 1];

                            towerDownIn[i] = towerUpOut[i];
                            towerDownOut[i] = closeArray[i];
                            isBreaknout[i] = 0;
                        }
                    }
                }
            }


        }
        double indexValue[][] = new double[4][arrayCount];
        indexValue[0] = towerUpIn;
        indexValue[1] = towerUpOut;
        indexValue[2] = towerDownIn;
        indexValue[3] = towerDownOut;
        return indexValue;
    }
}
