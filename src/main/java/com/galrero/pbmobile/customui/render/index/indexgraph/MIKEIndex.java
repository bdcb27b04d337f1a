/*
 * Computes six MIKE support and resistance lines from the typical price and from the highest high
 * and lowest low over the first user period. The typical price is taken with long integer
 * division, so any fraction is dropped before the lines are built. getPeriodParams returns an
 * array of zeros on both of its paths.
 */
package com.galrero.pbmobile.customui.render.index.indexgraph;

import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.uimanager.data.tools.PbAnalyseFunc;

import java.util.ArrayList;

//	MIKE指标
public class MIKEIndex extends BaseIndexImpl {
	@Override
	String getIndexID() {
	    
		return "MIKE"; //$NON-NLS-1$
	}


	@Override
	public double[][] getIndexData(int realDataCount, ArrayList<PbKLineRecord> kLineList) {
	    
		int[] cycles = getUserParams();
		if (cycles == null || cycles.length < 1) {
			return new double[0][];
		}

		long[] HIGH = IndexCaculator.getHighArray(realDataCount, kLineList);
		long[] LOW = IndexCaculator.getLowArray(realDataCount, kLineList);
		long[] CLOSE = IndexCaculator.getCloseArray(realDataCount, kLineList);

		long[] typicalPrice = new long[realDataCount];
		for (int i = 0; i < realDataCount; i++) {
			long value = (HIGH[i] + LOW[i] + CLOSE[i]) / 3; //(最高价+最低价+收盘价)/3
			typicalPrice[i] = value;
		}

		int cycle = cycles[0];
		double[] mLLV = PbAnalyseFunc.LLV2(LOW, cycle);
		double[] mHHV = PbAnalyseFunc.HHV2(HIGH, cycle);

		double[] weakResist = new double[realDataCount];
		double[] midResist = new double[realDataCount];
		double[] strongResist = new double[realDataCount];
		double[] weakSupport = new double[realDataCount];
		double[] midSupport = new double[realDataCount];
		double[] strongSupport = new double[realDataCount];
		for (int i = 0; i < realDataCount; i++) {
			// Example: H 120, L 90, C 105 give a typical price of 105. With HHV 130 and LLV 80,
			// the weak, mid and strong resistances are 130, 155 and 180, and the matching supports
			// are 80, 55 and 30.
			weakResist[i] = typicalPrice[i] + (typicalPrice[i] - mLLV[i]);
			midResist[i] = typicalPrice[i] + (mHHV[i] - mLLV[i]);
			strongResist[i] = 2 * mHHV[i] - mLLV[i];
			weakSupport[i] = typicalPrice[i] - (mHHV[i] - typicalPrice[i]);
			midSupport[i] = typicalPrice[i] - (mHHV[i] - mLLV[i]);
			strongSupport[i] = 2 * mLLV[i] - mHHV[i];
		}
		
		
		// The outputs are ordered as resistances from weak to strong, then supports from weak to
		// strong.
		return new double[][]{weakResist, midResist, strongResist, weakSupport, midSupport, strongSupport};
	}
	
	@Override
	public int[] getPeriodParams(int realDataCount) {
	    
		int[] realCycles = new int[realDataCount];
		if (index == null || index.UserParams == null) {
			return realCycles;
		}

		for (int i = 0; i < realDataCount; i++) {
			realCycles[i] = 0;
		}

		return realCycles;
	}
}
