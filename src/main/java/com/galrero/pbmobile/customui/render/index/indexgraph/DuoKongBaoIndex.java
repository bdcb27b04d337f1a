/*
 * Derives a trend state and buy and sell markers from 2-bar highs and lows, and draws them on the
 * chart. getIndexData fills the fields: support and resistance levels held forward from pivot
 * patterns, a state for each bar, the red and green slope lines it returns, the B/S marker prices
 * and the last-bar level label. onDrawIndex and getExtraInfo read those fields, so getIndexData
 * must run first. The draw method checks for null and for length, while getExtraInfo returns
 * whatever arrays exist.
 */
package com.galrero.pbmobile.customui.render.index.indexgraph;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbAnalyseFunc;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.List;

public class DuoKongBaoIndex extends BaseIndexImpl{
    /**
     * The fields below are written by getIndexData and read by onDrawIndex or getExtraInfo; a zero
     * entry means nothing to show at that bar.
     */
    double[] SLOPERED;
    double[] SLOPEGREEN;
    double[] TEXTB;
    double[] NUMBERTEXT;
    /**
     * A 1 marks bars whose NUMBERTEXT may be printed; it is set wherever the 2-bar low is
     * positive.
     */
    int[] DRAWNUMBER;
    double[] TEXTS;
    double[] LINEGREEN;
    double[] LINERED;
    /**
     * Per-bar flags for getExtraInfo: DuoTou is 1 when the state is 0 or -3 and KongTou when it is
     * 1, so exactly one is set on each bar.
     */
    int[] DuoTou;
    int[] KongTou;

    @Override
    String getIndexID() {
        return "DuoKongBao";
    }

    @Override
    public List<String> getFormatTitleStrings(double[][] data, int rightOffset, PbStockRecord stockRecord) {
        ArrayList<String> titles = new ArrayList<>();
        List<String> outputs = getFormattedOutputs();
        // Walks only as many lines as there are both names and data rows, and skips a line whose
        // data is not longer than rightOffset.
        for(int i = 0, n = Math.min(outputs.size(), data.length); i < n; ++i) {
            if(rightOffset >= data[i].length){
                continue;
            }
            String val;
            if(TextUtils.isEmpty(outputs.get(i))){
                // The value is truncated to int and formatted with the stock's price decimals and
                // rate; a blank name gives the bare value.
                val = PbViewTools.getStringByPrice((int) (data[i][rightOffset]), 0, stockRecord.PriceDecimal, stockRecord.PriceRate);
            }else{
                val = outputs.get(i) + ": " + PbViewTools.getStringByPrice((int) (data[i][rightOffset]), 0, stockRecord.PriceDecimal, stockRecord.PriceRate);
            }
            titles.add(val);
        }
        return  titles;
    }

