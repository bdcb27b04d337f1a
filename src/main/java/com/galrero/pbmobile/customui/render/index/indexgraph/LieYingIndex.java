/*
 * Computes a composite oscillator from K-line highs, lows and closes, filters it by a
 * moving-average trend test, and draws text signal labels on the chart. getIndexData returns five
 * series: the oscillator, its uptrend-filtered copy, its downtrend-filtered copy, and two label
 * anchor series. As a side effect it also fills the per-bar flag and Y arrays held in fields.
 * onDrawIndex reads those fields, so getIndexData must have run for the current data, and the draw
 * range must stay inside realDataCount.
 */
package com.galrero.pbmobile.customui.render.index.indexgraph;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbAnalyseFunc;

import java.util.ArrayList;
import java.util.List;

//	猎鹰
public class LieYingIndex extends BaseIndexImpl {
	@Override
	String getIndexID() {
	    
		return "LieYing"; //$NON-NLS-1$
	}

	@Override
	public List<String> getFormatTitleStrings(double[][] outputData, int finalIndex, PbStockRecord stock) {
	    
		return getFormatTitleStrings(outputData, finalIndex, getDecimal(), 1);
	}

	@Override
	public double[][] getIndexData(int realDataCount, ArrayList<PbKLineRecord> kLineList) {
	    
		long[] close = IndexCaculator.getCloseArray(realDataCount, kLineList);
		long[] high = IndexCaculator.getHighArray(realDataCount, kLineList);
		long[] low = IndexCaculator.getLowArray(realDataCount, kLineList);

		double[] MA20 = PbAnalyseFunc.MA2(close, 20);
		double[] MA50 = PbAnalyseFunc.MA2(close, 50);
		double[] MA120 = PbAnalyseFunc.MA2(close, 120);
		// REF shifts a series by N bars, so REF_C_10[i] is the close ten bars earlier and
		// REF_C_1[i] is the previous close.
		double[] REF_C_10 = PbAnalyseFunc.REF(close, 10);
		double[] REF_C_1 = PbAnalyseFunc.REF(close, 1);

		double[] BIAS = new double[realDataCount]; //乖离率
		double[] J59 = new double[realDataCount];
		double[] ROC = new double[realDataCount]; //变化率
		double[] J96ABS = new double[realDataCount];

		for (int i = 0; i < realDataCount; i++) {
			// The guard leaves BIAS at 0 wherever MA20 is 0 instead of dividing by zero.
			if (MA20[i] != 0) {
				BIAS[i] = (close[i] - MA20[i]) / MA20[i] * 100.0;
			}

			J59[i] = close[i] - REF_C_10[i];
			J96ABS[i] = close[i] - REF_C_1[i];
		}

		double[] XXX_J96 = PbAnalyseFunc.ABS(J96ABS);
		// The ROC denominator is the sum of absolute one-bar close changes over 10 bars, so ROC
		// compares the net 10-bar move with the total distance travelled.
		double[] SUM_XXX_J96 = PbAnalyseFunc.SUM(XXX_J96, realDataCount, 10);

		double[] TR = new double[realDataCount];
		double[] TMP = new double[realDataCount];

		for (int i = 0; i < realDataCount; i++) {
			if (SUM_XXX_J96[i] != 0) {
				ROC[i] = J59[i] / SUM_XXX_J96[i];
			}
			// True range is the largest of three values: the bar's own range, and the gaps from
			// the previous close to this bar's high and to its low.
			double valueTRR = Math.max(high[i] - low[i], Math.abs(REF_C_1[i] - high[i]));
			TR[i] = Math.max(valueTRR, Math.abs(REF_C_1[i] - low[i]));
			// Example: close 110 and MA20 100 give BIAS 10. A close of 105 ten bars ago with
			// absolute changes summing to 20 gives ROC 0.25, so TMP = 10 + 0.25 * 10 = 12.5.
			TMP[i] = BIAS[i] + ROC[i] * 10.0;
		}
		double[] MA_TR_26 = PbAnalyseFunc.MA2(TR, 26);
		
        double[][] outputData = new double[5][realDataCount];

		double[] BK = new double[realDataCount];
		double[] BB = new double[realDataCount];
		for (int i = 0; i < realDataCount; i++) {
			// Trend filter: MA50 must clear MA120 by more than 1.5 times the 26-bar average true
			// range. For example, MA120 100 with an average of 4 needs MA50 above 106. Inside the
			// band, both BK and BB are 0.
			if (MA50[i] > MA120[i] + MA_TR_26[i] * 1.5) {
				BK[i] = TMP[i];
			} else {
				BK[i] = 0.0;
			}
			if (MA50[i] < MA120[i] - MA_TR_26[i] * 1.5) {
				BB[i] = TMP[i];
			} else {
				BB[i] = 0.0;
			}
		}
		
		outputData[0] = TMP;
		outputData[1] = BK;
		outputData[2] = BB;

		//布林中轨 26
		double[] MidLine = PbAnalyseFunc.MA2(TMP, 26);
		
		double[] up = new double[realDataCount];
		double[] down = new double[realDataCount];
		// The band centre is a 26-bar mean of TMP, but its width is twice an 18-bar standard
		// deviation, so the two windows differ.
		double[] J108 = PbAnalyseFunc.STD(TMP, realDataCount, 18);
		for (int i = 0; i < realDataCount; i++) {
			up[i] = MidLine[i] + J108[i] * 2.0;
			down[i] = MidLine[i] - J108[i] * 2.0;
		}

		// G and H are the 50-bar highest high and lowest low as of the previous bar. AO and AM
		// shift them two more bars back.
		double[] G = PbAnalyseFunc.REF(PbAnalyseFunc.HHV2(high, 50), 1);
		double[] H = PbAnalyseFunc.REF(PbAnalyseFunc.LLV2(low, 50), 1);
		double[] AO = PbAnalyseFunc.REF(G, 2);
		double[] AM = PbAnalyseFunc.REF(H, 2);
		double[] AK = PbAnalyseFunc.REF(low, 1);
		double[] AZ = PbAnalyseFunc.REF(high, 1);
		double[] AJ = PbAnalyseFunc.REF(close, 5);

		int[] IF0 = new int[realDataCount];
		int[] IF1 = new int[realDataCount];
		for (int i = 0; i < realDataCount; i++) {
			// IF0 is 1 when the previous close is at or above AO and the previous low is at or
			// above the close five bars ago. IF1 is the mirror test and is marked with -1.
			if (REF_C_1[i] >= AO[i] && AK[i] >= AJ[i]) {
				IF0[i] = 1;
			} else {
				IF0[i] = 0;
			}
			if (REF_C_1[i] <= AM[i] && AZ[i] <= AJ[i]) {
				IF1[i] = -1;
			} else {
				IF1[i] = 0;
			}
		}

		// These follow the same pattern as G, H, AO and AM, but over 115 bars. BB9 and BC9 below
		// compare the previous close with these lagged extremes.
		double[] AH = PbAnalyseFunc.REF(PbAnalyseFunc.HHV2(high, 115), 1);
		double[] AC = PbAnalyseFunc.REF(PbAnalyseFunc.LLV2(low, 115), 1);

		double[] AI = PbAnalyseFunc.REF(AH, 2);
		double[] AL = PbAnalyseFunc.REF(AC, 2);
		// BB9 = 猎手买卖点
		int[] BB9 = PbAnalyseFunc.CROSS(REF_C_1, AI, realDataCount);
		// BC9卖点=猎人买卖点;
		int[] BC9 = PbAnalyseFunc.CROSS(AL, REF_C_1, realDataCount);
		// 掘金买点=cross(REF(D86,2),REF(D112,2));
		// 掘金卖点=CROSS(REF(D87,2),REF(D86,2));

		double[] REF_D86 = PbAnalyseFunc.REF(TMP, 2);
		// TMP and both bands are lagged two bars before the crossings are tested.
		double[] REF_D112 = PbAnalyseFunc.REF(up, 2);
		double[] REF_D87 = PbAnalyseFunc.REF(down, 2);
		//掘金买点
		int[] BDM = PbAnalyseFunc.CROSS(REF_D86, REF_D112, realDataCount);
		//掘金卖点
		int[] BDS = PbAnalyseFunc.CROSS(REF_D87, REF_D86, realDataCount);

		int[] BA = new int[realDataCount];//多
		int[] BB_2 = new int[realDataCount];//空

		// The field arrays are replaced on every call, so onDrawIndex draws the most recent
		// computation.
		DY = new double[realDataCount];
		KY = new double[realDataCount];
		GaoPaoY = new double[realDataCount];
		DiXiY = new double[realDataCount];

	    for (int i = 0; i < realDataCount; i++) {
	        // BA and BB_2 repeat the BK/BB trend tests as flags: 1 means the condition holds, 2
	        // means it does not.
	        if(MA50[i] > MA120[i] + MA_TR_26[i] * 1.5){
	            BA[i] = 1;
	        }else{
	            BA[i] = 2;
	        }
	        if(MA50[i] < MA120[i] - MA_TR_26[i] * 1.5){
	            BB_2[i] = 1;
	        }else{
	            BB_2[i] = 2;
	        }
	    }

		DIndex = new int[realDataCount];
		KIndex = new int[realDataCount];
		GaoPaoIndex = new int[realDataCount];
		DiXiIndex = new int[realDataCount];
	    
		for (int i = 0; i < realDataCount; i++) {
			// A D label needs the uptrend flag plus a BB9 cross, and is anchored 10 below TMP. A K
			// label needs the downtrend flag plus a BC9 cross, and is anchored 10 above TMP.
			if (BA[i] == 1 && BB9[i] !=0) {
				DIndex[i] = 1;
				DY[i] = TMP[i]- 10.0;
			} else {
				DIndex[i] = 0;
				DY[i] = 0.0f;
			}

			if (BB_2[i] == 1 && BC9[i] !=0) {
				KIndex[i] = 1;
				KY[i] = TMP[i] + 10.0;
			} else {
				KIndex[i] = 0;
				KY[i] = 0.0f;
			}

			// The GaoPao label needs IF0 at 0, the downtrend flag and a BDM cross. The DiXi label
			// mirrors it with IF1 at 0, the uptrend flag and a BDS cross.
			if (IF0[i] == 0 && BB_2[i] == 1 && BDM[i]!=0) {
				GaoPaoIndex[i] = 1;
				GaoPaoY[i] = TMP[i] + 5.0;
			} else {
				GaoPaoIndex[i] = 0;
				GaoPaoY[i] = 0.0f;
			}
			if (IF1[i] == 0 && BA[i] == 1 && BDS[i]!=0) {
				DiXiIndex[i] = 1;
				DiXiY[i] = TMP[i] - 5.0f;
			} else {
				DiXiIndex[i] = 0;
				DiXiY[i] = 0;
			}
		}
		
		// Slots 3 and 4 hold the label anchors, and they are 0 on bars without a label.
		outputData[3] = GaoPaoY;
		outputData[4] = DiXiY;

		return outputData;
	}
	
