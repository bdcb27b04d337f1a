/*
 * Computes the DMI directional movement indicator from a list of K-line bars and produces four
 * lines: DI1, DI2, ADX and ADXR. getIndexData reads the two user periods M1 and M2 and builds the
 * true range and the up and down moves for each bar. It sums them over M1 bars, turns them into
 * percentages, smooths their spread over M2 bars and multiplies every output by rate.
 * getPeriodParams gives the first meaningful bar for each line, and the title, axis and range
 * methods pass the same rate to the base class.
 */
package com.galrero.pbmobile.customui.render.index.indexgraph;

import android.util.Pair;

import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.uimanager.data.tools.PbAnalyseFunc;

import java.util.ArrayList;
import java.util.List;

public class DMIIndex extends BaseIndexImpl{
    /**
     * Multiplier applied to all four output lines; the title, axis and range methods below pass
     * this same factor, so changing it here keeps them consistent.
     */
    int rate = 10000;

    @Override
    String getIndexID() {
        return "DMI";
    }

//    TR:=SUM(MAX(MAX(HIGH-LOW,ABS(HIGH-REF(CLOSE,1))),ABS(LOW-REF(CLOSE,1))),N);
//    HD:=HIGH-REF(HIGH,1);
//    LD:=REF(LOW,1)-LOW;
//    DMP:SUM(IF(HD>0 & HD>LD,HD,0),N);
//    DMM:SUM(IF(LD>0 & LD>HD,LD,0),N);
//    DI1:DMP*100/TR;        DI2:DMM*100/TR;
//    ADX:MA(ABS(DI2-DI1)/(DI1+DI2)*100,M);
//    ADXR: (ADX+REF(ADX,M))/2;
    @Override
    public double[][] getIndexData(int dataLen, ArrayList<PbKLineRecord> kLineRecords) {
        // Registers the scale with the base class before any values are produced.
        setRate(rate);
        int[] params = getUserParams();
        // Without at least two user periods there is nothing to compute, and the empty array at
        // the end is returned.
        if(null != params && params.length >= 2){
            int M1 = params[0];
            int M2 = params[1];
            double[] TR = new double[dataLen];
            int[] hd = new int[dataLen];
            int[] ld = new int[dataLen];
            double[] DMP = new double[dataLen];
            double[] DMM = new double[dataLen];
            double[] DI1 = new double[dataLen];
            double[] DI2 = new double[dataLen];
            double[] dx = new double[dataLen];
            double[] adx = new double[dataLen];
            double[] adxr = new double[dataLen];
            // Bar 0 is skipped because true range needs the previous close, so TR[0] stays 0; a
            // null bar also counts as 0.
            for(int i = 1; i < dataLen; i++){
                PbKLineRecord record = kLineRecords.get(i);
                if(null == record){
                    TR[i] = 0;
                }else{
                    int high = record.high;
                    int low = record.low;
                    PbKLineRecord lastRecord = kLineRecords.get(i-1);
                    int lastClose = lastRecord.close;
                    // True range is the largest of high-low, |high-prevClose| and |low-prevClose|;
                    // e.g. high 105, low 100 and previous close 108 give max(5, 3, 8) = 8.
                    int tr0 = Math.max(high-low,Math.abs(high - lastClose));
                    TR[i] = Math.max(tr0,Math.abs(low - lastClose));
                }

            }
            // Replaces each per-bar range with its M1-bar total, the SUM step of the TR formula.
            TR = PbAnalyseFunc.SUM(TR, dataLen, M1);
            // hd is the rise in high and ld the fall in low against the previous bar; index 0 and
            // null bars keep 0.
            for(int i = 1; i < dataLen; i++) {
                PbKLineRecord record = kLineRecords.get(i);
                if(null == record){
                    hd[i] = 0;
                    ld[i] = 0;
                }else{
                    hd[i] = record.high - kLineRecords.get(i-1).high;
                    ld[i] = kLineRecords.get(i-1).low - record.low;
                }
            }
            // A bar adds to DMP only when its up move is positive and larger than its down move;
            // equal moves add to neither side.
            for(int i = 0; i < dataLen; i++) {
                if(hd[i] > ld[i] && hd[i] > 0){
                    DMP[i] = hd[i];
                }else{
                    DMP[i] = 0;
                }

            }
            DMP = PbAnalyseFunc.SUM(DMP, dataLen, M1);

            for(int i = 0; i < dataLen; i++) {
                if(ld[i] > hd[i] && ld[i] > 0){
                    DMM[i] = ld[i];
                }else{
                    DMM[i] = 0;
                }

            }
            DMM = PbAnalyseFunc.SUM(DMM, dataLen, M1);

            // A zero range total yields 0 instead of a division by zero; e.g. DMP 30 over TR 120
            // gives DI1 = 25.
            for(int i = 0; i < dataLen; i++) {
                if(TR[i] == 0){
                    DI1[i] = 0;
                }else{
                    DI1[i] = DMP[i] * 100 / TR[i];
                }
            }
            for(int i = 0; i < dataLen; i++) {
                if(TR[i] == 0){
                    DI2[i] = 0;
                }else{
                    DI2[i] = DMM[i] * 100 / TR[i];
                }
            }
            // DX starts at M1 and earlier entries stay 0; e.g. DI1 25 and DI2 15 give
            // |15-25|/40*100 = 25.
            for(int i = M1; i < dataLen; i++) {
                if(DI1[i] + DI2[i] == 0){
                    dx[i] = 0;
                }else{
                    dx[i] = Math.abs(DI2[i] - DI1[i])/(DI1[i]+DI2[i])*100;
                }
            }
            // ADX is the M2-bar average of DX.
            adx = PbAnalyseFunc.MA2(dx, M2);
            // Starting at M1+2*M2-1 keeps i-M2 at or above M1+M2-1, where ADX begins; e.g. M1 14
            // and M2 6 start at 25 and read adx[19].
            for(int i = M1+M2*2-1; i < dataLen ; i++){
                adxr[i] = (adx[i] + adx[i-M2]) / 2D;
            }
            // Scaling comes after all ratios are formed, so the divisions work on unscaled
            // percentages; e.g. DI1 25 is stored as 250000.
            for(int i = 0; i < DI1.length; i++){
                DI1[i] = DI1[i] * rate;
            }
            for(int i = 0; i < DI2.length; i++){
                DI2[i] = DI2[i] * rate;
            }
            for(int i = 0; i < dataLen; i++){
                adx[i] = adx[i] * rate;
            }
            for(int i = 0; i < adxr.length; i++){
                adxr[i] = adxr[i] * rate;
            }
            // The order DI1, DI2, ADX, ADXR matches the slots filled by getPeriodParams.
            return new double[][]{
                    DI1,DI2,adx,adxr
            };
        }
        return new double[][]{};
    }

