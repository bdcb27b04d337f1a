/*
 * Produces exponentially smoothed moving averages of the closing price, one for each positive user
 * period and at most eight, kept in parameter order. getTitleDigestParams builds the matching
 * parenthesised label from the nonzero parameters, and getPeriodParams gives every line the start
 * value 1.
 */
package com.galrero.pbmobile.customui.render.index.indexgraph;

import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.uimanager.data.tools.PbAnalyseFunc;

import java.util.ArrayList;
import java.util.List;

public class EXPMAIndex extends BaseIndexImpl{


    @Override
    String getIndexID() {
        return "EXPMA";
    }

    /**
     * 指数平滑移动平均线
     *
     * 如果参数是0，则不画线，其余参数从左到右依次对应EXPMA1，EXPMA2。。。
     */
    @Override
    public double[][] getIndexData(int dataLen, ArrayList<PbKLineRecord> klineRecords) {
        int[] p =  getUserParams();
        // Missing parameters produce an empty result.
        if(p == null || p.length == 0){
            return new double[][]{};
        }
        // Only periods above 0 become lines, so a 0 in the middle hides that slot; e.g. 12, 0, 26
        // gives two lines, for 12 and 26.
        ArrayList<Integer> pList = new ArrayList<>();
        for(int i = 0; i < p.length; i++){
            if(p[i] > 0){
                pList.add(p[i]);
            }
        }
        // 最多取8个数据
        int outputNum = Math.min(8, pList.size());

        long[] close = IndexCaculator.getCloseArray(dataLen, klineRecords);
        // There is one row per kept period, and with no kept periods the array has zero length.
        double[][] ret = new double[outputNum][];
        double[] lastRet;

        if(outputNum > 0){
            for(int i = 0; i < outputNum; i++){
                // Each line is an EMA over all closes with its own period.
                lastRet = PbAnalyseFunc.EMA2(close, pList.get(i));
                ret[i] = lastRet;
            }
        }
        return ret;
    }




    @Override
    public String getTitleDigestParams(){
        // Returned empty when index or its UserParams is null.
        String ret = "";
        if(index != null){
            List<String> p = index.UserParams;
            if(p == null){
                return ret;
            }
            ArrayList<String> ps = new ArrayList<>();
            for(String s:p){
                // Filters out the string "0"; e.g. "12", "0", "26" gives "(12,26)".
                if(!s.equals("0")){
                    ps.add(s);
                }
            }
            String paramStr = "";
            for(int i = 0; i < ps.size(); i++){
                String s = ps.get(i);
                if(i != 0){
                    paramStr += ",";
                }
                paramStr += s;
            }
            paramStr += ")";
            paramStr = "(" + paramStr;
            ret = paramStr;
        }

        return ret;
    }

    @Override
    public int[] getPeriodParams(int dataLen) {
        // Sized by the argument, with one entry per line, each set to 1.
        int[] ret = new int[dataLen];
        for(int i = 0; i < dataLen; i++){
            ret[i] = 1;
        }

        return ret;
    }
}
