/*
 * Computes the true range of each bar and its moving average over one user period. True range is
 * the largest of the bar's high - low and the distances from the previous close to its high and to
 * its low. The first bar, and any bar whose record or predecessor is null, gets 0. Both the range
 * and the average are returned, and labels and axes use the stock's PriceRate because the values
 * are in price units.
 */
package com.galrero.pbmobile.customui.render.index.indexgraph;

import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.uimanager.data.tools.PbAnalyseFunc;

import java.util.ArrayList;
import java.util.List;

public class ATRIndex extends BaseIndexImpl {
	
	public ATRIndex() {
		super();
	}

	@Override
	String getIndexID() {
		return "ATR";
	}

	@Override
	public double[][] getIndexData(int n, ArrayList<PbKLineRecord> tmpArray) {

		int[] userParams = getUserParams();
		if (userParams == null || userParams.length < 1) {
			return new double[0][];
		}
		int[] periods = new int[1];
		periods[0] = userParams[0];

		long[] tr = new long[n];

		for (int i = 0; i < n; i++) {
			PbKLineRecord item = tmpArray.get(i);
			if (item == null) {
				tr[i] = 0;
			} else if (i == 0 || tmpArray.get(i - 1) == null) {
				tr[i] = 0;
			} else {
				// Example: a previous close of 100 with high 108 and low 103 gives max(5, 8, 3) =
				// 8.
				tr[i] = Math.max(
						Math.max(item.high - item.low,
								Math.abs(tmpArray.get(i - 1).close - item.high)),
						Math.abs(tmpArray.get(i - 1).close - item.low));
			}
		}

		// The second row is the average of tr over the user period.
		double[] atr = PbAnalyseFunc.MA2(tr, periods[0]);

		return new double[][] { IndexCaculator.changeLongToDouble(tr), atr };

	}

	@Override
	public int[] getPeriodParams(int n) {
		int[] retList = new int[n];

		int[] userParams = getUserParams();
		if (userParams == null || userParams.length < 1) {
			return retList;
		}

		// The range line starts at bar 1 and the average at the user period. n must be at least 2
		// here, because both slots are written.
		retList[0] = 1;
		retList[1] = userParams[0];

		return retList;
	}

	@Override
	public List<String> getTitles(double[][] values, int flag,
			PbStockRecord mStockRecord) {
		return super.getTitles(values, flag, getDecimal(), mStockRecord.PriceRate);
	}

	@Override
	public List<String> getFormatTitleStrings(double[][] values, int flag,
			PbStockRecord mStockRecord) {
		return getFormatTitleStrings(values, flag, getDecimal(), mStockRecord.PriceRate);
	}
	
	@Override
	public String[] getYCoordinates(double yMaxValue, double yMidValue,PbStockRecord mStockRecord) {
		return super.getYCoordinates(yMaxValue, yMidValue,0,mStockRecord.PriceRate);
	}

}
