/*
 * Copies one price per bar into a single line: the close when the view type in
 * PbViewTools.CHECKED_VIEW_TYPE is a minute K-line type, otherwise clearPrice. Which field is used
 * depends on that static view setting, not on the arguments.
 */
package com.galrero.pbmobile.customui.render.index.indexgraph;

import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

public class SPIndex extends BaseIndexImpl {
    @Override
    String getIndexID() {
        return "SP";
    }

    @Override
    public double[][] getIndexData(int arrayCount, ArrayList<PbKLineRecord> klineGraphList) {
        double [][] indexValue = new double[1][arrayCount];
        if(PbViewTools.isMinKLineType(PbViewTools.CHECKED_VIEW_TYPE)){
            for (int i = 0; i < arrayCount; i++) {
                // A bar whose value equals -999999999 is written as 0 instead of that value.
                if(klineGraphList.get(i).close == -999999999){
                    indexValue[0][i] = 0;
                }else{
                    indexValue[0][i] = klineGraphList.get(i).close;
                }

            }
        }else{
            for (int i = 0; i < arrayCount; i++) {
                if(klineGraphList.get(i).clearPrice == -999999999){
                    indexValue[0][i] = 0;
                }else{
                    indexValue[0][i] = klineGraphList.get(i).clearPrice;
                }
            }
        }
        return indexValue;
    }
}
