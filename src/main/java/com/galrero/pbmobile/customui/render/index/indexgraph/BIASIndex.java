/*
 * Computes one bias line per user period, measuring how far each close lies from its moving
 * average as a percent scaled by rate. The label and axis methods pass the same rate.
 * getRangeValue offers 100% in that scale.
 */
package com.galrero.pbmobile.customui.render.index.indexgraph;

import android.util.Pair;

import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.uimanager.data.tools.PbAnalyseFunc;

import java.util.ArrayList;
import java.util.List;

public class BIASIndex extends BaseIndexImpl {
	
	/**
	 * Values are stored as percent times 100, so two decimal places survive in the number.
	 */
	int rate = 100;
	
	public BIASIndex() {
		super();
	}

	@Override
	String getIndexID() {
		return "BIAS";
	}

	@Override
	public double[][] getIndexData(int n, ArrayList<PbKLineRecord> tmpArray) {
		setRate(rate);

		int[] userParams = getUserParams();
		if (userParams == null || userParams.length < 1) {
			return new double[0][];
		}

		double[][] bias = new double[userParams.length][];
		long[] close = IndexCaculator.getCloseArray(n, tmpArray);

		for (int i = 0; i < userParams.length; i++) {
			double[] ma1 = PbAnalyseFunc.MA2(close, userParams[i]);
			bias[i] = new double[n];
			for (int j = 0; j < n; j++) {
				// Bars where the average is 0 keep 0. Example: close 1050 with average 1000 gives
				// 100 * 50 * 100 / 1000 = 500, which is 5.00%.
				if (ma1[j] != 0) {
					bias[i][j] = (100 * (close[j] - ma1[j])) * rate / ma1[j];
				}
			}
		}
		return bias;
	}

	@Override
	public List<String> getTitles(double[][] values,int flag,PbStockRecord mStockRecord) {
		return super.getTitles(values,flag,getDecimal(),rate);
	}
	
	@Override
	public List<String> getFormatTitleStrings(double[][] values, int flag,
			PbStockRecord mStockRecord) {
		return getFormatTitleStrings(values,flag,getDecimal(),rate);
	}
	
	@Override
	public String[] getYCoordinates(double yMaxValue, double yMidValue,PbStockRecord mStockRecord) {
		return super.getYCoordinates(yMaxValue, yMidValue,1,rate);
	}
	
	@Override
	public Pair<Pair<Double, Double>, Double> getRangeValue() {
		// The first element is null, and the second is 100 in the same scaled units, which is
		// 10000.
		Double rangeValue = 100.0 * rate;
		return new Pair<Pair<Double, Double>, Double>(null, rangeValue);
	}
	
}
