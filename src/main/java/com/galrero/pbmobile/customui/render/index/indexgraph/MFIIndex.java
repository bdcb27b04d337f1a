/*
 * Computes the Money Flow Index from typical price and volume, stored multiplied by 100, so an
 * index of 75 is held as 7500. Each bar's typical price times volume counts as inflow when the
 * typical price rose from the previous bar, and as outflow when it fell. Both flows are summed
 * over the first user period. Calling setRate(rate) at the start of getIndexData, and passing the
 * same rate to the title and axis formatters, keeps that scale consistent.
 */
package com.galrero.pbmobile.customui.render.index.indexgraph;

import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.uimanager.data.tools.PbAnalyseFunc;

import java.util.ArrayList;
import java.util.List;

//		MFI指标
public class MFIIndex extends BaseIndexImpl {
	
	private static final int rate = 100;
	@Override
	String getIndexID() {
	    
		return "MFI"; //$NON-NLS-1$
	}


	@Override
	public double[][] getIndexData(int realDataCount, ArrayList<PbKLineRecord> kLineList) {
		setRate(rate);
		int[] cycles = getUserParams();
		if (cycles == null || cycles.length < 1) {
			return new double[0][];
		}

	    int cycle = cycles[0];
		double[] TYPE = new double[realDataCount];
		for (int i = 0; i < realDataCount; i++) {
		    // TYPE=(HIGH+LOW+CLOSE)/3;
			TYPE[i] = (kLineList.get(i).high + kLineList.get(i).low + kLineList
					.get(i).close) / 3;
		}

		double[] XXX_MONEY = new double[realDataCount];
		double[] XXX_MONEY_3 = new double[realDataCount];
		// REF_TYPE_1[i] is the previous bar's typical price.
		double[] REF_TYPE_1 = PbAnalyseFunc.REF(TYPE, 1);
		for (int i = 0; i < realDataCount; i++) {
			// 上涨时的资金流
			if (TYPE[i] > REF_TYPE_1[i]) {
				// An unchanged typical price counts as neither inflow nor outflow.
				XXX_MONEY[i] = (TYPE[i] * kLineList.get(i).volume);
			} else {
				XXX_MONEY[i] = 0;
			}

			// 下跌时的资金流
			if (TYPE[i] < REF_TYPE_1[i]) {
				XXX_MONEY_3[i] = (TYPE[i] * kLineList.get(i).volume);
			} else {
				XXX_MONEY_3[i] = 0;
			}
		}

		double[] XXX_MONEY_2 = PbAnalyseFunc.SUM(XXX_MONEY, realDataCount, cycle);

		double[] XXX_MONEY_4 = PbAnalyseFunc.SUM(XXX_MONEY_3, realDataCount, cycle);

		double[] XXX_MFI = new double[realDataCount];

		for (int i = 0; i < realDataCount; i++) {
			// With no outflow but some inflow in the window, MFI is 100 (stored as 10000).
			if (XXX_MONEY_4[i] != 0) {
				// At this point XXX_MFI holds the money ratio, inflow over outflow, not yet the
				// index.
				XXX_MFI[i] = XXX_MONEY_2[i] / XXX_MONEY_4[i];
			} else if (XXX_MONEY_2[i] > 0) {
				XXX_MFI[i] = 100.0f * 100;
				continue;
			}

			// Example: inflow 300 and outflow 100 give a ratio of 3, then 100 - 100/4 = 75, stored
			// as 7500. When both sums are 0 the ratio stays 0 and the result is 0.
			XXX_MFI[i] = (100.0f - (100.0f / (1 + XXX_MFI[i]))) * 100;
		}
		
		return new double[][] { XXX_MFI };

	}
		
	@Override
	public int[] getPeriodParams(int realDataCount) {
	    
		int[] realCycles = new int[realDataCount];
		int[] cycles = getUserParams();
		if (cycles == null || cycles.length < 1) {
			return realCycles;
		}

		// Only the first entry carries the period, so realDataCount must be at least 1 once
		// parameters exist.
		realCycles[0] = cycles[0];

		return realCycles;
		
	}


	@Override
	public List<String> getTitles(double[][] outputData, int finalIndex,
			PbStockRecord stock) {
	    
		return super.getTitles(outputData, finalIndex, getDecimal(), rate);
	}
	
	
	@Override
	public List<String> getFormatTitleStrings(double[][] outputData, int finalIndex,
			PbStockRecord stock) {
	    
		return  getFormatTitleStrings(outputData, finalIndex, getDecimal(), rate);
	}

	@Override
	public String[] getYCoordinates(double maxValue, double minValue, PbStockRecord stock) {
	    
		return super.getYCoordinates(maxValue, minValue, getDecimal(), rate);
	}
}
