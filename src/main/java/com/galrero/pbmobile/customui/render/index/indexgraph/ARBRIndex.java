/*
 * Computes the AR and BR sentiment lines from K-line bars over one period, read from the first
 * user parameter string. AR compares summed high - open with summed open - low. BR compares the
 * summed rise of each high above the previous close with the summed drop of each low below it.
 * Both ratios are computed in long arithmetic multiplied by 1000000 and then converted to doubles;
 * the label, axis and period methods reuse the class rate constant or the same period string.
 */
package com.galrero.pbmobile.customui.render.index.indexgraph;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.uimanager.data.tools.PbAnalyseFunc;

import java.util.ArrayList;
import java.util.List;

public class ARBRIndex extends BaseIndexImpl {
	
	private static final int rate = 10000;

	public ARBRIndex() {
		super();
	}

	@Override
	String getIndexID() {
		return "ARBR";
	}

	@Override
	public double[][] getIndexData(int n, ArrayList<PbKLineRecord> tmpArray) {
		
		setRate(rate);

		// Reads the raw parameter strings rather than getUserParams; a missing or empty list
		// yields no lines.
		if (index == null || index.UserParams == null||index.UserParams.size()<1) {
			return new double[0][];
		}
		
		int	period = PbSTD.StringToInt(index.UserParams.get(0));

		long high[] = IndexCaculator.getHighArray(n, tmpArray);

		long open[] = IndexCaculator.getOpenArray(n, tmpArray);

		long low[] = IndexCaculator.getLowArray(n, tmpArray);

		long close[] = IndexCaculator.getCloseArray(n, tmpArray);

		long[] Var1 = new long[n];
		long[] Var2 = new long[n];

		for (int i = 0; i < n; i++) {
			Var1[i] = high[i] - open[i];
			Var2[i] = open[i] - low[i];
		}
		Var1 = PbAnalyseFunc.SUM(Var1, n, period);
		Var2 = PbAnalyseFunc.SUM(Var2, n, period);
		long arbrmem1[] = new long[n];
		// Entries before period stay 0, as do bars whose open - low sum is 0. The 1000000 factor
		// is 100 (percent) times rate, and integer division truncates: sums of 150 and 100 give
		// 1500000, which is 150% scaled by 10000.
		for (int j = period; j < n; j++) {
			if (Var2[j] != 0) {
				arbrmem1[j] = Var1[j] * 1000000 / Var2[j];
			}
		}

		long[] Var3 = new long[n];
		long[] Var4 = new long[n];
		// Bar 0 has no previous close, so its BR terms stay 0. Negative moves are clamped to 0
		// before summing.
		for (int i = 1; i < n; i++) {
			Var3[i] = Math.max(0, high[i] - close[i - 1]);
			Var4[i] = Math.max(0, close[i - 1] - low[i]);
		}
		Var3 = PbAnalyseFunc.SUM(Var3, n, period);
		Var4 = PbAnalyseFunc.SUM(Var4, n, period);

		long arbrmem2[] = new long[n];
		for (int j = period; j < n; j++) {
			if (Var4[j] != 0) {
				arbrmem2[j] = Var3[j] * 1000000 / Var4[j];
			}
		}
		return IndexCaculator.changeLongArrayToDoubleArray(new long[][] {
				arbrmem1, arbrmem2 });
	}
	
	@Override
	public List<String> getTitles(double[][] values,int flag,PbStockRecord mStockRecord) {
		return super.getTitles(values,flag,getDecimal(),rate);
	}

	@Override
	public List<String> getFormatTitleStrings(double[][] values, int flag,
			PbStockRecord mStockRecord) {
		return super.getFormatTitleStrings(values,flag,getDecimal(),rate);
	}

	@Override
	protected String[] getYCoordinates(double yMaxValue, double yMidValue,
			int rate, int param) {
		// Ignores its rate and param arguments and always passes 0 and the class constant.
		return super.getYCoordinates(yMaxValue, yMidValue, 0, ARBRIndex.rate);
	}

	@Override
	public int[] getPeriodParams(int n) {
		int[] ret = new int[n];
		if (index == null || index.UserParams == null||index.UserParams.size()<1) {
			return ret;
		}
		// Every slot gets the same period, because AR and BR both begin at that bar.
		for (int i = 0; i < n; i++) {
			ret[i] = PbSTD.StringToInt(index.UserParams.get(0));
		}
		return ret;
	}

}
