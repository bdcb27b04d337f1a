/*
 * Computes Bollinger bands from close prices: a moving average over period, plus upper and lower
 * lines a set number of deviations away. getUserParams parses the width as a decimal string times
 * 100 so that fractional widths such as 2.5 fit in an int array, and getIndexData divides by 100
 * again. With fewer bars than period, all three rows are zeros.
 */
package com.galrero.pbmobile.customui.render.index.indexgraph;

import android.util.Pair;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.uimanager.data.tools.PbAnalyseFunc;

import java.util.ArrayList;

public class BOLLIndex extends BaseIndexImpl {
	
	/**
	 * Scale between the width string and its int parameter.
	 */
	float rate2 = 100.0f;
	
	public BOLLIndex() {
		super();
	}

	@Override
	String getIndexID() {
		return "BOLL";
	}

	@Override
	public double[][] getIndexData(int n, ArrayList<PbKLineRecord> tmpArray) {
		// BOLL用到了特殊的乖率变换
		int[] userParams = getUserParams();
		if (userParams == null || userParams.length < 2) {
			return new double[0][];
		}
		double[][] ret = new double[3][n];

		int period = userParams[0];
		int widthTimes100 = userParams[1];

		if (n >= period) {
			ret = getBOLL(n, period, (float) (widthTimes100 * 1.0 / rate2), ret, IndexCaculator.getCloseArray(n, tmpArray));
		}

		return ret;
	}
	

	/**
	 * Fills and returns bands. Row 0 is replaced by the moving-average array, while rows 1 and 2
	 * are written in place.
	 */
	private double[][] getBOLL(int n, int period, float width, double[][] bands,
			long[] closes) {
		bands[0] = PbAnalyseFunc.MA2(closes, period);

		long[] md2 = PbAnalyseFunc.STD(closes, n, period);
		bands[1][0] = 0;
		for (int j = 1; j < n; j++) {
			// Where the middle line is not positive, the upper line repeats the previous bar's
			// value. Example: middle 1000, deviation 20 and width 2 give 1040.
			if (bands[0][j] > 0) {
				bands[1][j] = bands[0][j] + md2[j] * width;

			} else {
				bands[1][j] = bands[1][j - 1];
			}
		}
		bands[2][0] = 0;
		for (int j = 1; j < n; j++) {
			if (bands[0][j] > 0) {
				bands[2][j] = bands[0][j] - md2[j] * width;
			} else
				bands[2][j] = bands[2][j - 1];
		}
		// Clears the first period - 1 bars of all three rows, overriding any carried values.
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < period - 1; j++)
				bands[i][j] = 0; // 将N天以前的数据置0
		}
		return bands;
	}

	@Override
	public int[] getUserParams() {
		int[] userParams = {};
		if (index == null || index.UserParams == null) {
			return userParams;
		} else {
			userParams = new int[index.UserParams.size()];

		}
		// Reads two strings, so the list must hold at least two entries; a width of "2.5" becomes
		// 250.
		userParams[0] = (int) PbSTD.StringToValue(index.UserParams.get(0));
		userParams[1] = (int) (PbSTD.StringToValue(index.UserParams.get(1))
				* rate2);

		return userParams;
	}
	
	@Override
	public int[] getPeriodParams(int n) {
		int[] ret = new int[n];
		if (index == null || index.UserParams == null ) {
			return ret;
		}
		for (int i = 0; i < n; i++) {
			// Every slot is period - 1, clamped at 0 when the period is 0.
			ret[i] = Math.max(PbSTD.StringToInt(index.UserParams.get(0))-1, 0);
		}
		return ret;
	}
	
	@Override
	public Pair<Pair<Double, Double>, Double> getRangeValue() {
		// Fixed range value, with a null first element.
		Double rangeValue = 6000.0;
		return new Pair<Pair<Double, Double>, Double>(null, rangeValue);
	}


}
