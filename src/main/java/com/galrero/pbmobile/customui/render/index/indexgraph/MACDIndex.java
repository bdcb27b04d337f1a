/*
 * Computes MACD from closes. DIF is the EMA of the first period minus the EMA of the second, DEA
 * is an EMA of DIF over the third period, and the histogram is twice DIF minus DEA. The three
 * periods come from getUserParams() in that order, and with fewer than three no series is
 * produced. All three series stay in close-price units, so titles and axis labels are formatted
 * with the stock's price rate.
 */
package com.galrero.pbmobile.customui.render.index.indexgraph;

import android.util.Pair;

import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.uimanager.data.tools.PbAnalyseFunc;

import java.util.ArrayList;
import java.util.List;

public class MACDIndex extends BaseIndexImpl {
	@Override
	String getIndexID() {
	    
		return "MACD"; //$NON-NLS-1$
	}


	@Override
	public double[][] getIndexData(int realDataCount, ArrayList<PbKLineRecord> kLineList) {
	    
		int[] cycles = getUserParams();
		if (cycles == null || cycles.length < 3) {
			return new double[0][];
		}

		double[] difValue = new double[realDataCount];
		long[] close = IndexCaculator.getCloseArray(realDataCount, kLineList);
		double[] EMA1 = PbAnalyseFunc.EMA2(close, cycles[0]);
		double[] EMA2 = PbAnalyseFunc.EMA2(close, cycles[1]);

		for (int i = 0; i < realDataCount; i++) {
			double value = EMA1[i] - EMA2[i];
			difValue[i] = value;
		}

		double[] deaValue = PbAnalyseFunc.EMA2(difValue, cycles[2]);

		double[] hist = new double[realDataCount];
		for (int i = 0; i < realDataCount; i++) {
			// Example: DIF 0.5 and DEA 0.3 give a histogram bar of 0.4.
			double value = ((difValue[i] - deaValue[i]) * 2.0);
			hist[i] = value;
		}

		return new double[][] { difValue, deaValue, hist };
		
	}
	
	@Override
	public int[] getPeriodParams(int realDataCount) {
	    
		// Only the first three entries become 1, so realDataCount must be at least 3 once valid
		// parameters exist. Every other entry stays 0.
		int[] realCycles = new int[realDataCount];
		int[] cycles = getUserParams();
		if (cycles == null || cycles.length < 3) {
			return realCycles;
		}

		realCycles[0] = 1;
		realCycles[1] = 1;
		realCycles[2] = 1;

		return realCycles;
		
	}


	@Override
	public List<String> getTitles(double[][] outputData, int finalIndex, PbStockRecord stock) {
	    
		return super.getTitles(outputData, finalIndex, getDecimal(),
				stock.PriceRate);
		
	}
	
	@Override
	public List<String> getFormatTitleStrings(double[][] outputData, int finalIndex,
			PbStockRecord stock) {
	    
		return getFormatTitleStrings(outputData, finalIndex, getDecimal(),
				stock.PriceRate);
		
	}


	@Override
	public String[] getYCoordinates(double maxValue, double minValue, PbStockRecord stock) {
	    
		return super.getYCoordinates(maxValue, minValue, stock.PriceDecimal, stock.PriceRate);
		
	}


	@Override
	public boolean drawZeroLine() {
	    
		// DIF, DEA and the histogram are differences that can be positive or negative, so a zero
		// line is requested.
		return true;
	}


	@Override
	public Pair<Pair<Double, Double>, Double> getRangeValue() {
		return new Pair<Pair<Double, Double>, Double>(new Pair<>(0.0, 0.0), 100.0);
	}
}