    @Override
    public int[] getPeriodParams(int dataLen) {
        // dataLen here sizes one start index per output line, and the guards below keep slots 2
        // and 3 inside the array.
        int[] ret = new int[dataLen];
        int[] p = getUserParams();
        if (p != null && p.length >= 2) {
            int M1 = p[0];
            int M2 = p[1];
            // DI1 and DI2 start at M1, ADX needs M2-1 further bars and ADXR another M2; e.g. M1 14
            // and M2 6 give 14, 14, 19, 25.
            ret[0] = M1;
            ret[1] = M1;
            if(dataLen >= 3){
                ret[2] = M1+M2-1;
            }
            if(dataLen >= 4){
                ret[3] = M1+M2*2-1;
            }
        }
        return ret;
    }

    @Override
    public List<String> getTitles(double[][] data, int rightOffset, PbStockRecord stockRecord) {
        return super.getTitles(data, rightOffset, getDecimal(), rate);
    }

    @Override
    public List<String> getFormatTitleStrings(double[][] data, int rightOffset, PbStockRecord stockRecord) {
        return super.getFormatTitleStrings(data, rightOffset, getDecimal(), rate);
    }

    @Override
    public String[] getYCoordinates(double maxValue, double minValue, PbStockRecord stockRecord) {
        return super.getYCoordinates(maxValue, minValue, 0, rate);
    }

    @Override
    public Pair<Pair<Double, Double>, Double> getRangeValue() {
        // No lower bound is given; the upper value 100 times rate is the scaled 100 percent mark.
        return new Pair<>(null, 100D*(double )rate);
    }
}