    @Override
    public double[][] getIndexData(int dataLen, ArrayList<PbKLineRecord> klineRecords) {
        double[][] ret = new double[2][dataLen];

        long[] close = IndexCaculator.getCloseArray(dataLen, klineRecords);
        long[] open = IndexCaculator.getOpenArray(dataLen, klineRecords);
        long[] high = IndexCaculator.getHighArray(dataLen, klineRecords);
        long[] low = IndexCaculator.getLowArray(dataLen, klineRecords);

        // HH and LL are the highest high and lowest low of the last 2 bars; the shifted copies
        // compare them with 1, 2 and 4 bars back for highs and with 1, 3 and 5 bars back for lows.
        double[] HH = PbAnalyseFunc.HHV2(high, 2);
        double[] LL = PbAnalyseFunc.LLV2(low, 2);
        double[] MB = new double[dataLen];
        double[] MS = new double[dataLen];
        double[] TS = new double[dataLen];
        double[] TB = new double[dataLen];
        double[] TBS = new double[dataLen];
        double[] TEXT = new double[dataLen];
        double[] NUMBER = new double[dataLen];
        double[] LASTNUMBER = new double[dataLen];
        DRAWNUMBER = new int[dataLen];
        NUMBERTEXT = new double[dataLen];

        double[] HH1 = PbAnalyseFunc.REF(HH, 1);
        double[] HH2 = PbAnalyseFunc.REF(HH, 2);
        double[] HH3 = PbAnalyseFunc.REF(HH, 4);

        double[] LL1 = PbAnalyseFunc.REF(LL, 1);
        double[] LL2 = PbAnalyseFunc.REF(LL, 3);
        double[] LL3 = PbAnalyseFunc.REF(LL, 5);

        // LL shifted 4 bars, used as the level recorded by the rising pattern.
        double[] HHJ= PbAnalyseFunc.REF(LL, 4);

        for(int i = 0; i < dataLen; i++){
            // Falling pattern: the current 2-bar high and low are both below all their shifted
            // values on a down bar, and the level recorded is HH from 4 bars back.
            if(HH[i] < HH1[i]
                    && HH[i] < HH2[i]
                    && HH[i] < HH3[i]
                    && LL[i] < LL1[i]
                    && LL[i] < LL2[i]
                    && LL[i] < LL3[i]
                    && open[i] > close[i]
                    ){
                MB[i] = HH3[i];
            }else{
                MB[i] = 0;
            }
            // Rising pattern: both are above all their shifted values on an up bar, and the level
            // recorded is LL from 4 bars back.
            if(LL[i] > LL1[i]
                    && LL[i] > LL2[i]
                    && LL[i] > LL3[i]
                    && HH[i] > HH1[i]
                    && HH[i] > HH2[i]
                    && HH[i] > HH3[i]
                    && open[i] < close[i]
                    ){
                MS[i] = HHJ[i];
            }else{
                MS[i] = 0;
            }
        }
        // TB and TS carry the last nonzero level forward; bar 0 stays 0, and both stay 0 until a
        // first pattern appears.
        for(int i = 0; i < dataLen; i++){
            if(i > 0){
                if(MB[i] > 0){
                    TB[i] = MB[i];
                }else{
                    TB[i] = TB[i-1];
                }

                if(MS[i] > 0){
                    TS[i] = MS[i];
                }else{
                    TS[i] = TS[i-1];
                }
            }
        }

        for(int i = 0; i < dataLen; i++){
            // Close above TB is tested first, so a close that is both above TB and below TS gets
            // -3; e.g. TB 100, TS 120 and close 110 give -3.
            if(close[i] > TB[i]){
                TBS[i] = -3;
            }else  if(close[i] < TS[i]){
                TBS[i] = 1;
            }else{
                TBS[i] = 0;
            }

            // TEXT keeps the last nonzero state, so bars with 0 inherit the previous trend; NUMBER
            // then takes TB in state 1 and TS otherwise.
            if(i > 0){
                if(TBS[i] != 0){
                    TEXT[i] = TBS[i];
                }else{
                    TEXT[i] = TEXT[i-1];
                }
                if(TEXT[i] == 1){
                    NUMBER[i] = TB[i];
                }else{
                    NUMBER[i] = TS[i];
                }

                // only the last bar keeps its value
                if(i == dataLen-1){
                    LASTNUMBER[i] = NUMBER[i];
                }else{
                    // LASTNUMBER starts zeroed, so every bar before the last copies a 0 from its
                    // predecessor.
                    LASTNUMBER[i] = LASTNUMBER[i-1];
                }
            }

            // NUMBERTEXT is therefore nonzero at most on the final bar, and the draw loop skips
            // zeros.
            if(LL[i]>0){
                DRAWNUMBER[i] = 1;
                NUMBERTEXT[i] = LASTNUMBER[i];
            }

        }

        double[] PRI_SPACE = new double[dataLen];//PRI_SPACE:OPEN-CLOSE;
        double[] PRI_MAX = new double[dataLen];//PRI_MAX:MAX(OPEN,CLOSE);
        double[] PRI_MIN = new double[dataLen];//PRI_MIN:MIN(OPEN,CLOSE);

        for(int i = 0; i < dataLen; i++){
            long openLine = open[i];
            long closeLine = close[i];
            PRI_SPACE[i] = openLine - closeLine;
            if(openLine > closeLine){
                PRI_MAX[i] = openLine;
            }else{
                PRI_MAX[i] = closeLine;
            }

            if(openLine < closeLine){
                PRI_MIN[i] = openLine;
            }else{
                PRI_MIN[i] = closeLine;
            }
        }

        //LINEGREEN:IF(TEXT=1 AND REF(TEXT,1)=1,TB,DRAW_NULL),POSITION;
        LINEGREEN = new double[dataLen];
        //LINERED:IF(TEXT=-3 AND REF(TEXT,1)=-3,TS,DRAW_NULL),POSITION;
        LINERED = new double[dataLen];
        KongTou = new int[dataLen];
        DuoTou = new int[dataLen];
        SLOPEGREEN = new double[dataLen];
        SLOPERED = new double[dataLen];
        // State 1 is the green side, drawn with TB; state -3 is the red side, drawn with TS.
        for(int i = 0; i < dataLen; i++){
            if(TEXT[i] > 0){
                KongTou[i] = 1;
            }else{
                KongTou[i] = 0;
            }

            if(TEXT[i] <= 0){
                DuoTou[i] = 1;
            }else{
                DuoTou[i] = 0;
            }

            if(i > 0){

                // When two adjacent bars share a state, both are filled so that the segment
                // between them can be joined.
                if(TEXT[i] == 1 && TEXT[i-1] == 1){
                    LINEGREEN[i] = TB[i];
                    LINEGREEN[i-1] = TB[i-1];
                }

                if(TEXT[i] == -3 && TEXT[i-1] == -3){
                    LINERED[i] = TS[i];
                    LINERED[i-1] = TS[i-1];
                }
                if(TEXT[i] == 1){
                    SLOPEGREEN[i] = TB[i];
                }

                if(TEXT[i] == -3){
                    SLOPERED[i] = TS[i];
                }
            }
        }
        PbAnalyseFunc.MA2(close, 55);

        // MM1 marks TEXT crossing above 0 and MM2 marks it crossing below 0; each crossing places
        // an S at HH or a B at LL.
        int[] MM1 = PbAnalyseFunc.CROSS(TEXT, 0.0, dataLen);
        int[] MM2 = PbAnalyseFunc.CROSS(0.0, TEXT, dataLen);

        TEXTS = new double[dataLen];
        TEXTB = new double[dataLen];
        for(int i = 0; i < dataLen; i++){
            if(MM1[i] != 0){
                TEXTS[i] = HH[i];
            }else{
                TEXTS[i] = 0;
            }

            if(MM2[i] != 0){
                TEXTB[i] = LL[i];
            }else{
                TEXTB[i] = 0;
            }
        }
        // Only the two slope lines are returned as plotted data; everything else is passed on
        // through the fields.
        ret[0] = SLOPERED;
        ret[1] = SLOPEGREEN;
        return ret;
    }

