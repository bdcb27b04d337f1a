/*
 * Computes the accumulated ASI swing line from consecutive K-line bars, working in integers on the
 * bars' raw prices. Each bar after the first compares its high, low and close with the previous
 * bar to get a swing value, and that value is added to a running total. The labels use the stock's
 * PriceRate because the values stay in price units.
 */
package com.galrero.pbmobile.customui.render.index.indexgraph;

import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.hqunit.data.PbStockRecord;

import java.util.ArrayList;
import java.util.List;

public class ASIIndex extends BaseIndexImpl {
	
	public ASIIndex() {
		super();
	}

	@Override
	String getIndexID() {
		return "ASI";
	}

	@Override
	public double[][] getIndexData(int n, ArrayList<PbKLineRecord> tmpArray) {
		double[] asi = new double[n];
		int[] pc = new int[n];// 昨日收盘价
		int[] aa = new int[n];
		int[] bb = new int[n];
		int[] cc = new int[n];
		int[] dd = new int[n];
		int[] r = new int[n];
		int[] X = new int[n];
		long[] si = new long[n];
		int H;
		int L;
		for (int i = 1; i < n; i++) {
			pc[i] = tmpArray.get(i - 1).close;
			H = tmpArray.get(i).high;
			L = tmpArray.get(i).low;
			aa[i] = Math.abs(H - pc[i]);
			bb[i] = Math.abs(L - pc[i]);
			cc[i] = Math.abs(H - tmpArray.get(i - 1).low);
			dd[i] = Math.abs(pc[i] - tmpArray.get(i - 1).open);
			// r uses aa when aa is strictly larger than both bb and cc, and bb when bb is strictly
			// larger than both others. In every other case, ties included, it uses cc.
			if (aa[i] > bb[i] && aa[i] > cc[i])
				r[i] = aa[i] + bb[i] / 2 + dd[i] / 4;
			else {
				if (bb[i] > cc[i] && bb[i] > aa[i])
					r[i] = bb[i] + aa[i] / 2 + dd[i] / 4;
				else
					r[i] = cc[i] + dd[i] / 4;
			}
			X[i] = (tmpArray.get(i).close - pc[i]) + (tmpArray.get(i).close - tmpArray.get(i).open) / 2
					+ (pc[i] - tmpArray.get(i - 1).open);
			// si is scaled by 10000 so the integer division by r keeps four extra digits, and the
			// 10000L moves the math into long. Example: pc 100, H 110, L 95, previous low 90,
			// previous open 98, C 105 and O 102 give r 20, X 8 and si 640000, so asi rises by 64.
			if (r[i] != 0)
				si[i] = 16 * X[i] * 10000L / r[i] * Math.max(aa[i], bb[i]);
			// asi[0] stays 0, and each step is truncated by the long division before it is added.
			asi[i] = asi[i - 1] + si[i] / 10000L;
		}
		return new double[][] { asi };
	}

	@Override
	public List<String> getTitles(double[][] values,int flag,PbStockRecord mStockRecord) {
		return super.getTitles(values,flag,getDecimal(), mStockRecord.PriceRate);
	}
	
	@Override
	public List<String> getFormatTitleStrings(double[][] values, int flag,
			PbStockRecord mStockRecord) {
		return getFormatTitleStrings(values,flag,getDecimal(), mStockRecord.PriceRate);
	}

}
