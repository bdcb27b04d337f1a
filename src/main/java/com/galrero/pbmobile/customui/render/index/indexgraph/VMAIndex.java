/*
 * Averages each bar's high, open, low and close into one value, then builds one moving-average
 * line per user period with PbAnalyseFunc.MA2. Missing or empty parameters return no lines.
 */
package com.galrero.pbmobile.customui.render.index.indexgraph;

import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.uimanager.data.tools.PbAnalyseFunc;

import java.util.ArrayList;

public class VMAIndex extends BaseIndexImpl{
    @Override
    String getIndexID() {
        return "VMA";
    }

    @Override
    public double[][] getIndexData(int arrayCount, ArrayList<PbKLineRecord> klineGraphList) {
        int[] userParams = this.getUserParams();
        if(null == userParams || userParams.length < 1){
            return new double[0][];
        }
        long[] highArray = IndexCaculator.getHighArray(arrayCount, klineGraphList);
        long[] openArray = IndexCaculator.getOpenArray(arrayCount, klineGraphList);
        long[] lowArray = IndexCaculator.getLowArray(arrayCount, klineGraphList);
        long[] closeArray = IndexCaculator.getCloseArray(arrayCount, klineGraphList);

        long[] value = new long[arrayCount];
        double[][] indexValues = new double[userParams.length][];

        for (int i = 0; i < arrayCount; i++) {
            // The four prices are averaged with long division, which drops the remainder: 10, 9, 8
            // and 10 give 37/4 = 9.
            value[i] = (highArray[i] + openArray[i] + lowArray[i] + closeArray[i]) / 4;
        }
        for (int i = 0; i < userParams.length; i++) {
            indexValues[i] = PbAnalyseFunc.MA2(value, userParams[i]);
        }

        return indexValues;
    }
}