    @Override
    public void onDrawIndex(Canvas canvas, Paint paint, DrawStep step) {
        // The visible range runs from startIndex up to, but not including, endIndex.
        int leftOffset = step.getStartIndex();
        int rightOffset = step.getEndIndex();

        int colorB = PbThemeManager.getInstance().getColorById("c_25_8");
        int colorS = PbThemeManager.getInstance().getColorById("c_25_9");
        int colorText = PbThemeManager.getInstance().getColorById("c_25_10");
        int colorDot = PbThemeManager.getInstance().getColorById("c_25_7");

        paint.setStyle(Paint.Style.FILL);
        for (int i = leftOffset; i < rightOffset; ++i) {
            float x = step.getXFromIndex(i);
            // The length checks guard against a visible range that reaches past the last computed
            // bar.
            if(TEXTB != null && i < TEXTB.length){
                if(TEXTB[i] != 0) {
                    paint.setColor(colorB);
                    canvas.drawText("B", x, step.getYFromValue(TEXTB[i]), paint);
                }
            }

            if(TEXTS != null && i < TEXTS.length){
                if(TEXTS[i] != 0) {
                    paint.setColor(colorS);
                    canvas.drawText("S", x, step.getYFromValue(TEXTS[i]), paint);
                }

            }
        }

        paint.setColor(colorText);
        for (int i = leftOffset; i < rightOffset; ++i) {
            float x = step.getXFromIndex(i);
            if(DRAWNUMBER != null && i < DRAWNUMBER.length){
                if(DRAWNUMBER[i] == 1) {
                    if(NUMBERTEXT[i] != 0) {
                        // The label is drawn 40 pixels left of the bar, at the height of its own
                        // value, with the value cast to int for formatting.
                        canvas.drawText(step.formatString((int) NUMBERTEXT[i]), x - 40, step.getYFromValue(NUMBERTEXT[i]), paint);
                    }
                }
            }
        }
    }

    @Override
    public Object getExtraInfo() {
        // Holds null entries if getIndexData has not run yet.
        return new int[][]{DuoTou, KongTou};
    }
}