	//买点
	int[] DIndex;
	double[] DY;
	//卖点
	int[] KIndex;
	double[] KY;
	//浪峰点
	int[] GaoPaoIndex;
	double[] GaoPaoY;
	//底线点
	int[] DiXiIndex;
	double[] DiXiY;

	@Override
	public void onDrawIndex(Canvas canvas, Paint p, DrawStep drawStep) {
	    
		int start_index = drawStep.getStartIndex();
		int end_index = drawStep.getEndIndex();

		// Both theme colours are looked up once per draw rather than once per bar.
		int c_25_8 = PbThemeManager.getInstance().getColorById("c_25_8");
		int c_25_9 = PbThemeManager.getInstance().getColorById("c_25_9");
		for (int i = start_index; i < end_index; i++) {
			// Every label starts 40 px to the left of the bar's x position.
			float x = drawStep.getXFromIndex(i) -40;

			if (DIndex[i] != 0) {
				p.setColor(c_25_8);
				canvas.drawText("D", x, drawStep.getYFromValue(DY[i]), p);
			}

			if (KIndex[i] != 0) {
				p.setColor(c_25_9);
				canvas.drawText("K", x, drawStep.getYFromValue(KY[i]), p);
			}

			if (GaoPaoIndex[i] != 0) {
				p.setColor(c_25_9);
				// Canvas y grows downward, so +20 moves the GaoPao text 20 px down from its
				// anchor, while the DiXi text below is moved 20 px up.
				canvas.drawText("注意高抛", x, drawStep.getYFromValue(GaoPaoY[i]) + 20, p);
			}

			if (DiXiIndex[i] != 0) {
				p.setColor(c_25_8);
				canvas.drawText("注意低吸", x, drawStep.getYFromValue(DiXiY[i]) - 20, p);
			}

		}
	    
	}

    @Override
    public String[] getYCoordinates(double maxValue, double minValue, PbStockRecord stock) {
        
        return super.getYCoordinates(maxValue, minValue, getDecimal(), 1);
    }

}
