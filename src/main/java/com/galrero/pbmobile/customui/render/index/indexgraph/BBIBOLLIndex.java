/*
 * Computes a band around BBI, the mean of the 3-, 6-, 12- and 24-bar close averages. A deviation
 * of that mean over bandPeriod bars, multiplied by the integer bandWidth, sets the upper and lower
 * lines. getPeriodParams reports bar 23 for the centre line and bandPeriod + 22 for both bands.
 */
package com.galrero.pbmobile.customui.render.index.indexgraph;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.uimanager.data.tools.PbAnalyseFunc;

import java.util.ArrayList;

public class BBIBOLLIndex extends BaseIndexImpl {

	public BBIBOLLIndex() {
		super();
	}

	@Override
	String getIndexID() {
		return "BBIBOLL";
	}

	@Override
	public double[][] getIndexData(int n, ArrayList<PbKLineRecord> tmpArray) {

		int[] userParams = getUserParams();
		if (userParams == null || userParams.length < 2) {
			return new double[0][];
		}

		int bandPeriod = userParams[0];
		int bandWidth = userParams[1];
		long[] bbiboll = new long[n];
		
		double[] up = new double[n];
		
		double[] dn = new double[n];

		long[] close = IndexCaculator.getCloseArray(n, tmpArray);

		double[] ma1 = PbAnalyseFunc.MA2(close, 3);
		double[] ma2 = PbAnalyseFunc.MA2(close, 6);
		double[] ma3 = PbAnalyseFunc.MA2(close, 12);
		double[] ma4 = PbAnalyseFunc.MA2(close, 24);

		// The 24-bar average exists only from bar 23, so earlier centre values stay 0. The cast to
		// long applies to the sum, so the division by 4 truncates: a sum of 4003.9 becomes 4003
		// and then 1000.
		for (int i = 23; i < n; i++) {
			bbiboll[i] = (long) (ma1[i] + ma2[i] + ma3[i] + ma4[i]) / 4;

		}
		long[] tmd = PbAnalyseFunc.STD(bbiboll, n, bandPeriod);
		// Bands start where both the 24-bar average and the bandPeriod-bar deviation exist:
		// 23 + bandPeriod - 1.
		for (int i = bandPeriod + 22; i < n; i++) {
			up[i] = bbiboll[i] + bandWidth * tmd[i];
			dn[i] = bbiboll[i] - bandWidth * tmd[i];
		}

		return new double[][] { IndexCaculator.changeLongToDouble(bbiboll), up, dn };

	}

	@Override
	public int[] getPeriodParams(int n) {
		int[] ret = new int[n];
		if (index == null || index.UserParams == null) {
			return ret;
		}
		// Needs n of at least 2 and a non-empty parameter list, because slots 0 and 1 are always
		// written and the first string is always read.
		ret[0] = 23;
		ret[1] = PbSTD.StringToInt(index.UserParams.get(0)) + 22;
		if (n >= 3) {
			ret[2] = PbSTD.StringToInt(index.UserParams.get(0)) + 22;
		}

		return ret;
	}

}
